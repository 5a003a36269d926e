/*
 * Identifies the method a query implements: its name, the interface it is declared on, and its
 * parameter type names, all kept as given with no setters.
 */
package com.belnetia.pm.metadata.ejb20;

/**
 * A query-method element. methodIntf is null, "", "Local" or "Remote".
 */
public class QueryMethod
{
	private String methodName;
	private String methodIntf;
	private MethodParams methodParams;

	public QueryMethod( String methodName, String methodIntf, MethodParams methodParams )
	{
		this.methodName = methodName;
		this.methodIntf = methodIntf;
		this.methodParams = methodParams;
	}

	public String getMethodName()
	{
		return methodName;
	}

	public String getMethodIntf()
	{
		return methodIntf;
	}

	public MethodParams getMethodParams()
	{
		return methodParams;
	}
}
