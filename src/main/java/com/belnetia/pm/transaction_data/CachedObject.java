/*
 * Immutable record pairing a model with the jar id, home and key it is cached under.
 */
package com.belnetia.pm.transaction_data;

class CachedObject {
  final Integer jarId;
  final Object home;
  final Object key;
  final Object model;

  CachedObject(Integer jarId, Object home, Object key, Object model) {
    this.jarId = jarId;
    this.home = home;
    this.key = key;
    this.model = model;
  }
}
