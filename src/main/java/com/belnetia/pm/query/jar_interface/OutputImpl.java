package com.belnetia.pm.query.jar_interface;

import com.belnetia.pm.query.grammar.DescriptorEjbQl;
import com.belnetia.pm.query.grammar.OutputInterface;

public class OutputImpl implements OutputInterface
{
	DescriptorEjbQl ejbQl;
	
	public void output(DescriptorEjbQl ejbQl)
	{	
		// Keeps only the latest output; QueryInfo and QueryIterator read it right after parsing.
		this.ejbQl = ejbQl;
	}
	
	public DescriptorEjbQl getEjbQl()
	{
		return ejbQl;
	}
}
