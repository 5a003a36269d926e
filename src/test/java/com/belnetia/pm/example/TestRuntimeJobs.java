/*
 * Runs the entity jobs of RuntimeJobs on a sample database that setUp builds for each test. The
 * tests cover inserts, lazy loading, lock versions, lock types, rollback strategies, read locks,
 * removal, rollback, caching and rollback-only transactions. Outcomes are checked in the orders
 * and lineitem tables, and tearDown rolls back any transaction a test leaves open.
 */
package com.belnetia.pm.example;

import com.belnetia.pm.model.Model;

import java.sql.Date;
import java.util.Arrays;

import javax.ejb.EJBException;
import javax.transaction.RollbackException;

import junit.framework.TestCase;

/**
 * The entity jobs of RuntimeJobs on a fresh sample database, checked against the rows in H2.
 */
public class TestRuntimeJobs extends TestCase
{
	private SampleJar jar;

	protected void setUp() throws Exception
	{
		jar = new SampleJar();
		RuntimeJobs.create( jar );
	}

	protected void tearDown() throws Exception
	{
		if ( jar.tm.getTransaction() != null )
			jar.tm.rollback();
	}

	private String rows( String query ) throws Exception
	{
		return jar.rows( query ).toString();
	}

	public void testCreateWithEachInsertBehaviour() throws Exception
	{
		// Each new Order starts at lock_version 0.
		assertEquals( "[order_number=1, lock_version=0, order_number=2, lock_version=0, order_number=3, lock_version=0]",
			rows( "select order_number, lock_version from orders order by 1" ) );
		assertEquals( "[lineitem_number=10, quantity=5, lineitem_number=11, quantity=7]",
			rows( "select lineitem_number, quantity from lineitem order by 1" ) );
	}

	public void testLoadAndLazyProperty() throws Exception
	{
		jar.tm.begin();
		Model order = jar.find( SampleSqlMetadata.ORDER, new Integer( 2 ) );
		// find leaves the order date unloaded; reading it through the jar loads it on demand.
		assertFalse( order.isLoaded( SampleSqlMetadata.ORDER_DATE ) );
		assertEquals( Date.valueOf( "2026-12-02" ), jar.get( order, SampleSqlMetadata.ORDER_DATE ) );
		jar.tm.rollback();
	}

	public void testUpdateMovesLockAndStaleUpdateFails() throws Exception
	{
		// The first update commits and raises the lock version to 1; the job's later stale update
		// fails at commit with a RollbackException.
		assertTrue( RuntimeJobs.updateAndLock( jar, 1 ) instanceof RollbackException );
		assertEquals( "[cust_name=Customer 1 (renamed), lock_version=1]",
			rows( "select cust_name, lock_version from orders where order_number=1" ) );
	}

	public void testStaleUpdateFailsWithLockTypesOneAndTwo() throws Exception
	{
		Exception[] failures = RuntimeJobs.lockTypes( jar );
		assertTrue( failures[ 0 ] instanceof RollbackException );
		assertTrue( failures[ 1 ] instanceof RollbackException );
		// With lock types one and two the stale write loses, and the rename that committed first
		// stays.
		assertEquals( "[cust_name=Customer 2 (renamed)]", rows( "select cust_name from orders where order_number=2" ) );
	}

	public void testEachRollbackStrategyRollsBackTheStaleUpdate() throws Exception
	{
		// none and any other value only mark rollback-only; "EJBException" rethrows the failure
		Exception[] failures = RuntimeJobs.rollbackStrategies( jar );
		for ( int iter = 0; iter < failures.length; iter++ )
			assertTrue( failures[ iter ] instanceof RollbackException );
		// Only the second strategy, the one that rethrows, has an EJBException as its cause.
		assertFalse( failures[ 0 ].getCause() instanceof EJBException );
		assertTrue( failures[ 1 ].getCause() instanceof EJBException );
		assertFalse( failures[ 2 ].getCause() instanceof EJBException );
		// The stale writes were rolled back, so only the committed renames moved lock_version,
		// here to 3.
		assertEquals( "[cust_name=Customer 1 (renamed), lock_version=3]",
			rows( "select cust_name, lock_version from orders where order_number=1" ) );
	}

	public void testOnlyLockTypeFourTakesTheReadLock() throws Exception
	{
		// Only one of the two runs took the read lock, and the row keeps the name that was written
		// under type 3.
		assertEquals( "[true, false]", Arrays.toString( RuntimeJobs.readLock( jar ) ) );
		assertEquals( "[cust_name=Customer 2 (type 3)]", rows( "select cust_name from orders where order_number=2" ) );
	}

	public void testRemoveThenNotFound() throws Exception
	{
		assertNotNull( RuntimeJobs.remove( jar ) );
		assertEquals( "[]", rows( "select * from orders where order_number=3" ) );
	}

	public void testRollbackStoresNothing() throws Exception
	{
		RuntimeJobs.rollback( jar );
		// Rolling back leaves Order 2's name and lock_version as they were created.
		assertEquals( "[cust_name=Customer 2, lock_version=0]",
			rows( "select cust_name, lock_version from orders where order_number=2" ) );
	}

	public void testCachingStrategies() throws Exception
	{
		assertEquals( "[0, 0, 2, 1]", Arrays.toString( RuntimeJobs.caching( jar ) ) );
	}

	public void testRollbackOnlyTransactionRefusesEachAccess() throws Exception
	{
		jar.tm.begin();
		jar.tm.setRollbackOnly();
		// Two tries in the same transaction: the refusal still holds after the first failure.
		for ( int iter = 0; iter < 2; iter++ )
		{
			try
			{
				jar.create( SampleSqlMetadata.ORDER, new Object[] { new Integer( 4 ), "Customer 4", Date.valueOf( "2026-12-04" ) } );
				fail();
			}
			catch ( EJBException e )
			{
			}
		}
	}

	public void testEntityContextRollbackOnly() throws Exception
	{
		assertTrue( RuntimeJobs.context( jar ) );
	}
}
