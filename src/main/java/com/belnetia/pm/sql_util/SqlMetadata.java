/*
 * Lookups by integer id that turn a properties hierarchy into SQL: property ids map to columns and
 * tables, entity ids to primary tables, keys, discriminators and lock settings, and role ids to
 * join tables, entities and join columns. SqlFactory reads them while building statements and
 * recording which key properties to bind.
 */
package com.belnetia.pm.sql_util;

/**
 * Assists in the translation from a properties hierarchy to the appropriate
 * SQL statement, and for updating and inserting values into prepared statements.
 */
public interface SqlMetadata {

	public static final int JOIN_TYPE_ORACLE = 1;

	public static final int JOIN_TYPE_STANDARD = 2;

	public static final int JOIN_TYPE_JDBC_ESCAPE = 3;

	Integer[] getPrimaryKeys(Integer entityId);

	/**
	 * SqlFactory passes this to the join builder only when a select is outer-joined; inner joins
	 * ignore it.
	 */
	public int getDbJoinType();

	public String getColName(Integer propertyId);

	public Integer getTableId(Integer propertyId);

	public String getTableName(Integer tableId);

	public Integer getPrimaryTable(Integer entityId);

	public Integer[] getAffiliatedTables(Integer entityId);

	public boolean hasJoinTable(Integer roleId);

	public boolean hasForeignKey(Integer entityId, Integer tableId);

	public Integer getSourceTable(Integer roleId);

	public Integer getJoinTable(Integer roleId);

	public Integer getTargetTable(Integer roleId);

	public Integer getSourceEntity(Integer roleId);

	public Integer getTargetEntity(Integer roleId);

    public String []getDiscriminators(Integer entityId, Integer tableId);
	
	public String []getDiscriminatorCols(Integer entityId, Integer tableId);

	public String []getDiscriminatorVals(Integer entityId, Integer tableId);

    public String [] getSourceKeyFields(Integer objectOrRelationshipId);

	public String [] getSourceJoinFields(Integer roleId);
	
	public String []getTargetJoinFields(Integer roleId);

    public String []getTargetKeyFields(Integer entityId);
	
	/**
	 * SqlFactory uses this per-table form for each table's update where keys and for the key
	 * columns of each non-primary insert.
	 */
	public String []getTargetKeyFields(Integer entityId, Integer tableId);

	public boolean isRole(Integer objectId);
	
	public LockInfo getLockInfo(Integer entityId);
	
	public boolean isRoleInKey(Integer roleId);
}
