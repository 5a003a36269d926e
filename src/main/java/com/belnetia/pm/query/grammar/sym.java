/*
 * Integer codes for the query grammar's terminal tokens, covering keywords, operators, literals,
 * typed input parameters and typed cmp fields. The 73 constants take every value from 0 to 72
 * exactly once, so each code names one token kind. In java_cup a Symbol's sym field carries such a
 * code, and the number that DefaultJarInterface prints after Symbol: in its syntax-error
 * diagnostics can be looked up here. Names such as CMP_FIELD and OBJECT are token codes here,
 * separate from the same-named type constants that other classes reach through JarInterface.
 */
package com.belnetia.pm.query.grammar;

public class sym {
	public final static int TERM_STATEMENT = 2;

	public final static int PATTERN_VALUE = 27;

	public final static int LCASE = 55;

	public final static int FROM = 3;

	public final static int WHERE = 20;

	/**
	 * Code 1 marks the error token, and together with EOF at 0 it takes one of the two lowest
	 * codes.
	 */
	public final static int error = 1;

	public final static int EQUALS = 35;

	public final static int MOD = 54;

	public final static int LESS_THAN = 38;

	public final static int STRING_LITERAL = 25;

	public final static int CMP_FIELD = 13;

	public final static int LIKE = 26;

	public final static int GREATER_THAN_OR_EQUALS = 39;

	public final static int LESS_THAN_OR_EQUALS = 40;

	/**
	 * CMP_FIELD_NUMERIC through CMP_FIELD_DATE, codes 69 to 72, split cmp fields by data type,
	 * alongside the plain CMP_FIELD code 13.
	 */
	public final static int CMP_FIELD_STRING = 70;

	public final static int AS = 11;

	public final static int COMMA = 4;

	public final static int MIN = 59;

	public final static int AVG = 56;

	public final static int PLUS = 41;

	public final static int RPAREN = 9;

	/**
	 * Input parameter codes 64 to 68 differ by expected argument type: object, numeric, string,
	 * boolean and date.
	 */
	public final static int INPUT_PARAMETER_OBJECT = 64;

	public final static int AND = 22;

	public final static int NUMERIC_LITERAL = 45;

	public final static int COLLECTION_VALUED_CMR_FIELD = 16;

	public final static int SUM = 60;

	public final static int MINUS = 42;

	public final static int IS = 30;

	public final static int ABSTRACT_SCHEMA_NAME = 12;

	public final static int LOCATE = 50;

	public final static int NOT_IN = 7;

	public final static int OF = 34;

	public final static int GREATER_THAN = 37;

	public final static int ESCAPE_CHARACTER = 29;

	public final static int MEMBER = 33;

	public final static int LPAREN = 8;

	public final static int UCASE = 53;

	public final static int IDENTIFIER = 10;

	public final static int NULL = 31;

	public final static int SUBSTRING = 48;

	public final static int CONCAT = 47;

	public final static int OBJECT = 19;

	public final static int OR = 21;

	public final static int SINGLE_VALUED_CMR_FIELD = 15;

	public final static int TIMES = 43;

	public final static int DIVIDED_BY = 44;

	public final static int PERIOD = 5;

	public final static int ESCAPE = 28;

	public final static int MAX = 58;

	public final static int SELECT = 17;

	public final static int NOT = 23;

	public final static int BETWEEN = 24;

	public final static int DESC = 63;

	public final static int IN = 6;

	public final static int DISTINCT = 18;

	public final static int IDENTIFICATION_VARIABLE = 14;

	public final static int INPUT_PARAMETER_STRING = 66;

	public final static int LENGTH = 49;

	public final static int ORDERBY = 61;

	public final static int INPUT_PARAMETER_NUMERIC = 65;

	public final static int INPUT_PARAMETER_BOOLEAN = 67;

	public final static int COUNT = 57;

	public final static int ASC = 62;

	public final static int ABS = 51;

	public final static int INPUT_PARAMETER_DATE = 68;

	public final static int EMPTY = 32;

	public final static int SQRT = 52;

	public final static int EOF = 0;

	public final static int CMP_FIELD_BOOLEAN = 71;

	public final static int BOOLEAN_LITERAL = 46;

	public final static int NOT_EQUALS = 36;

	public final static int CMP_FIELD_NUMERIC = 69;

	public final static int CMP_FIELD_DATE = 72;
}
