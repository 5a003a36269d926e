/*
 * Map key built from three property sets, hashing on the first and comparing all three.
 */
package com.belnetia.pm.sql_util;

public class MultiplePropertyKey
{
    DefaultProperties updated;
    DefaultProperties loadedNotNull;
    DefaultProperties loadedNull;
    int hashCode;

    public MultiplePropertyKey(DefaultProperties updated, DefaultProperties loadedNotNull, DefaultProperties loadedNull)
    {
        this.updated = updated;
        this.loadedNotNull = loadedNotNull;
        this.loadedNull = loadedNull;
        // The hash is fixed at construction, so updated must not be null.
        this.hashCode = updated.hashCode();
    }

    @Override
    public int hashCode()
    {
        return hashCode;
    }
    
    @Override
    public boolean equals(Object obj)
    {
        MultiplePropertyKey other = (MultiplePropertyKey)obj;
        // Hash codes of the other two sets are compared first as a quick reject; since
        // DefaultProperties keeps Object's equals, two keys match only when all three references
        // are the same.
        if (loadedNotNull.hashCode() != other.loadedNotNull.hashCode())
            return false;
        if (loadedNull.hashCode() != other.loadedNull.hashCode())
            return false;
        return updated.equals(other.updated) && loadedNotNull.equals(other.loadedNotNull) && loadedNull.equals(other.loadedNull);
    }
}
