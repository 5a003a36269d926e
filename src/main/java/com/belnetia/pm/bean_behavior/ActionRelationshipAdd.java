/*
 * Stores one pending addition of target to parent's relationship under a role, and does nothing
 * when the modifications no longer report that addition.
 */
package com.belnetia.pm.bean_behavior;

import com.belnetia.pm.jdbc.PropertyTypes;
import com.belnetia.pm.model.Model;
import com.belnetia.pm.relationships.Participant;
import com.belnetia.pm.relationships.RelationshipModifications;
import com.belnetia.pm.sql_util.SqlMetadata;

//add the target to the parent's relationship.
class ActionRelationshipAdd extends Action
{
	Integer role;
	Model parent, target;
	RelationshipModifications rel;
	
	ActionRelationshipAdd(Integer id, Integer role, Model parent, Model target, RelationshipModifications mods)
	{
		super(id);
		rel = mods; //holds all of the participants added, removed (irrelevant here)
		this.role = role;
		this.parent = parent;
		this.target = target;
	}
	
	void perform(BehaviorMetaData behaviorMetaData, SqlMetadata sqlMetaData, PropertyTypes propertyTypes)
	{
		// Nothing is stored unless the modifications still list an addition of this target.
		if(!rel.hasAddition((Participant)target))
			//someone else must have done this?		
			return;

		// The reciprocal notice and the completion mark come only after the strategy call returns,
		// so a thrown exception leaves them undone.
		Strategy.addToRelationship(role, parent, target, sqlMetaData, behaviorMetaData, propertyTypes);			
		rel.notifyReciprocalOfAdditionStorage(target);
		rel.additionCompleted((Participant)target);
	}
	
	void calculateDependency(ActionFactory factory)
	{
		// Waits for the inserts of parent and target when either is a new model.
		Action addParent = factory.findEntityAdd(parent);
		if(addParent != null)
			addDependency(addParent);
		Action addTarget = factory.findEntityAdd(target);
		if(addTarget != null)
			addDependency(addTarget);
	}
}
