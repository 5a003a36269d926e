/*
 * Holds the parts of a parsed EJB QL query: the SELECT descriptor, the FROM identification
 * variables, an optional WHERE expression tree and an optional ORDER BY list. Each constructor
 * covers one combination of these parts. A part that is left out stays null, so callers must check
 * getWhere and getOrderBy for null before using them.
 */
package com.belnetia.pm.query.grammar;

import java.util.List;

public class DescriptorEjbQl {
   DescriptorSelect select;
   DescriptorIdVars from;
   DescriptorNode   where;
   List            orderBy;

   /**
    * This constructor and the next are package-private, so only code in the grammar package can
    * build a query without an ORDER BY list.
    */
   DescriptorEjbQl(DescriptorSelect select, DescriptorIdVars from) {
      this.select = select;
      this.from   = from;
   }
   
   DescriptorEjbQl(DescriptorSelect select, DescriptorIdVars from, DescriptorNode where) {
      this.select = select;
      this.from   = from;
      this.where  = where;
   }

   public DescriptorEjbQl(DescriptorSelect select, DescriptorIdVars from, List orderBy) {
      this.select  = select;
      this.from    = from;
      this.orderBy = orderBy;
   }


   public DescriptorEjbQl(DescriptorSelect select, DescriptorIdVars from, DescriptorNode where, List orderBy) {
      this.select  = select;
      this.from    = from;
      this.where   = where;
      this.orderBy = orderBy;
   }


   public DescriptorSelect getSelect() {
      return select;
   }
   public DescriptorIdVars getFrom() {
      return from;
   }
   public DescriptorNode getWhere() {
      return where;
   }
   public List           getOrderBy() {
      return orderBy;
   }
}
