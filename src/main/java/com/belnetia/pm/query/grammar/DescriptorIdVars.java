/*
 * Keeps, in insertion order, the identification variable names collected from a FROM clause.
 */
package com.belnetia.pm.query.grammar;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class DescriptorIdVars {
   LinkedList listVars = new LinkedList();

   public List getVars() {
      // Returns the live list, not a copy, so any change a caller makes also changes this object.
      return listVars;
   }
   
   void add(String var) {
      listVars.add(var);
   }

   void addAll(DescriptorIdVars other) {
      listVars.addAll(other.listVars);
   }

   public String toString() {
      // Every name is followed by ", ", including the last one, e.g. "From clause: o, l, ".
      StringBuffer buffer = new StringBuffer("From clause: ");
      Iterator iter = listVars.iterator();
      while(iter.hasNext()) {
         buffer.append(iter.next());
         buffer.append(", ");
      }
      return buffer.toString();
   }
}
