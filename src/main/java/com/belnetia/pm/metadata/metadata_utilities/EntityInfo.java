package com.belnetia.pm.metadata.metadata_utilities;

import com.belnetia.pm.metadata.ejb20.Entity;

public class EntityInfo
{
	/**
	 * The Java type of a cmp field: the return type of the bean class's abstract
	 * getter, "get" followed by the field name with its first letter upper-cased.
	 */
	public static Class getPropertyClassType( Entity entity, ClassLoader cl, String cmpField )
	{
		String getter = "get" + Character.toUpperCase( cmpField.charAt( 0 ) )
			+ cmpField.substring( 1 );
		try
		{
			Class beanClass = Class.forName( entity.getEjbClass(), false, cl );
			return beanClass.getMethod( getter, new Class[0] ).getReturnType();
		}
		catch ( Exception e )
		{
			throw new IllegalArgumentException( "No cmp field " + cmpField + " in "
				+ entity.getEjbName() + ": " + e );
		}
	}
}
