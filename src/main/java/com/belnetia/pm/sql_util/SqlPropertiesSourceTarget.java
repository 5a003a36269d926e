/*
 * Holds an SQL string with two ordered lists of property ids, one for a source entity and one for
 * a target entity, plus the ids of those two entities. The SOURCE and TARGET constants choose the
 * list both when adding and when reading. Properties go in through the package-private adders and
 * come out of getProperties as an iterator.
 */
package com.belnetia.pm.sql_util;

import java.util.Iterator;
import java.util.LinkedList;

public
class
    SqlPropertiesSourceTarget
{
    /**
     * These are compared with equals, never by identity, so any Integer holding 0 or 1 selects the
     * same list as these constants.
     */
    public static final
        Integer
        SOURCE
        = new Integer( 0 )
        ;
    public static final
        Integer
        TARGET
        = new Integer( 1 )
        ;
    
    public
    SqlPropertiesSourceTarget
        ()
    {
    }
    
    public
    String
        getSql
        ()
    {
        return sql;
    }
    
    void
    setSql
        ( String
            sql
        )
    {
        this.sql = sql;
    }

    /**
     * Any value other than 0 or 1 throws IllegalArgumentException, and null throws
     * NullPointerException from the equals call.
     */
    public
        Iterator
        getProperties
        ( Integer
            sourceOrTarget
        )
    {
       if( sourceOrTarget.equals( SOURCE )) {
            return sourceProperties.iterator();
       }
       if( sourceOrTarget.equals( TARGET )) {
            return
                targetProperties.iterator()
                ;
       }
       throw new IllegalArgumentException();
    }

    public
        Integer
        getSourceEntity
        ()
    {
        return sourceEntity;
    }

    public
        void
        setSourceEntity
        ( Integer
            sourceEntity
        )
    {
        this.sourceEntity = sourceEntity;
    }

    public
        Integer
        getTargetEntity
        ()
    {
        return targetEntity;
    }

    public
        void
        setTargetEntity
        ( Integer
            targetEntity
        )
    {
        this.targetEntity = targetEntity;
    }

    /**
     * Uses the same rule as getProperties: 0 appends to the source list, 1 to the target list, and
     * anything else throws before anything is added.
     */
    void
        addProperty
        ( Integer
            sourceOrTarget
        ,   Integer
            property
        )
    {
        if( sourceOrTarget.equals( SOURCE )) {
            sourceProperties.add( property );
        } else if( sourceOrTarget.equals( TARGET )) {
            targetProperties.add( property );
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Adds each id in order. With an invalid sourceOrTarget the first add throws, so a non-empty
     * array adds nothing, while an empty array neither adds nor throws.
     */
    void
        addProperties
        ( Integer
            sourceOrTarget
        ,   Integer[]
            properties
        )
    {
        for( int
                iter = 0
            ;   iter < properties.length
            ;   iter++
        ) {
            addProperty
                ( sourceOrTarget
                ,   properties[ iter ]
                )
                ;
        }
    }

    private
        String
        sql
        ;
    private
        LinkedList
        sourceProperties
        = new LinkedList()
        ;
    private
        Integer
        sourceEntity
        ;
    private
        LinkedList
        targetProperties
        = new LinkedList()
        ;
    private
        Integer
        targetEntity
        ;
}
