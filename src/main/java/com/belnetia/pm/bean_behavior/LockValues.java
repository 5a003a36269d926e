/*
 * Produces the next optimistic lock value for a row version and compares two lock values. A null
 * value starts a version according to lock type: 0 for increment locks, the current time for
 * timestamp locks. Long and Integer values are incremented, a Timestamp is replaced by the current
 * time, and any other type throws IllegalArgumentException.
 */
package com.belnetia.pm.bean_behavior;

import com.belnetia.pm.sql_util.LockInfo;

import java.sql.Timestamp;

public class LockValues
{
	public static Object incrementLockValue( Object lockValue, int lockType )
	{
		if ( lockValue == null )
		{
			if ( lockType == LockInfo.LOCK_TYPE_INCREMENT_OPTIMISTIC )
				return new Long( 0 );
					
			if ( lockType == LockInfo.LOCK_TYPE_TIME_STAMP_OPTIMISTIC )
				return new Timestamp( System.currentTimeMillis() );
				
			throw new IllegalArgumentException();
		}
		
		if ( lockValue instanceof Long )
		{
			return new Long( ((Long)lockValue).longValue() + 1 );
		}
		
		if ( lockValue instanceof Integer )
		{
			return new Integer( ((Integer)lockValue).intValue() + 1 );
		}
		
		if ( lockValue instanceof Timestamp )
		{
			return new Timestamp( System.currentTimeMillis() );
		}
			
		throw new IllegalArgumentException();
	}
	
	/**
	 * Null on either side counts as a mismatch, so two nulls do not compare equal.
	 */
	public static boolean compareLockValues( Object firstValue, Object secondValue )
	{
		if ( firstValue == null || secondValue == null )
			return false;
		return firstValue.equals( secondValue );
	}
}
