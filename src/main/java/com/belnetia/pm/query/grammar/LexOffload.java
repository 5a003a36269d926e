/*
 * Turns an identifier found by the query lexer into a CUP symbol by asking the thread's
 * JarInterface. As a side effect it updates that interface's declaration flag and context objects.
 */
package com.belnetia.pm.query.grammar;

import java_cup.runtime.Symbol;

class LexOffload {
   static Symbol identifierFrom(String text) {
      // This is the only entry point that allows the abstract schema check; identifier() skips it.
      return identifierImpl(text, true);
   }
   static Symbol identifier(String text) {
      return identifierImpl(text, false);
   }
   /**
    * Symbols carry the CUP terminal ids of sym.
    */
   private static Symbol identifierImpl(String text, boolean from) {
      // The thread must already have a JarInterface set, and text must be non-empty because
      // charAt(0) is read.
      JarInterface jarInterface = JarInterfaceFactory.getJarInterface();
      if(!Character.isJavaIdentifierStart(text.charAt(0))) {
         // Invalid characters are reported through reportError, but classification continues with
         // the same text.
         jarInterface.reportError("Invalid start for identifier " +
            text + " in query.");
      }
      for(int iter=1; iter < text.length(); ++iter) {
         if(!Character.isJavaIdentifierPart(text.charAt(iter))) {
            jarInterface.reportError("Character " + text.charAt(iter) +
                                     " is not a valid part of " +
                                     "identifier " + text);
         }
      }

      // The order of the following checks matters.
      if(from && jarInterface.isAbstractSchema(text)) {
         // The flag makes the very next identifier, such as o in FROM Order o, become a declared
         // variable instead of being looked up.
         jarInterface.setWaitingForIdentifier(true);
         jarInterface.setBaseContextObject(text);
         return new Symbol(sym.ABSTRACT_SCHEMA_NAME, text);
      }
      if(jarInterface.waitingForIdentifier()) {
         // A pending declaration wins over the variable and field checks below, so a new variable
         // can be declared even if its name matches a field.
         jarInterface.setWaitingForIdentifier(false);
         jarInterface.addIdentifier(text);
         return new Symbol(sym.IDENTIFIER, text);
      }
      if(jarInterface.isIdentificationVariable(text)) {
         // A known variable becomes the base context object, just as a schema name does in the
         // first branch.
         jarInterface.setBaseContextObject(text);
         return new Symbol(sym.IDENTIFICATION_VARIABLE, text);
      }

      // Relationship fields extend the context through addContextObject, while CMP fields are only
      // typed; any other field kind throws IllegalStateException.
      switch(jarInterface.getFieldType(text)) {
         case JarInterface.SINGLE_VALUED_CMR_FIELD:
            jarInterface.addContextObject(text);
            return new Symbol(sym.SINGLE_VALUED_CMR_FIELD, text);
         case JarInterface.MULTI_VALUED_CMR_FIELD:
            jarInterface.addContextObject(text);
            return new Symbol(sym.COLLECTION_VALUED_CMR_FIELD, text);
         case JarInterface.CMP_FIELD:
            // Any data type other than the five cases, including OBJECT, ends in
            // IllegalStateException.
            switch(jarInterface.getSingleValuedDataType(text)) {
               case JarInterface.DEFAULT:
                  return new Symbol(sym.CMP_FIELD, text);
               case JarInterface.NUMERIC:
                  return new Symbol(sym.CMP_FIELD_NUMERIC, text);
               case JarInterface.STRING:
                  return new Symbol(sym.CMP_FIELD_STRING, text);
               case JarInterface.BOOLEAN:
                  return new Symbol(sym.CMP_FIELD_BOOLEAN, text);
               case JarInterface.DATE:
                  return new Symbol(sym.CMP_FIELD_DATE, text);
               default:
                  System.out.println("Unknown Identifier");
                  throw new IllegalStateException();
            }
         default:
            System.out.println("Unknown identifier");
            throw new IllegalStateException();
      }
   }
}
