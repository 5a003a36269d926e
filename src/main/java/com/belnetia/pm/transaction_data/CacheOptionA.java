/*
 * Caches models by jar id, home and key through soft references, and every public method
 * synchronizes on the instance. setModel and removeModel first purge entries whose references the
 * collector has cleared. setModel also keeps the newest models strongly reachable in a bounded
 * list, so they cannot be cleared while they are listed.
 */
package com.belnetia.pm.transaction_data;

import java.lang.ref.ReferenceQueue;
import java.util.HashMap;
import java.util.LinkedList;

class CacheOptionA {

  private HashMap jarToMapOfMaps = new HashMap();
  /**
   * Creates and stores an empty map the first time a jar id is seen, so callers never get null.
   */
  private MapOfMaps getMapOfMaps(Integer jarId) {
    MapOfMaps mapOfMaps = (MapOfMaps)jarToMapOfMaps.get(jarId);
    if (mapOfMaps == null) {
      mapOfMaps = new MapOfMaps();
      jarToMapOfMaps.put(jarId, mapOfMaps);
    }
    return mapOfMaps;
  }

  private ReferenceQueue queue = new ReferenceQueue();
  private LinkedList mostRecentlyUsed = new LinkedList();
  /**
   * When a 101st model is added, the oldest is dropped; the same model may sit in the list more
   * than once.
   */
  private static final int MRU_SIZE = 100;

  synchronized Object getModel(Integer jarId, Object home, Object key) {
    EnqueuedObject eo = (EnqueuedObject)getMapOfMaps(jarId).get(home, key);
    if (eo == null) {
      return null;
    } else {
      // Returns null when the soft reference has been cleared but the entry has not yet been
      // purged.
      return eo.get();
    }
  }

  // drop map entries whose soft references have been cleared, unless the key was cached anew
  private void clearMap() {
    EnqueuedObject	object;
    while ( (object = (EnqueuedObject) queue.poll()) != null) {
      MapOfMaps mapOfMaps = getMapOfMaps(object.jarId);
      if (mapOfMaps.get(object.home, object.key) == object)
        mapOfMaps.remove(object.home, object.key);
    }
  }

  // keeps strong references to the most recently cached models
  private void addMRU(Object model) {
    mostRecentlyUsed.addLast(model);
    if (mostRecentlyUsed.size() > MRU_SIZE)
      mostRecentlyUsed.removeFirst();
  }

  synchronized void setModel(Integer jarId, Object home, Object key, Object model) {
    clearMap();
    getMapOfMaps(jarId).put(home, key, new EnqueuedObject(jarId, home, key, model, queue));
    addMRU(model);
  }

  synchronized void removeModel(Integer jarId, Object home, Object key) {
    clearMap();
    getMapOfMaps(jarId).remove(home, key);
  }
}
