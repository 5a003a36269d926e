package com.belnetia.pm.bean_behavior;

import java.math.BigInteger;
import java.util.HashSet;

import junit.framework.TestCase;

/**
 * UUIDGen: each identifier has 2 hex digits per byte asked for, and two in a row differ.
 */
public class TestUUIDGen extends TestCase
{
	public void testWidthsAndUniqueness()
	{
		// timestamp, ip address, system hash, class start time, counter bytes
		int[][] counts = { { 4, 4, 4, 2, 2 }, { 6, 16, 4, 8, 1 }, { 0, 0, 0, 0, 3 } };
		for ( int iter = 0; iter < counts.length; iter++ )
		{
			int[] c = counts[iter];
			UUIDGen gen = new UUIDGen( c[0], c[1], c[2], c[3], c[4] );
			int width = 2 * ( c[0] + c[1] + c[2] + c[3] + c[4] );
			String first = gen.getUUIDString();
			String second = gen.getUUIDString();
			assertEquals( width, first.length() );
			assertEquals( width, second.length() );
			assertTrue( first.matches( "[0-9a-f]*" ) );
			assertFalse( first.equals( second ) );
			// the plain hex form as a number: same stem, counter moved on to 3
			BigInteger big = gen.getUUIDBigInt();
			assertTrue( big.signum() >= 0 );
			String third = String.format( "%0" + width + "x", big );
			int stem = 2 * ( c[1] + c[2] + c[3] );
			assertEquals( first.substring( 0, stem ), third.substring( 0, stem ) );
			assertTrue( third.endsWith( String.format( "%0" + 2 * c[4] + "x", 3 ) ) );
		}
		// a counter byte alone gives 256 identifiers before one repeats
		UUIDGen counterOnly = new UUIDGen( 0, 0, 0, 0, 1 );
		HashSet seen = new HashSet();
		for ( int iter = 0; iter < 256; iter++ )
			assertTrue( seen.add( counterOnly.getUUIDString() ) );
	}
}
