/*
 * Only put creates inner maps, so get returns null and remove does nothing when the outer key is
 * absent.
 */
package com.belnetia.pm.transaction_data;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

// a two-level map: key1 -> (key2 -> value)

class MapOfMaps {

  private HashMap maps = new HashMap();

  private HashMap getOrCreateMap(Object key1) {
    HashMap subMap = (HashMap)maps.get(key1);
    if (subMap == null) {
      subMap = new HashMap();
      maps.put(key1, subMap);
    }
    return subMap;
  }

  private HashMap getMap(Object key1) {
    return (HashMap)maps.get(key1);
  }

  Object get(Object key1, Object key2) {
    HashMap subMap = getMap(key1);
    if (subMap == null) {
      return null;
    } else {
      return subMap.get(key2);
    }
  }

  void put(Object key1, Object key2, Object value) {
    HashMap subMap = getOrCreateMap(key1);
    subMap.put(key2, value);
  }

  /**
   * Removing the last key2 leaves an empty inner map behind under key1.
   */
  void remove(Object key1, Object key2) {
    HashMap subMap = getMap(key1);
    if (subMap != null) {
      subMap.remove(key2);
    }
  }

  /**
   * Copies every inner map's values into a new list, so later changes to the maps don't affect the
   * result; the order follows hash iteration.
   */
  Collection values() {
    LinkedList list = new LinkedList();
    Iterator allMaps = maps.values().iterator();
    while (allMaps.hasNext()) {
      HashMap map = (HashMap)allMaps.next();
      list.addAll(map.values());
    }
    return list;
  }
}
