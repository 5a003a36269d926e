/*
 * Lets the metadata push loaded related objects into a relationship.
 */
package com.belnetia.pm.relationships;

public interface PersistenceCallback
{
  void addFromPersistence(Object reverse, Object relationshipMap);
  void setLoaded();
  boolean isLoaded();
  boolean isCardinalityOne();
}
