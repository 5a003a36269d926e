/*
 * Builds a person entity whose properties span the person and author tables and nest a house role,
 * then compares the select and update SQL that SqlFactory generates against exact strings.
 * TestSqlMetadata answers the metadata lookups from fixed arrays indexed by property, table or
 * role id, with getDbJoinType fixed at 2. Each table name, column and join column in the expected
 * text can therefore be traced to one of those arrays. setUp rebuilds both the properties and the
 * stub before each test, so the flag and the nested property that some tests change do not carry
 * over.
 */
package com.belnetia.pm.sql_util;

import junit.framework.Assert;
import junit.framework.TestCase;

/**
 * Checks the SQL text from SqlFactory.getSelect and getUpdate against stub metadata with three
 * tables: person (0), author (1) and house (2).
 */
public
class
    TestJoinInfoFactory
    extends
        TestCase
{
    /**
     * A new stub is made for each test. withDiscriminators starts false, so discriminator
     * conditions appear only where a test sets it.
     */
    TestSqlMetadata
        simpleMetaData
        ;
    
    protected
        void
        setUp
        ()
    {
        setUpPersonAuthorHasPubHouse();
        simpleMetaData = new TestSqlMetadata();
    }

    /**
     * Entity 0 with pid, pname, aid and aname. Through the stub's tableIds, the first two map to
     * table 0 (person) and the last two to table 1 (author).
     */
    Properties
        personAuthorHasPubHouse
        ;

    private
        void
        setUpPersonAuthorHasPubHouse
        ()
    {
        personAuthorHasPubHouse
            = new DefaultProperties
                ( new Integer
                    ( 0 )
                )
                ;
        personAuthorHasPubHouse
            .addProperty
            ( new Integer // pid
                ( 0 )
            )
            ;
        personAuthorHasPubHouse
            .addProperty
            ( new Integer // pname
                ( 1 )
            )
            ;
        personAuthorHasPubHouse
            .addProperty
            ( new Integer // aid
                ( 2 )
            )
            ;
        personAuthorHasPubHouse
            .addProperty
            ( new Integer // aname
                ( 3 )
            )
            ;
        
        // Id 3 here is a role, not a property: the stub's isRole is true only for 3. The role's
        // properties hid and hname (4 and 5) map to table 2, house.
        Properties
            house
            = new DefaultProperties
                ( new Integer
                    ( 3 )
                )
                ;
        house
            .addProperty
            ( new Integer // hid
                ( 4 )
            )
            ;
        house
            .addProperty
            ( new Integer // hname
                ( 5 )
            )
            ;
        // Nesting the role is what brings house into the select as the third table.
        personAuthorHasPubHouse.addNestedProperties( house );
    }

    public
    TestJoinInfoFactory
        ( java.lang.String
            name
        )
    {
        super( name );
    }


    void
        mySetUp
        ()
    {
        setUp();
    }
    
    public void testPersonAuthorHasPubHouse () {
    }

    /**
     * Aliases run t1, t2, t3 for person, author and house. The house condition t2.fkahouse=t3.hid
     * matches the stub: source table 1 is author (t2), its join column is fkahouse, target table 2
     * is house (t3), and its target column is hid. The where clause binds the key property 0, pid,
     * of table 0.
     */
    public
        void
        testEntireSqlString
        ()
    {
        String
            sql
            = SqlFactory
                .getSelect
                    ( personAuthorHasPubHouse
                    ,   simpleMetaData
                    ,   true
                    ,   false
                    )
                    .getSql()
                    ;
        Assert.assertEquals
            ( "select t1.pid, t1.pname, t2.aid, t2.aname, t3.hid, t3.hname"
                + " from person t1 left outer join author t2 on t1.pid=t2.aid"
                + " left outer join house t3 on t2.fkahouse=t3.hid"
                + " where t1.pid=?"
            ,   sql
            )
            ;
    }

    public
        void
        testWithDiscriminators
        ()
    {
        // Discriminators come per table and precede the key condition: t1's two, then t2's, then
        // t3's, then t1.pid=?.
        simpleMetaData.withDiscriminators = true;
        String
            sql
            = SqlFactory
                .getSelect
                    ( personAuthorHasPubHouse
                    ,   simpleMetaData
                    ,   true
                    ,   false
                    )
                    .getSql()
                    ;
        Assert.assertEquals
            ( "select t1.pid, t1.pname, t2.aid, t2.aname, t3.hid, t3.hname"
                + " from person t1 left outer join author t2 on t1.pid=t2.aid"
                + " left outer join house t3 on t2.fkahouse=t3.hid"
                + " where t1.pdisc1='author' and t1.pdisc2='empl' and t2.adisc='def' and t3.hdisc='pubdef' and t1.pid=?"
            ,   sql
            )
            ;
    }

    public
        void
        testExtraTableOfARoleJoinsOnItsTargetKey
        ()
    {
        // aname puts author, a table of its own, under the house role: it joins to house (t3) on
        // house's key, not on the key of the role's source.
        simpleMetaData.withDiscriminators = true;
        ( (Properties)personAuthorHasPubHouse.iterateNestedProperties().next() )
            .addProperty( new Integer( 3 ) );
        String
            sql
            = SqlFactory
                .getSelect
                    ( personAuthorHasPubHouse
                    ,   simpleMetaData
                    ,   true
                    ,   false
                    )
                    .getSql()
                    ;
        // Only the join fragment is checked. sql is passed as the failure message, so the whole
        // statement is shown if the fragment is missing.
        Assert.assertTrue( sql, sql.indexOf( "author t4 on t3.hid=t4.aid" ) > 0 );
    }

    /**
     * Expects one SqlPropertiesPair per table, person first and then author. fkphouse, added as an
     * extra column, appears only in the person statement, person being the stub's primary table 0.
     * Each statement ends with its own table's discriminators.
     */
    public
        void
        testUpdateSetsExtraColumnsInThePrimaryTableOnly
        ()
    {
        simpleMetaData.withDiscriminators = true;
        Properties
            update
            = new DefaultProperties( new Integer( 0 ) );
        update.addProperty( new Integer( 1 ) ); // pname
        update.addProperty( new Integer( 3 ) ); // aname
        update.addColumns( "house", new String[] { "fkphouse" } );
        java.util.List
            list
            = SqlFactory.getUpdate( update, null, null, simpleMetaData, false );
        Assert.assertEquals
            ( "update person set pname=?, fkphouse=? where aid=? and pdisc1='author' and pdisc2='empl'"
            ,   ( (SqlPropertiesPair)list.get( 0 ) ).getSql()
            );
        Assert.assertEquals
            ( "update author set aname=? where aid=? and adisc='def'"
            ,   ( (SqlPropertiesPair)list.get( 1 ) ).getSql()
            );
    }

    /**
     * Stub metadata. Other methods these tests are not meant to reach throw
     * UnsupportedOperationException, so an unexpected call fails the test instead of returning
     * data.
     */
    static
    class
        TestSqlMetadata
        implements
            SqlMetadata
    {
        boolean
            withDiscriminators
            = false;
        
        public
            Integer[]
            getAffiliatedTables
            ( Integer
                entity
            )
        {
            throw new UnsupportedOperationException();
        }

        public
            LockInfo
            getLockInfo
            ( Integer
                entity
            )
        {
            // Lock info is fixed at 5 for every entity.
            return new LockInfo
                ( 5
                )
                ;
        }

        public
            boolean
            hasForeignKey
            ( Integer
                role
            ,   Integer
                entity
            )
        {
            throw new UnsupportedOperationException();
        }

        public
            boolean
            isRole
            ( Integer
                entityOrRole
            )
        {
            // Only the house role 3 is a role; 0 is the person entity.
            return entityOrRole.intValue() == 3;
        }

        public
            Integer[]
            getPrimaryKeys
            ( Integer
                entity
            )
        {
            // pid, property 0, is the key.
            return new Integer[]
                { new Integer( 0 )
                }
                ;
        }

        public
            Integer
            getSourceEntity
            ( Integer
                role
            )
        {
            throw new UnsupportedOperationException();
        }

        public
            boolean
            isRoleInKey
            ( Integer
                role
            )
        {
            throw new UnsupportedOperationException();
        }

        public
            Integer
            getTargetEntity
            ( Integer
                role
            )
        {
            // The house role leads to the entity stored in table 2.
            return new Integer
                ( 2 )
                ;
        }

        public
            String[]
            getDiscriminatorCols
            ( Integer
                roleOrEntity
            ,   Integer
                table
            )
        {
            throw new UnsupportedOperationException();
        }

        public
            String[]
            getDiscriminatorVals
            ( Integer
                roleOrEntity
            ,   Integer
                table
            )
        {
            throw new UnsupportedOperationException();
        }

        /**
         * 2 selects the "left outer join ... on" form seen in the expected selects, the same form
         * JoinInfo writes for join type 2 in TestJoinInfo.
         */
        public
            int
            getDbJoinType
            ()
        {
            return
                2
                ;
        }
        
        private String[]
            colNames
            = {"pid", "pname", "aid", "aname", "hid", "hname"};
        /**
         * Indexes colNames by property id; ids outside 0 to 5 throw
         * ArrayIndexOutOfBoundsException.
         */
        public String getColName( Integer prop) {
            return colNames[ prop.intValue() ];
        }
        /**
         * Property ids 0 and 1 map to table 0, 2 and 3 to table 1, and 4 and 5 to table 2.
         */
        private Integer[]
            tableIds
            = {new Integer( 0 ), new Integer( 0 ), new Integer( 1 ), new Integer( 1 ), new Integer( 2 ), new Integer( 2 )};
        public
            Integer
            getTableId
            ( Integer
                prop
            )
        {
            return tableIds[ prop.intValue() ];
        }
        
        private String[]
            tableNames
            = {"person", "author", "house"};
        public
            String
            getTableName
            ( Integer
                table
            )
        {
            return tableNames[ table.intValue() ];
        }

        /**
         * Table 0, person, is the primary table whatever entity is passed.
         */
        public
            Integer
            getPrimaryTable
            ( Integer
                entity
            )
        {
            return new Integer
                ( 0 )
                ;
        }
        
        private
            String[][]
            discriminators
            = {{"pdisc1='author'", "pdisc2='empl'"}, {"adisc='def'"}, {"hdisc='pubdef'"}};
        /**
         * Chosen by table id alone and the role or entity argument is ignored, so table 1 gives
         * adisc='def' whoever asks. With the flag off it returns null.
         */
        public
            String[]
            getDiscriminators
            ( Integer
                roleOrEntity
            ,   Integer
                table
            )
        {
            if( withDiscriminators ) {
                return discriminators[ table.intValue() ];
            } else {
                return null;
            }
        }


        /**
         * Always false, so getJoinTable, which throws IllegalStateException, is not expected to be
         * reached.
         */
        public
            boolean
            hasJoinTable
            ( Integer
                role
            )
        {
            return false;
        }
        /**
         * The role starts at table 1, author, matching the t2 on the left of the house join.
         */
        public
            Integer
            getSourceTable
            ( Integer
                role
            )
        {
            return new Integer
                ( 1
                )
                ;
        }
        public
            Integer
            getJoinTable
            ( Integer
                role
            )
        {
            throw new IllegalStateException();
        }
        /**
         * Table 2, house, for every role.
         */
        public
            Integer
            getTargetTable
            ( Integer
                role
            )
        {
            return new Integer
                ( 2
                )
                ;
        }
        
        /**
         * Indexed by role id, so only roles 0 to 3 are valid; the house role 3 gets aid.
         */
        String[][]
            sourceKeyFields
            = { {"pid"}, {"aid"}, {"hid"}, {"aid"} }
            ;
        public
            String[]
            getSourceKeyFields
            ( Integer
                role
            )
        {
            return sourceKeyFields[ role.intValue() ];
        }
        /**
         * fkahouse is the author-side column of the house join.
         */
        public
            String[]
            getSourceJoinFields
            ( Integer
                role
            )
        {
            return new String[]
                { "fkahouse"
                }
                ;
        }
        public
            String[]
            getTargetJoinFields
            ( Integer
                role
            )
        {
            return new String[]
                { "hid"
                }
                ;
        }
        public
            String[]
            getTargetKeyFields
            ( Integer
                role
            )
        {
            return new String[]
                { "hid"
                }
                ;
        }
        /**
         * Returns aid whatever role and table are passed, unlike the one-argument form, which
         * returns hid.
         */
        public
            String[]
            getTargetKeyFields
            ( Integer
                role
            ,   Integer
                table
            )
        {
            return new String[]
                { "aid"
                }
                ;
        }
    }


    public static void main(java.lang.String[] args)
    {
    }
}
