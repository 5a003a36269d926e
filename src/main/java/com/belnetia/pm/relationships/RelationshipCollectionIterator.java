/*
 * Wraps an iterator over model objects, converting each one to a user object through the metadata
 * and checking transaction expiry before each step. remove() first deletes from the backing
 * iterator, then calls removedByIterator so the owning relationship records the removal and
 * notifies the reciprocal side.
 */
package com.belnetia.pm.relationships;

import java.util.ConcurrentModificationException;
import java.util.Iterator;

public class RelationshipCollectionIterator implements Iterator
{
  private Iterator backingIterator;
  private IteratorNotifications notifications;
  private Object lastObjectReturned;
  private Integer role;
  private RelationshipMetaData metaData;
  
  public RelationshipCollectionIterator(Iterator backingIterator, IteratorNotifications notifications, Integer role, RelationshipMetaData metaData)
  {
    this.backingIterator = backingIterator;
    this.notifications = notifications;
    this.role = role;
    this.metaData = metaData;
  }

  public boolean hasNext()
  {
    notifications.checkTransactionClosed();
    return backingIterator.hasNext();
  }
  
  public Object next()
  {
    try
    {
      notifications.checkTransactionClosed();
      lastObjectReturned = backingIterator.next();
      return metaData.getUserObject(role, lastObjectReturned);
    }
    catch (ConcurrentModificationException e)
    {
      throw new IllegalStateException();
    }
  }
  
  public void remove()
  {
    notifications.checkTransactionClosed();
    // A null value here means next() has not been called yet.
    if (lastObjectReturned == null)
      throw new IllegalStateException();
    backingIterator.remove();
    notifications.removedByIterator(lastObjectReturned);
  }
}
