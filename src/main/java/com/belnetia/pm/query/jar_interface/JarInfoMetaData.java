/*
 * Each entity data type is indexed under two keys. Relationships are attached by ejb-name, while
 * JarInfoRuntimeImpl resolves query contexts by reading mapSchemas directly through package
 * access. addCmrField expects both ends of a relationship to have been registered with addEntity
 * first: it adds the field to the source and reads the target's abstract schema name.
 */
package com.belnetia.pm.query.jar_interface;

import java.util.HashMap;

/**
 * Holds the runtime entity data types, by abstract schema name and by ejb-name,
 * for use by JarInfoRuntimeImpl.
 */
public class JarInfoMetaData {
    //Map<String, EntityDataType> --
    //  Maps each abstract schema name to its EntityDataType.
    HashMap mapSchemas = new HashMap();
    
    //Map<String, EntityDataType> --
    //  Maps each ejb-name to its EntityDataType.
    HashMap mapEjbNames	= new HashMap();
    
    public JarInfoMetaData() {};
    
    /**
     * The same instance goes into both maps, so a CMR field added later through the ejb-name map
     * is also seen through the schema map. A repeated name replaces the earlier entry.
     */
    public void addEntity(
            String ejbName,
            String schemaName,
            EntityDataTypeRuntimeImpl edt ) {
        mapSchemas.put(schemaName, edt);
        mapEjbNames.put(ejbName, edt);
    }
    
    /**
     * The field is recorded on the source entity only. Its descriptor carries the relationship and
     * role names with their ids, plus the target's abstract schema name rather than its ejb-name.
     */
    public void addCmrField(
    		String sourceEntityName,
    		String targetEntityName,
    		String cmrField,
    		String relationshipName,
    		Integer relationshipId,
    		String roleSource,
    		Integer roleSourceId,
    		String roleTarget,
    		Integer roleTargetId,
    		boolean manyValued) {

        EntityDataType edt = (EntityDataType) mapEjbNames.get( sourceEntityName );
        EntityDataType targetEdt = (EntityDataType) mapEjbNames.get( targetEntityName );
        // manyValued alone decides whether the field goes in the source's multi-valued or
        // single-valued set.
        if(manyValued) {
        	edt.addMultiValuedCmrField(
        			cmrField,
        			new CmrFieldDescriptorRuntimeImpl(
        			        relationshipName,
        			        relationshipId,
        					roleSource,
        					roleSourceId,
        					roleTarget,
        					roleTargetId,
        					targetEdt.getAbstractSchemaName()));
        } else {
        	edt.addSingleValuedCmrField(
        			cmrField,
        			new CmrFieldDescriptorRuntimeImpl(
        			        relationshipName,
        			        relationshipId,
        					roleSource,
        					roleSourceId,
        					roleTarget,
        					roleTargetId,
        					targetEdt.getAbstractSchemaName()));
        }
    }
    
    /**
     * This looks up by ejb-name, and getEntityDataTypeFromSchema looks up by abstract schema name.
     * Both return null for an unknown name.
     */
    public EntityDataTypeRuntimeImpl getEntityDataType(String entityName) {
        return (EntityDataTypeRuntimeImpl) mapEjbNames.get(entityName);
    }
    
    public EntityDataTypeRuntimeImpl getEntityDataTypeFromSchema(String schema) {
        return (EntityDataTypeRuntimeImpl) mapSchemas.get(schema);
    }
}
