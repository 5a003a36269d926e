/*
 * Read-only accessors naming a relationship, its target schema and both roles.
 */
package com.belnetia.pm.query.jar_interface;

public interface CmrFieldDescriptor {
	public String getRelationshipName();

	public String getTargetSchema();

	public String getSourceRole();

	public String getTargetRole();
}
