package com.belnetia.pm.query.jar_interface;

/**
 * Field lookup for one entity. getType gives 6 for cmp fields, 7 for single-valued cmr fields and
 * 8 for multi-valued cmr fields.
 */
public interface EntityDataType {
	/**
	 * get the target schema of a cmr field
	 * 
	 * @param name
	 *            the name of the cmr field
	 * @return the target schema name, if the field exists, or null if not
	 */
	public String getCmrFieldAny(String name);

	public CmrFieldDescriptor getCmrFieldDescriptor(String name);

	public void addSingleValuedCmrField(String fieldName, CmrFieldDescriptor cmr);

	public void addMultiValuedCmrField(String fieldName, CmrFieldDescriptor cmr);

	public String getAbstractSchemaName();

	public String getEjbName();

	/**
	 * get the type of a field
	 */
	public int getType(String fieldName);

	public int getDataType(String cmpFieldName);

}
