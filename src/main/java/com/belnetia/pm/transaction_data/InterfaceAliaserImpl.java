/*
 * Keeps callback objects per entity name and primary key in nested maps, and also in a list in
 * registration order. The list lets the store and destruct passes run over every registered
 * object.
 */
package com.belnetia.pm.transaction_data;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

class InterfaceAliaserImpl implements InterfaceAliaser {

	// HashMap of entityName -> HashMap of pk->implObject
	private HashMap entityMap = new HashMap();
	private LinkedList registeredCallbacks = new LinkedList();

	public InterfaceCallbacks getInterfaceImpl(String entityName, Object pk) {
		Map instanceMap = (Map)entityMap.get(entityName);
		if (instanceMap == null) {
			return null;
		} else {
			return (InterfaceCallbacks)instanceMap.get(pk);
		}
	}

	public void setInterfaceImpl(String entityName, Object pk,
			InterfaceCallbacks interfaceImpl) {
		Map instanceMap = (Map)entityMap.get(entityName);
		if (instanceMap == null) {
			instanceMap = new HashMap();
			entityMap.put(entityName, instanceMap);
		}
		// Only this setter calls initialize; setInterfaceImplOnCreate registers the object without
		// it.
		interfaceImpl.initialize();
		instanceMap.put(pk, interfaceImpl);
		// Registering the same pk twice replaces the map entry but leaves both objects in the
		// list, so each still receives store and destruct.
		registeredCallbacks.add(interfaceImpl);
	}

	public void setInterfaceImplOnCreate(String entityName, Object pk,
			InterfaceCallbacks interfaceImpl) {
		Map instanceMap = (Map)entityMap.get(entityName);
		if (instanceMap == null) {
			instanceMap = new HashMap();
			entityMap.put(entityName, instanceMap);
		}
		instanceMap.put(pk, interfaceImpl);
		registeredCallbacks.add(interfaceImpl);
	}
	
	/**
	 * Runs in registration order; an exception from one callback stops the pass for those after
	 * it.
	 */
	public void doDestructCallbacks() {
		Iterator iterator = registeredCallbacks.iterator();
		while (iterator.hasNext()) {
			InterfaceCallbacks callbacks = (InterfaceCallbacks)iterator.next();
			callbacks.destruct();
		}
	}

  /**
   * Runs in registration order; an exception from one callback stops the pass for those after it.
   */
  public void doStoreCallbacks() {
    Iterator iterator = registeredCallbacks.iterator();
		while (iterator.hasNext()) {
			InterfaceCallbacks callbacks = (InterfaceCallbacks)iterator.next();
			callbacks.store();
		}
	}	
}
