/*
 * For one named query on one entity, this builds a fresh JarInfoBasicImpl and DefaultJarInterface
 * and registers them with JarInterfaceFactory, together with an OutputImpl. It then runs the EJB
 * QL parser and reads the parsed select back from the OutputImpl. The select path is resolved to
 * an EntityDataType, whose ejb-name picks the matching Entity from the deployment descriptor.
 * Failures are reported through ReportingFactory and yield null.
 */
package com.belnetia.pm.query.jar_interface;

import com.belnetia.pm.errors.Reporting;
import com.belnetia.pm.errors.ReportingFactory;
import com.belnetia.pm.metadata.ejb20.EjbJar;
import com.belnetia.pm.metadata.ejb20.EnterpriseBeans;
import com.belnetia.pm.metadata.ejb20.Entity;
import com.belnetia.pm.metadata.ejb20.MethodParams;
import com.belnetia.pm.metadata.ejb20.Query;
import com.belnetia.pm.metadata.ejb20.QueryMethod;
import com.belnetia.pm.metadata.metadata_utilities.ClassMetaData;
import com.belnetia.pm.query.grammar.DescriptorPath;
import com.belnetia.pm.query.grammar.DescriptorSelect;
import com.belnetia.pm.query.grammar.JarInterfaceFactory;
import com.belnetia.pm.query.grammar.ParsePackageInterface;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Parses the EJB QL of a query and finds out which entity the query
 * selects.
 */
public class QueryInfo
{
	/**
	 * Each named class is loaded through the given loader in order, so the array follows the
	 * declared parameter order. The first class that cannot be loaded ends the build with
	 * ClassNotFoundException.
	 */
	private static Class[] buildMethodParamList( Iterator iterClassNames, ClassLoader cl )
			throws ClassNotFoundException
	{
		LinkedList list = new LinkedList();
		
		for(;iterClassNames.hasNext();) {
			String className = (String) iterClassNames.next();
			Class c = ClassMetaData.classForName( className, cl );
			list.add( c );
		}
		return (Class[]) list.toArray( new Class[list.size()] );
	}
	
	public static Entity getEntityForQuery( EjbJar jar, ClassLoader cl, String entity, String queryName )
	{
		JarInfo jarInfo = null;
		OutputImpl outputImpl = new OutputImpl();
		// The output interface has to be registered before parsing, since the select is later read
		// from this OutputImpl.
		JarInterfaceFactory.setOutputInterface( outputImpl );
		
		EnterpriseBeans eb = jar.getEnterpriseBeans();
		
		HashMap mapEntities = new HashMap();
		
		for(Iterator iterEntities = eb.getEntitys(); iterEntities.hasNext(); ) {
			Entity ent = (Entity) iterEntities.next();
			mapEntities.put( ent.getEjbName(), ent );
		}
		
		Entity ejbEntity = (Entity) mapEntities.get( entity );
		
		if(ejbEntity == null) {
			Reporting reporting = ReportingFactory.getReportingInterface();
			reporting.reportError("Error trying to find the datatype for the query");
			return null;
		}
		
		// Only queries whose method name equals queryName are parsed, and overloads sharing that
		// name are tried in order. The first one that parses and resolves is returned; a failure
		// is reported and the loop moves on to the next.
		for(Iterator iterQueries = ejbEntity.getQuerys(); iterQueries.hasNext();) {
			try {
				Query query = (Query) iterQueries.next();
				QueryMethod queryMethod = query.getQueryMethod();
				
				String methodName = queryMethod.getMethodName();
				
				if(!methodName.equals( queryName )) {
					continue;
				}
				
				String ejbQl = query.getEjbQl();
				// Setting query_text before parsing lets JarInfoBasicImpl add the query text to
				// its error reports.
				ReportingFactory.setContext( "query_text", ejbQl );
				MethodParams methodParams = queryMethod.getMethodParams();
				Class[] methodParamList = buildMethodParamList( methodParams.getMethodParams(), cl );
				
				DefaultJarInterface dji = new DefaultJarInterface();
				
				// A new JarInfoBasicImpl per attempt keeps identifiers declared by one query's
				// from clause out of the next.
				jarInfo = new JarInfoBasicImpl( jar, cl );
				dji.setJarInfo( jarInfo );
				dji.setQuery( ejbQl );
				dji.setMethodParams( methodParamList );
				
				JarInterfaceFactory.setJarInterface( dji );
				ParsePackageInterface.parse( ejbQl );
				
				DescriptorSelect select = outputImpl.ejbQl.getSelect();
				DescriptorPath path = select.getPath();
				List fullPath = path.getFullPath();
				
				// resolveContext expands the path's leading identification variable back to its
				// abstract schema, then follows each CMR field to the selected entity.
				EntityDataType edt = jarInfo.resolveContext( fullPath );
				return (Entity) mapEntities.get( edt.getEjbName() );
			} catch(Exception e) {
				Reporting reporting = ReportingFactory.getReportingInterface();
				reporting.reportError("Error trying to find the datatype for the query");
				reporting.reportException( e );
			}
		}
		return null;
	}
}
