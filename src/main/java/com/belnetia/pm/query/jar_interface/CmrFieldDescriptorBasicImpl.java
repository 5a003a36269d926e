/*
 * Immutable value holder for CmrFieldDescriptor: all four strings are fixed at construction and
 * returned unchanged by the getters.
 */
package com.belnetia.pm.query.jar_interface;

public class CmrFieldDescriptorBasicImpl implements CmrFieldDescriptor {
  private final String relationshipName;
  private final String targetSchema;
  private final String sourceRole;
  private final String targetRole;

  /**
   * Arguments come in the order target schema, source role, target role, relationship name, which
   * differs from the field order; the constructor is package-private, so only code in this package
   * creates instances.
   */
  CmrFieldDescriptorBasicImpl(String targetSchema, String sourceRole,
      String targetRole, String relationshipName) {
    this.targetSchema = targetSchema;
    this.sourceRole = sourceRole;
    this.targetRole = targetRole;
    this.relationshipName = relationshipName;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.belnetia.pm.query.jar_interface.CmrFieldDescriptor#getRelationshipName()
   */
  public String getRelationshipName() {
    return relationshipName;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.belnetia.pm.query.jar_interface.CmrFieldDescriptor#getTargetSchema()
   */
  public String getTargetSchema() {
    return targetSchema;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.belnetia.pm.query.jar_interface.CmrFieldDescriptor#getSourceRole()
   */
  public String getSourceRole() {
    return sourceRole;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.belnetia.pm.query.jar_interface.CmrFieldDescriptor#getTargetRole()
   */
  public String getTargetRole() {
    return targetRole;
  }
}
