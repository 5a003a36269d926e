// Stands in for the per-bean code that asks for generated keys: runs UUIDGen
// with several byte counts and prints each identifier with its width.
package com.belnetia.pm.example;

import com.belnetia.pm.bean_behavior.UUIDGen;

public class UuidJob
{
	public static void run()
	{
		// timestamp, ip address, system hash, class start time, counter bytes
		int[][] counts = { { 4, 4, 4, 2, 2 }, { 6, 16, 4, 8, 1 }, { 0, 0, 0, 0, 3 } };
		for ( int iter = 0; iter < counts.length; iter++ )
		{
			int[] c = counts[iter];
			UUIDGen gen = new UUIDGen( c[0], c[1], c[2], c[3], c[4] );
			String first = gen.getUUIDString();
			String second = gen.getUUIDString();
			System.out.println( "UUIDGen: " + 2 * ( c[0] + c[1] + c[2] + c[3] + c[4] )
				+ " digits asked: " + first + " (" + first.length() + "), " + second + " ("
				+ second.length() + "), as BigInteger " + gen.getUUIDBigInt() );
		}
	}
}
