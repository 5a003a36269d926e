/*
 * Two-level set keyed by key1 then key2. Only put creates inner sets, so contains returns false
 * for an unknown key1 and remove ignores it.
 */
package com.belnetia.pm.transaction_data;

import java.util.HashMap;
import java.util.HashSet;

class MapOfSets {

  private HashMap sets = new HashMap();

  private HashSet getOrCreateSet(Object key1) {
    HashSet subSet = (HashSet)sets.get(key1);
    if (subSet == null) {
      subSet = new HashSet();
      sets.put(key1, subSet);
    }
    return subSet;
  }

  private HashSet getSet(Object key1) {
    return (HashSet)sets.get(key1);
  }

  boolean contains(Object key1, Object key2) {
    HashSet subSet = getSet(key1);
    if (subSet == null) {
      return false;
    } else {
      return subSet.contains(key2);
    }
  }

  void put(Object key1, Object key2) {
    HashSet set = getOrCreateSet(key1);
    set.add(key2);
  }

  void remove(Object key1, Object key2) {
    HashSet set = getSet(key1);
    if (set != null) {
      set.remove(key2);
    }
  }

  /**
   * Drops every inner set at once, not just their contents.
   */
  void clear() {
    sets.clear();
  }
}
