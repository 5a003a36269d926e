/*
 * Exposes a javax.naming Context whose only working operation is lookup by String name, which
 * hands the name and a lazily built InitialContext to ContextManager.getObject and returns its
 * result. Every other Context method, including lookup by Name, throws
 * UnsupportedOperationException, an unchecked exception, rather than a NamingException. The class
 * is Serializable, but the InitialContext is not carried along: after deserialization the field is
 * null and the next lookup builds a fresh one.
 */
package com.belnetia.pm.user;

import com.belnetia.pm.emulation.util.ContextManager;

import java.io.Serializable;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.Name;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;

public class MVCInitialContext implements Serializable, Context
{
    /**
     * Transient so serializing this object never writes the InitialContext; getContext rebuilds it
     * on demand.
     */
    private transient InitialContext context;

    /**
     * Builds the InitialContext on the first lookup rather than in a constructor, so a
     * NamingException from its construction surfaces from lookup, and a later call tries again
     * because the field stays null.
     */
    private InitialContext getContext() throws NamingException
    {
        if (context == null)
        {
            context = new InitialContext();
        }
        return context;
    }

    /**
     * The result is whatever ContextManager.getObject returns for this name and context; this
     * method keeps no results of its own.
     */
    public Object lookup(String name) throws NamingException
    {
        return ContextManager.getObject(name, getContext());
    }

    /**
     * Environment changes are not supported, so the InitialContext is always built with its
     * default environment.
     */
    public Object addToEnvironment(String propName, Object propValue) throws NamingException
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Binding, rebinding, renaming and unbinding all throw, so callers can only read through this
     * context.
     */
    public void bind(String name, Object obj) throws NamingException
    {
        throw new UnsupportedOperationException();
    }

    public void bind(Name name, Object obj) throws NamingException
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Close does not release the InitialContext either; it throws like the other unsupported
     * operations.
     */
    public void close() throws NamingException
    {
        throw new UnsupportedOperationException();
    }

    public String composeName(String name, String prefix) throws NamingException
    {
        throw new UnsupportedOperationException();
    }

    public Name composeName(Name name, Name prefix) throws NamingException
    {
        throw new UnsupportedOperationException();
    }

    public Context createSubcontext(String name) throws NamingException
    {
        throw new UnsupportedOperationException();
    }

    public Context createSubcontext(Name name) throws NamingException
    {
        throw new UnsupportedOperationException();
    }

    public void destroySubcontext(String name) throws NamingException
    {
        throw new UnsupportedOperationException();
    }

    public void destroySubcontext(Name name) throws NamingException
    {
        throw new UnsupportedOperationException();
    }

    public Hashtable getEnvironment() throws NamingException
    {
        throw new UnsupportedOperationException();
    }

    public String getNameInNamespace() throws NamingException
    {
        throw new UnsupportedOperationException();

    }

    public NameParser getNameParser(String name) throws NamingException
    {
        throw new UnsupportedOperationException();

    }

    public NameParser getNameParser(Name name) throws NamingException
    {
        throw new UnsupportedOperationException();

    }

    public NamingEnumeration list(String name) throws NamingException
    {
        throw new UnsupportedOperationException();

    }

    public NamingEnumeration list(Name name) throws NamingException
    {
        throw new UnsupportedOperationException();

    }

    public NamingEnumeration listBindings(String name) throws NamingException
    {
        throw new UnsupportedOperationException();

    }

    public NamingEnumeration listBindings(Name name) throws NamingException
    {
        throw new UnsupportedOperationException();

    }

    /**
     * Only the String form of lookup works, so a Name has to be passed as its String form to the
     * other lookup.
     */
    public Object lookup(Name name) throws NamingException
    {
        throw new UnsupportedOperationException();

    }

    public Object lookupLink(String name) throws NamingException
    {
        throw new UnsupportedOperationException();

    }

    public Object lookupLink(Name name) throws NamingException
    {
        throw new UnsupportedOperationException();

    }

    public void rebind(String name, Object obj) throws NamingException
    {
        throw new UnsupportedOperationException();
    }

    public void rebind(Name name, Object obj) throws NamingException
    {
        throw new UnsupportedOperationException();
    }

    public Object removeFromEnvironment(String propName) throws NamingException
    {
        throw new UnsupportedOperationException();
    }

    public void rename(String oldName, String newName) throws NamingException
    {
        throw new UnsupportedOperationException();
    }

    public void rename(Name oldName, Name newName) throws NamingException
    {
        throw new UnsupportedOperationException();
    }

    public void unbind(String name) throws NamingException
    {
        throw new UnsupportedOperationException();
    }

    public void unbind(Name name) throws NamingException
    {
        throw new UnsupportedOperationException();
    }
}
