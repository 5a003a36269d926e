package com.belnetia.pm.emulation.util;

/**
 * Thread-local holders for passing parameters and return values by reference
 */
public class PassByReference
{
	/**
	 * Parameters passed between the EJB component and the container
	 */
	public static ThreadLocal parameters = new ThreadLocal();

	/**
	 * Return value of a method call passed back to the EJB component
	 */
	public static ThreadLocal returnValue = new ThreadLocal();
}
