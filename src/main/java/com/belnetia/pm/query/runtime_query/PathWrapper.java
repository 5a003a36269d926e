/*
 * Wraps a list of path steps as a value: equality and hash code follow the elements in order, and
 * sub-paths are new wrappers over shortened copies, with the wrapped list left unchanged.
 */
package com.belnetia.pm.query.runtime_query;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * A PathWrapper wraps a java.util.List and adds useful methods.
 * It must be immutable.  The List is considered to be immutable.
 */
public class PathWrapper
{
	List path;

	public PathWrapper(List path)
	{
		this.path = path;
	}

	public List getPathAsList()
	{
		return path;
	}

	public String getLastEntry()
	{
		return path.get(path.size()-1).toString();
	}

	public PathWrapper getPathMinusOne()
	{
		return getSubPath(getPathSize()-1);
	}

	/**
	 * Keeps the first sizeSubPath entries by removing entries from the end of a copy. A size below
	 * 1 throws, so getPathMinusOne on a one-entry path throws. A size above the path length
	 * returns a full copy.
	 */
	public PathWrapper getSubPath(int sizeSubPath)
	{
		if(sizeSubPath<1)
			throw new IllegalArgumentException();

		LinkedList lst = new LinkedList(path);
		int sizeOriginal = lst.size();
		for(int iter=0;iter<sizeOriginal-sizeSubPath;iter++)
			lst.removeLast();
		return new PathWrapper(lst);
	}

	public int getPathSize()
	{
		return path.size();
	}

	public int hashCode()
	{
		int hash = 0;
		Iterator iter = path.iterator();
		while(iter.hasNext())
			hash = hash*13+iter.next().hashCode();
		return hash;
	}

	public boolean equals(Object obj)
	{
		if(!(obj instanceof PathWrapper))
			return false;
		PathWrapper other = (PathWrapper) obj;

		Iterator iterThis = path.iterator();
		Iterator iterOther = other.path.iterator();
		boolean thisNext, otherNext;
		Object one, two;

		for(;;)
		{
			thisNext = iterThis.hasNext();
			otherNext = iterOther.hasNext();
			if((!thisNext)&&(!otherNext))
				return true;
			if(thisNext != otherNext)
				return false;
			one = iterThis.next();
			two = iterOther.next();
			if(!one.equals(two))
				return false;
		}
	}
}
