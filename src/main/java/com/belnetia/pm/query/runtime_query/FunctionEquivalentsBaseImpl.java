/*
 * Implements every function by filling a per-function pattern in which ?1, ?2 and ?3 stand for the
 * first, second and third argument, so supporting a database needs only a set of patterns.
 * Patterns come from the ten-argument constructor or from the setters. Each function method packs
 * its arguments into an array in declared order and passes it, with its pattern, to replace.
 */
package com.belnetia.pm.query.runtime_query;

/**
 * Easy to derive subclasses by stating patterns in terms of ?1...?3
 * See protected fields.
 */
public class FunctionEquivalentsBaseImpl implements FunctionEquivalents
{
	protected String patternConcat;
	protected String patternSubstring;
	protected String patternLocate;
	protected String patternLocateFrom;
	protected String patternLength;
	protected String patternAbs;
	protected String patternSqrt;
	protected String patternUcase;
	protected String patternLcase;
	protected String patternMod;

	/**
	 * The argument order here differs from the field order, so match each pattern by parameter
	 * name.
	 */
	public
	FunctionEquivalentsBaseImpl(
		String patternAbs,
		String patternConcat,
		String patternLength,
		String patternLocate,
		String patternLocateFrom,
		String patternSqrt,
		String patternSubstring,
		String patternUcase,
		String patternLcase,
		String patternMod
	)
	{
		this.patternAbs = patternAbs;
		this.patternConcat = patternConcat;
		this.patternLength = patternLength;
		this.patternLocate = patternLocate;
		this.patternLocateFrom = patternLocateFrom;
		this.patternSqrt = patternSqrt;
		this.patternSubstring = patternSubstring;
		this.patternUcase = patternUcase;
		this.patternLcase = patternLcase;
		this.patternMod = patternMod;
	}

	/**
	 * Leaves every pattern null, so each must be set before its function is called, since replace
	 * reads the pattern's length.
	 */
	public
	FunctionEquivalentsBaseImpl()
	{
	}

	/**
	 * Copies the pattern character by character, dropping each '?' and putting in its place the
	 * argument named by the next digit; for example "(?1 || ?2)" with "a" and "b" gives "(a ||
	 * b)". A '?' at the very end is dropped. An index beyond the calling method's argument count,
	 * such as ?3 in concat, throws ArrayIndexOutOfBoundsException.
	 */
	private String replace(String pattern, String parms[])
	{
		StringBuffer buffer = new StringBuffer();
		char c,prevChar = ' ';

		for(int iter=0;iter<pattern.length();iter++)
		{
			c=pattern.charAt(iter);
			// Only the character right after a '?' is read as an index; digits elsewhere are
			// copied unchanged. Anything but 1, 2 or 3 after a '?', including a second '?', throws
			// IllegalStateException.
			if(prevChar == '?')
			{
				if(c=='1') buffer.append(parms[0]);
				else if(c=='2') buffer.append(parms[1]);
				else if(c=='3') buffer.append(parms[2]);
				else
					throw new IllegalStateException(
						"Illegal pattern: "+pattern
					);
			}
			else if(c != '?') buffer.append(c);

			// The consumed index digit becomes prevChar, so "?1?2" expands both markers.
			prevChar = c;
		}

		return buffer.toString();
	}

	public String concat(String one, String two)
	{
		String[] parms = new String[2];
		parms[0] = one;
		parms[1] = two;

		return replace(patternConcat,parms);
	}

	public String substring(String str, String start, String length)
	{
		String[] parms = new String[3];
		parms[0] = str;
		parms[1] = start;
		parms[2] = length;

		return replace(patternSubstring,parms);
	}

	public String locate(String str, String toFind)
	{
		String[] parms = new String[2];
		parms[0] = str;
		parms[1] = toFind;

		return replace(patternLocate,parms);
	}

	public String locateFrom(String str, String toFind, String startFrom)
	{
		String[] parms = new String[3];
		parms[0] = str;
		parms[1] = toFind;
		parms[2] = startFrom;

		return replace(patternLocateFrom,parms);
	}

	public String length(String str)
	{
		String[] parms = new String[1];
		parms[0] = str;

		return replace(patternLength,parms);
	}

	public String mod(String toDivide, String divisor)
	{
		String[] parms = new String[2];
		parms[0] = toDivide;
		parms[1] = divisor;

		return replace(patternMod,parms);
	}

	public String abs(String number)
	{
		String[] parms = new String[1];
		parms[0] = number;

		return replace(patternAbs,parms);
	}

	public String sqrt(String number)
	{
		String[] parms = new String[1];
		parms[0] = number;

		return replace(patternSqrt,parms);
	}

	public String ucase(String str)
	{
		String[] parms = new String[1];
		parms[0] = str;
		return replace( patternUcase, parms );
	}

	public String lcase(String str)
	{
		String[] parms = new String[1];
		parms[0] = str;
		return replace( patternLcase, parms );
	}

	public String getPatternConcat()
	{
		return patternConcat;
	}

	public
	String
	getPatternSubstring()
	{
		return patternSubstring;
	}

	public
	String
	getPatternLocate()
	{
		return patternLocate;
	}

	public
	String
	getPatternLocateFrom()
	{
		return patternLocateFrom;
	}

	public
	String
	getPatternLength()
	{
		return patternLength;
	}

	public
	String
	getPatternAbs()
	{
		return patternAbs;
	}

	public
	String
	getPatternSqrt()
	{
		return patternSqrt;
	}

	public
	String
	getPatternMod()
	{
		return patternMod;
	}

	public void setPatternMod( String patternMod )
	{
		this.patternMod = patternMod;
	}


	public
	void
	setPatternConcat(String pattern)
	{
		patternConcat = pattern;
	}

	public
	void
	setPatternSubstring(String pattern)
	{
		patternSubstring = pattern;
	}

	public
	void
	setPatternLocate(String pattern)
	{
		patternLocate = pattern;
	}

	public
	void
	setPatternLocateFrom(String pattern)
	{
		patternLocateFrom = pattern;
	}

	public
	void
	setPatternLength(String pattern)
	{
		patternLength = pattern;
	}

	public
	void
	setPatternAbs(String pattern)
	{
		patternAbs = pattern;
	}

	public
	void
	setPatternSqrt(String pattern)
	{
		patternSqrt = pattern;
	}

	public String getPatternUcase()
	{
		return patternUcase;
	}

	public void setPatternUcase( String patternUcase )
	{
		this.patternUcase = patternUcase;
	}

	public String getPatternLcase()
	{
		return patternLcase;
	}

	public void setPatternLcase( String patternLcase )
	{
		this.patternLcase = patternLcase;
	}

}
