/*
 * Moves primary-key values between an entity's Model and its key object. PropertyData supplies the
 * key's property ids and, for compound keys, the reflected fields of the key class.
 * updateModelFromKeys spreads a key into the model's key properties, and createKeyFromModel builds
 * a key back from them. Both depend on getKeyFields and getKeyIds listing the key parts in the
 * same order, so that field iter always pairs with property keyIds[iter].
 */
package com.belnetia.pm.model;

import java.lang.reflect.Field;

import javax.ejb.EJBException;

public class KeyUpdateDriver {

   public static void updateModelFromKeys(Model model,
                                          Integer entity,
                                          Object key,
                                          PropertyData propertyData)
   {
      System.out.println("*******");
      System.out.println("Key class is:" + key.getClass().getName());
      // The whole key object is set on the model before its parts are loaded into the key
      // properties.
      model.setPrimaryKey(key);
      Integer[] keyIds = propertyData.getKeyIds(entity);
      if(!propertyData.isSingleValuedKey(entity)) {
         try {
            Field[] fields = propertyData.getKeyFields(entity);
            for(int iter = 0; iter < fields.length; ++iter) {
               Field field = fields[iter];

               System.out.println("Field expects class: " + field.getDeclaringClass().getName());
               // Reads the field value from the key object by reflection and loads it into the
               // matching key property with startValue.
               Object val = field.get(key);
               model.startValue(keyIds[iter], val);
            }
         }
         catch(Exception e) {
            throw new EJBException(e);
         }
      }
      else {
         // A single-valued key is itself the value of the first key property.
         model.startValue(keyIds[0],key);
      }
   }


   public static Object createKeyFromModel(Model model, Integer entity,
                                           PropertyData propertyData)
   {
      Object key = null;
      Integer[] keyIds = propertyData.getKeyIds(entity);
      if(!propertyData.isSingleValuedKey(entity)) {
         try {
            // The key class is loaded through the thread's context class loader and built with its
            // no-argument constructor; any reflection failure becomes an EJBException.
            Class pkClass = Class.forName(propertyData.getKeyType(entity),true, Thread.currentThread().getContextClassLoader());
            Object pkObj = pkClass.newInstance();

            Field[] fields = propertyData.getKeyFields(entity);
            for(int iter = 0; iter < fields.length; ++iter) {
               Object val = model.getValue(keyIds[iter]);
               // If any key part is null, the key cannot be formed, so null is returned and the
               // model's primary key is left as it was.
               if(val == null) return null;
               fields[iter].set(pkObj, val);
            }
            key = pkObj;
         }
         catch(Exception e) {
            throw new EJBException(e);
         }
      }
      else {
         key = model.getValue(keyIds[0]);
         if(key == null) return null;
      }
      // The model's primary key is set only when a complete key was built.
      model.setPrimaryKey(key);
      return key;
   }

}
