package com.belnetia.pm.metadata.ejb20;

import java.util.Iterator;
import java.util.List;

/**
 * The enterprise-beans element: its entity elements (Entity).
 */
public class EnterpriseBeans
{
	private List entitys;

	public EnterpriseBeans( List entitys )
	{
		this.entitys = entitys;
	}

	public Iterator getEntitys()
	{
		return entitys.iterator();
	}
}
