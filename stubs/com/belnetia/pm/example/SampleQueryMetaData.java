// Stands in for the query-side metadata a deploy tool generates for the sample jar: the
// JarInfoMetaData (addEntity / addCmrField from SampleSqlMetadata's tables), the
// QueryBuilderMetaData for H2 and the FaultGroupAccess, and runs a finder or select the way a
// generated bean's ejbFind / ejbSelect method calls RuntimeQuery.select.
package com.belnetia.pm.example;

import com.belnetia.pm.bean_behavior.ExecutionContext;
import com.belnetia.pm.query.jar_interface.EntityDataTypeRuntimeImpl;
import com.belnetia.pm.query.jar_interface.JarInfoMetaData;
import com.belnetia.pm.query.jar_interface.JarInfoRuntimeImpl;
import com.belnetia.pm.query.runtime_query.FaultGroupAccess;
import com.belnetia.pm.query.runtime_query.FunctionEquivalents;
import com.belnetia.pm.query.runtime_query.FunctionEquivalentsBaseImpl;
import com.belnetia.pm.query.runtime_query.QueryBuilderMetaData;
import com.belnetia.pm.query.runtime_query.RuntimeQuery;
import com.belnetia.pm.relationships.RelationshipMetaData;
import com.belnetia.pm.sql_util.DefaultProperties;
import com.belnetia.pm.transaction_data.PersistentStorageBehavior;

import java.util.Collection;

import javax.ejb.FinderException;

public class SampleQueryMetaData
	implements QueryBuilderMetaData, FaultGroupAccess
{
	// ejb-name per entity id (SampleSqlMetadata's ids); the abstract schema names are its own
	static final String[] EJB_NAMES = { null, "Order", "LineItem", "Product" };

	private SampleJar jar;
	private JarInfoMetaData jarInfoMetaData = new JarInfoMetaData();
	private FunctionEquivalents functions = new FunctionEquivalentsBaseImpl( "abs(?1)", "concat(?1, ?2)", "length(?1)",
		"locate(?2, ?1)", "locate(?2, ?1, ?3)", "sqrt(?1)", "substring(?1, ?2, ?3)", "upper(?1)", "lower(?1)", "mod(?1, ?2)" );
	public boolean useSubqueries = true;

	public SampleQueryMetaData( SampleJar jar )
	{
		this.jar = jar;
		for ( int entity = 1; entity < EJB_NAMES.length; entity++ )
		{
			Integer id = new Integer( entity );
			EntityDataTypeRuntimeImpl edt = new EntityDataTypeRuntimeImpl( EJB_NAMES[ entity ], id, SampleSqlMetadata.getSchemaName( id ) );
			Integer[] properties = SampleSqlMetadata.getProperties( id, true );
			for ( int iter = 0; iter < properties.length; iter++ )
				edt.addCmpField( SampleSqlMetadata.getFieldName( properties[ iter ] ), properties[ iter ].intValue() );
			jarInfoMetaData.addEntity( EJB_NAMES[ entity ], SampleSqlMetadata.getSchemaName( id ), edt );
		}
		for ( int iter = 0; iter < SampleSqlMetadata.ROLES.length; iter++ )
		{
			Integer role = new Integer( SampleSqlMetadata.FIRST_ROLE + iter );
			String cmrField = SampleSqlMetadata.getCmrFieldName( role );
			if ( cmrField == null )
				continue;
			Integer reciprocal = SampleSqlMetadata.getReciprocalRole( role );
			jarInfoMetaData.addCmrField( EJB_NAMES[ jar.sql.getSourceEntity( role ).intValue() ],
				EJB_NAMES[ jar.sql.getTargetEntity( role ).intValue() ], cmrField, cmrField, role, cmrField, role, null, reciprocal,
				SampleSqlMetadata.getCollectionType( role ) != RelationshipMetaData.SINGLETON );
		}
	}

	/**
	 * RuntimeQuery.select for the current transaction, local objects as results; the types are
	 * the finder's parameter types.
	 */
	public Collection select( String ejbQl, Class[] types, Object[] params, ExecutionContext executionContext ) throws FinderException
	{
		return RuntimeQuery.select( ejbQl, types, params, executionContext, 0, RelationshipMetaData.DEFAULT_USER_OBJECT,
			new JarInfoRuntimeImpl( jarInfoMetaData, jar.sql ), jar.behavior, jar.sql, jar.sql, jar.relationships, jar.sql, this, this );
	}

	// QueryBuilderMetaData

	public String getBooleanConstantTrue()
	{
		return "true";
	}

	public String getBooleanConstantFalse()
	{
		return "false";
	}

	public boolean getUseSubqueries()
	{
		return useSubqueries;
	}

	public FunctionEquivalents getFunctionEquivalents()
	{
		return functions;
	}

	public PersistentStorageBehavior getStorageBehavior()
	{
		return jar.storage;
	}

	public JarInfoMetaData getJarInfoMetaData()
	{
		return jarInfoMetaData;
	}

	// FaultGroupAccess: every group is the entity's non-key properties

	public DefaultProperties getFaultGroup( Integer entity, String faultGroup )
	{
		DefaultProperties properties = new DefaultProperties( entity );
		properties.setPropertyIds( SampleSqlMetadata.getProperties( entity, false ) );
		return properties;
	}
}
