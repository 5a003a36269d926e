/*
 * Describes a path expression in a query: an identification variable, a list of navigation steps,
 * a final cmp field, an aggregate function code and a sort order. function and sortOrder start at
 * 0, which means NONE and ASCENDING. The package builds paths through its constructors, while
 * callers may later change the function and the sort order.
 */
package com.belnetia.pm.query.grammar;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class DescriptorPath {
   /**
    * Aggregate function codes stored in function.
    */
   public static final int NONE=0;
   public static final int AVG=1;
   public static final int COUNT=2;
   public static final int MAX=3;
   public static final int MIN=4;
   public static final int SUM=5;
   /**
    * Sort codes stored in sortOrder; ASCENDING shares the value 0 with NONE, so a new path sorts
    * ascending.
    */
   public static final int ASCENDING=0;
   public static final int DESCENDING=1;
   
   String identificationVariable;
   List path;
   String cmpField;
   int function;
   int sortOrder;
   
   public String getIdentificationVariable() {
      return identificationVariable;
   }
   
   public String getCmpField() {
      return cmpField;
   }
   
   public List getPath() {
      return path;
   }

   public List getFullPath() {
      LinkedList fullPath = new LinkedList();
      // Returns a new list with the variable first and then the steps, leaving out the cmp field;
      // e.g. variable o with steps customer and address gives [o, customer, address].
      fullPath.add(identificationVariable);
      fullPath.addAll(path);
      return fullPath;
   }

   DescriptorPath(int function) {
      // Builds a path whose variable and field are both "*" with no steps, so it carries only an
      // aggregate function code.
      identificationVariable="*";
      path=Collections.EMPTY_LIST;
      cmpField = "*";
      this.function=function;
   }

   DescriptorPath(String idVar) {
      // No steps and no cmp field.
      this(idVar,null, null);
   }

   DescriptorPath(String idVar, List path) {
      this(idVar,path,null);
   }
   DescriptorPath(String idVar, List path, String cmpField) {
      // A null step list becomes the immutable empty list, so iterator, getFullPath and toString
      // never meet null.
      if(path == null) path = Collections.EMPTY_LIST;
      identificationVariable = idVar;
      this.path   = path;
      this.cmpField = cmpField;
   }
   Iterator iterator() {
      return path.iterator();
   }
   private String listToString() {
      StringBuffer buffer = new StringBuffer();
      Iterator iter = path.iterator();
      while(iter.hasNext()) {
         buffer.append(".");
         buffer.append(iter.next());
      }
      return buffer.toString();
   }   
   public String toString() {
      // Example: variable o, step customer and field name give "PATH:o.customer.name"; with a null
      // field the text ends in ".null".
      return "PATH:" + identificationVariable + listToString() + "." + cmpField;
   }
   public int getFunction() {
      return function;
   }
   /**
    *
    * @param function DescriptorPath.NONE, AVG, COUNT, MAX, MIN, SUM
    */
   public void setFunction(int function) {
      this.function = function;
   }
   /**
    * @return DescriptorPath.ASCENDING or DESCENDING
    */
   public int getSortOrder() {
      return sortOrder;
   }
   /**
    * 
    * @param sortOrder DescriptorPath.ASCENDING or DESCENDING
    */
   public void setSortOrder(int sortOrder) {
      this.sortOrder = sortOrder;
   }
}
