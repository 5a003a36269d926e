/*
 * Wraps the list of relations; each getEjbRelations call starts a new iterator over the same list
 * the constructor stored.
 */
package com.belnetia.pm.metadata.ejb20;

import java.util.Iterator;
import java.util.List;

/**
 * The relationships element: its ejb-relation elements (EjbRelation).
 */
public class Relationships
{
	private List ejbRelations;

	public Relationships( List ejbRelations )
	{
		this.ejbRelations = ejbRelations;
	}

	public Iterator getEjbRelations()
	{
		return ejbRelations.iterator();
	}
}
