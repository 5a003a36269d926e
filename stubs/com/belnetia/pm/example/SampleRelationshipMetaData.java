// Stands in for the per-bean RelationshipMetaData a deploy tool generates, for every role of the
// sample jar (SampleSqlMetadata's ROLES). The sample has no EJB local objects: a user object is
// the entity's Model itself. Relationships live in DefaultTransactionData's relationship map of
// the current transaction; load runs Strategy.loadRelationship. Reuse: jar.relationships.
package com.belnetia.pm.example;

import com.belnetia.pm.bean_behavior.Strategy;
import com.belnetia.pm.relationships.PersistenceCallback;
import com.belnetia.pm.relationships.RelationshipMetaData;
import com.belnetia.pm.transaction_data.RelationshipMap;

import javax.transaction.Transaction;

public class SampleRelationshipMetaData
	implements RelationshipMetaData
{
	private SampleJar jar;

	SampleRelationshipMetaData( SampleJar jar )
	{
		this.jar = jar;
	}

	public Object getUserObject( Integer role, Object modelObject )
	{
		return modelObject;
	}

	public Object getRemoteUserObjectFromEntity( Integer role, Object entity )
	{
		return entity;
	}

	public Object getLocalUserObjectFromEntity( Integer role, Object entity, int userObjectType )
	{
		return entity;
	}

	public Object getModelObject( Integer role, Object userObject )
	{
		return userObject;
	}

	public void load( Integer role, Object parent, PersistenceCallback callback, Object relationshipMap )
	{
		Strategy.loadRelationship( getTransaction(), role, parent, callback, relationshipMap, jar.behavior, jar.sql,
			jar.sql, jar.sql, jar.transactionData, jar.storage );
	}

	public Integer getReciprocalRole( Integer role )
	{
		return SampleSqlMetadata.getReciprocalRole( role );
	}

	public int getCardinality( Integer role )
	{
		return SampleSqlMetadata.getCardinality( role );
	}

	public int getCollectionType( Integer role )
	{
		return SampleSqlMetadata.getCollectionType( role );
	}

	public Integer getRoleEntity( Integer role )
	{
		return jar.sql.getTargetEntity( role );
	}

	public Object getRelationshipMap()
	{
		return jar.transactionData.getRelationshipMap( getTransaction(), jar.storage );
	}

	public void addToRelationshipMap( Object relationshipMap, Integer role, Object key, Object relationship )
	{
		( (RelationshipMap)relationshipMap ).add( role, key, relationship );
	}

	public Object getRelationship( Object relationshipMap, Integer role, Object key )
	{
		return ( (RelationshipMap)relationshipMap ).get( role, key );
	}

	public boolean checkTransaction()
	{
		return false;
	}

	public Transaction getTransaction()
	{
		return jar.getTransaction();
	}

	public Transaction getUncachedTransaction()
	{
		return getTransaction();
	}
}
