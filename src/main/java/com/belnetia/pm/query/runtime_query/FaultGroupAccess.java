package com.belnetia.pm.query.runtime_query;

import com.belnetia.pm.sql_util.DefaultProperties;

/**
 * Methods for accessing fault group values.
 */
public interface FaultGroupAccess
{
	/**
	 * Returns the properties of the named fault group for the given entity.
	 */
	public
	DefaultProperties
	getFaultGroup(Integer entityId, String faultGroupName);
}
