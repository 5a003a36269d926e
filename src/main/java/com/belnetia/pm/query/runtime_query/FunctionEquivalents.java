package com.belnetia.pm.query.runtime_query;

/**
 * Methods requiring database vendor-specific implementations
 */
public interface FunctionEquivalents
{
	/**
	 * Each argument is already-rendered expression text. Each method returns the vendor's
	 * expression combining the arguments in the order given.
	 */
	public String concat(String param1, String param2);

	public String substring(
		String param1, String param2, String param3
	);

	public String locate(
		String param1, String param2
	);

	public String locateFrom(
		String param1, String param2, String param3
	);

	public String length(
		String param1
	);

	public String abs(
		String param
	);

	public String sqrt(
		String param
	);

	public String ucase(
		String param
	);

	public String lcase(
		String param
	);

	public String mod(
		String param1, String param2
	);

}
