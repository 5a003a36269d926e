/*
 * Unchecked exception with an optional message.
 */
package com.belnetia.pm.query.runtime_query;

public class RuntimeQueryException extends RuntimeException
{
	public RuntimeQueryException()
	{
	}

	public RuntimeQueryException(String s)
	{
		super(s);
	}
}
