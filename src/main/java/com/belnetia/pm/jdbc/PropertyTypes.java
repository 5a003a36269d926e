/*
 * Declares the class-type codes JdbcParameters switches on, and the per-property lookups it needs:
 * JDBC type, class type and the custom conversion method and object.
 */
package com.belnetia.pm.jdbc;

import java.lang.reflect.Method;

/**
 * interface describing the properties of each attribute
 */
public interface PropertyTypes
{
	// once we are transient and mapped to java we belong to one of these types:
	static final int JAVA_UTIL_DATE = 1;
	/**
	 * The codes are switch labels, so each must stay distinct; they are not contiguous.
	 */
	static final int JAVA_SQL_DATE = 2;
	static final int JAVA_SQL_TIME = 3;
	static final int JAVA_SQL_DATETIME = 4;
	static final int JAVA_IO_SERIALIZABLE = 5;
	static final int JAVA_MATH_BIGDECIMAL = 6;
	static final int JAVA_MATH_BIGINTEGER = 20;
	static final int BYTEARRAY = 7;
	static final int CHARARRAY = 21;
	static final int JAVA_LANG_BOOL = 8;
	static final int JAVA_LANG_BYTE = 9;
	static final int JAVA_LANG_CHAR = 10;
	static final int JAVA_LANG_DOUBLE = 11;
	static final int JAVA_LANG_FLOAT = 12;
	static final int JAVA_LANG_INTEGER = 13;
	static final int JAVA_LANG_LONG = 14;
	static final int JAVA_LANG_SHORT = 15;
	static final int JAVA_LANG_STRING = 16;
	static final int BELNETIA_CUSTOM = 17;
	static final int DB_CUSTOM = 18;
	static final int EJB = 19;

	/**
	 * Returns a java.sql.Types code. It selects date, stream and byte getters and is also passed
	 * to setNull and setObject.
	 */
	int getJdbcType(Integer property);

	/**
	 * Must return one of the constants above; JdbcParameters throws EJBException for any other
	 * value.
	 */
	int getClassType(Integer property);

	Method getCustomConversionMethodStateToDb(Integer property);
	Method getCustomConversionMethodDbToState(Integer property);

	Object getCustomConversionObject(Integer property);
}
