/*
 * Reads rows from JDBC result sets into DataModel instances and writes Model changes back through
 * prepared statements. Finders fill a fresh model through ModelAdapter and ResultsReader, then
 * look up TransactionData under the entity's home and primary key; if a model is already held
 * there, it replaces the one just read, so a key maps to one model per transaction. Relationship
 * helpers fill PersistenceCallback objects that RelationshipFactory creates on first use. They
 * take related rows either from later columns of the same row or from a separate select. Store,
 * delete and relationship-table helpers get their SQL from SqlFactory and bind parameters in the
 * order the statement's placeholders expect. Each helper that opens a connection logs unexpected
 * errors, wraps them in EJBException, and closes its result set, statement and connection in a
 * finally block.
 */
package com.belnetia.pm.bean_behavior;

import com.belnetia.pm.jdbc.JdbcModelInterface;
import com.belnetia.pm.jdbc.JdbcParameters;
import com.belnetia.pm.jdbc.PropertyTypes;
import com.belnetia.pm.model.KeyUpdateDriver;
import com.belnetia.pm.model.Model;
import com.belnetia.pm.model.PropertyData;
import com.belnetia.pm.relationships.Participant;
import com.belnetia.pm.relationships.PersistenceCallback;
import com.belnetia.pm.relationships.RelationshipFactory;
import com.belnetia.pm.relationships.RelationshipMetaData;
import com.belnetia.pm.sql_util.DefaultProperties;
import com.belnetia.pm.sql_util.LockInfo;
import com.belnetia.pm.sql_util.Properties;
import com.belnetia.pm.sql_util.SqlFactory;
import com.belnetia.pm.sql_util.SqlMetadata;
import com.belnetia.pm.sql_util.SqlPropertiesPair;
import com.belnetia.pm.sql_util.SqlPropertiesSourceTarget;
import com.belnetia.pm.transaction_data.DefaultTransactionData;
import com.belnetia.pm.transaction_data.PersistentStorageBehavior;
import com.belnetia.pm.transaction_data.TransactionData;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.ejb.NoSuchObjectLocalException;
import javax.ejb.ObjectNotFoundException;
import javax.ejb.RemoveException;
import javax.transaction.Transaction;

/**
 * This class wraps "template method" (bean-specific) methods and
 * persistence methods that are common to different bean types.
 * Each bean-specific "template method" simply calls this class
 * to perform its generic functionality that it may perform in
 * multiple bean types.
 * The class of strategy methods makes use of interfaces to eliminate
 * the need for "if" blocks that deal with behaviors that differ
 * between multiple bean types.
 */
public class Strategy {
    /**
     * Return-type selectors for findObject and findObjects: LOCAL gives the local user object,
     * REMOTE the remote one, KEY the primary key itself. Any other value makes those methods throw
     * IllegalArgumentException, but only after the row's model has been read and registered.
     */
    public static final int LOCAL  = 0;
    public static final int REMOTE = 1;
    public static final int KEY    = 2;
    /**
     * Positions the result set at the execution context's start record
     * and returns the number of rows to read.
     */
    public static int doIncrement(ExecutionContext executionContext,
                                  ResultSet                rs)
        throws SQLException {
        // The start record is one-based, so the skip counter starts at 1. A size of
        // Integer.MAX_VALUE means no row limit and is returned whenever no window applies.
        int iter = 1;
        int size = Integer.MAX_VALUE;
        // A null context, or a strategy other than the two handled below, leaves the cursor where
        // it is and returns no limit.
        if(executionContext != null)
            if(executionContext.getStrategy() == ExecutionContext.SCROLLABLE_CURSOR) {
                // Strategy 1 jumps with ResultSet.absolute to the row before the start record.
                if(executionContext.getStartRecord() > 0 &&
                   executionContext.getLength()      > 0) {
                    // Example: start record 5 and length 10 give absolute(4), which places the
                    // cursor on row 4. The caller's first next() then lands on row 5, and at most
                    // 10 rows are read. A start record of 1 gives absolute(0), which is before the
                    // first row.
                    rs.absolute(executionContext.getStartRecord() - 1);
                    size = executionContext.getLength();
                }
            } else if(executionContext.getStrategy() == ExecutionContext.ITERATION) {
                // The start and the length must both be positive. Otherwise no rows are skipped
                // and no limit is set, even though the strategy matched.
                if(executionContext.getStartRecord() > 0 &&
                   executionContext.getLength()      > 0) {
                    // Calls next() once per skipped row. With start record 5 the loop runs for
                    // iter 1 to 4 and leaves the cursor on row 4, the same place absolute reaches
                    // in the other branch.
                    for(; iter < executionContext.getStartRecord(); ++iter) {
                        // If rows run out while skipping, the method returns early with size still
                        // Integer.MAX_VALUE. The caller's next() then returns false, so nothing is
                        // read.
                        if(!rs.next())
                            return size;
                    }
                    size = executionContext.getLength();
                }
            }
        // The caller must use this value together with its own next() calls. The cursor is left
        // just before the first wanted row.
        return size;
    }

    /**
     * find method, returns only a single object
     */
    public static Object findObject(Transaction                   transaction,
                                    TransactionData              transactionData,
                                    int                          returnType,
                                    ResultSet                    rs,
                                    String                       entityType,
                                    SqlMetadata                  sqlMetaData,
                                    PropertyTypes                propertyTypes,
                                    RelationshipMetaData         relationshipMetaData,
                                    BehaviorMetaData             behaviorMetaData,
                                    PropertyData                 propertyData,
                                    Properties                   group,
                                    PersistentStorageBehavior    defaultStorageBehavior,
                                    Collection                   foundChildren,
                                    int                          userObjectType)
      throws SQLException, ObjectNotFoundException, FinderException {
        // An empty result raises ObjectNotFoundException before any model is built or registered.
        if(!rs.next())
            throw new ObjectNotFoundException();
        // This key set holds only the primary-key properties of the group's entity. It is read
        // ahead of the group's other properties.
        DefaultProperties  keys = new DefaultProperties(group.getObjectId());
        keys.setPropertyIds(sqlMetaData.getPrimaryKeys(group.getObjectId()));
        // Passes false, unlike createNewModel, which passes true for a newly created entity.
        Model model = new DataModel(group.getObjectId(), false);
        JdbcModelInterface jdbcMITarget = new ModelAdapter(model);
        // readResults returns the index of the next unread column. Feeding that index into the
        // second call makes the group's properties continue where the key columns ended.
        int start = ResultsReader.readResults(rs, jdbcMITarget, keys, sqlMetaData, propertyTypes);
        start = ResultsReader.readResults(rs, jdbcMITarget, group, sqlMetaData, propertyTypes, start);
        // The lock column is read only when the properties just read did not set a lock value and
        // the entity has a lock field. It is read at the column index left in start.
        if(model.getLockValue() == null && sqlMetaData.getLockInfo(group.getObjectId()).getLockField() != null) {
            Object lock;
            // A timestamp-optimistic lock is read as a Timestamp. Any other lock type is read as a
            // long and boxed in a Long.
            if(sqlMetaData.getLockInfo(group.getObjectId()).getLockType() == LockInfo.LOCK_TYPE_TIME_STAMP_OPTIMISTIC)
                lock = rs.getTimestamp(start);
            else
                lock = new Long(rs.getLong(start));
            model.setLockValue(lock);
        }
        // The key is built from the values just read, and the home together with the key is the
        // lookup identity in TransactionData.
        Object     pk         = KeyUpdateDriver.createKeyFromModel(model, group.getObjectId(), propertyData);
        Object     home       = behaviorMetaData.getHomeRepresentation(group.getObjectId());
        // The lookup passes the entity's cache behavior and data-expiry setting, so whether a
        // cached model counts as found depends on those settings.
        Model      existingModel    = (Model)transactionData.getModel(transaction,
                                                                home,
                                                                pk,
                                                                defaultStorageBehavior,
                                                                behaviorMetaData.getCacheBehavior(group.getObjectId()),
                                                                propertyData.dataExpires(group.getObjectId()));
        // When nothing is held, the new model gets its key and is registered, so later lookups in
        // this transaction return this instance. Otherwise the row just read is discarded and the
        // held model is used, so values already in the transaction take precedence over the
        // database row.
        if(existingModel == null) {
            model.setPrimaryKey(pk);
            transactionData.setModel(transaction,
                                        home, 
                                        pk,
                                        model,
                                        defaultStorageBehavior,
                                        behaviorMetaData.getCacheBehavior(group.getObjectId()));                     
        } else
            model = existingModel;
        // Unlike findObjects, this call does not check for null, so foundChildren must be non-null
        // here.
        foundChildren.add(model);
        // Single-valued relationships whose columns follow in the same row are read starting at
        // column index start.
        loadRelationshipsFromEntity(transaction, transactionData,
                                    rs, start,
                                    sqlMetaData,
                                    propertyTypes,
                                    relationshipMetaData,
                                    behaviorMetaData,
                                    propertyData,
                                    model,
                                    group,
                                    defaultStorageBehavior);
        // A second row means the finder matched more than one entity, so FinderException is
        // thrown. The first model has already been registered and added to foundChildren by then.
        if(rs.next())
            throw new FinderException();
        else
            switch(returnType) {
                // The user object is built from the held model when one existed, not from the row
                // just read.
                case LOCAL:
                    return relationshipMetaData.getLocalUserObjectFromEntity(group.getObjectId(),
                                                                             model,
                                                                             userObjectType);
                case REMOTE:
                    return relationshipMetaData.getRemoteUserObjectFromEntity(group.getObjectId(),
                                                                              model);
                // Returns the key built from the row's values, even when a held model was
                // substituted.
                case KEY:
                    return pk;
                default:
                    throw new IllegalArgumentException();
            }
    }

    /**
     * find method, returns a collection of objects
     */
    public static void findObjects(Transaction                   transaction,
                                   TransactionData              transactionData,
                                   int                          returnType,
                                   ResultSet                    rs,
                                   String                       entityType,
                                   SqlMetadata                  sqlMetaData,
                                   PropertyTypes                propertyTypes,
                                   RelationshipMetaData         relationshipMetaData,
                                   BehaviorMetaData             behaviorMetaData,
                                   PropertyData                 propertyData,
                                   Properties                   group,
                                   Collection                   collection,
                                   PersistentStorageBehavior    defaultStorageBehavior,
                                   ExecutionContext             executionContext,
                                   Collection                   foundChildren,
                                   int                          userObjectType)
      throws SQLException {
        // Positions the cursor the same way doIncrement does. For example, start record 3 and
        // length 2 yield rows 3 and 4. If rows run out while skipping, the method returns and
        // leaves the collection unchanged.
        int size = Integer.MAX_VALUE;
        if(executionContext != null)
            if(executionContext.getStrategy() == ExecutionContext.SCROLLABLE_CURSOR) {
                if(executionContext.getStartRecord() > 0 &&
                   executionContext.getLength()      > 0) {
                    // absolute(start - 1) leaves the cursor one row before the wanted record, so
                    // the read loop's first next() lands on it.
                    rs.absolute(executionContext.getStartRecord() - 1);
                    size = executionContext.getLength();
                }
            } else if(executionContext.getStrategy() == ExecutionContext.ITERATION) {
                if(executionContext.getStartRecord() > 0 &&
                   executionContext.getLength()      > 0) {
                    // With start record 3 this calls next() for iter 1 and 2, leaving the cursor
                    // on row 2.
                    for(int iter = 1; iter < executionContext.getStartRecord(); ++iter) {
                        if(!rs.next())
                            return;
                    }
                    size = executionContext.getLength();
                }
            }
        // The key set is built once and reused for every row, because it depends only on the
        // group's entity.
        DefaultProperties  keys = new DefaultProperties(group.getObjectId());
        keys.setPropertyIds(sqlMetaData.getPrimaryKeys(group.getObjectId()));
        // Counts the rows taken. With no window, size stays Integer.MAX_VALUE and the loop runs
        // until next() returns false.
        int iter = 0;
        while(rs.next() && iter < size) {
            ++iter;
            Model model = new DataModel(group.getObjectId(), false);
            JdbcModelInterface jdbcMITarget = new ModelAdapter(model);
            // Each row is read in the same column order as in findObject: key columns, then the
            // group's properties, then the lock column, then relationship columns.
            int start = ResultsReader.readResults(rs, jdbcMITarget, keys, sqlMetaData, propertyTypes);
            start = ResultsReader.readResults(rs, jdbcMITarget, group, sqlMetaData, propertyTypes, start);
            // The lock value is taken from column start only when none came from the properties
            // and the entity defines a lock field.
            if(model.getLockValue() == null && sqlMetaData.getLockInfo(group.getObjectId()).getLockField() != null) {
                Object lock;
                if(sqlMetaData.getLockInfo(group.getObjectId()).getLockType() == LockInfo.LOCK_TYPE_TIME_STAMP_OPTIMISTIC)
                    lock = rs.getTimestamp(start);
                else
                    lock = new Long(rs.getLong(start));
                model.setLockValue(lock);
            }
            // Builds the key from the row and looks up the held model under the entity's home,
            // cache behavior and expiry setting.
            Object     pk         = KeyUpdateDriver.createKeyFromModel(model, group.getObjectId(), propertyData);
            Object     home       = behaviorMetaData.getHomeRepresentation(group.getObjectId());
            Model      existingModel    = (Model)transactionData.getModel(transaction,
                                                                    home,
                                                                    pk,
                                                                    defaultStorageBehavior,
                                                                    behaviorMetaData.getCacheBehavior(group.getObjectId()), 
                                                                    propertyData.dataExpires(group.getObjectId()));
            // An unseen key registers the row's model. A known key discards it in favor of the
            // held instance, so duplicate rows for one key collapse to a single model.
            if(existingModel == null) {
                model.setPrimaryKey(pk);
                transactionData.setModel(transaction,
                                            home,
                                            pk,
                                            model,
                                            defaultStorageBehavior,
                                            behaviorMetaData.getCacheBehavior(group.getObjectId()));
            } else
                model = existingModel;
            // foundChildren is optional here. When it is null, models are only turned into
            // results.
            if(foundChildren != null)
                foundChildren.add(model);
            // The relationship columns of this row are read before the cursor moves, since they
            // lie in the same row.
            loadRelationshipsFromEntity(transaction, transactionData,
                                        rs, start,
                                        sqlMetaData,
                                        propertyTypes,
                                        relationshipMetaData,
                                        behaviorMetaData,
                                        propertyData,
                                        model,
                                        group,
                                        defaultStorageBehavior);
            // Adds exactly one entry per row read. A key seen twice adds two entries that refer to
            // the same held model.
            switch(returnType) {
                case LOCAL:
                    collection.add(relationshipMetaData.getLocalUserObjectFromEntity(group.getObjectId(), 
                                                                                     model,
                                                                                     userObjectType));
                    break;
                case REMOTE:
                    collection.add(relationshipMetaData.getRemoteUserObjectFromEntity(group.getObjectId(), 
                                                                                      model));
                    break;
                case KEY:
                    collection.add(pk);
                    break;
                default:
                    throw new IllegalArgumentException();
            }
        }
    }
    /**
     * fills in single-valued relationships present in a given result set
     */
    private static void loadRelationshipsFromEntity(Transaction                 transaction,
                                                    TransactionData             transactionData,
                                                    ResultSet                   rs,
                                                    int                         start,
                                                    SqlMetadata                 sqlMetaData,
                                                    PropertyTypes               propertyTypes,
                                                    RelationshipMetaData        relationshipMetaData,
                                                    BehaviorMetaData            behaviorMetaData,
                                                    PropertyData                propertyData,
                                                    Model                       parent,
                                                    Properties                  group,
                                                    PersistentStorageBehavior   defaultStorageBehavior)
      throws SQLException {
        // The relationship map is fetched once and shared by every role handled below.
        Object       relationshipMap   = relationshipMetaData.getRelationshipMap();
        // Roles are read in the group's iteration order, each from the next block of columns. That
        // order must match the column order of the select that produced the row.
        java.util.Iterator iterRoles         = group.iterateRoles();
        while(iterRoles.hasNext()) {
            Integer      role               = (Integer)iterRoles.next();
            // The target entity of each role comes from the SQL metadata, and the group supplies
            // the properties to read for that role and entity.
            Integer      childEntity        = sqlMetaData.getTargetEntity(role);
            Properties   childProperties    = group.getRoleProperties(role, childEntity);
            // The child model is used only to collect column values and build a key. It is never
            // registered in TransactionData.
            Model        childModel         = new DataModel(childEntity, false);
            JdbcModelInterface jdbcMITarget   = new ModelAdapter(childModel);
            // start advances past each role's columns, so the next role reads from where this one
            // stopped.
            start = ResultsReader.readResults(rs, jdbcMITarget, childProperties, sqlMetaData, propertyTypes, start);
            // When no key can be built (key is null), no lookup is done. The relationship below is
            // then marked loaded with nothing added.
            Object key = KeyUpdateDriver.createKeyFromModel(childModel, childEntity, propertyData);
            Model  existingModel = null;
            if(key != null) {
                Object home = behaviorMetaData.getHomeRepresentation(childEntity);
                existingModel = (Model)transactionData.getModel(transaction,
                                                                home, 
                                                                key,
                                                                defaultStorageBehavior, 
                                                                behaviorMetaData.getCacheBehavior(childEntity),
                                                                propertyData.dataExpires(childEntity));
                // A non-null key whose model is not already held makes this role be skipped. Its
                // relationship is neither filled nor marked loaded.
                if(existingModel == null)
                    continue;
            }
            // getRelationship creates and starts the relationship object on the parent if it has
            // none, even when the checks below then leave it unchanged.
            PersistenceCallback relationship = (PersistenceCallback)
                                               getRelationship(role,
                                                               parent,
                                                               relationshipMap,
                                                               relationshipMetaData);
            // Only cardinality-one relationships that are not yet loaded are filled. Collection
            // relationships and ones already loaded keep their current state.
            if(relationship.isCardinalityOne() && !relationship.isLoaded()) {
                if(existingModel != null)
                    relationship.addFromPersistence(existingModel, relationshipMap);
                relationship.setLoaded();
                // Marks the relationship loaded before storing it on the parent with startValue,
                // so later reads of this role do not go back to the database through it.
                parent.startValue(role, relationship);
            }
        }
    }
    /**
     * Reads parent keys and child rows from the result set and adds each
     * child to the relationship of its parent, if the parent is already
     * known in this transaction.  Returns the child models that were added.
     */
    public static List preloadRelationship(Transaction                  transaction,
                                           TransactionData              transactionData,
                                           ResultSet                    rs,
                                           SqlMetadata                  sqlMetaData,
                                           PropertyTypes                propertyTypes,
                                           RelationshipMetaData         relationshipMetaData,
                                           BehaviorMetaData             behaviorMetaData,
                                           PropertyData                 propertyData,
                                           Integer                      idParent,
                                           Properties                   groupChild,
                                           Integer                      role,
                                           PersistentStorageBehavior    defaultStorageBehavior)
      throws SQLException {
        // The transaction instance is resolved once and passed to every getModel and setModel call
        // in the loop, using the overloads that accept it.
        Object              transactionInstance = transactionData.getTransactionInstance(transaction,
                                                                                         defaultStorageBehavior);
        // This is the result list, in row order, with one entry per distinct parent-child pair. A
        // child shared by two parents appears twice.
        LinkedList          loadedChildModels = new LinkedList();
        // Duplicate detection depends on ParentChildPair's equals and hashCode, because HashSet
        // uses them.
        HashSet             setFoundPairs     = new HashSet();
        Object              relationshipMap   = relationshipMetaData.getRelationshipMap();
        DefaultProperties   keysParent        = new DefaultProperties(idParent);
        DefaultProperties   keysChild         = new DefaultProperties(groupChild.getObjectId());
        // The parent's key set comes from the parent entity's primary keys, and the child's key
        // set from the child group's entity.
        keysParent.setPropertyIds(sqlMetaData.getPrimaryKeys(idParent));
        keysChild.setPropertyIds(sqlMetaData.getPrimaryKeys(groupChild.getObjectId()));
        while(rs.next()) {
            Model modelParent = new DataModel(idParent, false);
            Model modelChild  = new DataModel(groupChild.getObjectId(), false);
            JdbcModelInterface jdbcMIParent = new ModelAdapter(modelParent);
            JdbcModelInterface jdbcMIChild  = new ModelAdapter(modelChild);
            // Per row, columns are read as parent keys, child keys and child properties. Then come
            // the child's lock column and the child's relationship columns.
            int start = ResultsReader.readResults(rs, jdbcMIParent, keysParent, sqlMetaData, propertyTypes);
            start = ResultsReader.readResults(rs, jdbcMIChild, keysChild, sqlMetaData, propertyTypes, start);
            start = ResultsReader.readResults(rs, jdbcMIChild, groupChild, sqlMetaData, propertyTypes, start);
            // The child's lock value is read from column start only if its properties did not
            // supply one and the child entity has a lock field.
            if(modelChild.getLockValue() == null && 
               sqlMetaData.getLockInfo(groupChild.getObjectId()).getLockField() != null) {
                Object lock;
                if(sqlMetaData.getLockInfo(groupChild.getObjectId()).getLockType() == LockInfo.LOCK_TYPE_TIME_STAMP_OPTIMISTIC)
                    lock = rs.getTimestamp(start);
                else
                    lock = new Long(rs.getLong(start));
                modelChild.setLockValue(lock);
            }
            // Both keys are built from the row's values. The parent key only locates the parent,
            // and no parent model is ever created from the row.
            Object keyParent = KeyUpdateDriver.createKeyFromModel(modelParent, idParent, propertyData);
            Object keyChild  = KeyUpdateDriver.createKeyFromModel(modelChild, groupChild.getObjectId(), propertyData);
            Object homeChild  = behaviorMetaData.getHomeRepresentation(groupChild.getObjectId());
            Object homeParent = behaviorMetaData.getHomeRepresentation(idParent);
            // Skip rows whose parent is not already known
            Model existingParentModel = (Model)transactionData.getModel(transaction,
                                                                        homeParent,
                                                                        keyParent,
                                                                        defaultStorageBehavior,
                                                                        behaviorMetaData.getCacheBehavior(idParent),
                                                                        transactionInstance, 
                                                                        propertyData.dataExpires(idParent));
            // A row whose parent is not already held in this transaction is skipped completely:
            // the child is neither registered nor returned.
            if(existingParentModel == null)
                continue;
            //See if we've already gotten the child
            Model existingChildModel = (Model)transactionData.getModel(transaction,
                                                                       homeChild,
                                                                       keyChild,
                                                                       defaultStorageBehavior,
                                                                       behaviorMetaData.getCacheBehavior(groupChild.getObjectId()),
                                                                       transactionInstance,
                                                                       propertyData.dataExpires(groupChild.getObjectId()));
            // A child not yet held gets its key and is registered with the shared transaction
            // instance. Otherwise the held child replaces the row's model.
            if(existingChildModel == null) {
                modelChild.setPrimaryKey(keyChild);
                transactionData.setModel(transaction,
                                            homeChild,
                                            keyChild,
                                            modelChild,
                                            defaultStorageBehavior,
                                            behaviorMetaData.getCacheBehavior(groupChild.getObjectId()),
                                            transactionInstance);
            } else
                modelChild = existingChildModel;
            // Have we already found these pairs?
            ParentChildPair pcp = new ParentChildPair(existingParentModel, modelChild);
            // A parent-child pair already handled, as when a join returns duplicate rows, is
            // skipped before it touches the relationship or the result list.
            if(setFoundPairs.contains(pcp))
                continue;
            setFoundPairs.add(pcp);
            loadedChildModels.add(modelChild);
            PersistenceCallback relationship =
                (PersistenceCallback)getRelationship(role,
                                                     existingParentModel,
                                                     relationshipMap,
                                                     relationshipMetaData);
            // The child is added only while the parent's relationship is not loaded. isLoaded is
            // not set here, so further rows for the same parent keep adding their children.
            if(!relationship.isLoaded()) {
                relationship.addFromPersistence(modelChild, relationshipMap);
                // startValue stores the relationship on the parent again after each addition.
                existingParentModel.startValue(role, relationship);
            }
            // Reads the child's own single-valued relationships from the columns that follow the
            // child's properties in this row.
            loadRelationshipsFromEntity(transaction,
                                        transactionData,
                                        rs,
                                        start,
                                        sqlMetaData,
                                        propertyTypes,
                                        relationshipMetaData,
                                        behaviorMetaData,
                                        propertyData,
                                        modelChild,
                                        groupChild,
                                        defaultStorageBehavior);
        }
        // Rows skipped for an unknown parent or a duplicate pair contribute nothing to this list.
        return loadedChildModels;
    }

    /**
     * getRelationship gets the relationship value for a particular role,
     * creating it if the model has none yet.
     * @param role the relationship role
     */
    public static Object getRelationship(Integer               role,
                                         Model                 model,
                                         RelationshipMetaData  relationshipMetaData) {
        // The relationship object is created lazily. The first call stores it with startValue, so
        // later calls for the same role return that same object.
        Object relationship = model.getRelationshipValue(role);
        if(relationship == null) {
            relationship =
                RelationshipFactory.getRelationship(relationshipMetaData,
                                                    role,
                                                    (Participant) model);
            model.startValue(role, relationship);
        }
        return relationship;
    }
    /**
     * getRelationship gets the relationship value for a particular role,
     * creating it if the model has none yet.
     * @param role the relationship role
     */
    public static Object getRelationship(Integer               role,
                                         Model                 model,
                                         Object                relationshipMap,
                                         RelationshipMetaData  relationshipMetaData) {
        // Same as the overload above, except the caller's relationship map is passed to the
        // factory. This lets callers that already fetched the map reuse it.
        Object relationship = model.getRelationshipValue(role);
        if(relationship == null) {
            relationship =
            RelationshipFactory.getRelationship(relationshipMetaData,
                                                relationshipMap,
                                                role,
                                                (Participant)model);
            model.startValue(role, relationship);
        }
        return relationship;
    }

    /**
     * initializeAllRelationships instantiates the relationship object for
     * the given role on every model and sets it to loaded.
     * @param role the relationship role
     */
    public static void initializeAllRelationships(Integer               role,
                                                  Collection            models,
                                                  RelationshipMetaData  relationshipMetaData) {
        // The map is fetched once and shared by every model. Each element must be a Model that is
        // also a Participant, or the casts fail.
        Object       relationshipMap   = relationshipMetaData.getRelationshipMap();
        java.util.Iterator iterModels        = models.iterator();
        while(iterModels.hasNext()) {
            Model model = (Model)iterModels.next();
            // A relationship that already exists is reused, so any children it holds are kept, and
            // it is marked loaded like a new one. An empty collection does nothing.
            PersistenceCallback relationship = (PersistenceCallback)model.getRelationshipValue(role);
            if(relationship == null) {
                relationship =
                    RelationshipFactory.getRelationship(relationshipMetaData,
                                                        relationshipMap,
                                                        role,
                                                        (Participant)model);
                model.startValue(role, relationship);
            }
            relationship.setLoaded();
        }
    }

    /**
     * Gets the persistent storage behavior
     */
    public static PersistentStorageBehavior
                      getPersistentStorageBehavior(BehaviorMetaData behaviorMetaData,
                                                   SqlMetadata      sqlMetaData,
                                                   PropertyTypes    propertyTypes) {
        // Builds a new DefaultStorageBehavior on each call. Nothing is cached between calls.
        return new DefaultStorageBehavior(behaviorMetaData, sqlMetaData, propertyTypes);
    }

    /**
     * Loads relationship data from an input parent.  It is
     * the responsibility of the calling method to check isLoaded()
     * on the parent, if the caller cares.
     */
    public static void loadRelationship(Transaction                transaction,
                                        Integer                    role,
                                        Object                     parent,
                                        PersistenceCallback        callback,
                                        Object                     relationshipMap,
                                        BehaviorMetaData           behaviorMetaData,
                                        SqlMetadata                sqlMetaData,
                                        PropertyTypes              propertyTypes,
                                        PropertyData               propertyData,
                                        TransactionData            transactionData,
                                        PersistentStorageBehavior  defaultStorageBehavior) {
        // These start out null so that the finally block closes only what was actually opened.
        Connection            con = null;
        PreparedStatement     preparedStatement = null;
        ResultSet             rs = null;
        try {
            con = behaviorMetaData.getTransactionalConnection();
            Integer targetEntity = sqlMetaData.getTargetEntity(role);
            // The selected properties are the target entity's primary keys, merged by
            // addKeysToRelationship with the role's default property set.
            DefaultProperties keys = new DefaultProperties(role);
            keys.setPropertyIds(sqlMetaData.getPrimaryKeys(targetEntity));
            Properties nonKeyProperties = behaviorMetaData.getDefaultSet(role);
            Properties properties = nonKeyProperties.addKeysToRelationship(keys);
            // Passes false as the third argument to getSelect, whereas getDefaultData and getData
            // pass true.
            SqlPropertiesPair sql = SqlFactory.getSelect(properties, sqlMetaData, false, behaviorMetaData.useReadLockPhrase());
            behaviorMetaData.logSqlStatement(sql.getSql());
            preparedStatement = con.prepareStatement(sql.getSql());
            // Statement parameters are bound from the parent model's values, starting at index 1.
            // The parent must therefore be a Model.
            JdbcModelInterface jdbcMI = new ModelAdapter((Model)parent);
            JdbcParameters.setParams(preparedStatement,
                                     jdbcMI,
                                     sql.getPropertiesUpdate(),
                                     propertyTypes,
                                     1,
                                     behaviorMetaData);
            rs = preparedStatement.executeQuery();
            // Each row returned is one related entity. An empty result adds nothing and leaves the
            // callback as it was.
            while(rs.next()) {
                Model model = new DataModel(targetEntity, false);
                JdbcModelInterface jdbcMITarget = new ModelAdapter(model);
                // The whole property set, keys included, is read in one call. The returned index
                // is the lock column's position.
                int start = ResultsReader.readResults(rs, jdbcMITarget, properties, sqlMetaData, propertyTypes);
                // The lock value is taken from column start only when the row's properties gave
                // none and the target entity has a lock field.
                if(model.getLockValue() == null && sqlMetaData.getLockInfo(targetEntity).getLockField() != null) {
                    Object lock;
                    if(sqlMetaData.getLockInfo(targetEntity).getLockType() == LockInfo.LOCK_TYPE_TIME_STAMP_OPTIMISTIC)
                        lock = rs.getTimestamp(start);
                    else
                        lock = new Long(rs.getLong(start));
                    model.setLockValue(lock);
                }

                Object key = KeyUpdateDriver.createKeyFromModel(model, targetEntity, propertyData);
                Object home = behaviorMetaData.getHomeRepresentation(targetEntity);
                Model existingModel = (Model)transactionData.getModel(transaction,
                                                                      home, 
                                                                      key,
                                                                      defaultStorageBehavior,
                                                                      behaviorMetaData.getCacheBehavior(targetEntity),
                                                                      propertyData.dataExpires(targetEntity));
                // A model already held for this key is added instead of the row's model, and the
                // row's values are discarded.
                if(existingModel != null) {
                    callback.addFromPersistence(existingModel, relationshipMap);
                    continue;
                }
                // A new target model gets its key and is registered before being added, so other
                // lookups in the transaction find the same instance.
                model.setPrimaryKey(key);
                transactionData.setModel(transaction,
                                            home,
                                            key,
                                            model,
                                            defaultStorageBehavior,
                                            behaviorMetaData.getCacheBehavior(targetEntity));
                callback.addFromPersistence(model, relationshipMap);
            }
        } catch(EJBException ejbe) {
            // EJBException is rethrown unchanged so that the generic handler below does not wrap
            // it a second time.
            throw ejbe;
        } catch(Exception e) {
            // Any other failure, SQLException included, is logged and wrapped in EJBException.
            behaviorMetaData.logError("There was an error loading a relationship", e);
            throw new EJBException(e);
        }
        finally {
            // Resources are closed in reverse order of opening, each in its own try, so one
            // failing close does not skip the others. Errors from close are ignored.
            try {
                if(rs != null)
                    rs.close();
            } catch (Exception e) {}
            try {
                if(preparedStatement != null)
                    preparedStatement.close();
            } catch (Exception e) {}
            try {
                if(con != null)
                    con.close();
            } catch (Exception e) {}
        }
    }

    /**
     * getBasicModel returns the cached model, or a new model
     * with its keys set.  Note that the properties
     * are never accessed from the database with this
     * method
     */
    public static Model getBasicModel(Transaction               transaction,
                                      Integer                   entity,
                                      Object                    primaryKey,
                                      BehaviorMetaData          behaviorMetaData,
                                      SqlMetadata               sqlMetaData,
                                      PropertyTypes             propertyTypes,
                                      PropertyData              propertyData,
                                      TransactionData           transactionData,
                                      PersistentStorageBehavior defaultStorageBehavior) {
        // No SQL is run: the model is either taken from TransactionData or built from the key
        // alone.
        Object home = behaviorMetaData.getHomeRepresentation(entity);
        Model model = (Model)transactionData.getModel(transaction,
                                                      home,
                                                      primaryKey,
                                                      defaultStorageBehavior,
                                                      behaviorMetaData.getCacheBehavior(entity),
                                                      propertyData.dataExpires(entity));
        // A held model is returned as it is, even if it is marked deleted.
        if(model != null)
            return model;
        // The new model is registered before its key values are filled in, and it carries only key
        // values, with no other properties loaded.
        model = new DataModel(entity, false);
        transactionData.setModel(transaction,
                                    home,
                                    primaryKey,
                                    model,
                                    defaultStorageBehavior,
                                    behaviorMetaData.getCacheBehavior(entity));
        // Copies the primary key's values into the model's key properties.
        KeyUpdateDriver.updateModelFromKeys(model, entity, primaryKey, propertyData);
        return model;
    }
    /**
     * getDefaultData loads the given properties of an entity, unless
     * the model is already cached.
     * @return Model
     */
    public static Model getDefaultData(Transaction               transaction,
                                       Integer                   entity,
                                       Object                    primaryKey,
                                       Properties                properties,
                                       BehaviorMetaData          behaviorMetaData,
                                       SqlMetadata               sqlMetaData,
                                       PropertyTypes             propertyTypes,
                                       PropertyData              propertyData,
                                       TransactionData           transactionData,
                                       PersistentStorageBehavior defaultStorageBehavior)
      throws ObjectNotFoundException {
        Connection con = null;
        PreparedStatement preparedStatement = null;
        ResultSet rs = null;
        try {
            // The cache is checked first, so a held model avoids any database access.
            Object home = behaviorMetaData.getHomeRepresentation(entity);
            Model model = (Model)transactionData.getModel(transaction,
                                                          home, 
                                                          primaryKey,
                                                          defaultStorageBehavior,
                                                          behaviorMetaData.getCacheBehavior(entity),
                                                          propertyData.dataExpires(entity));
            if(model != null) {
                // A held model marked deleted is reported as not found rather than returned.
                if(model.isDeleted())
                    throw new ObjectNotFoundException();
                return model;
            }
            // The key values are set before binding, so the select's parameters are taken from the
            // primary key.
            model = new DataModel(entity, false);
            KeyUpdateDriver.updateModelFromKeys(model, entity, primaryKey, propertyData);
            // getSelect is called with true here and in getData, whereas loadRelationship passes
            // false.
            SqlPropertiesPair sql = SqlFactory.getSelect(properties, sqlMetaData, true, behaviorMetaData.useReadLockPhrase());
            behaviorMetaData.logSqlStatement(sql.getSql()); 
            con = behaviorMetaData.getTransactionalConnection();
            preparedStatement = con.prepareStatement(sql.getSql());

            JdbcModelInterface jdbcMI = new ModelAdapter(model);
            JdbcParameters.setParams(preparedStatement,
                                     jdbcMI,
                                     sql.getPropertiesUpdate(),
                                     propertyTypes,
                                     1,
                                     behaviorMetaData);
            rs = preparedStatement.executeQuery();
            // A missing row raises ObjectNotFoundException. The model is not registered, because
            // setModel runs only after a row is found.
            if(!rs.next())
                throw new ObjectNotFoundException();
            // The model is registered before its columns are read, under the caller's primary key.
            transactionData.setModel(transaction,
                                        home,
                                        primaryKey,
                                        model,
                                        defaultStorageBehavior,
                                        behaviorMetaData.getCacheBehavior(entity));
            // Reads through the same adapter that bound the parameters, so the values land in the
            // model being returned.
            int start = ResultsReader.readResults(rs, jdbcMI, properties, sqlMetaData, propertyTypes);
            // The lock column at index start is read only when the properties left no lock value
            // and the entity has a lock field.
            if(model.getLockValue() == null &&
               sqlMetaData.getLockInfo(properties.getObjectId()).getLockField() != null) {
                Object lock;
                if(sqlMetaData.getLockInfo(properties.getObjectId()).getLockType() == LockInfo.LOCK_TYPE_TIME_STAMP_OPTIMISTIC)
                    lock = rs.getTimestamp(start);
                else
                    lock = new Long(rs.getLong(start));
                model.setLockValue(lock);
            }
            return model;

        } catch(ObjectNotFoundException onfe) {
            // ObjectNotFoundException is a checked exception. Rethrowing it here keeps the generic
            // handler from wrapping it in EJBException.
            throw onfe;
        } catch(EJBException ejbe) {
            throw ejbe;
        } catch(Exception e) {
            // Other failures are logged and wrapped. The connection, statement and result set are
            // still closed in finally.
            behaviorMetaData.logError("There was an error loading an entity", e);
            throw new EJBException(e);
        }
        finally {
            try {
                if(rs != null)
                    rs.close();
            } catch (Exception e) {}
            try {
                if(preparedStatement != null)
                    preparedStatement.close();
            } catch (Exception e) {}
            try {
                if(con != null)
                    con.close();
            } catch (Exception e) {}
        }
    }

    /**
     * getData gets the data for a single property
     * @return java.lang.Object
     * @param property Integer
     * @param model Model
     */
    public static Object getData(Integer           property,
                                 Model             model,
                                 BehaviorMetaData  behaviorMetaData,
                                 SqlMetadata       sqlMetaData,
                                 PropertyTypes     propertyTypes) {
        // A deleted model refuses reads with NoSuchObjectLocalException before its load state is
        // checked.
        if(model.isDeleted())
            throw new NoSuchObjectLocalException();

        // An already loaded property needs no query and falls through to the getValue below.
        if(model.isLoaded(property)) {
            // We are loaded on property, so return our object from the model
        } else if(model.isNew()) {
            // The property has not been set.  Since we're new
            // do nothing and return null
            return null;
        } else {
            // The property has not been loaded.  Since we're not
            // new, go get data.
            Connection            con = null;
            PreparedStatement     preparedStatement = null;
            ResultSet             rs = null;
            try {
                // Loads the whole correlated set of the requested property in one select, so the
                // related properties become loaded at the same time.
                Properties properties = behaviorMetaData.getCorrelatedSet(property);
                SqlPropertiesPair sql = SqlFactory.getSelect(properties, sqlMetaData, true, behaviorMetaData.useReadLockPhrase());
                con = behaviorMetaData.getTransactionalConnection();
                behaviorMetaData.logSqlStatement(sql.getSql());
                preparedStatement = con.prepareStatement(sql.getSql());
                // Parameters are bound from the model's own values, so its key properties must
                // already be set.
                JdbcModelInterface jdbcMI = new ModelAdapter(model);
                JdbcParameters.setParams(preparedStatement,
                                         jdbcMI,
                                         sql.getPropertiesUpdate(),
                                         propertyTypes,
                                         1,
                                         behaviorMetaData);
                rs = preparedStatement.executeQuery();
                // A non-new model whose row is missing raises EJBException without a message.
                if(!rs.next())
                    throw new EJBException();
                // The row's values are written into the model, and the lock value is read from
                // column start if the model has none yet.
                int start = ResultsReader.readResults(rs, jdbcMI, properties, sqlMetaData, propertyTypes);
                if(model.getLockValue() == null &&
                   sqlMetaData.getLockInfo(properties.getObjectId()).getLockField() != null) {
                    Object lock;
                    if(sqlMetaData.getLockInfo(properties.getObjectId()).getLockType() == LockInfo.LOCK_TYPE_TIME_STAMP_OPTIMISTIC)
                        lock = rs.getTimestamp(start);
                    else
                        lock = new Long(rs.getLong(start));
                    model.setLockValue(lock);
                }
            } catch(EJBException ejbe) {
                throw ejbe;
            } catch(Exception e) {
                // Unexpected errors are logged and wrapped, and the finally block below closes the
                // resources whether or not an error occurred.
                behaviorMetaData.logError("There was an error loading data for an entity", e);
                throw new EJBException(e);
            }
            finally {
                try {
                    if(rs != null)
                        rs.close();
                } catch (Exception e) {}
                try {
                    if(preparedStatement != null)
                        preparedStatement.close();
                } catch (Exception e) {}
                try {
                    if(con != null)
                        con.close();
                } catch (Exception e) {}
            }
        }
        // Returns the model's value after any load. This may still be null if the column held
        // null.
        return model.getValue(property);
    }
    /**
     * Writes only to the model in memory. Nothing reaches the database until storeData runs.
     */
    public static void setData(Integer   property, Model model, Object value) {
        // A deleted model refuses writes with NoSuchObjectLocalException.
        if(model.isDeleted())
            throw new NoSuchObjectLocalException();
        model.setValue(property, value);
    }
    /**
     * Passes true, where every method in this class that reads a model from the database passes
     * false.
     */
    public static Model createNewModel(Integer entity) {
        return new DataModel(entity, true);
    }

    /**
     * Registers a newly created model in the transaction data under its
     * primary key.  If a model with the same key was deleted in this
     * transaction, the transaction data is flushed first.
     */
    public static Object joinModelAndKey(Transaction                transaction,
                                         Model                      model,
                                         BehaviorMetaData           behaviorMetaData,
                                         SqlMetadata                sqlMetaData,
                                         PropertyTypes              propertyTypes,
                                         PropertyData               propertyData,
                                         TransactionData            transactionData,
                                         PersistentStorageBehavior  defaultStorageBehavior) {
        // The home and key are derived from the model itself, so its key properties must be set
        // before this is called.
        Integer entity = model.getEntity();
        Object  home   = behaviorMetaData.getHomeRepresentation(entity);
        Object  key = KeyUpdateDriver.createKeyFromModel(model, entity, propertyData);
        // A missing key is logged but not treated as fatal: the model is still registered, under a
        // null key.
        if(key == null)
            behaviorMetaData.logError("You did not set a key in ejbCreate", null);
        // If the same home and key were deleted earlier in this transaction, flush runs before the
        // new model is registered under that key.
        if(transactionData.hasModelBeenDeleted(transaction, 
                                               home, 
                                               key, 
                                               defaultStorageBehavior)) {
            transactionData.flush(transaction);
        }
        // Registers the model with its entity's cache behavior. The key is returned to the caller.
        transactionData.setModel(transaction, 
                                 home,
                                 key,
                                 model,
                                 defaultStorageBehavior,
                                 behaviorMetaData.getCacheBehavior(entity));
        return key;
    }
        

    /**
     * Stores the model right away when the entity's insert behavior is 1.
     */
    public static void afterCreate(Model           model,
                                   BehaviorMetaData behaviorMetaData,
                                   SqlMetadata      metaData,
                                   PropertyTypes    propertyTypes) {
        // Only entities whose insert behavior is INSERT_AFTER_CREATE are written here. Because the
        // model is new, storeData issues inserts.
        if(behaviorMetaData.getInsertBehavior(model.getEntity()) == BehaviorMetaData.INSERT_AFTER_CREATE)
            storeData(model, behaviorMetaData, metaData, propertyTypes);
    }
    /**
     * Flushes the current transaction when the entity's insert behavior is 2.
     */
    public static void afterPostCreate(Model           model,
                                       BehaviorMetaData behaviorMetaData,
                                       SqlMetadata      metaData,
                                       PropertyTypes    propertyTypes) {
        // Entities with INSERT_AFTER_POSTCREATE flush the transaction obtained from the behavior
        // metadata, using a new DefaultTransactionData.
        if(behaviorMetaData.getInsertBehavior(model.getEntity()) == BehaviorMetaData.INSERT_AFTER_POSTCREATE) {
            new DefaultTransactionData().flush(behaviorMetaData.getTransaction());
        }
    }


    /**
     * storeData for a model.  Determines
     * the properties based on the metaData given.
     */
    public static void storeData(Model model, 
                                 BehaviorMetaData behaviorMetaData, 
                                 SqlMetadata metaData,
                                 PropertyTypes       propertyTypes) {
        // The property set is chosen from the model and metadata by PropertyFactory, and storeData
        // then inserts or updates it.
        Properties properties = PropertyFactory.getProperties(model, metaData);
        storeData(model, properties, behaviorMetaData, metaData, propertyTypes);
    }
    private static void commonRelationshipFunctionality(Integer                   role,
                                                        Model                     source,
                                                        Model                     target,
                                                        SqlMetadata               metaData,
                                                        BehaviorMetaData          behaviorMetaData,
                                                        PropertyTypes             propertyTypes,
                                                        SqlPropertiesSourceTarget propST) {
        // Both are closed in finally. No result set is opened, because the statement is only
        // executed as an update.
        Connection            con = null;
        PreparedStatement     preparedStatement = null;
        try {
            con = behaviorMetaData.getTransactionalConnection();
            behaviorMetaData.logSqlStatement(propST.getSql());
            preparedStatement = con.prepareStatement(propST.getSql());
            Iterator iterProps;
            Model    currentModel = null;
            int      iter, paramIndex = 1;
            // Binds parameters in two passes, source first and then target. paramIndex carries
            // over, so the target's values follow the source's in the statement.
            for(iter = 0; iter < 2; ++iter) {
                // Each side's property list comes from the SqlPropertiesSourceTarget for the same
                // side.
                currentModel = iter == 0 ? source : target;
                iterProps = propST.getProperties(iter == 0 ? SqlPropertiesSourceTarget.SOURCE :
                                                             SqlPropertiesSourceTarget.TARGET);
                // The model must belong to the entity of this side
                if(!currentModel.getEntity().equals(iter == 0 ? propST.getSourceEntity() :
                                                                propST.getTargetEntity()))
                    throw new IllegalStateException();
                JdbcModelInterface jdbcMI = new ModelAdapter(currentModel);
                // setParams returns the next free parameter index, which the target pass starts
                // from.
                paramIndex = JdbcParameters.setParams(preparedStatement,
                                                      jdbcMI, 
                                                      iterProps, 
                                                      propertyTypes, 
                                                      paramIndex, 
                                                      behaviorMetaData);
            }
            // The update count is not checked, so zero or several affected rows pass without an
            // error.
            preparedStatement.executeUpdate();
        } catch(EJBException ejbe) {
            throw ejbe;
        } catch(Exception e) {
            behaviorMetaData.logError("There was an error updating a relationship", e);
            throw new EJBException(e);
        }
        finally {
            try {
                if(preparedStatement!=null)
                    preparedStatement.close();
            } catch (Exception e) {}
            try {
                if(con!=null)
                    con.close();
            } catch (Exception e) {}
        }
    }
    /**
     * addToRelationship
     */
    public static void addToRelationship(Integer       role,
                                         Model         source,
                                         Model         target,
                                         SqlMetadata    metaData,
                                         BehaviorMetaData behaviorMetaData,
                                         PropertyTypes       propertyTypes) {
        // Gets the insert statement for the role's relationship table and binds the source and
        // target values into it.
        SqlPropertiesSourceTarget propST = SqlFactory.getRelationshipInsert(role, metaData);
        commonRelationshipFunctionality(role,
                                        source,
                                        target,
                                        metaData,
                                        behaviorMetaData,
                                        propertyTypes,
                                        propST);
    }
    /**
     * removeFromRelationship
     */
    public static void removeFromRelationship(Integer       role,
                                              Model         source,
                                              Model         target,
                                              SqlMetadata    metaData,
                                              BehaviorMetaData behaviorMetaData,
                                              PropertyTypes       propertyTypes) {
        // Same binding as addToRelationship, but with the delete statement for the role.
        SqlPropertiesSourceTarget propST = SqlFactory.getRelationshipDelete(role, metaData);
        commonRelationshipFunctionality(role,
                                        source,
                                        target,
                                        metaData,
                                        behaviorMetaData,
                                        propertyTypes,
                                        propST);
    }
    /**
     * Deletes the entity's rows from the database.
     */
    public static void delete(Model                    model,
                              BehaviorMetaData         behaviorMetaData,
                              SqlMetadata              sqlMetaData,
                              PropertyTypes            propertyTypes) {
        // A model that was never stored has no row to delete, so nothing is run.
        if(model.isNew())
            return; // Immediate return in this case
        // A model already deleted by an earlier call returns without running SQL again.
        if(model.deletedPrior())
            return; // Already deleted
        Properties  nonNullLockFields = null;
        Properties  nullLockFields = null;
        // With field-based optimistic locking, the model's null and non-null properties are
        // collected for SqlFactory.getDelete to build the lock clause from.
        if(sqlMetaData.getLockInfo(model.getEntity()).getLockType() == LockInfo.LOCK_TYPE_FIELD_BASED_OPTIMISTIC) {
            nonNullLockFields = PropertyFactory.getAllNonNullProperties(model, sqlMetaData);
            nullLockFields    = PropertyFactory.getAllNullProperties(model, sqlMetaData);
        }
        int affected;
        Connection            con = null;
        PreparedStatement     preparedStatement = null;
        try {
            // The last argument is true when the model holds no lock value. The result is a list
            // of statements that are run in order.
            List list = SqlFactory.getDelete(model.getEntity(),
                                             nonNullLockFields,
                                             nullLockFields,
                                             sqlMetaData,
                                             model.getLockValue() == null);

            SqlPropertiesPair sql;
            int paramIndex;
            Iterator iterDeletes = list.iterator();
            // Each statement opens its own connection and statement after closing the previous
            // ones, and finally closes the last pair.
            while(iterDeletes.hasNext()) {
                sql = (SqlPropertiesPair)iterDeletes.next();
                // The previous statement's resources are closed here; finally closes the last.
                if(preparedStatement != null)
                    preparedStatement.close();
                if(con != null)
                    con.close();
                con = behaviorMetaData.getTransactionalConnection();
                behaviorMetaData.logSqlStatement(sql.getSql());
                preparedStatement = con.prepareStatement(sql.getSql());
                JdbcModelInterface jdbcMI = new ModelAdapter(model);
                // The key or where values come first, from index 1. The returned index is where
                // the lock parameters continue.
                paramIndex = JdbcParameters.setParams(preparedStatement,
                                         jdbcMI,
                                         sql.getPropertiesUpdate(),
                                         propertyTypes,
                                         1,
                                         behaviorMetaData);
                // Field-based locking binds the original property values. Otherwise the current
                // lock value is bound, but only if the entity has a lock field and this statement
                // has a lock condition.
                if(sqlMetaData.getLockInfo(model.getEntity()).getLockType() == LockInfo.LOCK_TYPE_FIELD_BASED_OPTIMISTIC) {
                    paramIndex = JdbcParameters.setParamsFromOriginalValues(preparedStatement,
                                                              jdbcMI,
                                                              sql.getPropertiesLockClause(),
                                                              propertyTypes,
                                                              paramIndex,
                                                              behaviorMetaData);
                } else if(sqlMetaData.getLockInfo(model.getEntity()).getLockField() != null && sql.getLockWhere()) {
                    paramIndex = JdbcParameters.setParams(preparedStatement,
                                                          model.getLockValue(),
                                                          paramIndex);
                }
                affected = preparedStatement.executeUpdate();
                // Each statement must delete exactly one row. A model loaded since the last commit
                // reports an optimistic rollback; any other model reports that the target was not
                // found.
                if(affected != 1) {
                    if(model.isLoadSinceCommit())
                        throw new EJBException("Optimistic rollback");
                    else
                        throw new NoSuchObjectLocalException("Target of remove not found");
                }
            }
            // Set only after every statement succeeded, so a later call returns early.
            model.setDeletedPrior();
        } catch(EJBException ejbe) {throw ejbe;
        } catch(Exception e) {
            // Failures other than EJBException are logged and wrapped. setDeletedPrior is then
            // skipped, so the model is not marked as deleted.
            behaviorMetaData.logError("There was an error deleting an entity", e);
            throw new EJBException(e);
        }
        finally {
            try {
                if(preparedStatement != null)
                    preparedStatement.close();
            } catch (Exception e) {}
            try {
                if(con != null)
                    con.close();
            } catch (Exception e) {}
        }
    }
    /**
     * clearFailedCreate clears the modification state of a model whose
     * create failed and removes it from the transaction data
     */                                  
    public static void clearFailedCreate(Transaction transaction,
                                         Model                      model,
                                         BehaviorMetaData           behaviorMetaData,
                                         TransactionData            transactionData,
                                         PersistentStorageBehavior  defaultStorageBehavior) {
        // Remove modification state
        model.clearModified();
        // Remove from cache
        Object home = behaviorMetaData.getHomeRepresentation(model.getEntity());
        // Passes true as the last argument, where onRemove passes false. The key comes from the
        // model's stored primary key.
        transactionData.removeModel(transaction,
                                       home,
                                       model.getPrimaryKey(),
                                       defaultStorageBehavior,
                                       behaviorMetaData.getCacheBehavior(model.getEntity()),
                                       true);
    }
    /**
     * Marks the model deleted and removes it from the transaction data
     */                                  
    public static void onRemove(Transaction transaction,
                                Model                      model,
                                BehaviorMetaData           behaviorMetaData,
                                TransactionData            transactionData,
                                PersistentStorageBehavior  defaultStorageBehavior)
        throws RemoveException {
        // Set in-memory state
        model.setDeleted(true);
        // Remove from cache
        Object home = behaviorMetaData.getHomeRepresentation(model.getEntity());
        // The model is marked deleted before it is removed from the transaction data, so getData,
        // setData and getDefaultData reject it afterward.
        transactionData.removeModel(transaction,
                                       home,
                                       model.getPrimaryKey(),
                                       defaultStorageBehavior,
                                       behaviorMetaData.getCacheBehavior(model.getEntity()),
                                       false);
    }
    /**
     * storeData inserts the given properties if the model is new,
     * otherwise updates them.
     */
    static void storeData(Model model,
                          Properties properties,
                          BehaviorMetaData behaviorMetaData,
                          SqlMetadata metaData,
                          PropertyTypes       propertyTypes) {
        int                   affected;
        // isNew is captured once and picks both the statement kind and whether optimistic lock
        // properties are needed.
        boolean               isNew = model.isNew();
        Properties            nonNullLockFields = null;
        Properties            nullLockFields = null;
        // Null and non-null property sets are collected only for updates with field-based
        // optimistic locking, for SqlFactory to build the lock clause.
        if(!isNew && (metaData.getLockInfo(properties.getObjectId()).getLockType() == LockInfo.LOCK_TYPE_FIELD_BASED_OPTIMISTIC)) {
            nonNullLockFields = PropertyFactory.getAllNonNullProperties(model, metaData);
            nullLockFields = PropertyFactory.getAllNullProperties(model, metaData);
        }
        Connection            con = null;
        PreparedStatement     preparedStatement = null;
        try {
            List list;
            // New models get insert statements. Existing ones get update statements, with true as
            // the last argument when no lock value is held.
            if(isNew)
                list = SqlFactory.getInsert(properties,
                                            metaData);
            else
                list = SqlFactory.getUpdate(properties,
                                            nonNullLockFields,
                                            nullLockFields,
                                            metaData, 
                                            model.getLockValue() == null);
            SqlPropertiesPair sql;
            Iterator          iterUpdates = list.iterator();
            int               paramIndex;
            // One connection serves all statements in the list, and only the prepared statement is
            // replaced between iterations.
            con = behaviorMetaData.getTransactionalConnection();
            while(iterUpdates.hasNext()) {
                sql = (SqlPropertiesPair)iterUpdates.next();
                behaviorMetaData.logSqlStatement(sql.getSql());
                if(preparedStatement != null)
                    preparedStatement.close();
                preparedStatement = con.prepareStatement(sql.getSql());
                // This adapter is given the statement's column sources and metadata, unlike the
                // plain adapters used for reads.
                JdbcModelInterface jdbcMI = new ModelAdapter(model, sql.getColumnSources(), metaData);
                // Parameter order must match the statement's placeholders: set values,
                // relationship columns, new lock value, where values, then the lock condition.
                paramIndex = JdbcParameters.setParams(preparedStatement, 
                                                      jdbcMI, 
                                                      sql.getPropertiesUpdate(), 
                                                      propertyTypes, 
                                                      1, 
                                                      behaviorMetaData);
                // Relationship-derived column values are bound next, continuing from the returned
                // index.
                paramIndex = JdbcParameters.setParamsFromRelationship(preparedStatement,
                                                         jdbcMI, 
                                                         propertyTypes, 
                                                         paramIndex,
                                                         behaviorMetaData);
                Object newLockValue = null;
                // When the entity has a lock field and the statement updates it, the next lock
                // value is computed from the current one and bound. Otherwise newLockValue stays
                // null.
                if(metaData.getLockInfo(properties.getObjectId()).getLockField() != null && sql.getLockUpdate()) {
                    newLockValue = LockValues.incrementLockValue(model.getLockValue(),
                                                      metaData.getLockInfo(properties.getObjectId()).getLockType());
                    paramIndex = JdbcParameters.setParams(preparedStatement,
                                                          newLockValue,
                                                          paramIndex);
                }
                // The where-clause values, such as key properties, come after the lock value.
                paramIndex = JdbcParameters.setParams(preparedStatement, 
                                                      jdbcMI, 
                                                      sql.getPropertiesWhereClause(), 
                                                      propertyTypes, 
                                                      paramIndex, 
                                                      behaviorMetaData);
                // Existing models with field-based locking bind their original values. Otherwise
                // the current lock value is bound when the statement has a lock condition.
                if(!isNew && (metaData.getLockInfo(properties.getObjectId()).getLockType() == LockInfo.LOCK_TYPE_FIELD_BASED_OPTIMISTIC)) {
                    paramIndex = JdbcParameters.setParamsFromOriginalValues(preparedStatement,
                                                              jdbcMI,
                                                              sql.getPropertiesLockClause(),
                                                              propertyTypes,
                                                              paramIndex,
                                                              behaviorMetaData);
                } else if(metaData.getLockInfo(properties.getObjectId()).getLockField() != null && sql.getLockWhere()) {
                    paramIndex = JdbcParameters.setParams(preparedStatement,
                                                          model.getLockValue(),
                                                          paramIndex);
                }

                affected = preparedStatement.executeUpdate();
                // Each statement must affect exactly one row, or an optimistic rollback is
                // reported. After success the model's lock value becomes newLockValue, which is
                // null when this statement did not update the lock column.
                if(affected != 1)
                    throw new EJBException("Optimistic rollback");
                else
                    model.setLockValue(newLockValue);
            }
            // Runs only after every statement succeeded: the model loses its modified marks and is
            // no longer new, so the next storeData issues updates.
            model.clearModified();
            model.setNew(false);
        } catch(EJBException ejbe) {
            throw ejbe;
        } catch(Exception e) {
            behaviorMetaData.logError("There was an error updating an entity", e);
            throw new EJBException(e);
        }
        finally {
            try {
                if(preparedStatement != null)
                    preparedStatement.close();
            } catch (Exception e) {}
            try {
                if(con != null)
                    con.close();
            } catch (Exception e) {}
        }
    }
}
