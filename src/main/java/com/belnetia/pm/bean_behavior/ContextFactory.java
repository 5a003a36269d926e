/*
 * Lazily creates one InitialContext per factory instance and returns that same context on later
 * calls.
 */
package com.belnetia.pm.bean_behavior;

import javax.naming.InitialContext;
import javax.naming.NamingException;

public class ContextFactory
{
	private InitialContext initial;
	
	public InitialContext getInitialContext() throws NamingException
	{
		if(initial == null) initial = new InitialContext();
		return initial;
	}
}
