/*
 * Holds one generated SQL statement together with the property ids it refers to, kept in separate
 * insertion-ordered lists for update values, where-clause values and lock checks. It also holds a
 * list of column sources, a table id and two lock flags. Package-private adders and setters fill
 * an instance, and public getters read it back, the lists only as iterators. Nothing is ever
 * removed, so each list only grows, and the flags stay true once set.
 */
package com.belnetia.pm.sql_util;

import java.util.Iterator;
import java.util.LinkedList;

public
class
    SqlPropertiesPair
{
    /**
     * Leaves table null; only the public constructor gives the pair a table.
     */
    SqlPropertiesPair
        ()
    {}

    public
        SqlPropertiesPair
        ( Integer
            table
        )
    {
        this.table = table;
    }

    Integer
        getTable
        ()
    {
        return table;
    }
    
    void
        setSql
        ( String
            sql
        )
    {
        this.sql = sql;
    }

    public
        String
        getSql
        ()
    {
        return sql;
    }

    public
        Iterator
        getPropertiesUpdate
        ()
    {
        return propertiesUpdate.iterator();
    }

    public
        Iterator
        getPropertiesWhereClause
        ()
    {
        return propertiesWhereClause.iterator();
    }

    public
        Iterator
        getPropertiesLockClause
        ()
    {
        return propertiesLockClause.iterator();
    }

    public
        Iterator
        getColumnSources
        ()
    {
        return columnSources.iterator();
    }

    /**
     * The flag chooses the list: true sends the id to the where-clause list, false to the update
     * list. Duplicate ids are kept, and order of adding is order of iteration.
     */
    void
        addProperty
        ( Integer
            property
        ,   boolean
            whereClause
        )
    {
        if( whereClause ) {
            propertiesWhereClause.add( property );
        } else {
            propertiesUpdate.add( property );
        }
    }

    void
        addLockCheck
        ( Integer
            property
        )
    {
        propertiesLockClause.add( property );
    }

    void
        addColumnSource
        ( Object
            columnSource
        )
    {
        columnSources.add( columnSource );
    }

    /**
     * Adds in array order, all with the same flag. An empty array adds nothing, and a null array
     * throws NullPointerException on props.length.
     */
    void
        addProperties
        ( Integer[]
            props
        ,   boolean
            whereClause
        )
    {
        for( int
                iter = 0
            ;   iter < props.length
            ;   iter++
        ) {
            addProperty( props[iter], whereClause );
        }
    }

    public
        boolean
        getLockUpdate
        ()
    {
        return lockUpdate;
    }

    public
        boolean
        getLockWhere
        ()
    {
        return lockWhere;
    }

    /**
     * No method clears this flag or lockWhere, so a pair cannot be unlocked.
     */
    void
        setLockUpdate
        ()
    {
        lockUpdate = true;
    }

    void
        setLockWhere
        ()
    {
        lockWhere = true;
    }

    private
        LinkedList
        propertiesUpdate
        = new LinkedList();
    private
        boolean
        lockUpdate
        ;

    private
        LinkedList
        propertiesWhereClause
        = new LinkedList()
        ;

    private
        LinkedList
        propertiesLockClause
        = new LinkedList()
        ;
    private
        boolean
        lockWhere
        ;

    private
        String
        sql
        ;
    private
        LinkedList
        columnSources
        = new LinkedList()
        ;
    private
        Integer
        table
        ;
}
