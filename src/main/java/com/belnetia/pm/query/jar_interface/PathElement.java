/*
 * constructFullContext puts a PathElement at the end of an identifier's expanded context. Because
 * toString returns only the translated name, code that walks a context through toString sees the
 * translated name, while the variable name stays available.
 */
package com.belnetia.pm.query.jar_interface;

/**
 * An element of a query context that pairs an identification variable
 * with the name it translates to.
 */
public class PathElement
{
	private String variableName;
	private String translatedName;
	
	public PathElement( String variableName, String translatedName )
	{
		this.variableName = variableName;
		this.translatedName = translatedName;
	}

	public String getVariableName()
	{
		return variableName;
	}

	public void setVariableName( String variableName )
	{
		this.variableName = variableName;
	}

	public String getTranslatedName()
	{
		return translatedName;
	}

	public void setTranslatedName( String translatedName )
	{
		this.translatedName = translatedName;
	}
	
	public String toString()
	{
		return translatedName;
	}
	
	/**
	 * Both names feed the hash and equals, so two elements with the same translated name but
	 * different variables are not equal.
	 */
	public int hashCode()
	{
		return variableName.hashCode()*13 + translatedName.hashCode();
	}
	
	public boolean equals( Object o )
	{
		if(!(o instanceof PathElement)) {
			return false;
		}
		
		PathElement other = (PathElement) o;
		return other.getTranslatedName().equals( translatedName ) &&
				other.getVariableName().equals( variableName );
	}
}
