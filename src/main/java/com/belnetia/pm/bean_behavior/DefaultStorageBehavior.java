/*
 * Writes one batch of changed models and relationship modifications to storage as actions. store
 * first passes both lists to RelationshipStorageTransformer. It then builds relationship-remove
 * actions, entity-remove or add-or-update actions, and relationship-add actions, lets ActionOrder
 * put them in order, and performs each one with the behavior metadata, SQL metadata and property
 * types held here. Afterwards it resets the models ActionOrder hands back and tells each
 * relationship it was flushed.
 */
package com.belnetia.pm.bean_behavior;

import com.belnetia.pm.jdbc.PropertyTypes;
import com.belnetia.pm.model.Model;
import com.belnetia.pm.relationships.RelationshipModifications;
import com.belnetia.pm.sql_util.SqlMetadata;
import com.belnetia.pm.transaction_data.PersistentStorageBehavior;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class DefaultStorageBehavior implements PersistentStorageBehavior {
   private BehaviorMetaData behaviorMetaData;
   private SqlMetadata sqlMetaData;
   private PropertyTypes propertyTypes;

   public DefaultStorageBehavior(BehaviorMetaData behaviorMetaData, SqlMetadata sqlMetaData, PropertyTypes propertyTypes) {
      this.behaviorMetaData = behaviorMetaData;
      this.sqlMetaData = sqlMetaData;
      this.propertyTypes = propertyTypes;
   }

   public Integer getJarId() {
      return behaviorMetaData.getJarId();
   }

   public String getRollbackStrategy() {
      return behaviorMetaData.getRollbackStrategy();
   }

   /**
    * Both lists are changed in place: the transformer may rework them, and deleted models are
    * taken out of models. If any perform call throws, the later clearing and flush signals are
    * skipped, so models keep their modified state.
    */
   public void store(List models, List relationships) {
      RelationshipStorageTransformer.transform(models, relationships, sqlMetaData);

      ActionFactory factory = new ActionFactory();
      LinkedList allActions = new LinkedList();

      for( Iterator iterRelationships=relationships.iterator(); iterRelationships.hasNext(); ) {
         RelationshipModifications rel = (RelationshipModifications)iterRelationships.next();
         Model parent = (Model)rel.getParent();
         Integer role = rel.getRole();
         // add deletes for all outstanding relationships for this role
         for( Iterator iterDeletes=rel.getRelationshipDeletions(); iterDeletes.hasNext(); ) {
            Model target = (Model)iterDeletes.next();

            Action action = factory.createRelationshipRemove(rel, role, parent, target);
            allActions.add(action);
         }
      }

      for( Iterator iterModels=models.iterator(); iterModels.hasNext(); ) {
         Model model = (Model)iterModels.next();

         // A deleted model yields a remove action only while deletedPrior is false, so a deletion
         // already marked as handled is not issued again.
         if( model.isDeleted() ) {
            if( !model.deletedPrior() ) {
               Action action = factory.createEntityRemove(model);
               allActions.add(action);
            }
            // take element out of models list; exclude from addOrUpdate
            iterModels.remove();
            continue;
         }
         // A model with neither a set value nor a recorded alias pair produces no action.
         if( model.isModifiedAtAll() ) {
            Action action = factory.createEntityAddOrUpdate(model);
            allActions.add(action);
         }
      }

      for( Iterator iterRelationships=relationships.iterator(); iterRelationships.hasNext(); ) {
         RelationshipModifications rel = (RelationshipModifications)iterRelationships.next();
         Model parent = (Model)rel.getParent();
         Integer role = rel.getRole();

         // A null parent or a null addition target stops store with IllegalStateException before
         // any action is performed.
         if( parent==null )
            throw new IllegalStateException("Null parent to add for role: " + role);

            // add inserts for all outstanding relationships for this role
            for( Iterator iterAdds=rel.getRelationshipAdditions(); iterAdds.hasNext(); ) {
               Model target = (Model)iterAdds.next();
               if( target==null ) {
               	System.out.println(rel.getClass().getName());
               	throw new IllegalStateException("Null model to add for role: " + role);
               }

               Action action = factory.createRelationshipAdd(rel, role, parent, target);
               allActions.add(action);
            }
      }

      LinkedList remaining = new LinkedList();

      // orderActions returns the actions to run and fills remaining with models whose modified
      // state is cleared afterwards. Each element of remaining is cast to DataModel, so anything
      // else placed there raises ClassCastException.
      Collection actionsInOrder = ActionOrder.orderActions(allActions, factory, remaining);

      for( Iterator iterDo = actionsInOrder.iterator(); iterDo.hasNext(); ) {
         Action action = (Action)iterDo.next();

         action.perform(behaviorMetaData, sqlMetaData, propertyTypes);
      }

      // clear the modified state of the remaining models
      for( Iterator iterRemaining = remaining.iterator(); iterRemaining.hasNext(); ) {
         DataModel dm = (DataModel)iterRemaining.next();

         dm.clearModified();
      }

      // tell every relationship that it has been flushed
      for( Iterator iterAllR = relationships.iterator(); iterAllR.hasNext(); ) {
         RelationshipModifications rm = (RelationshipModifications)iterAllR.next();
         rm.signalFlushed();
      }
   }
}
