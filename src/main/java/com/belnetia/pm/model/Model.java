/*
 * Contract for an entity's in-memory state. Property values are read and written by Integer id,
 * alongside original values and per-property loaded and modified flags. The model also tracks new,
 * deleted and committed state, a lock value and a data time, and records relationship alias pairs
 * for roles. Changes and property sets are reported through NotifyModified callbacks instead of
 * being returned as collections.
 */
package com.belnetia.pm.model;

import java.util.Collection;

public interface Model
{
   public boolean isLoadSinceCommit();

   public void setLoadSinceCommit(boolean loadSinceCommit);

   public Integer getEntity();

   public Object getPrimaryKey();

   public void setPrimaryKey(Object primaryKey);

   public void clearModified();

   public boolean modifiedSinceCommit();

   public Model readOnlyCopy();

   public void committed();

   public boolean isNew();

   public boolean isNewInTransaction();

   public boolean isDeleted();

   public void setDeletedPrior();

   public boolean deletedPrior();

   public void setDeleted(boolean deleted);

   public void setNew(boolean isNew);

   public Object getValue(Integer property);

   public Object getRelationshipValue(Integer property);

   public Object getOriginalValue(Integer property);

   public void setValue(Integer property, Object value);

   /**
    * KeyUpdateDriver loads each key part through this method when a key object is spread into the
    * model.
    */
   public void startValue(Integer property, Object value);

   public boolean isModified(Integer property);

   public boolean isModifiedAtAll();

   public boolean isLoaded(Integer property);

   /**
    * Each reported item is delivered as a separate callback to the given NotifyModified.
    */
   public void getModified(NotifyModified notify);

   public void getAllProperties(NotifyModified notify);

   public void getAllNullProperties(NotifyModified notify);

   public void getAllNonNullProperties(NotifyModified notify);

   public void setRelationshipAlias(Integer role, Model model, boolean deleted);

   public void setRelationshipAliasDependency(Integer role, Model model, boolean deleted);

   public Object getLockValue();

   public void setLockValue(Object lockValue);

   public Collection getRelationshipAliasPairs();

   public Collection getRelationshipAliasPairDependencies();

   public long getDataTime();

   public void setDataTime(long dataTime);
}
