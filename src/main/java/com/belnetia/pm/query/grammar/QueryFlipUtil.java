package com.belnetia.pm.query.grammar;

/**
 * utility to move the select clause of a query behind the from clause and back
 * 
 */
public class QueryFlipUtil {
	/**
	 * convert a normal query to one with the select bit at the end
	 */
	public static String flipSelect(String query) {
		String upperQuery = query.toUpperCase();
		int fromStart = upperQuery.indexOf("FROM");
		if (fromStart < 0)
			return query;
		// E.g. "SELECT o FROM X o" (FROM at 9) becomes "FROM X o SELECT o ;".
		StringBuffer buffer = new StringBuffer(query.substring(fromStart));
		buffer.append(" ");
		buffer.append(query.substring(0, fromStart));
		buffer.append(";");
		return buffer.toString();
	}

	public static int unflippedErrorPosition(String query, int error) {
		String upperQuery = query.toUpperCase();
		int fromStart = upperQuery.indexOf("FROM");
		if (fromStart < 0)
			return error;
		// This is the from part plus the inserted space. For "SELECT o FROM X o" it is 9, so
		// flipped 2 maps to 11 and flipped 9 maps to 0.
		int lengthFlipped = query.length() - fromStart + 1;
		if (error + fromStart < query.length())
			return error + fromStart;
		return error - lengthFlipped;
	}
}
