/*
 * Describes how a row is locked: one of five type constants plus, depending on the constructor, a
 * lock field name or an array of excluded ids, the unused one staying null.
 */
package com.belnetia.pm.sql_util;

public class LockInfo
{
    public static final int LOCK_TYPE_FIELD_BASED_OPTIMISTIC = 1;
    public static final int LOCK_TYPE_TIME_STAMP_OPTIMISTIC = 2;
    public static final int LOCK_TYPE_INCREMENT_OPTIMISTIC = 3;
    public static final int LOCK_TYPE_PESSIMISTIC = 4;
    public static final int LOCK_TYPE_NONE = 5;

    private int lockType;
    private String lockField;
    private Integer[] excludeList;

    /**
     * The type is stored as given; nothing limits it to the five constants.
     */
    public LockInfo(int lockType)
    {
        this.lockType = lockType;
    }

    public LockInfo(int lockType, String lockField)
    {
        this.lockType = lockType;
        this.lockField = lockField;
    }

    public LockInfo(int lockType, Integer[] excludeList)
    {
        this.lockType = lockType;
        this.excludeList = excludeList;
    }

    public int getLockType()
    {
        return lockType;
    }

    public String getLockField()
    {
        return lockField;
    }

    public Integer[] getExcludeList()
    {
        return excludeList;
    }
}
