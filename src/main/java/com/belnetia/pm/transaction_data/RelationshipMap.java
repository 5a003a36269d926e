package com.belnetia.pm.transaction_data;

/*
 * Two dimensional map.
 * This class provides the means for storing per-transaction relationships.
 */
public class RelationshipMap
{
    /**
     * The same roles map held by the transaction's per-jar data, not a copy. Writes here are seen
     * by later getRelationshipMap calls for that jar.
     */
    private MapOfMaps map;

    RelationshipMap(MapOfMaps map)
    {
        this.map = map;
    }

    /**
     * Adds a relationship
     * 
     * @param role
     *            an integer identifier used to identify the relationship to
     *            the container.
     * @param parentKey
     *            the primary key object representing the owner of the
     *            relationship. Primitive primary keys must be represented
     *            generically by wrapper objects.
     * @param relationship
     *            the value pointed to by the relationship.
     */
    public void add(Integer role, Object parentKey, Object relationship)
    {
        // role is the outer key and parentKey the inner key.
        map.put(role, parentKey, relationship);
    }

    /**
     * Get the relationship
     * 
     * @param role
     *            an integer identifier used to identify the relationship to
     *            the container.
     * @param parentKey
     *            the primary key object representing the owner of the
     *            relationship.
     * @return the value pointed to by the relationship.
     */
    public Object get(Integer role, Object parentKey)
    {
        return map.get(role, parentKey);
    }
}
