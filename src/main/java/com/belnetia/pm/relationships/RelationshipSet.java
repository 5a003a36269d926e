/*
 * Uses the same bookkeeping as RelationshipCollection over a HashSet, so a duplicate add returns
 * false and records nothing.
 */
package com.belnetia.pm.relationships;

import java.util.HashSet;
import java.util.Set;

import javax.transaction.Transaction;

public class RelationshipSet extends RelationshipCollection implements Set
{
  public RelationshipSet(Integer role, Participant parentParticipant,
    RelationshipMetaData metaData, Transaction transaction)
  {
    super(role, parentParticipant, metaData, new HashSet(), transaction);
  }
}
