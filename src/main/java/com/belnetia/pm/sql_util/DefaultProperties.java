/*
 * Holds one node of a property tree: an object or role id, ordered property ids, nested child
 * nodes for relationships, column names with their sources, and per-role property lists.
 * JoinInfoFactory reads the nested nodes through iterateNestedProperties, and
 * addKeysToRelationship builds on shallowCopy to change a copy of the first nested node.
 */
package com.belnetia.pm.sql_util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class DefaultProperties implements Properties, Cloneable
{
    private Integer objectId;
// The propertyIds LinkedList is created upon construction, so it is never null
// when addFirst(...) is called.
    private LinkedList propertyIds;
    private LinkedList nestedProperties = new LinkedList();
    private LinkedList columns = new LinkedList();
    private LinkedList columnSources = new LinkedList();
    private HashMap roleProperties;
    private LinkedList roles;

    @Override
    public Properties addKeysToRelationship(Properties keys)
    {
        // Both this node and its first child are copied, so the caller's tree is left unchanged.
        // Keys are prepended one at a time, so their order is reversed: keys (k1, k2) on a child
        // holding (p1) give (k2, k1, p1). With no nested node, removeFirst throws
        // NoSuchElementException.
        DefaultProperties retValue = (DefaultProperties)shallowCopy();
// Assumes that the first nested property is the single relationship.
        Properties base = (Properties)retValue.nestedProperties.removeFirst();
        Properties copy = base.shallowCopy();
        for (Iterator iterKeys = keys.iterateProperties();
                iterKeys.hasNext();)
            copy.addFirst(iterKeys.next());
        retValue.nestedProperties.addFirst(copy);
        return retValue;
    }

    @Override
    public Properties shallowCopy()
    {
        try
        {
            // clone copies field references, and only these two lists are replaced, so roles, role
            // lists, columns and column sources stay shared with the original.
            DefaultProperties copy = (DefaultProperties)this.clone();
            copy.propertyIds = new LinkedList(copy.propertyIds);
            copy.nestedProperties = new LinkedList(copy.nestedProperties);
            return copy;
        }
// This cannot happen since we implement Cloneable but just in case...
        catch (CloneNotSupportedException cnse)
        {
            cnse.printStackTrace();
            throw(new IllegalStateException());
        }
    }

    @Override
    public void addFirst(Object key)
    {
        // The cast throws ClassCastException for any key that is not an Integer.
        propertyIds.addFirst((Integer)key);
    }

    public DefaultProperties(Integer objectId)
    {
        this.objectId = objectId;
        this.propertyIds = new LinkedList();
    }

    /**
     * The given list is kept as is rather than copied, which lets getRoleProperties hand out a
     * node that reads and writes a role's own list.
     */
    public DefaultProperties(Integer objectId, LinkedList propertyIds)
    {
        this.objectId = objectId;
        this.propertyIds = propertyIds;
    }

    @Override
    public void addProperty(Integer property)
    {
        propertyIds.add(property);
    }

    private LinkedList getOrCreateRolePropertyList(Integer role)
    {
        // Made on first use, so a role never added gets an empty list.
        if (roleProperties == null)
            roleProperties = new HashMap();
        LinkedList propertyList = (LinkedList)roleProperties.get(role);
        if (propertyList == null)
        {
            propertyList = new LinkedList();
            roleProperties.put(role, propertyList);
        }
        return propertyList;
    }

    @Override
    public void addRoleProperties(Integer role, Integer[] properties)
    {
        if (roles == null)
            roles = new LinkedList();
        if (roleProperties == null)
            roleProperties = new HashMap();
        // The role is appended on every call, so adding the same role twice lists it twice in
        // iterateRoles while its properties gather in one list.
        roles.add(role);
        List list = getOrCreateRolePropertyList(role);
        for (int i = 0; i < properties.length; i++)
        {
            Integer property = properties[i];
            list.add(property);
        }
    }

    @Override
    public Iterator iterateRoles()
    {
        if (roles == null)
            return Collections.EMPTY_LIST.iterator();
        return roles.iterator();
    }

    @Override
    public Iterator iterateRoleProperties(Integer role)
    {
        // Asking for an unknown role stores an empty list for it but does not add it to the roles
        // list.
        return getOrCreateRolePropertyList(role).iterator();
    }

    @Override
    public Properties getRoleProperties(Integer role, Integer entity)
    {
        // The returned node shares the role's list, so addProperty on it also changes what
        // iterateRoleProperties returns for that role.
        return new DefaultProperties(entity, getOrCreateRolePropertyList(role));
    }

    public void setPropertyIds(Integer[] properties)
    {
        // Appends to any ids already present rather than replacing them.
        for (int iter = 0; iter < properties.length; iter++)
            propertyIds.add(properties[iter]);
    }

    @Override
    public void addColumns(Object source, String[] columnNames)
    {
        // One source is stored per call while all its names are flattened into columns, so only
        // call order ties a column to its source: sources with {A, B} and {C} give three columns
        // and two sources.
        columnSources.add(source);
        for (int iter = 0; iter < columnNames.length; iter++)
            columns.add(columnNames[iter]);
    }

    @Override
    public void addNestedProperties(Properties nested)
    {
        nestedProperties.add(nested);
    }

    @Override
    public Integer getObjectId()
    {
        return objectId;
    }

    @Override
    public Iterator iterateProperties()
    {
        return propertyIds.iterator();
    }

    @Override
    public Iterator iterateNestedProperties()
    {
        return nestedProperties.iterator();
    }

    @Override
    public Iterator iterateColumns()
    {
        return columns.iterator();
    }

    @Override
    public Iterator iterateColumnSources()
    {
        return columnSources.iterator();
    }
}
