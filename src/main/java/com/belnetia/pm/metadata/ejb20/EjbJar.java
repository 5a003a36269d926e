package com.belnetia.pm.metadata.ejb20;

/**
 * The ejb-jar element of the deployment descriptor; relationships is null when it has none.
 */
public class EjbJar
{
	private EnterpriseBeans enterpriseBeans;
	private Relationships relationships;

	public EjbJar( EnterpriseBeans enterpriseBeans, Relationships relationships )
	{
		this.enterpriseBeans = enterpriseBeans;
		this.relationships = relationships;
	}

	public EnterpriseBeans getEnterpriseBeans()
	{
		return enterpriseBeans;
	}

	public Relationships getRelationships()
	{
		return relationships;
	}
}
