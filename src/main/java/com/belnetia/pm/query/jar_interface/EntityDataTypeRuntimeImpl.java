package com.belnetia.pm.query.jar_interface;

import com.belnetia.pm.jdbc.PropertyTypes;

import java.sql.Types;
import java.util.HashMap;

/**
 * runtime implementation of {@link EntityDataType}
 * 
 */
public class EntityDataTypeRuntimeImpl implements EntityDataType {
	private Integer entityId;

	/**
	 * Maps each cmp field name to its property id; addCmpField replaces the id for a repeated
	 * name.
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

	public int getType(String name) {
		// A stored id always counts, since only null is tested.
		if (cmpFields.get(name)!=null)
			return 6;
		if (singleValuedCmrFields.containsKey(name))
			return 7;
		if (multiValuedCmrFields.containsKey(name))
			return 8;
		throw new IllegalArgumentException("No field: " + name + " in entity "
				+ getEjbName());
	}

	/**
	 * Needs property types, so callers must use the two-argument overload.
	 */
	public int getDataType(String cmpFieldName) {
		throw new UnsupportedOperationException();
	}

	public int getDataType(String cmpFieldName, PropertyTypes propertyTypes) {
		if (singleValuedCmrFields.containsKey(cmpFieldName))
			return 5;
		Integer propType = (Integer) cmpFields.get(cmpFieldName);
		int type = propertyTypes.getClassType(propType);
		// map the property class type to a query data type code
		switch (type) {
		case 1:
		case 2:
		case 3:
		case 4:
			return 3;
		case 6:
		case 9:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
		case 20:
			return 1;
		case 8:
			return 4;
		case 16:
			return 2;
		// Class type 18 defers to the JDBC type; an unlisted JDBC type breaks out to the
		// exception.
		case 18:
			// fall back to the jdbc type of the property
			int jdbctype = propertyTypes.getJdbcType(propType);
			switch (jdbctype) {
			case Types.BIT:
				return 4;
			case Types.TINYINT:
			case Types.BIGINT:
			case Types.NUMERIC:
			case Types.DECIMAL:
			case Types.INTEGER:
			case Types.SMALLINT:
			case Types.FLOAT:
			case Types.REAL:
			case Types.DOUBLE:
				return 1;
			case Types.CHAR:
			case Types.VARCHAR:
				return 2;
			case Types.DATE:
			case Types.TIME:
			case Types.TIMESTAMP:
				return 3;
			}
			break;
		case 19:
			return 5;
		}
		throw new IllegalStateException("Unknown type: " + cmpFieldName);
	}

	/**
	 * The id is later passed to PropertyTypes to find the class and JDBC type.
	 */
	public void addCmpField(String name, int i) {
		cmpFields.put(name,new Integer(i));
	}

	/**
	 * Null when no cmp field has this name.
	 */
	public Integer getFieldId(String name) {
		return (Integer)cmpFields.get(name);
	}

}
