package com.belnetia.pm.transaction_data;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;

// soft reference to a cached model that remembers its cache keys,
// so the entry can be removed once the reference is cleared

public class EnqueuedObject extends SoftReference {

	final Integer jarId;
	final Object home;
	final Object key;

	/**
	 * Registered with queue, so after the model is cleared this object is polled with the keys
	 * needed to remove its entry.
	 */
	EnqueuedObject(Integer jarId, Object home, Object key, Object object,
			ReferenceQueue queue) {
		super(object, queue);
		this.jarId = jarId;
		this.home = home;
		this.key = key;
	}
}
