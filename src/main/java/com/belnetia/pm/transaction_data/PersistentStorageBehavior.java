package com.belnetia.pm.transaction_data;

import java.util.List;

/**
 * Contains the behavior of how data is persisted by the MVCContainer.
 */
public interface PersistentStorageBehavior
{
    /**
     * Persist the new and updated model objects into a persistent store.
     */
    public void store(List models, List relationships) throws Exception;

    /**
     * get the integer identifier for the Jar that the data belongs to.
     */
    public Integer getJarId();

    /**
     * define the rollback strategy for within a transaction.
     */
    public String getRollbackStrategy();
}
