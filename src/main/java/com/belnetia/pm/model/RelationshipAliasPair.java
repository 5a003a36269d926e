/*
 * Immutable record of a relationship role, the related Model and a deleted flag. Equality and
 * hashing use only the role and the flag, so two pairs with the same role and flag count as equal
 * even when they hold different models.
 */
package com.belnetia.pm.model;

public class RelationshipAliasPair
{
   private Integer role;
   private Model model;
   private boolean deleted;

   public RelationshipAliasPair(Integer role, Model model, boolean deleted)
   {
      this.role = role;
      this.model = model;
      this.deleted = deleted;
   }

   public Integer getRole()
   {
      return role;
   }

   public Model getModel()
   {
      return model;
   }

   public boolean isDeleted()
   {
      return deleted;
   }

   public int hashCode()
   {
      // A deleted pair hashes to its role times a fixed multiplier and a live pair hashes to the
      // role itself, which keeps the hash consistent with equals.
      return role.intValue() * (deleted ? 0x13e8 : 1);
   }

   public boolean equals(Object other)
   {
      RelationshipAliasPair rap = (RelationshipAliasPair) other;
      return role.equals(rap.role) && deleted == rap.deleted;
   }

}
