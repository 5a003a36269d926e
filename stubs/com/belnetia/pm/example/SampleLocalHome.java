// Stands in for the container's local home object of a sample bean, as a lightweight container
// hands it out, and for OrderBean's local home and local interfaces, whose methods the deploy tool
// maps to emulation names (emulation.util.MethodMap).
package com.belnetia.pm.example;

import java.util.Collection;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;
import javax.ejb.EJBLocalObject;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;

public class SampleLocalHome implements EJBLocalHome
{
	public interface OrderLocalHome extends EJBLocalHome
	{
		public OrderLocal create( Integer id ) throws CreateException;
		public OrderLocal create( Integer id, String customer ) throws CreateException;
		public OrderLocal findByPrimaryKey( Integer id ) throws FinderException;
		public Collection findByCustomer( String customer ) throws FinderException;
		public Collection findByCustomer( String customer, Integer minId ) throws FinderException;
	}

	public interface OrderLocal extends EJBLocalObject
	{
		public String getCustomer();
		public void setCustomer( String customer );
	}

	private String ejbName;

	public SampleLocalHome( String ejbName )
	{
		this.ejbName = ejbName;
	}

	public void remove( Object primaryKey ) throws RemoveException
	{
		throw new RemoveException( "the stand-in home of " + ejbName + " holds no entities" );
	}

	public String toString()
	{
		return "local home of " + ejbName;
	}
}
