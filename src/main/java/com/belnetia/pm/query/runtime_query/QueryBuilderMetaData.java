package com.belnetia.pm.query.runtime_query;

import com.belnetia.pm.query.jar_interface.JarInfoMetaData;
import com.belnetia.pm.transaction_data.PersistentStorageBehavior;

/**
 * Database-specific settings consulted while translating a query.
 */
public interface QueryBuilderMetaData
{
	/**
	 * Template for expressing a constant for true.
	 */
	public String getBooleanConstantTrue();

	/**
	 * Template for expressing a constant for false.
	 */
	public String getBooleanConstantFalse();

	/**
	 * Whether nested subqueries can be used.
	 */
  public boolean getUseSubqueries();

	/**
	 * Supplies the vendor-specific expressions for the query functions.
	 */
	public FunctionEquivalents getFunctionEquivalents();
	public PersistentStorageBehavior getStorageBehavior();
	public JarInfoMetaData getJarInfoMetaData();
}
