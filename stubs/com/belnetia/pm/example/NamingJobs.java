// Stands in for the container's naming service (simple-jndi in memory, H2 behind the DataSource)
// and for the per-bean code and deploy tool that call the key generator, the JNDI/emulation layer
// and the method mapping: runs each and prints its results.
package com.belnetia.pm.example;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.TreeSet;

import javax.ejb.EJBException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.h2.jdbcx.JdbcDataSource;

import com.belnetia.pm.bean_behavior.HighLowIncrement;
import com.belnetia.pm.emulation.util.ContextManager;
import com.belnetia.pm.emulation.util.EmulationContextFactory;
import com.belnetia.pm.emulation.util.InterfaceFactory;
import com.belnetia.pm.emulation.util.MethodDescriptor;
import com.belnetia.pm.emulation.util.MethodMap;
import com.belnetia.pm.user.MVCLightweightHomeFactory;

public class NamingJobs
{
	public static final String DATA_SOURCE = "jdbc/keys";
	public static final String ORDER_HOME = "local/OrderHome";

	/**
	 * One simple-jndi namespace for every InitialContext of the JVM. Binds an H2 DataSource over
	 * sequence.sql's table (emptied) and, under ORDER_HOME, the container's object for OrderBean's
	 * local home (its ejb-name) with an InterfaceFactory that builds the home from it.
	 */
	public static Context bindNames() throws Exception
	{
		System.setProperty( Context.INITIAL_CONTEXT_FACTORY, "org.osjava.sj.MemoryContextFactory" );
		System.setProperty( "org.osjava.sj.jndi.shared", "true" );
		JdbcDataSource ds = new JdbcDataSource();
		ds.setURL( "jdbc:h2:mem:keys;DB_CLOSE_DELAY=-1" );
		try ( Connection con = ds.getConnection(); Statement st = con.createStatement() )
		{
			st.execute( "runscript from 'classpath:/com/belnetia/pm/example/sequence.sql'" );
			st.execute( "delete from mvc_sequence" );
		}
		Context ctx = new InitialContext();
		ctx.rebind( DATA_SOURCE, ds );
		// A container binds its own home object under a local home's name; this stub binds only
		// the ejb-name string, and the InterfaceFactory registered next is what builds a
		// SampleLocalHome from that string.
		ctx.rebind( ORDER_HOME, "OrderBean" );
		ContextManager.registerFactory( ORDER_HOME, new InterfaceFactory()
		{
			public Object getObject( String name, Object containerObject )
			{
				return new SampleLocalHome( (String)containerObject );
			}
		} );
		return ctx;
	}

	/** A generator of the "order" sequence, chunks of 5, in sequence.sql's table. */
	public static HighLowIncrement generator( String dataSource )
	{
		return new HighLowIncrement( dataSource, "order", 5, 2, "mvc_sequence", "seq_name", "seq_value" );
	}

	/** The value stored in the "order" row, or -1 while there is no row. */
	public static long storedValue( Context ctx ) throws Exception
	{
		try ( Connection con = ( (javax.sql.DataSource)ctx.lookup( DATA_SOURCE ) ).getConnection();
			Statement st = con.createStatement();
			ResultSet rs = st.executeQuery( "select seq_value from mvc_sequence where seq_name='order'" ) )
		{
			return rs.next() ? rs.getLong( 1 ) : -1;
		}
	}

	public static void run() throws Exception
	{
		Context ctx = bindNames();

		System.out.println( "-- HighLowIncrement, sequence 'order' in chunks of 5, DataSource " + DATA_SOURCE );
		System.out.println( "row before: " + storedValue( ctx ) );
		HighLowIncrement a = generator( DATA_SOURCE );
		HighLowIncrement b = generator( DATA_SOURCE );
		HashSet seen = new HashSet();
		int[] turns = { 7, 3, 4 };
		for ( int t = 0; t < turns.length; t++ )
		{
			HighLowIncrement gen = t == 1 ? b : a;
			StringBuffer values = new StringBuffer();
			for ( int i = 0; i < turns[t]; i++ )
			{
				long v = gen.getNextValue();
				seen.add( new Long( v ) );
				values.append( ' ' ).append( v );
			}
			System.out.println( "generator " + ( t == 1 ? "b" : "a" ) + ":" + values + "   row now " + storedValue( ctx ) );
		}
		System.out.println( "14 values handed out, " + seen.size() + " distinct" );
		try
		{
			generator( "jdbc/unbound" ).getNextValue();
		}
		catch ( EJBException e )
		{
			System.out.println( "DataSource jdbc/unbound: EJBException (" + e.getCausedByException() + ")" );
		}

		System.out.println( "-- MVCInitialContext through EmulationContextFactory, ContextManager, MVCLightweightHomeFactory" );
		Context mvc = new EmulationContextFactory().getInitialContext();
		System.out.println( ORDER_HOME + " (factory registered): bound '" + ctx.lookup( ORDER_HOME )
			+ "', lookup gives " + mvc.lookup( ORDER_HOME ).getClass().getSimpleName() + " '" + mvc.lookup( ORDER_HOME ) + "'" );
		System.out.println( DATA_SOURCE + " (no factory): lookup gives the bound " + mvc.lookup( DATA_SOURCE ).getClass().getName() );
		try
		{
			mvc.lookup( "local/NoSuchHome" );
		}
		catch ( NamingException ne )
		{
			System.out.println( "local/NoSuchHome: " + ne.getClass().getName() );
		}
		MVCLightweightHomeFactory homes = new MVCLightweightHomeFactory( SampleLightweightHomeFactory.class.getName() );
		System.out.println( "MVCLightweightHomeFactory(SampleLightweightHomeFactory).lookup(\"OrderHome\"): " + homes.lookup( "OrderHome" ) );
		try
		{
			new MVCLightweightHomeFactory( "com.belnetia.pm.example.NoSuchFactory" );
		}
		catch ( EJBException e )
		{
			System.out.println( "MVCLightweightHomeFactory(NoSuchFactory): EJBException (" + e.getCausedByException() + ")" );
		}

		System.out.println( "-- MethodMap for OrderBean's local home and local interface" );
		MethodMap map = new MethodMap();
		String home = SampleLocalHome.OrderLocalHome.class.getName();
		String comp = SampleLocalHome.OrderLocal.class.getName();
		Method[] methods = sorted( SampleLocalHome.OrderLocalHome.class );
		for ( int i = 0; i < methods.length; i++ )
		{
			MethodDescriptor d = new MethodDescriptor( home, methods[i] );
			if ( methods[i].getName().startsWith( "create" ) )
				System.out.println( "home " + signature( methods[i] ) + " -> create index " + map.getCreateMethodIndex( home, d ) );
			else
				System.out.println( "home " + signature( methods[i] ) + " -> " + map.getHomeMethodMapping( home, d ) );
		}
		methods = sorted( SampleLocalHome.OrderLocal.class );
		for ( int i = 0; i < methods.length; i++ )
			System.out.println( "component " + signature( methods[i] ) + " -> "
				+ map.getComponentMethodMapping( comp, new MethodDescriptor( comp, methods[i] ) ) );
		System.out.println( "create(Integer) again -> create index "
			+ map.getCreateMethodIndex( home, new MethodDescriptor( home, SampleLocalHome.OrderLocalHome.class.getMethod( "create", new Class[] { Integer.class } ) ) ) );
		String[][] asked = { { home, "findByCustomer" }, { home, "findByPrimaryKey" }, { home, "create" }, { comp, "getCustomer" } };
		for ( int i = 0; i < asked.length; i++ )
			System.out.println( "getMappedMethod(" + asked[i][1] + ") -> " + new TreeSet( map.getMappedMethod( asked[i][0], asked[i][1] ) ) );
	}

	private static Method[] sorted( Class c )
	{
		Method[] methods = c.getDeclaredMethods();
		Arrays.sort( methods, Comparator.comparing( NamingJobs::signature ) );
		return methods;
	}

	private static String signature( Method m )
	{
		StringBuffer s = new StringBuffer( m.getName() ).append( '(' );
		Class[] params = m.getParameterTypes();
		for ( int i = 0; i < params.length; i++ )
			s.append( i > 0 ? "," : "" ).append( params[i].getSimpleName() );
		return s.append( ')' ).toString();
	}
}
