/*
 * Moves entity property values between JDBC and a JdbcModelInterface. getParams reads result-set
 * columns into the model, and the setParams family binds model values to PreparedStatement
 * parameters. Properties are handled in iterator order, and the getter or setter is chosen by the
 * property's class type from PropertyTypes and, for dates, binary data and text, by its JDBC type.
 * Every method takes a starting index and returns the next unused one, so calls can be chained
 * over one row or one statement. Values pass through TypeConversions.dbToState after reading and
 * stateToDb before binding.
 */
package com.belnetia.pm.jdbc;

import com.belnetia.pm.bean_behavior.BehaviorMetaData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Collections;
import java.util.Iterator;

import javax.ejb.EJBException;

/**
 * code to encapsulate the low-level JDBC semantics regarding params
 */
public class JdbcParameters
{
	public static Object getParam(ResultSet results, Integer property, PropertyTypes propertyTypes)
		throws SQLException
	{
		// Wraps the property in a one-element iterator and a SingletonJdbcModel so the full
		// dispatch of getParams applies. Only column 1 is read.
		Iterator iterProperties = Collections.singletonList(property).iterator();
		SingletonJdbcModel model = new SingletonJdbcModel();
		getParams(results, model, iterProperties, propertyTypes, 1);
		return model.value;
	}

	// input is from the database
	private static void copy(InputStream in, OutputStream out)
	{
		try
		{
			// Copies in 1024-byte chunks until read returns -1. An IOException is rethrown as the
			// unchecked EJBException, so callers only declare SQLException.
			byte[] buffer = new byte[1024];
			while (true)
			{
				int bytesRead = in.read(buffer);
				if (bytesRead == -1)
					break;
				out.write(buffer, 0, bytesRead);
			}
		}
		catch (IOException ioe)
		{
			throw new EJBException(ioe);
		}
	}

	private static String copy(Reader r)
	{
		try
		{
			// Same chunked loop for characters. The whole text is returned as one String.
			StringWriter writer = new StringWriter();
			char[] buffer = new char[1024];
			while (true)
			{
				int bytesRead = r.read(buffer);
				if (bytesRead == -1)
					break;
				writer.write(buffer, 0, bytesRead);
			}
			return writer.toString();
		}
		catch (IOException ioe)
		{
			throw new EJBException(ioe);
		}
	}

	public static int getParams(ResultSet results, JdbcModelInterface model, Iterator properties, PropertyTypes propertyTypes, int paramStart)
		throws SQLException
	{
		// Each property consumes the next column. Example: with paramStart 1 and three properties,
		// columns 1 to 3 are read and 4 is returned.
		int paramIndex = paramStart;

		Object val = null;
		while (properties.hasNext())
		{
			Integer property = (Integer)properties.next();

			int classType = propertyTypes.getClassType(property);
			switch (classType)
			{
				case PropertyTypes.JAVA_UTIL_DATE:
				{
					// A java.util.Date property is read with the getter that matches its declared
					// JDBC type.
					switch (propertyTypes.getJdbcType(property))
					{
						case Types.DATE:
							val = results.getDate(paramIndex++);
							break;
						case Types.TIME:
							val = results.getTime(paramIndex++);
							break;
						case Types.TIMESTAMP:
							val = results.getTimestamp(paramIndex++);
							break;
					}
					break;
				}
				case PropertyTypes.JAVA_SQL_DATE:
					val = results.getDate(paramIndex++);
					break;
				case PropertyTypes.JAVA_SQL_TIME:
					val = results.getTime(paramIndex++);
					break;
				case PropertyTypes.JAVA_SQL_DATETIME:
					val = results.getTimestamp(paramIndex++);
					break;
				case PropertyTypes.BYTEARRAY:
				case PropertyTypes.JAVA_IO_SERIALIZABLE:
				case PropertyTypes.EJB:
				{
					final int jdbcType = propertyTypes.getJdbcType(property);
					// wasNull is checked before the Blob is used. Otherwise the whole content is
					// drained into a byte array, so the model never holds a Blob or a stream.
					if (jdbcType == Types.BLOB)
					{
						Blob blob = results.getBlob(paramIndex++);
						if (results.wasNull())
						{
							val = null;
							break;
						}
						InputStream is = blob.getBinaryStream();
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						copy(is, baos);
						val = baos.toByteArray();
						break;
					}
					else if (jdbcType == Types.LONGVARBINARY)
					{
						// LONGVARBINARY columns are read as a stream and drained into a byte
						// array. Any other JDBC type falls through to getBytes.
						InputStream is = results.getBinaryStream(paramIndex++);
						if (results.wasNull())
						{
							val = null;
							break;
						}
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						copy(is, baos);
						val = baos.toByteArray();
						break;
					}
					val = results.getBytes(paramIndex++);
					if (results.wasNull())
						val = null;
					break;
				}
				case PropertyTypes.CHARARRAY:
				case PropertyTypes.JAVA_LANG_STRING:
				{
					final int jdbcType = propertyTypes.getJdbcType(property);
					// CLOB and LONGVARCHAR text is drained into a String. Other JDBC types use
					// getString, which returns null for SQL NULL.
					if (jdbcType == Types.CLOB)
					{
						Clob clob = results.getClob(paramIndex++);
						if (results.wasNull())
						{
							val = null;
							break;
						}
						Reader is = clob.getCharacterStream();
						val = copy(is);
						break;
					}
					else if (jdbcType == Types.LONGVARCHAR)
					{
						Reader is = results.getCharacterStream(paramIndex++);
						if (results.wasNull())
						{
							val = null;
							break;
						}
						val = copy(is);
						break;
					}
					val = results.getString(paramIndex++);
					break;
				}
				case PropertyTypes.JAVA_MATH_BIGDECIMAL:
					val = results.getBigDecimal(paramIndex++);
					if (results.wasNull())
						val = null;
					break;
				case PropertyTypes.JAVA_MATH_BIGINTEGER:
				{
					// Read as BigDecimal; toBigInteger drops any fraction, so 12.9 becomes 12.
					BigDecimal bd = results.getBigDecimal(paramIndex++);
					if (results.wasNull())
						val = null;
					else
						val = bd.toBigInteger();
					break;
				}
				case PropertyTypes.JAVA_LANG_BOOL:
				{
					// Primitive getters return false or 0 for SQL NULL, so wasNull decides the
					// result. A NULL column becomes null, not Boolean.FALSE or 0.
					boolean b = results.getBoolean(paramIndex++);
					if (results.wasNull())
						val = null;
					else
						val = new Boolean(b);
					break;
				}
				case PropertyTypes.JAVA_LANG_BYTE:
				{
					byte b = results.getByte(paramIndex++);
					if (results.wasNull())
						val = null;
					else
						val = new Byte(b);
					break;
				}
				case PropertyTypes.JAVA_LANG_CHAR:
				{
					String s = results.getString(paramIndex++);
					// Only the first character is kept, so "abc" becomes 'a'. A null or empty
					// string becomes null.
					if (s == null || s.length() < 1)
						val = null;
					else
						val = new Character(s.charAt(0));
					break;
				}
				case PropertyTypes.JAVA_LANG_DOUBLE:
				{
					double d = results.getDouble(paramIndex++);
					if (results.wasNull())
						val = null;
					else
						val = new Double(d);
					break;
				}
				case PropertyTypes.JAVA_LANG_FLOAT:
				{
					float f = results.getFloat(paramIndex++);
					if (results.wasNull())
						val = null;
					else
						val = new Float(f);
					break;
				}
				case PropertyTypes.JAVA_LANG_INTEGER:
				{
					int i = results.getInt(paramIndex++);
					if (results.wasNull())
						val = null;
					else
						val = new Integer(i);
					break;
				}
				case PropertyTypes.JAVA_LANG_LONG:
				{
					long l = results.getLong(paramIndex++);
					if (results.wasNull())
						val = null;
					else
						val = new Long(l);
					break;
				}
				case PropertyTypes.JAVA_LANG_SHORT:
				{
					short s = results.getShort(paramIndex++);
					if (results.wasNull())
						val = null;
					else
						val = new Short(s);
					break;
				}
				case PropertyTypes.BELNETIA_CUSTOM:
				case PropertyTypes.DB_CUSTOM:
					// Custom types take whatever the driver returns; any shaping is left to
					// dbToState.
					val = results.getObject(paramIndex++);
					if (results.wasNull())
						val = null;
					break;
				default:
					// Any class type outside these cases aborts the whole read.
					throw new EJBException("Unknown type");
			}
			// Every value, including null, goes through the conversion before it is stored in the
			// model.
			val = TypeConversions.dbToState(property, val, propertyTypes);
			model.setObject(property, val);
		}
		return paramIndex;
	}

	// sets a single Timestamp, Long or Integer parameter
	public static int setParams(PreparedStatement statement, Object val, int paramIndex)
		throws SQLException
	{
		// Handles only these three types, each taking one parameter. Any other type is printed and
		// rejected with IllegalArgumentException.
		if (val instanceof Timestamp)
		{
			statement.setTimestamp(paramIndex, (Timestamp)val);
		}
		else if (val instanceof Long)
		{
			statement.setLong(paramIndex, ((Long)val).longValue());
		}
		else if (val instanceof Integer)
		{
			statement.setInt(paramIndex, ((Integer)val).intValue());
		}
		else
		{
			System.out.println("Dont recognize type "+val.getClass().getName());
			throw new IllegalArgumentException();
		}
		return paramIndex + 1;
	}

	public static int setParams(PreparedStatement statement, Integer property, Object val, PropertyTypes propertyTypes, int paramIndex, BehaviorMetaData logging)
		throws SQLException
	{
		// The conversion runs first, so both the log entry and the null check see the database
		// form of the value.
		val = TypeConversions.stateToDb(property, val, propertyTypes);

		if (logging != null)
		{
			logging.logParam(paramIndex, val);
		}

		if (val == null)
		{
			// SQL NULL is bound with the property's own JDBC type, and the index still advances by
			// one.
			statement.setNull(paramIndex++, propertyTypes.getJdbcType(property));
			return paramIndex;
		}

		int classType = propertyTypes.getClassType(property);
		switch (classType)
		{
			case PropertyTypes.JAVA_UTIL_DATE:
			{
				// After stateToDb, the value must already be a java.sql.Date, Time or Timestamp
				// matching the JDBC type, or the cast throws ClassCastException.
				switch (propertyTypes.getJdbcType(property))
				{
					case Types.DATE:
						statement.setDate(paramIndex++, (Date)val);
						return paramIndex;
					case Types.TIME:
						statement.setTime(paramIndex++, (Time)val);
						return paramIndex;
					case Types.TIMESTAMP:
						statement.setTimestamp(paramIndex++, (Timestamp)val);
						return paramIndex;
					default:
						return paramIndex;
				}
			}
			case PropertyTypes.JAVA_SQL_DATE:
				statement.setDate(paramIndex++, (Date)val);
				break;
			case PropertyTypes.JAVA_SQL_TIME:
				statement.setTime(paramIndex++, (Time)val);
				break;
			case PropertyTypes.JAVA_SQL_DATETIME:
				statement.setTimestamp(paramIndex++, (Timestamp)val);
				break;
			case PropertyTypes.BYTEARRAY:
			case PropertyTypes.JAVA_IO_SERIALIZABLE:
			case PropertyTypes.EJB:
			{
				final int jdbcType = propertyTypes.getJdbcType(property);
				// BLOB and LONGVARBINARY get a stream with the exact byte length; other binary
				// types use setBytes.
				if (jdbcType == Types.BLOB || jdbcType == Types.LONGVARBINARY)
				{
					byte[] bval = (byte[])val;
					statement.setBinaryStream(paramIndex++, new ByteArrayInputStream(bval), bval.length);
				}
				else
					statement.setBytes(paramIndex++, (byte[])val);
				break;
			}
			case PropertyTypes.JAVA_MATH_BIGDECIMAL:
				statement.setBigDecimal(paramIndex++, (BigDecimal)val);
				break;
			case PropertyTypes.JAVA_LANG_BOOL:
				statement.setBoolean(paramIndex++, ((Boolean)val).booleanValue());
				break;
			case PropertyTypes.JAVA_LANG_BYTE:
				statement.setByte(paramIndex++, ((Byte)val).byteValue());
				break;
			case PropertyTypes.JAVA_LANG_CHAR:
				statement.setString(paramIndex++, ((Character)val).toString());
				break;
			case PropertyTypes.JAVA_LANG_DOUBLE:
				statement.setDouble(paramIndex++, ((Double)val).doubleValue());
				break;
			case PropertyTypes.JAVA_LANG_FLOAT:
				statement.setFloat(paramIndex++, ((Float)val).floatValue());
				break;
			case PropertyTypes.JAVA_LANG_INTEGER:
				statement.setInt(paramIndex++, ((Integer)val).intValue());
				break;
			case PropertyTypes.JAVA_LANG_LONG:
				statement.setLong(paramIndex++, ((Long)val).longValue());
				break;
			case PropertyTypes.JAVA_LANG_SHORT:
				statement.setShort(paramIndex++, ((Short)val).shortValue());
				break;
			case PropertyTypes.CHARARRAY:
			case PropertyTypes.JAVA_LANG_STRING:
			{
				final int jdbcType = propertyTypes.getJdbcType(property);
				// CLOB and LONGVARCHAR get a reader whose length is the string's character count.
				if (jdbcType == Types.CLOB || jdbcType == Types.LONGVARCHAR)
				{
					String sval = (String)val;
					statement.setCharacterStream(paramIndex++, new StringReader(sval), sval.length());
				}
				else
					statement.setString(paramIndex++, val.toString());
				break;
			}
			case PropertyTypes.BELNETIA_CUSTOM:
			case PropertyTypes.DB_CUSTOM:
				// The declared JDBC type is passed along so the driver can convert custom objects.
				statement.setObject(paramIndex++, val, propertyTypes.getJdbcType(property));
				break;
			case PropertyTypes.JAVA_MATH_BIGINTEGER:
				// Bound as BigDecimal, matching the getBigDecimal used when reading.
				statement.setBigDecimal(paramIndex++, new BigDecimal((BigInteger)val));
				break;
			default:
				throw new EJBException("Unknown type");
		}
		return paramIndex;
	}

	public static int setParams(PreparedStatement statement, JdbcModelInterface model, Iterator properties, PropertyTypes propertyTypes, int paramIndex, BehaviorMetaData metaData)
		throws SQLException
	{
		// Binds the model's current values in the order of the properties iterator.
		while (properties.hasNext())
		{
			Integer property = (Integer)properties.next();
			Object val = model.getObject(property);
			paramIndex = setParams(statement, property, val, propertyTypes, paramIndex, metaData);
		}
		return paramIndex;
	}

	public static int setParamsFromOriginalValues(PreparedStatement statement, JdbcModelInterface model, Iterator properties, PropertyTypes propertyTypes, int paramIndex, BehaviorMetaData metaData)
		throws SQLException
	{
		// Same binding as the current-value loop, but from getOriginalValue, so the same property
		// list can be bound in both forms.
		while (properties.hasNext())
		{
			Integer property = (Integer)properties.next();
			Object val = model.getOriginalValue(property);
			paramIndex = setParams(statement, property, val, propertyTypes, paramIndex, metaData);
		}
		return paramIndex;
	}

	public static int setParamsFromRelationship(PreparedStatement statement, JdbcModelInterface model, PropertyTypes propertyTypes, int paramIndex, BehaviorMetaData metaData)
		throws SQLException
	{
		// Each role contributes getCountForRole values, each typed by its equivalent property.
		// Example: roles with counts 2 and 1, starting at 5, bind 5 to 7 and return 8.
		Iterator iterRoles = model.iterRoles();
		while (iterRoles.hasNext())
		{
			Integer role = (Integer)iterRoles.next();
			int count = model.getCountForRole(role);
			for (int iter = 0 ; iter < count ; iter++)
			{
				Integer property = model.getEquivalentProperty(role, iter);
				Object val = model.getObject(role, iter);
				paramIndex = setParams(statement, property, val, propertyTypes, paramIndex, metaData);
			}
		}

		return paramIndex;
	}
}
