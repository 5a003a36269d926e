/*
 * Answers parser callbacks from a fixed sample schema instead of real jar metadata: three abstract
 * schema names, eight field names and four parameter positions are hard-coded, and unknown names
 * or positions raise IllegalArgumentException. Identifiers registered through addIdentifier go
 * into a set that both isIdentificationVariable and getFieldType consult, while the
 * waiting-for-identifier flag is simply stored for the caller to read back. setQuery must run
 * before reportSyntaxError, which maps a position in the flipped query back to the original text
 * and prints that text with a marker at the error.
 */
package com.belnetia.pm.query.grammar;

import java.util.HashSet;

import java_cup.runtime.Symbol;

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
    // The parser reports offsets in the select-last text built by QueryFlipUtil.flipSelect; for
    // TestParse's query, where FROM starts at 18, flipped offset 5 maps to 23 and flipped offset
    // 19 maps to 1.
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

  public int getParamType(int position) {
    switch (position) {
    case 0:
      return STRING;
    case 1:
      return NUMERIC;
    case 2:
      return DATE;
    case 3:
      return OBJECT;
    default:
      throw new IllegalArgumentException();
    }
  }

  public int getFieldType(String fieldName) {
    // Registered identifiers are checked first and get MULTI_VALUED_CMR_FIELD, like orderLineItems.
    if (identifiers.contains(fieldName))
      return MULTI_VALUED_CMR_FIELD;
    // The codes match EntityDataType.getType.
    if (fieldName.equals("orderLineItems"))
      return MULTI_VALUED_CMR_FIELD;
    if (fieldName.equals("lineItemProduct"))
      return SINGLE_VALUED_CMR_FIELD;
    if (fieldName.equals("orderNumber"))
      return CMP_FIELD;
    if (fieldName.equals("custName"))
      return CMP_FIELD;
    if (fieldName.equals("orderDate"))
      return CMP_FIELD;
    if (fieldName.equals("lineItemNumber"))
      return CMP_FIELD;
    if (fieldName.equals("quantity"))
      return CMP_FIELD;
    if (fieldName.equals("productName"))
      return CMP_FIELD;
    throw new IllegalArgumentException("Unknown field:" + fieldName);
  }

  public int getSingleValuedDataType(String fieldName) {
    // Codes follow EntityDataType.getDataType, where OBJECT marks a single-valued cmr field.
    if (fieldName.equals("lineItemProduct"))
      return OBJECT;
    if (fieldName.equals("orderNumber"))
      return NUMERIC;
    if (fieldName.equals("custName"))
      return STRING;
    if (fieldName.equals("orderDate"))
      return DATE;
    if (fieldName.equals("lineItemNumber"))
      return NUMERIC;
    if (fieldName.equals("quantity"))
      return NUMERIC;
    if (fieldName.equals("productName"))
      return STRING;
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
  /**
   * A name added here also counts as a multi-valued cmr field in getFieldType, and adding it twice
   * has no further effect.
   */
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
