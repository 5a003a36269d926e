/*
 * Describes one entity's fields for query checking, built from ejb20 Entity metadata and a class
 * loader. The constructor indexes cmp field names once. Cmr fields arrive later through the add
 * methods, and each one stores the target schema for getCmrFieldAny and the full descriptor for
 * getCmrFieldDescriptor. getType classifies a name by these collections, and getDataType resolves
 * a cmp field's Java property type through EntityInfo and MetaDataUtil to a JarInterface data-type
 * code.
 */
package com.belnetia.pm.query.jar_interface;

import com.belnetia.pm.bean_behavior.MetaDataUtil;
import com.belnetia.pm.errors.Reporting;
import com.belnetia.pm.errors.ReportingFactory;
import com.belnetia.pm.metadata.ejb20.CmpField;
import com.belnetia.pm.metadata.ejb20.Entity;
import com.belnetia.pm.metadata.metadata_utilities.EntityInfo;
import com.belnetia.pm.query.grammar.JarInterface;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * base implementation of {@link EntityDataType}
 * 
 */
public class EntityDataTypeBasicImpl implements EntityDataType {
	private ClassLoader cl;

	private HashSet cmpFields = new HashSet();

	private HashMap singleValuedCmrFields = new HashMap();

	private HashMap multiValuedCmrFields = new HashMap();

	private Entity entity;

	private HashMap allCmrFields = new HashMap();

	/**
	 * index() runs only here, so the cmp name set reflects the entity as it was at construction.
	 */
	EntityDataTypeBasicImpl(Entity entity, ClassLoader cl) {
		this.entity = entity;
		this.cl = cl;
		index();
	}

	/**
	 * A name present in both cmr maps resolves to its single-valued target, and a name in neither
	 * yields null.
	 */
	public String getCmrFieldAny(String name) {
		if (singleValuedCmrFields.containsKey(name))
			return (String) singleValuedCmrFields.get(name);
		return (String) multiValuedCmrFields.get(name);
	}

	public CmrFieldDescriptor getCmrFieldDescriptor(String name) {
		return (CmrFieldDescriptor) allCmrFields.get(name);
	}

	/**
	 * Adding a name again replaces its target and descriptor, and adding it through both add
	 * methods leaves it in both maps.
	 */
	public void addSingleValuedCmrField(String fieldName, CmrFieldDescriptor cmr) {
		singleValuedCmrFields.put(fieldName, cmr.getTargetSchema());
		allCmrFields.put(fieldName, cmr);
	}

	public void addMultiValuedCmrField(String fieldName, CmrFieldDescriptor cmr) {
		multiValuedCmrFields.put(fieldName, cmr.getTargetSchema());
		allCmrFields.put(fieldName, cmr);
	}

	public String getAbstractSchemaName() {
		return entity.getAbstractSchemaName();
	}

	public String getEjbName() {
		return entity.getEjbName();
	}

	/**
	 * Lookup order is cmp, then single-valued cmr, then multi-valued cmr; an unknown name is
	 * reported before IllegalArgumentException is thrown.
	 */
	public int getType(String name) {
		if (cmpFields.contains(name))
			return JarInterface.CMP_FIELD;
		if (singleValuedCmrFields.containsKey(name))
			return JarInterface.SINGLE_VALUED_CMR_FIELD;
		if (multiValuedCmrFields.containsKey(name))
			return JarInterface.MULTI_VALUED_CMR_FIELD;
		Reporting reporting = ReportingFactory.getReportingInterface();
		reporting.reportError("No field: " + name + " in entity "
				+ entity.getEjbName());
		throw new IllegalArgumentException();
	}

	public int getDataType(String cmpFieldName) {
		// Single-valued cmr fields return OBJECT before any property lookup; multi-valued ones go
		// through the property lookup.
		if (singleValuedCmrFields.containsKey(cmpFieldName))
			return JarInterface.OBJECT;
		Class pType = EntityInfo.getPropertyClassType(entity, cl,
				cmpFieldName);
		int classType = MetaDataUtil.getClassType(pType);
		// map the metadata class type to a query data type code
		switch (classType) {
		case 0:
			return JarInterface.NUMERIC;
		case 1:
			return JarInterface.BOOLEAN;
		case 2:
			return JarInterface.DATE;
		case 3:
			return JarInterface.STRING;
		case 4:
		case 5:
			return JarInterface.OBJECT;
		default:
			// Class types outside 0 to 5 yield DEFAULT rather than an exception.
			return JarInterface.DEFAULT;
		}

	}

	/**
	 * Only the field names are kept; the CmpField objects are not retained.
	 */
	private void index() {
		for (Iterator iterCmp = entity.getCmpFields(); iterCmp.hasNext();) {
			CmpField cmpField = (CmpField) iterCmp.next();
			String name = cmpField.getFieldName();
			cmpFields.add(name);
		}
	}

}
