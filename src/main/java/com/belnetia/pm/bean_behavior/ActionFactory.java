/*
 * Creates numbered persistence actions and records them in three maps keyed by model, so that each
 * action's calculateDependency can later find what must run first. The maps hold inserts of new
 * models, removals of models, and per-model lists of actions that a removal of that model has to
 * wait for. Callers create every action before any dependency is calculated.
 */
package com.belnetia.pm.bean_behavior;

import com.belnetia.pm.model.Model;
import com.belnetia.pm.model.RelationshipAliasPair;
import com.belnetia.pm.relationships.RelationshipModifications;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

//class to make action objects, and maintain a map from model to action (add & remove)
//and model to collection (relationship change/remove)
class ActionFactory
{
	/**
	 * Starts at zero and getNextId pre-increments, so the first id is 1; ids are unique only
	 * within one factory, and Action equality and hashing use the id alone.
	 */
	private int nextId;
	/**
	 * entityAdds and entityRemoves map a model to one action, so a later put for the same model
	 * replaces the earlier entry; relationshipRemoves maps a model to a list of actions.
	 */
	private HashMap entityAdds, entityRemoves, relationshipRemoves;

	ActionFactory()
	{
		entityAdds = new HashMap();
		entityRemoves = new HashMap();
		relationshipRemoves = new HashMap();
	}

	private Integer getNextId()
	{
		nextId++;
		return new Integer(nextId); 
	}
		
	Action createEntityRemove(Model model)
	{
		ActionModelRemove action = new ActionModelRemove(getNextId(), model);
		entityRemoves.put(model, action);
		
		{
		// For each deleted pair, this removal is listed under the pair's model, so a later removal
		// of that related model depends on this one.
		Collection relationshipAliasPairs = model.getRelationshipAliasPairDependencies();
		for (Iterator iterPairs=relationshipAliasPairs.iterator(); iterPairs.hasNext(); )
			{
			RelationshipAliasPair rap = (RelationshipAliasPair)iterPairs.next();
			if(rap.isDeleted())
				{
				Collection targetCollection = findRelationshipRemove(rap.getModel());
				targetCollection.add(action);
				}
			}
		}
					
		return action;
	}
		
	Action createEntityAddOrUpdate(Model model)
	{
		ActionModelAdd action = new ActionModelAdd(getNextId(),model);
		// Only new models go into entityAdds; an update of an existing model is never found by
		// findEntityAdd, so nothing waits on it, while its deleted pairs are registered the same
		// way a removal's are.
		if(!model.isNew())
			{
			Collection relationshipAliasPairs = model.getRelationshipAliasPairDependencies();
			for (Iterator iterPairs=relationshipAliasPairs.iterator(); iterPairs.hasNext(); )
				{
				RelationshipAliasPair rap = (RelationshipAliasPair)iterPairs.next();
				if(rap.isDeleted())
					{
					Collection targetCollection = findRelationshipRemove(rap.getModel());
					targetCollection.add(action);
					}
				}
			return action;
			}
			
		entityAdds.put(model,action);
		return action;
	}
	
	Action createRelationshipRemove(RelationshipModifications mods, Integer role, Model parent, Model target)
	{
		ActionRelationshipRemove action = new ActionRelationshipRemove(getNextId(), role, parent, target, mods);
		// Listed under both ends, so deleting either the parent or the target waits for this
		// relationship removal.
		Collection parentCollection = findRelationshipRemove(parent);
		parentCollection.add(action);
		Collection targetCollection = findRelationshipRemove(target);
		targetCollection.add(action);
		return action;
	}

	Action createRelationshipAdd(RelationshipModifications mods, Integer role, Model parent, Model target)
	{
 		// Not recorded in any map; the add finds its own prerequisites in its calculateDependency.
 		return new ActionRelationshipAdd(getNextId(), role, parent, target, mods);
	}
	
	Action findEntityAdd(Model model)
	{
		return (Action)entityAdds.get(model);
	}

	Action findEntityRemove(Model model)
	{
		return (Action)entityRemoves.get(model);
	}
	
	Collection findRelationshipRemove(Model model)
	{
		Collection collection = (Collection)relationshipRemoves.get(model);
		// The list is created and stored on first lookup, so the result is never null and
		// additions to it persist; a plain lookup therefore leaves an empty entry behind.
		if(collection == null)
			{
			collection = new LinkedList();
			relationshipRemoves.put(model,collection);
			}
		return collection;
	}
}
