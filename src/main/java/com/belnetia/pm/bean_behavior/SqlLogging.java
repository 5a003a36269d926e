package com.belnetia.pm.bean_behavior;

/**
 * A hook point for logging SQL. Does nothing by default.
 */
public class SqlLogging
{
	/**
	 * SQL passed here is discarded; replace the body to record it.
	 */
	public static void log( String sql )
	{
	}
}
