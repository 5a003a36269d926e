package com.belnetia.pm.errors;

import java.util.HashMap;

/**
 * Hands out the Reporting interface and keeps context values (such as
 * "query_text") per thread, as JarInterfaceFactory keeps the parser's
 * interfaces. The default Reporting prints what it is given.
 */
public class ReportingFactory
{
	private static Reporting reporting = new Reporting()
	{
		public void reportError( String message )
		{
			System.err.println( "Error: " + message );
		}

		public void reportInformation( String message )
		{
			System.err.println( message );
		}

		public void reportException( Exception e )
		{
			e.printStackTrace();
		}
	};

	private static ThreadLocal context = new ThreadLocal()
	{
		protected Object initialValue()
		{
			return new HashMap();
		}
	};

	public static Reporting getReportingInterface()
	{
		return reporting;
	}

	public static void setContext( String key, String value )
	{
		((HashMap) context.get()).put( key, value );
	}

	/**
	 * Returns null for a key never set on this thread.
	 */
	public static String getContext( String key )
	{
		return (String) ((HashMap) context.get()).get( key );
	}
}
