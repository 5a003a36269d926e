/*
 * Holds the state shared by every relationship side: its role, its owning participant, its
 * metadata, a loaded flag and a transaction-closed flag. Subclasses keep pending additions and
 * deletions. Once those are stored, the notifyReciprocalOf methods use RelationshipFactory to find
 * the inverse side and clear the matching pending entry there, so both sides agree. Because
 * getMetaData and isLoaded both call checkTransactionClosed, most operations throw once
 * markTransactionClosed has set the flag.
 */
package com.belnetia.pm.relationships;

import java.util.Iterator;

import javax.ejb.NoSuchObjectLocalException;

public abstract class RelationshipBase implements PersistenceCallback, RelationshipModifications
{
  private Integer role;
  private Participant parentParticipant;
  private RelationshipMetaData metaData;
  private boolean loaded;
  private boolean transactionClosed;
  
  /**
   * Rejects null arguments and a deleted parent. A parent that is new in the transaction starts
   * out loaded, so no load from storage is attempted for it.
   */
  RelationshipBase(Integer role, Participant parentParticipant,
    RelationshipMetaData metaData)
  {
    if (role == null || parentParticipant == null || metaData == null)
      throw new IllegalArgumentException();
    if (parentParticipant.isDeleted())
      throw new NoSuchObjectLocalException();
    this.role = role;
    this.parentParticipant = parentParticipant;
    this.metaData = metaData;
    if (parentParticipant.isNewInTransaction())
      loaded = true;
  }
  
  public abstract Iterator getRelationshipAdditions();
  public abstract Iterator getRelationshipDeletions();
  
  public void markTransactionClosed()
  {
    transactionClosed = true;
  }
  
  public void checkTransactionClosed()
  {
    if (transactionClosed)
      throw new IllegalStateException("Transaction Expired");
  }
  
  /**
   * These completion hooks only clear this side's pending entry and leave the reciprocal side
   * untouched.
   */
  public void additionCompleted(Participant added)
  {
    additionStored(added);
  }
  
  public void removalCompleted(Participant removed)
  {
    removalStored(removed); 
  }
  
  /**
   * Finds the relationship owned by the removed participant for the reciprocal role. It then
   * clears this side's parent from that relationship's pending removals, so the change is no
   * longer pending on either side.
   */
  public void notifyReciprocalOfRemovalStorage(Object removed)
  {
    RelationshipMetaData metaData = getMetaData();
    Participant participant = (Participant)removed;
    Integer inverseRole = metaData.getReciprocalRole(getRole());
    Object relationshipMap = metaData.getRelationshipMap();
    RelationshipBase inverseRelationship = RelationshipFactory.getRelationship(metaData, relationshipMap, inverseRole, participant);
    inverseRelationship.removalStored(getParentParticipant());
  }
  
  /**
   * This is the addition counterpart: it clears this parent from the added participant's pending
   * additions on the inverse role.
   */
  public void notifyReciprocalOfAdditionStorage(Object added)
  {
    RelationshipMetaData metaData = getMetaData();
    Participant participant = (Participant)added;
    Integer inverseRole = metaData.getReciprocalRole(getRole());
    Object relationshipMap = metaData.getRelationshipMap();
    RelationshipBase inverseRelationship = RelationshipFactory.getRelationship(metaData, relationshipMap, inverseRole, participant);
    inverseRelationship.additionStored(getParentParticipant());
  }
    
  public abstract void removalStored(Participant removed);
  
  public abstract void additionStored(Participant added);
  
  /**
   * The reciprocal side calls these when it changes the link, so that this side can mirror the
   * change.
   */
  abstract void notifyAdded(Participant added);
  
  abstract void notifyRemoved(Participant removed);

  abstract void notifyAddedFromPersistence(Object added);
  
  public abstract void addFromPersistence(Object reverse, Object relationshipMap);
  
  public Integer getRole()
  {
    return role;
  }
  
  Object getParentKey()
  {
    return parentParticipant.getPrimaryKey();
  }
  
  Participant getParentParticipant()
  {
    return parentParticipant;
  }
  
  /**
   * Returns the participant itself, while getParentKey returns only its primary key.
   */
  public Object getParent()
  {
    return parentParticipant;
  }
  
  /**
   * Every metadata access passes this check, so subclass operations throw IllegalStateException
   * after the closed flag is set.
   */
  RelationshipMetaData getMetaData()
  {
    checkTransactionClosed();
    return metaData;
  }
  
  public boolean isLoaded()
  {
    checkTransactionClosed();
    return loaded;
  }

  void setLoaded(boolean loaded)
  {
    this.loaded = loaded;
  }
  
  /**
   * This public no-argument form satisfies PersistenceCallback, while the package-private setter
   * can also clear the flag.
   */
  public void setLoaded()
  {
    setLoaded(true);
  }
  
  public abstract boolean isCardinalityOne();
  public abstract void signalFlushed();
  public abstract boolean hasRemoval(Participant removed);
  public abstract boolean hasAddition(Participant added);
}
