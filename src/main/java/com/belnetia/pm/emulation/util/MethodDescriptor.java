/*
 * Describes one method of one class for use as a map key. Two descriptors are equal when the class
 * name, the method name and the parameter type names all match; the wrapped Method object takes no
 * part in equality or hashing. The getters pass straight through to that Method.
 */
package com.belnetia.pm.emulation.util;

import java.lang.reflect.Method;

public class MethodDescriptor
{
	private String className;
	private String methodName;
	private String[] parameters;
	private Method method;

	public MethodDescriptor(String className, Method method)
	{
		this.className = className;
		this.method = method;
		methodName = method.getName();
		// Parameter types are kept as class names, so equals and hashCode compare names rather
		// than Class objects.
		parameters = toStringArray(method.getParameterTypes());
	}

	//the following methods delegate to the Method this descriptor wraps
	public String getName()
	{
		return method.getName();
	}

	public Class[] getParameterTypes()
	{
		return method.getParameterTypes();
	}

	public Class getReturnType()
	{
		return method.getReturnType();
	}

	public Class[] getExceptionTypes()
	{
		return method.getExceptionTypes();
	}

	public int hashCode()
	{
		// Uses the same three fields as equals, so equal descriptors always hash alike. For a
		// method with no parameters, the parameter part is 11.
		return className.hashCode() * 113 + methodName.hashCode() * 111 + hashCode(parameters);
	}

	public boolean equals(Object obj)
	{
		if (!(obj instanceof MethodDescriptor))
			return false;
		MethodDescriptor other = (MethodDescriptor)obj;
		return (className.equals(other.className) &&
			methodName.equals(other.methodName) &&
			stringsMatch(parameters, other.parameters));
	}

	static int hashCode(String[] strings)
	{
		int hash = 11;
		// Example: for parameters {"int"} the result is 11 * 13 + "int".hashCode().
		for (int iter = 0 ; iter < strings.length ; iter++)
		{
			hash = hash * 13 + strings[iter].hashCode();
		}
		return hash;
	}

	static String[] toStringArray(Class[] classes)
	{
		// A null array becomes an empty one, so descriptors never hold a null parameter list.
		if (classes == null)
			return new String[0];

		String[] strings = new String[classes.length];
		for (int iter = 0 ; iter < classes.length ; iter++)
		{
			strings[iter] = classes[iter].getName();
		}
		return strings;
	}

	static boolean stringsMatch(String[] first, String[] second)
	{
		// The same array, including both null, matches at once. A single null, a different length
		// or any unequal name does not match.
		if (first == second)
			return true;
		if (first == null || second == null)
			return false;
		if (first.length != second.length)
			return false;
		for (int iter = 0 ; iter < first.length ; iter++)
		{
			if (!first[iter].equals(second[iter]))
				return false;
		}
		return true;
	}
}
