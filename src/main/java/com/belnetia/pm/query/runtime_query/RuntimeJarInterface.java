/*
 * Turns each error callback of the base jar interface into a thrown RuntimeQueryException, so any
 * query problem stops the caller with a message rather than returning.
 */
package com.belnetia.pm.query.runtime_query;

import com.belnetia.pm.query.grammar.QueryFlipUtil;
import com.belnetia.pm.query.jar_interface.JarInterfaceBase;

import java_cup.runtime.Symbol;

/**
 * Runtime implementation of the interface object that represents this ejb jar.
 * It throws RuntimeQueryException instead of reporting errors.
 */


public class RuntimeJarInterface extends JarInterfaceBase {
  public void reportError( String message ) {
      throw new RuntimeQueryException(message);
  }

  protected void reportFieldTypeError( String fieldName ) {
    throw new RuntimeQueryException("Null context for fieldName " + fieldName );
  }

  protected void reportParamTypeError( int position ) {
    throw new RuntimeQueryException("Query error: Paramater ?" + position + " greater than number of actual parameters ");
  }

  public void reportSyntaxError( int atChar, Symbol cur_token ) {
        // The parser's offset is mapped back through QueryFlipUtil so it points into the stored
        // query text.
        atChar = QueryFlipUtil.unflippedErrorPosition(query, atChar);
        // Splits the query at that offset and inserts "***ERROR*** " there; an offset beyond the
        // query length makes substring throw instead.
        throw new RuntimeQueryException("Syntax error in query at: " + atChar + "; " + query.substring(0,atChar) + "***ERROR*** " + query.substring(atChar));
  }
}
