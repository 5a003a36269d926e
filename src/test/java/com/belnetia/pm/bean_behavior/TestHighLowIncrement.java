/*
 * Checks a high-low key generator against the stored sequence value. Each setUp binds the names
 * that the generators look up, and the test interleaves generator calls with reads of the stored
 * value to show how chunks are reserved. A second test covers a data source name that is not
 * bound.
 */
package com.belnetia.pm.bean_behavior;

import javax.ejb.EJBException;
import javax.naming.Context;
import javax.naming.NamingException;

import junit.framework.TestCase;

import com.belnetia.pm.example.NamingJobs;

/**
 * HighLowIncrement through the example's JNDI: generators of the "order" sequence (chunks of 5)
 * over an emptied H2 sequence table.
 */
public class TestHighLowIncrement extends TestCase
{
	private Context ctx;

	protected void setUp() throws Exception
	{
		ctx = NamingJobs.bindNames();
	}

	public void testChunksAndTwoGenerators() throws Exception
	{
		HighLowIncrement a = NamingJobs.generator( NamingJobs.DATA_SOURCE );
		HighLowIncrement b = NamingJobs.generator( NamingJobs.DATA_SOURCE );
		// Neither generator has reserved anything yet.
		assertEquals( -1, NamingJobs.storedValue( ctx ) );
		for ( long v = 1; v <= 6; v++ )
			assertEquals( v, a.getNextValue() );
		// The sixth value started a second chunk of a's, so the stored value is now that chunk's
		// top.
		assertEquals( 10, NamingJobs.storedValue( ctx ) );
		// b reserves its own chunk above a's (11 to 15), while a goes on with 7 to 10.
		assertEquals( 11, b.getNextValue() );
		assertEquals( 15, NamingJobs.storedValue( ctx ) );
		for ( long v = 7; v <= 10; v++ )
			assertEquals( v, a.getNextValue() );
		// a's chunk ends at 10, so it reserves the next free chunk, 16 to 20, skipping b's.
		assertEquals( 16, a.getNextValue() );
		assertEquals( 12, b.getNextValue() );
		assertEquals( 20, NamingJobs.storedValue( ctx ) );
	}

	public void testUnboundDataSource()
	{
		try
		{
			NamingJobs.generator( "jdbc/unbound" ).getNextValue();
			fail();
		}
		catch ( EJBException e )
		{
			// The lookup failure arrives wrapped in an EJBException rather than thrown as a
			// NamingException.
			assertTrue( e.getCausedByException() instanceof NamingException );
		}
	}
}
