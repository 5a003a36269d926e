/*
 * SELECT clause of a parsed query: a distinct flag and the selected path, both set from inside the
 * package.
 */
package com.belnetia.pm.query.grammar;

import java.util.Iterator;

public class DescriptorSelect {
   boolean distinct;
   DescriptorPath path;
   public boolean getDistinct() {
      return distinct;
   }
   public DescriptorPath getPath() {
      return path;
   }
   public String toString() {
      // Example: variable o, step customer, field name and distinct true give "o, customer,
      // name-distinct:true". A null cmp field is simply left out, but path must be non-null.
      Iterator iter = path.iterator();
      StringBuffer buffer = new StringBuffer();
      buffer.append(path.identificationVariable);
      buffer.append(", ");
      while(iter.hasNext()) {
         buffer.append(iter.next());
         buffer.append(", ");
      }
      if(path.cmpField != null)
         buffer.append(path.cmpField);
      
      buffer.append("-distinct:");
      buffer.append(distinct);
      
      return buffer.toString();
   }

}
