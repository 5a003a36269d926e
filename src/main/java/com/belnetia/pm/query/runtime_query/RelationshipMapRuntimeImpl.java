package com.belnetia.pm.query.runtime_query;

import com.belnetia.pm.bean_behavior.BehaviorMetaData;
import com.belnetia.pm.jdbc.PropertyTypes;
import com.belnetia.pm.model.PropertyData;
import com.belnetia.pm.query.jar_interface.CmrFieldDescriptor;
import com.belnetia.pm.query.jar_interface.CmrFieldDescriptorRuntimeImpl;
import com.belnetia.pm.query.jar_interface.EntityDataType;
import com.belnetia.pm.query.jar_interface.EntityDataTypeRuntimeImpl;
import com.belnetia.pm.query.jar_interface.JarInfo;
import com.belnetia.pm.query.jar_interface.JarInfoMetaData;
import com.belnetia.pm.relationships.RelationshipMetaData;
import com.belnetia.pm.sql_util.SqlMetadata;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * RelationshipMap - This class is used to keep track of and calculate join information based
 * on a set of paths (e.g. Company-->employees-->paycheck-->amount). A path is referred to by a PathWrapper
 * as well as looked up by positional objects within the path (e.g. Company<-->employees or paycheck<-->amount)
 *
 * This class keeps track of temp variables for both source and target
 * objects of the relationship class
 *
 * It is also used to create join queries based on the aliases created.
 **/

public class RelationshipMapRuntimeImpl implements RelationshipMap {
    /**
     * Maps each PathWrapper to its TableEntry. Every key becomes one alias in the FROM clause, and
     * every key with more than one entry also gets join conditions in calculateJoinWhereClause.
     * Both methods iterate this same HashMap, so clause order follows its unspecified key order.
     */
    private HashMap mapPaths = new HashMap();

    /**
     *  map paths to TableEntrys where the PathWrapper represents one entry along the path, not the entire path
     *
     */
    private HashMap mapRealizedPaths = new HashMap();
    /**
     * Keyed by the path one entry shorter than the left-joined path. Values are
     * Object[]{PathWrapper, TableEntry} pairs, which are written right after that shorter path's
     * table in FROM.
     */
    private HashMap mapLeftJoins = new HashMap();

    private JarInfo jarInfo;
    private JarInfoMetaData jarInfoMetaData;
    /**
     * Starts at 1, so the first alias is "t1". It advances for every TableEntry created, including
     * unused and realized ones, so aliases never repeat within one instance.
     */
    private int nextAliasNumber = 1;
    private BehaviorMetaData behaviorMetaData;
    private SqlMetadata sqlMetaData;
    private PropertyTypes propertyTypes;
    private PropertyData propertyData;
    private RelationshipMetaData relationshipMetaData;

    public RelationshipMapRuntimeImpl(JarInfo jarInfo, JarInfoMetaData jarInfoMetaData, BehaviorMetaData behaviorMetaData,
                                      PropertyData propertyData, PropertyTypes propertyTypes, RelationshipMetaData relationshipMetaData,
                                      SqlMetadata sqlMetaData)
    {
        this.jarInfo = jarInfo;
        this.behaviorMetaData = behaviorMetaData;
        this.propertyData = propertyData;
        this.propertyTypes = propertyTypes;
        this.relationshipMetaData = relationshipMetaData;
        this.sqlMetaData = sqlMetaData;
        this.jarInfoMetaData = jarInfoMetaData;
    }

    /**
     * On first use an empty ArrayList is created and stored under the key, so callers can add to
     * the result directly.
     */
    public static Collection getColForMap(Object key, Map map) {
        Collection col = (Collection)map.get(key);
        if( col == null ) {
            col = new ArrayList();
           map.put( key, col );
        }
        return col;
    }

    public void addLeftJoin(PathWrapper pathWrapper, TableEntry te) {
        // Grouped under the parent path so the left join is written right after the parent table,
        // where its ON clause can use the parent alias.
        PathWrapper prior = pathWrapper.getPathMinusOne(); // e.g. parent.orders.lineItem --> parent.orders
        getColForMap( prior, mapLeftJoins).add( new Object[]{pathWrapper,te});
    }

    public int getJdbcType(Integer property) {
        return propertyTypes.getJdbcType(property);
    }

    public String getJdbcType(String entityName, String cmpField) {
        return java.sql.JDBCType.valueOf(getJdbcType(jarInfoMetaData.getEntityDataType(entityName).getFieldId(cmpField))).getName();
    }

  private void addToWhereClause(StringBuffer buffer, Iterator iterSource, TableEntry tableSource, Iterator iterTarget, TableEntry tableTarget, boolean bFirst)
  {
    addToWhereClause( buffer, iterSource, tableSource,  iterTarget, tableTarget, bFirst, "=", " and ");
  }

  /**
   * Writes one "source op target" term per column, separated by join. Columns pair by position, so
   * both iterators must yield the same count. A null iterator makes its side "?". For example,
   * null source and target columns A,B give "?=t2.A and ?=t2.B". At least one iterator must be
   * non-null. When bFirst is false, a separator goes before the first term.
   */
  private void addToWhereClause(StringBuffer buffer, Iterator iterSource, TableEntry tableSource, Iterator iterTarget, TableEntry tableTarget, boolean bFirst, String op, String join) {
        Iterator iterMaster = iterSource;
        // iterMaster is the same object as one of the two iterators, so each pass advances both
        // sides exactly once.
        if( iterMaster == null ) iterMaster = iterTarget;
        while( iterMaster.hasNext() ) {
             if( ! bFirst ) buffer.append(join); else bFirst = false;
             String sourceValue = "?";
             String targetValue = "?"; //  e.g. where t1.pk=t2.pfk
             if( iterSource != null ) {
                 String colSource = (String)iterSource.next();
                 sourceValue = tableSource.tableAlias + "." + colSource;
             }
             if( iterTarget != null ) {
                 String colTarget = (String)iterTarget.next();
                 targetValue = tableTarget.tableAlias + "." + colTarget;
             }
             buffer.append(sourceValue+op+targetValue);
        }
    }

  /**
   * Tests only the first join column in te (the join table's source join column, else the target
   * join column), so a multi-column relationship is checked by its first column alone.
   */
  public void calculateSpecialNullCheck(StringBuffer buffer, PathWrapper path, TableEntry te, boolean not) throws ClassNotFoundException {
      String sNot = not ? "not" : "";
      PathWrapper pathContext = path.getPathMinusOne(); // like "Company"
      String cmrField = path.getLastEntry();
      if( hasRelationshipTable(pathContext, cmrField) ) {
          Iterator iterTarget = getSourceJoinFields(pathContext, cmrField);
          buffer.append( te.tableAlias + "." + iterTarget.next().toString() );
          buffer.append( " is " + sNot + " null ");
      }
      else {
          Iterator iterTarget = getTargetJoinFields(pathContext, cmrField);
          buffer.append( te.tableAlias + "." + iterTarget.next().toString() );
          buffer.append( " is " + sNot + " null ");
      }
  }

  /**
   * Builds the ON condition of a left join into buffer. Always returns true.
   */
  public boolean calculateSpecialJoinWhereClause(StringBuffer buffer, PathWrapper path, TableEntry te) throws ClassNotFoundException
  {
    // With a single-entry path, the entity's primary table alias is joined to te on the same key
    // column list on both sides.
    if( path.getPathSize() == 1 )
    {
      // e.g. from Item where Dept='ADMIN'
      EntityDataTypeRuntimeImpl edt = (EntityDataTypeRuntimeImpl)jarInfo.resolveContext(path.getPathAsList());
      Integer entityId = edt.getEntityId();
      Integer primaryTable = sqlMetaData.getPrimaryTable(entityId);
      Iterator iterSource = Arrays.asList(sqlMetaData.getTargetKeyFields(entityId, primaryTable)).iterator();
      TableEntry teSource = getTableForPath(path);
      Iterator iterTarget = Arrays.asList(sqlMetaData.getTargetKeyFields(entityId, primaryTable)).iterator();
      addToWhereClause(buffer, iterSource, teSource, iterTarget,  te, true );
    }
    else
    {
      // e.g. from Company where Empl.Dept='ADMIN'
      PathWrapper pathContext = path.getPathMinusOne(); // like "Company.Empl" when field = "Department"
      String cmrField = path.getLastEntry(); // like Department
      // With a join table, te is the join table: the parent's key columns are matched to its
      // source join columns.
      if( hasRelationshipTable(pathContext, cmrField) )
      {
          Iterator iterSource = getSourceKeyFields(pathContext, cmrField);
          Iterator iterTarget = getSourceJoinFields(pathContext, cmrField);
          TableEntry teSource = getTableForPath(pathContext);
          addToWhereClause(buffer, iterSource, teSource, iterTarget, te, true );
      }
      else
      {
            // NOTE: If there is not a relationship table there is usually a foreign key constraint in the target or source
            // table. If there is a foreign key constraint in the parent table then in order to be specified in the query
            // properly (e.g. List BANK.Customers c where c.Accounts.AccountNumber = 100) one would have to join the Accounts
            // table back to the child table (e.g. to get to AccountNumber from BANK). That new alias is called a "Realized Path"
            // and the new TableEntry can be obtained by a call to getTableForRealizedPath
            Iterator iterSource = getSourceJoinFields(pathContext, cmrField);
            Iterator iterTarget = getTargetJoinFields(pathContext, cmrField); // we are using a foreign key so order is reversed
            TableEntry teSource = getTableForPath(pathContext);
            addToWhereClause( buffer, iterSource, teSource, iterTarget, te, true);
      }
    }
    return true;
  }

    /**
     * Perform calculation for something like Company.CEO = ? or Customer.Orders.Items = Company.Orders.Items
     * Less general. In this case the left and right PathWrapper represent the ENTIRE PATH and not just one
     * entry in a path.
     */
    public void calculateObjectsEquality(StringBuffer buffer, PathWrapper leftPath, TableEntry leftTe, PathWrapper rightPath, TableEntry rightTe, String op, String join) throws ClassNotFoundException {
        // Each side resolves to key columns. A single-entry path uses the entity's primary-table
        // key. A longer path uses the target join columns when a join table is involved, and the
        // target key columns otherwise. A null path leaves its side as "?", so "Company.CEO = ?"
        // becomes "t2.ID=?" per column. The two paths must not both be null.
        PathWrapper pathLeftContext = null;
        String cmrLeftField = null;
        Iterator iterLeft = null;
        if( leftPath != null ) {
            if( leftPath.getPathSize() == 1 ) {
                EntityDataTypeRuntimeImpl edt = (EntityDataTypeRuntimeImpl)jarInfo.resolveContext(leftPath.getPathAsList());
                Integer entityId = edt.getEntityId();
                Integer primaryTable = sqlMetaData.getPrimaryTable(entityId);
                iterLeft = Arrays.asList(sqlMetaData.getTargetKeyFields(entityId, primaryTable)).iterator();
            }
            else {
                pathLeftContext = leftPath.getPathMinusOne(); // like "Company"
                cmrLeftField = leftPath.getLastEntry(); // next field in the path
                if( hasRelationshipTable(pathLeftContext, cmrLeftField)) {
                    iterLeft = getTargetJoinFields(pathLeftContext, cmrLeftField);
                }
                else {
                    iterLeft = getTargetKeyFields(pathLeftContext, cmrLeftField);
                }
            }
        }
        PathWrapper pathRightContext = null;
        String cmrRightField = null;
        Iterator iterRight = null;
        if( rightPath != null ) {
            if( rightPath.getPathSize() == 1 ) {
                EntityDataTypeRuntimeImpl edt = (EntityDataTypeRuntimeImpl)jarInfo.resolveContext(rightPath.getPathAsList());
                Integer entityId = edt.getEntityId();
                Integer primaryTable = sqlMetaData.getPrimaryTable(entityId);
                iterRight = Arrays.asList(sqlMetaData.getTargetKeyFields(entityId, primaryTable)).iterator();
            }
            else {
                pathRightContext = rightPath.getPathMinusOne(); // like "Company"
                cmrRightField = rightPath.getLastEntry(); // next field in the path
                if( hasRelationshipTable(pathRightContext, cmrRightField)) {
                    iterRight = getTargetJoinFields(pathRightContext, cmrRightField);
                }
                else {
                    iterRight = getTargetKeyFields(pathRightContext, cmrRightField);
                }
            }
        }
        // Sides pair column by column, so both paths must resolve to the same number of columns in
        // matching order.
        addToWhereClause(buffer, iterLeft, leftTe, iterRight, rightTe, true, op, join);
    }

    /**
     *  calculates join portion of the final query, everything in the "where" clause between the join tables.
     *
     */
    public void calculateJoinWhereClause(StringBuffer buffer) throws ClassNotFoundException {
         boolean bFirst = true;
         Iterator iterPaths = mapPaths.keySet().iterator(); // e.g. Company, CEO
         while( iterPaths.hasNext()) //  e.g. Empl.PocketItems
         {
           PathWrapper path = (PathWrapper)iterPaths.next();
           // Single-entry paths are root tables and have no parent to join to.
           if( path.getPathSize() <= 1 ) continue;
           PathWrapper pathContext = path.getPathMinusOne(); // like "Company.Empl" when field = "Department"
           String cmrField = path.getLastEntry(); // like Department
           if( hasRelationshipTable(pathContext, cmrField) )
           {
                //  CompanyEmpl r1 -->  CompanyEmpl.EmpId = r1.EmpID;
                //  CompanyEmpl r1 -->  CompanyEmpl.Deptname = DepId.DeptName;
               Iterator iterSource = getSourceKeyFields(pathContext, cmrField);  // like "DepId"
               Iterator iterTarget = getSourceJoinFields(pathContext, cmrField); // like "DeptName"
               TableEntry teSource = getTableForPath(pathContext); //  Company_EMPL t2
               TableEntry teTarget = getTableForPath(path); // depart t3
               // This walks the join table: the parent's key columns equal the join table's source
               // join columns.
               addToWhereClause(buffer,iterSource, teSource,iterTarget, teTarget, bFirst);

               // add the relationship to the "realized" path if required;
               TableEntry teRealized = getTableForRealizedPath(path);
               // A realized table exists only after addTableForRealizedPath. It is joined from the
               // join table alias, target join columns to target key columns. bFirst is false
               // because a condition was just written.
               if( teRealized != null )
               {
                   Iterator iterTargetJoin = getTargetJoinFields(pathContext, cmrField);
                   Iterator iterTargetKey = getTargetKeyFields(pathContext, cmrField);
                   addToWhereClause(buffer, iterTargetJoin, teTarget, iterTargetKey, teRealized, false );
               }
           }
           else // a join through a normal relationship where one table is absorbed into the other
           {
               Iterator iterSource = getSourceJoinFields(pathContext, cmrField);
               Iterator iterTarget = getTargetJoinFields(pathContext, cmrField); // we are using a foreign key so order is reversed
               TableEntry teSource = getTableForPath(pathContext);
               TableEntry teTarget = getTableForPath(path); // depart t3
               addToWhereClause(buffer, iterSource, teSource, iterTarget,  teTarget, bFirst);
           }

           // Every condition after the first multi-entry path is preceded by " and ".
           bFirst = false;
         }
    }

    /**
     *   outputs the table list of the FROM clause, e.g. DEPARTMENT t1
     */
    public  void addAllFromClauses(StringBuffer buffer) throws ClassNotFoundException  {
      // Writes comma-separated "table alias" pairs. Each one is followed by the left joins stored
      // under its path, and the ON text is built by calculateSpecialJoinWhereClause.
      Iterator iterTables = mapPaths.keySet().iterator();
      boolean foundOne = false;
      while( iterTables.hasNext() ) {
         if( foundOne ) buffer.append(", "); else foundOne = true;
         PathWrapper path = (PathWrapper)iterTables.next();
         TableEntry te = (TableEntry)mapPaths.get(path);
         buffer.append( te.tableName + " " + te.tableAlias );

         Collection col = (Collection)mapLeftJoins.get(path);
         if( col != null ) {
             Iterator iterCol = col.iterator();
             while( iterCol.hasNext() ) {
                 Object[] joinInfo = (Object[])iterCol.next();
                 if( joinInfo == null ) continue;
                 PathWrapper leftJoinPath = (PathWrapper)joinInfo[0];
                 TableEntry leftJoinTe = (TableEntry)joinInfo[1];
                 buffer.append(" left join ");
                 buffer.append( leftJoinTe.tableName + " " + leftJoinTe.tableAlias );
                 buffer.append(" on ");
                 calculateSpecialJoinWhereClause(buffer, leftJoinPath, leftJoinTe);
             }
         }
      }

      // Realized tables follow the path tables. foundOne carries over, so the first of them still
      // gets a leading comma.
      iterTables = mapRealizedPaths.keySet().iterator();
      while( iterTables.hasNext() ) {
         if( foundOne ) buffer.append(", "); else foundOne = true;
         PathWrapper path = (PathWrapper)iterTables.next();
         TableEntry te = (TableEntry)mapRealizedPaths.get(path);
         buffer.append( te.tableName + " " + te.tableAlias );

         Collection col = (Collection)mapLeftJoins.get(path);
         if( col != null ) {
             Iterator iterCol = col.iterator();
             while( iterCol.hasNext() ) {
                 Object[] joinInfo = (Object[])iterCol.next();
                 if( joinInfo == null ) continue;
                 PathWrapper leftJoinPath = (PathWrapper)joinInfo[0];
                 TableEntry leftJoinTe = (TableEntry)joinInfo[1];
                 buffer.append(" left join ");
                 buffer.append( leftJoinTe.tableName + " " + leftJoinTe.tableAlias );
                 buffer.append(" on ");
                 calculateSpecialJoinWhereClause(buffer, leftJoinPath, leftJoinTe);
             }
         }
      }
    }

  /**
   *   Looks up the db column name of an entity field internally.
   */
  public String getColName( String entityName, String fieldName) {
       EntityDataTypeRuntimeImpl edt = jarInfoMetaData.getEntityDataType(entityName);
      Integer fieldId = edt.getFieldId(fieldName);
      return sqlMetaData.getColName(fieldId);
  }

    private TableEntry addTableEntry( PathWrapper path) {
        return addTableEntry(path, false);
    }

    /**
     * A single-entry path maps to the entity's primary table. Otherwise it maps to the
     * relationship's join table if it has one, else to the target entity table. With unused true,
     * the entry takes an alias but is not stored, so it never appears in FROM. Missing prefixes
     * are still stored.
     */
    private TableEntry addTableEntry( PathWrapper path, boolean unused) {
        // base case : e.g. "Company"
        if( path.getPathSize() == 1 ) {
            String schema = path.getLastEntry();
            TableEntry tableEntry = new TableEntry(getTableName(schema), getNextAlias(), jarInfo.resolveContext(path.getPathAsList()).getEjbName());
            if( ! unused ) mapPaths.put( path, tableEntry );
            return tableEntry;
        }
        PathWrapper prevPath = path.getPathMinusOne(); // e.g. Company.Employee -> Company
        TableEntry prevEntry = (TableEntry)mapPaths.get( prevPath ); // get TableEntry for previous entry (e.g. Company)
        // The prefix is registered first, so the parent alias exists for the join condition and
        // gets the lower number. With an empty map, Company.Empl.Dept yields Company t1,
        // Company.Empl t2, Company.Empl.Dept t3.
        if( prevEntry == null ) prevEntry = addTableEntry( prevPath );
        boolean hasJoinTable = hasRelationshipTable( prevPath, path.getLastEntry() );
        // Here the path maps to the join table, not the target entity. The target's own table is
        // added later as a realized path.
        if( hasJoinTable ) {// the last item in the path has a relationship table (e.g. TABLE_RELATIONSHIP)
            TableEntry newEntry = new TableEntry( getRelationshipTableName(prevPath, path.getLastEntry() ), getNextAlias(), jarInfo.resolveContext(path.getPathAsList()).getEjbName() );
            if( ! unused ) mapPaths.put( path, newEntry ); // put the RELATIONSHIP table into the path
            return newEntry;
        }
        else {
            TableEntry newEntry =  new TableEntry( getTargetEntityTable(prevPath, path.getLastEntry() ), getNextAlias(), jarInfo.resolveContext(path.getPathAsList()).getEjbName() );
            if( ! unused ) mapPaths.put( path, newEntry ); // put the TARGET entity table (e.g. render the join between the two) into the path
            return newEntry;
        }
    }

    private String getTableName(String abstractSchema) {
        EntityDataTypeRuntimeImpl type = jarInfoMetaData.getEntityDataTypeFromSchema(abstractSchema);
        Integer tableId = sqlMetaData.getPrimaryTable(type.getEntityId());
        String tableName = sqlMetaData.getTableName(tableId);
        return tableName;
    }

    /**
     * Whether a join table exists is decided by the source role of cmrField.
     */
    public boolean hasRelationshipTable(PathWrapper path, String cmrField)
    {
       EntityDataType edt = jarInfo.resolveContext(path.getPathAsList());
       CmrFieldDescriptorRuntimeImpl cmr = (CmrFieldDescriptorRuntimeImpl)edt.getCmrFieldDescriptor(cmrField);
       Integer roleId = cmr.getSourceRoleId();
       return sqlMetaData.hasJoinTable(roleId);
    }

    public boolean hasForeignKeyInParentTable(PathWrapper path, String cmrField)
    {
       EntityDataTypeRuntimeImpl edt = (EntityDataTypeRuntimeImpl)jarInfo.resolveContext(path.getPathAsList());
       CmrFieldDescriptorRuntimeImpl cmr = (CmrFieldDescriptorRuntimeImpl)edt.getCmrFieldDescriptor(cmrField);
       Integer roleId = cmr.getSourceRoleId();
       return sqlMetaData.hasForeignKey( roleId, edt.getEntityId() );
    }

  private String getRelationshipTableName(PathWrapper path, String cmrField) {
        EntityDataType edt = jarInfo.resolveContext(path.getPathAsList());
        CmrFieldDescriptorRuntimeImpl cmr = (CmrFieldDescriptorRuntimeImpl)edt.getCmrFieldDescriptor(cmrField);
        Integer roleId = cmr.getSourceRoleId();
        Integer tableId = sqlMetaData.getJoinTable(roleId);
        return sqlMetaData.getTableName(tableId);
  }


  private Integer getSourceRole(PathWrapper path, String cmrField) {
        EntityDataType edt = jarInfo.resolveContext(path.getPathAsList());
        CmrFieldDescriptorRuntimeImpl cmr = (CmrFieldDescriptorRuntimeImpl)edt.getCmrFieldDescriptor(cmrField);
        return cmr.getSourceRoleId();
    }

    private Integer getTargetRole(PathWrapper path, String cmrField) {
        EntityDataType edt = jarInfo.resolveContext(path.getPathAsList());
        CmrFieldDescriptorRuntimeImpl cmr = (CmrFieldDescriptorRuntimeImpl)edt.getCmrFieldDescriptor(cmrField);
        return cmr.getTargetRoleId();
    }

    /**
     * For a longer context, the context's key columns come from the step that reached it. For
     * example, context Company.Empl uses the target join columns of Company→Empl.
     */
    private Iterator getSourceKeyFields(PathWrapper path, String cmrField) throws ClassNotFoundException {
        Integer role;

        if( path.getPathSize() == 1 ) { // NOT a join condition (e.g. "Company" or CmrPath = Company.Equipment)
            role = getSourceRole(path, cmrField);
            String[] fields = sqlMetaData.getSourceKeyFields(role);
            return Arrays.asList( fields ).iterator();
        }
        else { // could be a join condition like: Company.Empl.Info.Phone=444-5555 (CmrPath = Company.Equipment.EquipID)
            PathWrapper minusOne = path.getPathMinusOne(); // Company.Empl.Info
            String cmrFieldPrior = path.getLastEntry(); //  Phone
            return getTargetJoinFields(minusOne, cmrFieldPrior);
        }
    }

    private Iterator getSourceJoinFields(PathWrapper path, String cmrField) throws ClassNotFoundException {
        Integer role;
        role = getSourceRole(path, cmrField);
        String[] fields = sqlMetaData.getSourceJoinFields(role);
        return Arrays.asList( fields ).iterator();
    }

    /**
     * All column lookups key on the source role of cmrField. Source/Target names the column set of
     * that role, not which role is used.
     */
    private Iterator getTargetKeyFields(PathWrapper path, String cmrField) {
        Integer role;
        role = getSourceRole(path, cmrField);
        String[] fields = sqlMetaData.getTargetKeyFields(role);
        return Arrays.asList( fields ).iterator();
    }

    private Iterator getTargetJoinFields(PathWrapper path, String cmrField) throws ClassNotFoundException {
        Integer role;
        role = getSourceRole(path, cmrField);
        String[] fields = sqlMetaData.getTargetJoinFields(role);
        return Arrays.asList( fields ).iterator();
    }

    private String getTargetEntityTable( PathWrapper path, String cmrField ) {
        EntityDataType edt = jarInfo.resolveContext(path.getPathAsList());
        CmrFieldDescriptor cmr = edt.getCmrFieldDescriptor(cmrField);
        return getTableName(cmr.getTargetSchema());
    }

    private String getNextAlias() {
        return "t" + (nextAliasNumber++);
    }

     /**
      * Creates and registers the entry on first request, so any path asked for here ends up in the
      * FROM clause.
      */
     public TableEntry getTableForPath(PathWrapper path)  {
        TableEntry tableEntry = (TableEntry)mapPaths.get( path );
        if( tableEntry == null ) tableEntry = addTableEntry( path );
        return tableEntry;
     }

    /**
     * Returns a fresh entry on every call. It takes an alias but is never registered, although its
     * missing prefixes are.
     */
    public TableEntry getTableForUnusedPath(PathWrapper path)  {
        TableEntry tableEntry = addTableEntry( path, true );
        return tableEntry;
    }

    /**
     * Null unless addTableForRealizedPath stored an entry for this path.
     */
    public TableEntry getTableForRealizedPath( PathWrapper path ) {
        return (TableEntry)mapRealizedPaths.get( path );
    }

    /**
     *  get the "realized" path if it exists; if it doesn't exist add it
     *  e.g. BANK.Accounts.AccountNumber --> realized path = Accounts   ....without realized path the Accounts table is not in scope
     */
   public TableEntry addTableForRealizedPath(PathWrapper path)
   {
       return addTableForRealizedPath(path, false);
   }

    /**
     * Only a last step through a join table needs a separate table: the target entity's primary
     * table under a new alias, cached per path. Otherwise the path's own table already is the
     * target entity table and is returned.
     */
    public TableEntry addTableForRealizedPath(PathWrapper path, boolean unused)
    {
        if( mapRealizedPaths.get(path) != null ) return (TableEntry)mapRealizedPaths.get( path );
        if( (path.getPathSize() > 1) && hasRelationshipTable( path.getPathMinusOne(), path.getLastEntry() ) ) {
            // This registers the join table path in mapPaths even when unused is true.
            TableEntry prev = getTableForPath( path );
            EntityDataTypeRuntimeImpl type = jarInfoMetaData.getEntityDataType(prev.targetEntityName);
            Integer tableId = sqlMetaData.getPrimaryTable(type.getEntityId());
            String tableName = sqlMetaData.getTableName(tableId);
            TableEntry te = new TableEntry( tableName, getNextAlias(), prev.targetEntityName );
            if( ! unused ) mapRealizedPaths.put(path, te );
            return te;
        }
        else if( unused )
            return getTableForUnusedPath(path);
        else
            return getTableForPath(path);
    }
}
