/*
 * Holds one transaction's working state, split by jar id. Each PersistentStorageBehavior's jar id
 * selects a PerJarBehavior bucket, created on first use, that holds stored models, removed
 * home/key pairs, the model list and relationship roles. Every per-jar accessor goes through
 * getPerJarBehavior, so even a read creates an empty bucket for an unseen jar id. Cached and
 * read-only objects are kept in lists beside the buckets.
 */
package com.belnetia.pm.transaction_data;

import com.belnetia.pm.model.Model;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.transaction.Transaction;

/**
 * Contains all the data and all the business logic for what one would need
 * access to when in the context of a Transaction.
 */
class PerTransactionInstance
{
    /**
     * Keyed by the Integer jar id; the list below holds the same buckets in the order they were
     * first requested.
     */
    private HashMap perJarBehaviors = new HashMap();
    private LinkedList perJarBehaviorList = new LinkedList();
    private LinkedList cacheInTransaction = new LinkedList();
    private InterfaceAliaserImpl interfaceAliaser = null;
    private LinkedList readOnlyModels = new LinkedList();
    Transaction transaction;
    /**
     * Read once in the constructor, so every model set during this transaction carries the same
     * data time.
     */
    private long currentTimeMillis;

    PerTransactionInstance(Transaction transaction)
    {
        this.transaction = transaction;
        currentTimeMillis = System.currentTimeMillis();
    }

    /**
     * Returns the live list, so callers see and change the same CachedObject entries that
     * addReadOnlyModel appends.
     */
    public LinkedList getReadOnlyModels()
    {
        return readOnlyModels;
    }

    public void addReadOnlyModel(CachedObject co)
    {
        readOnlyModels.add(co);
    }

    private PerJarBehavior getPerJarBehavior(Integer jarId)
    {
        PerJarBehavior perJar = (PerJarBehavior) perJarBehaviors.get(jarId);
        if (perJar == null)
        {
            perJar = new PerJarBehavior();
            // Added to the list only when a new bucket is created, so each jar id appears once in
            // getPersistentStorageBehaviors.
            perJarBehaviorList.add(perJar);
            perJarBehaviors.put(jarId, perJar);
        }
        return perJar;
    }

    InterfaceAliaser getInterfaceAliaser()
    {
        if (interfaceAliaser == null)
        {
            interfaceAliaser = new InterfaceAliaserImpl();
        }
        return interfaceAliaser;
    }

    /**
     * The elements are PerJarBehavior buckets, not PersistentStorageBehavior objects.
     */
    List getPersistentStorageBehaviors()
    {
        return perJarBehaviorList;
    }

    void setPersistentStorageBehavior(PersistentStorageBehavior behavior)
    {
        PerJarBehavior pj = getPerJarBehavior(behavior.getJarId());
        pj.behavior = behavior;
    }

    Object getModel(Object home, Object key, PersistentStorageBehavior behavior)
    {
        PerJarBehavior pj = getPerJarBehavior(behavior.getJarId());
        return pj.models.get(home, key);
    }

    void setModel(Object home, Object key, Object model, PersistentStorageBehavior behavior)
    {
        // Throws ClassCastException if model is not a Model, before anything is stored.
        Model m = (Model) model;
        m.setDataTime(currentTimeMillis);
        PerJarBehavior pj = getPerJarBehavior(behavior.getJarId());
        pj.models.put(home, key, model);
        pj.modelList.add(model);
    }

    void addCacheInTransaction(Integer jarId,
        Object home,
        Object key,
        Object model)
    {
        cacheInTransaction.add(new CachedObject(jarId, home, key, model));
    }

    void removeModel(Object home, Object key, PersistentStorageBehavior behavior)
    {
        PerJarBehavior pj = getPerJarBehavior(behavior.getJarId());
        pj.models.remove(home, key);
        // Recording the pair lets isModelDeleted answer true after the model itself is gone from
        // models.
        pj.deletedHomeAndKey.put(home, key);
    }

    boolean isModelDeleted(Object home, Object key, PersistentStorageBehavior behavior)
    {
        PerJarBehavior pj = getPerJarBehavior(behavior.getJarId());
        return pj.deletedHomeAndKey.contains(home, key);
    }

    List getModelList(PersistentStorageBehavior behavior)
    {
        PerJarBehavior pj = getPerJarBehavior(behavior.getJarId());
        return pj.modelList;
    }

    List getRelationshipList(PersistentStorageBehavior behavior)
    {
        PerJarBehavior pj = getPerJarBehavior(behavior.getJarId());
        // Copies the role values into a new list, whereas getRelationshipMap wraps the live roles
        // map so additions through it land in this bucket.
        return new LinkedList(pj.roles.values());
    }

    List getCacheInTransaction()
    {
        return cacheInTransaction;
    }

    RelationshipMap getRelationshipMap(PersistentStorageBehavior behavior)
    {
        PerJarBehavior pj = getPerJarBehavior(behavior.getJarId());
        return new RelationshipMap(pj.roles);
    }

    long getCurrentTimeMillis()
    {
        return currentTimeMillis;
    }
}
