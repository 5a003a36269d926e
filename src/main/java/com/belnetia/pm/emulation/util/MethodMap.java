/*
 * Gives each entity method a generated name and each create method a number, using one counter
 * shared by both. getHomeMethodMapping and getComponentMethodMapping name a MethodDescriptor once
 * and then return the same name, recording the descriptor under its class. getCreateMethodIndex
 * numbers create methods the same way. getMappedMethod turns a class and an original method name
 * into the set of generated names, using an index built on its first call.
 */
package com.belnetia.pm.emulation.util;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * this class keeps track of the unique names for emulation objects
 */
public class MethodMap
{
	/**
	 * Shared by home names, component names and create indexes, so no two of them share a number.
	 * Example: a home mapping, then a component mapping, then a create index give "find_mvc_1",
	 * "mvc_2" and 3.
	 */
	private int nextNumber = 1;
	private HashMap homeMethods = new HashMap();
	private HashMap componentMethods = new HashMap();
	private HashMap classToMethods = new HashMap();
	private HashMap classToCreateMethods = new HashMap();
	private HashMap createMethodToIndex = new HashMap();

	/**
	 * Class name to a map from original method name to the set of generated names. Overloads of
	 * one name collect in the same set.
	 */
	private HashMap classToMethodNames = new HashMap();

	/**
	 * Once set, the index is not rebuilt, so it reflects only the mappings registered before the
	 * first indexed lookup.
	 */
	private boolean indexed = false;

	private HashSet getListForMethod(String origMethodName, HashMap mapMethodNames)
	{
		HashSet lst = (HashSet)mapMethodNames.get(origMethodName);
		if (lst == null)
		{
			lst = new HashSet();
			mapMethodNames.put(origMethodName, lst);
		}
		return lst;
	}

	public void indexForMethodNames()
	{
		Iterator iter = classToMethods.keySet().iterator();
		while (iter.hasNext())
		{
			String className = (String)iter.next();

			HashMap mapMethodNames = new HashMap();

			Collection lst = (Collection)classToMethods.get(className);
			Iterator iterLst = lst.iterator();
			while (iterLst.hasNext())
			{
				MethodDescriptor m = (MethodDescriptor)iterLst.next();
				String origName = m.getName();

				HashMap mappings;
				// Names starting with find or create are looked up among the home mappings and all
				// others among the component mappings. This matches the map each kind was
				// registered in.
				if (origName.startsWith("find") ||
					origName.startsWith("create"))
					mappings = homeMethods;
				else
					mappings = componentMethods;
				String mappedMethodName = (String)mappings.get(m);

				getListForMethod(origName, mapMethodNames).add(mappedMethodName);
			}
			classToMethodNames.put(className, mapMethodNames);
		}
	}

	public Collection getMappedMethod(String className, String methodName)
	{
		//special case some methods
		if (methodName.equals("findByPrimaryKey"))
		{
			// findByPrimaryKey and create keep their own names and bypass the index, so they can
			// be answered before anything is registered.
			return Collections.singletonList(methodName);
		}
		if (methodName.equals("create"))
		{
			return Collections.singletonList(methodName);
		}

		if (!indexed)
		{
			indexForMethodNames();
			indexed = true;
		}
		HashMap map = (HashMap)classToMethodNames.get(className);
		// A method name with no registered mapping yields null.
		return (Collection)map.get(methodName);
	}


	public Collection getListForClass(String className)
	{
		HashSet list = (HashSet)classToMethods.get(className);
		if (list == null)
		{
			list = new HashSet();
			classToMethods.put(className, list);
		}
		return list;
	}

	public Integer getCreateMethodIndex(String className, MethodDescriptor m)
	{
		// An index is created once per descriptor. Each call also records the descriptor in the
		// class's create list, where the set drops duplicates.
		Integer idx = (Integer)createMethodToIndex.get(m);
		if (idx == null)
			idx = registerCreateMethod(className, m);
		getCreateListForClass(className).add(m);

		return idx;
	}

	private Integer registerCreateMethod(String className, MethodDescriptor m)
	{
		Integer idx = new Integer(nextNumber++);
		createMethodToIndex.put(m, idx);

		return idx;
	}

	public Collection getCreateListForClass(String className)
	{
		HashSet list = (HashSet)classToCreateMethods.get(className);
		if (list == null)
		{
			list = new HashSet();
			classToCreateMethods.put(className, list);
		}
		return list;
	}

	private String getMethodMappingImpl(String className, MethodDescriptor m, HashMap map, boolean home)
	{
		// A first request draws the next number from the shared counter. Home names take the
		// prefix find_mvc_ and component names take mvc_, so the first home mapping is
		// "find_mvc_1".
		String mappedName = (String)map.get(m);
		if (mappedName == null)
		{
			String prefix = home ? "find_mvc_" : "mvc_";
			mappedName = new StringBuffer().append(prefix).append(nextNumber++).toString();
			map.put(m, mappedName);
		}
		// Recorded even when the name already existed. indexForMethodNames walks these per-class
		// sets.
		getListForClass(className).add(m);

		return mappedName;
	}

	public String getHomeMethodMapping(String className, MethodDescriptor m)
	{
		return getMethodMappingImpl(className, m, homeMethods, true);
	}

	public String getComponentMethodMapping(String className, MethodDescriptor m)
	{
		return getMethodMappingImpl(className, m, componentMethods, false);
	}

	//these are read-only accessors - will return null if not already created
	public String retrieveHomeMethodMapping(MethodDescriptor m)
	{
		return (String)homeMethods.get(m);
	}

	public String retrieveComponentMethodMapping(MethodDescriptor m)
	{
		return (String)componentMethods.get(m);
	}
}
