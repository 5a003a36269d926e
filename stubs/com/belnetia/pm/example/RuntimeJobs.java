// Stands in for the EJB container and generated bean code running the entity jobs on the
// sample jar; each step prints its SQL and results.
package com.belnetia.pm.example;

import com.belnetia.pm.bean_behavior.BehaviorMetaData;
import com.belnetia.pm.bean_behavior.EjbMetaData;
import com.belnetia.pm.bean_behavior.EmulatedEntityContext;
import com.belnetia.pm.bean_behavior.Strategy;
import com.belnetia.pm.model.Model;
import com.belnetia.pm.sql_util.LockInfo;
import com.belnetia.pm.transaction_data.CachingStrategies;

import java.sql.Connection;
import java.sql.Date;
import java.sql.SQLException;

import javax.ejb.ObjectNotFoundException;
import javax.transaction.Transaction;

/**
 * Runs the sample jobs in a fixed order on one SampleJar, and each job works on the rows the
 * earlier ones left: create inserts Orders 1 to 3, and the later jobs load, change and lock Orders
 * 1 and 2, remove Order 3 and roll back a change. updateAndLock suspends a first transaction,
 * loads the same Order in a second, commits the first, then resumes and commits the second, and
 * returns any failure from that last commit. lockTypes, rollbackStrategies, readLock and caching
 * set the jar-wide settings they change back to the values SampleSqlMetadata and
 * SampleBehaviorMetaData start with.
 */
public class RuntimeJobs
{
	static final Integer ORDER = SampleSqlMetadata.ORDER;
	static final Integer LINE_ITEM = SampleSqlMetadata.LINE_ITEM;

	public static void run( SampleJar jar ) throws Exception
	{
		create( jar );
		updateAndLock( jar, 1 );
		lockTypes( jar );
		rollbackStrategies( jar );
		readLock( jar );
		remove( jar );
		rollback( jar );
		caching( jar );
		context( jar );
	}

	static void step( String text )
	{
		System.out.println();
		System.out.println( "== " + text );
	}

	/**
	 * Orders 1-3 and LineItems 10-11 in one transaction, each insert behaviour in turn.
	 */
	public static void create( SampleJar jar ) throws Exception
	{
		step( "create: Orders 1 (insert after create), 2 (after post-create), 3 (at transaction end); LineItems 10, 11" );
		jar.tm.begin();
		for ( int iter = 1; iter <= 3; iter++ )
		{
			jar.behavior.setInsertBehavior( ORDER, iter );
			System.out.println( " create Order " + iter + ", insert behaviour " + iter );
			jar.create( ORDER, new Object[] { new Integer( iter ), "Customer " + iter, Date.valueOf( "2026-12-0" + iter ) } );
		}
		jar.behavior.setInsertBehavior( LINE_ITEM, BehaviorMetaData.INSERT_AFTER_CREATE );
		System.out.println( " create LineItem 10, insert after create" );
		jar.create( LINE_ITEM, new Object[] { new Integer( 10 ), new Integer( 5 ) } );
		jar.behavior.setInsertBehavior( LINE_ITEM, BehaviorMetaData.INSERT_AT_TRANSACTION_END );
		System.out.println( " create LineItem 11, insert at transaction end" );
		jar.create( LINE_ITEM, new Object[] { new Integer( 11 ), new Integer( 7 ) } );
		System.out.println( " commit" );
		jar.tm.commit();
		jar.printRows();
	}

	/**
	 * The Order: load, lazy orderDate, change and commit; a second transaction that read the old
	 * lock value fails; returns that failure.
	 */
	public static Exception updateAndLock( SampleJar jar, int key ) throws Exception
	{
		step( "load Order " + key + ", read lazy orderDate, setData custName, commit; a stale transaction fails" );
		jar.tm.begin();
		Model order = jar.find( ORDER, new Integer( key ) );
		System.out.println( " custName=" + jar.get( order, SampleSqlMetadata.CUST_NAME ) + ", lock=" + order.getLockValue() );
		System.out.println( " orderDate=" + jar.get( order, SampleSqlMetadata.ORDER_DATE ) );
		Strategy.setData( SampleSqlMetadata.CUST_NAME, order, "Customer " + key + " (renamed)" );
		Transaction first = jar.tm.suspend();
		System.out.println( " second transaction loads Order " + key );
		jar.tm.begin();
		Model stale = jar.find( ORDER, new Integer( key ) );
		System.out.println( " lock=" + stale.getLockValue() );
		Transaction second = jar.tm.suspend();
		jar.tm.resume( first );
		System.out.println( " commit the first" );
		jar.tm.commit();
		jar.printRows();
		jar.tm.resume( second );
		Strategy.setData( SampleSqlMetadata.CUST_NAME, stale, "Customer " + key + " (stale)" );
		System.out.println( " commit the second" );
		Exception failure = null;
		try
		{
			jar.tm.commit();
			System.out.println( " committed" );
		}
		catch ( Exception e )
		{
			failure = e;
			System.out.println( " failed: " + e + ( e.getCause() == null ? "" : ", cause " + e.getCause() ) );
		}
		jar.printRows();
		return failure;
	}

	/**
	 * updateAndLock on Order 2 with lock type 1 (original values) and 2 (time stamp); returns
	 * their failures.
	 */
	public static Exception[] lockTypes( SampleJar jar ) throws Exception
	{
		int[] types = { LockInfo.LOCK_TYPE_FIELD_BASED_OPTIMISTIC, LockInfo.LOCK_TYPE_TIME_STAMP_OPTIMISTIC };
		Exception[] failures = new Exception[ types.length ];
		for ( int iter = 0; iter < types.length; iter++ )
		{
			step( "OrderBean with lock type " + types[ iter ] );
			jar.sql.setLockType( ORDER, types[ iter ] );
			failures[ iter ] = updateAndLock( jar, 2 );
		}
		jar.sql.setLockType( ORDER, LockInfo.LOCK_TYPE_INCREMENT_OPTIMISTIC );
		return failures;
	}

	/**
	 * updateAndLock on Order 1 under the other rollback strategies (none, "EJBException", any
	 * other value); returns their failures.
	 */
	public static Exception[] rollbackStrategies( SampleJar jar ) throws Exception
	{
		String[] strategies = { null, "EJBException", "other" };
		Exception[] failures = new Exception[ strategies.length ];
		for ( int iter = 0; iter < strategies.length; iter++ )
		{
			step( "rollback strategy " + strategies[ iter ] );
			jar.behavior.setRollbackStrategy( strategies[ iter ] );
			failures[ iter ] = updateAndLock( jar, 1 );
		}
		jar.behavior.setRollbackStrategy( "ExceptionAndRollback" );
		return failures;
	}

	/**
	 * Order 2 loaded and changed under lock type 4 with the read lock phrase, then under lock
	 * type 3; returns for each whether another connection's update of the row was kept waiting
	 * while the entity was loaded.
	 */
	public static boolean[] readLock( SampleJar jar ) throws Exception
	{
		int[] types = { LockInfo.LOCK_TYPE_PESSIMISTIC, LockInfo.LOCK_TYPE_INCREMENT_OPTIMISTIC };
		boolean[] blocked = new boolean[ types.length ];
		jar.behavior.setReadLockPhrase( true );
		for ( int iter = 0; iter < types.length; iter++ )
		{
			step( "OrderBean with lock type " + types[ iter ] + " and the read lock phrase: load Order 2, change it, commit" );
			jar.sql.setLockType( ORDER, types[ iter ] );
			jar.tm.begin();
			Model order = jar.find( ORDER, new Integer( 2 ) );
			Connection other = jar.getConnection();
			other.createStatement().execute( "set lock_timeout 100" );
			try
			{
				other.createStatement().executeUpdate( "update orders set order_date=order_date where order_number=2" );
			}
			catch ( SQLException e )
			{
				blocked[ iter ] = true;
			}
			other.close();
			System.out.println( " another connection's update of Order 2 kept waiting: " + blocked[ iter ] );
			Strategy.setData( SampleSqlMetadata.CUST_NAME, order, "Customer 2 (type " + types[ iter ] + ")" );
			jar.tm.commit();
			jar.printRows();
		}
		jar.behavior.setReadLockPhrase( false );
		return blocked;
	}

	/**
	 * Order 3 removed; a later load does not find it (returned).
	 */
	public static ObjectNotFoundException remove( SampleJar jar ) throws Exception
	{
		step( "onRemove Order 3, commit; then getDefaultData of Order 3" );
		jar.tm.begin();
		jar.remove( jar.find( ORDER, new Integer( 3 ) ) );
		jar.tm.commit();
		jar.printRows();
		jar.tm.begin();
		ObjectNotFoundException notFound = null;
		try
		{
			jar.find( ORDER, new Integer( 3 ) );
			System.out.println( " found" );
		}
		catch ( ObjectNotFoundException e )
		{
			notFound = e;
			System.out.println( " " + e );
		}
		jar.tm.rollback();
		return notFound;
	}

	/**
	 * Order 2 changed, then rolled back.
	 */
	public static void rollback( SampleJar jar ) throws Exception
	{
		step( "change Order 2 and roll back" );
		jar.tm.begin();
		Strategy.setData( SampleSqlMetadata.CUST_NAME, jar.find( ORDER, new Integer( 2 ) ), "Customer 2 (rolled back)" );
		jar.tm.rollback();
		jar.printRows();
	}

	/**
	 * Loads Order 2 in three transactions under each caching strategy; returns the number of
	 * statements each strategy issued for its later two, then those of a load under OPTION_A
	 * after the cached model expired.
	 */
	public static int[] caching( SampleJar jar ) throws Exception
	{
		int[] strategies = { CachingStrategies.OPTION_A, CachingStrategies.READ_ONLY, CachingStrategies.OPTION_BC };
		String[] names = { "OPTION_A", "READ_ONLY", "OPTION_BC" };
		int[] counts = new int[ 4 ];
		for ( int iter = 0; iter < strategies.length; iter++ )
		{
			step( "caching " + names[ iter ] + ": load Order 2 in three transactions" );
			jar.behavior.setCacheBehavior( ORDER, strategies[ iter ] );
			Model[] models = new Model[ 3 ];
			for ( int tx = 0; tx < 3; tx++ )
			{
				if ( tx == 1 )
					counts[ iter ] = jar.behavior.getStatementCount();
				jar.tm.begin();
				models[ tx ] = jar.find( ORDER, new Integer( 2 ) );
				jar.tm.commit();
			}
			counts[ iter ] = jar.behavior.getStatementCount() - counts[ iter ];
			System.out.println( " later two transactions: " + counts[ iter ] + " selects; same model as the first: "
				+ ( models[ 1 ] == models[ 0 ] ) + ", " + ( models[ 2 ] == models[ 0 ] ) + "; second and third share one: "
				+ ( models[ 1 ] == models[ 2 ] ) + "; custName " + models[ 2 ].getValue( SampleSqlMetadata.CUST_NAME ) );
		}
		step( "data expiry: OPTION_A, Order 2 cached, expires after 1 ms" );
		jar.behavior.setCacheBehavior( ORDER, CachingStrategies.OPTION_A );
		jar.sql.setDataExpires( ORDER, 1 );
		for ( int tx = 0; tx < 2; tx++ )
		{
			Thread.sleep( 5 );
			counts[ 3 ] = jar.behavior.getStatementCount();
			jar.tm.begin();
			jar.find( ORDER, new Integer( 2 ) );
			jar.tm.commit();
		}
		counts[ 3 ] = jar.behavior.getStatementCount() - counts[ 3 ];
		System.out.println( " the load after expiry: " + counts[ 3 ] + " select" );
		jar.sql.setDataExpires( ORDER, 0 );
		jar.behavior.setCacheBehavior( ORDER, CachingStrategies.OPTION_BC );
		return counts;
	}

	/**
	 * Rollback-only through the entity context; returns what getRollbackOnly answered.
	 */
	public static boolean context( SampleJar jar ) throws Exception
	{
		step( "EmulatedEntityContext setRollbackOnly / getRollbackOnly; EjbMetaData" );
		jar.tm.begin();
		EmulatedEntityContext context = new EmulatedEntityContext( new Integer( 2 ), null, jar.getTransaction() );
		System.out.println( " key=" + context.getPrimaryKey() + ", getRollbackOnly=" + context.getRollbackOnly() );
		context.setRollbackOnly();
		boolean rollbackOnly = context.getRollbackOnly();
		System.out.println( " after setRollbackOnly: getRollbackOnly=" + rollbackOnly );
		jar.tm.rollback();
		EjbMetaData metaData = new EjbMetaData( null, Object.class, Integer.class, null );
		System.out.println( " EjbMetaData: primary key class " + metaData.getPrimaryKeyClass().getName() + ", home interface "
			+ metaData.getHomeInterfaceClass().getName() + ", session " + metaData.isSession() );
		return rollbackOnly;
	}
}
