/*
 * Keeps the in-memory state of one persisted entity: its entity id, primary key, lock value and a
 * map from property id to a ModelDataStruct holding current value, original value and bit flags.
 * Callers load values with startValue and change them with setValue, which marks the property
 * modified. The getModified family then reports changed properties and recorded relationship alias
 * pairs to a NotifyModified callback. After a flush, clearModified turns current values into
 * originals and drops relationship entries and alias lists, while committed resets the
 * per-transaction flags.
 */
package com.belnetia.pm.bean_behavior;

import com.belnetia.pm.model.Model;
import com.belnetia.pm.model.NotifyModified;
import com.belnetia.pm.model.RelationshipAliasPair;
import com.belnetia.pm.relationships.Participant;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public class DataModel implements Model, Participant {

   private Integer entity;
   private Object primaryKey;
   private Object lockValue;
   /**
    * Set by setValue and cleared only by clearModified; getModified and getModified_OnlyProperties
    * skip the property scan while it is false.
    */
   boolean anyModified = false;
   /**
    * newModel survives commits, while newInTransaction starts as a copy of it and committed()
    * clears it.
    */
   boolean newModel = false;
   boolean newInTransaction = false;
   boolean deleted = false;
   boolean deletedPrior = false;
   /**
    * Keys are Integer property ids and values are ModelDataStruct records; reading a property not
    * yet seen adds an empty entry, so getters alone can grow this map.
    */
   private HashMap data = new HashMap();
   /**
    * Both lists stay null until the first alias is recorded, and clearModified sets them back to
    * null; isModifiedAtAll treats a non-null alias list as a change.
    */
   private LinkedList listRelationshipAlias;
   private LinkedList listRelationshipAliasDependencies;
   /**
    * Set by setValue and setDeleted and cleared by committed, not by clearModified.
    */
   boolean modSinceCommit = false;
   boolean loadSinceCommit = false;
   private long dataTime;

   public DataModel(Integer entity, boolean newModel) {
      this.entity = entity;
      this.newModel = newModel;
      newInTransaction = this.newModel;
   }

   public boolean modifiedSinceCommit() {
      return modSinceCommit;
   }

   public boolean isLoadSinceCommit() {
      return loadSinceCommit;
   }

   public void setLoadSinceCommit(boolean loadSinceCommit) {
      this.loadSinceCommit = loadSinceCommit;
   }

   public void committed() {
      modSinceCommit = false;
      newInTransaction = false;
   }

   public Object getLockValue() {
      return lockValue;
   }

   /**
    * Returns the live internal list, or the immutable Collections.EMPTY_LIST when no alias was
    * recorded, so adding to the result either changes this model or throws.
    */
   public Collection getRelationshipAliasPairs() {
      return listRelationshipAlias!=null ? listRelationshipAlias : Collections.EMPTY_LIST;
   }

   public void setLockValue(Object lockValue) {
      this.lockValue = lockValue;
   }

   /**
    * Any Model with an equal entity and primary key counts as equal, including a
    * DataModelActionWrapper around this model; entity and primaryKey must be non-null here and in
    * hashCode.
    */
   public boolean equals(Object obj) {
      if( !(obj instanceof Model) )
         return false;

      Model other = (Model)obj;
      return entity.equals(other.getEntity()) &&
             primaryKey.equals(other.getPrimaryKey());
   }

   public void setRelationshipAlias(Integer role, Model model, boolean deleted) {
      if( listRelationshipAlias==null )
         listRelationshipAlias = new LinkedList();
      listRelationshipAlias.add(new RelationshipAliasPair(role, model, deleted));
   }

   public void setRelationshipAliasDependency(Integer role, Model model, boolean deleted) {
      if( listRelationshipAliasDependencies==null )
         listRelationshipAliasDependencies = new LinkedList();
      listRelationshipAliasDependencies.add(new RelationshipAliasPair(role, model, deleted));
   }

   /**
    * With no dependencies this returns the alias list itself; otherwise it returns a new list with
    * dependencies first, then aliases. Example: dependencies [D1] and aliases [A1, A2] give [D1,
    * A1, A2].
    */
   public Collection getRelationshipAliasPairDependencies() {
      if( listRelationshipAliasDependencies==null )
         return getRelationshipAliasPairs();
      Collection col = new LinkedList(listRelationshipAliasDependencies);
      col.addAll(getRelationshipAliasPairs());
      return col;
   }

   public String toString() {
      StringBuffer buffer = new StringBuffer();
      buffer.append("DataModel; entity: " + entity + " for pk " + primaryKey);
      if( deleted )
         buffer.append(", deleted ");
      if (newModel)
         buffer.append(", new ");
      buffer.append(data.toString());
      return buffer.toString();
   }

   /**
    * Example: entity 2 and a key whose hashCode is 5 give 2*13+5 = 31.
    */
   public int hashCode() {
      return entity.hashCode()*13 + primaryKey.hashCode();
   }

   public Integer getEntity() {
      return entity;
   }

   public Object getPrimaryKey() {
      return primaryKey;
   }

   public void setPrimaryKey(Object primaryKey) {
      this.primaryKey = primaryKey;
   }

   public boolean isModifiedAtAll() {
      // True after any setValue since the last clearModified, or once any alias pair has been
      // recorded, even a deleted one.
      return anyModified || listRelationshipAlias!=null;
   }

   /**
    * Makes the stored state the new baseline after storage; it clears loadSinceCommit but leaves
    * modSinceCommit for committed().
    */
   public void clearModified() {
      setLoadSinceCommit(false);

      anyModified = false;
      Collection values = data.values();
      Iterator iter = values.iterator();
      while( iter.hasNext() ) {
         ModelDataStruct mds = (ModelDataStruct)iter.next();

         // remove relationship fields
         if( (mds.attributes&ModelDataStruct.relationship)==ModelDataStruct.relationship ) {
            // Relationship entries are dropped rather than reset, so the next getRelationshipValue
            // creates a fresh empty entry.
            iter.remove();
         } else {
            mds.originalValue = mds.value;
            // modifiedOff is 0x0E, so attributes 0x0B (modified, loaded, original valid) become
            // 0x0A. originalValueValid is then set again in case setValue had cleared it.
            mds.attributes &= ModelDataStruct.modifiedOff;
            mds.attributes |= ModelDataStruct.originalValueValid;
         }
      }
      listRelationshipAlias = null;		// alias relationships no longer needed
      listRelationshipAliasDependencies = null;     // nor are their dependencies
   }

   public boolean isNew() {
      return newModel;
   }

   public boolean isNewInTransaction() {
      return newInTransaction;
   }

   public void setNew(boolean isNew) {
      this.newModel = isNew;
   }

   public boolean isDeleted() {
      return deleted;
   }

   /**
    * Marks the model changed since commit whatever value is passed, even false.
    */
   public void setDeleted(boolean deleted) {
      modSinceCommit = true;
      this.deleted = deleted;
   }

   // is this a deleted entity we have seen before?
   public boolean deletedPrior() {
      return deletedPrior;
   }
   // mark the deletion as already handled
   public void setDeletedPrior() {
      deletedPrior = true;
   }

   /**
    * The relationship flag is applied only when the entry is created here; an entry first created
    * by a plain read stays a non-relationship entry even if it is later read through
    * getRelationshipValue.
    */
   private ModelDataStruct getDataStruct(Integer property, boolean relationship) {
      ModelDataStruct mds = (ModelDataStruct)data.get(property);
      if( mds==null ) {
         mds = new ModelDataStruct();
         data.put(property, mds);
         if( relationship )
            mds.attributes |= ModelDataStruct.relationship;
      }
      return mds;
   }

   private ModelDataStruct getDataStruct(Integer property) {
      return getDataStruct(property, false);
   }

   public Object getValue(Integer property) {
      return getDataStruct(property).value;
   }

   public Object getRelationshipValue(Integer property) {
      return getDataStruct(property, true).value;
   }

   public Object getOriginalValue(Integer property) {
      return getDataStruct(property).originalValue;
   }

   /**
    * Example: a new entry starts at 0x08 and is not loaded, so originalValueValid is cleared to
    * 0x00; modified and loaded then give 0x03, and the null and non-null scans skip it because its
    * original is unknown. After startValue (0x0A), the same call gives 0x0B and keeps the loaded
    * original.
    */
   public void setValue(Integer property, Object value) {
      ModelDataStruct mds = getDataStruct(property);
      anyModified = true;
      modSinceCommit = true;

      if( (mds.attributes&ModelDataStruct.loaded)!=ModelDataStruct.loaded ) {
         mds.attributes &= ModelDataStruct.originalValueValidOff;
      }
      mds.value = value;
      mds.attributes |= ModelDataStruct.modified;
      mds.attributes |= ModelDataStruct.loaded;
   }

   /**
    * Records a value read from storage as both current and original, clears modified and sets
    * loaded, leaving originalValueValid as it was. It does not touch anyModified or
    * modSinceCommit.
    */
   public void startValue(Integer property, Object value) {
      ModelDataStruct mds = getDataStruct(property);
      mds.value = value;
      mds.originalValue = value;
      mds.attributes &= ModelDataStruct.modifiedOff;
      mds.attributes |= ModelDataStruct.loaded;
   }

   /**
    * Like isLoaded, this creates an empty entry for a property never seen, and that entry then
    * shows up in getAllProperties.
    */
   public boolean isModified(Integer property) {
      return (getDataStruct(property).attributes&ModelDataStruct.modified)==ModelDataStruct.modified;
   }

   public boolean isLoaded(Integer property) {
      return (getDataStruct(property).attributes&ModelDataStruct.loaded)==ModelDataStruct.loaded;
   }

   /**
    * Reports every key regardless of flags, including relationship entries and entries created
    * only by reads.
    */
   public void getAllProperties(NotifyModified notify) {
      Iterator iterAll = data.keySet().iterator();
      while( iterAll.hasNext() ) {
         Integer prop = (Integer)iterAll.next();
         notify.isModified(prop);
      }
   }

   /**
    * Reports loaded, non-relationship properties whose original value is known and null;
    * getAllNonNullProperties does the same for non-null originals. Both test the original value,
    * not the current one.
    */
   public void getAllNullProperties(NotifyModified notify) {
      Iterator iterAll = data.keySet().iterator();
      while( iterAll.hasNext() ) {
         Integer prop = (Integer)iterAll.next();
         ModelDataStruct mds = (ModelDataStruct)data.get(prop);
         if( (mds.attributes&ModelDataStruct.relationship)==ModelDataStruct.relationship )
            continue;	// but not relationships

         if( (mds.attributes&ModelDataStruct.loaded)!=ModelDataStruct.loaded )
            continue;	// only loaded fields


         if( mds.originalValue==null && (mds.attributes&ModelDataStruct.originalValueValid)==ModelDataStruct.originalValueValid )
            notify.isModified(prop);
      }
   }

   public void getAllNonNullProperties(NotifyModified notify) {
      Iterator iterAll = data.keySet().iterator();
      while( iterAll.hasNext() ) {
         Integer prop = (Integer)iterAll.next();
         ModelDataStruct mds = (ModelDataStruct)data.get(prop);
         if( (mds.attributes&ModelDataStruct.relationship)==ModelDataStruct.relationship )
            continue;	// but not relationships

         if( (mds.attributes&ModelDataStruct.loaded)!=ModelDataStruct.loaded )
            continue;	// only loaded fields


         if( mds.originalValue!=null && (mds.attributes&ModelDataStruct.originalValueValid)==ModelDataStruct.originalValueValid )
            notify.isModified(prop);
      }
   }

   /**
    * Reports only properties with the modified bit, never alias pairs.
    */
   void getModified_OnlyProperties(NotifyModified notify) {
      if( anyModified ) {
         Iterator iterAll = data.keySet().iterator();
         while( iterAll.hasNext() ) {
            Integer prop = (Integer)iterAll.next();
            ModelDataStruct mds = (ModelDataStruct)data.get(prop);
            if( (mds.attributes&ModelDataStruct.modified)==ModelDataStruct.modified )
               notify.isModified(prop);
         }
      }
   }

   /**
    * True as soon as one recorded alias pair is not a deletion; hasRelationshipDeletes is the
    * mirror test.
    */
   boolean hasRelationshipAdds() {
      if( listRelationshipAlias!=null ) {
         for( Iterator iter = listRelationshipAlias.iterator(); iter.hasNext(); ) {
            RelationshipAliasPair rap = (RelationshipAliasPair)iter.next();

            if( rap.isDeleted() )
               continue;
            return true;
         }
      }
      return false;
   }

   boolean hasRelationshipDeletes() {
      if( listRelationshipAlias!=null ) {
         for( Iterator iter = listRelationshipAlias.iterator(); iter.hasNext(); ) {
            RelationshipAliasPair rap = (RelationshipAliasPair)iter.next();

            if( !rap.isDeleted() )
               continue;
            return true;
         }
      }
      return false;
   }

   /**
    * Reports non-deleted alias pairs in recording order; the next method reports the deleted ones.
    */
   void getModified_OnlyRelationshipAdds(NotifyModified notify) {
      if( listRelationshipAlias!=null ) {
         for( Iterator iter = listRelationshipAlias.iterator(); iter.hasNext(); ) {
            RelationshipAliasPair rap = (RelationshipAliasPair)iter.next();

            if( rap.isDeleted() )
               continue;
            notify.isModified(rap);
         }
      }
   }

   void getModified_OnlyRelationshipDeletes(NotifyModified notify) {
      if( listRelationshipAlias!=null ) {
         for( Iterator iter = listRelationshipAlias.iterator(); iter.hasNext(); ) {
            RelationshipAliasPair rap = (RelationshipAliasPair)iter.next();

            if( !rap.isDeleted() )
               continue;
            notify.isModified(rap);
         }
      }
   }

   /**
    * Reports modified properties first, then every alias pair, adds and deletes alike, in
    * recording order.
    */
   public void getModified(NotifyModified notify) {
      if( anyModified ) {
         Iterator iterAll = data.keySet().iterator();
         while( iterAll.hasNext() ) {
            Integer prop = (Integer)iterAll.next();
            ModelDataStruct mds = (ModelDataStruct)data.get(prop);
            if( (mds.attributes&ModelDataStruct.modified)==ModelDataStruct.modified )
               notify.isModified(prop);
         }
      }
      if( listRelationshipAlias!=null ) {
         for( Iterator iter = listRelationshipAlias.iterator(); iter.hasNext(); ) {
            notify.isModified((RelationshipAliasPair)iter.next());
         }
      }
   }

   /**
    * Per-property record. attributes is a bit set of the four flags below, and each ...Off
    * constant is the complement of one flag within the low four bits, used with &= to clear that
    * flag. A new entry starts with only originalValueValid set.
    */
   static class ModelDataStruct {
      public Object value;
      public Object originalValue;
      public int attributes = originalValueValid;
      public final static int modified = 0x01;
      public final static int loaded = 0x02;
      public final static int relationship = 0x04;
      public static final int originalValueValid = 0x08;
      public static final int modifiedOff = 0x0E;
      public static final int loadedOff = 0x0D;
      public static final int relationshipOff = 0x0B;
      public static final int originalValueValidOff = 0x07;

      public String toString() {
         return value==null ? "null" : value.toString();
      }
   }

   /**
    * Builds a copy with the same entity, key and property map but no lock value, alias lists or
    * change flags. HashMap.clone copies only the map, so both models share the same
    * ModelDataStruct objects. dataTime is not copied and stays 0.
    */
   public Model readOnlyCopy() {
      DataModel dm = new DataModel(entity, false);

      dm.entity = entity;
      dm.primaryKey = primaryKey;
      dm.lockValue = null;
      dm.anyModified = false;
      dm.loadSinceCommit = false;
      dm.newModel = false;
      dm.newInTransaction = false;
      dm.deleted = false;
      dm.deletedPrior = false;
      dm.data = (HashMap)data.clone();
      dm.listRelationshipAlias = null;
      dm.listRelationshipAliasDependencies = null;
      dm.modSinceCommit = false;

      return dm;
   }

   public long getDataTime() {
      return dataTime;
   }

   public void setDataTime(long dataTime) {
      this.dataTime = dataTime;
   }
}
