/*
 * Keeps, per entity name, a map from MethodDescription to an Info holding the parsed query, the
 * jar info and the result type mapping, plus per-entity lists of local and remote ref strings.
 * Lookups go through getEntityMap, which creates an empty per-entity map when none exists, so even
 * a read leaves an entry behind.
 */
package com.belnetia.pm.query.jar_interface;

import com.belnetia.pm.query.grammar.DescriptorEjbQl;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Map method name and parameter info to a DescriptorEjbQl object.
 */
public class QueryMethodMap
{
	private HashMap mapEntitiesToQueries	= new HashMap();
	// entities map to Lists containing ejb-links to
	// entities
	private HashMap mapEntitiesToLocalRefs	= new HashMap();
	private HashMap mapEntitiesToRemoteRefs	= new HashMap();

	Map getEntityMap(String entity)
	{
		Map map = (Map) mapEntitiesToQueries.get(entity);
		if(map==null)
		{
			map = new HashMap();
			mapEntitiesToQueries.put(entity,map);
		}

		return map;
	}

	void addEntityQuery(
		String entity, MethodDescription method,
		String resultTypeMapping, DescriptorEjbQl ql, JarInfo jarInfo
	)
	{
		Map map = getEntityMap(entity);
		// Adding an equal method again replaces the earlier Info.
		map.put(method,new Info(ql,jarInfo,resultTypeMapping));
	}

	private List getRefList(Map map, String entity)
	{
		List lst = (List) map.get(entity);
		if(lst == null)
		{
			lst = new LinkedList();
			map.put(entity,lst);
		}
		return lst;
	}

	public void addLocalRef(String entity, String ref)
	{
		List lst = getRefList(mapEntitiesToLocalRefs,entity);
		lst.add(ref);
	}

	public void addRemoteRef(String entity, String ref)
	{
		List lst = getRefList(mapEntitiesToRemoteRefs,entity);
		lst.add(ref);
	}

	/**
	 * Returns the live map, so changes made by callers reach this object.
	 */
	public Map getLocalQueryRefs()
	{
		return mapEntitiesToLocalRefs;
	}

	public Map getRemoteQueryRefs()
	{
		return mapEntitiesToRemoteRefs;
	}

	public Info getQueryInfo(
		String entity, MethodDescription method
	)
	{
		Map map = getEntityMap(entity);
		Info info = (Info) map.get(method);
    // With no exact match and a non-empty interface, the lookup is retried with an empty
    // interface, so an entry stored under "" serves any interface.
    if(info == null && !method.getMethodIntf().equals(""))
    {
        MethodDescription md = new MethodDescription(method.getMethodName(),
                                    method.getMethodParams(), "");
        return (Info) map.get(md);
    }

		return info;
	}

	/**
	 * Allows information about a query on an entity
	 * to bubble up to the layer of direct interaction
	 * with queries.
	 */
	public static class Info
	{
		public DescriptorEjbQl ql;
		public JarInfo jarInfo;
		public String returnType;

		Info(DescriptorEjbQl ql, JarInfo jarInfo,String returnType)
		{
			this.ql=ql;
			this.jarInfo=jarInfo;
			this.returnType = returnType;

			// A null result type mapping is stored as "Local".
			if(returnType == null)
			{
				this.returnType = "Local";
			}
		}
	}
}
