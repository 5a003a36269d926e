/*
 * Hooks that the aliaser calls to initialize, store and destruct an object.
 */
package com.belnetia.pm.transaction_data;

public interface InterfaceCallbacks {
	void initialize();
	void store();
	void destruct();
}
