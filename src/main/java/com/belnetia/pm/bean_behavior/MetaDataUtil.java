package com.belnetia.pm.bean_behavior;

import java.util.Date;

import javax.ejb.EJBLocalObject;
import javax.ejb.EJBObject;

public class MetaDataUtil
{
	/**
	 * Classifies a Java type: 0 numeric (numeric primitives, Number types), 1 boolean,
	 * 2 date, 3 string, 4 local EJB object, 5 remote EJB object, -1 anything else.
	 */
	public static int getClassType( Class c )
	{
		if ( Number.class.isAssignableFrom( c ) || ( c.isPrimitive() && c != Boolean.TYPE
			&& c != Character.TYPE && c != Void.TYPE ) )
			return 0;
		if ( c == Boolean.class || c == Boolean.TYPE )
			return 1;
		if ( Date.class.isAssignableFrom( c ) )
			return 2;
		if ( c == String.class )
			return 3;
		if ( EJBLocalObject.class.isAssignableFrom( c ) )
			return 4;
		if ( EJBObject.class.isAssignableFrom( c ) )
			return 5;
		return -1;
	}
}
