/*
 * Describes one entity's fields for query checking from runtime ids rather than deployment
 * metadata. Callers build it empty and populate it: addCmpField records each cmp name with its
 * property id, and the cmr add methods store the target schema and descriptor as the basic
 * implementation does. getType classifies a name from these maps. Data types come only from the
 * two-argument getDataType, which looks the property id up in a caller-supplied PropertyTypes and
 * maps its class type, or for custom types its JDBC type, to a JarInterface code.
 */
package com.belnetia.pm.query.jar_interface;

import com.belnetia.pm.jdbc.PropertyTypes;
import com.belnetia.pm.query.grammar.JarInterface;

import java.sql.Types;
import java.util.HashMap;

/**
 * runtime implementation of {@link EntityDataType}
 * 
 */
public class EntityDataTypeRuntimeImpl implements EntityDataType {
	private Integer entityId;

	/**
	 * Maps each cmp field name to its property id; getType treats a name as cmp only when it maps
	 * to a non-null id.
	 */
	private HashMap cmpFields = new HashMap();

	private HashMap singleValuedCmrFields = new HashMap();

	private HashMap multiValuedCmrFields = new HashMap();

	private HashMap allCmrFields = new HashMap();

	private String entityName;

	private String abstractSchemaName;

	public EntityDataTypeRuntimeImpl(String entityName, Integer entityId,
			String abstractSchemaName) {
		super();
		this.entityName = entityName;
		this.entityId = entityId;
		this.abstractSchemaName = abstractSchemaName;
	}

	public String getCmrFieldAny(String name) {
		if (singleValuedCmrFields.containsKey(name))
			return (String) singleValuedCmrFields.get(name);
		return (String) multiValuedCmrFields.get(name);
	}

	public Integer getEntityId() {
		return entityId;
	}

	public CmrFieldDescriptor getCmrFieldDescriptor(String name) {
		return (CmrFieldDescriptor) allCmrFields.get(name);
	}

	public void addSingleValuedCmrField(String fieldName, CmrFieldDescriptor cmr) {
		singleValuedCmrFields.put(fieldName, cmr.getTargetSchema());
		allCmrFields.put(fieldName, cmr);
	}

	public void addMultiValuedCmrField(String fieldName, CmrFieldDescriptor cmr) {
		multiValuedCmrFields.put(fieldName, cmr.getTargetSchema());
		allCmrFields.put(fieldName, cmr);
	}

	public String getAbstractSchemaName() {
		return abstractSchemaName;
	}

	public String getEjbName() {
		return entityName;
	}

	/**
	 * Unlike the basic implementation, an unknown name is not sent to Reporting; the message
	 * travels only in the exception.
	 */
	public int getType(String name) {
		if (cmpFields.get(name)!=null)
			return JarInterface.CMP_FIELD;
		if (singleValuedCmrFields.containsKey(name))
			return JarInterface.SINGLE_VALUED_CMR_FIELD;
		if (multiValuedCmrFields.containsKey(name))
			return JarInterface.MULTI_VALUED_CMR_FIELD;
		throw new IllegalArgumentException("No field: " + name + " in entity "
				+ getEjbName());
	}

	/**
	 * This form has no PropertyTypes to consult and always throws, so callers must use the
	 * overload below.
	 */
	public int getDataType(String cmpFieldName) {
		throw new UnsupportedOperationException();
	}

	public int getDataType(String cmpFieldName, PropertyTypes propertyTypes) {
		if (singleValuedCmrFields.containsKey(cmpFieldName))
			return JarInterface.OBJECT;
		Integer propertyId = (Integer) cmpFields.get(cmpFieldName);
		int type = propertyTypes.getClassType(propertyId);
		// map the property class type to a query data type code
		switch (type) {
		case PropertyTypes.JAVA_UTIL_DATE:
		case PropertyTypes.JAVA_SQL_DATE:
		case PropertyTypes.JAVA_SQL_TIME:
		case PropertyTypes.JAVA_SQL_DATETIME:
			return JarInterface.DATE;
		case PropertyTypes.JAVA_MATH_BIGDECIMAL:
		case PropertyTypes.JAVA_LANG_BYTE:
		case PropertyTypes.JAVA_LANG_DOUBLE:
		case PropertyTypes.JAVA_LANG_FLOAT:
		case PropertyTypes.JAVA_LANG_INTEGER:
		case PropertyTypes.JAVA_LANG_LONG:
		case PropertyTypes.JAVA_LANG_SHORT:
		case PropertyTypes.JAVA_MATH_BIGINTEGER:
			return JarInterface.NUMERIC;
		case PropertyTypes.JAVA_LANG_BOOL:
			return JarInterface.BOOLEAN;
		case PropertyTypes.JAVA_LANG_STRING:
			return JarInterface.STRING;
		// DB_CUSTOM defers to the JDBC type; an unlisted JDBC type breaks out to the
		// exception.
		case PropertyTypes.DB_CUSTOM:
			// fall back to the jdbc type of the property
			int jdbctype = propertyTypes.getJdbcType(propertyId);
			// Example: a DB_CUSTOM property whose JDBC type is Types.VARCHAR yields STRING, while
			// Types.BLOB matches no case and falls through to the IllegalStateException.
			switch (jdbctype) {
			case Types.BIT:
				return JarInterface.BOOLEAN;
			case Types.TINYINT:
			case Types.BIGINT:
			case Types.NUMERIC:
			case Types.DECIMAL:
			case Types.INTEGER:
			case Types.SMALLINT:
			case Types.FLOAT:
			case Types.REAL:
			case Types.DOUBLE:
				return JarInterface.NUMERIC;
			case Types.CHAR:
			case Types.VARCHAR:
				return JarInterface.STRING;
			case Types.DATE:
			case Types.TIME:
			case Types.TIMESTAMP:
				return JarInterface.DATE;
			}
			break;
		case PropertyTypes.EJB:
			return JarInterface.OBJECT;
		}
		// Any class type without a case above also ends here.
		throw new IllegalStateException("Unknown type: " + cmpFieldName);
	}

	/**
	 * Adding the same name again replaces its property id.
	 */
	public void addCmpField(String name, int propertyId) {
		cmpFields.put(name,new Integer(propertyId));
	}

	/**
	 * Returns null for a name never added through addCmpField.
	 */
	public Integer getFieldId(String name) {
		return (Integer)cmpFields.get(name);
	}

}
