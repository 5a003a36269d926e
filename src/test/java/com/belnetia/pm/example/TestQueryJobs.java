/*
 * Runs EJB QL through QueryJobs against a sample database that setUp builds anew for each test.
 * The tests cover finders and selects, single-object finds, entity parameters, MEMBER OF and IS
 * EMPTY with and without subqueries, LIKE with ESCAPE, paging, flushing before a query, and syntax
 * errors. Results are turned into sorted strings so they compare without depending on row order.
 */
package com.belnetia.pm.example;

import com.belnetia.pm.bean_behavior.Strategy;
import com.belnetia.pm.model.Model;

import java.util.Arrays;
import java.util.Collection;

import javax.ejb.FinderException;
import javax.ejb.ObjectNotFoundException;

import junit.framework.TestCase;

/**
 * The query jobs of QueryJobs on a fresh sample database (after RuntimeJobs.create and
 * RelationshipJobs.add: Orders 1-3, LineItems 10-12 of Order 1 and 13 of Order 2, 10 - Widget).
 */
public class TestQueryJobs extends TestCase
{
	private SampleJar jar;
	private SampleQueryMetaData query;

	protected void setUp() throws Exception
	{
		jar = new SampleJar();
		RuntimeJobs.create( jar );
		RelationshipJobs.add( jar );
		query = new SampleQueryMetaData( jar );
	}

	protected void tearDown() throws Exception
	{
		// Rolls back only when a transaction is still open, so a test that stopped between begin
		// and commit does not end with its transaction running.
		if ( jar.tm.getTransaction() != null )
			jar.tm.rollback();
	}

	/**
	 * Turns each result into its string form and sorts the strings, since the query gives no
	 * order; for example, LineItems 12, 10, 11 become [LineItemBean#10, LineItemBean#11,
	 * LineItemBean#12].
	 */
	private String select( String ejbQl, Class[] types, Object[] params ) throws Exception
	{
		Object[] found = QueryJobs.select( jar, query, ejbQl, types, params ).toArray();
		for ( int iter = 0; iter < found.length; iter++ )
			found[ iter ] = String.valueOf( found[ iter ] );
		Arrays.sort( found );
		return Arrays.asList( found ).toString();
	}

	public void testFindersAndSelectsRunTheirSql() throws Exception
	{
		assertEquals( "[LineItemBean#10, LineItemBean#11, LineItemBean#12]", select(
			"SELECT OBJECT(l) FROM OrderBean o, IN(o.orderLineItems) l WHERE o.orderNumber = ?1", QueryJobs.INTEGER, new Object[] { new Integer( 1 ) } ) );
		assertEquals( "[Customer 1, Customer 2]",
			select( "SELECT o.custName FROM OrderBean o WHERE o.orderNumber < ?1", QueryJobs.INTEGER, new Object[] { new Integer( 3 ) } ) );
		// COUNT gives a single value: the three Orders that were set up.
		assertEquals( "[3]", select( "SELECT COUNT(o) FROM OrderBean o", QueryJobs.NONE, new Object[ 0 ] ) );
		assertEquals( "[OrderBean#2, OrderBean#3]", select( QueryJobs.afterDate( "2026-12-01" ), QueryJobs.NONE, new Object[ 0 ] ) );
	}

	public void testFindObjectBuildsOneEntity() throws Exception
	{
		// Only Order 2 has the name Customer 2, and it loads with lock version 0 because nothing
		// has updated it.
		Model order = ( (SampleRelationshipMetaData.Local)QueryJobs.findOne( jar, query, "Customer 2", Strategy.LOCAL ) ).model;
		assertEquals( "Customer 2 0", order.getValue( SampleSqlMetadata.CUST_NAME ) + " " + order.getLockValue() );
		assertEquals( new Integer( 2 ), QueryJobs.findOne( jar, query, "Customer 2", Strategy.KEY ) );
		// No match comes back as ObjectNotFoundException. More than one match ('Customer%' fits
		// every Order) comes back as a plain FinderException.
		assertTrue( QueryJobs.findOne( jar, query, "Nobody", Strategy.LOCAL ) instanceof ObjectNotFoundException );
		Object two = QueryJobs.findOne( jar, query, "Customer%", Strategy.LOCAL );
		assertTrue( two instanceof FinderException && !( two instanceof ObjectNotFoundException ) );
	}

	public void testEntityParameterBindsItsKey() throws Exception
	{
		// The Product Widget is passed as an entity and bound through its key; only LineItem 10
		// refers to it.
		Collection found = QueryJobs.byEntity( jar, query, "SELECT OBJECT(l) FROM LineItemBean l WHERE l.lineItemProduct = ?1",
			SampleSqlMetadata.PRODUCT, "Widget" );
		assertEquals( "[LineItemBean#10]", found.toString() );
	}

	public void testMemberOfAndIsEmptyWithAndWithoutSubqueries() throws Exception
	{
		String ejbQl = "SELECT OBJECT(o) FROM OrderBean o WHERE ?1 MEMBER OF o.orderLineItems";
		String empty = "SELECT OBJECT(o) FROM OrderBean o WHERE o.orderLineItems IS EMPTY";
		// LineItem 13 belongs only to Order 2, and Order 3 has no LineItems, so Order 3 alone is
		// empty.
		assertEquals( "[OrderBean#2]", QueryJobs.byEntity( jar, query, ejbQl, SampleSqlMetadata.LINE_ITEM, new Integer( 13 ) ).toString() );
		assertEquals( "[OrderBean#3]", select( empty, QueryJobs.NONE, new Object[ 0 ] ) );
		// With subqueries turned off, the same two queries must still give the same Orders.
		query.useSubqueries = false;
		assertEquals( "[OrderBean#2]", QueryJobs.byEntity( jar, query, ejbQl, SampleSqlMetadata.LINE_ITEM, new Integer( 13 ) ).toString() );
		// the left-joined LineItem's foreign key is null where an Order has none
		assertEquals( "[OrderBean#3]", select( empty, QueryJobs.NONE, new Object[ 0 ] ) );
	}

	public void testLikeEscapeStaysWithItsPattern() throws Exception
	{
		// Order 2's name has no '_', so the LIKE adds no rows and only orderNumber <> 2 selects,
		// giving Orders 1 and 3; this holds only if ESCAPE stays bound to its pattern.
		assertEquals( "[OrderBean#1, OrderBean#3]", select(
			"SELECT OBJECT(o) FROM OrderBean o WHERE o.custName LIKE '%!_%' ESCAPE '!' OR o.orderNumber <> 2", QueryJobs.NONE, new Object[ 0 ] ) );
	}

	public void testEachPagingStrategyGivesTheSamePage() throws Exception
	{
		// Each of the four strategies must give the same two LineItems, 11 and 12.
		for ( int strategy = 1; strategy <= 4; strategy++ )
			assertEquals( "strategy " + strategy, "[LineItemBean#11, LineItemBean#12]", QueryJobs.page( jar, query, strategy ).toString() );
		// Strategies 1 and 4 both skip Customer 1 in the value page.
		assertEquals( "[Customer 2, Customer 3]", QueryJobs.valuePage( jar, 1 ).toString() );
		assertEquals( "[Customer 2, Customer 3]", QueryJobs.valuePage( jar, 4 ).toString() );
	}

	public void testChangesAreFlushedBeforeTheQuery() throws Exception
	{
		// Order 4 is not in the sample data, so it is found only if the pending change was written
		// out before the select ran.
		assertEquals( "[OrderBean#4]", QueryJobs.flushFirst( jar, query ).toString() );
	}

	public void testSyntaxErrorEndsInFinderExceptionWithItsPosition() throws Exception
	{
		// The message carries the position where parsing stopped, here 53.
		assertTrue( QueryJobs.syntaxError( jar, query ).getMessage().startsWith( "Syntax error in query at: 53;" ) );
	}
}
