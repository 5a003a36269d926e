package com.belnetia.pm.transaction_data;

import javax.transaction.Transaction;

/**
 * Provides access to per-transaction data as well as all the business logic
 * for how this data is manipulated.
 */
public interface TransactionData
{
    /**
     * Gets the transaction instance for this transaction and a specific Jar.
     */
    public Object getTransactionInstance(Transaction transaction, PersistentStorageBehavior behavior);

    /**
     * Gets the interface aliaser, which is used for Remote and Local
     * relationships and reconciles the two when they are mixed.
     */
    public InterfaceAliaser getInterfaceAliaser(Transaction transaction, PersistentStorageBehavior behavior);

    /**
     * Business logic method for getting a model.
     */
    public Object getModel(Transaction transaction,
        Object home,
        Object pk,
        PersistentStorageBehavior behavior,
        int cachingStrategy,
        Object transactionInstance,
        long dataExpires);

    /**
     * Business logic method for setting a model
     */
    public void setModel(Transaction transaction,
        Object home,
        Object pk,
        Object model,
        PersistentStorageBehavior behavior,
        int cachingStrategy,
        Object transactionInstance);

    /**
     * Business logic method for getting a model
     */
    public Object getModel(Transaction transaction,
        Object home,
        Object pk,
        PersistentStorageBehavior behavior,
        int cachingStrategy,
        long dataExpires);

    /**
     * Business logic method for setting a model
     */
    public void setModel(Transaction transaction,
        Object home,
        Object pk,
        Object model,
        PersistentStorageBehavior behavior,
        int cachingStrategy);

    /**
     * Business logic method for removing a model
     */
    public void removeModel(Transaction transaction,
        Object home,
        Object pk,
        PersistentStorageBehavior behavior,
        int cachingStrategy,
        boolean markDeleted);

    /**
     * Gets the map for all relationships for this transaction and this Jar
     */
    public RelationshipMap getRelationshipMap(Transaction transaction, PersistentStorageBehavior behavior);

    /**
     * For a given Home and Primary Key, determines if the data for this object
     * has been deleted already.
     */
    public boolean hasModelBeenDeleted(Transaction transaction,
        Object home,
        Object pk,
        PersistentStorageBehavior behavior);

    /**
     * Flushes any data to persistent storage
     */
    public void flush(Transaction transaction);
}
