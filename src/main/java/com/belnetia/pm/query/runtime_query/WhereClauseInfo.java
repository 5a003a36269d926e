/*
 * Collects where-clause facts while a query is compiled. It holds the ordered parameter numbers to
 * bind, a per-parameter context of type, field and entity, and an ordered list of null-test
 * substitutions with a record of which ones are negated. substituteParamChecks later turns each
 * $nulltst$ marker in the SQL into a literal true or false from the actual arguments.
 * setBooleanSubstitutionNot marks the most recently added substitution, so it must follow its
 * addBooleanSubstitution call.
 */
package com.belnetia.pm.query.runtime_query;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;

public class WhereClauseInfo
{
	static class Context
	{
		String type;
		String field;
		String entity;
	}

	/**
	 * Holds EJB-QL parameter numbers in placeholder order. The same number may appear more than
	 * once.
	 */
	private LinkedList params = new LinkedList();

	private HashMap contexts = new HashMap();

	private LinkedList booleanParamSubstitutions = new LinkedList();
	/**
	 * Holds positions in booleanParamSubstitutions, not parameter numbers.
	 */
	private HashSet negatedSubstitutions = new HashSet();


	/**
	 * Contexts are created on first access, so a getter for an unknown parameter stores an empty
	 * context and returns null.
	 */
	private Context getOrCreateContext(Integer which) {
		Context context = (Context)contexts.get(which);
		if (context == null) {
			context = new Context();
			contexts.put(which, context);
		}
		return context;
	}

	public void addBooleanSubstitution(Integer which)
	{
		booleanParamSubstitutions.add(which);
	}

	public void setBooleanSubstitutionNot()
	{
		// If no substitution has been added yet, this records -1, which no lookup index ever
		// matches.
		negatedSubstitutions.add(new Integer(booleanParamSubstitutions.size() - 1));
	}

	public boolean getBooleanSubstitutionNot(Integer index)
	{
		return negatedSubstitutions.contains(index);
	}

	public int getBooleanSubstitutionCount()
	{
		return booleanParamSubstitutions.size();
	}

	public void addParam(Integer which)
	{
		params.add(which);
	}

	public void setType(Integer which, String type)
	{
		Context context = getOrCreateContext(which);
		context.type = type;
	}

	public String getType(Integer which)
	{
		Context context = getOrCreateContext(which);
		return context.type;
	}

	public void setEntity(Integer which, String entity) {
		Context context = getOrCreateContext(which);
		context.entity = entity;
	}

	public String getEntity(Integer which) {
		Context context = getOrCreateContext(which);
		return context.entity;
	}

	public void setField(Integer which, String field) {
		Context context = getOrCreateContext(which);
		context.field = field;
	}

	public String getField(Integer which) {
		Context context = getOrCreateContext(which);
		return context.field;
	}

	public Iterator getParams()
	{
		return params.iterator();
	}


	public Iterator getBooleanSubstitutions()
	{
		return booleanParamSubstitutions.iterator();
	}

	public String substituteParamChecks(String sql, Object[] params)
	{
		int size = getBooleanSubstitutionCount();
		boolean[] operators = new boolean[size];
		for (int i = 0; i < size; i++)
		{
			// true keeps the plain "argument is null" test, and a negated entry flips it to "is
			// not null".
			operators[i] = !getBooleanSubstitutionNot(new Integer(i));
		}
		int[] substitutions = new int[size];
		int k = 0;
		for (Iterator iter = getBooleanSubstitutions();iter.hasNext();)
		{
			substitutions[k++] = ((Integer) iter.next()).intValue();
		}
		return substituteParamChecks(sql, substitutions, operators, params);

	}


	/**
	 * Markers are replaced left to right, the i-th marker using params[substitutions[i] - 1]. For
	 * example, "x and $nulltst$" with substitutions {2}, operator {true} and params {a, null}
	 * gives "x and  true ". The SQL must contain at least as many markers as there are
	 * substitutions, or indexOf returns -1 and substring throws.
	 */
	public static String substituteParamChecks(String sql, int[] substitutions, 
        	boolean[] operator, Object[] params) 
	{ 
		StringBuffer finalQuery = new StringBuffer();
		int fromIndex = 0;
		int toIndex = 0; 
        
		for (int i = 0; i < substitutions.length; i++) 	
		{ 
			int substitution = substitutions[i]; 
			toIndex = sql.indexOf("$nulltst$", fromIndex);
        
			finalQuery.append(sql.substring(fromIndex, toIndex));
        
			boolean testResult = (params[substitution - 1] == null);
        
			if (!operator[i]) 
			{ 
				testResult = !testResult;
			} 
        
			finalQuery.append(testResult?" true ":" false ");
 
			// skip past the 9-character marker
			fromIndex=toIndex+9;

		} 

		// Copies the text after the last marker, or the whole SQL when there are no substitutions.
		finalQuery.append(sql.substring(fromIndex));   
   
		return finalQuery.toString(); 
	}
}
