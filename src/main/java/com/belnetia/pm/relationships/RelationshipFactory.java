package com.belnetia.pm.relationships;

public class RelationshipFactory
{
  public static RelationshipBase getRelationship(RelationshipMetaData metaData,
    Integer role, Participant parent)
  {
    return getRelationship(metaData, metaData.getRelationshipMap(), role, parent);
  }
  
  /**
   * Returns the relationship cached for this role and parent key. On first use it creates one of
   * the type the metadata gives for the role and caches it, so repeated lookups share one
   * instance. An unknown type throws IllegalStateException.
   */
  public static RelationshipBase getRelationship(RelationshipMetaData metaData,
    Object relationshipMap, Integer role, Participant parent)
  {
    Object parentKey = parent.getPrimaryKey();
    RelationshipBase otherRelationship = (RelationshipBase)metaData.getRelationship(relationshipMap,
      role, parentKey);
    if (otherRelationship == null)
    {
      int collectionType = metaData.getCollectionType(role);
      switch (collectionType)
      {
        case RelationshipMetaData.SET :
          otherRelationship = new RelationshipSet(role, parent,
            metaData, metaData.getTransaction());
          break;
        case RelationshipMetaData.COLLECTION :
          otherRelationship = new RelationshipCollection(role, parent,
            metaData, metaData.getTransaction());
          break;
        // Singletons take no transaction.
        case RelationshipMetaData.SINGLETON :
          otherRelationship = new RelationshipSingleton(role, parent,
            metaData);
          break;
        default :
          throw new IllegalStateException();
      }
      metaData.addToRelationshipMap(relationshipMap, role, parentKey, otherRelationship);
    }
    return otherRelationship;
  }
}
