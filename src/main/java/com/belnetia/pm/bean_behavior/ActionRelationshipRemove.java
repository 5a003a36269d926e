/*
 * Stores one pending removal of target from parent's relationship under a role, and does nothing
 * when the modifications no longer report that removal.
 */
package com.belnetia.pm.bean_behavior;

import com.belnetia.pm.jdbc.PropertyTypes;
import com.belnetia.pm.model.Model;
import com.belnetia.pm.relationships.Participant;
import com.belnetia.pm.relationships.RelationshipModifications;
import com.belnetia.pm.sql_util.SqlMetadata;

//remove the target from the parent's relationship.
class ActionRelationshipRemove extends Action
{
	Integer role;
	Model parent, target;
	RelationshipModifications rel;
		
	ActionRelationshipRemove(Integer id, Integer role, Model parent, Model target, RelationshipModifications rel)
	{
		super(id);
		this.rel = rel;
		this.role = role;
		this.parent = parent;
		this.target = target;
	}
	
	void perform(BehaviorMetaData behaviorMetaData, SqlMetadata sqlMetaData, PropertyTypes propertyTypes)
	{
		if(!rel.hasRemoval((Participant)target))
			//someone else must have done this?
			return;
		
		// The reciprocal notice and completion follow the strategy call, so both are skipped if it
		// throws.
		Strategy.removeFromRelationship(role, parent, target, sqlMetaData, behaviorMetaData, propertyTypes);
		rel.notifyReciprocalOfRemovalStorage(target);
		rel.removalCompleted((Participant)target);
	}
	
	/**
	 * Empty because ordering runs the other way: the factory lists this action under parent and
	 * target, so their removals wait for it.
	 */
	void calculateDependency(ActionFactory factory)
	{
	}
}
