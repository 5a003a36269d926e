/*
 * Lexer of the EJB-QL parser (jflex-maven-plugin generates Yylex from this file at build time).
 * The query arrives flipped by QueryFlipUtil: the from clause first, then where / order by, then
 * the select clause and ";". Names inside the from clause go through LexOffload.identifierFrom,
 * elsewhere through LexOffload.identifier. Every Symbol carries the character offset of its token
 * in the flipped text as left, which the parser reports for a syntax error.
 */
package com.belnetia.pm.query.grammar;

import java_cup.runtime.Symbol;

%%

%class Yylex
%cup
%char
%caseless
%state FROMCLAUSE

%{
	// the last token returned: a quoted literal after LIKE is the pattern, after ESCAPE the escape
	private int lastSym = -1;

	private Symbol symbol(int type, Object value)
	{
		lastSym = type;
		return new Symbol(type, (int) yychar, (int) yychar + yylength(), value);
	}

	private Symbol symbol(int type)
	{
		return symbol(type, null);
	}

	private Symbol located(Symbol s)
	{
		lastSym = s.sym;
		s.left = (int) yychar;
		s.right = (int) yychar + yylength();
		return s;
	}

	// ?N: the token is typed by the N-th (1-based) parameter of the query method
	private Symbol parameter()
	{
		String number = yytext().substring(1);
		switch (JarInterfaceFactory.getJarInterface().getParamType(Integer.parseInt(number))) {
			case JarInterface.NUMERIC:
				return symbol(sym.INPUT_PARAMETER_NUMERIC, number);
			case JarInterface.STRING:
				return symbol(sym.INPUT_PARAMETER_STRING, number);
			case JarInterface.DATE:
				return symbol(sym.INPUT_PARAMETER_DATE, number);
			case JarInterface.BOOLEAN:
				return symbol(sym.INPUT_PARAMETER_BOOLEAN, number);
			default:
				return symbol(sym.INPUT_PARAMETER_OBJECT, number);
		}
	}
%}

%eofval{
	return symbol(sym.EOF);
%eofval}

WS = [ \t\r\n\f]
IDENT = [:jletter:] [:jletterdigit:]*
DIGITS = [0-9]+
EXPONENT = [eE] [+-]? {DIGITS}
NUMBER = ({DIGITS} ("." [0-9]*)? | "." {DIGITS}) {EXPONENT}?

%%

{WS}+                        { }

"from"                       { yybegin(FROMCLAUSE); return symbol(sym.FROM); }
"where"                      { yybegin(YYINITIAL); return symbol(sym.WHERE); }
"order" {WS}+ "by"           { yybegin(YYINITIAL); return symbol(sym.ORDERBY); }
"select"                     { yybegin(YYINITIAL); return symbol(sym.SELECT); }

"distinct"                   { return symbol(sym.DISTINCT); }
"object"                     { return symbol(sym.OBJECT); }
"not" {WS}+ "in" / [^[:jletterdigit:]] { return symbol(sym.NOT_IN); }
"in"                         { return symbol(sym.IN); }
"as"                         { return symbol(sym.AS); }
"or"                         { return symbol(sym.OR); }
"and"                        { return symbol(sym.AND); }
"not"                        { return symbol(sym.NOT); }
"between"                    { return symbol(sym.BETWEEN); }
"like"                       { return symbol(sym.LIKE); }
"escape"                     { return symbol(sym.ESCAPE); }
"is"                         { return symbol(sym.IS); }
"null"                       { return symbol(sym.NULL); }
"empty"                      { return symbol(sym.EMPTY); }
"member"                     { return symbol(sym.MEMBER); }
"of"                         { return symbol(sym.OF); }
"concat"                     { return symbol(sym.CONCAT); }
"substring"                  { return symbol(sym.SUBSTRING); }
"length"                     { return symbol(sym.LENGTH); }
"locate"                     { return symbol(sym.LOCATE); }
"abs"                        { return symbol(sym.ABS); }
"sqrt"                       { return symbol(sym.SQRT); }
"ucase"                      { return symbol(sym.UCASE); }
"lcase"                      { return symbol(sym.LCASE); }
"mod"                        { return symbol(sym.MOD); }
"avg"                        { return symbol(sym.AVG); }
"count"                      { return symbol(sym.COUNT); }
"max"                        { return symbol(sym.MAX); }
"min"                        { return symbol(sym.MIN); }
"sum"                        { return symbol(sym.SUM); }
"asc"                        { return symbol(sym.ASC); }
"desc"                       { return symbol(sym.DESC); }
"true" | "false"             { return symbol(sym.BOOLEAN_LITERAL, yytext()); }

"="                          { return symbol(sym.EQUALS); }
"<>"                         { return symbol(sym.NOT_EQUALS); }
">"                          { return symbol(sym.GREATER_THAN); }
"<"                          { return symbol(sym.LESS_THAN); }
">="                         { return symbol(sym.GREATER_THAN_OR_EQUALS); }
"<="                         { return symbol(sym.LESS_THAN_OR_EQUALS); }
"+"                          { return symbol(sym.PLUS); }
"-"                          { return symbol(sym.MINUS); }
"*"                          { return symbol(sym.TIMES); }
"/"                          { return symbol(sym.DIVIDED_BY); }
","                          { return symbol(sym.COMMA); }
"."                          { return symbol(sym.PERIOD); }
"("                          { return symbol(sym.LPAREN); }
";"                          { return symbol(sym.TERM_STATEMENT); }

/* in the from clause ")" closes IN(path): the name after it is declared, as after a schema name */
<FROMCLAUSE> ")"             { JarInterfaceFactory.getJarInterface().setWaitingForIdentifier(true);
                               return symbol(sym.RPAREN); }
<YYINITIAL> ")"              { return symbol(sym.RPAREN); }

/* quotes kept, as SQL takes the literal */
"'" ([^'] | "''")* "'"       { if (lastSym == sym.LIKE)
                                 return symbol(sym.PATTERN_VALUE, yytext());
                               if (lastSym == sym.ESCAPE)
                                 return symbol(sym.ESCAPE_CHARACTER, yytext());
                               return symbol(sym.STRING_LITERAL, yytext()); }

/* a Java suffix (long, float, double) is accepted and left out of the SQL text */
{NUMBER} [lLfFdD]?           { String text = yytext();
                               if (Character.isLetter(text.charAt(text.length() - 1)))
                                 text = text.substring(0, text.length() - 1);
                               return symbol(sym.NUMERIC_LITERAL, text); }

"?" {DIGITS}                 { return parameter(); }

<FROMCLAUSE> {IDENT}         { return located(LexOffload.identifierFrom(yytext())); }
<YYINITIAL> {IDENT}          { return located(LexOffload.identifier(yytext())); }

[^]                          { return symbol(sym.error, yytext()); }
