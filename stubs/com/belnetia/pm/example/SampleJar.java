// Stands in for the EJB container and the per-bean code a deploy tool generates, for the sample
// jar: H2 in memory (sample.sql) as the database, Narayana as the JTA transaction manager (its
// begin/commit/rollback drive DefaultTransactionData's Synchronization), one
// DefaultTransactionData and the jar's metadata (sql, behavior, relationships) and storage
// behavior. A transactional connection is the current transaction's H2 XA connection, enlisted
// on first use. create/find/get/set/remove/relationship do what a generated bean's methods do.
// Reuse: new SampleJar() gives a fresh database; hand its fields to Strategy, RuntimeQuery or
// query-side metadata.
package com.belnetia.pm.example;

import com.belnetia.pm.bean_behavior.Strategy;
import com.belnetia.pm.model.Model;
import com.belnetia.pm.transaction_data.DefaultTransactionData;
import com.belnetia.pm.transaction_data.PersistentStorageBehavior;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.ejb.EJBException;
import javax.ejb.ObjectNotFoundException;
import javax.sql.XAConnection;
import javax.transaction.Synchronization;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

import org.h2.jdbcx.JdbcDataSource;

public class SampleJar
{
	public final TransactionManager tm;
	public final DefaultTransactionData transactionData = new DefaultTransactionData();
	public final SampleSqlMetadata sql = new SampleSqlMetadata();
	public final SampleBehaviorMetaData behavior = new SampleBehaviorMetaData( this );
	public final SampleRelationshipMetaData relationships = new SampleRelationshipMetaData( this );
	public final PersistentStorageBehavior storage = Strategy.getPersistentStorageBehavior( behavior, sql, sql );
	private JdbcDataSource dataSource = new JdbcDataSource();
	private HashMap connections = new HashMap();

	public SampleJar() throws SQLException
	{
		System.setProperty( "ObjectStoreEnvironmentBean.objectStoreDir", "target/ObjectStore" );
		System.setProperty( "CoordinatorEnvironmentBean.transactionStatusManagerEnable", "false" );
		tm = com.arjuna.ats.jta.TransactionManager.transactionManager();
		dataSource.setURL( "jdbc:h2:mem:sample;DB_CLOSE_DELAY=-1" );
		Connection con = getConnection();
		con.createStatement().execute( "runscript from 'classpath:/com/belnetia/pm/example/sample.sql'" );
		con.close();
	}

	public Connection getConnection()
	{
		try
		{
			return dataSource.getConnection();
		}
		catch ( SQLException e )
		{
			throw new EJBException( e );
		}
	}

	public Transaction getTransaction()
	{
		try
		{
			return tm.getTransaction();
		}
		catch ( Exception e )
		{
			throw new EJBException( e );
		}
	}

	/**
	 * The current transaction's connection; close() on it does nothing, the XA connection is
	 * closed when the transaction completes.
	 */
	public Connection getTransactionalConnection()
	{
		final Transaction tx = getTransaction();
		Connection con = (Connection)connections.get( tx );
		if ( con != null )
			return con;
		try
		{
			final XAConnection xa = dataSource.getXAConnection();
			tx.enlistResource( xa.getXAResource() );
			final Connection physical = xa.getConnection();
			con = (Connection)Proxy.newProxyInstance( getClass().getClassLoader(), new Class[] { Connection.class },
				new InvocationHandler()
				{
					public Object invoke( Object proxy, Method method, Object[] args ) throws Throwable
					{
						if ( method.getName().equals( "close" ) )
							return null;
						try
						{
							return method.invoke( physical, args );
						}
						catch ( InvocationTargetException e )
						{
							throw e.getCause();
						}
					}
				} );
			connections.put( tx, con );
			tx.registerSynchronization( new Synchronization()
			{
				public void beforeCompletion()
				{
				}

				public void afterCompletion( int status )
				{
					connections.remove( tx );
					try
					{
						xa.close();
					}
					catch ( SQLException e )
					{
					}
				}
			} );
			return con;
		}
		catch ( Exception e )
		{
			throw new EJBException( e );
		}
	}

	/**
	 * Each row of the query as "col=value, ...", read outside any transaction.
	 */
	public List rows( String query ) throws SQLException
	{
		LinkedList rows = new LinkedList();
		Connection con = getConnection();
		ResultSet rs = con.createStatement().executeQuery( query );
		while ( rs.next() )
		{
			StringBuffer row = new StringBuffer();
			for ( int iter = 1; iter <= rs.getMetaData().getColumnCount(); iter++ )
				row.append( ( iter > 1 ? ", " : "" ) + rs.getMetaData().getColumnLabel( iter ).toLowerCase() + "=" + rs.getObject( iter ) );
			rows.add( row.toString() );
		}
		con.close();
		return rows;
	}

	/**
	 * Prints the rows of every table of the sample and returns them.
	 */
	public List printRows() throws SQLException
	{
		List all = new LinkedList();
		for ( int iter = 1; iter < SampleSqlMetadata.TABLES.length; iter++ )
		{
			List rows = rows( "select * from " + SampleSqlMetadata.TABLES[ iter ] + " order by 1" );
			System.out.println( "  rows of " + SampleSqlMetadata.TABLES[ iter ] + ":" );
			for ( int row = 0; row < rows.size(); row++ )
				System.out.println( "    " + rows.get( row ) );
			all.addAll( rows );
		}
		return all;
	}

	// what a generated bean and its home do, for the current transaction

	/**
	 * ejbCreate sets the values (in SampleSqlMetadata.getProperties order, key first), then the
	 * container joins model and key, and ejbPostCreate follows.
	 */
	public Model create( Integer entity, Object[] values )
	{
		Model model = Strategy.createNewModel( entity );
		Integer[] properties = SampleSqlMetadata.getProperties( entity, true );
		for ( int iter = 0; iter < values.length; iter++ )
			Strategy.setData( properties[ iter ], model, values[ iter ] );
		Strategy.joinModelAndKey( getTransaction(), model, behavior, sql, sql, sql, transactionData, storage );
		Strategy.afterCreate( model, behavior, sql, sql );
		Strategy.afterPostCreate( model, behavior, sql, sql );
		return model;
	}

	public Model find( Integer entity, Object key ) throws ObjectNotFoundException
	{
		return Strategy.getDefaultData( getTransaction(), entity, key, behavior.getDefaultSet( entity ), behavior, sql, sql, sql,
			transactionData, storage );
	}

	public Object get( Model model, Integer property )
	{
		return Strategy.getData( property, model, behavior, sql, sql );
	}

	public void remove( Model model ) throws Exception
	{
		Strategy.onRemove( getTransaction(), model, behavior, transactionData, storage );
	}

	/**
	 * The CMR field: a RelationshipCollection/Set, or a RelationshipSingleton.
	 */
	public Object relationship( Integer role, Model model )
	{
		return Strategy.getRelationship( role, model, relationships );
	}
}
