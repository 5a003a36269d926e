/*
 * Defines what relationships need from the persistence layer: converting between user and model
 * objects per role, and loading stored members through a PersistenceCallback. It also reports each
 * role's reciprocal role, cardinality and collection type, and keeps the map of live relationship
 * objects.
 */
package com.belnetia.pm.relationships;

import javax.transaction.Transaction;

public interface RelationshipMetaData
{
  /**
   * ONE and MANY are cardinalities, and SET, COLLECTION and SINGLETON are collection types. The
   * two groups share values, so compare each one only with its own getter.
   */
  public static final int ONE = 1;
  public static final int MANY = 2;
  public static final int SET = 1;
  public static final int COLLECTION = 2;
  public static final int SINGLETON = 3;
  public static final int DEFAULT_USER_OBJECT = 1;
  public static final int EMULATED_USER_OBJECT = 2;
  
  Object getUserObject(Integer role, Object modelObject);
  Object getRemoteUserObjectFromEntity(Integer role, Object entity);
  Object getLocalUserObjectFromEntity(Integer role, Object entity, int userObjectType);
  Object getModelObject(Integer role, Object userObject);
  void load(Integer role, Object parent, PersistenceCallback callback, Object relationshipMap);
  Integer getReciprocalRole(Integer role);
  int getCardinality(Integer role);
  int getCollectionType(Integer role);
  Integer getRoleEntity(Integer role);
  Object getRelationshipMap();
  void addToRelationshipMap(Object relationshipMap, Integer role, Object key, Object relationship);
  Object getRelationship(Object relationshipMap, Integer role, Object key);
  boolean checkTransaction();
  Transaction getTransaction();
  Transaction getUncachedTransaction();
}
