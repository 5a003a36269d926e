package com.belnetia.pm.query.runtime_query;

/**
 * Associates navigation paths with table entries and appends join, null-check and equality
 * conditions to a caller-supplied buffer.
 */
public interface RelationshipMap
{
	void
	addLeftJoin(PathWrapper path, TableEntry table);

	String
	getJdbcType(String entityName, String fieldName);

	void
	calculateSpecialNullCheck(
		StringBuffer buffer,
		PathWrapper path,
		TableEntry table,
		boolean negated
	)
	throws ClassNotFoundException;

	boolean
	calculateSpecialJoinWhereClause(
		StringBuffer buffer,
		PathWrapper path,
		TableEntry table
	)
	throws ClassNotFoundException;

	void
	calculateObjectsEquality(
		StringBuffer buffer,
		PathWrapper leftPath,
		TableEntry leftTable,
		PathWrapper rightPath,
		TableEntry rightTable,
		String op,
		String join
	)
	throws ClassNotFoundException;

	/**
	 * Appends to the given buffer. Loading entity classes can fail with ClassNotFoundException,
	 * which is passed to the caller.
	 */
	void
	calculateJoinWhereClause(StringBuffer buffer)
	throws ClassNotFoundException;

	void
	addAllFromClauses(StringBuffer buffer)
	throws ClassNotFoundException;

	String
	getColName(String entityName, String fieldName);

	TableEntry
	getTableForPath(PathWrapper path);

	/**
	 * Associate a path with a table, recording the fact
	 * that the traversal is realized.  This method is typically
	 * called when a path is specified as part of a high-level
	 * construct.  If the path has not been traversed
	 * before, the traversal is considered realized.
	 */
	TableEntry
	getTableForUnusedPath(PathWrapper path);

	/**
	 * Return the table that was used to represent the end point
	 * of a realized path.
	 */
	TableEntry
	getTableForRealizedPath(PathWrapper path);

	TableEntry
	addTableForRealizedPath(PathWrapper path);

	TableEntry
	addTableForRealizedPath(PathWrapper path, boolean unused);

	boolean
	hasRelationshipTable(PathWrapper path, String name);

	boolean
	hasForeignKeyInParentTable(PathWrapper path, String columnName);

}
