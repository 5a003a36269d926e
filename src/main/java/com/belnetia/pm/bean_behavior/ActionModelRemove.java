/*
 * Deletes a model through the strategy, but only after every action the factory listed under this
 * model in its relationship-remove map.
 */
package com.belnetia.pm.bean_behavior;

import com.belnetia.pm.jdbc.PropertyTypes;
import com.belnetia.pm.model.Model;
import com.belnetia.pm.sql_util.SqlMetadata;

import java.util.Iterator;

//delete a model from the database, after its relationship removes
class ActionModelRemove extends Action
{
	Model model;

	ActionModelRemove(Integer id, Model model)
	{
		super(id);
		this.model = model;
	}

	void perform(BehaviorMetaData behaviorMetaData, SqlMetadata sqlMetaData, PropertyTypes propertyTypes)
	{
		Strategy.delete(model, behaviorMetaData, sqlMetaData, propertyTypes);
	}
	
	void calculateDependency(ActionFactory factory)
	{
		// With no listed actions the dependency list stays empty, so the removal is ready in the
		// first ordering pass.
		for(Iterator iter=factory.findRelationshipRemove(model).iterator(); iter.hasNext(); )
			addDependency((Action)iter.next());
	}
}
