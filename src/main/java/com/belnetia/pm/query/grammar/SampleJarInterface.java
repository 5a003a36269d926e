package com.belnetia.pm.query.grammar;

import java.util.HashSet;

import java_cup.runtime.Symbol;

/**
 * Fixed metadata for OrderBean, ProductBean and LineItemBean queries, used by TestParse.
 */
public class SampleJarInterface implements JarInterface {
  private String query;

  public SampleJarInterface() {
    super();
  }

  public void setQuery(String query) {
    this.query = query;
  }

  public void setMethodParams(Class[] methodParams) {
  }

  public void reportSyntaxError(int atChar, Symbol cur_token) {
    // The parser reports positions in the flipped text, so query must hold the unflipped text
    // given to setQuery.
    atChar = QueryFlipUtil.unflippedErrorPosition(query, atChar);
    System.out.println("Syntax error at: " + atChar);
    System.out.println(query.substring(0, atChar) + "***ERROR*** "
        + query.substring(atChar));

  }

  public void setBaseContextObject(String identifier) {
  }

  public void addContextObject(String fieldName) {
  }

  public void reportError(String message) {
  }

  /**
   * Only parameters 0 to 3 exist; any other position throws.
   */
  public int getParamType(int position) {
    switch (position) {
    case 0:
      return 2;
    case 1:
      return 1;
    case 2:
      return 3;
    case 3:
      return 5;
    default:
      throw new IllegalArgumentException();
    }
  }

  public int getFieldType(String fieldName) {
    // Registered identifiers are checked first and get code 8, like orderLineItems.
    if (identifiers.contains(fieldName))
      return 8;
    // Codes 6, 7 and 8 match EntityDataType.getType for cmp, single-valued cmr and multi-valued
    // cmr fields.
    if (fieldName.equals("orderLineItems"))
      return 8;
    if (fieldName.equals("lineItemProduct"))
      return 7;
    if (fieldName.equals("orderNumber"))
      return 6;
    if (fieldName.equals("custName"))
      return 6;
    if (fieldName.equals("orderDate"))
      return 6;
    if (fieldName.equals("lineItemNumber"))
      return 6;
    if (fieldName.equals("quantity"))
      return 6;
    if (fieldName.equals("productName"))
      return 6;
    throw new IllegalArgumentException("Unknown field:" + fieldName);
  }

  public int getSingleValuedDataType(String fieldName) {
    // Codes follow EntityDataType.getDataType, where 5 marks a single-valued cmr field.
    if (fieldName.equals("lineItemProduct"))
      return 5;
    if (fieldName.equals("orderNumber"))
      return 1;
    if (fieldName.equals("custName"))
      return 2;
    if (fieldName.equals("orderDate"))
      return 3;
    if (fieldName.equals("lineItemNumber"))
      return 1;
    if (fieldName.equals("quantity"))
      return 1;
    if (fieldName.equals("productName"))
      return 2;
    throw new IllegalArgumentException();
  }

  public boolean isAbstractSchema(String name) {
    if (name.equals("OrderBean"))
      return true;
    if (name.equals("ProductBean"))
      return true;
    if (name.equals("LineItemBean"))
      return true;
    return false;
  }

  private boolean waitingForIdentifier = false;
  private HashSet identifiers = new HashSet();

  public boolean waitingForIdentifier() {
    return waitingForIdentifier;
  }

  public boolean isIdentificationVariable(String name) {
    return identifiers.contains(name);
  }

  public void setWaitingForIdentifier(boolean waiting) {
    waitingForIdentifier = waiting;
  }

  public void addIdentifier(String name) {
    identifiers.add(name);
  }
}
