/*
 * Represents a tree of tables to join, each node holding a table name, alias, discriminator
 * fragments and the column pairs linking it to its parent. Rendering walks the tree depth-first,
 * parent before children, appending to a FROM buffer and a WHERE buffer supplied by the caller.
 * getFromClause picks Oracle style, where each link becomes a WHERE condition marked (+), or
 * standard style, where links become left outer join ... on clauses; getInnerJoinFromClause
 * renders Oracle style without the marker.
 */
package com.belnetia.pm.sql_util;

import java.util.Iterator;
import java.util.LinkedList;

class JoinInfo
{
    private String tableName;
    private String tableAlias;
    /**
     * For a non-root node, parentJoinCols[i] pairs with thisJoinCols[i]; both must be non-null,
     * with thisJoinCols at least as long, since rendering indexes both by the parent array's
     * length.
     */
    private String[] parentJoinCols;
    private String[] thisJoinCols;
    /**
     * Each entry is written as alias.entry into the WHERE clause, joined to earlier text by and.
     */
    private String[] discriminators;
    private JoinInfo parent;
    private LinkedList childJoins = new LinkedList();
    private static String[] EMPTY_DISCRIMINATORS = new String[0];

    JoinInfo(String tableName, String tableAlias, String[] discriminators)
    {
        this(tableName, tableAlias, discriminators, null, null);
    }

    JoinInfo(String tableName, String tableAlias, String[] discriminators, String[] parentJoinCols, String[] thisJoinCols)
    {
        if ((tableName == null) || (tableAlias == null))
            throw(new IllegalArgumentException());
        if (discriminators == null)
            discriminators = EMPTY_DISCRIMINATORS;
        this.tableName = tableName;
        this.tableAlias = tableAlias;
        this.discriminators = discriminators;
        this.parentJoinCols = parentJoinCols;
        this.thisJoinCols = thisJoinCols;
    }

    void setParent(JoinInfo parent)
    {
        this.parent = parent;
    }

    JoinInfo getParent()
    {
        return parent;
    }

    /**
     * Sets the back link too, which rendering uses both to decide whether a node is a join and to
     * get the parent's alias.
     */
    void addChildJoin(JoinInfo child)
    {
        child.setParent(this);
        childJoins.add(child);
    }

    String getAlias()
    {
        return tableAlias;
    }

    void getInnerJoinFromClause(StringBuffer fromClause, StringBuffer whereClause)
    {
        // The -1 join type is never read, because on the inner path every child is rendered
        // through this method again.
        getOracleFromClause(fromClause, whereClause, -1, true);
    }

    private void getOracleFromClause(StringBuffer fromClause, StringBuffer whereClause, int dbJoinType, boolean innerJoin)
    {
        // The root writes only its table; each child writes ", table alias" and one condition per
        // column pair, so parent t1 linked by ID to child t2 on OWNER_ID gives FROM "A t1, B t2"
        // and WHERE "t1.ID=t2.OWNER_ID(+)" in outer mode.
        if (parent != null)
        {
            fromClause.append(", ");
            // Separators are added only when the WHERE buffer already holds text, so the first
            // condition has no leading and.
            if (whereClause.length() != 0)
                whereClause.append(" and ");
            String parentAliasPrefix = new StringBuffer().append(parent.getAlias()).append(".").toString();
            String thisAliasPrefix = new StringBuffer().append(tableAlias).append(".").toString();
            for (int iter = 0; iter < parentJoinCols.length; iter++)
            {
                if (iter > 0)
                    whereClause.append(" and ");
                String parentJoinCol = parentJoinCols[iter];
                String thisJoinCol = thisJoinCols[iter];
                whereClause.append(parentAliasPrefix);
                whereClause.append(parentJoinCol);
                whereClause.append("=");
                whereClause.append(thisAliasPrefix);
                whereClause.append(thisJoinCol);
                // Oracle outer join syntax
                if (innerJoin == false)
                    whereClause.append("(+)");
            }
        }
        fromClause.append(tableName);
        fromClause.append(" ");
        fromClause.append(tableAlias);
        for (int iterDisc = 0; iterDisc < discriminators.length; iterDisc++)
        {
            if (whereClause.length() != 0)
                whereClause.append(" and ");
            whereClause.append(tableAlias);
            whereClause.append(".");
            whereClause.append(discriminators[iterDisc]);
        }
        Iterator iterChildren = childJoins.iterator();
        while (iterChildren.hasNext())
        {
            JoinInfo childJoin = (JoinInfo)iterChildren.next();
            // Inner rendering stays inner for the whole subtree; outer rendering dispatches again
            // on dbJoinType so children use the same style.
            if (innerJoin)
                childJoin.getInnerJoinFromClause(fromClause, whereClause);
            else
                childJoin.getFromClause(fromClause, whereClause, dbJoinType);
        }
    }

    private void getStandardFromClause(StringBuffer fromClause, StringBuffer whereClause, int dbJoinType)
    {
        // The same link renders here as "A t1 left outer join B t2 on t1.ID=t2.OWNER_ID", while
        // discriminators still go to WHERE.
        if (parent != null)
            fromClause.append(" left outer join ");
        fromClause.append(tableName);
        fromClause.append(" ");
        fromClause.append(tableAlias);
        if (parent != null)
        {
            fromClause.append(" on ");
            String parentAliasPrefix = new StringBuffer().append(parent.getAlias()).append(".").toString();
            String thisAliasPrefix = new StringBuffer().append(tableAlias).append(".").toString();
            for (int iter = 0; iter < parentJoinCols.length; iter++)
            {
                if (iter > 0)
                    fromClause.append(" and ");
                String parentJoinCol = parentJoinCols[iter];
                String thisJoinCol = thisJoinCols[iter];
                fromClause.append(parentAliasPrefix);
                fromClause.append(parentJoinCol);
                fromClause.append("=");
                fromClause.append(thisAliasPrefix);
                fromClause.append(thisJoinCol);
            }
        }
        for (int iterDisc = 0; iterDisc < discriminators.length; iterDisc++)
        {
            if (whereClause.length() != 0)
                whereClause.append(" and ");
            whereClause.append(tableAlias);
            whereClause.append(".");
            whereClause.append(discriminators[iterDisc]);
        }
        Iterator iterChildren = childJoins.iterator();
        while (iterChildren.hasNext())
        {
            JoinInfo childJoin = (JoinInfo)iterChildren.next();
            childJoin.getFromClause(fromClause, whereClause, dbJoinType);
        }
    }

    void getFromClause(StringBuffer fromClause, StringBuffer whereClause, int dbJoinType)
    {
        // Only the two join-type constants are accepted; any other value throws
        // IllegalArgumentException.
        switch (dbJoinType)
        {
            case SqlMetadata.JOIN_TYPE_ORACLE:
                getOracleFromClause(fromClause, whereClause, dbJoinType, false);
                break;

            case SqlMetadata.JOIN_TYPE_STANDARD:
                getStandardFromClause(fromClause, whereClause, dbJoinType);
                break;

            default:
                throw(new IllegalArgumentException());
        }
    }
}
