/*
 * Holds one container-managed field name, set at construction and only read afterwards.
 */
package com.belnetia.pm.metadata.ejb20;

/**
 * A cmp-field element.
 */
public class CmpField
{
	private String fieldName;

	public CmpField( String fieldName )
	{
		this.fieldName = fieldName;
	}

	public String getFieldName()
	{
		return fieldName;
	}
}
