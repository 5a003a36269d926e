package com.belnetia.pm.emulation.util;

import java.io.Serializable;

/**
 * this is used to compare create method calls and figure out which ones are the same
 * and which ones are different
 */
public class CreateMethodId implements Serializable
{
	public int methodId;

	/**
	 * The no-argument constructor leaves methodId at 0.
	 */
	public CreateMethodId()
	{
	}

	public CreateMethodId(int id)
	{
		methodId = id;
	}
}
