/*
 * Integer codes for the caching strategy a caller passes with each model.
 */
package com.belnetia.pm.transaction_data;

public class CachingStrategies {

	public static final int	OPTION_BC = 1;
  public static final int OPTION_A = 2;
  public static final int READ_ONLY = 3;
  
}
