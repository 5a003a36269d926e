package com.belnetia.pm.errors;

/**
 * Receives the problems found while checking a deployment. None of these
 * throws: callers throw or go on themselves afterwards.
 */
public interface Reporting
{
	public void reportError( String message );

	public void reportInformation( String message );

	public void reportException( Exception e );
}
