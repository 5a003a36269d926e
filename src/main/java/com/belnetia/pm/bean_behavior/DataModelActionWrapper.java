/*
 * Presents a DataModel to the storage layer as one kind of action. Every Model and Participant
 * call goes straight to the wrapped model, except getModified, clearModified and readOnlyCopy. The
 * type code picks which slice of the model's changes getModified reports, so one DataModel can
 * back several wrappers, one per action. Changes made through any wrapper land on the shared
 * DataModel.
 */
package com.belnetia.pm.bean_behavior;

import com.belnetia.pm.model.Model;
import com.belnetia.pm.model.NotifyModified;
import com.belnetia.pm.relationships.Participant;

import java.util.Collection;

public class DataModelActionWrapper implements Model, Participant {
   /**
    * Action type codes. No constant uses 2, and a type with no case in getModified reports
    * nothing.
    */
   public final static int INSERT_OR_UPDATE = 0;
   public final static int REMOVE = 1;
   public final static int RELATIONSHIP_ADD = 3;
   public final static int RELATIONSHIP_REMOVE = 4;

   DataModel dataModel;
   int type;

   public DataModelActionWrapper(DataModel dataModel, int type) {
      this.dataModel = dataModel;
      this.type = type;
   }

   public boolean modifiedSinceCommit() {
   	return dataModel.modifiedSinceCommit();
   }

   public boolean isLoadSinceCommit() {
   	return dataModel.isLoadSinceCommit();
   }

   public void setLoadSinceCommit(boolean loadSinceCommit) {
   	dataModel.setLoadSinceCommit(loadSinceCommit);
   }

   public boolean isModifiedAtAll() {
      return dataModel.isModifiedAtAll();
   }

   public void committed() {
      dataModel.committed();
   }

   public void setRelationshipAliasDependency(Integer role, Model model, boolean deleted) {
      dataModel.setRelationshipAliasDependency(role, model, deleted);
   }

   public Collection getRelationshipAliasPairDependencies() {
      return dataModel.getRelationshipAliasPairDependencies();
   }

   public Integer getEntity() {
      return dataModel.getEntity();
   }

    public Object getPrimaryKey() {
        return dataModel.getPrimaryKey();
    }

   public void setPrimaryKey(Object primaryKey) {
      dataModel.setPrimaryKey(primaryKey);
   }

   /**
    * Does nothing, so clearing a wrapper leaves the underlying model's flags, values and alias
    * lists untouched; only the DataModel's own clearModified resets them.
    */
   public void clearModified() {
   }

   public boolean isNew() {
      return dataModel.isNew();
   }

   public boolean isNewInTransaction() {
      return dataModel.isNewInTransaction();
   }

   public boolean isDeleted() {
      return dataModel.isDeleted();
   }

   public void setDeletedPrior() {
      dataModel.setDeletedPrior();
   }
   // was this a deleted entity we have seen before?
   public boolean deletedPrior() {
      return dataModel.deletedPrior();
   }

   public void setDeleted(boolean deleted) {
      dataModel.setDeleted(deleted);
   }

   public void setNew(boolean isNew) {
      dataModel.setNew(isNew);
   }


   public Object getValue(Integer property) {
      return dataModel.getValue(property);
   }

   public Object getRelationshipValue(Integer property) {
      return dataModel.getRelationshipValue(property);
   }

   public Object getOriginalValue(Integer property) {
      return dataModel.getOriginalValue(property);
   }

   public void setValue(Integer property, Object value) {
      dataModel.setValue(property, value);
   }

   public void startValue(Integer property, Object value) {
      dataModel.startValue(property, value);
   }

   public boolean isModified(Integer property) {
      return dataModel.isModified(property);
   }

   public boolean isLoaded(Integer property) {
      return dataModel.isLoaded(property);
   }

   /**
    * INSERT_OR_UPDATE reports modified properties only, without alias pairs. RELATIONSHIP_ADD
    * reports only non-deleted alias pairs and RELATIONSHIP_REMOVE only deleted ones. REMOVE throws
    * UnsupportedOperationException, so a remove wrapper cannot be asked for its changes.
    */
   public void getModified(NotifyModified notify) {
      switch( type ) {
         case INSERT_OR_UPDATE:
            dataModel.getModified_OnlyProperties(notify);
            break;
         case REMOVE:
            throw new UnsupportedOperationException();
         case RELATIONSHIP_ADD:
            dataModel.getModified_OnlyRelationshipAdds(notify);
            break;
         case RELATIONSHIP_REMOVE:
            dataModel.getModified_OnlyRelationshipDeletes(notify);
            break;
      }
   }

   /**
    * The getAll calls ignore the type and always cover the whole wrapped model.
    */
   public void getAllProperties(NotifyModified notify) {
      dataModel.getAllProperties(notify);
   }

   public void getAllNullProperties(NotifyModified notify) {
      dataModel.getAllNullProperties(notify);
   }

   public void getAllNonNullProperties(NotifyModified notify) {
      dataModel.getAllNonNullProperties(notify);
   }


   public void setRelationshipAlias(Integer role, Model model, boolean deleted) {
      dataModel.setRelationshipAlias(role, model, deleted);
   }

   public Object getLockValue() {
      return dataModel.getLockValue();
   }

   public void setLockValue(Object value) {
      dataModel.setLockValue(value);
   }

   public Collection getRelationshipAliasPairs() {
      return dataModel.getRelationshipAliasPairs();
   }

   /**
    * Throws UnsupportedOperationException whatever the type; copies come only from the DataModel
    * itself.
    */
   public Model readOnlyCopy() {
      throw new UnsupportedOperationException();
   }

    public long getDataTime() {
        return dataModel.getDataTime();
    }

    public void setDataTime(long dataTime) {
        dataModel.setDataTime(dataTime);
    }
}
