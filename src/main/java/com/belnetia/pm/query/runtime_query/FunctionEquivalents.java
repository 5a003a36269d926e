/*
 * Declares how each scalar function of the query language is written as SQL text: each method
 * takes its argument expressions as strings and returns the expression that applies the function.
 */
package com.belnetia.pm.query.runtime_query;

/**
 * Methods requiring database vendor-specific implementations
 */
public interface FunctionEquivalents
{
	public String concat(String one, String two);

	public String substring(
		String str, String start, String length
	);

	public String locate(
		String str, String toFind
	);

	public String locateFrom(
		String str, String toFind, String startFrom
	);

	public String length(
		String str
	);

	public String abs(
		String number
	);

	public String sqrt(
		String number
	);

	public String ucase(
		String str
	);

	public String lcase(
		String str
	);

	public String mod(
		String toDivide, String divisor
	);

}
