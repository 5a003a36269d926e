package com.belnetia.pm.transaction_data;

import com.belnetia.pm.model.Model;
import com.belnetia.pm.relationships.RelationshipModifications;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.ejb.EJBException;
import javax.transaction.Status;
import javax.transaction.Synchronization;
import javax.transaction.SystemException;
import javax.transaction.Transaction;

/**
 * Keeps per-transaction model state and, when a transaction completes, moves models to or evicts
 * them from the shared caches.
 */
public class DefaultTransactionData implements TransactionData {

	// transactionInstances is a singleton on a per VM basis.
	// access is guarded by synchronizing on the map itself; it
	// keeps track of per transaction models
	private static HashMap transactionInstances = new HashMap();

	// cacheOptionA is again a singleton on a per VM basis.
	// it is shared across threads and transactions, and holds models
	// through soft references so unreferenced entities can be dropped.
	private static CacheOptionA cacheOptionA = new CacheOptionA(); 

	// cacheReadOnly
	private static CacheReadOnly cacheReadOnly = new CacheReadOnly(); 

	// debug output
	private static boolean debug = false;

	// use ThreadLocal storage for previous t/m access
	private static ThreadLocal cachedTransactionInstances = new ThreadLocal();

	//
	//	begin helper methods
	//

	private PerTransactionInstance getTransactionInstanceFromCache(Transaction transaction) {
		PerTransactionInstance fromCache = 
		      (PerTransactionInstance)cachedTransactionInstances.get();
    // A null transaction never matches here, so it reaches the locked check below and throws.
    if (fromCache != null && fromCache.transaction.equals(transaction)) {
			return fromCache;
		} else {
			return null;
		}
	}

	private void putTransactionInstanceInCache(PerTransactionInstance instance) {
		cachedTransactionInstances.set(instance);
	}

	
	private PerTransactionInstance getTransactionInstanceImpl(
			Transaction transaction, PersistentStorageBehavior behavior) {

		PerTransactionInstance fromCache = getTransactionInstanceFromCache(transaction);
		if (fromCache != null) {
			return fromCache;
		}

		synchronized (transactionInstances) {
			if (transaction == null) {
				throw new IllegalArgumentException();
			}
					
			try {
				PerTransactionInstance instance =
						(PerTransactionInstance)transactionInstances.get(transaction);
				if (instance == null) {
					instance = new PerTransactionInstance(transaction);
					// Registered only when the instance is first created, so each transaction gets
					// one PersistenceSynchronization. The instance is kept only once that
					// succeeded, since nothing else would remove it.
					transaction.registerSynchronization(
						new PersistenceSynchronization(
							transaction, behavior.getRollbackStrategy()));
					transactionInstances.put(transaction, instance);
				}
				putTransactionInstanceInCache(instance);
				return instance;
			} catch (Exception e) {
				e.printStackTrace();
        // Any failure, including from registerSynchronization, reaches the caller as an
        // EJBException.
        throw new EJBException(e);
			}
		}
	}

	private PerTransactionInstance findTransactionInstance(Transaction transaction) {

		PerTransactionInstance fromCache = getTransactionInstanceFromCache(transaction);
		if (fromCache != null) {
			return fromCache;
		}
		
    synchronized (transactionInstances) {
			if (transaction == null) {
				throw new IllegalArgumentException();
			}

			// Never creates an instance. A null result also clears this thread's cached entry.
			PerTransactionInstance instance =
				(PerTransactionInstance)transactionInstances.get(transaction);

			// note: may be null
			putTransactionInstanceInCache(instance);
			return instance;
		}
	}

	public Object getTransactionInstance(
			Transaction transaction, PersistentStorageBehavior behavior) {
		return getTransactionInstanceImpl(transaction, behavior);
	}

	private void removeTransactionInstance(Transaction transaction, int status) {

		// Drop this thread's shortcut first so it cannot hand out the finished instance.
		putTransactionInstanceInCache(null);

		PerTransactionInstance instance = null;

		synchronized (transactionInstances) {
			instance =
				(PerTransactionInstance)transactionInstances.remove(transaction);

    }

		// mark every relationship's transaction closed 
		List behaviors = instance.getPersistentStorageBehaviors();
		Iterator iterBehaviors = behaviors.iterator();
		while (iterBehaviors.hasNext()) {
			PerJarBehavior	pjb = (PerJarBehavior)iterBehaviors.next();
			List relList = pjb.getRelationshipList();
			Iterator iterRels = relList.iterator();
			while (iterRels.hasNext()) {
			  RelationshipModifications modifications =
				  (RelationshipModifications) iterRels.next();
			  modifications.markTransactionClosed();
			}
		}


		// now, iterate through the cache models and either commit them
		// or drop modified ones from the cache if this is not a commit

		List cache = instance.getCacheInTransaction();
		Iterator iter = cache.iterator();
		while (iter.hasNext()) {
			CachedObject co = (CachedObject)iter.next();

			Model model = (Model)co.model;

			// Deleted models leave the shared cache whatever the outcome.
			if (model.deletedPrior() || model.isDeleted()) {
				cacheOptionA.removeModel(co.jarId, co.home, co.key);
			} else {

						// on commit mark the model committed; otherwise
						// remove it from the cache if it was modified

			  model.clearModified();

			  // Any status but STATUS_COMMITTED is handled as not committed.
			  if (status == Status.STATUS_COMMITTED) {
					model.committed();
				} else {
				  // Without a commit, changes made since the last commit are not valid for other
				  // transactions, so the shared entry is evicted.
				  if (model.modifiedSinceCommit()) {
              cacheOptionA.removeModel(co.jarId, co.home, co.key);
            }

				}
			}
		}

    // Read-only models are published only on commit. Otherwise they are discarded with the
    // instance.
    if (status == Status.STATUS_COMMITTED) {
      
      // the transaction committed.  Set all the readOnly cache
      // items into the cache.
      
      LinkedList models = instance.getReadOnlyModels();
      Iterator iterCached = models.iterator();
      while (iterCached.hasNext()) {
        CachedObject cachedObject = (CachedObject)iterCached.next();
        cacheReadOnly.setModel(cachedObject.jarId, cachedObject.home,
          cachedObject.key, cachedObject.model);
      }
    }

	}

	//	begin public methods : InterfaceAliaser support

	public InterfaceAliaser getInterfaceAliaser(Transaction transaction, 
			PersistentStorageBehavior behavior) {

		// Creates the transaction instance if this is the first access.
		PerTransactionInstance instance = getTransactionInstanceImpl(transaction, behavior);
		return instance.getInterfaceAliaser();
	}



	//	begin public methods : Flushing support

	public void flush(Transaction transaction) {

		// Any failure marks the transaction rollback-only. Errors from setRollbackOnly are ignored
		// so the original exception still propagates.
		try {
			PerTransactionInstance instance = findTransactionInstance(transaction);

			// there may be no transaction instance yet; nothing to flush then

			if (instance == null) {
				return;
			}

			// true selects store callbacks; completion passes false for destruct callbacks.
			updatePersistentStore(transaction, true);


		} catch (EJBException ejbe) {
      try {
        transaction.setRollbackOnly();
      } catch (Exception eConsume) {}
      throw ejbe;
		} catch (Exception e) {
      try {
        transaction.setRollbackOnly();
      } catch (Exception eConsume) {}
			throw new EJBException(e);
		}
		
	}

	private void updatePersistentStore(Transaction transaction, boolean fromFlush) throws Exception {

		PerTransactionInstance instance = findTransactionInstance(transaction);

		if (instance == null) {
			throw new IllegalStateException("No persistent instance");
		}

    // The cast requires the aliaser to be an InterfaceAliaserImpl.
    InterfaceAliaserImpl aliaser = (InterfaceAliaserImpl)instance.getInterfaceAliaser();
    // first, do store/destroy callbacks
    if (fromFlush) {
      // this may be a flush
      aliaser.doStoreCallbacks();
    } else {
      // the transaction is completing, this is destroy only state
      aliaser.doDestructCallbacks();
    }

		// One store call per jar, with all of its models and relationships together.
		Iterator iter = instance.getPersistentStorageBehaviors().iterator();
		while (iter.hasNext()) {
			PerJarBehavior pj = (PerJarBehavior)iter.next();

			// we can clear the deleted in any case.

			pj.deletedHomeAndKey.clear();

			// if there's no updates, don't bother calling

			if (pj.modelList.size() == 0 && pj.getRelationshipList().size() == 0) {
				continue;
			}

			PersistentStorageBehavior behavior = pj.behavior;

			// A jar with pending work but no behavior is an error. An empty jar without one is
			// skipped above.
			if (behavior == null) {
				throw new IllegalStateException("No behavior specified; models:" + pj.modelList.size() + "; relationships:" + pj.getRelationshipList().size());
			}
			behavior.store(pj.modelList, pj.getRelationshipList());

		}

	}

	// CACHE POLICIES :
  // OPTION_BC : never store these in an outer cache
	// OPTION_A : store these in a cache shared per server, keyed by jar id
  // READ_ONLY : store these in a shared read-only cache once the
                  // transaction commits

	//	begin public methods : storage support

	public Object getModel(Transaction transaction, Object home, Object key,
			PersistentStorageBehavior behavior, int cachingStrategy, long dataExpires) {

		// Creates the transaction instance if needed, then delegates.
		PerTransactionInstance instance = getTransactionInstanceImpl(transaction, behavior);
		return getModel(transaction, home, key, behavior, cachingStrategy, instance,dataExpires);

	}

	public void setModel(Transaction transaction, Object home, Object key, Object model,
			PersistentStorageBehavior behavior, int cachingStrategy) {

		PerTransactionInstance instance = getTransactionInstanceImpl(transaction, behavior);
		setModel(transaction, home, key, model, behavior, cachingStrategy, instance);

	}

	public Object getModel(Transaction transaction, Object home, Object key,
			PersistentStorageBehavior behavior, int cachingStrategy,
			Object transactionInstance, long dataExpires) {

		PerTransactionInstance instance = (PerTransactionInstance)transactionInstance;
		Integer jarId = behavior.getJarId();

		// Every strategy looks in the transaction's own models first. Only a miss reaches a shared
		// cache.
		switch (cachingStrategy) {

      case CachingStrategies.OPTION_BC:
				return instance.getModel(home, key, behavior);

			case CachingStrategies.OPTION_A:
				Model	model = (Model)instance.getModel(home, key, behavior);

				if (model == null) {
					model = (Model)cacheOptionA.getModel(jarId, home, key);
					if (model != null) {

                          long dataTime = model.getDataTime();
                          long currentTime = instance.getCurrentTimeMillis();
                          // dataExpires <= 0 disables expiry. Example: dataExpires 60000, data
                          // time 1000, now 62000 gives an age of 61000 > 60000, so the entry
                          // expires. An age of exactly 60000 does not.
                          if (dataExpires > 0 && (currentTime - dataTime > dataExpires)) {
                            // expired: drop it from the cache so it is
                            // read from the database again
                            cacheOptionA.removeModel(jarId, home, key);
                            return null;
                          }
						// A shared hit is adopted into the transaction and recorded so completion
						// can commit or evict it.
						instance.setModel(home, key, model, behavior);
                        instance.setPersistentStorageBehavior(behavior);
                        instance.addCacheInTransaction(jarId, home, key,
                          model);
					}
				}
				return model;

      case CachingStrategies.READ_ONLY:
        model = (Model)instance.getModel(home, key, behavior);

        if (model == null) {
          model = (Model)cacheReadOnly.getModel(jarId, home, key);
          if (model != null) {

            if (dataExpires > 0) {
              long dataTime = model.getDataTime();
              long currentTime = instance.getCurrentTimeMillis();
              if (currentTime - dataTime > dataExpires) {
                // expired: drop it from the cache so it is
                // read from the database again
                cacheReadOnly.removeModel(jarId, home, key);
                return null;
              }
            }

            // give the transactional cache its own read-only copy
            // of the shared model

            model = model.readOnlyCopy();
            
            // Resets the modified flags on the copy; the shared instance is not touched here.
            model.clearModified();

            // Not recorded in the transaction's cache list, so completion leaves the shared
            // read-only entry alone.
            instance.setModel(home, key, model, behavior);
            instance.setPersistentStorageBehavior(behavior);
          }
        }
        return model;
    }

			// Only unknown strategies get here, since every case returns.
			throw new IllegalStateException("Unknown caching strategy");
	}

	public void setModel(Transaction transaction, Object home, Object key, Object model,
			PersistentStorageBehavior behavior, int cachingStrategy, Object transactionInstance) {

		// Checked before any cache changes. The message lists each null argument, e.g. "Null
		// model; Null key; ".
		if (behavior == null || model == null || key == null) {
			StringBuffer buffer = new StringBuffer();
			if (behavior == null) buffer.append("Null behavior; ");
			if (model == null) buffer.append("Null model; ");
			if (key == null) buffer.append("Null key; ");
			throw new IllegalArgumentException(buffer.toString());
		}

		Integer jarId = behavior.getJarId();
		PerTransactionInstance instance = (PerTransactionInstance)transactionInstance;

		// OPTION_BC stays in the transaction only. OPTION_A is shared at once and tracked for
		// completion. READ_ONLY is shared only after commit.
		switch (cachingStrategy) {

    	case CachingStrategies.OPTION_BC:
			break;

		case CachingStrategies.OPTION_A:
			cacheOptionA.setModel(jarId, home, key, model);
            instance.addCacheInTransaction(jarId, home, key, model);
			break;

      case CachingStrategies.READ_ONLY:
        instance.addReadOnlyModel(new CachedObject(jarId, home, key, model));
        break;

		default:
			throw new IllegalStateException("Unknown caching strategy");
		}

		// Every accepted strategy also keeps the model in the transaction's own maps.
		instance.setModel(home, key, model, behavior);
        instance.setPersistentStorageBehavior(behavior);

	}

  public boolean hasModelBeenDeleted(Transaction transaction, Object home,
      Object key, PersistentStorageBehavior behavior) {
    PerTransactionInstance instance = getTransactionInstanceImpl(transaction,
      behavior);
    return instance.isModelDeleted(home, key, behavior);
  }
  
	public void removeModel(Transaction transaction, Object home, Object key,
			PersistentStorageBehavior behavior, int cachingStrategy, boolean clearTransactionalCache) {

		PerTransactionInstance instance = getTransactionInstanceImpl(transaction, behavior);

		// Only OPTION_BC and OPTION_A are accepted here; READ_ONLY throws.
		switch (cachingStrategy) {

		case CachingStrategies.OPTION_BC:
			break;

		case CachingStrategies.OPTION_A:
			cacheOptionA.removeModel(behavior.getJarId(), home, key);
			break;

		default:
			throw new IllegalStateException("Unknown caching strategy");
		}  
      // The transaction's own copy is dropped only on request.
      if (clearTransactionalCache) {
        instance.removeModel(home, key, behavior);
      }
	}

  public RelationshipMap getRelationshipMap(Transaction transaction, PersistentStorageBehavior behavior) {
    PerTransactionInstance instance = getTransactionInstanceImpl(transaction, behavior);
    // Registers the behavior so its relationships are included when storing.
    instance.setPersistentStorageBehavior(behavior);
    return instance.getRelationshipMap(behavior);
  }
    
	//	begin - private Synchronization class: stores pending changes
	//	before the transaction completes and cleans up afterwards

	private class PersistenceSynchronization implements Synchronization {

		private Transaction tx;
		private String rollbackStrategy;

		PersistenceSynchronization(Transaction tx, String rollbackStrategy) {
			this.tx = tx;
			this.rollbackStrategy = rollbackStrategy;
		}

		/**
		 * On failure: no rollbackStrategy marks rollback-only; "EJBException" rethrows without
		 * marking; "ExceptionAndRollback" marks and rethrows; any other value marks silently.
		 */
		public void beforeCompletion() {

			try {
				// nothing to store once the transaction is marked for rollback
				if (tx.getStatus() == Status.STATUS_MARKED_ROLLBACK) return;
				// false selects destruct callbacks before the final store.
				updatePersistentStore(tx, false);
			} catch (Throwable t) {
				// apply the configured rollback strategy
				try {
					t.printStackTrace();
          if (rollbackStrategy == null) {
            tx.setRollbackOnly();
          } else if (rollbackStrategy.equals("EJBException")) {
            if (t instanceof EJBException) {
              throw (EJBException) t;
            } else if (t instanceof Exception) {
              throw new EJBException((Exception)t);
            } else {
              // A Throwable that is not an Exception is rethrown as an EJBException without a
              // cause.
              throw new EJBException();
            }
          } else if (rollbackStrategy.equals("ExceptionAndRollback")) {
            tx.setRollbackOnly();
            if (t instanceof EJBException) {
              throw (EJBException) t;
            } else if (t instanceof Exception) {
              throw new EJBException((Exception)t);
            } else {
              throw new EJBException();
            }
          } else {
            // anything else rolls back silently
            tx.setRollbackOnly();
          }
				} catch (SystemException se) {
					// Raised only by setRollbackOnly, since failures from getStatus are handled by
					// the outer catch.
					se.printStackTrace();
					// completely unexpected
					throw new IllegalStateException();
				}
			}
		}

		/**
		 * The transaction is already complete, so cleanup errors are printed and never propagate.
		 */
		public void afterCompletion(int status) {
			try {
				if (debug) System.out.println("Committed");
				removeTransactionInstance(tx, status);
			} catch (Throwable t) {
				t.printStackTrace();
				return;
			}
			
		}
  }
}
