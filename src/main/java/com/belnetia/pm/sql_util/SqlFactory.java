package com.belnetia.pm.sql_util;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Static functions for constructing SQL strings.
 * 
 * The {@link StatementCache StatementCache} fields below are not used.
 */
public class SqlFactory {

	private static final StatementCache relationshipInserts = new StatementCache();
	private static final StatementCache relationshipDeletes = new StatementCache();
	private static final StatementCache entityInserts = new StatementCache();
	private static final StatementCache entityUpdates = new StatementCache();
	private static final StatementCache entitySelects = new StatementCache();
	private static final StatementCache entityDeletes = new StatementCache();

	/**
	 * Add to sql the list of columns for the given properties hierarchy.
	 * 
	 * @param sql the sql to append the column list to
	 * @param prop the properties to provide a column list for
	 * @param metaData contextual meta data
	 * @param iterInfo the shared alias counter
	 * @param tracker collects detailed information about each subproperty
	 * @return a LocalDecisions mapping of tables to aliases for the current {@code Properties}
	 */
	private static LocalDecisions addProperties(StringBuffer sql, Properties prop,
			SqlMetadata metaData, IterationInfo iterInfo,
			LocalDecisionsTracker tracker) {
		// Registered with the tracker before any alias is assigned, so addTables sees the aliases
		// chosen for every level when it hands the tracker to JoinInfoFactory.
		LocalDecisions localDecisions = new LocalDecisions();
		tracker.addLocalDecisions(prop, localDecisions);
		Iterator iterProp = prop.iterateProperties();
		boolean hadOne = false;
		Integer objId = prop.getObjectId();
		// Overwritten by every recursive call, so once the top-level call returns it holds the
		// object id of the last Properties visited depth-first. It equals prop's id only when prop
		// has no nested properties.
		tracker.lastObjectId = objId;
		while (true) {
			if (!iterProp.hasNext()) {
				if (!hadOne) {
					// there may be no properties, yet the key is still aliased
					// for potential inner and outer joins, so the alias of the
					// primary table is recorded
					Integer tableId = metaData.getPrimaryTable(objId);
					tracker.lastObjectAlias = localDecisions.getAlias(tableId,
							iterInfo);
				}
				break;
			}
			Integer propId = (Integer) iterProp.next();
			String colName = metaData.getColName(propId);
			Integer tableId = metaData.getTableId(propId);
			String alias = localDecisions.getAlias(tableId, iterInfo);
			// Like the object id, lastObjectAlias is overwritten at each level. After recursion it is
			// the first-column alias, or the primary-table alias, of the last Properties visited.
			if (!hadOne) {
				// alias used later for the lock field
				tracker.lastObjectAlias = alias;
			}
			// iterInfo is shared across the whole recursion, so the comma depends on whether any
			// earlier level already wrote a column, not only this one.
			if (iterInfo.hasPriorProperties()) {
				sql.append(", ");
			} else {
				iterInfo.setPriorProperties(true);
			}
			sql.append(alias + "." + colName);
			hadOne = true;
		}
		// Nested properties follow this level's columns, giving parent-first, depth-first column
		// order.
		Iterator iterRel = prop.iterateNestedProperties();
		while (iterRel.hasNext()) {
			addProperties(sql, (Properties) iterRel.next(), metaData, iterInfo,
					tracker);
		}
		return localDecisions;
	}

	/**
	 * Add to sql the list of tables for an hierarchy of properties. All tables
	 * are joined based on the hierarchy of properties.
	 * @param sql the sql to append the table list to
	 * @param prop the properties to provide a table list for
	 * @param metaData contextual meta data
	 * @param iterInfo the shared alias counter
	 * @param tracker collects detailed information about each subproperty
	 * @param whereClause information about the join criteria for the from clause
	 * @param outerJoin if true, every table below the root is outer-joined in the
	 * syntax of metaData.getDbJoinType(), otherwise all tables are inner-joined
	 * 
	 */
	private static void addTables(StringBuffer sql, Properties prop,
			SqlMetadata metaData, IterationInfo iterInfo,
			LocalDecisionsTracker tracker, StringBuffer whereClause,
			boolean outerJoin) {
		JoinInfo ji = JoinInfoFactory.getJoinInfo(prop, tracker, metaData,
				iterInfo);
		if (outerJoin) {
			ji.getFromClause(sql, whereClause, metaData.getDbJoinType());
		} else {
			ji.getInnerJoinFromClause(sql, whereClause);
		}
	}

	/**
	 * Add role fields to the where clause.
	 * @param whereClause buffer to add the fields to
	 * @param role id of the role in question
	 * @param metaData contextual meta data
	 * @param sqlPair will get the key fields added to it
	 */
	private static void addRoleFields(StringBuffer whereClause,
			Integer role, SqlMetadata metaData,
			SqlPropertiesPair sqlPair) {
		String[] keyFields = metaData
				.getSourceJoinFields(role);
		for (int iter = 0; iter < keyFields.length; iter++) {
			// The clause may already hold join criteria from addTables, so conditions are chained
			// with " and " only when it is non-empty.
			if (whereClause.length() > 0)
				whereClause.append(" and ");
			whereClause.append("r0.");
			whereClause.append(keyFields[iter]);
			whereClause.append("=?");
		}
		// One placeholder is written per source join field, and the source entity's primary keys
		// fill them in order, so both counts must match.
		sqlPair.addProperties(metaData.getPrimaryKeys(metaData.getSourceEntity(role)), false);
	}

	/**
	 * Add key fields to the where clause.
	 * @param whereClause buffer to add the fields to
	 * @param objectId entity id or {@code Properties} id for the
	 * entity that will use the key fields in the where clause
	 * @param metaData contextual meta data
	 * @param sqlPair will get the key fields added to it
	 */
	private static void addKeyFields(StringBuffer whereClause,
			Integer objectId, SqlMetadata metaData,
			SqlPropertiesPair sqlPair) {
		String[] keyFields = metaData.getSourceKeyFields(objectId);
		for (int iter = 0; iter < keyFields.length; iter++) {
			if (whereClause.length() > 0)
				whereClause.append(" and ");
			whereClause.append("t1.");
			whereClause.append(keyFields[iter]);
			whereClause.append("=?");
		}
		// The object's primary keys fill the placeholders in order, so their count must match the
		// number of source key fields.
		sqlPair.addProperties(metaData.getPrimaryKeys(objectId), false);
	}

	/**
	 * Get a SQL select for the provided properties hierarchy. The selected
	 * fields are those which were provided in the hierarchy.
	 * 
	 * @param prop the properties to provide a column list for
	 * @param metaData contextual meta data
	 * @param outerJoin whether to outer-join the tables below the root
	 * @param addReadLock determines whether to lock for an update - this adds
	 * the following sql clause ' for update '
	 * @return a reference to the current {@code SqlPropertiesPair}
	 */
	public static SqlPropertiesPair getSelect(Properties prop,
			SqlMetadata metaData, boolean outerJoin, boolean addReadLock) {

		SqlPropertiesPair sqlPair = new SqlPropertiesPair();
		IterationInfo iterInfo = new IterationInfo();
		LocalDecisionsTracker tracker = new LocalDecisionsTracker();
		StringBuffer sql = new StringBuffer("select ");
		addProperties(sql, prop, metaData, iterInfo, tracker);
	    // Lock info comes from the last Properties visited by addProperties, and the lock column
	    // below uses lastObjectAlias from that same visit, so both refer to one object.
	    LockInfo li = metaData.getLockInfo(tracker.lastObjectId);
		if (li.getLockField() != null) {
			// A comma is needed only when at least one column was already appended.
			if (!sql.toString().equals("select "))
				sql.append(", ");
			sql.append(tracker.lastObjectAlias + "." + li.getLockField());
		}
		// With no columns and no lock field, fall back to selecting all columns.
		if (sql.toString().equals("select "))
			sql.append(" * ");
		sql.append(" from ");
		StringBuffer whereClause = new StringBuffer();
				
		// Must run after addProperties, because it reuses the tracker and iteration info that
		// addProperties filled with aliases.
		addTables(sql, prop, metaData, iterInfo, tracker, whereClause,
				outerJoin);
		
		// Role selects bind the source entity's primary keys against the r0 join fields. Entity
		// selects bind the object's own primary keys against the t1 key fields.
		if (metaData.isRole(prop.getObjectId())) {
		    addRoleFields(whereClause, 
		    		prop.getObjectId(), metaData, sqlPair);
		} else {
		    addKeyFields(whereClause, prop.getObjectId(), metaData, sqlPair);
		}

		sql.append(" where ");
		sql.append(whereClause.toString());
	    if (li.getLockType() != LockInfo.LOCK_TYPE_PESSIMISTIC) {
	        // the read lock only applies to lock type 4
	        addReadLock = false;
	    }
	    if (addReadLock) {
	        // lock the selected rows
	        sql.append(" for update ");   
	    }
		sqlPair.setSql(sql.toString());
		return sqlPair;
	}
	
	/**
	 * Add to the provided statement map the key properties for the given roleId.
	 * This handles the key properties for both the source and target tables.
	 * @param st a {@code SqlPropertiesSourceTarget} which helps ensure that
	 * properties for relationships should be set in the proper order, in particular
	 * that all source entity keys appear before all target entity keys
	 * @param roleId the id identifying the relationship in which to
	 * examine
	 * @param metaData contextual meta data
	 */
	private static void addKeyProperties(SqlPropertiesSourceTarget st,
	        Integer roleId, SqlMetadata metaData) {
		Integer sourceEntity = metaData.getSourceEntity(roleId);
		Integer targetEntity = metaData.getTargetEntity(roleId);
		Integer[] sourceKeys =
		    metaData.getPrimaryKeys(sourceEntity);
		Integer[] targetKeys =
		    metaData.getPrimaryKeys(targetEntity);
		// Source keys are added before target keys to match the relationship insert and delete,
		// where source join fields precede target join fields.
		st.addProperties(SqlPropertiesSourceTarget.SOURCE, sourceKeys);
		st.setSourceEntity(sourceEntity);
		st.addProperties(SqlPropertiesSourceTarget.TARGET, targetKeys);
		st.setTargetEntity(targetEntity);
	}

	/**
	 * Get a relationship insert object, which contains both SQL and information
	 * on the values to be injected into the flat join table.
	 * @param roleId the id identifying the relationship in which to
	 * examine
	 * @param metaData contextual meta data
	 */
	public static SqlPropertiesSourceTarget getRelationshipInsert(
			Integer roleId, SqlMetadata metaData) {
		SqlPropertiesSourceTarget sourceTarget = new SqlPropertiesSourceTarget();
		StringBuffer sql = new StringBuffer("insert into ");
		
		sql.append(metaData.getTableName(metaData.getJoinTable(roleId)));
		sql.append(" (");

		
		String []sourceJoinFields = metaData.getSourceJoinFields(roleId);
		String []targetJoinFields = metaData.getTargetJoinFields(roleId);

		for (int iter = 0; iter < sourceJoinFields.length; iter++) {
			if (iter > 0)
				sql.append(", ");
			sql.append(sourceJoinFields[iter]);
		}
	    for (int iter = 0; iter < targetJoinFields.length; iter++) {
	        // Each target field is prefixed with a comma, so this relies on at least one source
	        // join field having been written.
	        sql.append(", ");
	        sql.append(targetJoinFields[iter]);
	    }
		sql.append(") values (");
		int iterQ;
		// One placeholder per join column. For example, 2 source fields and 1 target field give
		// "(a, b, c) values (?,?,?)".
		for (iterQ = 0;
		        iterQ < sourceJoinFields.length + targetJoinFields.length;
		        ++iterQ) {
			if (iterQ == 0)
				sql.append("?");
			else
				sql.append(",?");
		}
		sql.append(")");
		
		sourceTarget.setSql(sql.toString());
		addKeyProperties(sourceTarget, roleId, metaData);

		return sourceTarget;
	}


	/**
	 * Get a relationship delete object, which contains both SQL and information
	 * on the values to be injected into the flat join table.
	 * @param roleId the id identifying the relationship in which to
	 * examine
	 * @param metaData contextual meta data
	 */
	public static SqlPropertiesSourceTarget getRelationshipDelete(
			Integer roleId, SqlMetadata metaData) {
		SqlPropertiesSourceTarget sourceTarget = new SqlPropertiesSourceTarget();
		StringBuffer sql = new StringBuffer("delete from ");
		
		sql.append(metaData.getTableName(metaData.getJoinTable(roleId)));
		sql.append(" where ");

		
		String []sourceJoinFields = metaData.getSourceJoinFields(roleId);
		String []targetJoinFields = metaData.getTargetJoinFields(roleId);

		for (int iter = 0; iter < sourceJoinFields.length; iter++) {
			if (iter > 0)
				sql.append(" and ");
			sql.append(sourceJoinFields[iter]);
			sql.append("=?");
		}
	    for (int iter = 0; iter < targetJoinFields.length; iter++) {
	        // As with the insert, every target condition starts with " and ", so at least one
	        // source join field is needed.
	        sql.append(" and ");
	        sql.append(targetJoinFields[iter]);
	        sql.append("=?");
	    }
		
		sourceTarget.setSql(sql.toString());
		addKeyProperties(sourceTarget, roleId, metaData);

		return sourceTarget;
	}
	
	/**
	 * Utility method to get a list of fields to be used for optimistic
	 * locking. These fields include all set fields which are not primary
	 * key fields.
	 * @param entityId the entity id to evaluate
	 * @param iterProp iterator to go through all properties
	 * @param tableId the table to isolate this for
	 * @param metaData contextual meta data
	 * @return list of fields to be used for an optimistic lock check
	 */
	private static List fieldsForLock(Integer entityId, Iterator iterProp,
			Integer tableId, SqlMetadata metaData) {
		Integer[] primaryKeys = metaData.getPrimaryKeys(entityId);
		HashSet keys = new HashSet(Arrays.asList(primaryKeys));
		
		LinkedList retValues = new LinkedList();
		while (iterProp.hasNext()) {
			Integer property = (Integer) iterProp.next();
			// Primary keys are skipped because the key columns already appear in the where clause.
			if (keys.contains(property))
				continue;
			Integer propTable = metaData.getTableId(property);
			// Only properties stored in the given table qualify, since each statement touches one
			// table. The list keeps the iterator's order.
			if (tableId.equals(propTable))
				retValues.add(property);
		}
		
		return retValues;
	}
	
	/**
	 * Map all tables to the given list of properties. If mustInclude is set,
	 * will also add the primary table, if it hasn't been added yet.
	 * @param entity the entity to check to see if there is a primary table
	 * to add to the transaction 
	 * @param iterProp iterator to go through all properties
	 * @param listAll the list of SqlPropertiesPair objects
	 * @param mapTables table id to SqlPropertiesPair map
	 * @param metaData contextual meta data
	 * @param mustInclude whether to make sure the primary table is added or not
	 */
	private static void mapTables(
			Integer entity,
			Iterator iterProp,
			List listAll, 
			Map mapTables,
			SqlMetadata metaData, boolean mustInclude)
	{
		// With mustInclude the primary table is registered before any property, so it heads
		// listAll even if no property maps to it.
		if (mustInclude) {
			Integer table = metaData.getPrimaryTable(entity);
			SqlPropertiesPair sqlP = (SqlPropertiesPair) mapTables
					.get(table);
			if (sqlP == null) {
				sqlP = new SqlPropertiesPair(table);
				mapTables.put(table, sqlP);
				listAll.add(sqlP);
			}			
		}
		while (iterProp.hasNext()) {
			Integer property = (Integer) iterProp.next();
			Integer table = metaData.getTableId(property);
			SqlPropertiesPair sqlP = (SqlPropertiesPair) mapTables
					.get(table);
			// Tables join listAll on first sight, so statement order follows the order in which
			// tables are first met among the properties.
			if (sqlP == null) {
				sqlP = new SqlPropertiesPair(table);
				mapTables.put(table, sqlP);
				listAll.add(sqlP);
			}
			sqlP.addProperty(property, false);
		}
	}
	
	/**
	 * Add key properties to the given collection.
	 * @param iterAll the iterator of the SqlPropertiesPair objects to add the keys to
	 * @param entity the entity on which to evaluate keys
	 * @param metaData contextual meta data
	 * @param forWhereClause whether these properties are to be added to the 
	 * where clause or fields being updated
	 */
	private static void addKeyProps(Iterator iterAll, Integer entity, SqlMetadata
			metaData, boolean forWhereClause) {
		Integer[] primaryKeys = metaData.getPrimaryKeys(entity);
		while (iterAll.hasNext()) {
			SqlPropertiesPair sqlP = (SqlPropertiesPair) iterAll
					.next();
			// Every primary key of the entity is added to every pair, whatever table the pair is
			// for.
			for (int iterPK = 0; iterPK < primaryKeys.length; ++iterPK) {
				sqlP.addProperty(primaryKeys[iterPK], forWhereClause);
			}
		}

	}

	
    /**
     * Get a SQL update for the given properties hierarchy. For each table, the
     * list of properties for the given table in the given hierarchy is
     * constructed. A collection of SqlPropertiesPair are returned by this
     * method.
     * 
     * @param prop
     *            the properties whose columns are updated
     * @param allNonNullProp
     *            all non null properties
     * @param allNullProp
     *            all null properties
     * @param metaData
     *            contextual meta data
     * @param unknownLock
     *            the lock on the current object is unknown here and has to
     *            be determined at runtime
     * @return a list of SqlPropertiesPair
     */
	public static List getUpdate(Properties prop, Properties allNonNullProp,
			Properties allNullProp, SqlMetadata metaData,
	        boolean unknownLock) {
		Integer entity = prop.getObjectId();
		LinkedList returnList = new LinkedList();
		HashMap mapTables = new HashMap();
		Iterator iterProp = prop.iterateProperties();
		// Column sources force the primary table in, so a statement exists to carry them even when
		// no property lives in that table.
		mapTables(prop.getObjectId(), iterProp, returnList, mapTables,
				metaData, prop.iterateColumnSources().hasNext());

		Iterator iterAll = returnList.iterator();
		while (iterAll.hasNext()) {
			SqlPropertiesPair sqlP = (SqlPropertiesPair) iterAll
					.next();
			
			StringBuffer sql = new StringBuffer("update ");
			Integer tableP = sqlP.getTable();
			String tableName = metaData.getTableName(tableP);
			sql.append(tableName);
			
			sql.append(" set ");

			
			boolean firstTime = true;
			Iterator iterP = sqlP.getPropertiesUpdate();
			while (iterP.hasNext()) {
				if (firstTime == false)
					sql.append(", ");
				else
					firstTime = false;
				Integer p = (Integer) iterP.next();
				String colName = metaData.getColName(p);
				sql.append(colName);
				sql.append("=?");
			}
			
			LockInfo lockInfo = metaData.getLockInfo(entity);
			
			// As in getInsert, column sources and extra columns belong to the primary table's
			// statement alone.
			boolean primary = tableP.equals(metaData.getPrimaryTable(entity));
			Iterator iterColSources = prop.iterateColumnSources();
			while(primary && iterColSources.hasNext()) {
				sqlP.addColumnSource(iterColSources.next());
			}

			// property columns
			Iterator iterColRel = prop.iterateColumns();
			while (primary && iterColRel.hasNext()) {
				if (firstTime == false)
					sql.append(", ");
				else 
					firstTime = false;		
				sql.append((String) iterColRel.next());
				sql.append("=?");
			}
			
			if (lockInfo.getLockField() != null) {
                sql.append(", ");
				sql.append(lockInfo.getLockField());
	            // For lock type 3 with a runtime-determined lock, the database increments the
	            // field itself and no parameter is bound. Otherwise the new lock value is bound as
	            // a parameter.
	            if (unknownLock == true
	                    && lockInfo.getLockType() == LockInfo.LOCK_TYPE_INCREMENT_OPTIMISTIC) {
                    sql.append("=" + lockInfo.getLockField() + "+1");
				} else {
                    sql.append("=?");
	                sqlP.setLockUpdate();                
				}
			}
			
			sql.append(" where ");
			// Key columns for this particular table, which may be named differently from the
			// primary table's keys.
			String[] keyFields = metaData.getTargetKeyFields(entity, tableP);
			firstTime = true;
			for (int iterKeys = 0; iterKeys < keyFields.length; ++iterKeys) {
				if (firstTime)
					firstTime = false;
				else
					sql.append(" and ");
				sql.append(keyFields[iterKeys]);
				sql.append("=?");
			}
			
			// Discriminators are complete conditions appended as they are, with no placeholder.
			String []discriminators = 
			    metaData.getDiscriminators(entity, tableP);
			for (int iterDisc = 0; iterDisc < discriminators.length;
			        ++iterDisc) {
			    sql.append(" and ");
			    sql.append(discriminators[iterDisc]);
			}
			
			// Lock type 1 compares every non-key, non-excluded property of this table against its
			// earlier value instead of using a lock field.
			if (lockInfo.getLockType() == LockInfo.LOCK_TYPE_FIELD_BASED_OPTIMISTIC) {
				Integer [] excludeList = lockInfo.getExcludeList();
				HashSet setExclude = new HashSet();
				if (excludeList != null) {
					for (int iterEx = 0;
					        iterEx < excludeList.length;
					        ++iterEx) {
						setExclude.add(excludeList[iterEx]);
					}
				}
				List lockProps = fieldsForLock(entity, allNonNullProp
						.iterateProperties(), tableP, metaData);
				Iterator iterLockFields = lockProps.iterator();
				while (iterLockFields.hasNext()) {
					Integer lockField = (Integer) iterLockFields.next();
					if (setExclude.contains(lockField))
						continue;
					sql.append(" and ");
					sql.append(metaData.getColName(lockField));
					sql.append("=?");
					sqlP.addLockCheck(lockField);
				}
				List lockNullProps = fieldsForLock(entity, allNullProp
						.iterateProperties(), tableP, metaData);
				Iterator iterNullLockFields = lockNullProps.iterator();
				// Null properties are matched with "is null", since "col=?" bound to null is never
				// true in SQL. No lock check is registered because nothing is bound.
				while (iterNullLockFields.hasNext()) {
					Integer lockField = (Integer) iterNullLockFields.next();
					if (setExclude.contains(lockField))
						continue;
					sql.append(" and ");
					sql.append(metaData.getColName(lockField));
					sql.append(" is null");
				}
			}			
			else if (lockInfo.getLockField() != null && !unknownLock) {
				sql.append(" and ");
				sql.append(lockInfo.getLockField());
				sql.append("=?");
				sqlP.setLockWhere();
			}
			
			sqlP.setSql(sql.toString());
		}
        // for each table, we need a key check
        iterAll = returnList.iterator();
        // Keys are attached after all statements are built, as where-clause parameters for each
        // table.
        addKeyProps(iterAll, entity, metaData, true);

		return returnList;
	}

	public static List getInsert(Properties prop, SqlMetadata metaData) {
		Integer entity = prop.getObjectId();
		LinkedList returnList = new LinkedList();
		HashMap mapTables = new HashMap();
		// The primary table is registered first so that it is the first pair in returnList. The
		// loop below treats only the first pair as primary.
		Integer primaryTable = metaData.getPrimaryTable(entity);
		SqlPropertiesPair primSqlP = new SqlPropertiesPair(primaryTable);
		mapTables.put(primaryTable, primSqlP);
		returnList.add(primSqlP);
		
		Iterator iterProp = prop.iterateProperties();
		mapTables(prop.getObjectId(), iterProp, returnList, mapTables,
				metaData, prop.iterateColumnSources().hasNext());

		Iterator iterAll = returnList.iterator();
		boolean primary = true;
		while (iterAll.hasNext()) {
			SqlPropertiesPair sqlP = (SqlPropertiesPair) iterAll
					.next();
			StringBuffer sql = new StringBuffer("insert into ");
			int colCount = 0;

			Integer tableP = sqlP.getTable();
			String tableName = metaData.getTableName(tableP);
			sql.append(tableName);

			sql.append(" (");
			Iterator iterP = sqlP.getPropertiesUpdate();
			while (iterP.hasNext()) {
				if (colCount > 0)
					sql.append(", ");
				Integer p = (Integer) iterP.next();
				String colName = metaData.getColName(p);
				sql.append(colName);
				++colCount;
			}
			
			// Only the primary table's insert gets column sources, extra columns and the lock
			// field.
			if (primary) {
				// property column sources
			    Iterator iterColSources = prop.iterateColumnSources();
				while(iterColSources.hasNext()) {
					sqlP.addColumnSource(iterColSources.next());
				}				

				// property columns
			    Iterator iterColRel = prop.iterateColumns();
				while (iterColRel.hasNext()) {
					// Each extra column is prefixed with a comma, so at least one property column
					// must precede it.
					sql.append(", ");
					sql.append((String) iterColRel.next());
					++colCount;
				}
				
				LockInfo lockInfo = metaData.getLockInfo(entity);
				if (lockInfo.getLockField() != null) {
					sql.append(", ");
					sql.append(lockInfo.getLockField());
                    sqlP.setLockUpdate();
					++colCount;
				}
			}
			
			// Secondary tables also receive the key columns, whose values come from addKeyProps
			// below.
			if (!primary) {
				String[] keyFields = metaData
						.getTargetKeyFields(entity, tableP);
				for (int iterKeys = 0; iterKeys < keyFields.length; ++iterKeys) {
					sql.append(", ");
					sql.append(keyFields[iterKeys]);
					++colCount;
				}	
			}
			else {
				primary = false;
			}
			
            // Discriminator columns are not counted in colCount, because their values are literals
            // appended after the placeholders. For example, 2 properties, 1 key and 1
            // discriminator give "(a, b, k, d) values (?,?,?, v)".
            String []discCols = metaData.getDiscriminatorCols(entity, tableP);
			for (int iterDC = 0; iterDC < discCols.length; ++iterDC) {
				sql.append(", ");
				sql.append(discCols[iterDC]);
			}

			sql.append(") values (");

			for (int iterQ = 0; iterQ < colCount; ++iterQ) {
				if (iterQ == 0)
					sql.append("?");
				else
					sql.append(",?");
			}
            String []discVals = metaData.getDiscriminatorVals(entity, tableP);
			for (int iterDV = 0; iterDV < discVals.length; ++iterDV) {
				sql.append(", ");
				sql.append(discVals[iterDV]);
			}
			
			sql.append(")");
			sqlP.setSql(sql.toString());

		}

		// the primary table gets no extra key properties
		iterAll = returnList.iterator();
		if( iterAll.hasNext())
		    iterAll.next();
        addKeyProps(iterAll, entity, metaData, true);

		return returnList;
	}
	
    /**
     * Build the delete statement for the given table of an entity.
     * @param entity the entity to delete
     * @param table the table to delete from
     * @param keyFields the key columns for the where clause
     * @param allNonNullProp all non null properties
     * @param allNullProp all null properties
     * @param sqlp receives the lock information
     * @param metaData contextual meta data
     * @param unknownLock whether the lock is determined at runtime
     * @return the delete statement
     */
    private static String getDeleteStatement(Integer entity, Integer table, String []keyFields,
    Properties allNonNullProp, Properties allNullProp, SqlPropertiesPair sqlp, SqlMetadata metaData, boolean unknownLock) {
        String tableName = metaData.getTableName(table);
        String []discriminators = metaData.getDiscriminators(entity, table);
        StringBuffer deleteStatement = new StringBuffer(
                "delete from ");
        deleteStatement.append(tableName);
        deleteStatement.append(" where ");
        
            // The order is key conditions, then discriminators, then lock conditions.
            for (int iter = 0; iter < keyFields.length; ++iter) {
                if (iter > 0)
                    deleteStatement.append(" and ");
                deleteStatement.append(keyFields[iter]);
                deleteStatement.append("=?");                
            }
        for (int iter = 0; iter < discriminators.length; ++iter) {
            deleteStatement.append(" and ");
            deleteStatement.append(discriminators[iter]);
        }
        LockInfo lockInfo = metaData.getLockInfo(entity);
        // Same lock rules as getUpdate. Lock type 1 compares non-key, non-excluded fields, with
        // nulls matched by "is null". Other types compare the lock field only when it is known.
        if (lockInfo.getLockType() == LockInfo.LOCK_TYPE_FIELD_BASED_OPTIMISTIC) {
        	Integer [] excludeList = lockInfo.getExcludeList();
        	HashSet setExclude = new HashSet();
        	if (excludeList != null) {
				for (int iterEx = 0; iterEx < excludeList.length; ++iterEx) {
					setExclude.add(excludeList[iterEx]);
				}        		
        	}
        	List lockProps = fieldsForLock(entity, allNonNullProp
        			.iterateProperties(), table, metaData);
        	Iterator iterLockFields = lockProps.iterator();
        	while (iterLockFields.hasNext()) {
        		Integer lockField = (Integer) iterLockFields.next();
        		if (setExclude.contains(lockField))
        			continue;
        		deleteStatement.append(" and ");
        		deleteStatement.append(metaData.getColName(lockField));
        		deleteStatement.append("=?");
        		sqlp.addLockCheck(lockField);	
        	}
        	List lockNullProps = fieldsForLock(entity, allNullProp
        			.iterateProperties(), table, metaData);
        	Iterator iterNullLockFields = lockNullProps.iterator();
        	while (iterNullLockFields.hasNext()) {
        		Integer lockField = (Integer) iterNullLockFields.next();
        		if (setExclude.contains(lockField))
        			continue;
        		deleteStatement.append(" and ");
        		deleteStatement.append(metaData.getColName(lockField));
        		deleteStatement.append(" is null");	
        	}
        } else if (lockInfo.getLockField() != null && !unknownLock) {
    		deleteStatement.append(" and ");
    		deleteStatement.append(lockInfo.getLockField());
    		deleteStatement.append("=?");
            sqlp.setLockWhere();
        }
        
        return deleteStatement.toString();
    }

	public static List getDelete(Integer entity, Properties allNonNullProp,
			Properties allNullProp, SqlMetadata metaData, boolean unknownLock) {
        LinkedList listDeleteStatements = new LinkedList();
        // Only the primary table's row is deleted, and its where columns come from
        // getSourceKeyFields.
        Integer table = metaData.getPrimaryTable(entity);
        String []keyFields = metaData.getSourceKeyFields(entity);
        SqlPropertiesPair sqlp = new SqlPropertiesPair();
        sqlp.setSql(
            getDeleteStatement(entity, table, keyFields, allNonNullProp, allNullProp, sqlp, metaData, unknownLock));
        listDeleteStatements.add(sqlp);
		
        // Keys are added with forWhereClause false, unlike the insert and update paths.
        addKeyProps(listDeleteStatements.iterator(), entity, metaData, false);
		
		return listDeleteStatements;
	}
}
