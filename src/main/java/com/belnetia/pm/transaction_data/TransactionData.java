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
    public Object getTransactionInstance(Transaction transaction, PersistentStorageBehavior pd);

    /**
     * Gets the interface aliaser, which is used for Remote and Local
     * relationships and reconciles the two when they are mixed.
     */
    public InterfaceAliaser getInterfaceAliaser(Transaction transaction, PersistentStorageBehavior pd);

    /**
     * Business logic method for getting a model.
     */
    public Object getModel(Transaction transaction,
        Object home,
        Object pk,
        PersistentStorageBehavior pd,
        int choice,
        Object jarId,
        long dataTime);

    /**
     * Business logic method for setting a model
     */
    public void setModel(Transaction transaction,
        Object home,
        Object pk,
        Object model,
        PersistentStorageBehavior pd,
        int choice,
        Object jarId);

    /**
     * Business logic method for getting a model
     */
    public Object getModel(Transaction transaction,
        Object home,
        Object pk,
        PersistentStorageBehavior pd,
        int choice,
        long dataTime);

    /**
     * Business logic method for setting a model
     */
    public void setModel(Transaction transaction,
        Object home,
        Object pk,
        Object model,
        PersistentStorageBehavior pd,
        int choice);

    /**
     * Business logic method for removing a model
     */
    public void removeModel(Transaction transaction,
        Object home,
        Object pk,
        PersistentStorageBehavior pd,
        int choice,
        boolean markDeleted);

    /**
     * Gets the map for all relationships for this transaction and this Jar
     */
    public RelationshipMap getRelationshipMap(Transaction transaction, PersistentStorageBehavior pd);

    /**
     * For a given Home and Primary Key, determines if the data for this object
     * has been deleted already.
     */
    public boolean hasModelBeenDeleted(Transaction transaction,
        Object home,
        Object pk,
        PersistentStorageBehavior pd);

    /**
     * Flushes any data to persistent storage
     */
    public void flush(Transaction transaction);
}
