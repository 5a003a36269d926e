/*
 * Maps a key to a stored statement object, with both methods synchronized on the instance and the
 * map capped at 1000 entries.
 */
package com.belnetia.pm.sql_util;

import java.util.HashMap;

class StatementCache {
    private
        HashMap
        statements
        = new HashMap()
        ;

    private
        static final
        int
        MAX_STATEMENTS
        = 1000
        ;
        
    synchronized
        Object
        getFromCache
        ( Object
            key
        )
    {
        return statements.get( key );
    }
    
    synchronized
        void
        putToCache
        ( Object
            key
        ,   Object
            value
        )
    {
        // At the cap every put is ignored, even one for a key already present, so once 1000
        // entries are stored none is replaced or evicted.
        if( statements.size() >= MAX_STATEMENTS ) { return; }
        statements.put( key, value );
    }
}
