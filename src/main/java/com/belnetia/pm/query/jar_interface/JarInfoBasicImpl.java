package com.belnetia.pm.query.jar_interface;

import com.belnetia.pm.errors.Reporting;
import com.belnetia.pm.errors.ReportingFactory;
import com.belnetia.pm.metadata.ejb20.CmrField;
import com.belnetia.pm.metadata.ejb20.EjbJar;
import com.belnetia.pm.metadata.ejb20.EjbRelation;
import com.belnetia.pm.metadata.ejb20.EjbRelationshipRole;
import com.belnetia.pm.metadata.ejb20.EnterpriseBeans;
import com.belnetia.pm.metadata.ejb20.Entity;
import com.belnetia.pm.metadata.ejb20.Relationships;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Builds its schema and ejb-name indexes once from the deployment descriptor, and keeps the
 * identifiers of one query. Declared identifiers are never cleared, so each query needs a fresh
 * instance.
 */
public class JarInfoBasicImpl implements JarInfo
{
	//Map<String, EntityDataType> --
	//  Maps each abstract schema name to its EntityDataType. Use this to get a hold
	//  of any datatype in the archive from an identifier that begins the query context.
	private HashMap mapSchemas = new HashMap();
	
	//Map<String, EntityDataType> --
	//  Maps each ejb-name to its EntityDataType. Used to find the source and target
	//  datatypes of the relationships declared in the ejb-jar.xml.
	private HashMap mapEjbNames	= new HashMap();

	//Map<String, List> --
	//  This maps identifiers in the from clause of a query to the path associated with that
	//  variable. The list is in order, and its last element is the item the identifier
	//  stands for. The list is used for constructing the full path for an identifier.
	private HashMap mapIdentifiers	= new HashMap();
	
	//Deployment descriptor being indexed and the class loader for the bean classes.
	private EjbJar jar				= null;
	private ClassLoader cl			= null;
	
	/**
	 * Constructor, gets EjbJar for jar file being operated on.
	 * 
	 * @param jar -- EjbJar to query from.
	 */
	JarInfoBasicImpl( EjbJar jar, ClassLoader cl )
	{
		this.jar		= jar;
		this.cl			= cl;
		
		// Indexing runs here so both maps are complete before any identifier or context lookup.
		index();
	}
	
	/**
	 * Entities must be indexed before relationships, because indexCmrInfo finds both ends of each
	 * relation in mapEjbNames by ejb-name.
	 */
	private void index() {
		  EnterpriseBeans eb = jar.getEnterpriseBeans();
		  
		  for(Iterator iterEntities = eb.getEntitys(); iterEntities.hasNext(); ) {
			  Entity entity = (Entity) iterEntities.next();
			  if(entity.getPersistenceType().equals("Container")) {
				  String ver = entity.getCmpVersion();
				  // Only container-managed entities are indexed, and a missing cmp-version counts
				  // as 2.x. A later entity with the same schema name or ejb-name replaces the
				  // earlier one.
				  if (ver == null || ver.equals("2.x")) {
					  EntityDataType edt = new EntityDataTypeBasicImpl(entity, cl);
					  mapSchemas.put( entity.getAbstractSchemaName(), edt );
					  mapEjbNames.put( entity.getEjbName(), edt );
				  }
			  }
		  }
		  
		  Relationships relationships = jar.getRelationships();
		  //Jar files without a relationships definition have nothing more to index.
		  if(relationships != null) {
			  for(Iterator iterRelationships = relationships.getEjbRelations(); iterRelationships.hasNext(); ) {
				  EjbRelation r = (EjbRelation) iterRelationships.next();
				  EjbRelationshipRole role1 = r.getEjbRelationshipRole1();
				  EjbRelationshipRole role2 = r.getEjbRelationshipRole2();
				  
				  // Each relation is indexed from both ends, so a bidirectional relation gives
				  // each entity a cmr field pointing at the other.
				  indexCmrInfo( r.getEjbRelationName(), role1, role2 );
				  indexCmrInfo( r.getEjbRelationName(), role2, role1 );
			  }
		  }
	}
	
	/**
	 * Registers the cmr field of roleSource on its entity, pointing at the entity of roleTarget.
	 * Both roles must name entities indexed above; otherwise a lookup gives null and the call
	 * throws NullPointerException.
	 */
	private void indexCmrInfo(
			String relationshipName,
			EjbRelationshipRole roleSource,
			EjbRelationshipRole roleTarget)
	{
		CmrField cmrf = roleSource.getCmrField();
		//if we're using a unidirectional relationship, then we have no cmr field in
		//the datatype bean for the role source. Go ahead and bail right away then.
		if(cmrf == null) {
			return;
		}
		// The multiplicity of the other end decides the field kind: "Many" there makes a
		// multi-valued field here, and anything else makes a single-valued one.
		boolean many = roleTarget.getMultiplicity().equals("Many");
		
		String cmrFieldName = cmrf.getCmrFieldName();
		String sourceEntityName = roleSource.getRelationshipRoleSource().getEjbName();
		String targetEntityName = roleTarget.getRelationshipRoleSource().getEjbName();
		EntityDataType edt = (EntityDataType) mapEjbNames.get( sourceEntityName );
		EntityDataType targetEdt = (EntityDataType) mapEjbNames.get( targetEntityName );
		if(many) {
			edt.addMultiValuedCmrField(
					cmrFieldName,
					new CmrFieldDescriptorBasicImpl(
							targetEdt.getAbstractSchemaName(),
							roleSource.getEjbRelationshipRoleName(),
							roleTarget.getEjbRelationshipRoleName(),
							relationshipName ) );
		} else {
			edt.addSingleValuedCmrField(
					cmrFieldName,
					new CmrFieldDescriptorBasicImpl(
							targetEdt.getAbstractSchemaName(),
							roleSource.getEjbRelationshipRoleName(),
							roleTarget.getEjbRelationshipRoleName(),
							relationshipName ) );
		}
	}
	
	/**
	 * If the specified identifier has been used in this query.
	 * 
	 * @param		identifier	identifier to check for
	 * @return		true if the identifier has been used, false otherwise
	 */
	public boolean hasIdentifier(String identifier)
	{
		return mapIdentifiers.containsKey( identifier );
	}
	
	/**
	 * Adds an identifier to the map of known identifiers, together with the
	 * context it was declared with.
	 * 
	 * @param		identifier	Identifier to add
	 * @param		context		context list, ordered by how they were seen
	 */
	public void putIdentifier(String identifier, List context)
	{
		// The list is stored as given, not copied; constructFullContext copies it before changing
		// anything.
		mapIdentifiers.put( identifier, context );
	}
	
	/**
	 * Retrieves the full context for any identifier in the query. The returned
	 * list starts with an abstract schema and leads down to the identifier.
	 * 
	 * @param		identifier	identifier to check for
	 * @return		List of identifiers used to get to this one, ordered by how we got there.
	 */
	public List getFullContext(String identifier)
	{
		return constructFullContext( Collections.singletonList( identifier ) );
	}

	/**
	 * Expands the head of the list until it is a schema name. Every identifier met on the way must
	 * have been declared with putIdentifier, and its stored list must end in a String. Example:
	 * with o declared as [Order] and l as [o, lineItems], [l] becomes [o, PathElement(l,
	 * lineItems)] and then [PathElement(o, Order), PathElement(l, lineItems)]. Its head prints as
	 * Order, which stops the loop.
	 */
	public List constructFullContext( List context ) {
		//Repeatedly replaces the head of the list with the context of the identifier
		//it names, until the head is an abstract schema.
		while( true ) {
			Object headObj = context.get(0);
			// PathElement prints as its translated name, so an expanded head is tested by what it
			// stands for.
			String head = headObj.toString();
			
			//Once the first element is a schema, the context is complete.
			if( mapSchemas.containsKey( head ) ) {
				return context;
			}
			
			List newHeadList = (List) mapIdentifiers.get( head );
			
			// Copied so the list stored for the identifier keeps its original content.
			LinkedList clonedHeadList = new LinkedList( newHeadList );
			//Replace the last element with a PathElement that keeps both the
			//identifier name and what it translates to.
			String equivalent = (String) clonedHeadList.removeLast();
			clonedHeadList.addLast(
					new PathElement( head, equivalent ) );
			
			LinkedList list = new LinkedList();
			list.addAll( clonedHeadList );
			
			//Skip the old head, it has been replaced above.
			Iterator iterToAdd = context.iterator();
			if( iterToAdd.hasNext() ) {
				iterToAdd.next();
			}
			
			while( iterToAdd.hasNext() ) {
				list.add( iterToAdd.next() );
			}
			
			context = list;
		}
	}
	
	/**
	 * Returns the EntityDataType that the given context
	 * leads to.
	 * 
	 * @param context Context to resolve. Its first element may
	 * or may not be an abstract schema name.
	 * @return EntityDataType The datatype at the end of the context.
	 */
	public EntityDataType resolveContext(List context)
	{	
		// The head selects a schema. Each later element is a cmr field of the entity reached so
		// far, and the result of getCmrFieldAny is looked up as the next schema.
		try {
			// context is reassigned only after expansion succeeds, so a failure inside it logs the
			// caller's list.
			context = constructFullContext(context);
			EntityDataType currentEdt = null;
			
			for(Iterator iter = context.iterator(); iter.hasNext(); ) {
				String nextDataTypeName = null;
				String name = iter.next().toString();
				if(currentEdt != null) {
					nextDataTypeName = currentEdt.getCmrFieldAny(name);
				} else {
					nextDataTypeName = name;
				}
				currentEdt = (EntityDataType) mapSchemas.get( nextDataTypeName );
			}
			
			return currentEdt;
		} catch (RuntimeException re) {
			Reporting reporting = ReportingFactory.getReportingInterface();
			
			if(context != null) {
				Iterator iter = context.iterator();
				StringBuffer buffer = new StringBuffer("Context for error: ");
				while(iter.hasNext()) {
					buffer.append(iter.next().toString());
				}
				
				reporting.reportError(buffer.toString());
				reporting.reportInformation("Query: " + ReportingFactory.getContext("query_text"));
			} else {
				reporting.reportError("Error: null context in query");
				reporting.reportInformation("Query: " + ReportingFactory.getContext("query_text"));
			}
			
			throw re;
		}
	}
	
	/**
	 * Gets the field type for the particular field. Returns JarInterface.CMP_FIELD,
	 * SINGLE_VALUED_CMR_FIELD or MULTI_VALUED_CMR_FIELD.  Used for cmr fields and cmp fields.
	 * 
	 * @param context context that will be used to resolve the actual EntityDataType.
	 * @param fieldName field to get the type of.
	 * @return int the type of the field.
	 */
	public int getFieldType(List context, String fieldName)
	{
		try {
			EntityDataType edt = resolveContext(context);
			// A failure inside resolveContext is reported there and again here. context is still
			// the caller's unexpanded list, since resolveContext only reassigned its own
			// parameter.
			return edt.getType( fieldName );
		} catch (RuntimeException re) {
			Reporting reporting = ReportingFactory.getReportingInterface();
			reporting.reportError("Field name for error: " + fieldName);
			
			Iterator iter = context.iterator();
			StringBuffer buffer = new StringBuffer("Context for error: ");
			while(iter.hasNext()) {
				buffer.append(iter.next().toString());
			}
			reporting.reportInformation(buffer.toString());
			reporting.reportInformation("Query: " + ReportingFactory.getContext("query_text"));
			
			throw re;
		}
	}
	
	/**
	 * Returns type of the field in question.  Used only for Cmp fields.
	 * 
	 * @param context Context being considered (via variable names).
	 * @param cmpField The field (in the EntityDataType last in context)
	 * being requested for a datatype.
	 * @return int The datatype of the field.
	 */
	public int getDataType(List context, String cmpField)
	{
		EntityDataType edt = resolveContext(context);
		return edt.getDataType( cmpField );
	}
	
	/**
	 * Determine whether or not a string is actually an Abstract Schema.
	 * Basically just a helper for the grammar to figure out what tokens to pass on
	 * and which to return as an identifier.
	 */
	public boolean isSchema(String name)
	{
		return mapSchemas.containsKey(name);
	}
}
