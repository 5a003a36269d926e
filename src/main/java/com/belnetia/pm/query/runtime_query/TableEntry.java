/*
 * Immutable holder tying a table name to its alias and its target entity name.
 */
package com.belnetia.pm.query.runtime_query;

public class TableEntry
{
	public final String tableName;
	public final String tableAlias;
	public final String targetEntityName;
	
	public TableEntry(String tableName,
	                  String tableAlias,
	                  String targetEntityName)
	{
		this.tableName = tableName;
		this.tableAlias = tableAlias;
		this.targetEntityName = targetEntityName;
	}
}
