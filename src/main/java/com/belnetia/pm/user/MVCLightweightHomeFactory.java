package com.belnetia.pm.user;

import javax.ejb.EJBException;
import javax.ejb.EJBLocalHome;
import javax.naming.NamingException;

/**
 * Used in Lightweight Container mode. This class does the lookup of the Local
 * Home and so can create new EJB instances.
 */
public class MVCLightweightHomeFactory
{
    ImplLightweightHomeFactory lightweightFactory;

    /**
     * Loads and instantiates the named local home factory class, which must
     * have a no-arg constructor.
     * 
     * @param lightweightFactoryName
     *            the class name of the ImplLightweightHomeFactory
     */
    public MVCLightweightHomeFactory(String lightweightFactoryName)
    {
        try
        {
            // Loaded through the thread's context class loader with static initialization, so the
            // class must be visible to that loader.
            Class factoryClass =
                Class.forName(lightweightFactoryName,
                    true,
                    Thread.currentThread().getContextClassLoader());
            // A class that does not implement ImplLightweightHomeFactory fails here with
            // ClassCastException, which the catch below wraps.
            lightweightFactory = (ImplLightweightHomeFactory) factoryClass.newInstance();
        }
        catch (Exception e)
        {
            // Any loading, instantiation or cast failure surfaces as an unchecked EJBException,
            // and the object is never built.
            throw new EJBException(e);
        }
    }

    /**
     * Looks up the local home
     * 
     * @param ejbName
     *            the name of the EJB Local Home
     * @return the EJBLocalHome
     * @throws NamingException
     */
    public EJBLocalHome lookup(String ejbName) throws NamingException
    {
        return lightweightFactory.lookup(ejbName);
    }
}
