/*
 * Pairs a parent with a child so the pair can key a hash set or map; hash and equality use both
 * objects, which must be non-null.
 */
package com.belnetia.pm.bean_behavior;

public class ParentChildPair
{
	private Object parent;
	private Object child;
	
	public ParentChildPair( Object parent, Object child )
	{
		this.parent = parent;
		this.child = child;
	}
	
	public int hashCode()
	{
		return parent.hashCode()*13+child.hashCode();
	}
	
	public boolean equals( Object obj )
	{
		ParentChildPair other = (ParentChildPair)obj;
		return other.parent.equals( parent ) &&
			other.child.equals( child );
	}
}
