/*
 * Holds one relationship field name; the constructor sets it and nothing here changes it.
 */
package com.belnetia.pm.metadata.ejb20;

/**
 * A cmr-field element.
 */
public class CmrField
{
	private String cmrFieldName;

	public CmrField( String cmrFieldName )
	{
		this.cmrFieldName = cmrFieldName;
	}

	public String getCmrFieldName()
	{
		return cmrFieldName;
	}
}
