package com.belnetia.pm.query.runtime_query;

import com.belnetia.pm.query.grammar.DescriptorPath;

public class SelectAggregateFunction
{
	/**
	 * Wraps the column in the aggregate chosen by dp.getFunction(), where 0 means no aggregate.
	 * For example, 2 with "t.id" gives "count(t.id)". Any other code throws.
	 */
	public static String getFunction(DescriptorPath dp, String column)
	{
		switch(dp.getFunction())
		{
			case 0:
				return column;			
			
			case 1:
				return "avg(" + column + ")";
				
			case 2:
				return "count(" + column + ")";
				
			case 3:
				return "max(" + column + ")"; 
				
			case 4:
				return "min(" + column + ")";
				
			case 5:
				return "sum(" + column + ")";

			default:
				throw new IllegalArgumentException("Unknown aggregate function");
		}		
	}
}
