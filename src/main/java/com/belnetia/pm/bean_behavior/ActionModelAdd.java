/*
 * Stores a model's data through the strategy, after any pending removal of the same model and
 * after the inserts of new models it keeps live relationships with.
 */
package com.belnetia.pm.bean_behavior;

import com.belnetia.pm.jdbc.PropertyTypes;
import com.belnetia.pm.model.Model;
import com.belnetia.pm.model.RelationshipAliasPair;
import com.belnetia.pm.sql_util.Properties;
import com.belnetia.pm.sql_util.SqlMetadata;

import java.util.Iterator;

//add/store the model
class ActionModelAdd extends Action
{
	Model model;
	
	ActionModelAdd(Integer id, Model model)
	{
		super(id);
		this.model = model;
	}
	
	void perform(BehaviorMetaData behaviorMetaData, SqlMetadata sqlMetaData, PropertyTypes propertyTypes)
	{
		Properties properties = PropertyFactory.getProperties(model, sqlMetaData);
		Strategy.storeData(model, properties, behaviorMetaData, sqlMetaData, propertyTypes);
	}
	
	void calculateDependency(ActionFactory factory)
	{
		// A removal registered for this same model must run first, so the delete happens before
		// the store.
		Action remove = factory.findEntityRemove(model);
		if(remove != null)
			addDependency(remove);

		for(Iterator iter=model.getRelationshipAliasPairDependencies().iterator(); iter.hasNext(); )
			{
			RelationshipAliasPair pair = (RelationshipAliasPair)iter.next();
			// Only live pairs count; related models that are not new have no entityAdds entry and
			// add no dependency.
			if(!pair.isDeleted())
				{
				Model related = pair.getModel();
				Action add = factory.findEntityAdd(related);
				if(add != null)
					addDependency(add);
				}
			}
	}
}
