/*
 * Records which tables a node uses and the alias of each, keeping a single table in two fields and
 * moving to a map and set only when a second distinct table is seen. getAlias with an
 * IterationInfo assigns aliases, the one-argument getAlias only looks them up, and removeTable
 * takes a table out of what getTables returns.
 */
package com.belnetia.pm.sql_util;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

class LocalDecisions
{
    private boolean onlyOne = true;
    private Integer firstTable;
    private String firstAlias;
    private HashMap aliases;
    private HashSet tables;

    void removeTable(Integer table)
    {
        if (onlyOne)
        {
            // In single mode the alias is cleared too, so a later lookup returns null and a later
            // assignment draws a fresh alias.
            if ((firstTable != null) && table.equals(firstTable))
            {
                firstTable = null;
                firstAlias = null;
            }
        }
        else
            tables.remove(table);
    }

    String getAlias(Integer table)
    {
        if (onlyOne)
        {
            if (table.equals(firstTable))
                return firstAlias;
            else
                return null;
        }
        else
            return (String)aliases.get(table);
    }

    String getAlias(Integer table, IterationInfo iterInfo)
    {
        if (onlyOne)
        {
            // Tables 5, 5, 7 get t1, t1, t2, and the third call switches to map mode.
            if (firstTable == null)
            {
                firstTable = table;
                firstAlias = iterInfo.getUniqueAlias();
                return firstAlias;
            }
            else if (table.equals(firstTable))
            {
                return firstAlias;
            }
            else
            {
                onlyOne = false;
                aliases = new HashMap();
                tables = new HashSet();
                aliases.put(firstTable, firstAlias);
                tables.add(firstTable);
                String alias = iterInfo.getUniqueAlias();
                aliases.put(table, alias);
                tables.add(table);
                return alias;
            }
        }
        else
        {
            String alias = (String)aliases.get(table);
            if (alias == null)
            {
                alias = iterInfo.getUniqueAlias();
                aliases.put(table, alias);
            }
            // A removed table keeps its alias and is listed again.
            tables.add(table);
            return alias;
        }
    }

    /**
     * In map mode the tables come from a HashSet, so callers get them in no fixed order.
     */
    Iterator getTables()
    {
        if (onlyOne)
        {
            if (firstTable == null)
                return Collections.EMPTY_LIST.iterator();
            else
                return Collections.singletonList(firstTable).iterator();
        }
        else
            return tables.iterator();
    }
}
