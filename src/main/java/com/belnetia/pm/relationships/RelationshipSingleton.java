/*
 * Holds a to-one link. model is the current target, added marks it as a pending addition, and
 * toDelete keeps the first target replaced or removed in the transaction. setUserObject changes
 * the target and tells the old target's inverse side about a removal and the new one's about an
 * addition. notifyAdded and notifyRemoved apply the same changes when the other side starts them.
 * The inner iterators expose the pending addition and deletion, and their remove() clears that
 * pending state.
 */
package com.belnetia.pm.relationships;

import java.util.Collections;
import java.util.Iterator;

public class RelationshipSingleton extends RelationshipBase
{
  /**
   * Set only while null, so a chain of replacements keeps the first target. For example, A
   * replaced by B and then by C leaves toDelete as A.
   */
  private Participant toDelete;
  private Participant model;
  private boolean added;
 
  public RelationshipSingleton(Integer role, Participant parentParticipant, RelationshipMetaData metaData)
  {
    super(role, parentParticipant, metaData);
  }
  
  public boolean isCardinalityOne()
  {
    return true;
  }

  public void signalFlushed()
  {
    // nothing to discard for a single reference
  }

  public void markTransactionClosed()
  {
    // stays accessible after the transaction closes
  }

  public Iterator getRelationshipAdditions()
  {
    if (added)
      return new RelationshipSingletonIterator();
    else
      return Collections.EMPTY_LIST.iterator();
  }
  
  /**
   * Compares by primary key, and only while the addition is still pending.
   */
  public boolean hasAddition(Participant added)
  {
    if (this.added && model != null)
      return model.getPrimaryKey().equals(added.getPrimaryKey());
    return false;
  }

  public boolean hasRemoval(Participant removed)
  {
    if (toDelete == null)
      return false;
    return removed.getPrimaryKey().equals(toDelete.getPrimaryKey());
  }

  public Iterator getRelationshipDeletions()
  {
    if (toDelete != null)
      return new RelationshipDeletionIterator();
    else
      return Collections.EMPTY_LIST.iterator();
  }

  public void removalStored(Participant removed)
  {
    toDelete = null;
  }
  
  public void additionStored(Participant added)
  {
    this.added = false;
  }
  
  /**
   * Called when a collection has added this parent. It loads first so the previous target is
   * known, and records that target for deletion. It then tells the previous target's inverse side
   * that it lost this parent, so if collection Y adds parent P whose target was X, P drops out of
   * X's side.
   */
  void notifyAdded(Participant p)
  {
    if (!isLoaded())
      load();
    
    RelationshipMetaData metaData = getMetaData();
    
    if (toDelete == null)
      toDelete = model;
    
    if (model != null)
    {
      Integer inverseRole = metaData.getReciprocalRole(getRole());
      RelationshipBase inverseRelationship = RelationshipFactory.getRelationship(metaData, metaData.getRelationshipMap(), inverseRole, model);
      inverseRelationship.notifyRemoved(getParentParticipant());
    }
    
    // set the new model object
    model = p;
    added = p != null;

    setLoaded(true);
  }
  
  /**
   * The target's side has dropped this parent, so the link is cleared without notifying back and
   * the first lost target is kept for deletion. Marking the relationship loaded makes later reads
   * return no target instead of loading the stored one.
   */
  void notifyRemoved(Participant p)
  {
    model = null;
    added = false;
    setLoaded(true);
    if (toDelete == null)
      toDelete = p;
  }
  
  /**
   * The inverse collection loaded this link from storage, so it becomes the base state with
   * nothing pending in either direction.
   */
  public void notifyAddedFromPersistence(Object obj)
  {
    toDelete = null;
    model = (Participant)obj;
    added = false;
    setLoaded(true);
  }

  private void load()
  {
    getMetaData().load(getRole(), getParent(), this, getMetaData().getRelationshipMap());
    added = false; // loaded becomes our base state
    setLoaded(true);
  }

  /**
   * Ignores deleted participants, and ignores stored rows once a replacement or removal is
   * pending, so loading cannot bring back the old target. With cardinality ONE, the inverse
   * singleton receives this parent directly.
   */
  public void addFromPersistence(Object obj, Object relationshipMap)
  {
    Participant p = (Participant)obj;
    if (p.isDeleted())
      return;
    if (toDelete != null)
      return;
    model = p;
    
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
   * model may be null here, meaning there is no target.
   */
  public Object getUserObject()
  {
    if (!isLoaded())
      load();
    RelationshipMetaData metaData = getMetaData();
    return metaData.getUserObject(getRole(), model);
  }
  
  /**
   * Validates before loading, so a deleted target is rejected without any state change. For
   * example, when the target changes from X to Y, toDelete becomes X, X's side drops this parent,
   * Y's side gains it, and added becomes true. Setting null leaves added false.
   */
  public void setUserObject(Object userObject)
  {
    RelationshipMetaData metaData = getMetaData();
    Participant pNew = (Participant)metaData.getModelObject(getRole(), userObject);
    if (pNew != null && pNew.isDeleted())
      throw new IllegalArgumentException();

    if (!isLoaded())
      load();
    
    if (toDelete == null)
      toDelete = model;
    
    Integer inverseRole = metaData.getReciprocalRole(getRole());
    Object relationshipMap = metaData.getRelationshipMap();

    if (model != null)
    {
      RelationshipBase inverseRelationshipCurrent = RelationshipFactory.getRelationship(metaData, relationshipMap, inverseRole, model);
      inverseRelationshipCurrent.notifyRemoved(getParentParticipant());
    }
      
    if (pNew != null)
    {
      RelationshipBase inverseRelationshipNew = RelationshipFactory.getRelationship(metaData, relationshipMap, inverseRole, pNew);
      inverseRelationshipNew.notifyAdded(getParentParticipant());
    }
    
    // set the new model object
    model = pNew;
    added = model != null;
  }
  
  /**
   * Yields model a single time; remove() clears only the pending-addition flag.
   */
  class RelationshipSingletonIterator implements Iterator
  {
    boolean finished = false;
    
    public boolean hasNext()
    {
      return !finished;
    }

    public Object next()
    {
      finished = true;
      return RelationshipSingleton.this.model;
    }
    
    public void remove()
    {
      RelationshipSingleton.this.added = false;
    }
  }
  
  /**
   * Yields toDelete a single time; remove() clears the pending deletion.
   */
  class RelationshipDeletionIterator implements Iterator
  {
    boolean finished = false;
    
    public boolean hasNext()
    {
      return !finished;
    }

    public Object next()
    {
      finished = true;
      return RelationshipSingleton.this.toDelete;
    }
    
    public void remove()
    {
      RelationshipSingleton.this.toDelete = null;
    }
  }
}
