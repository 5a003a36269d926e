/*
 * Metadata lookups by entity or property id: property defaults, whether a primary key is
 * single-valued, the key's class name, fields and property ids, and how long an entity's data
 * stays valid.
 */
package com.belnetia.pm.model;

import java.lang.reflect.Field;

public interface PropertyData
{
   Object getDefault(Integer property);
   boolean isSingleValuedKey(Integer entity);
   String getKeyType(Integer entity);
   Field[] getKeyFields(Integer entity);
   Integer[] getKeyIds(Integer entity);
   long dataExpires(Integer entity);
}
