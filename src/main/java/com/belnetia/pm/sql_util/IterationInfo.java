/*
 * Hands out table aliases for one SQL build: the first relationship alias is "r0", every other
 * alias is "t" plus a counter starting at 1, and a prior-properties flag is stored for callers.
 */
package com.belnetia.pm.sql_util;

class IterationInfo
{
    private boolean priorProperties = false;
    private int nextAlias = 1;
    private boolean r0AliasUsed = false;

    boolean hasPriorProperties()
    {
        return priorProperties;
    }

    void setPriorProperties(boolean prior)
    {
        priorProperties = prior;
    }

    // The first relationship table gets the fixed alias "r0", later ones get unique aliases.
    String getUniqueRelationshipAlias()
    {
        if (!r0AliasUsed)
        {
            r0AliasUsed = true;
            return "r0";
        }
        else
            return getUniqueAlias();
    }

    String getUniqueAlias()
    {
        // Three calls return t1, t2, t3; relationship aliases after r0 draw from this same
        // sequence.
        String alias = new StringBuffer().append("t").append(getNextAlias()).toString();
        incrementAlias();
        return alias;
    }

    private int getNextAlias()
    {
        return nextAlias;
    }

    private void incrementAlias()
    {
        this.nextAlias++;
    }
}
