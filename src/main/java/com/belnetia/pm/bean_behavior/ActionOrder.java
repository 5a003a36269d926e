package com.belnetia.pm.bean_behavior;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;

//core algorithm for ordering actions, according to their dependencies on each other
class ActionOrder
{		
	//takes in raw list of unordered actions, and creates a final action list (returned)
	//and a collection of the remaining data models, whose modified state the caller clears after the actions run.
	static Collection orderActions(Collection actions, ActionFactory factory, LinkedList remainingModels)
	{
		//build an action list for results
		LinkedList results = new LinkedList();
		//first, process the dependencies on all actions
		LinkedList actionList = new LinkedList(actions);
		// Dependencies are built for the whole set before any ordering, because solveDependencies
		// only reads these lists.
		for(Iterator iter=actions.iterator(); iter.hasNext(); )
			{
			Action action = (Action)iter.next();
			action.calculateDependency(factory);
			}
			
		//then order the dependencies
		HashSet solved = new HashSet();
		while(solveDependencies(results,solved,actionList));

		//actions left over could not be ordered by their dependencies; split them by type
		//and append them in order: relationship removes, deletes, new/updates, relationship adds
		if(!actionList.isEmpty())
			{
			// Leftovers are cycles, or actions that depend on an action not in the input, since
			// such an action never becomes solved.
			LinkedList listRelationshipRemove = new LinkedList();
			LinkedList listDelete = new LinkedList();
			LinkedList listNewOrUpdate = new LinkedList();
			LinkedList listRelationshipAdd = new LinkedList();
			for(Iterator iterRemaining=actionList.iterator(); iterRemaining.hasNext();)
				{
				Action action = (Action)iterRemaining.next();
				if(action instanceof ActionRelationshipAdd)
					listRelationshipAdd.add(action);
				else if(action instanceof ActionRelationshipRemove)
					listRelationshipRemove.add(action);
				else if(action instanceof ActionModelRemove)
					{
					ActionModelRemove ar = (ActionModelRemove)action;
					// Each leftover model must be a DataModel, or this cast throws
					// ClassCastException.
					DataModel dataModel = (DataModel)ar.model;
					if(dataModel.hasRelationshipDeletes())
						{
						// A separate store through a wrapper is queued with the relationship
						// removes, so it runs before every delete.
						DataModelActionWrapper wrapper = new DataModelActionWrapper(dataModel, DataModelActionWrapper.RELATIONSHIP_REMOVE);
						Action newAction = factory.createEntityAddOrUpdate(wrapper);
						listRelationshipRemove.add(newAction);
						}
						
					// The delete itself now runs through a wrapper of the same data model.
					ar.model = new DataModelActionWrapper(dataModel, DataModelActionWrapper.REMOVE);
					listDelete.add(ar);
					}
				else if(action instanceof ActionModelAdd)
					{
					ActionModelAdd aa = (ActionModelAdd)action;
					DataModel dataModel = (DataModel)aa.model;
					//create corresponding relationship 'deletes' action for the model.
					if(dataModel.hasRelationshipDeletes())
						{
						DataModelActionWrapper wrapper = new DataModelActionWrapper(dataModel, DataModelActionWrapper.RELATIONSHIP_REMOVE);
						Action newAction = factory.createEntityAddOrUpdate(wrapper);
						listRelationshipRemove.add(newAction);
						}
		        	//create corresponding 'additions' action for the model.
		        	if(dataModel.hasRelationshipAdds())
		        		{
			        	// Queued last, after every leftover add and update.
			        	DataModelActionWrapper wrapper = new DataModelActionWrapper(dataModel, DataModelActionWrapper.RELATIONSHIP_ADD);
			        	Action newAction = factory.createEntityAddOrUpdate(wrapper);
			        	listRelationshipAdd.add(newAction);
			        	}
					//create a special wrapper data model action for the add/update.
		        	aa.model = new DataModelActionWrapper(dataModel, DataModelActionWrapper.INSERT_OR_UPDATE);
				   	listNewOrUpdate.add(aa);							
				   	// Only leftover adds and updates are recorded; actions ordered by dependency
				   	// never reach remainingModels.
				   	remainingModels.add(dataModel);
					}
				}
			// Appended after all solved actions; within each group the leftovers keep their input
			// order.
			results.addAll(listRelationshipRemove);
			results.addAll(listDelete);
			results.addAll(listNewOrUpdate);
			results.addAll(listRelationshipAdd);
			}
		return results;
	}
	
	/**
	 * Returns true for an empty dependency list, so actions without dependencies solve on the
	 * first pass.
	 */
	private static boolean allIn(HashSet solved, Collection depends)
	{
		for(Iterator iter=depends.iterator(); iter.hasNext(); )
			if(!solved.contains(iter.next()))
				return false;
		return true;
	}

	//algorithm
	//for each action in dependList
	//if it doesn't have any dependencies, or all of the dependencies
	//  elements of solved, then take it out of dependList, put it into
	//  results, and add it to solved.
	private static boolean solveDependencies(LinkedList results, HashSet solved, LinkedList dependList)
	{
		boolean atLeastOne = false;
		// An action solved earlier in this pass already counts for later ones, so a chain in list
		// order clears in one pass. A pass with no progress returns false and leaves cycles in
		// dependList.
		for(Iterator iterD=dependList.iterator(); iterD.hasNext(); )
			{
			Action a = (Action)iterD.next();
			if(allIn(solved, a.dependencies))
				{
				iterD.remove();
				results.add(a);
				solved.add(a);
				atLeastOne = true;
				}
			}
		return atLeastOne;
	}
}
