/*
 * Converts one entity property between its in-memory value and the value written to or read from a
 * JDBC column. The class type and JDBC type that PropertyTypes reports for the property decide the
 * conversion. stateToDb and dbToState mirror each other: a custom conversion method set for that
 * direction takes over completely, null values included, and otherwise null passes straight
 * through. Dates become java.sql Date, Time or Timestamp and come back as a plain java.util.Date.
 * Serializable values and EJB references travel as byte arrays holding a serialized
 * MarshalledObject, and char arrays travel as String, with failures wrapped in EJBException.
 */
package com.belnetia.pm.jdbc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;
import java.rmi.MarshalledObject;
import java.rmi.RemoteException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;

import javax.ejb.EJBException;
import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;

public class TypeConversions {

   /**
    * Calls the configured method on the per-property conversion object from PropertyTypes, passing
    * the original value as its single argument. Any failure, including one thrown inside the
    * method, prints the value's class and is rethrown as EJBException.
    */
   private static Object customConversion(Integer property,
                                          Object original,
                                          PropertyTypes propertyTypes,
                                          Method customConversionMethod)
   {
      Object customConversionObject = propertyTypes.getCustomConversionObject(property);

      try {
         return customConversionMethod.invoke(customConversionObject,original);
      }
      catch(Exception e) {
         if(original != null) System.out.println("Type:" + original.getClass().getName());
         throw new EJBException(e);
      }
   }

   public static Object stateToDb(Integer property, Object original, PropertyTypes propertyTypes)
   {
      // The custom method is consulted before the null check, so it also receives null values.
      Method customConversionMethod = propertyTypes.getCustomConversionMethodStateToDb(property);
      if(customConversionMethod != null)
         return customConversion(property, original, propertyTypes,customConversionMethod);
      if(original == null) return null;
      int classType = propertyTypes.getClassType(property);
      int jdbcType = propertyTypes.getJdbcType(property);


      // Example: a java.util.Date property mapped to java.sql.Types.TIMESTAMP returns a Timestamp
      // with the same millisecond value. A date property with any JDBC type other than DATE, TIME
      // or TIMESTAMP throws IllegalStateException.
      switch(classType) {
         case PropertyTypes.JAVA_UTIL_DATE:
            Date origDate = (Date) original;
            if(jdbcType == java.sql.Types.DATE) {
               return new java.sql.Date(origDate.getTime());
            }
            else if(jdbcType == java.sql.Types.TIME) {
               return new Time(origDate.getTime());
            }
            else if(jdbcType == java.sql.Types.TIMESTAMP) {
               return new Timestamp(origDate.getTime());
            }
            else {
               throw new IllegalStateException();
            }
         // There is no break: after the object is swapped for its handle, control falls into the
         // JAVA_IO_SERIALIZABLE case and the handle is serialized. A value that is neither
         // EJBObject nor EJBHome is serialized as it is.
         case PropertyTypes.EJB: // EJB object or home, stored through its handle
            try {
               if(original instanceof EJBObject) {
                  original = ((EJBObject) original).getHandle();
               }
               else if(original instanceof EJBHome) {
                  original = ((EJBHome) original).getHomeHandle();
               }
            }
            catch(RemoteException re) {
               throw new EJBException(re);
            }

         case PropertyTypes.JAVA_IO_SERIALIZABLE:
            try {
               // The value is wrapped in a MarshalledObject before writing, so the column holds a
               // serialized MarshalledObject; dbToState expects exactly that shape and unwraps it
               // with get().
               ByteArrayOutputStream baos = new ByteArrayOutputStream();
               ObjectOutputStream oos = new ObjectOutputStream(baos);
               oos.writeObject(new MarshalledObject(original));
               // Closing flushes the object stream, so the byte array holds the whole record
               // before it is returned.
               oos.close();
               return baos.toByteArray();
            }
            catch(Exception e) {
               throw new EJBException(e);
            }
         case PropertyTypes.CHARARRAY:
            // A char[] is stored as a String, and dbToState turns it back with toCharArray. Any
            // class type not listed in the switch is returned unchanged.
            return new String((char[]) original);
      }
      return original;
   }

   static Object dbToState(Integer property, Object original, PropertyTypes propertyTypes)
   {
      // Mirrors stateToDb: the custom method first, even for null, and then the class type alone
      // picks the conversion.
      Method customConversionMethod = propertyTypes.getCustomConversionMethodDbToState(property);
      if(customConversionMethod != null)
         return customConversion(property, original, propertyTypes,customConversionMethod);

      if(original == null) return null;
      int classType = propertyTypes.getClassType(property);
      propertyTypes.getJdbcType(property);
      switch(classType) {
         case PropertyTypes.JAVA_UTIL_DATE:
            // Only the millisecond value is copied into a new java.util.Date, so the entity never
            // receives the driver's java.sql.Date, Time or Timestamp object.
            return new java.util.Date(((Date)original).getTime());
         case PropertyTypes.JAVA_IO_SERIALIZABLE:
         case PropertyTypes.EJB: // EJB object or home, stored through its handle
            try {
               // The column value must be the byte array that stateToDb produced; reading it
               // yields the MarshalledObject, and get() deserializes the wrapped value.
               ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream((byte[])original));

               original = ((MarshalledObject) ois.readObject()).get();
               if(classType == PropertyTypes.JAVA_IO_SERIALIZABLE) {
                  return original;
               }
               // For an EJB property, the stored Handle or HomeHandle is resolved back into a live
               // EJB object or home, and that step can involve a remote call.
               if(original instanceof Handle) return((Handle)original).getEJBObject();
               else if(original instanceof HomeHandle) return((HomeHandle)original).getEJBHome();
            }
            catch(Exception e) {
               e.printStackTrace();
               throw new EJBException(e);
            }
            // An EJB column that deserializes to neither kind of handle ends here.
            throw new EJBException("Incorrect type");
         case PropertyTypes.CHARARRAY:
            return ((String) original).toCharArray();
      }

      return original;
   }
}
