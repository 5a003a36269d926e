/*
 * Turns a tree of Properties into a JoinInfo tree using the aliases already recorded per node in a
 * LocalDecisionsTracker. Each node joins its main table first (an object's primary table, or a
 * role's target table, through a join table when the role has one), then attaches its other
 * aliased tables to it, then recurses into nested nodes with a map from table id to JoinInfo so a
 * child role can hang off its source table. Building removes tables from the LocalDecisions, so
 * one set of decisions serves one build.
 */
package com.belnetia.pm.sql_util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class JoinInfoFactory
{
    /**
     * Entry point for the top level, which may be a plain object or a role; every level below it
     * must be a role.
     */
    static JoinInfo getJoinInfo(Properties properties, LocalDecisionsTracker tracker, SqlMetadata metaData, IterationInfo iterInfo)
    {
        return getJoinInfoImpl(properties, tracker, metaData, iterInfo, null);
    }

    private static JoinInfo getLocalRelationshipParent(Integer objectOrRole, SqlMetadata metaData, LocalDecisions local, IterationInfo iterInfo, Map joinInfoParents, Map joinInfoThis)
    {
        JoinInfo localParent = null;
        Integer sourceTable = metaData.getSourceTable(objectOrRole);
        JoinInfo originalParent = null;
        // Null only for a role at the top level, whose node then starts a new tree with no parent.
        if (joinInfoParents != null)
            originalParent = (JoinInfo)joinInfoParents.get(sourceTable);
        String[] sourceJoinFields = metaData.getSourceJoinFields(objectOrRole);
        String[] targetJoinFields = metaData.getTargetJoinFields(objectOrRole);
        Integer targetTable = metaData.getTargetTable(objectOrRole);
        String targetName = metaData.getTableName(targetTable);
        String targetAlias = local.getAlias(targetTable);
        if (targetName == null)
            throw(new IllegalStateException());
        if (targetAlias == null)
            throw(new IllegalStateException());
        String[] discriminators = metaData.getDiscriminators(objectOrRole, targetTable);
        if (metaData.hasJoinTable(objectOrRole))
        {
            Integer joinTable = metaData.getJoinTable(objectOrRole);
            String relName = metaData.getTableName(joinTable);
            // The join table's alias comes from IterationInfo rather than LocalDecisions; the
            // first relationship alias an IterationInfo hands out is r0.
            String relAlias = iterInfo.getUniqueRelationshipAlias();
            String[] sourceKeyFields = metaData.getSourceKeyFields(objectOrRole);
            // The chain is parent.sourceKeyFields = join.sourceJoinFields, then
            // join.targetJoinFields = target.targetKeyFields.
            JoinInfo intermediateParent = new JoinInfo(relName, relAlias, null, sourceKeyFields, sourceJoinFields);
            if (originalParent != null)
                originalParent.addChildJoin(intermediateParent);
            String[] targetKeyFields = metaData.getTargetKeyFields(objectOrRole);
            localParent = new JoinInfo(targetName, targetAlias, discriminators, targetJoinFields, targetKeyFields);
            intermediateParent.addChildJoin(localParent);
        }
        else
        {
            localParent = new JoinInfo(targetName, targetAlias, discriminators, sourceJoinFields, targetJoinFields);
            if (originalParent != null)
                originalParent.addChildJoin(localParent);
        }
        // Removing the target keeps the loop in getJoinInfoImpl from joining it a second time on
        // key fields.
        local.removeTable(targetTable);
        joinInfoThis.put(targetTable, localParent);
        return localParent;
    }

    private static JoinInfo getJoinInfoImpl(Properties properties, LocalDecisionsTracker tracker, SqlMetadata metaData, IterationInfo iterInfo, Map joinInfoParents)
    {
        // The tracker must hold decisions for this exact node, or local is null and the next alias
        // lookup throws NullPointerException.
        LocalDecisions local = tracker.getLocalDecisions(properties);
        Integer objectOrRole = properties.getObjectId();
        Integer targetEntity = objectOrRole;
        JoinInfo localParent = null;
        HashMap joinInfoThis = new HashMap();
        if (metaData.isRole(objectOrRole) == false)
        {
            // A plain object is only allowed at the top; below it joinInfoParents is set and this
            // throws.
            if (joinInfoParents != null)
                throw(new IllegalStateException());
            Integer primaryTable = metaData.getPrimaryTable(objectOrRole);
            String[] discriminators = metaData.getDiscriminators(objectOrRole, primaryTable);
            String tableName = metaData.getTableName(primaryTable);
            String alias = local.getAlias(primaryTable);
            localParent = new JoinInfo(tableName, alias, discriminators);
            local.removeTable(primaryTable);
            joinInfoThis.put(primaryTable, localParent);
        }
        else
        {
            localParent = getLocalRelationshipParent(objectOrRole, metaData, local, iterInfo, joinInfoParents, joinInfoThis);
            targetEntity = metaData.getTargetEntity(objectOrRole);
        }
        // The remaining aliased tables are joined directly to the primary or target node on the key
        // fields of that node's entity.
        for (Iterator iterTables = local.getTables(); iterTables.hasNext();)
        {
            Integer table = (Integer)iterTables.next();
            String tableName = metaData.getTableName(table);
            String alias = local.getAlias(table);
            // Each extra table links the entity's source key fields to that table's key fields;
            // for a role the entity is its target, not the role itself.
            String[] parentKeyFields = metaData.getSourceKeyFields(targetEntity);
            String[] targetKeyFields = metaData.getTargetKeyFields(targetEntity, table);
            String[] discriminators = metaData.getDiscriminators(objectOrRole, table);
            JoinInfo joinInfo = new JoinInfo(tableName, alias, discriminators, parentKeyFields, targetKeyFields);
            localParent.addChildJoin(joinInfo);
            joinInfoThis.put(table, joinInfo);
        }
        for (Iterator iterRelationships = properties.iterateNestedProperties(); iterRelationships.hasNext();)
        {
            Properties subProp = (Properties)iterRelationships.next();
            // The return value is ignored; a child's nodes reach this tree only through the
            // addChildJoin calls made while building it.
            getJoinInfoImpl(subProp, tracker, metaData, iterInfo, joinInfoThis);
        }
        // At the top this returns the tree root: the join table node for a role that has one,
        // otherwise the node itself.
        if (localParent.getParent() != null)
            return localParent.getParent();
        else
            return localParent;
    }
}
