/*
 * The int constants below are the codes the analysis methods return. Lexing is stateful: one flag
 * records whether the next identifier declares a new variable, and the base and added context
 * objects follow the names the lexer recognises.
 */
package com.belnetia.pm.query.grammar;

import java_cup.runtime.Symbol;

/**
 * Query-analysis callbacks used by the lexer and parser.
 */
public interface JarInterface {
   /**
    * Value types returned by getSingleValuedDataType; LexOffload maps DEFAULT, NUMERIC, STRING,
    * BOOLEAN and DATE to typed CMP field tokens and rejects any other value.
    */
   public static final int DEFAULT=0;
   public static final int NUMERIC=1;
   public static final int STRING=2;
   public static final int DATE=3;
   public static final int BOOLEAN=4;
   public static final int OBJECT=5;
   /**
    * Field kinds returned by getFieldType; LexOffload turns any other result into
    * IllegalStateException.
    */
   public static final int CMP_FIELD=6;
   public static final int SINGLE_VALUED_CMR_FIELD=7;
   public static final int MULTI_VALUED_CMR_FIELD=8;

   public int getParamType(int param);
   public int getFieldType(String field);
   public int getSingleValuedDataType(String field);
   public boolean isAbstractSchema(String name);
   /**
    * A one-shot flag: LexOffload sets it after an abstract schema name and clears it when the next
    * identifier is declared through addIdentifier.
    */
   public boolean waitingForIdentifier();
   public boolean isIdentificationVariable(String name);
   public void setWaitingForIdentifier(boolean waiting);
   public void addIdentifier(String name);
   public void reportSyntaxError(int atChar, Symbol symbol);
   public void reportError(String message);

   public void setQuery(String query);
   public void setMethodParams(Class[] params);
   public void  setBaseContextObject(String name);
   public void addContextObject(String name);

}
