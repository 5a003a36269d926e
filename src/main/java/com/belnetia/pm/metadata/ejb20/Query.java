/*
 * Ties an EJB QL text to the finder or select method it implements, plus the optional result-type
 * mapping, all fixed at construction.
 */
package com.belnetia.pm.metadata.ejb20;

/**
 * A query element. resultTypeMapping is "Local", "Remote" or null.
 */
public class Query
{
	private QueryMethod queryMethod;
	/**
	 * Stored unparsed.
	 */
	private String ejbQl;
	private String resultTypeMapping;

	public Query( QueryMethod queryMethod, String ejbQl, String resultTypeMapping )
	{
		this.queryMethod = queryMethod;
		this.ejbQl = ejbQl;
		this.resultTypeMapping = resultTypeMapping;
	}

	public QueryMethod getQueryMethod()
	{
		return queryMethod;
	}

	public String getEjbQl()
	{
		return ejbQl;
	}

	public String getResultTypeMapping()
	{
		return resultTypeMapping;
	}
}
