package com.belnetia.pm.metadata.metadata_utilities;

import java.lang.reflect.Array;

public class ClassMetaData
{
	private static final Class[] PRIMITIVES = { Boolean.TYPE, Byte.TYPE, Character.TYPE,
		Short.TYPE, Integer.TYPE, Long.TYPE, Float.TYPE, Double.TYPE };

	/**
	 * Loads a class named as in a method-param element: a primitive name ("int"), an
	 * array form ("java.lang.String[][]") or a class name loaded through the loader. The
	 * result's name is what Method.getParameterTypes() gives for the same parameter.
	 */
	public static Class classForName( String name, ClassLoader cl ) throws ClassNotFoundException
	{
		name = name.trim();
		if ( name.endsWith( "[]" ) )
		{
			Class component = classForName( name.substring( 0, name.length() - 2 ), cl );
			return Array.newInstance( component, 0 ).getClass();
		}
		for ( int iter = 0; iter < PRIMITIVES.length; iter++ )
		{
			if ( PRIMITIVES[iter].getName().equals( name ) )
				return PRIMITIVES[iter];
		}
		return Class.forName( name, false, cl );
	}
}
