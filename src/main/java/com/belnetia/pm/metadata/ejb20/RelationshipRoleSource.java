/*
 * Names the entity that a relationship role belongs to, by that entity's ejb name.
 */
package com.belnetia.pm.metadata.ejb20;

/**
 * A relationship-role-source element.
 */
public class RelationshipRoleSource
{
	private String ejbName;

	public RelationshipRoleSource( String ejbName )
	{
		this.ejbName = ejbName;
	}

	public String getEjbName()
	{
		return ejbName;
	}
}
