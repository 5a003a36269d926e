/*
 * Exercises MVCInitialContext, reached through EmulationContextFactory, over the names NamingJobs
 * binds. A name with a registered InterfaceFactory yields the factory's object, a name without one
 * yields the bound object, and an unbound name raises NamingException. MVCLightweightHomeFactory
 * must build a home from a factory class name and reject a missing class or an unsuitable one such
 * as java.lang.String with EJBException.
 */
package com.belnetia.pm.user;

import javax.ejb.EJBException;
import javax.naming.NamingException;

import junit.framework.TestCase;

import org.h2.jdbcx.JdbcDataSource;

import com.belnetia.pm.emulation.util.EmulationContextFactory;
import com.belnetia.pm.example.NamingJobs;
import com.belnetia.pm.example.SampleLightweightHomeFactory;
import com.belnetia.pm.example.SampleLocalHome;

/**
 * MVCInitialContext through the example's JNDI: NamingJobs binds OrderBean's home object with an
 * InterfaceFactory registered for it, and the DataSource with none.
 */
public class TestMVCInitialContext extends TestCase
{
	protected void setUp() throws Exception
	{
		// rebind replaces earlier bindings, so binding before every test repeats cleanly.
		NamingJobs.bindNames();
	}

	public void testLookupWithAndWithoutFactory() throws Exception
	{
		javax.naming.Context mvc = new EmulationContextFactory().getInitialContext();
		// The bound value is the text OrderBean; the lookup returns the SampleLocalHome the
		// factory built from it.
		assertEquals( "local home of OrderBean", mvc.lookup( NamingJobs.ORDER_HOME ).toString() );
		assertTrue( mvc.lookup( NamingJobs.DATA_SOURCE ) instanceof JdbcDataSource );
	}

	public void testUnboundName() throws Exception
	{
		try
		{
			new MVCInitialContext().lookup( "local/NoSuchHome" );
			fail();
		}
		catch ( NamingException expected )
		{
		}
	}

	public void testLightweightHome() throws Exception
	{
		MVCLightweightHomeFactory homes = new MVCLightweightHomeFactory( SampleLightweightHomeFactory.class.getName() );
		assertTrue( homes.lookup( "OrderHome" ) instanceof SampleLocalHome );
	}

	public void testBadFactoryClass()
	{
		String[] names = { "com.belnetia.pm.example.NoSuchFactory", "java.lang.String" };
		for ( int i = 0; i < names.length; i++ )
		{
			try
			{
				new MVCLightweightHomeFactory( names[i] );
				fail( names[i] );
			}
			catch ( EJBException expected )
			{
			}
		}
	}
}
