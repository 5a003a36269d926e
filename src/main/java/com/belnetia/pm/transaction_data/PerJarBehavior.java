/*
 * Bundles one jar's models, deleted keys, model list, roles, storage behavior and removed models;
 * the collections start empty and behavior starts null.
 */
package com.belnetia.pm.transaction_data;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

class PerJarBehavior {

  MapOfMaps models;
  MapOfSets deletedHomeAndKey;
  LinkedList modelList;
  MapOfMaps roles;
  PersistentStorageBehavior behavior;
  HashSet removedModels;

  PerJarBehavior() {
    models = new MapOfMaps();
    deletedHomeAndKey = new MapOfSets();
    modelList = new LinkedList();
    roles = new MapOfMaps();
    removedModels = new HashSet();
  }

  /**
   * Returns a fresh copy of the role values on each call.
   */
  public List getRelationshipList() {
    return new LinkedList(roles.values());
  }


}
