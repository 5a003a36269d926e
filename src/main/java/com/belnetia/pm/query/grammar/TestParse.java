/*
 * Smoke test that installs SampleJarInterface, parses the flipped form of a fixed query, and
 * prints the resulting Symbol or the stack trace.
 */
package com.belnetia.pm.query.grammar;

import java.io.StringReader;

import java_cup.runtime.Symbol;

public class TestParse {
  static String toTest = " select object(o) from OrderBean o ";

  public static void main(String[] args) throws Exception {
    StringReader sr = null;
    try {
      JarInterfaceFactory.setJarInterface(new SampleJarInterface());
      // The unflipped text is stored so that syntax errors are reported against toTest itself.
      JarInterfaceFactory.getJarInterface().setQuery(toTest);
      String flippedVer = QueryFlipUtil.flipSelect(toTest);
      sr = new StringReader(flippedVer);
      Symbol tree = new parser(new Yylex(sr)).parse();
      System.out.println(tree);

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}
