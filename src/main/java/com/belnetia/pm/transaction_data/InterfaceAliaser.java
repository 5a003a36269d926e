/*
 * Looks up and registers callback objects keyed by entity name and primary key.
 */
package com.belnetia.pm.transaction_data;

public interface InterfaceAliaser {
	public InterfaceCallbacks getInterfaceImpl(String entityName, Object pk);
	public void setInterfaceImpl(String entityName, Object pk,
			InterfaceCallbacks impl);
	public void setInterfaceImplOnCreate(String entityName, Object pk,
			InterfaceCallbacks impl);
}
