package com.belnetia.pm.bean_behavior;

import com.belnetia.pm.jdbc.PropertyTypes;
import com.belnetia.pm.sql_util.SqlMetadata;

import java.util.LinkedList;

//base class for a persistence action, with the actions that must be performed before it
abstract class Action
{
	/**
	 * Assigned by ActionFactory; equality and hashing rest on the id alone.
	 */
	Integer id;
	LinkedList dependencies = new LinkedList();
	
	Action(Integer id)
	{
		this.id = id;
	}
	
	Integer getId()
	{
		return id;
	}
	
	void addDependency(Action action)
	{
		dependencies.add(action);
	}
		
	abstract void perform(BehaviorMetaData behaviorMetaData, SqlMetadata sqlMetaData, PropertyTypes propertyTypes);
	abstract void calculateDependency(ActionFactory factory);

	//for quick contains() test
	public boolean equals(Object obj)
	{
		Action action = (Action)obj;
		return action.id.equals(id);
	}
	/**
	 * Matches equals, so the HashSet lookups in ActionOrder find an action by its id.
	 */
	public int hashCode()
	{
		return id.intValue();
	}
	
}
