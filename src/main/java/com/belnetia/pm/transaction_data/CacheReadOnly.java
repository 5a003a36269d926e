/*
 * Holds models by jar id, home and key as plain strong references, so entries stay until they are
 * removed. Each method synchronizes on the instance and creates the jar's map on first use.
 */
package com.belnetia.pm.transaction_data;

import java.util.HashMap;

class CacheReadOnly {

  private HashMap jarToMapOfMaps = new HashMap();
  private MapOfMaps getMapOfMaps(Integer jarId) {
    MapOfMaps mapOfMaps = (MapOfMaps)jarToMapOfMaps.get(jarId);
    if (mapOfMaps == null) {
      mapOfMaps = new MapOfMaps();
      jarToMapOfMaps.put(jarId, mapOfMaps);
    }
    return mapOfMaps;
  }

  synchronized Object getModel(Integer jarId, Object home, Object key) {
    return getMapOfMaps(jarId).get(home, key);
  }

  synchronized void setModel(Integer jarId, Object home, Object key, Object model) {
    getMapOfMaps(jarId).put(home, key, model);
  }

  synchronized void removeModel(Integer jarId, Object home, Object key) {
    getMapOfMaps(jarId).remove(home, key);
  }
}
