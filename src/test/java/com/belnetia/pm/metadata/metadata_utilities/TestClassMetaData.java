/*
 * Checks that ClassMetaData.classForName turns parameter-type texts (a primitive name, array
 * syntax and a qualified class name) into the exact Class objects of a real method's signature,
 * and that an unknown name raises ClassNotFoundException.
 */
package com.belnetia.pm.metadata.metadata_utilities;

import java.lang.reflect.Method;
import java.util.Date;

import com.belnetia.pm.query.jar_interface.MethodDescription;

import junit.framework.TestCase;

/**
 * The method-param texts of a query, loaded as QueryIterator does, give the same method key
 * as the method itself at run time.
 */
public class TestClassMetaData extends TestCase
{
	/**
	 * Empty target whose parameters cover one of each text kind converted below.
	 */
	public static void ejbSelectByNames( int count, String[] names, Date since )
	{
	}

	public void testClassForNameMatchesMethodParameterTypes() throws Exception
	{
		String[] texts = { "int", "java.lang.String[]", "java.util.Date" };
		ClassLoader cl = getClass().getClassLoader();
		Class[] loaded = new Class[texts.length];
		for ( int iter = 0; iter < texts.length; iter++ )
			loaded[iter] = ClassMetaData.classForName( texts[iter], cl );

		// getMethod finds the method only if every converted class equals the declared parameter
		// type.
		Method method = getClass().getMethod( "ejbSelectByNames", loaded );
		assertEquals( new MethodDescription( method ),
			new MethodDescription( "ejbSelectByNames", loaded, null ) );
		// An array text must yield the JVM array class, whose getName has the descriptor form
		// rather than the source form.
		assertEquals( "[Ljava.lang.String;", loaded[1].getName() );
	}

	public void testUnknownClassThrows()
	{
		try
		{
			ClassMetaData.classForName( "no.such.Bean", getClass().getClassLoader() );
			fail();
		}
		catch ( ClassNotFoundException expected )
		{
		}
	}
}
