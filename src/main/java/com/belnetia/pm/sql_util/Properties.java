/*
 * Contract for one node of a property tree: an object or role id, ordered property ids, role
 * property lists, column names with their sources, and nested child nodes, which JoinInfoFactory
 * reads through iterateNestedProperties.
 */
package com.belnetia.pm.sql_util;

import java.util.Iterator;

public interface Properties
{
    void addProperty(Integer property);
    void addRoleProperties(Integer role, Integer[] properties);
    void addColumns(Object source, String[] columnNames);
    void addNestedProperties(Properties nested);
    Integer getObjectId();
    Iterator iterateProperties();
    Iterator iterateRoles();
    Iterator iterateRoleProperties(Integer role);
    Properties getRoleProperties(Integer role, Integer entity);
    Iterator iterateNestedProperties();
    Iterator iterateColumns();
    Iterator iterateColumnSources();

    Properties addKeysToRelationship(Properties fkeys);

    void addFirst(Object key);

    Properties shallowCopy();
}
