package com.belnetia.pm.query.jar_interface;

/**
 * runtime implementation of {@link CmrFieldDescriptor}
 * 
 */
public class CmrFieldDescriptorRuntimeImpl implements CmrFieldDescriptor {
	private final String relationshipName;
	private final String targetSchema;
	private final String sourceRole;
	private final String targetRole;
	/**
	 * Ids are kept as given and may be null; nothing here checks them.
	 */
	private final Integer relationshipId;
	private final Integer sourceRoleId;
	private final Integer targetRoleId;

	/**
	 * Each name is followed by its id, and the target schema comes last. This is the reverse of
	 * the basic implementation, which takes it first.
	 */
	public CmrFieldDescriptorRuntimeImpl(String relationshipName,
			Integer relationshipId, String sourceRole, Integer sourceRoleId,
			String targetRole, Integer targetRoleId, String targetSchema) {
		super();
		this.relationshipName = relationshipName;
		this.relationshipId = relationshipId;
		this.sourceRole = sourceRole;
		this.sourceRoleId = sourceRoleId;
		this.targetRole = targetRole;
		this.targetRoleId = targetRoleId;
		this.targetSchema = targetSchema;
	}

	/**
	 * @return Returns the relationshipName.
	 */
	public String getRelationshipName() {
		return relationshipName;
	}

	/**
	 * @return Returns the targetSchema.
	 */
	public String getTargetSchema() {
		return targetSchema;
	}

	/**
	 * @return Returns the sourceRole.
	 */
	public String getSourceRole() {
		return sourceRole;
	}

	/**
	 * @return Returns the targetRole.
	 */
	public String getTargetRole() {
		return targetRole;
	}

	/**
	 * @return Returns the relationshipId.
	 */
	public Integer getRelationshipId() {
		return relationshipId;
	}

	/**
	 * @return Returns the sourceRoleId.
	 */
	public Integer getSourceRoleId() {
		return sourceRoleId;
	}

	/**
	 * @return Returns the targetRoleId.
	 */
	public Integer getTargetRoleId() {
		return targetRoleId;
	}
}
