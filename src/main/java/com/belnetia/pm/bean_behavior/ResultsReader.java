/*
 * Reads one result set row into a model through JdbcModelInterface, taking columns in the order
 * the properties are listed. readResults reads the top-level properties starting at column index
 * start, then recurses into each nested Properties in turn. Each step continues from the index the
 * previous one returned.
 */
package com.belnetia.pm.bean_behavior;

import com.belnetia.pm.jdbc.JdbcModelInterface;
import com.belnetia.pm.jdbc.JdbcParameters;
import com.belnetia.pm.jdbc.PropertyTypes;
import com.belnetia.pm.sql_util.Properties;
import com.belnetia.pm.sql_util.SqlMetadata;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;

class ResultsReader
{
	static int readResults( ResultSet rs, JdbcModelInterface jdbcMI,
		Properties properties, SqlMetadata metaData,
		PropertyTypes propertyTypes ) throws SQLException
	{
		// JDBC columns are numbered from 1, so the default start is 1.
		return readResults( rs, jdbcMI, properties, metaData, propertyTypes, 1 );
	}
	
	static int readResults( ResultSet rs, JdbcModelInterface jdbcMI,
		Properties properties, SqlMetadata metaData,
		PropertyTypes propertyTypes, int start ) throws SQLException
	{
		// start is replaced by what getParams returns and passed to the nested reads, so the value
		// the method finally returns comes from the last read in the chain.
		start = JdbcParameters.getParams( rs, jdbcMI,
			properties.iterateProperties(), propertyTypes,
			start );
		Iterator iter = properties.iterateNestedProperties();
		while ( iter.hasNext() )
		{
			Properties p = (Properties)iter.next();
			start = readResults( rs, jdbcMI, p, metaData, propertyTypes, start );
		}
		return start;
	}
}
