package com.belnetia.pm.query.grammar;

import java_cup.runtime.Symbol;

class LexOffload {
   static Symbol identifierFrom(String text) {
      return identifierImpl(text, true);
   }
   static Symbol identifier(String text) {
      return identifierImpl(text, false);
   }
   /**
    * The integers given to Symbol are CUP terminal ids and must match the generated parser's
    * symbol table.
    */
   private static Symbol identifierImpl(String text, boolean from) {
      JarInterface jarInterface = JarInterfaceFactory.getJarInterface();
      // text must be non-empty, because charAt(0) throws otherwise. reportError does not stop the
      // scan here.
      if(!Character.isJavaIdentifierStart(text.charAt(0))) {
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

      // Pay attention to the order of the following lines of code
      // as its imporant.
      if(from && jarInterface.isAbstractSchema(text)) {
         // A schema name in FROM arms the flag, so the very next identifier is declared as a
         // variable.
         jarInterface.setWaitingForIdentifier(true);
         jarInterface.setBaseContextObject(text);
         return new Symbol(12,text);
      }
      // The declared name is registered through addIdentifier here, before any variable or field
      // lookup sees it. The flag is cleared so only one name is declared.
      if(jarInterface.waitingForIdentifier()) {
         jarInterface.setWaitingForIdentifier(false);
         jarInterface.addIdentifier(text);
         return new Symbol(10, text);
      }
      if(jarInterface.isIdentificationVariable(text)) {
         jarInterface.setBaseContextObject(text);
         return new Symbol(14, text);
      }

      // A name that is neither a variable nor a known field kind ends in IllegalStateException.
      switch(jarInterface.getFieldType(text)) {
         case JarInterface.SINGLE_VALUED_CMR_FIELD:
            jarInterface.addContextObject(text);
            return new Symbol(15, text);
         case JarInterface.MULTI_VALUED_CMR_FIELD:
            jarInterface.addContextObject(text);
            return new Symbol(16, text);
         case JarInterface.CMP_FIELD:
            switch(jarInterface.getSingleValuedDataType(text)) {
               case JarInterface.DEFAULT:
                  return new Symbol(13, text);
               case JarInterface.NUMERIC:
                  return new Symbol(69, text);
               case JarInterface.STRING:
                  return new Symbol(70, text);
               case JarInterface.BOOLEAN:
                  return new Symbol(71, text);
               case JarInterface.DATE:
                  return new Symbol(72, text);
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
