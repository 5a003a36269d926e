/*
 * Holds one side of a relation: its role name, multiplicity text, optional cmr field and the
 * source that names the entity this role belongs to, all fixed at construction.
 */
package com.belnetia.pm.metadata.ejb20;

/**
 * An ejb-relationship-role element. multiplicity is "One" or "Many"; cmrField is null on
 * the unidirectional side.
 */
public class EjbRelationshipRole
{
	private String ejbRelationshipRoleName;
	/**
	 * Kept as raw text; nothing here checks that it is one of the two values, so callers compare
	 * it themselves.
	 */
	private String multiplicity;
	private CmrField cmrField;
	private RelationshipRoleSource relationshipRoleSource;

	public EjbRelationshipRole( String ejbRelationshipRoleName, String multiplicity,
		CmrField cmrField, RelationshipRoleSource relationshipRoleSource )
	{
		this.ejbRelationshipRoleName = ejbRelationshipRoleName;
		this.multiplicity = multiplicity;
		this.cmrField = cmrField;
		this.relationshipRoleSource = relationshipRoleSource;
	}

	public String getEjbRelationshipRoleName()
	{
		return ejbRelationshipRoleName;
	}

	public String getMultiplicity()
	{
		return multiplicity;
	}

	public CmrField getCmrField()
	{
		return cmrField;
	}

	public RelationshipRoleSource getRelationshipRoleSource()
	{
		return relationshipRoleSource;
	}
}
