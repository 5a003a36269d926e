/*
 * Exposes the key, lifecycle flags and entity of a related object.
 */
package com.belnetia.pm.relationships;

public interface Participant
{
  Object getPrimaryKey();
  boolean isNewInTransaction();
  boolean isDeleted();
  Integer getEntity();
}
