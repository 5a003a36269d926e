package com.belnetia.pm.emulation.util;

import java.util.HashMap;

import javax.naming.Context;
import javax.naming.NamingException;

/**
 * Manage JNDI lookups for smart classes (such as EJBHome).  Register an
 * interface factory for your smart class under a name; a lookup of that
 * name then hands the object found in the context to your factory, which
 * constructs the object returned.
 */
public class ContextManager
{
	/**
	 * Shared by every caller, so each read and write synchronizes on this map, because HashMap
	 * itself is not thread-safe.
	 */
	static private HashMap mapFactories = new HashMap();

	/**
	 * Register the specific implementation of a smart class.
	 *
	 * @param name string identifier to the class (typically a JNDI name)
	 * @param factory interface factory to load the smart class
	 */
	static public void registerFactory(String name, InterfaceFactory factory)
	{
		synchronized(mapFactories)
		{
			// A later registration under the same name replaces the earlier factory.
			mapFactories.put(name, factory);
		}
	}

	/**
	 * Retrieve an object from the context.
	 *
	 * @param name JNDI name of the object to retrieve
	 * @param ctx context to use for JNDI lookups
	 * @return the object found in the context, or the object built from it
	 *   by the factory registered under the name
	 */
	static public Object getObject(String name, Context ctx)
		throws NamingException
	{
		// The context lookup runs first, so an unbound name throws NamingException even when a
		// factory is registered.
		Object obj = ctx.lookup(name);
		InterfaceFactory factory = null;
		synchronized(mapFactories)
		{
			factory = (InterfaceFactory)mapFactories.get(name);
		}
		if (factory == null)
			return obj;

		return factory.getObject(name, obj);
	}
}
