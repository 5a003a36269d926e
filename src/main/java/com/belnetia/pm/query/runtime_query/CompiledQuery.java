/*
 * Holds the select, from, where, order and lock parts of a translated query, plus details about
 * its target entity, and joins them into one query string. A second constructor derives a query
 * from an existing one. It appends to the from clause, combines the two where clauses with "and",
 * drops the order, and copies every other field.
 */
package com.belnetia.pm.query.runtime_query;

import com.belnetia.pm.sql_util.DefaultProperties;

/**
 * Holds the parts of a compiled query.
 */
class CompiledQuery
{
	private String querySelect;
	private String queryFrom;
	private String queryWhere;
	private String queryOrder;
	private String lockClause;
	private String entityAlias;
	private String targetEntityName;
	private String cmpField;
	private boolean valueQuery;
	private WhereClauseInfo wci;
	private boolean shouldFlush;
	private DefaultProperties faultGroup;

	CompiledQuery(
		String querySelect,
		String queryFrom,
		String queryWhere,
		String queryOrder,
		String lockClause,
		String entityAlias,
		String targetEntityName,
		WhereClauseInfo wci,
		String cmpField,
		boolean shouldFlush,
		DefaultProperties faultGroup
	)
	{
		this.queryFrom = queryFrom;
		this.queryOrder = queryOrder;
		this.querySelect = querySelect;
		this.queryWhere = queryWhere;
		this.lockClause = lockClause;
		this.entityAlias = entityAlias;
		this.targetEntityName = targetEntityName;
		this.wci = wci;
		this.cmpField = cmpField;
		// A query counts as a value query exactly when a cmp field is given.
		valueQuery = cmpField != null;
		this.shouldFlush = shouldFlush;
		this.faultGroup = faultGroup;
	}

	CompiledQuery(
		CompiledQuery originalQuery,
		String querySelect,
		String queryFrom,
		String queryWhere,
		String lockClause
	)
	{
		// The new from text is appended with no separator added, so it must carry its own leading
		// comma or space.
		this.queryFrom = originalQuery.getQueryFrom() + queryFrom;
		// The order of the original query is not carried over.
		this.queryOrder = "";
		this.querySelect = querySelect;
		this.lockClause = lockClause;

		// Both where parts must be non-null, and blank means absent. For original "a.x = 1" and
		// new "b.y = 2" the result is "(a.x = 1) and b.y = 2". With only the original it is "(a.x
		// = 1)", and with only the new one it stays as given.
		boolean originalQueryValid = !originalQuery.getQueryWhere().trim().equals("");
		boolean newQueryValid = !queryWhere.trim().equals("");
		this.queryWhere = queryWhere;
		if(originalQueryValid||newQueryValid)
		{
			StringBuffer temp = new StringBuffer();

			if(originalQueryValid)
			{
				temp.append("(");
				temp.append(originalQuery.getQueryWhere());
				temp.append(")");
			}

			if(originalQueryValid&&newQueryValid)
			{
				temp.append(" and ");
			}

			if(newQueryValid)
			{
				temp.append(queryWhere);
			}

			this.queryWhere = temp.toString();
		}

		this.entityAlias = originalQuery.entityAlias;
		this.targetEntityName = originalQuery.targetEntityName;
		this.faultGroup = originalQuery.faultGroup;
		this.wci = originalQuery.wci;
		this.cmpField = originalQuery.cmpField;
		this.valueQuery = originalQuery.valueQuery;
		this.shouldFlush = originalQuery.shouldFlush;
	}

	private String getWhereIntro()
	{
		// A blank where part yields no "where" keyword, so getQuery still gives a well-formed
		// query when there is no filter.
		if(queryWhere.trim().equals(""))
		{
			return "";
		}
		return " where ";
	}

	/**
	 * Parts are joined with single spaces, so empty parts leave extra spaces. For example, "select
	 * a", "from T a", "", "", "" gives "select a from T a" followed by three spaces.
	 */
	String getQuery()
	{
		return
			querySelect+" "+
			queryFrom+" "+
			getWhereIntro()+queryWhere+" "+
			queryOrder+" "+lockClause;
	}

	public String getQuerySelect()
	{
		return this.querySelect;
	}

	public String getQueryFrom()
	{
		return this.queryFrom;
	}

	public String getQueryWhere()
	{
		return this.queryWhere;
	}

	public String getQueryOrder()
	{
		return this.queryOrder;
	}

	public String getEntityAlias()
	{
		return entityAlias;
	}

	String getTargetEntityName()
	{
		return targetEntityName;
	}

	WhereClauseInfo getWhereClauseInfo()
	{
		return wci;
	}

	boolean
	isValueQuery()
	{
		return valueQuery;
	}

	String
	getCmpField()
	{
		return cmpField;
	}

	boolean
	getShouldFlush()
	{
		return shouldFlush;
	}

	public
	DefaultProperties
	getFaultGroup()
	{
		return faultGroup;
	}

}
