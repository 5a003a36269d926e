package com.belnetia.pm.query.runtime_query;

import com.belnetia.pm.query.grammar.DescriptorPath;

public class SelectAggregateFunction
{
	/**
	 * Wraps the column in the aggregate chosen by dp.getFunction(), where NONE means no aggregate.
	 * For example, COUNT with "t.id" gives "count(t.id)". Any other code throws.
	 */
	public static String getFunction(DescriptorPath dp, String column)
	{
		switch(dp.getFunction())
		{
			case DescriptorPath.NONE:
				return column;			
			
			case DescriptorPath.AVG:
				return "avg(" + column + ")";
				
			case DescriptorPath.COUNT:
				return "count(" + column + ")";
				
			case DescriptorPath.MAX:
				return "max(" + column + ")"; 
				
			case DescriptorPath.MIN:
				return "min(" + column + ")";
				
			case DescriptorPath.SUM:
				return "sum(" + column + ")";

			default:
				throw new IllegalArgumentException("Unknown aggregate function");
		}		
	}
}
