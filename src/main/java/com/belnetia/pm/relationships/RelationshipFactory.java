/*
 * Returns the single relationship object for a given map, role and parent key, creating it and
 * registering it on the first request. The collection type reported for the role selects set,
 * collection or singleton, and any other value throws. Because the object is registered with
 * addToRelationshipMap, later lookups for the same key return this same instance, which lets each
 * side reach the other's pending state.
 */
package com.belnetia.pm.relationships;

public class RelationshipFactory
{
  /**
   * Uses the metadata's current relationship map.
   */
  public static RelationshipBase getRelationship(RelationshipMetaData metaData,
    Integer role, Participant parent)
  {
    return getRelationship(metaData, metaData.getRelationshipMap(), role, parent);
  }
  
  public static RelationshipBase getRelationship(RelationshipMetaData metaData,
    Object relationshipMap, Integer role, Participant parent)
  {
    Object parentKey = parent.getPrimaryKey();
    RelationshipBase relationship = (RelationshipBase)metaData.getRelationship(relationshipMap,
      role, parentKey);
    if (relationship == null)
    {
      int collectionType = metaData.getCollectionType(role);
      switch (collectionType)
      {
        case RelationshipMetaData.SET :
          relationship = new RelationshipSet(role, parent,
            metaData, metaData.getTransaction());
          break;
        case RelationshipMetaData.COLLECTION :
          relationship = new RelationshipCollection(role, parent,
            metaData, metaData.getTransaction());
          break;
        case RelationshipMetaData.SINGLETON :
          relationship = new RelationshipSingleton(role, parent,
            metaData);
          break;
        default :
          throw new IllegalStateException();
      }
      metaData.addToRelationshipMap(relationshipMap, role, parentKey, relationship);
    }
    return relationship;
  }
}
