/*
 * Links each Properties node to its LocalDecisions, holding the first pair in fields and switching
 * to a HashMap on the second distinct node.
 */
package com.belnetia.pm.sql_util;

import java.util.HashMap;

class LocalDecisionsTracker
{
    private boolean onlyOne = true;
    private Properties firstProperty;
    private LocalDecisions firstLocalDecisions;
    private HashMap localDecisions;
    Integer lastObjectId;
    String lastObjectAlias;

    void addLocalDecisions(Properties prop, LocalDecisions decisions)
    {
        if (onlyOne)
        {
            // Single mode compares by reference; adding the first node again leaves its earlier
            // decisions in place, while map mode replaces them.
            if (firstProperty == null)
            {
                firstProperty = prop;
                firstLocalDecisions = decisions;
            }
            else if (firstProperty != prop)
            {
                onlyOne = false;
                localDecisions = new HashMap();
                localDecisions.put(firstProperty, firstLocalDecisions);
                localDecisions.put(prop, decisions);
            }
        }
        else
            localDecisions.put(prop, decisions);
    }

    LocalDecisions getLocalDecisions(Properties prop)
    {
        if (onlyOne)
        {
            // An unknown node yields null; with DefaultProperties keys the map also matches by
            // identity, since that class keeps Object's equals.
            if (firstProperty == prop)
                return firstLocalDecisions;
            else
                return null;
        }
        else
            return (LocalDecisions)localDecisions.get(prop);
    }
}
