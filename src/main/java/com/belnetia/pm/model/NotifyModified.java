/*
 * Callback that receives the items a Model reports, one call per property id or relationship alias
 * pair.
 */
package com.belnetia.pm.model;

public interface NotifyModified {
   void isModified(Integer property);

   void isModified(RelationshipAliasPair pair);
}
