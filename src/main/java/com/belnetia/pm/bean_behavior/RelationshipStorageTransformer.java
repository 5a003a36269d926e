/*
 * Walks each pending relationship change and skips roles that have a join table. For roles whose
 * foreign key is on the parent entity, it takes at most one addition and one removal off the
 * pending lists and notifies the reciprocal side. It then records the change on the parent model:
 * for a non-key role as an alias, with the parent appended once to models; for a key role as an
 * alias dependency. models is changed in place, and setModels mirrors it for membership checks.
 * setModels is built only when the first role without a join table is met.
 */
package com.belnetia.pm.bean_behavior;

import com.belnetia.pm.model.Model;
import com.belnetia.pm.relationships.RelationshipModifications;
import com.belnetia.pm.sql_util.SqlMetadata;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * For relationships stored through a foreign key on the parent (no join table),
 * moves the pending addition or removal onto the parent model, so the relationship
 * is saved together with the parent's row instead of by a separate statement.
 */
class RelationshipStorageTransformer
{
	static void transform( List models, List relationships,
		SqlMetadata sqlMetaData )
	{
		HashSet setModels = null;
		
		Iterator iterRelationships = relationships.iterator();
		while ( iterRelationships.hasNext() )
		{
			RelationshipModifications rel =
				(RelationshipModifications)iterRelationships.next();	
			Integer role = rel.getRole();
			
			if ( sqlMetaData.hasJoinTable( role ) )
				continue;
			
			if ( setModels == null )
				setModels = new HashSet( models );
			
			Model parentModel = (Model)rel.getParent();
			Integer parentEntity = parentModel.getEntity();		
			if ( sqlMetaData.hasForeignKey( role, parentEntity ) )
			{
				boolean added = false;
			
				// Only the first addition is taken, and iterator remove drops it from the
				// relationship's pending additions.
				Iterator iterAdditions = rel.getRelationshipAdditions();
				if ( iterAdditions.hasNext() )
				{
					added = true;
					Model modelAdd = (Model)iterAdditions.next();
					iterAdditions.remove();
					rel.notifyReciprocalOfAdditionStorage( modelAdd );
					
					if ( !sqlMetaData.isRoleInKey( role ) )
					{
						parentModel.setRelationshipAlias( role, modelAdd, false );
						if ( !setModels.contains( parentModel ) )
						{
							setModels.add( parentModel );
							models.add( parentModel );
						}
					}
					else
						parentModel.setRelationshipAliasDependency( role, modelAdd, false );
				}
				
				Iterator iterRemovals = rel.getRelationshipDeletions();
				if ( iterRemovals.hasNext() )
				{
					Model modelRemove = (Model)iterRemovals.next();
					iterRemovals.remove();
					rel.notifyReciprocalOfRemovalStorage( modelRemove );
					
					// When this role also had an addition, the removal is still dropped from the
					// list and the reciprocal side notified, but nothing is recorded on the
					// parent, since the alias set above already replaces it. Example: swapping
					// child A for B sets B as the alias and only drops A's removal.
					if ( !added && !sqlMetaData.isRoleInKey( role ) )
					{
						parentModel.setRelationshipAlias( role, modelRemove, true );
						if ( !setModels.contains( parentModel ) )
						{
							setModels.add( parentModel );
							models.add( parentModel );
						}
					}
					else if ( !added )
						parentModel.setRelationshipAliasDependency( role, modelRemove, true );		
				}
			}
		}
	}
}
