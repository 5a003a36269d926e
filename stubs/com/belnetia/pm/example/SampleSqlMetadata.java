// Stands in for the per-bean metadata a deploy tool generates: the sample jar's schema
// (SampleJarInterface's OrderBean, LineItemBean, ProductBean; sample.sql) as plain tables.
// One instance answers SqlMetadata, PropertyTypes and PropertyData for every entity and role of
// the jar, so it can be handed to every Strategy and RuntimeQuery call (and to query-side
// metadata built on it) as it is. Ids: entities ORDER..PRODUCT (1-3) and roles ORDER_LINE_ITEMS..
// PRODUCT_LINE_ITEMS (11-14) share one object id space; properties (1-6) and tables have their
// own, but a DataModel keeps property values and relationships (by role id) in one map, so
// role ids stay clear of property ids.
// Another schema only needs other table rows below.
package com.belnetia.pm.example;

import com.belnetia.pm.jdbc.PropertyTypes;
import com.belnetia.pm.model.PropertyData;
import com.belnetia.pm.relationships.RelationshipMetaData;
import com.belnetia.pm.sql_util.LockInfo;
import com.belnetia.pm.sql_util.SqlMetadata;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.Types;
import java.util.LinkedList;

public class SampleSqlMetadata
	implements SqlMetadata, PropertyTypes, PropertyData
{
	// object ids: entities, then roles (named entity.cmrField; the reciprocal of each follows it)
	public static final Integer ORDER = new Integer( 1 );
	public static final Integer LINE_ITEM = new Integer( 2 );
	public static final Integer PRODUCT = new Integer( 3 );
	public static final Integer ORDER_LINE_ITEMS = new Integer( 11 );	// OrderBean.orderLineItems
	public static final Integer LINE_ITEM_ORDER = new Integer( 12 );
	public static final Integer LINE_ITEM_PRODUCT = new Integer( 13 );	// LineItemBean.lineItemProduct
	public static final Integer PRODUCT_LINE_ITEMS = new Integer( 14 );

	// property ids
	public static final Integer ORDER_NUMBER = new Integer( 1 );
	public static final Integer CUST_NAME = new Integer( 2 );
	public static final Integer ORDER_DATE = new Integer( 3 );
	public static final Integer LINE_ITEM_NUMBER = new Integer( 4 );
	public static final Integer QUANTITY = new Integer( 5 );
	public static final Integer PRODUCT_NAME = new Integer( 6 );

	// table ids index TABLES
	static final String[] TABLES = { null, "orders", "lineitem", "product", "lineitem_product" };

	// per entity id: abstract schema name, primary table, key property, key class, lock columns
	// for lock type 2 (time stamp) and 3 (increment), or null
	static final Object[][] ENTITIES = {
		null,
		{ "OrderBean", new Integer( 1 ), ORDER_NUMBER, "java.lang.Integer", "lock_time", "lock_version" },
		{ "LineItemBean", new Integer( 2 ), LINE_ITEM_NUMBER, "java.lang.Integer", null, null },
		{ "ProductBean", new Integer( 3 ), PRODUCT_NAME, "java.lang.String", null, null } };

	// per property id: entity, cmp field, column, class type, jdbc type, lazy (outside the
	// default set, read on first getData)
	static final Object[][] PROPERTIES = {
		null,
		{ ORDER, "orderNumber", "order_number", new Integer( JAVA_LANG_INTEGER ), new Integer( Types.INTEGER ), Boolean.FALSE },
		{ ORDER, "custName", "cust_name", new Integer( JAVA_LANG_STRING ), new Integer( Types.VARCHAR ), Boolean.FALSE },
		{ ORDER, "orderDate", "order_date", new Integer( JAVA_SQL_DATE ), new Integer( Types.DATE ), Boolean.TRUE },
		{ LINE_ITEM, "lineItemNumber", "lineitem_number", new Integer( JAVA_LANG_INTEGER ), new Integer( Types.INTEGER ), Boolean.FALSE },
		{ LINE_ITEM, "quantity", "quantity", new Integer( JAVA_LANG_INTEGER ), new Integer( Types.INTEGER ), Boolean.FALSE },
		{ PRODUCT, "productName", "product_name", new Integer( JAVA_LANG_STRING ), new Integer( Types.VARCHAR ), Boolean.FALSE } };

	// per role id (index - FIRST_ROLE): cmr field or null, source entity, target entity, reciprocal role,
	// cardinality of its own side, collection type, join table or null, source join columns,
	// target join columns, table that holds the foreign key (roles without join table).
	// Source join columns are in the source (or join) table, target ones in the target (or join)
	// table.
	static final Object[][] ROLES = {
		{ "orderLineItems", ORDER, LINE_ITEM, LINE_ITEM_ORDER, new Integer( RelationshipMetaData.ONE ),
			new Integer( RelationshipMetaData.COLLECTION ), null, new String[] { "order_number" }, new String[] { "order_fk" }, new Integer( 2 ) },
		{ null, LINE_ITEM, ORDER, ORDER_LINE_ITEMS, new Integer( RelationshipMetaData.MANY ),
			new Integer( RelationshipMetaData.SINGLETON ), null, new String[] { "order_fk" }, new String[] { "order_number" }, new Integer( 2 ) },
		{ "lineItemProduct", LINE_ITEM, PRODUCT, PRODUCT_LINE_ITEMS, new Integer( RelationshipMetaData.MANY ),
			new Integer( RelationshipMetaData.SINGLETON ), new Integer( 4 ), new String[] { "lineitem_fk" }, new String[] { "product_fk" }, null },
		{ null, PRODUCT, LINE_ITEM, LINE_ITEM_PRODUCT, new Integer( RelationshipMetaData.ONE ),
			new Integer( RelationshipMetaData.SET ), new Integer( 4 ), new String[] { "product_fk" }, new String[] { "lineitem_fk" }, null } };

	static final int FIRST_ROLE = 11;
	private int[] lockTypes = { 0, LockInfo.LOCK_TYPE_INCREMENT_OPTIMISTIC, LockInfo.LOCK_TYPE_NONE, LockInfo.LOCK_TYPE_NONE };
	private static final String[] NONE = new String[ 0 ];

	static Object[] entity( Integer entity )
	{
		return ENTITIES[ entity.intValue() ];
	}

	static Object[] property( Integer property )
	{
		return PROPERTIES[ property.intValue() ];
	}

	static Object[] role( Integer role )
	{
		return ROLES[ role.intValue() - FIRST_ROLE ];
	}

	/**
	 * The entity's properties in id order, without its key when withKey is false.
	 */
	public static Integer[] getProperties( Integer entity, boolean withKey )
	{
		LinkedList list = new LinkedList();
		for ( int iter = 1; iter < PROPERTIES.length; iter++ )
			if ( PROPERTIES[ iter ][ 0 ].equals( entity ) && ( withKey || !entity( entity )[ 2 ].equals( new Integer( iter ) ) ) )
				list.add( new Integer( iter ) );
		return (Integer[])list.toArray( new Integer[ 0 ] );
	}

	public static boolean isLazy( Integer property )
	{
		return ( (Boolean)property( property )[ 5 ] ).booleanValue();
	}

	public static String getFieldName( Integer property )
	{
		return (String)property( property )[ 1 ];
	}

	public static String getSchemaName( Integer entity )
	{
		return (String)entity( entity )[ 0 ];
	}

	public static String getCmrFieldName( Integer role )
	{
		return (String)role( role )[ 0 ];
	}

	public static Integer getReciprocalRole( Integer role )
	{
		return (Integer)role( role )[ 3 ];
	}

	public static int getCardinality( Integer role )
	{
		return ( (Integer)role( role )[ 4 ] ).intValue();
	}

	public static int getCollectionType( Integer role )
	{
		return ( (Integer)role( role )[ 5 ] ).intValue();
	}

	private long[] dataExpires = new long[ ENTITIES.length ];

	/**
	 * Milliseconds a cached model stays valid; 0 for ever.
	 */
	public void setDataExpires( Integer entity, long millis )
	{
		dataExpires[ entity.intValue() ] = millis;
	}

	/**
	 * LockInfo.LOCK_TYPE_*; types 2 and 3 need the entity's lock columns.
	 */
	public void setLockType( Integer entity, int lockType )
	{
		lockTypes[ entity.intValue() ] = lockType;
	}

	// SqlMetadata

	public Integer[] getPrimaryKeys( Integer entityId )
	{
		return new Integer[] { (Integer)entity( entityId )[ 2 ] };
	}

	public int getDbJoinType()
	{
		return JOIN_TYPE_STANDARD;
	}

	public String getColName( Integer propertyId )
	{
		return (String)property( propertyId )[ 2 ];
	}

	public Integer getTableId( Integer propertyId )
	{
		return getPrimaryTable( (Integer)property( propertyId )[ 0 ] );
	}

	public String getTableName( Integer tableId )
	{
		return TABLES[ tableId.intValue() ];
	}

	public Integer getPrimaryTable( Integer entityId )
	{
		if ( isRole( entityId ) )
			return getTargetTable( entityId );
		return (Integer)entity( entityId )[ 1 ];
	}

	public Integer[] getAffiliatedTables( Integer entityId )
	{
		return new Integer[] { getPrimaryTable( entityId ) };
	}

	public boolean hasJoinTable( Integer roleId )
	{
		return role( roleId )[ 6 ] != null;
	}

	public boolean hasForeignKey( Integer roleId, Integer entityId )
	{
		return !hasJoinTable( roleId ) && role( roleId )[ 9 ].equals( getPrimaryTable( entityId ) );
	}

	public Integer getSourceTable( Integer roleId )
	{
		return getPrimaryTable( getSourceEntity( roleId ) );
	}

	public Integer getJoinTable( Integer roleId )
	{
		return (Integer)role( roleId )[ 6 ];
	}

	public Integer getTargetTable( Integer roleId )
	{
		return getPrimaryTable( getTargetEntity( roleId ) );
	}

	public Integer getSourceEntity( Integer roleId )
	{
		return (Integer)role( roleId )[ 1 ];
	}

	public Integer getTargetEntity( Integer roleId )
	{
		return (Integer)role( roleId )[ 2 ];
	}

	public String[] getDiscriminators( Integer entityId, Integer tableId )
	{
		return NONE;
	}

	public String[] getDiscriminatorCols( Integer entityId, Integer tableId )
	{
		return NONE;
	}

	public String[] getDiscriminatorVals( Integer entityId, Integer tableId )
	{
		return NONE;
	}

	/**
	 * For a role: the key columns of its source entity.
	 */
	public String[] getSourceKeyFields( Integer objectOrRelationshipId )
	{
		if ( isRole( objectOrRelationshipId ) )
			return getTargetKeyFields( getSourceEntity( objectOrRelationshipId ) );
		return new String[] { getColName( getPrimaryKeys( objectOrRelationshipId )[ 0 ] ) };
	}

	public String[] getSourceJoinFields( Integer roleId )
	{
		return (String[])role( roleId )[ 7 ];
	}

	public String[] getTargetJoinFields( Integer roleId )
	{
		return (String[])role( roleId )[ 8 ];
	}

	/**
	 * For a role: the key columns of its target entity.
	 */
	public String[] getTargetKeyFields( Integer entityId )
	{
		if ( isRole( entityId ) )
			return getTargetKeyFields( getTargetEntity( entityId ) );
		return new String[] { getColName( getPrimaryKeys( entityId )[ 0 ] ) };
	}

	public String[] getTargetKeyFields( Integer entityId, Integer tableId )
	{
		return getTargetKeyFields( entityId );
	}

	public boolean isRole( Integer objectId )
	{
		return objectId.intValue() >= FIRST_ROLE;
	}

	/**
	 * For a role: the lock of its target entity.
	 */
	public LockInfo getLockInfo( Integer entityId )
	{
		if ( isRole( entityId ) )
			return getLockInfo( getTargetEntity( entityId ) );
		int lockType = lockTypes[ entityId.intValue() ];
		if ( lockType == LockInfo.LOCK_TYPE_TIME_STAMP_OPTIMISTIC || lockType == LockInfo.LOCK_TYPE_INCREMENT_OPTIMISTIC )
			return new LockInfo( lockType, (String)entity( entityId )[ 4 + lockType - LockInfo.LOCK_TYPE_TIME_STAMP_OPTIMISTIC ] );
		return new LockInfo( lockType );
	}

	public boolean isRoleInKey( Integer roleId )
	{
		return false;
	}

	// PropertyTypes

	public int getJdbcType( Integer property )
	{
		return ( (Integer)property( property )[ 4 ] ).intValue();
	}

	public int getClassType( Integer property )
	{
		return ( (Integer)property( property )[ 3 ] ).intValue();
	}

	public Method getCustomConversionMethodStateToDb( Integer property )
	{
		return null;
	}

	public Method getCustomConversionMethodDbToState( Integer property )
	{
		return null;
	}

	public Object getCustomConversionObject( Integer property )
	{
		return null;
	}

	// PropertyData: every sample key is a single field whose value is the primary key itself

	public Object getDefault( Integer property )
	{
		return null;
	}

	public boolean isSingleValuedKey( Integer entity )
	{
		return true;
	}

	public String getKeyType( Integer entity )
	{
		return (String)entity( entity )[ 3 ];
	}

	public Field[] getKeyFields( Integer entity )
	{
		return new Field[ 0 ];
	}

	public Integer[] getKeyIds( Integer entity )
	{
		return getPrimaryKeys( entity );
	}

	public long dataExpires( Integer entity )
	{
		return dataExpires[ entity.intValue() ];
	}
}
