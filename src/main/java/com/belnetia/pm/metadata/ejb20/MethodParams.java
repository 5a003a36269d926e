package com.belnetia.pm.metadata.ejb20;

import java.util.Iterator;
import java.util.List;

/**
 * A method-params element: the method-param texts (String).
 */
public class MethodParams
{
	private List methodParams;

	public MethodParams( List methodParams )
	{
		this.methodParams = methodParams;
	}

	public Iterator getMethodParams()
	{
		return methodParams.iterator();
	}
}
