/*
 * Adapts a Model to JdbcModelInterface, so JDBC code can load its property values and read the
 * primary key values of related models by role. The second constructor walks RelationshipAliasPair
 * entries and records four things per role: the primary key property ids from metadata, the order
 * in which roles came, the related model, and whether the pair is deleted. The collections are
 * created lazily, and the accessors substitute immutable empty ones when none were built, so an
 * adapter with no column sources reports no roles.
 */
package com.belnetia.pm.bean_behavior;

import com.belnetia.pm.jdbc.JdbcModelInterface;
import com.belnetia.pm.model.Model;
import com.belnetia.pm.model.RelationshipAliasPair;
import com.belnetia.pm.sql_util.SqlMetadata;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ModelAdapter
	implements JdbcModelInterface
{
	private Model model;
	private Map _mapRoles;
	private List _listRolesInOrder;
	private Map _mapModels;
	private Set _setRemovals;
	
	private Map getMapRoles()
	{
		// The empty substitutes are only read here. Entries are added only in the constructor, on
		// real HashMap, LinkedList and HashSet instances.
		if ( _mapRoles==null ) _mapRoles = Collections.EMPTY_MAP;
		return _mapRoles;
	}
	
	private List getListRolesInOrder()
	{
		if ( _listRolesInOrder==null ) _listRolesInOrder = Collections.EMPTY_LIST;
		return _listRolesInOrder;
	}
	
	private Map getMapModels()
	{
		if ( _mapModels==null ) _mapModels = Collections.EMPTY_MAP;
		return _mapModels;
	}
	
	private Set getSetRemovals()
	{
		if ( _setRemovals==null ) _setRemovals = Collections.EMPTY_SET;
		return _setRemovals;
	}
	
	ModelAdapter( Model model )
	{
		if ( model==null ) throw new IllegalArgumentException();
		this.model = model;
	}

	/**
	 * A repeated role overwrites its map entries but is appended to the ordered list again. With
	 * two pairs for role 5, iterRoles yields 5 twice and the maps hold the second pair's data.
	 */
	ModelAdapter( Model model, Iterator columnSources, SqlMetadata metadata )
	{
		if ( model==null ) throw new IllegalArgumentException();
		this.model = model;
		if ( columnSources==null )
			return;
		while ( columnSources.hasNext() )
		{
			RelationshipAliasPair pair = (RelationshipAliasPair)columnSources.next();
			Integer entity = pair.getModel().getEntity();
			Integer[] primKeys = metadata.getPrimaryKeys( entity );
			if ( _mapRoles == null )
				_mapRoles = new HashMap();
			_mapRoles.put( pair.getRole(), primKeys );
			if ( _listRolesInOrder == null )
				_listRolesInOrder = new LinkedList();
			_listRolesInOrder.add( pair.getRole() );
			if ( _mapModels == null )
				_mapModels = new HashMap();
			_mapModels.put( pair.getRole(), pair.getModel() );
			if ( pair.isDeleted() )
			{
				if ( _setRemovals == null )
					_setRemovals = new HashSet();
				_setRemovals.add( pair.getRole() );
			}
		}
	}

	public void setObject( Integer property, Object value )
	{
		// Only a property that is not loaded yet takes the value; a loaded property keeps its
		// current one. The load-since-commit flag is set only when a value was started.
		if ( !model.isLoaded( property ) )
		{
			model.startValue( property, value );
			model.setLoadSinceCommit( true );
		}
	}
	
	public Object getObject( Integer property )
	{
		return model.getValue( property );
	}

	public Object getOriginalValue( Integer property )
	{
		return model.getOriginalValue( property );
	}
	
	/**
	 * A role marked deleted yields null for every index. Otherwise index picks the index-th
	 * primary key property of that role's model, and its value is read.
	 */
	public Object getObject( Integer role, int index )
	{
		if ( getSetRemovals().contains( role ) )
			return null;
		Integer[] primKeys = (Integer[])getMapRoles().get( role );
		Model m = (Model)getMapModels().get( role );
		return m.getValue( primKeys[ index ] );
	}
	
	public Iterator iterRoles()
	{
		return getListRolesInOrder().iterator();
	}
	
	/**
	 * The role must be one recorded by the constructor; for any other role the lookup gives null
	 * and reading its length throws NullPointerException.
	 */
	public int getCountForRole( Integer role )
	{
		Integer[] primKeys = (Integer[])getMapRoles().get( role );
		return primKeys.length;
	}

	public Integer getEquivalentProperty( Integer role, int index )
	{
		Integer[] primKeys = (Integer[])getMapRoles().get( role );
		return primKeys[ index ];
	}
}
