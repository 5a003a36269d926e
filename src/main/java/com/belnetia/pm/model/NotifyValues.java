/*
 * Callback that receives property values paired with their ids, with one method for modified
 * values and one for all values.
 */
package com.belnetia.pm.model;

public interface NotifyValues {
   void modifiedValues(Integer property, Object value);

   void allValues(Integer property, Object value);
}
