package com.belnetia.pm.metadata.ejb20;

import java.util.Iterator;
import java.util.List;

/**
 * The enterprise-beans element: its entity elements (Entity).
 */
public class EnterpriseBeans
{
	private List entities;

	public EnterpriseBeans( List entities )
	{
		this.entities = entities;
	}

	public Iterator getEntitys()
	{
		return entities.iterator();
	}
}
