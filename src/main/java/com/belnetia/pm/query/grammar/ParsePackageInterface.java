package com.belnetia.pm.query.grammar;

import java.io.StringReader;


/**
 * Provides a simple interface to the query parser
 * 
 */
public class ParsePackageInterface {

	/**
	 * Parse an ejbql query
	 * 
	 * @param selectQuery
	 *            query to be parsed
	 * @throws Exception
	 *             if an error occurs while parsing
	 */
	public static void parse(String selectQuery) throws Exception
	{
		StringReader sr = null;
		try {
			// Parsing always runs on the flipped text, where the from clause comes first.
			String flippedVer = QueryFlipUtil.flipSelect(selectQuery);
			sr = new StringReader(flippedVer);
			new parser(new Yylex(sr)).parse();
		}
		catch (Exception e) {
			// On failure, show up to 4096 unread characters of the flipped text, then rethrow the
			// original exception.
			char[] buffer = new char[4096];
			int read = 0;
			if (sr != null)
				read = sr.read(buffer);
			if (read > 0) {
				StringBuffer sb = new StringBuffer();
				sb.append(buffer, 0, read);
				System.out.println("Error before " + sb.toString());
			}
			throw e;
		}
	}

}
