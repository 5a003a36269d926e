/*
 * Presents a to-many relationship as a Collection of user objects, while storing model objects
 * (participants) in a backing collection. Public operations convert arguments through
 * getModelObject and getUserObject and load stored members on first use. Each change is recorded
 * in addedToRelationship or removedFromRelationship, keyed by primary key, and the reciprocal side
 * is notified through RelationshipFactory. These maps are exposed through getRelationshipAdditions
 * and getRelationshipDeletions, and entries are cleared one by one by additionStored and
 * removalStored.
 */
package com.belnetia.pm.relationships;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import javax.transaction.Transaction;

public class RelationshipCollection extends RelationshipBase implements Collection, IteratorNotifications
{ 
  private Collection backingCollection; // Contains model objects (entity beans or persistent pojos)
  protected HashMap removedFromRelationship = new HashMap();  // Contains model objects, keyed by primary key
  protected HashMap addedToRelationship = new HashMap();  // Contains model objects, keyed by primary key
  /**
   * isLoaded compares this with the metadata's uncached transaction when the metadata asks for a
   * check.
   */
  private Transaction transaction;
  
  public RelationshipCollection(Integer role, Participant parentParticipant, RelationshipMetaData metaData, Transaction transaction)
  {
    this(role, parentParticipant, metaData, new LinkedList(), transaction);
  }

  RelationshipCollection(Integer role, Participant parentParticipant, RelationshipMetaData metaData,
    Collection backingCollection, Transaction transaction)
  {
    super(role, parentParticipant, metaData);
    this.backingCollection = backingCollection;
    this.transaction = transaction;
  }
  
  /**
   * Before loading, the collection can still hold entries pushed by the reciprocal side through
   * notifyAdded. After a flush these are dropped, so the next access loads every member from
   * storage instead.
   */
  public void signalFlushed()
  {
    if (!isLoaded())
      backingCollection.clear();
  }
  
  public boolean isCardinalityOne()
  {
    return false;
  }
  
  public Iterator getRelationshipAdditions()
  {
    return addedToRelationship.values().iterator();
  }
  
  public Iterator getRelationshipDeletions()
  {
    return removedFromRelationship.values().iterator();
  }
  
  /**
   * Membership is tested by primary key, so another instance with the same key also matches.
   */
  public boolean hasAddition(Participant added)
  {
    return addedToRelationship.containsKey(added.getPrimaryKey());
  }
  
  public boolean hasRemoval(Participant removed)
  {
    return removedFromRelationship.containsKey(removed.getPrimaryKey());
  }

  /**
   * This clears only the pending record. The element stays in the backing collection.
   */
  public void removalStored(Participant removed)
  {
    removedFromRelationship.remove(removed.getPrimaryKey());
  }
  
  public void additionStored(Participant added)
  {
    addedToRelationship.remove(added.getPrimaryKey());
  }
  
  /**
   * Passes this object to the metadata as the PersistenceCallback, through which loaded members
   * arrive in addFromPersistence. The flag is set afterwards so later reads do not load again.
   */
  private void load()
  {
    getMetaData().load(getRole(), getParent(), this, getMetaData().getRelationshipMap());
    setLoaded(true);
  }
  
  /**
   * Skips deleted participants and any key removed in this transaction, so stored rows cannot
   * bring back a pending removal. When the metadata reports cardinality ONE for this role, the
   * member's inverse side receives this parent directly. That inverse must be a singleton, because
   * collections throw from notifyAddedFromPersistence.
   */
  public void addFromPersistence(Object obj, Object relationshipMap)
  {
    Participant p = (Participant)obj;
    if (p.isDeleted())
      return;
    Object key = p.getPrimaryKey();
    if (removedFromRelationship.containsKey(key))
      return;
    backingCollection.add(obj);
    
    RelationshipMetaData metaData = getMetaData();
    int cardinality = metaData.getCardinality(getRole());
    if (cardinality == RelationshipMetaData.ONE)
    {
      Integer inverseRole = metaData.getReciprocalRole(getRole());
      RelationshipBase inverseRelationship = RelationshipFactory.getRelationship(metaData, relationshipMap, inverseRole, p);
      inverseRelationship.notifyAddedFromPersistence(getParentParticipant());
    }
  }

  /**
   * Only a singleton can take a pushed-in stored link; a collection rejects it.
   */
  public void notifyAddedFromPersistence(Object obj)
  {
    throw new IllegalStateException();
  }
  
  /**
   * Builds a new list, so the argument collection is left unchanged.
   */
  private Collection toModelObjects(Collection userObjects)
  {
    RelationshipMetaData metaData = getMetaData();
    Integer role = getRole();
    LinkedList temp = new LinkedList();
    Iterator iterUserObjects = userObjects.iterator();
    while (iterUserObjects.hasNext())
    {
      temp.add(metaData.getModelObject(role, iterUserObjects.next()));
    }
    return temp;
  }
  
  private Collection toUserObjects(Collection modelObjects)
  {
    RelationshipMetaData metaData = getMetaData();
    Integer role = getRole();
    LinkedList temp = new LinkedList();
    Iterator iterModelObjects = modelObjects.iterator();
    while (iterModelObjects.hasNext())
    {
      temp.add(metaData.getUserObject(role, iterModelObjects.next()));
    }
    return temp;
  }

  /**
   * The iterator has already taken the element out of the backing collection, so only the
   * bookkeeping and the reciprocal notification run here.
   */
  public void removedByIterator(Object obj)
  {
    removeImpl(obj, false);
  }

  /**
   * The reciprocal side has linked this parent, so the addition is recorded without notifying
   * back. No load is triggered, and for a list backing no duplicate check is made.
   */
  void notifyAdded(Participant p)
  {
    addedToRelationship.put(p.getPrimaryKey(), p); // added with model object
    backingCollection.add(p);
  }
  
  /**
   * A pending addition is cancelled instead of being recorded as a removal. For example, adding
   * and then removing key 7 in one transaction leaves key 7 in neither map.
   */
  void notifyRemoved(Participant p)
  {
    Object key = p.getPrimaryKey();
    if (addedToRelationship.containsKey(key))
    {
      addedToRelationship.remove(key);
    }
    else
    {
      removedFromRelationship.put(key, p);
    }
    backingCollection.remove(p);
  }
  
  /**
   * Deleted participants are rejected. The reciprocal side is notified and the addition recorded
   * only when the backing collection actually changed, so with a set backing, re-adding an
   * existing member returns false and records nothing.
   */
  private boolean addImpl(Object obj)
  {
    Participant p = (Participant)obj;
    if (p.isDeleted())
      throw new IllegalArgumentException();
    boolean wasAdded = backingCollection.add(obj);
    if (wasAdded)
    {
      RelationshipMetaData metaData = getMetaData();
  
      Object key = p.getPrimaryKey();
      Integer inverseRole = metaData.getReciprocalRole(getRole());
      Object relationshipMap = metaData.getRelationshipMap();
      RelationshipBase inverseRelationship = RelationshipFactory.getRelationship(metaData, relationshipMap, inverseRole, p);
      inverseRelationship.notifyAdded(getParentParticipant());
      addedToRelationship.put(key, obj);
    }
    return wasAdded;
  }

  private boolean removeImpl(Object obj)
  {
    return removeImpl(obj, true);
  }
  
  /**
   * removeFromBacking is false when the iterator has already removed the element. In that case
   * membership is not rechecked and the method returns true.
   */
  private boolean removeImpl(Object obj, boolean removeFromBacking)
  {
    // A non-member is neither notified to the reciprocal side nor recorded as removed.
    if (removeFromBacking && !backingCollection.contains(obj))
      return false;
    RelationshipMetaData metaData = getMetaData();

    Participant participant = (Participant)obj;
    Object key = participant.getPrimaryKey();
    Integer inverseRole = metaData.getReciprocalRole(getRole());
    Object relationshipMap = metaData.getRelationshipMap();
    RelationshipBase inverseRelationship = RelationshipFactory.getRelationship(metaData, relationshipMap, inverseRole, participant);
    inverseRelationship.notifyRemoved(getParentParticipant());
    if (addedToRelationship.containsKey(key))
    {
      addedToRelationship.remove(key);
    }
    else
    {
      removedFromRelationship.put(key, obj);
    }
    if (removeFromBacking)
      return backingCollection.remove(obj);
    return true;
  }
  
  /**
   * Each read first loads an unloaded relationship, so results include the stored members.
   */
  public int size()
  {
    if (!isLoaded())
      load();
    return backingCollection.size();
  }  
  
  public boolean isEmpty()
  {
    if (!isLoaded())
      load();
    return backingCollection.isEmpty();
  }
  
  /**
   * When the metadata asks for a check, this also requires that the collection is used within the
   * transaction it was created with. Almost every operation calls isLoaded first, so a mismatch
   * throws before any change is made.
   */
  public boolean isLoaded()
  {
    boolean ret = super.isLoaded();
    
    // check for use within an uncached transaction
    if (getMetaData().checkTransaction())
    {
      if (!transaction.equals(getMetaData().getUncachedTransaction()))
       throw new IllegalStateException();
    }
    
    return ret;
  }
  
  /**
   * The argument is converted to its model object so it compares against the backing elements.
   */
  public boolean contains(Object o)
  {
    o = getMetaData().getModelObject(getRole(), o);
    if (!isLoaded())
      load();
    return backingCollection.contains(o);
  }
  
  /**
   * The iterator hands out user objects and routes remove() back through removedByIterator.
   */
  public Iterator iterator()
  {
    if (!isLoaded())
      load();
    return new RelationshipCollectionIterator(backingCollection.iterator(), this, getRole(), getMetaData());
  }
  
  public Object[] toArray()
  {
    if (!isLoaded())
      load();
    Collection userCollection = toUserObjects(backingCollection);
    return userCollection.toArray();
  }
  
  public Object[] toArray(Object[] array)
  {
    if (!isLoaded())
      load();
    Collection userCollection = toUserObjects(backingCollection);
    return userCollection.toArray(array);
  }
  
  /**
   * Loading happens before addImpl, so a set backing also detects a member that is only stored.
   */
  public boolean add(Object o)
  {
    o = getMetaData().getModelObject(getRole(), o);
    if (!isLoaded())
      load();
    return addImpl(o);
  }

  public boolean remove(Object o)
  {
    o = getMetaData().getModelObject(getRole(), o);
    if (!isLoaded())
      load();
    return removeImpl(o);
  }
  
  
  /**
   * Converts the argument's user objects into model objects before comparing.
   */
  public boolean containsAll(Collection c)
  {
    if (!isLoaded())
      load();
    Collection modelObjects = toModelObjects(c);
    return backingCollection.containsAll(modelObjects);
  }
  
  /**
   * Each element goes through add, so it is converted, checked and notified separately. The result
   * is true if any element was added.
   */
  public boolean addAll(Collection c)
  {
    if (!isLoaded())
      load();
    Iterator iter = c.iterator();
    boolean changed = false;
    while (iter.hasNext())
    {
      if (add(iter.next()))
        changed = true;
    }
    return changed;
  }
  
  public boolean removeAll(Collection c)
  {
    if (!isLoaded())
      load();
    Iterator iter = c.iterator();
    boolean changed = false;
    while (iter.hasNext())
    {
      if (remove(iter.next()))
        changed = true;
    }
    return changed;
  }
  
  /**
   * Unlike removeAll, this skips conversion and returns true for any non-empty input.
   */
  private boolean removeAllImpl(Collection c)
  {
    boolean changed = false;
    Iterator iter = c.iterator();
    while (iter.hasNext())
    {
      removeImpl(iter.next());
      changed = true;
    }
    return changed;
  }

  /**
   * Works out on a copy which members are absent from c, then removes them one at a time so each
   * removal is recorded and notified. For example, members {A,B,C} with c={B} removes A and C.
   */
  public boolean retainAll(Collection c)
  {
    if (!isLoaded())
      load();
    LinkedList tempList = new LinkedList(backingCollection);
    tempList.removeAll(toModelObjects(c));
    return removeAllImpl(tempList);
  }
  
  /**
   * Iterates over a copy because removeImpl removes from the backing collection during the loop.
   */
  public void clear()
  {
    if (!isLoaded())
      load();
    removeAllImpl(new LinkedList(backingCollection));
  }
}
