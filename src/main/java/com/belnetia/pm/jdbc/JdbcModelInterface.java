package com.belnetia.pm.jdbc;

import java.util.Iterator;

/**
 * abstracts the core representation for an object's state
 */
public interface JdbcModelInterface
{

	// updating the object state means setting a specific property
	void setObject(Integer property, Object value);

	// and retrieving it means getting the property
	Object getObject(Integer property);
	/**
	 * setParamsFromOriginalValues reads this in place of getObject.
	 */
	Object getOriginalValue(Integer property);

	// updating relationship state means
	// looping to see all the relationships in the model,
	// how many models in each relationship, and then look up one of those roles
	Iterator iterRoles();
	int getCountForRole(Integer role);
	Object getObject(Integer role, int index);
	/**
	 * The property whose JDBC and class types are used to bind the object at that index of the
	 * role.
	 */
	Integer getEquivalentProperty(Integer role, int index);
}
