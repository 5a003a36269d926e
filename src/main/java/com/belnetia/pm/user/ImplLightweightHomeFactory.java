package com.belnetia.pm.user;

import javax.ejb.EJBLocalHome;
import javax.naming.NamingException;

/**
 * For Lightweight PM, this is the class that is used by the container to do a
 * lookup to find the Local Home interface.
 */
public interface ImplLightweightHomeFactory
{
    /**
     * Looks up the local home
     * 
     * @param ejbName
     *            the name of the EJB Local Home
     * @return the EJBLocalHome
     * @throws NamingException
     */
    public EJBLocalHome lookup(String ejbName) throws NamingException;
}
