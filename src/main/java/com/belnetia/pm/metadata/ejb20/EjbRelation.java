/*
 * Holds a relation's name and its two roles exactly as the constructor got them, with no setters,
 * so they stay as built. Role 1 and role 2 keep the order the caller passed, and nothing here
 * checks either role for null.
 */
package com.belnetia.pm.metadata.ejb20;

/**
 * An ejb-relation element with its two roles.
 */
public class EjbRelation
{
	private String ejbRelationName;
	private EjbRelationshipRole ejbRelationshipRole1;
	private EjbRelationshipRole ejbRelationshipRole2;

	public EjbRelation( String ejbRelationName, EjbRelationshipRole ejbRelationshipRole1,
		EjbRelationshipRole ejbRelationshipRole2 )
	{
		this.ejbRelationName = ejbRelationName;
		this.ejbRelationshipRole1 = ejbRelationshipRole1;
		this.ejbRelationshipRole2 = ejbRelationshipRole2;
	}

	public String getEjbRelationName()
	{
		return ejbRelationName;
	}

	public EjbRelationshipRole getEjbRelationshipRole1()
	{
		return ejbRelationshipRole1;
	}

	public EjbRelationshipRole getEjbRelationshipRole2()
	{
		return ejbRelationshipRole2;
	}
}
