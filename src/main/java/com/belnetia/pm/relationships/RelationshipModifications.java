/*
 * Lets outside code read pending additions and deletions, confirm them as stored on both sides,
 * and close or flush the relationship.
 */
package com.belnetia.pm.relationships;

import java.util.Iterator;

public interface RelationshipModifications
{
  Object getParent();
  Integer getRole();
  Iterator getRelationshipAdditions();
  Iterator getRelationshipDeletions();
  void notifyReciprocalOfRemovalStorage(Object p);
  void notifyReciprocalOfAdditionStorage(Object p);
  boolean hasAddition(Participant added);
  boolean hasRemoval(Participant removed);
  void additionCompleted(Participant addition);
  void removalCompleted(Participant removal);
  void markTransactionClosed();
  void signalFlushed();
}
