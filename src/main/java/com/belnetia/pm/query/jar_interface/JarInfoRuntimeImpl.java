package com.belnetia.pm.query.jar_interface;

import com.belnetia.pm.jdbc.PropertyTypes;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * A JarInfo for runtime usage, backed by a JarInfoMetaData instead of the
 * deployment descriptor. Errors are thrown as IllegalStateException rather
 * than reported.
 */
public class JarInfoRuntimeImpl implements JarInfo
{
    /**
     * Identifiers of the query being parsed, as declared through putIdentifier. They are never
     * cleared, so each query needs its own instance.
     */
    private HashMap mapIdentifiers = new HashMap();
    
    //Entity data types known at runtime.
    private JarInfoMetaData metaData = null;
    
    /**
     * Passed on to EntityDataTypeRuntimeImpl.getDataType in getDataType.
     */
    private PropertyTypes propertyTypes = null;
    
    public JarInfoRuntimeImpl(
            JarInfoMetaData metaData,
            PropertyTypes propertyTypes) {
        this.metaData = metaData;
        this.propertyTypes = propertyTypes;
    }
    
    public JarInfoMetaData getMetaData() {
        return metaData;
    }
    
    /* (non-Javadoc)
     * @see com.belnetia.pm.query.jar_interface.JarInfo#hasIdentifier(java.lang.String)
     */
    public boolean hasIdentifier( String identifier )
    {
        return mapIdentifiers.containsKey( identifier );
    }
    
    /* (non-Javadoc)
     * @see com.belnetia.pm.query.jar_interface.JarInfo#putIdentifier(java.lang.String, java.util.List)
     */
    public void putIdentifier( String identifier, List context )
    {
        mapIdentifiers.put( identifier, context );
    }
    
    /* (non-Javadoc)
     * @see com.belnetia.pm.query.jar_interface.JarInfo#getFullContext(java.lang.String)
     */
    public List getFullContext( String identifier )
    {
        return constructFullContext( Collections.singletonList( identifier ) );
    }
    
    /* (non-Javadoc)
     * @see com.belnetia.pm.query.jar_interface.JarInfo#constructFullContext(java.util.List)
     */
    public List constructFullContext( List context ) {
        //Repeatedly replaces the head of the list with the context of the identifier
        //it names, until the head is an abstract schema.
        while( true ) {
            // Same expansion as JarInfoBasicImpl, with schemas taken from metaData. Every head
            // must be a schema or a declared identifier, and each stored list must end in a
            // String.
            Object headObj = context.get(0);
            String head = headObj.toString();
            
            //Once the first element is a schema, the context is complete.
            if( metaData.mapSchemas.containsKey( head ) ) {
                return context;
            }
            
            List newHeadList = (List) mapIdentifiers.get( head );
            
            // Copied so the list stored for the identifier stays unchanged.
            LinkedList clonedHeadList = new LinkedList( newHeadList );
            //Replace the last element with a PathElement that keeps both the
            //identifier name and what it translates to.
            String equivalent = (String) clonedHeadList.removeLast();
            clonedHeadList.addLast(
                    new PathElement( head, equivalent ) );
            
            LinkedList list = new LinkedList();
            list.addAll( clonedHeadList );
            
            //Skip the old head, it has been replaced above.
            Iterator iterToAdd = context.iterator();
            if( iterToAdd.hasNext() ) {
                iterToAdd.next();
            }
            
            while( iterToAdd.hasNext() ) {
                list.add( iterToAdd.next() );
            }
            
            context = list;
        }
    }
    
    /* (non-Javadoc)
     * @see com.belnetia.pm.query.jar_interface.JarInfo#resolveContext(java.util.List)
     */
    public EntityDataType resolveContext(List context)
    {
        // Walks from the schema at the head through each cmr field, looking up the result of
        // getCmrFieldAny as the next schema.
        try {
            context = constructFullContext(context);
            EntityDataType currentEdt = null;
            
            for(Iterator iter = context.iterator(); iter.hasNext(); ) {
                String nextDataTypeName = null;
                String name = iter.next().toString();
                if(currentEdt != null) {
                    nextDataTypeName = currentEdt.getCmrFieldAny(name);
                } else {
                    nextDataTypeName = name;
                }
                currentEdt = (EntityDataType) metaData.mapSchemas.get( nextDataTypeName );
            }
            
            return currentEdt;
        } catch (RuntimeException re) {
            // Failures become IllegalStateException carrying the context, joined with no
            // separator; the original exception is not attached. If expansion failed, context is
            // still the caller's list.
            if(context == null) {
                throw new IllegalStateException("Error: null context in query");
            } else {
                Iterator iter = context.iterator();
                StringBuffer buffer = new StringBuffer("Context for error: ");
                while(iter.hasNext()) {
                    buffer.append(iter.next().toString());
                }
                throw new IllegalStateException(buffer.toString());
            }
        }
    }
    
    /* (non-Javadoc)
     * @see com.belnetia.pm.query.jar_interface.JarInfo#getFieldType(java.util.List, java.lang.String)
     */
    public int getFieldType(List context, String fieldName)
    {
        try {
            EntityDataType edt = resolveContext(context);
            return edt.getType( fieldName );
        } catch (RuntimeException re) {
            // An IllegalStateException already raised by resolveContext is caught again and
            // replaced by one naming the field and the caller's unexpanded context.
            StringBuffer buffer = new StringBuffer(
                    "Field name for error: " + fieldName);
            Iterator iter = context.iterator();
            buffer.append("\nContext for error: ");
            while(iter.hasNext()) {
                buffer.append(iter.next());
            }
            throw new IllegalStateException(buffer.toString());
        }
    }
    
    /* (non-Javadoc)
     * @see com.belnetia.pm.query.jar_interface.JarInfo#getDataType(java.util.List, java.lang.String)
     */
    public int getDataType(List context, String cmpField)
    {
        // addEntity only stores EntityDataTypeRuntimeImpl, so the cast holds for anything found
        // through metaData.
        EntityDataTypeRuntimeImpl edt = (EntityDataTypeRuntimeImpl) resolveContext(context);
        return edt.getDataType( cmpField, propertyTypes );
    }
    
    /* (non-Javadoc)
     * @see com.belnetia.pm.query.jar_interface.JarInfo#isSchema(java.lang.String)
     */
    public boolean isSchema(String name)
    {
        return metaData.mapSchemas.containsKey(name);
    }
}
