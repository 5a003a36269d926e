package com.belnetia.pm.query.jar_interface;

import com.belnetia.pm.bean_behavior.MetaDataUtil;
import com.belnetia.pm.query.grammar.JarInterface;

import java.util.LinkedList;

import java_cup.runtime.Symbol;

/**
 * Tracks the path the grammar is building and forwards identifier, schema and type questions to
 * the JarInfo. setJarInfo must be called before any of them.
 */
public abstract class JarInterfaceBase implements JarInterface
{
	protected String query;
	//Used to know the current context, whether it be based on an identification
	//variable, or the abstract schema.
	private LinkedList context		= null;
	
	//Whether or not we're waiting for an identifier.
	private boolean waitingForIdentifier = false;
	
	//Holds the identifiers that are passed into this object and resolves
	//contexts to EntityDataType objects.
	private JarInfo jarInfo			= null;
	
	//Parameter types of the query method, to support the getParamType method.
	private Class[] methodParams 	= null;
	
	/**
	 * Sets the JarInfo used to look up identifiers, schemas and the
	 * EntityDataType's in the jar file.
	 * 
	 * @param jarInfo
	 */
	public void setJarInfo(JarInfo jarInfo) {
		this.jarInfo = jarInfo;
	}
	
	public void setMethodParams( Class[] methodParams ) {
		this.methodParams = methodParams;
	}
	
	/**
	 * Called when the position is beyond the parameters of the query method.
	 */
	protected abstract void reportParamTypeError(int position);
	
	/**
	 * Returns the type of the method param at the given 1-based position,
	 * mapped from the class type reported by MetaDataUtil. Unknown types
	 * give 0.
	 * 
	 * @param position
	 * @return
	 */
	public int getParamType( int position )
	{
		// Positions are 1-based, so position 1 reads methodParams[0]. setMethodParams must have
		// been called first.
		if(position > methodParams.length) {
			reportParamTypeError(position);
		}
		
		int type = MetaDataUtil.getClassType( methodParams[position-1] );
		int retType = DEFAULT;
		
		// Class types from MetaDataUtil are translated as 0 NUMERIC, 1 BOOLEAN, 2 DATE, 3 STRING, and 4
		// and 5 both OBJECT. Any other value gives DEFAULT.
		switch(type) {
			case 0:
				retType = NUMERIC;
				break;
			case 1:
				retType = BOOLEAN;
				break;
			case 2:
				retType = DATE;
				break;
			case 3:
				retType = STRING;
				break;
			case 4:
			case 5:
				retType = OBJECT;
				break;
		}
		
		return retType;
	}
	
	protected abstract void reportFieldTypeError(String fieldName);
	
	/**
	 * Retrieves the type of a field contained within the context
	 * we're currently operating on.
	 * 
	 * @param fieldName The field that we want to retrieve a type for.
	 * @return int type of the field.
	 */
	public int getFieldType(String fieldName)
	{
		// context is null until setBaseContextObject has run.
		if(context == null) {
			reportFieldTypeError(fieldName);
		}
		return jarInfo.getFieldType(context, fieldName);
	}
	
	/**
	 * Returns the data type of a field inside of the current context.
	 * @param fieldName the name of the field being used.
	 * @return
	 */
	public int getSingleValuedDataType( String fieldName )
	{
		return jarInfo.getDataType(context, fieldName);
	}
	/**
	 * Returns a boolean indicating whether the name specified is
	 * an abstract schema for a bean.
	 */
	public boolean isAbstractSchema(String name)
	{
		return jarInfo.isSchema(name);
	}
	
	public boolean waitingForIdentifier()
	{
		return waitingForIdentifier;
	}
	
	/**
	 * Returns a boolean of whether or not the name passed to this method
	 * is an identification variable in the "from" clause.
	 * 
	 * @param name Name to check.
	 * @return boolean True if it's an identification variable, false
	 * otherwise.
	 */
	public boolean isIdentificationVariable( String name )
	{
		return jarInfo.hasIdentifier(name);
	}
	
	/**
	 * Notifies the implementation class whether we're in the process of getting
	 * an identifier for an object.
	 *
	 */
	public void setWaitingForIdentifier( boolean waiting )
	{
		waitingForIdentifier = waiting;
	}
	
	/**
	 * Adds the name specified as an identification variable. This allows
	 * us that if that variable is accessed again in the same query, we
	 * know that it has to be an identification variable.
	 * <BR>
	 * Adds the identifier, with the current context as represented by
	 * the member 'context'.
	 * 
	 * @param name Name to be specified as an identifier.
	 */
	public void addIdentifier( String name )
	{
		// The current list itself is passed, not a copy. Both JarInfo implementations store it as
		// given, so addContextObject calls made before the next setBaseContextObject also change
		// what the identifier stands for.
		jarInfo.putIdentifier( name, context );
	}
	
	public abstract void reportError(String message);
	
	public void setQuery( String query )
	{
		this.query = query;
	}
	
	public void setBaseContextObject( String name )
	{
		// Starts a new list, so lists already handed to addIdentifier are left as they are.
		context = new LinkedList();
		context.add( name );
	}
	
	/**
	 * Adds the specified field to the end of the list that is keeping track of
	 * the current context (the path to accessing a particular field, starting
	 * with the identifier or schema name). So:
	 * <br>
	 *   SELECT AVG(someVar.cmrfield1.cmrfield2.cmpfieldreal) from xxx, someVar WHERE ...
	 * <br/>
	 * Would have (someVar, cmrfield1, cmrfield2, cmpfieldreal) for the query String.
	 * @param newContextObject
	 */
	public void addContextObject( String newContextObject )
	{
		// Needs setBaseContextObject first; until then context is null.
		context.add( newContextObject );
	}
	
	abstract public void reportSyntaxError(int atChar, Symbol s);
}
