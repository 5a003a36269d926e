package com.belnetia.pm.metadata.ejb20;

import java.util.Iterator;
import java.util.List;

/**
 * An entity element. persistenceType is "Container" or "Bean"; cmpVersion "1.x", "2.x" or
 * null (2.x). ejbClass is the bean class. Lists hold CmpField and Query.
 */
public class Entity
{
	private String ejbName;
	private String ejbClass;
	private String abstractSchemaName;
	private String persistenceType;
	private String cmpVersion;
	private List cmpFields;
	private List queries;

	public Entity( String ejbName, String ejbClass, String abstractSchemaName,
		String persistenceType, String cmpVersion, List cmpFields, List queries )
	{
		this.ejbName = ejbName;
		this.ejbClass = ejbClass;
		this.abstractSchemaName = abstractSchemaName;
		this.persistenceType = persistenceType;
		this.cmpVersion = cmpVersion;
		this.cmpFields = cmpFields;
		this.queries = queries;
	}

	public String getEjbName()
	{
		return ejbName;
	}

	public String getEjbClass()
	{
		return ejbClass;
	}

	public String getAbstractSchemaName()
	{
		return abstractSchemaName;
	}

	public String getPersistenceType()
	{
		return persistenceType;
	}

	public String getCmpVersion()
	{
		return cmpVersion;
	}

	public Iterator getCmpFields()
	{
		return cmpFields.iterator();
	}

	public Iterator getQuerys()
	{
		return queries.iterator();
	}
}
