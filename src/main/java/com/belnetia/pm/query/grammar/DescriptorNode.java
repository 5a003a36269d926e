/*
 * Tree node for a parsed query expression: an arbitrary value object plus an ordered list of child
 * nodes. The constructors attach up to three children directly, and addChild appends any further
 * ones. toString renders the subtree by recursion.
 */
package com.belnetia.pm.query.grammar;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class DescriptorNode {
   Object value;
   LinkedList children = new LinkedList();

   public Object getValue() {
      return value;
   }

   public List getChildren() {
      // Returns the live child list, not a copy.
      return children;
   }

   public DescriptorNode getChild(int index) {
      // The cast assumes every child is a DescriptorNode; an index outside the list throws
      // IndexOutOfBoundsException.
      return (DescriptorNode)children.get(index);
   }

   DescriptorNode() {
   }

   DescriptorNode(Object value) {
      this.value = value;
   }

   DescriptorNode(Object value, DescriptorNode child) {
      this.value = value;
      children.add(child);
   }

   DescriptorNode(Object value, DescriptorNode child1, DescriptorNode child2) {
      this.value = value;
      children.add(child1);
      children.add(child2);
   }

   DescriptorNode(Object value, DescriptorNode child1, DescriptorNode child2, DescriptorNode child3) {
      this.value = value;
      children.add(child1);
      children.add(child2);
      children.add(child3);
   }

   void addChild(DescriptorNode child) {
      children.add(child);
   }

   public String toString() {
      // Example: value AND with leaf children a and b renders as "AND (a, b) ", and nesting keeps
      // each trailing space, as in "AND (a, OR (b, c) ) ". The value must be non-null here.
      StringBuffer buffer = new StringBuffer(value.toString());
      Iterator iter = children.iterator();
      boolean firstTime = true;
      while(iter.hasNext()) {
         if(firstTime) {
            firstTime = false;
            buffer.append(" (");
         }
         else {
            buffer.append(", ");
         }
         DescriptorNode child = (DescriptorNode)iter.next();
         buffer.append(child.toString());
      }
      // close the parenthesis only if children were listed
      if(!firstTime) {
         buffer.append(") ");
      }
      return buffer.toString();
   }


}
