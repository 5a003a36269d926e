package com.belnetia.pm.emulation.util;

import com.belnetia.pm.user.MVCInitialContext;

import javax.naming.Context;
import javax.naming.NamingException;

/**
 * this is a helper factory for our lookup CTX.
 * the context is created on first use and then reused
 */
public class EmulationContextFactory
{
	private MVCInitialContext initial;

	public Context getInitialContext()
		throws NamingException
	{
		// Created on the first call, then the same context is returned by this instance every
		// time.
		if (initial == null)
		{
			initial = new MVCInitialContext();
		}
		return initial;
	}
}
