// Stands in for the per-bean RelationshipMetaData a deploy tool generates, for every role of the
// sample jar (SampleSqlMetadata's ROLES). A user object is a Local (the stand-in for a bean's
// EJBLocalObject) around the entity's Model; getModelObject unwraps it. Relationships live in
// DefaultTransactionData's relationship map of the current transaction; load runs
// Strategy.loadRelationship. Reuse: jar.relationships.
package com.belnetia.pm.example;

import com.belnetia.pm.bean_behavior.Strategy;
import com.belnetia.pm.model.Model;
import com.belnetia.pm.relationships.PersistenceCallback;
import com.belnetia.pm.relationships.RelationshipMetaData;
import com.belnetia.pm.transaction_data.RelationshipMap;

import javax.ejb.EJBLocalHome;
import javax.ejb.EJBLocalObject;
import javax.transaction.Transaction;

public class SampleRelationshipMetaData
	implements RelationshipMetaData
{
	private SampleJar jar;

	SampleRelationshipMetaData( SampleJar jar )
	{
		this.jar = jar;
	}

	/**
	 * A bean's local object: equal to another for the same entity and key.
	 */
	public static class Local
		implements EJBLocalObject
	{
		public final Model model;

		public Local( Model model )
		{
			this.model = model;
		}

		/**
		 * Unlike a container's EJBLocalObject, whose getEJBLocalHome returns the bean's local
		 * home, this stub always throws UnsupportedOperationException.
		 */
		public EJBLocalHome getEJBLocalHome()
		{
			throw new UnsupportedOperationException();
		}

		public Object getPrimaryKey()
		{
			return model.getPrimaryKey();
		}

		/**
		 * Unlike a container's EJBLocalObject, whose remove deletes the entity, this stub always
		 * throws UnsupportedOperationException and removes nothing.
		 */
		public void remove()
		{
			throw new UnsupportedOperationException();
		}

		public boolean isIdentical( EJBLocalObject other )
		{
			return equals( other );
		}

		public boolean equals( Object other )
		{
			return other instanceof Local && model.equals( ( (Local)other ).model );
		}

		public int hashCode()
		{
			return model.hashCode();
		}

		public String toString()
		{
			return SampleSqlMetadata.getSchemaName( model.getEntity() ) + "#" + model.getPrimaryKey();
		}
	}

	public Object getUserObject( Integer role, Object modelObject )
	{
		return modelObject == null ? null : new Local( (Model)modelObject );
	}

	public Object getRemoteUserObjectFromEntity( Integer role, Object entity )
	{
		return getUserObject( role, entity );
	}

	public Object getLocalUserObjectFromEntity( Integer role, Object entity, int userObjectType )
	{
		return getUserObject( role, entity );
	}

	public Object getModelObject( Integer role, Object userObject )
	{
		return userObject == null ? null : ( (Local)userObject ).model;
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
