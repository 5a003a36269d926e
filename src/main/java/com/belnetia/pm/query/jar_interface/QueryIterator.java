/*
 * Builds a QueryMethodMap from a deployment descriptor by walking its entities, keeping
 * container-managed ones whose CMP version is "2.x" or unset, and parsing each of their EJB-QL
 * queries. Before each parse, the query text, its parameter classes and the jar info go into a
 * DefaultJarInterface that is installed in JarInterfaceFactory. The parsed result is then read
 * from the single OutputImpl registered at the start and stored under the entity name and a
 * MethodDescription. Query methods whose names start with "ejbSelectDynamic" are skipped.
 */
package com.belnetia.pm.query.jar_interface;

import com.belnetia.pm.errors.ReportingFactory;
import com.belnetia.pm.metadata.ejb20.EjbJar;
import com.belnetia.pm.metadata.ejb20.EnterpriseBeans;
import com.belnetia.pm.metadata.ejb20.Entity;
import com.belnetia.pm.metadata.ejb20.MethodParams;
import com.belnetia.pm.metadata.ejb20.Query;
import com.belnetia.pm.metadata.ejb20.QueryMethod;
import com.belnetia.pm.metadata.metadata_utilities.ClassMetaData;
import com.belnetia.pm.query.grammar.JarInterfaceFactory;
import com.belnetia.pm.query.grammar.ParsePackageInterface;

import java.util.Iterator;
import java.util.LinkedList;

public class QueryIterator
{
	/**
	 * Loads each parameter class name through the given loader, keeping descriptor order so the
	 * array lines up with the method signature. No names gives a zero-length array, and a name
	 * that cannot be loaded throws, which makes the caller drop that whole query.
	 */
	private Class[] buildMethodParamList(
		Iterator iterClassNames, ClassLoader cl
	) throws ClassNotFoundException
	{
		LinkedList list = new LinkedList();

		while(iterClassNames.hasNext())
		{
			String className = (String) iterClassNames.next();
			Class c = ClassMetaData.classForName(className,cl);
			list.add(c);
		}

		return (Class[]) list.toArray(new Class[list.size()]);
	}

	/**
	 * Iterate through the descriptor, parse the EJB-QL of each query
	 * on a CMP 2.x entity and map its method to the parsed query.
	 */
	public
	QueryMethodMap
	iterateQueries(EjbJar jar, ClassLoader cl)
	{
		QueryMethodMap queryMethodMap = new QueryMethodMap();
		// One output object serves every query: it is registered before the loop so the parser
		// writes to it, and its ejbQl is read right after each parse.
		OutputImpl outputImpl = new OutputImpl();
		JarInterfaceFactory.setOutputInterface(outputImpl);

		EnterpriseBeans eb = jar.getEnterpriseBeans();
		Iterator iterEntities = eb.getEntitys();

		while(iterEntities.hasNext())
		{
			Entity entity = (Entity) iterEntities.next();
			if(entity.getPersistenceType().equals("Container"))
			{
				// only CMP 2.x entities are handled
				String ver = entity.getCmpVersion();
				if((ver!=null)&&(!ver.equals("2.x")))
				{
					continue;
				}

				Iterator iterQueries = entity.getQuerys();

				while(iterQueries.hasNext())
				{
					try
					{
						Query query = (Query) iterQueries.next();
						String ejbQl = query.getEjbQl();

						// record the query text so errors can be reported with it
						ReportingFactory.setContext("query_text",ejbQl);

						QueryMethod queryMethod = query.getQueryMethod();
						String methodName = queryMethod.getMethodName();
						if(
							(methodName!=null)
	 						&&methodName.startsWith("ejbSelectDynamic")
						)
						{
							continue;
						}
						String intf = queryMethod.getMethodIntf();
						MethodParams methodParams = queryMethod.getMethodParams();
						Class[] methodParamList = buildMethodParamList(
							methodParams.getMethodParams(), cl
						);

						DefaultJarInterface dji = new DefaultJarInterface();
						JarInfo jarInfo = new JarInfoBasicImpl(jar,cl);
						dji.setJarInfo ( jarInfo );
						dji.setQuery(ejbQl);
						dji.setMethodParams(methodParamList);

						JarInterfaceFactory.setJarInterface(dji);

						ParsePackageInterface.parse(ejbQl);

						queryMethodMap.addEntityQuery(
							entity.getEjbName(),
							new MethodDescription(
								methodName,
								methodParamList,
								intf
							),
							query.getResultTypeMapping(),
							outputImpl.ejbQl,
							jarInfo
						);
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		}

		return queryMethodMap;
	}
}
