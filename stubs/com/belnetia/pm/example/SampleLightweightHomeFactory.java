// Stands in for the lightweight container's ImplLightweightHomeFactory: answers the local home of
// a sample bean by looking it up through MVCInitialContext under "local/" + the name asked for.
package com.belnetia.pm.example;

import javax.ejb.EJBLocalHome;
import javax.naming.NamingException;

import com.belnetia.pm.user.ImplLightweightHomeFactory;
import com.belnetia.pm.user.MVCInitialContext;

public class SampleLightweightHomeFactory implements ImplLightweightHomeFactory
{
	public EJBLocalHome lookup( String ejbName ) throws NamingException
	{
		return (EJBLocalHome)new MVCInitialContext().lookup( "local/" + ejbName );
	}
}
