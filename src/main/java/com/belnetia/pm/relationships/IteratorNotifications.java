/*
 * Callback through which an iterator reports removals and checks transaction expiry.
 */
package com.belnetia.pm.relationships;

public interface IteratorNotifications
{
  void removedByIterator(Object obj); 
  
  void checkTransactionClosed();
}
