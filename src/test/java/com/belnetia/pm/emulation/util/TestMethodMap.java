/*
 * Checks that one MethodMap draws create indexes and mapped names from a single shared counter
 * across the home and component interfaces. Asking again for a method returns its first number.
 * getMappedMethod leads from an original name back to every mapped name.
 */
package com.belnetia.pm.emulation.util;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import junit.framework.TestCase;

import com.belnetia.pm.example.SampleLocalHome;

/**
 * MethodMap for the example's OrderBean interfaces: one counter numbers create indexes and mapped
 * names, and getMappedMethod leads back from an original name.
 */
public class TestMethodMap extends TestCase
{
	public void testNamesIndexesAndMappedMethods() throws Exception
	{
		MethodMap map = new MethodMap();
		Class h = SampleLocalHome.OrderLocalHome.class;
		Class c = SampleLocalHome.OrderLocal.class;
		String home = h.getName();
		String comp = c.getName();
		Method create = h.getMethod( "create", new Class[] { Integer.class } );
		Method find1 = h.getMethod( "findByCustomer", new Class[] { String.class } );
		Method find2 = h.getMethod( "findByCustomer", new Class[] { String.class, Integer.class } );

		// The first method seen takes 1; the two findByCustomer overloads and the getter then take
		// 2, 3 and 4, so the overloads of one name get different mapped names.
		assertEquals( new Integer( 1 ), map.getCreateMethodIndex( home, new MethodDescriptor( home, create ) ) );
		assertEquals( "find_mvc_2", map.getHomeMethodMapping( home, new MethodDescriptor( home, find1 ) ) );
		assertEquals( "find_mvc_3", map.getHomeMethodMapping( home, new MethodDescriptor( home, find2 ) ) );
		assertEquals( "mvc_4", map.getComponentMethodMapping( comp, new MethodDescriptor( comp, c.getMethod( "getCustomer", null ) ) ) );
		// Repeated lookups return the number first given and do not move the counter.
		assertEquals( "find_mvc_2", map.getHomeMethodMapping( home, new MethodDescriptor( home, find1 ) ) );
		assertEquals( new Integer( 1 ), map.getCreateMethodIndex( home, new MethodDescriptor( home, create ) ) );

		assertEquals( new HashSet( Arrays.asList( new String[] { "find_mvc_2", "find_mvc_3" } ) ), map.getMappedMethod( home, "findByCustomer" ) );
		assertEquals( Collections.singleton( "mvc_4" ), map.getMappedMethod( comp, "getCustomer" ) );
		// A name that was never mapped comes back as itself, in a list rather than a set.
		assertEquals( Collections.singletonList( "findByPrimaryKey" ), map.getMappedMethod( home, "findByPrimaryKey" ) );
	}
}
