package com.belnetia.pm.emulation.util;

import javax.naming.NamingException;

/**
 * this class overrides container object lookups (via lookup("JNDI/name/string"))
 */
public interface InterfaceFactory
{
	/**
	 * Receives the looked-up name and the container's object; the result replaces that object.
	 */
	public Object getObject(String name, Object containerObject)
		throws NamingException;
}
