package com.belnetia.pm.bean_behavior;

import com.belnetia.pm.sql_util.Properties;

import java.sql.Connection;

import javax.transaction.Transaction;

public interface BehaviorMetaData
{
	/**
	 * Constants for getInsertBehavior; by name they choose when the insert is issued: after
	 * create, after postCreate, or at transaction end.
	 */
	public static final int INSERT_AFTER_CREATE = 1;
	public static final int INSERT_AFTER_POSTCREATE = 2;
	public static final int INSERT_AT_TRANSACTION_END = 3;
	
	public int getInsertBehavior(Integer role);
	public int getCacheBehavior(Integer role);
	
	Properties getCorrelatedSet(Integer role);
	Properties getDefaultSet(Integer role);
	
	boolean useReadLockPhrase();
	boolean readWithNonTransactionalConnection();
	
	/**
	 * This connection belongs with the transaction returned by getTransaction().
	 */
	Connection getTransactionalConnection();
	Connection getNonTransactionalConnection();

	Object getHomeRepresentation(Integer role);
	
	//transaction for use with the transactional connection
	Transaction getTransaction();

	//called to log SQL statements as they are executed
	void logSqlStatement(String sql);
	void logParam(int paramNum, Object value);
	void logError(String message, Throwable cause);
		
	//so we know which bean
	Integer getJarId();
	
	//rollback strategy value
	String getRollbackStrategy();
}
