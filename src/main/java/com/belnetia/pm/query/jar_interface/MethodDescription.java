/*
 * A value key is built from a method's name, its parameter type names and an interface tag. The
 * Class-based constructors turn each parameter class into its getName() string, so a key made by
 * reflection equals one made from type names held as strings. equals and hashCode compare these
 * three parts by value.
 */
package com.belnetia.pm.query.jar_interface;

import java.lang.reflect.Method;

/**
 * A little utility class to make sure hash keys are in sync across the meta
 * data/runtime boundary.
 */
public class MethodDescription
{
	String methodName;
	String[] methodParams;
	String intf;
	
	public String getMethodName()
	{
		return methodName;
	}

	public String[] getMethodParams()
	{
		return methodParams;
	}

	public String getMethodIntf() {	return intf; }
	
	/**
	 * A null array gives an empty one, so a method with no parameters matches a key built with a
	 * null parameter array.
	 */
	private static String[] convert( Class[] params )
	{
		if(params != null) {
			String[] sParams = new String[params.length];
			for( int iter = 0; iter < params.length; iter++ ) {
				sParams[iter] = params[iter].getName();
			}
			return sParams;
		}
		return new String[0];
	}
	
	/**
	 * Keys built from a Method always carry the "" interface, so they equal only keys built with a
	 * null or "" interface.
	 */
	public MethodDescription( Method method )
	{
		this( method.getName(), method.getParameterTypes(), "" );
	}
	
	public MethodDescription( String name, Class[] params, String intf ) {
		this( name, convert( params ), intf );
	}
	
	//A null interface is treated as "". Only "", "Local" and "Remote" are accepted.
	public MethodDescription( String name, String[] params, String intf ) {
		if(intf == null) {
			intf = "";
		}
		
		if( !(intf.equals("") || intf.equals("Local") || intf.equals("Remote")) ) {
			throw new IllegalArgumentException();
		}
		methodName = name;
		methodParams = params;
		this.intf = intf;
	}
	
	/**
	 * Each parameter adds 13 times its hash, which makes the sum ignore parameter order. equals
	 * still checks order, so (int, long) and (long, int) share a hash but are not equal. The sum
	 * may overflow and wrap, which is harmless for hashing.
	 */
	public int hashCode()
	{
		int hash = methodName.hashCode();
		for( int iter = 0; iter < methodParams.length; iter++ ) {
			hash += 13 * methodParams[iter].hashCode();
		}
		hash += 13 * intf.hashCode();
		return hash;
	}
	
	public boolean equals( Object obj )
	{
		if(!(obj instanceof MethodDescription)) {
			return false;
		}
		MethodDescription other = (MethodDescription) obj;
		if(!methodName.equals(other.methodName)) {
			return false;
		}
		
		if(!intf.equals(other.intf)) {
			return false;
		}
		
		if(methodParams.length != other.methodParams.length) {
			return false;
		}
		
		for( int iter = 0; iter < methodParams.length; iter++ ) {
			if(!methodParams[iter].equals(other.methodParams[iter])) {
				return false;
			}
		}
		return true;
	}
}
