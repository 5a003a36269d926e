// Stands in for the EJB container and generated bean code running the finder and
// select queries on a fresh sample jar with the data of RuntimeJobs.create and
// RelationshipJobs.add: Orders 1-3 (Order 3 without LineItems), LineItems 10-12 of Order 1 and 13
// of Order 2, LineItem 10 - Widget, 12 - Gadget. Each finder or select prints its SQL and result.
package com.belnetia.pm.example;

import com.belnetia.pm.bean_behavior.BehaviorMetaData;
import com.belnetia.pm.bean_behavior.ExecutionContext;
import com.belnetia.pm.bean_behavior.Strategy;
import com.belnetia.pm.relationships.RelationshipMetaData;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import javax.ejb.FinderException;

public class QueryJobs
{
	static final Class[] NONE = new Class[ 0 ];
	static final Class[] STRING = { String.class };
	static final Class[] INTEGER = { Integer.class };
	static final Class[] LOCAL = { SampleRelationshipMetaData.Local.class };
	static final String PAGE = "SELECT OBJECT(l) FROM LineItemBean l ORDER BY l.lineItemNumber";

	public static void run( SampleJar jar ) throws Exception
	{
		RuntimeJobs.create( jar );
		RelationshipJobs.add( jar );
		SampleQueryMetaData query = new SampleQueryMetaData( jar );
		RuntimeJobs.step( "finders by a String parameter" );
		select( jar, query, "SELECT OBJECT(o) FROM OrderBean o WHERE o.custName = ?1", STRING, new Object[] { "Customer 2" } );
		select( jar, query, "SELECT OBJECT(o) FROM OrderBean o WHERE o.custName = ?1", STRING, new Object[] { "Nobody" } );
		RuntimeJobs.step( "over the relationships; an entity parameter" );
		select( jar, query, "SELECT OBJECT(l) FROM OrderBean o, IN(o.orderLineItems) l WHERE o.orderNumber = ?1", INTEGER,
			new Object[] { new Integer( 1 ) } );
		byEntity( jar, query, "SELECT OBJECT(l) FROM LineItemBean l WHERE l.lineItemProduct = ?1", SampleSqlMetadata.PRODUCT, "Widget" );
		RuntimeJobs.step( "MEMBER OF, IS EMPTY, LIKE, BETWEEN, IN, a function, ORDER BY ... DESC" );
		byEntity( jar, query, "SELECT OBJECT(o) FROM OrderBean o WHERE ?1 MEMBER OF o.orderLineItems", SampleSqlMetadata.LINE_ITEM,
			new Integer( 13 ) );
		select( jar, query, "SELECT OBJECT(o) FROM OrderBean o WHERE o.orderLineItems IS EMPTY", NONE, new Object[ 0 ] );
		select( jar, query, "SELECT OBJECT(o) FROM OrderBean o WHERE o.custName LIKE '%3'", NONE, new Object[ 0 ] );
		select( jar, query, "SELECT OBJECT(l) FROM LineItemBean l WHERE l.quantity BETWEEN 2 AND 5", NONE, new Object[ 0 ] );
		select( jar, query, "SELECT OBJECT(o) FROM OrderBean o WHERE o.custName IN ('Customer 1', 'Customer 3')", NONE, new Object[ 0 ] );
		select( jar, query, "SELECT OBJECT(o) FROM OrderBean o WHERE UCASE(o.custName) = 'CUSTOMER 2'", NONE, new Object[ 0 ] );
		select( jar, query, "SELECT OBJECT(l) FROM LineItemBean l ORDER BY l.quantity DESC", NONE, new Object[ 0 ] );
		RuntimeJobs.step( "a value select, DISTINCT, COUNT" );
		select( jar, query, "SELECT o.custName FROM OrderBean o WHERE o.orderNumber < ?1", INTEGER, new Object[] { new Integer( 3 ) } );
		select( jar, query, "SELECT DISTINCT OBJECT(o) FROM OrderBean o, IN(o.orderLineItems) l WHERE l.quantity > 1", NONE, new Object[ 0 ] );
		select( jar, query, "SELECT COUNT(o) FROM OrderBean o", NONE, new Object[ 0 ] );
		RuntimeJobs.step( "orderDate after a date literal (milliseconds of 2026-12-01)" );
		select( jar, query, afterDate( "2026-12-01" ), NONE, new Object[ 0 ] );
		RuntimeJobs.step( "paging: LineItems 2-3 with strategies 1 (scrollable cursor), 2 and 3 (limit clauses), 4 (iteration)" );
		for ( int strategy = 1; strategy <= 4; strategy++ )
			page( jar, query, strategy );
		RuntimeJobs.step( "a new Order 4 found by a finder in the same transaction (flushed first), rolled back" );
		flushFirst( jar, query );
		RuntimeJobs.step( "a syntax error" );
		syntaxError( jar, query );
		RuntimeJobs.step( "single-object finders of generated code read by Strategy.findObject (local, key, remote; none; two)" );
		findOne( jar, query, "Customer 2", Strategy.LOCAL );
		findOne( jar, query, "Customer 2", Strategy.KEY );
		findOne( jar, query, "Customer 2", Strategy.REMOTE );
		findOne( jar, query, "Nobody", Strategy.LOCAL );
		findOne( jar, query, "Customer%", Strategy.LOCAL );
		RuntimeJobs.step( "a page (custNames 2-3) of a select of generated code positioned by Strategy.doIncrement, strategies 1 and 4" );
		valuePage( jar, 1 );
		valuePage( jar, 4 );
	}

	static String afterDate( String date )
	{
		return "SELECT OBJECT(o) FROM OrderBean o WHERE o.orderDate > " + Date.valueOf( date ).getTime();
	}

	/**
	 * The finder or select in a transaction of its own; prints and returns its result.
	 */
	public static Collection select( SampleJar jar, SampleQueryMetaData query, String ejbQl, Class[] types, Object[] params )
		throws Exception
	{
		return select( jar, query, ejbQl, types, params, null );
	}

	static Collection select( SampleJar jar, SampleQueryMetaData query, String ejbQl, Class[] types, Object[] params,
		ExecutionContext context ) throws Exception
	{
		// A container would apply the finder's transaction attribute and could join a caller's
		// transaction; this stub always begins a new transaction on the TransactionManager and
		// commits it in the finally block, even when the query throws a FinderException.
		jar.tm.begin();
		try
		{
			return query( query, ejbQl, types, params, context );
		}
		finally
		{
			jar.tm.commit();
		}
	}

	static Collection query( SampleQueryMetaData query, String ejbQl, Class[] types, Object[] params, ExecutionContext context )
		throws FinderException
	{
		System.out.println( " " + ejbQl + ( params.length == 0 ? "" : " with " + Arrays.asList( params ) ) );
		Collection result = query.select( ejbQl, types, params, context );
		System.out.println( "  -> " + result );
		return result;
	}

	/**
	 * The finder with the local object of the entity of that key as its parameter.
	 */
	public static Collection byEntity( SampleJar jar, SampleQueryMetaData query, String ejbQl, Integer entity, Object key )
		throws Exception
	{
		jar.tm.begin();
		try
		{
			Object local = jar.relationships.getUserObject( null, jar.find( entity, key ) );
			return query( query, ejbQl, LOCAL, new Object[] { local }, null );
		}
		finally
		{
			jar.tm.commit();
		}
	}

	public static Collection page( SampleJar jar, SampleQueryMetaData query, int strategy ) throws Exception
	{
		System.out.println( " strategy " + strategy + ":" );
		return select( jar, query, PAGE, NONE, new Object[ 0 ], new ExecutionContext( 2, 2, strategy ) );
	}

	/**
	 * Order 4 created (insert at transaction end), then found by custName; returns the result.
	 */
	public static Collection flushFirst( SampleJar jar, SampleQueryMetaData query ) throws Exception
	{
		jar.tm.begin();
		try
		{
			jar.behavior.setInsertBehavior( SampleSqlMetadata.ORDER, BehaviorMetaData.INSERT_AT_TRANSACTION_END );
			jar.create( SampleSqlMetadata.ORDER, new Object[] { new Integer( 4 ), "Customer 4", Date.valueOf( "2026-12-04" ) } );
			return query( query, "SELECT OBJECT(o) FROM OrderBean o WHERE o.custName = ?1", STRING, new Object[] { "Customer 4" }, null );
		}
		finally
		{
			jar.tm.rollback();
		}
	}

	/**
	 * A single-object finder whose SQL the deploy tool wrote (the Order whose custName is like
	 * the pattern), its row read by Strategy.findObject; prints and returns the result or the
	 * FinderException.
	 */
	public static Object findOne( SampleJar jar, SampleQueryMetaData query, String pattern, int returnType ) throws Exception
	{
		String sql = "select order_number, cust_name, order_date, lock_version from orders where cust_name like ?";
		jar.tm.begin();
		try
		{
			jar.behavior.logSqlStatement( sql );
			PreparedStatement statement = jar.getTransactionalConnection().prepareStatement( sql );
			statement.setString( 1, pattern );
			Object found = Strategy.findObject( jar.getTransaction(), jar.transactionData, returnType, statement.executeQuery(), "Order",
				jar.sql, jar.sql, jar.relationships, jar.behavior, jar.sql, query.getFaultGroup( SampleSqlMetadata.ORDER, "mvcFG_all" ),
				jar.storage, new LinkedList(), RelationshipMetaData.DEFAULT_USER_OBJECT );
			System.out.println( "  " + pattern + " -> " + ( returnType == Strategy.KEY ? "key " : "" ) + found );
			return found;
		}
		catch ( FinderException e )
		{
			System.out.println( "  " + pattern + " -> " + e );
			return e;
		}
		finally
		{
			jar.tm.commit();
		}
	}

	/**
	 * Rows 2-3 of a value select of generated code, positioned by Strategy.doIncrement.
	 */
	public static List valuePage( SampleJar jar, int strategy ) throws Exception
	{
		String sql = "select cust_name from orders order by order_number";
		jar.tm.begin();
		try
		{
			jar.behavior.logSqlStatement( sql );
			ResultSet rs = jar.getTransactionalConnection().prepareStatement( sql, ResultSet.TYPE_SCROLL_INSENSITIVE,
				ResultSet.CONCUR_READ_ONLY ).executeQuery();
			List values = new LinkedList();
			for ( int size = Strategy.doIncrement( new ExecutionContext( 2, 2, strategy ), rs ); size > 0 && rs.next(); size-- )
				values.add( rs.getString( 1 ) );
			System.out.println( "  strategy " + strategy + " -> " + values );
			return values;
		}
		finally
		{
			jar.tm.commit();
		}
	}

	/**
	 * Returns the FinderException of a query with a syntax error.
	 */
	public static FinderException syntaxError( SampleJar jar, SampleQueryMetaData query ) throws Exception
	{
		try
		{
			select( jar, query, "SELECT OBJECT(o) FROM OrderBean o WHERE o.custName = = ?1", STRING, new Object[] { "Customer 1" } );
			return null;
		}
		catch ( FinderException e )
		{
			System.out.println( "  -> " + e );
			return e;
		}
	}
}
