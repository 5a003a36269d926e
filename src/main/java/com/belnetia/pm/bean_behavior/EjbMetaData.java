/*
 * Fixed EJBMetaData for an entity bean: it returns the home, home interface class, primary key
 * class and remote interface class given to the constructor.
 */
package com.belnetia.pm.bean_behavior;

import javax.ejb.EJBHome;
import javax.ejb.EJBMetaData;

public class EjbMetaData implements EJBMetaData {
   private EJBHome ejbHome;
   private Class homeInterfaceClass;
   private Class primaryKeyClass;
   private Class remoteInterfaceClass;

   public EjbMetaData(EJBHome ejbHome, Class homeInterfaceClass,
                             Class primaryKeyClass,
                             Class remoteInterfaceClass) {
      this.ejbHome = ejbHome;
      this.homeInterfaceClass = homeInterfaceClass;
      this.primaryKeyClass = primaryKeyClass;
      this.remoteInterfaceClass = remoteInterfaceClass;
   }

   public EJBHome getEJBHome() {
      return ejbHome;
   }
   
   public Class getHomeInterfaceClass() {
      return homeInterfaceClass;
   }
   
   public Class getPrimaryKeyClass() {
      return primaryKeyClass;
   }
   
   public Class getRemoteInterfaceClass() {
      return remoteInterfaceClass;
   }
   
   /**
    * Returning false from both session checks marks the described bean as neither kind of session
    * bean.
    */
   public boolean isSession() {
      return false;
   }
   
   public boolean isStatelessSession() {
      return false;
   }   
}
