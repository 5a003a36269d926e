// Stands in for the per-bean BehaviorMetaData a deploy tool generates, for every entity and role
// of the sample jar (SampleSqlMetadata's ids). Insert and cache behaviour are table entries per
// entity that a caller may change (setInsertBehavior, setCacheBehavior), as are the jar's rollback
// strategy and read lock phrase; connections and the transaction come from SampleJar, the
// container. Reuse: jar.behavior answers for the whole jar.
package com.belnetia.pm.example;

import com.belnetia.pm.bean_behavior.BehaviorMetaData;
import com.belnetia.pm.sql_util.DefaultProperties;
import com.belnetia.pm.sql_util.Properties;
import com.belnetia.pm.transaction_data.CachingStrategies;

import java.sql.Connection;

import javax.transaction.Transaction;

public class SampleBehaviorMetaData
	implements BehaviorMetaData
{
	private SampleJar jar;
	private int[] insertBehavior = { 0, INSERT_AT_TRANSACTION_END, INSERT_AT_TRANSACTION_END, INSERT_AT_TRANSACTION_END };
	private int[] cacheBehavior = { 0, CachingStrategies.OPTION_BC, CachingStrategies.OPTION_BC, CachingStrategies.OPTION_BC };
	private int statements;
	private String rollbackStrategy = "ExceptionAndRollback";
	private boolean readLockPhrase;

	SampleBehaviorMetaData( SampleJar jar )
	{
		this.jar = jar;
	}

	public void setInsertBehavior( Integer entity, int behavior )
	{
		insertBehavior[ entity.intValue() ] = behavior;
	}

	public void setCacheBehavior( Integer entity, int strategy )
	{
		cacheBehavior[ entity.intValue() ] = strategy;
	}

	/**
	 * The number of statements logged so far.
	 */
	public int getStatementCount()
	{
		return statements;
	}

	public int getInsertBehavior( Integer role )
	{
		return insertBehavior[ role.intValue() ];
	}

	public int getCacheBehavior( Integer role )
	{
		return cacheBehavior[ role.intValue() ];
	}

	/**
	 * All non-key properties of the property's entity.
	 */
	public Properties getCorrelatedSet( Integer role )
	{
		DefaultProperties properties = new DefaultProperties( (Integer)SampleSqlMetadata.property( role )[ 0 ] );
		properties.setPropertyIds( SampleSqlMetadata.getProperties( properties.getObjectId(), false ) );
		return properties;
	}

	/**
	 * For an entity its non-key properties that are not lazy; for a role (loadRelationship) the
	 * source entity with no properties and one nested set of the target's non-key properties.
	 */
	public Properties getDefaultSet( Integer role )
	{
		SampleSqlMetadata metaData = jar.sql;
		if ( !metaData.isRole( role ) )
		{
			DefaultProperties properties = new DefaultProperties( role );
			Integer[] all = SampleSqlMetadata.getProperties( role, false );
			for ( int iter = 0; iter < all.length; iter++ )
				if ( !SampleSqlMetadata.isLazy( all[ iter ] ) )
					properties.addProperty( all[ iter ] );
			return properties;
		}
		DefaultProperties properties = new DefaultProperties( metaData.getSourceEntity( role ) );
		DefaultProperties target = new DefaultProperties( role );
		target.setPropertyIds( SampleSqlMetadata.getProperties( metaData.getTargetEntity( role ), false ) );
		properties.addNestedProperties( target );
		return properties;
	}

	public void setReadLockPhrase( boolean use )
	{
		readLockPhrase = use;
	}

	public boolean useReadLockPhrase()
	{
		return readLockPhrase;
	}

	public boolean readWithNonTransactionalConnection()
	{
		return false;
	}

	public Connection getTransactionalConnection()
	{
		return jar.getTransactionalConnection();
	}

	public Connection getNonTransactionalConnection()
	{
		return jar.getConnection();
	}

	public Object getHomeRepresentation( Integer role )
	{
		return SampleSqlMetadata.getSchemaName( role );
	}

	public Transaction getTransaction()
	{
		return jar.getTransaction();
	}

	public void logSqlStatement( String sql )
	{
		statements++;
		System.out.println( "  SQL: " + sql );
	}

	public void logParam( int paramNum, Object value )
	{
		System.out.println( "       ?" + paramNum + " = " + value );
	}

	public void logError( String message, Throwable cause )
	{
		System.out.println( "  error: " + message + ( cause == null ? "" : ": " + cause ) );
	}

	public Integer getJarId()
	{
		return new Integer( 1 );
	}

	public void setRollbackStrategy( String strategy )
	{
		rollbackStrategy = strategy;
	}

	public String getRollbackStrategy()
	{
		return rollbackStrategy;
	}
}
