package com.belnetia.pm.query.jar_interface;

import java.util.List;

/**
 * interface from the query parser to jar metadata
 * 
 */
public interface JarInfo {
	public boolean hasIdentifier(String name);

	/**
	 * put an identifier in the current context
	 */
	public void putIdentifier(String name, List path);

	/**
	 * get the full context for an identifier
	 * 
	 * @param name
	 *            the identifier to find
	 * @return the context for the identifier if it exists, or null if not
	 */
	public List getFullContext(String name);

	/**
	 * construct a full path from an existing path plus additional elements
	 * <p/>
	 * e.g. if A->B->C is a valid path, and you supply A->B , you will get
	 * A->B->C back
	 * 
	 * @return the full context, as described above
	 */
	public List constructFullContext(List shortContext);

	/**
	 * assuming the context maps to a valid schema, return valuation information
	 * 
	 * @return context information
	 */
	public EntityDataType resolveContext(List context);

	/**
	 * Both lookups take a context path, as resolveContext does, and a field name on that schema.
	 */
	public int getFieldType(List context, String fieldName);

	public int getDataType(List context, String cmpFieldName);

	/**
	 * return true if the name is an abstract schema name
	 * 
	 * @return true or false
	 */
	public boolean isSchema(String name);

}
