/*
 * Supplies an EntityContext outside an EJB container. It holds a primary key and local object for
 * one bean instance, plus a JTA Transaction used for rollback marking. Only getEJBLocalObject,
 * getPrimaryKey and the two rollback methods do work; every other interface method throws
 * UnsupportedOperationException.
 */
package com.belnetia.pm.bean_behavior;

import java.security.Identity;
import java.security.Principal;
import java.util.Properties;

import javax.ejb.EJBException;
import javax.ejb.EJBHome;
import javax.ejb.EJBLocalHome;
import javax.ejb.EJBLocalObject;
import javax.ejb.EJBObject;
import javax.ejb.EntityContext;
import javax.ejb.TimerService;
import javax.transaction.Status;
import javax.transaction.SystemException;
import javax.transaction.Transaction;
import javax.transaction.UserTransaction;

public class EmulatedEntityContext implements EntityContext {

   private Object primaryKey;
   private EJBLocalObject localObject;
   private Transaction transaction;

    /**
     * Leaves the key and local object null until init is called.
     */
    public EmulatedEntityContext(Transaction transaction) {
        this.transaction = transaction;
    }

   /**
    * Can be called again to point the same context at another key and object; the transaction
    * stays the one given at construction.
    */
   public void init(Object primaryKey, EJBLocalObject localObject) {
      this.primaryKey = primaryKey;
      this.localObject = localObject;
   }

   public EmulatedEntityContext(Object primaryKey, EJBLocalObject localObject, Transaction transaction) {
      this.transaction = transaction;

      init(primaryKey, localObject);
   }

   public EJBLocalObject getEJBLocalObject() {
      return localObject;
   }

   public EJBObject getEJBObject() {
      throw new UnsupportedOperationException();
   }

   public Object getPrimaryKey() {
      return primaryKey;
   }

   public Identity getCallerIdentity() {
      throw new UnsupportedOperationException();
   }

   public Principal getCallerPrincipal() {
      throw new UnsupportedOperationException();
   }

   public EJBHome getEJBHome() {
      throw new UnsupportedOperationException();
   }

   public EJBLocalHome getEJBLocalHome() {
      throw new UnsupportedOperationException();
   }

   public Properties getEnvironment() {
      throw new UnsupportedOperationException();
   }

   /**
    * True only for STATUS_MARKED_ROLLBACK, so a transaction already rolling back or rolled back
    * reports false. A SystemException from the transaction is rethrown wrapped in EJBException.
    */
   public boolean getRollbackOnly() {
      try {
         return transaction.getStatus()==Status.STATUS_MARKED_ROLLBACK;
      } catch(SystemException exc) {
         throw new EJBException(exc);
      }
   }

   public TimerService getTimerService() {
      throw new UnsupportedOperationException();
   }

   public UserTransaction getUserTransaction() {
      throw new UnsupportedOperationException();
   }

   public boolean isCallerInRole(Identity identity) {
      throw new UnsupportedOperationException();
   }

   public boolean isCallerInRole(String role) {
      throw new UnsupportedOperationException();
   }

   /**
    * As in getRollbackOnly, a SystemException from the transaction is rethrown as EJBException.
    */
   public void setRollbackOnly() {
      try {
         transaction.setRollbackOnly();
      } catch(SystemException exc) {
         throw new EJBException(exc);
      }
   }
}
