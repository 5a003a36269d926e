/*
 * A one-value model that lets getParam reuse getParams. Only setObject works; every other method
 * throws UnsupportedOperationException.
 */
package com.belnetia.pm.jdbc;

import java.util.Iterator;

public class SingletonJdbcModel implements JdbcModelInterface
{
	/**
	 * Package-visible so getParam reads it directly. It keeps the last value set, whichever
	 * property it came from.
	 */
	Object value;

	public void setObject(Integer property, Object value)
	{
		this.value = value;
	}

	public Object getObject(Integer property)
	{
		throw new UnsupportedOperationException();
	}

	public Object getOriginalValue(Integer property)
	{
		throw new UnsupportedOperationException();
	}

	public Iterator iterRoles()
	{
		throw new UnsupportedOperationException();
	}

	public int getCountForRole(Integer role)
	{
		throw new UnsupportedOperationException();
	}

	public Object getObject(Integer role, int index)
	{
		throw new UnsupportedOperationException();
	}

	public Integer getEquivalentProperty(Integer role, int index)
	{
		throw new UnsupportedOperationException();
	}
}
