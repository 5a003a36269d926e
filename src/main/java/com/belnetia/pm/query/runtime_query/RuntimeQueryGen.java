/*
 * Builds the text of one SQL select from a parsed EJB-QL descriptor. getQuery writes the select
 * list, from clause, where clause, order by and lock suffix as separate strings and returns them
 * in a CompiledQuery. Every path the query names is resolved through one
 * RelationshipMapRuntimeImpl that getQuery creates and that flatten and processNodeTypeIsNull keep
 * adding tables and left joins to. For that reason the from clause and join conditions are written
 * only after the select list, order by paths and where tree have all been walked. flatten renders
 * the where tree recursively and records each parameter and its expected entity type in a shared
 * WhereClauseInfo, while dialect pieces come from QueryBuilderMetaData.
 */
package com.belnetia.pm.query.runtime_query;

import com.belnetia.pm.bean_behavior.BehaviorMetaData;
import com.belnetia.pm.jdbc.PropertyTypes;
import com.belnetia.pm.model.PropertyData;
import com.belnetia.pm.query.grammar.DescriptorEjbQl;
import com.belnetia.pm.query.grammar.DescriptorIdVars;
import com.belnetia.pm.query.grammar.DescriptorNode;
import com.belnetia.pm.query.grammar.DescriptorPath;
import com.belnetia.pm.query.grammar.DescriptorSelect;
import com.belnetia.pm.query.grammar.NodeType;
import com.belnetia.pm.query.jar_interface.EntityDataType;
import com.belnetia.pm.query.jar_interface.EntityDataTypeRuntimeImpl;
import com.belnetia.pm.query.jar_interface.JarInfo;
import com.belnetia.pm.query.jar_interface.JarInfoMetaData;
import com.belnetia.pm.query.jar_interface.JarInfoRuntimeImpl;
import com.belnetia.pm.relationships.RelationshipMetaData;
import com.belnetia.pm.sql_util.DefaultProperties;
import com.belnetia.pm.sql_util.LockInfo;
import com.belnetia.pm.sql_util.SqlMetadata;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * All members are static; one getQuery call handles one query, and its state lives only in the
 * locals it passes down to flatten.
 */
public class RuntimeQueryGen {

   /**
    * Generate the query.
    * @param jarInfo the JAR file information.
    * @param ejbQl the entity bean query language descriptor.
    * @param behaviorMetaData jdbc portable bean behavior metadata.
    * @param propertyData jdbc portable property data.
    * @param propertyTypes jdbc portable property types.
    * @param relationshipMetaData jdbc portable relationships.
    * @param faultGroupAccess fault group access.
    * @return a compiled query.
    * @throws ClassNotFoundException occurs when a class cannot be resolved.
    */
   public static CompiledQuery getQuery(JarInfoRuntimeImpl jarInfo,
      DescriptorEjbQl ejbQl, BehaviorMetaData behaviorMetaData,
      PropertyData propertyData, PropertyTypes propertyTypes,
      RelationshipMetaData relationshipMetaData,
      SqlMetadata sqlMetaData,
      FaultGroupAccess faultGroupAccess,
      QueryBuilderMetaData qmd)
      throws ClassNotFoundException {

      // Field ids already placed in the select list. The first order by pass reads it so that a
      // sort column on the select alias is not selected twice. It is filled only for a
      // whole-entity select, so for any other select every sort column is appended.
      HashSet selectedFieldIds = new HashSet();
      JarInfoMetaData jarInfoMetaData = jarInfo.getMetaData();

      // Shared for the whole query: each path resolved below registers its table here, and the
      // from clause and join conditions are later written from whatever it then holds.
      RelationshipMapRuntimeImpl map = new RelationshipMapRuntimeImpl(
         jarInfo,
         jarInfoMetaData,
         behaviorMetaData,
         propertyData,
         propertyTypes,
         relationshipMetaData,
         sqlMetaData);

      // Each identification variable of the from clause is resolved to a table up front, so a
      // variable that no other clause touches still appears in the from clause.
      DescriptorIdVars idVars = ejbQl.getFrom();
      Iterator iterVars = idVars.getVars().iterator();
      while (iterVars.hasNext()) {
         String v = (String)iterVars.next();
         List context = jarInfo.getFullContext(v);
         PathWrapper pathWrapper = new PathWrapper(context);
         map.getTableForPath(pathWrapper);
      }

      // construct type and table information for the result type

      TableEntry selectTe = null;
      DescriptorSelect select = ejbQl.getSelect();

      // A cmp field of "*" means count(*), so no path is resolved through the map for it. Any
      // other select path, with or without a cmp field, is resolved to the table entry whose alias
      // prefixes the select columns.
      if (select.getPath().getCmpField() != null && select.getPath().getCmpField().equals("*")) {
         selectTe = new TableEntry("*", "", "");
      } else {

         DescriptorPath selectPath = select.getPath();
         List fullPath = selectPath.getFullPath();

         // constructFullContext turns the descriptor path into the context list that PathWrapper
         // and the map work with; the same three steps recur for every path in this file.
         List context = jarInfo.constructFullContext(fullPath);
         PathWrapper pathWrapper = new PathWrapper(context);
         selectTe = map.addTableForRealizedPath(pathWrapper);
      }

      // Set only in the whole-entity branch, so only a query that returns whole entities can get
      // the pessimistic " for update " suffix at the end.
      LockInfo lockInfo = null;
      StringBuffer selectBuffer = new StringBuffer("select ");
      StringBuffer fromBuffer = new StringBuffer();
      StringBuffer whereBuffer = new StringBuffer();
      StringBuffer orderBuffer = new StringBuffer();
      StringBuffer lockBuffer = new StringBuffer();
      // Stays null unless whole entities are selected; it is handed to CompiledQuery as its last
      // argument.
      DefaultProperties faultGroupValues = null;

      if (select.getDistinct()) {
         selectBuffer.append("distinct ");
      }

      // Whole-entity select. The columns are the primary keys, then the fault group "mvcFG_all",
      // then the lock column for the time stamp and increment lock types, all on the select alias.
      if (select.getPath().getCmpField() == null) {
         
         // The entity data type of the select table gives the entity id that keys the key ids, the
         // fault group and the lock information below.
         EntityDataTypeRuntimeImpl edt =jarInfoMetaData.getEntityDataType(
           selectTe.targetEntityName);
         Integer entityId = edt.getEntityId();

         // The key ids keep the order of the array propertyData returns, and that order is the
         // order of the key columns in the select list.
         List primKeys = Arrays.asList(propertyData.getKeyIds(entityId));

         // The fault group named mvcFG_all gives the non-key fields selected with the entity; its
         // iteration order is the order their columns take after the keys.
         faultGroupValues = faultGroupAccess.getFaultGroup(
            entityId, "mvcFG_all");

         // The properties are copied into a list because they are read twice: once into
         // selectedFieldIds and once to write the columns.
         Iterator iterProps = faultGroupValues.iterateProperties();
         List faultGroup = new LinkedList();
         while (iterProps.hasNext()) {
             faultGroup.add(iterProps.next());
         }

         selectedFieldIds.addAll(primKeys);
         selectedFieldIds.addAll(faultGroup);

         boolean foundOne = false; // used for comma separators
         // foundOne is shared by the key loop and the fault group loop, so the comma rule runs
         // over both as one list. With keys 1 and 2, fault group 7, alias a and getColName giving
         // K1, K2 and C7, the list becomes "select a.K1, a.K2, a.C7".
         Iterator iterKeys = primKeys.iterator();
         while (iterKeys.hasNext()) {

            if (foundOne) {
               selectBuffer.append(", ");
            } else {
               foundOne = true;
            }

            Integer field = (Integer)iterKeys.next();
            String colName = sqlMetaData.getColName(field);
            selectBuffer.append(
               new StringBuffer()
                  .append(selectTe.tableAlias)
                  .append(".")
                  .append(colName).toString());
         }

         Iterator iterFields = faultGroup.iterator();
         while (iterFields.hasNext()) {
            if (foundOne) {
               selectBuffer.append(", ");
            } else {
               foundOne = true;
            }

            Integer field = (Integer)iterFields.next();
            String colName = sqlMetaData.getColName(field);
            selectBuffer.append(
               new StringBuffer()
                  .append(selectTe.tableAlias)
                  .append(".")
                  .append(colName).toString());
         }
         lockInfo = sqlMetaData.getLockInfo(entityId);
         int lockType = lockInfo.getLockType();

         if (lockType == LockInfo.LOCK_TYPE_INCREMENT_OPTIMISTIC
            || lockType == LockInfo.LOCK_TYPE_TIME_STAMP_OPTIMISTIC) {
            String lockColName = lockInfo.getLockField();
            // A null lock field name adds nothing, so the column list then ends with the fault
            // group columns.
            if (lockColName != null) {
               selectBuffer.append(", ");
               selectBuffer.append(
                  new StringBuffer()
                     .append(selectTe.tableAlias)
                     .append(".")
                     .append(lockColName).toString());
            }
         }
     } else if (select.getPath().getCmpField().equals("*")) {
         // No path was resolved for "*", so count(*) is written without an alias.
         selectBuffer.append("count(*)");
      } else {
         // A single cmp field: the map gives its column for the target entity, and
         // SelectAggregateFunction.getFunction receives the select path and the qualified text
         // "alias.column"; whatever it returns is what gets selected.
         String colName =
            map.getColName(
               selectTe.targetEntityName, select.getPath().getCmpField());
         colName = SelectAggregateFunction.getFunction(
            select.getPath(),
            new StringBuffer()
               .append(selectTe.tableAlias)
               .append(".")
               .append(colName).toString());

         selectBuffer.append(colName);
      }

      // First pass over the order by list. It registers each sort path's table with the map before
      // the from clause is written, and appends each sort column to the select list with a leading
      // comma unless it was already selected.
      if (ejbQl.getOrderBy() != null) {
         List orderBy = ejbQl.getOrderBy();
         Iterator iterator = orderBy.iterator();

         while (iterator.hasNext()) {
            DescriptorPath sortPath = (DescriptorPath) iterator.next();

            List fullPath = sortPath.getFullPath();
            List context = jarInfo.constructFullContext(fullPath);

            PathWrapper pathWrapper = new PathWrapper(context);

            TableEntry sortTe = map.addTableForRealizedPath(pathWrapper);

            String fieldName = sortPath.getCmpField();
            // A sort path without a cmp field names no column and is skipped; the second pass
            // skips it the same way, so neither list gets an entry for it.
            if (fieldName == null) {
               continue;
            }

            // Only columns on the select alias are checked against selectedFieldIds. A sort column
            // on another alias is always appended.
            if (sortTe.tableAlias.equals(selectTe.tableAlias)) {
               EntityDataTypeRuntimeImpl edt =jarInfoMetaData.getEntityDataType(
                  sortTe.targetEntityName);
               // The field id is looked up through the sort table's entity data type, so a hit in
               // selectedFieldIds means the key or fault group loop above already wrote this
               // column.
               Integer fieldId = edt.getFieldId(fieldName);
               if (selectedFieldIds.contains(fieldId)) {
                  continue;
               }
            }

            // The appended text always starts with ", ", so for a single-field select, sorting on
            // another field adds that column after the selected one, e.g. "select a.X, b.NAME".
            selectBuffer.append(
               new StringBuffer()
                  .append(", ")
                  .append(sortTe.tableAlias)
                  .append(".")
                  .append(map.getColName(sortTe.targetEntityName, fieldName)).toString());
         }
      }

      String flattenedWhere;
      // A query without a where tree leaves flattenedWhere null, and the where text is then only
      // the join conditions from the map.
      DescriptorNode parentWhere = ejbQl.getWhere();
      WhereClauseInfo wci =
         new WhereClauseInfo();

      if (parentWhere == null) {
         flattenedWhere = null;
      } else {
         // Each LIKE writes its escape after its own pattern, so no flatten case fills
         // escapeClause any more and nothing is appended here.
         StringBuffer escapeClause = new StringBuffer();
         // Flattening also registers tables and left joins in map and parameters in wci, which is
         // why it must run before the from clause and join conditions are written.
         flattenedWhere =
            flatten(parentWhere, jarInfo, map, wci, escapeClause, qmd);
         String escapeString = escapeClause.toString();
         if (!escapeString.equals("")) {
            flattenedWhere =
               new StringBuffer().append(flattenedWhere).append(escapeString).toString();
         }
      }

      // Written only now, after the from variables, the select path, the first order by pass and
      // the where tree have all added their tables to map.
      fromBuffer.append("from ");
      map.addAllFromClauses(fromBuffer);

      // The map's join conditions are written first; the query's own condition is appended after
      // them.
      map.calculateJoinWhereClause(whereBuffer);
      if (flattenedWhere != null && !flattenedWhere.equals("")) {
         boolean bAppend = false;
         if (whereBuffer.length() > 0) {
            bAppend = true;
         }
         // When both parts are present they are combined as "(J) AND (W)", so an OR inside either
         // part cannot bind across them. E.g. J "a.ID = b.A_ID" and W "b.X = 1 OR b.Y = 2" give
         // "(a.ID = b.A_ID) AND (b.X = 1 OR b.Y = 2)". Without join conditions the where text is W
         // alone.
         if (bAppend) {
            whereBuffer = new StringBuffer(
               new StringBuffer()
                  .append("(")
                  .append(whereBuffer.toString())
                  .append(") AND ("
               ).toString());
         }
         whereBuffer.append(flattenedWhere);
         if (bAppend) {
            whereBuffer.append(")");
         }
      }

      // Second pass over the same list writes the order by clause. These paths were already passed
      // to addTableForRealizedPath in the first pass, before the from clause was written. E.g.
      // sorts on a.name ascending and b.age descending give " order by a.NAME, b.AGE DESC".
      if (ejbQl.getOrderBy() != null) {
         boolean firstTime = true;
         List orderBy = ejbQl.getOrderBy();
         Iterator iterator = orderBy.iterator();

         while (iterator.hasNext()) {
            DescriptorPath sortPath = (DescriptorPath) iterator.next();

            List fullPath = sortPath.getFullPath();
            List context = jarInfo.constructFullContext(fullPath);

            PathWrapper pathWrapper = new PathWrapper(context);

            TableEntry sortTe = map.addTableForRealizedPath(pathWrapper);

            String fieldName = sortPath.getCmpField();
            if (fieldName == null) {
               continue;
            }

            // firstTime is cleared only after a column is written, so a skipped path never
            // produces a stray comma.
            if (firstTime) {
               orderBuffer.append(" order by ");
            } else {
               orderBuffer.append(", ");
            }

            firstTime = false;
            orderBuffer.append(
               new StringBuffer()
                  .append(sortTe.tableAlias)
                  .append(".")
                  .append(map.getColName(sortTe.targetEntityName, fieldName)).toString());
            // DESCENDING adds " DESC"; any other value adds no keyword.
            if (sortPath.getSortOrder() == DescriptorPath.DESCENDING) {
               orderBuffer.append(" DESC");
            }
         }
      }

      // The pessimistic lock type adds a " for update " suffix instead of a selected column.
      if (lockInfo != null && lockInfo.getLockType() == LockInfo.LOCK_TYPE_PESSIMISTIC) {
         lockBuffer.append(" for update ");
      }

      // Passes the five SQL pieces separately, then the select alias and entity, the parameter
      // information, the select cmp field (null for whole entities, "*" for count(*)), the
      // constant true and the fault group values, which are null unless whole entities were
      // selected.
      return new CompiledQuery(
         selectBuffer.toString(),
         fromBuffer.toString(),
         whereBuffer.toString(),
         orderBuffer.toString(),
         lockBuffer.toString(),
         selectTe.tableAlias,
         selectTe.targetEntityName,
         wci,
         select.getPath().getCmpField(),
         true,
         faultGroupValues);

   }

   /**
    * Entry point for a where tree with no negation in force; it delegates with not set to false.
    */
   static String flatten(
      DescriptorNode parent,
      JarInfo jarInfo,
      RelationshipMap map,
      WhereClauseInfo wci,
      StringBuffer escapeClause,
      QueryBuilderMetaData qmd) {

      return flatten(parent, jarInfo, map, wci, false, escapeClause, qmd);
   }

   /**
    * True for the binary node types (AND, OR, comparisons and arithmetic) that are flattened with
    * an operator between two children. A child of such a type is wrapped in parentheses inside its
    * parent.
    */
   static boolean useParens(DescriptorNode dn) {
      // Leaves such as paths or literal text are never wrapped.
      Object value = dn.getValue();

      if (!(value instanceof NodeType)) {
        return false;
      }

      NodeType nt = (NodeType)value;

      switch (nt.intValue) {
         case NodeType.iAND :
         case NodeType.iOR :
         case NodeType.iEQ :
         case NodeType.iNE :
         case NodeType.iGT :
         case NodeType.iLT :
         case NodeType.iGE :
         case NodeType.iLE :
         case NodeType.iPLUS :
         case NodeType.iMINUS :
         case NodeType.iMULTIPLY :
         case NodeType.iDIVIDE : return true;
         default: return false;
      }

   }
   /**
    * Passes no interpretation context; only the binary case supplies one, as the sibling operand.
    */
   static String flatten(
      DescriptorNode parent,
      JarInfo jarInfo,
      RelationshipMap map,
      WhereClauseInfo wci,
      boolean not,
      StringBuffer escapeClause,
      QueryBuilderMetaData qmd) {

      return flatten(parent,jarInfo,map,wci,not,escapeClause,null,qmd);
   }

   /**
    * Recursive renderer of one where node. A NodeType value selects the case, not carries a
    * pending negation from a parent iNOT, and interpretationContext is the sibling operand of the
    * enclosing binary node. Results are SQL text, the empty string for a condition that needs no
    * text, or the marker $nulltst$. Leaf values are returned as their toString text, which is how
    * callers read a parameter number from a parameter node's child.
    */
   static String flatten(
      DescriptorNode parent,
      JarInfo jarInfo,
      RelationshipMap map,
      WhereClauseInfo wci,
      boolean not,
      StringBuffer escapeClause,
      DescriptorNode interpretationContext,
      QueryBuilderMetaData qmd) {

      try {

         Object value = parent.getValue();

         // Three kinds of value: a NodeType operator or literal kind, a DescriptorPath, or
         // anything else, which is returned as its own text.
         if (value instanceof NodeType) {
            NodeType nt = (NodeType)value;

            switch(nt.intValue){

               case NodeType.iAND:
               case NodeType.iOR:
               case NodeType.iEQ:
               case NodeType.iNE:
               case NodeType.iGT:
               case NodeType.iLT:
               case NodeType.iGE:
               case NodeType.iLE:
               case NodeType.iPLUS:
               case NodeType.iMINUS:
               case NodeType.iMULTIPLY:
               case NodeType.iDIVIDE:
                  {

                     DescriptorPath checkPath1 = null;
                     DescriptorPath checkPath2 = null;

                     if (parent.getChild(0).getValue() instanceof DescriptorPath) {
                        checkPath1 = (DescriptorPath)(parent.getChild(0).getValue());

                     }

                     if (parent.getChild(1).getValue() instanceof DescriptorPath) {
                        checkPath2 = (DescriptorPath)(parent.getChild(1).getValue());
                     }

                     // An operand that is an entity path (no cmp field) makes this a comparison of
                     // objects rather than columns, so it becomes an equality over the columns the
                     // map matches between the two sides. The other operand is another entity path
                     // or a parameter node whose first child gives its number.
                     if ((checkPath1 != null && checkPath1.getCmpField() == null)
                        || (checkPath2 != null && checkPath2.getCmpField() == null)) {

                        List fullLeftPath;
                        List leftContext;
                        String leftParamNumber;
                        PathWrapper leftPathWrapper = null;
                        TableEntry leftTe = null;
                        leftParamNumber = null;
                        if (checkPath1 != null) {
                           fullLeftPath = checkPath1.getFullPath();
                           leftContext =
                              jarInfo.constructFullContext(fullLeftPath);
                           leftPathWrapper = new PathWrapper(leftContext);
                           leftTe = map.getTableForPath(leftPathWrapper);
                        } else {
                           // A non-path operand is treated as a parameter node: its child flattens
                           // to the number text, e.g. "1" for ?1, which is recorded in wci.
                           leftParamNumber =
                              flatten(
                                 parent.getChild(0).getChild(0),
                                 jarInfo,
                                 map,
                                 wci, escapeClause, qmd);
                           wci.addParam(new Integer(leftParamNumber));
                        }
                        List fullRightPath;
                        List rightContext;
                        PathWrapper rightPathWrapper = null;
                        TableEntry rightTe = null;
                        String rightParamNumber = null;
                        if (checkPath2 != null) {
                           fullRightPath = checkPath2.getFullPath();
                           rightContext = jarInfo.constructFullContext(fullRightPath);
                           rightPathWrapper = new PathWrapper(rightContext);
                           rightTe = map.getTableForPath(rightPathWrapper);
                        } else {
                           rightParamNumber =
                              flatten(
                                 parent.getChild(1).getChild(0),
                                 jarInfo,
                                 map,
                                 wci, escapeClause, qmd);
                           wci.addParam(new Integer(rightParamNumber));
                        }
                        // A parameter's entity type is taken from the path on the other side; e.g.
                        // for "?1 = o" with o of entity Order, parameter 1 gets the type Order.
                        if (leftParamNumber != null) {
                           wci.setType(new Integer(leftParamNumber), rightTe.targetEntityName);
                        } else if (rightParamNumber != null) {
                           wci.setType(new Integer(rightParamNumber), leftTe.targetEntityName);
                        }
                        StringBuffer buffer = new StringBuffer("(");
                        // iNE becomes "<>" joined by " or ", so the objects differ when any
                        // column differs. Every other type uses "=" joined by " and ".
                        map.calculateObjectsEquality(buffer, leftPathWrapper, leftTe, rightPathWrapper, rightTe,
                           nt.intValue == NodeType.iNE ? "<>" : "=",
                           nt.intValue == NodeType.iNE ? " or " : " and ");
                        buffer.append(")");
                        return buffer.toString();
                     }
                     // Parentheses are decided per child before flattening. E.g. "a + b * c",
                     // parsed as plus with a multiply child, gives "a.A + (a.B * a.C)"; a child
                     // that is a path or literal stays bare.
                     boolean lparen = useParens(parent.getChild(0));
                     boolean rparen = useParens(parent.getChild(1));

                     // Each side gets the other side as interpretationContext, so a date literal
                     // compared with a path can read that path's JDBC type. not is passed as
                     // false, so a pending negation does not cross a binary node.
                     String lStr = flatten(parent.getChild(0), jarInfo, map, wci, false, escapeClause, parent.getChild(1), qmd);
                     String rStr = flatten(parent.getChild(1), jarInfo, map, wci, false, escapeClause, parent.getChild(0), qmd);

                     StringBuffer buffer = new StringBuffer();
                     // A child may flatten to "" (processNodeTypeIsNull can return it), so the
                     // operator is written only when both sides have text; e.g. an empty left side
                     // and a right side "b.X = 1" give "(b.X = 1)".
                     if (lStr.length() > 0) {
                        if (lparen) buffer.append("(");
                        buffer.append(lStr);
                        if (lparen) buffer.append(")");
                     }

                     if (lStr.length() > 0 && rStr.length() > 0) {
                        // The operator text is nt.toString() with one space on each side.
                        buffer.append(new StringBuffer().append(" ").append(nt.toString()).append(" ").toString());
                     }
                     if (rStr.length() > 0) {
                        if (rparen) buffer.append("(");
                        buffer.append(rStr);
                        if (rparen) buffer.append(")");
                     }

                     return buffer.toString();
                     }

               case NodeType.iNOT:
                     // The negation travels to the child as the not flag. iBETWEEN, iIN, iIS_NULL,
                     // iIS_EMPTY, iLIKE and the membership test read it.
                     return flatten(parent.getChild(0), jarInfo, map, wci, true, escapeClause, qmd);
               // Children are operand, lower bound and upper bound; under the not flag the text
               // reads e.g. "a.X not  between 1 and 5", with two spaces where " not " meets "
               // between ".
               case NodeType.iBETWEEN:
                     {
                     StringBuffer buffer = new StringBuffer();
                     buffer.append(flatten(parent.getChild(0), jarInfo, map, wci, escapeClause, qmd));
                     if (not) {
                        buffer.append(" not ");
                     }
                     buffer.append(" between ");
                     buffer.append(flatten(parent.getChild(1), jarInfo, map, wci, escapeClause, qmd));
                     buffer.append(" and ");
                     buffer.append(flatten(parent.getChild(2), jarInfo, map, wci, escapeClause, qmd));
                     return buffer.toString();
                     }
               // The operand comes first, then the node type's text, with " NOT" before it under
               // the not flag. The values come from child 1's children, flattened one by one and
               // joined by ", " inside parentheses, with a trailing space.
               case NodeType.iIN:
                     {
                     StringBuffer buffer = new StringBuffer();
                     buffer.append(flatten(parent.getChild(0), jarInfo, map, wci, escapeClause, qmd));
                     if (not) {
                        buffer.append(new StringBuffer().append(" NOT ").append(nt.toString()).toString());
                     } else {
                        buffer.append(new StringBuffer().append(" ").append(nt.toString()).toString());
                     }
                     buffer.append(" (");
                     // parent is reassigned to the list node; nothing later in this case reads the
                     // original node.
                     parent = parent.getChild(1);
                     List children = parent.getChildren();
                     Iterator iter = children.iterator();

                     boolean first = true;
                     while (iter.hasNext()) {
                        Object nextVal = flatten((DescriptorNode)iter.next(), jarInfo, map, wci, escapeClause, qmd);
                        if (!first) {
                           buffer.append(", ");
                        }
                        first = false;
                        buffer.append(nextVal.toString());
                     }
                     buffer.append(") ");
                     return buffer.toString();
                     }
               // With subqueries, "is empty" becomes a not exists subquery over the collection's
               // table, tied back by the map's special join clause; the not flag turns it into
               // exists.
               case NodeType.iIS_EMPTY:
                     {
                     if (qmd.getUseSubqueries()) {
                        StringBuffer buffer;
                        if (not) {
                           buffer = new StringBuffer("exists (select * from ");
                        } else {
                           buffer = new StringBuffer("not exists (select * from ");
                        }
                        DescriptorPath testPath = (DescriptorPath)(parent.getChild(0).getValue());
                        List fullPath = testPath.getFullPath();
                        List context = jarInfo.constructFullContext(fullPath);

                        PathWrapper pathWrapper = new PathWrapper(context);

                        TableEntry whereTe = map.getTableForUnusedPath(pathWrapper);

                        buffer.append(whereTe.tableName);
                        buffer.append(" ");
                        buffer.append(whereTe.tableAlias);
                        buffer.append(" where ");
                        map.calculateSpecialJoinWhereClause(buffer, pathWrapper, whereTe);
                        buffer.append(")");
                        return buffer.toString();
                     }
                     // Without subqueries, "is not empty" is rendered by processNodeTypeIsNull
                     // with not set, after the path is registered through getTableForPath.
                     if (not) {
                        DescriptorPath testPath = (DescriptorPath)(parent.getChild(0).getValue());
                        List fullPath = testPath.getFullPath();
                        List context = jarInfo.constructFullContext(fullPath);

                        PathWrapper pathWrapper = new PathWrapper(context);

                        map.getTableForPath(pathWrapper);

                        // handled like a null test on the same path
                        return processNodeTypeIsNull(parent, qmd, not, jarInfo, map);

                     }
                     // Without subqueries, plain "is empty" adds a left join for the collection
                     // path and writes the map's null check on that entry with negation off.
                     DescriptorPath testPath = (DescriptorPath)(parent.getChild(0).getValue());
                     List fullPath = testPath.getFullPath();
                     List context = jarInfo.constructFullContext(fullPath);

                     PathWrapper pathWrapper = new PathWrapper(context);

                     TableEntry whereTe =
                           map.getTableForUnusedPath(pathWrapper);

                     map.addLeftJoin(pathWrapper, whereTe);

                     StringBuffer buffer = new StringBuffer();

                     map.calculateSpecialNullCheck(buffer, pathWrapper, whereTe, false);

                     return buffer.toString();
                     }
               // Leaves the switch; the member-of rendering follows the switch.
               case NodeType.iMEMBER_OF:
                  break;
               case NodeType.iIS_NULL:
                  {
                  // Child 0's value is either a path, for "path is null", or a node, for a
                  // parameter tested for null.
                  Object obj = parent.getChild(0).getValue();
                  if (obj instanceof DescriptorPath) {
                     return processNodeTypeIsNull(parent, qmd, not, jarInfo, map);

                  } else if (obj instanceof DescriptorNode) {
                     DescriptorNode dn = (DescriptorNode)obj;
                     String paramNumber =
                        flatten(dn.getChild(0), jarInfo, map, wci, escapeClause, qmd);
                     // The parameter number is recorded as a boolean substitution, with a negation
                     // flag set on wci for "is not null"; the returned text is the marker
                     // $nulltst$ rather than SQL.
                     wci.addBooleanSubstitution(new Integer(paramNumber));
                     if (not) {
                        wci.setBooleanSubstitutionNot();
                     }
                     return "$nulltst$";
                  }
                  }
                  // An operand that is neither a path nor a node breaks out of the switch to the
                  // code that follows it.
                  break;
               // Child 0 is the tested value, child 1 the pattern and an optional child 2 the
               // escape character.
               case NodeType.iLIKE:
                     {
                     StringBuffer buffer = new StringBuffer();
                     buffer.append(flatten(parent.getChild(0), jarInfo, map, wci, escapeClause, qmd));
                     if (not) {
                        buffer.append(" not like ");
                     } else {
                        buffer.append(" like ");
                     }

                     DescriptorNode ds = parent.getChild(1);
                     // A string-literal pattern is written inline; any other pattern is treated as
                     // a parameter node and becomes "?".
                     if (ds.getValue().equals(NodeType.STRING_LITERAL)) {
                        buffer.append(flatten(ds, jarInfo, map, wci, escapeClause, qmd));

                        if (parent.getChildren().size() > 2) {
                           String escapeString = parent.getChild(2).getValue().toString();
                           // An escape written as a quoted single backslash gets its backslash
                           // doubled, and a quoted double quote gets a backslash before it; any
                           // other escape is written as given, e.g. pattern 'a!_%' with escape '!'
                           // gives " like 'a!_%' {escape '!'}".
                           if (escapeString.equals("'\\'")) {
                              escapeString = "'\\\\'";
                           } else if (escapeString.equals("'\"'")) {
                              escapeString = "'\\\"'";
                           }
                           // The escape follows its own pattern, so a condition joined after
                           // this LIKE keeps its place.
                           buffer.append(
                              new StringBuffer().append(" {escape ").append(escapeString).append("}").toString());
                        }
                        return buffer.toString();
                     }
                     // The pattern's parameter number is recorded before "?" is written, keeping
                     // wci in step with the placeholder.
                     String paramNumber =
                        flatten(ds.getChild(0), jarInfo, map, wci, escapeClause, qmd);
                     wci.addParam(new Integer(paramNumber));
                     buffer.append("?");
                     return buffer.toString();
                     }
               // Unary minus is written directly before its operand, with no space or parentheses,
               // e.g. "-a.X".
               case NodeType.iNEGATIVE:
                  return (new StringBuffer())
                     .append("-")
                     .append(flatten(parent.getChild(0), jarInfo, map, wci, escapeClause, qmd))
                     .toString();
               // Child 0 flattens to the parameter number text, e.g. "3" for ?3, which must parse
               // as an integer; each "?" written here records one entry in wci.
               case NodeType.iPARAM:
                  String paramNumber =
                     flatten(parent.getChild(0), jarInfo, map, wci, escapeClause, qmd);
                  wci.addParam(new Integer(paramNumber));
                  return "?";
               case NodeType.iCONCAT:
                  // iCONCAT to iLENGTH, iUCASE, iLCASE and iMOD are delegated to the function
                  // equivalents from qmd.
                  return qmd
                     .getFunctionEquivalents()
                     .concat(
                        flatten(parent.getChild(0), jarInfo, map, wci, escapeClause, qmd),
                        flatten(parent.getChild(1), jarInfo, map, wci, escapeClause, qmd));
               // The three children are passed in order to the dialect's substring builder.
               case NodeType.iSUBSTRING:
                  return qmd
                     .getFunctionEquivalents()
                     .substring(
                        flatten(parent.getChild(0), jarInfo, map, wci, escapeClause, qmd),
                        flatten(parent.getChild(1), jarInfo, map, wci, escapeClause, qmd),
                        flatten(parent.getChild(2), jarInfo, map, wci, escapeClause, qmd));
               // A third child selects locateFrom instead of locate.
               case NodeType.iLOCATE:
                  if (parent.getChildren().size() == 3) {
                     return qmd
                        .getFunctionEquivalents()
                        .locateFrom(
                           flatten(parent.getChild(0), jarInfo, map, wci, escapeClause, qmd),
                           flatten(parent.getChild(1), jarInfo, map, wci, escapeClause, qmd),
                           flatten(parent.getChild(2), jarInfo, map, wci, escapeClause, qmd));
                  }
                  return qmd
                     .getFunctionEquivalents()
                     .locate(
                        flatten(parent.getChild(0), jarInfo, map, wci, escapeClause, qmd),
                        flatten(parent.getChild(1), jarInfo, map, wci, escapeClause, qmd));
               case NodeType.iABS:
                  return qmd
                     .getFunctionEquivalents()
                     .abs(flatten(parent.getChild(0), jarInfo, map, wci, escapeClause, qmd));
               case NodeType.iSQRT:
                  return qmd
                     .getFunctionEquivalents()
                     .sqrt(flatten(parent.getChild(0), jarInfo, map, wci, escapeClause, qmd));
               case NodeType.iLENGTH:
                  return qmd
                     .getFunctionEquivalents()
                     .length(flatten(parent.getChild(0), jarInfo, map, wci, escapeClause, qmd));
               case NodeType.iSTRING_LIST:
                  // iSTRING_LIST is never rendered here; reaching it is an error.
                  throw new IllegalStateException();
               // Literal nodes hold their text in their single child, which the leaf case returns
               // as is.
               case NodeType.iNUMERIC_LITERAL:
               case NodeType.iSTRING_LITERAL:
                  return flatten(parent.getChild(0), jarInfo, map, wci, escapeClause, qmd);
               // The literal's text is compared with TRUE ignoring case; any other text, FALSE
               // included, yields the dialect's false constant.
               case NodeType.iBOOLEAN_LITERAL:
                  {
                  String booleanValue =
                     parent.getChild(0).getValue().toString();
                  if (booleanValue.toUpperCase().equals("TRUE")) {
                     return qmd.getBooleanConstantTrue();
                  }
                  return qmd.getBooleanConstantFalse();
                  }
               case NodeType.iDATE_LITERAL:
                  {
                  // Trailing non-digits are stripped before parsing, e.g. "1000L" becomes "1000"
                  // and then the long 1000.
                  String toParse = parent.getChild(0).getValue().toString();
                  while (toParse.length()!=0 &&
                     !Character.isDigit(
                     toParse.charAt(toParse.length()-1))) {
                     toParse=toParse.substring(0,toParse.length()-1);
                  }
                  // The value is taken as milliseconds since the epoch by the java.sql Date, Time
                  // and Timestamp constructors below.
                  long val = Long.parseLong(toParse);
                  // The literal takes its type from the path it is compared with, which the binary
                  // case passes as interpretationContext; that path's entity and cmp field give
                  // the column's JDBC type name.
                  DescriptorPath datePath = (DescriptorPath)
                     interpretationContext.getValue();

                  List fullDatePath = datePath.getFullPath();
                  EntityDataType edt =
                     jarInfo.resolveContext(fullDatePath);

                  String ejbName = edt.getEjbName();
                  String cmpField = datePath.getCmpField();
                  String jdbcType = map.getJdbcType(ejbName, cmpField);
                  StringBuffer buffer = new StringBuffer();
                  // The JDBC escape form follows that type: DATE gives {d '...'}, TIME {t '...'}
                  // and TIMESTAMP {ts '...'}, each holding the java.sql toString text, e.g. 0 with
                  // DATE in a UTC default zone gives {d '1970-01-01'}. Any other type name yields
                  // the empty string.
                  if (jdbcType.equals("DATE")) {
                     Date date = new Date(val);
                     buffer.append("{d '");
                     buffer.append(date.toString());
                     buffer.append("'}");
                  } else if (jdbcType.equals("TIME")) {
                     Time time = new Time(val);
                     buffer.append("{t '");
                     buffer.append(time.toString());
                     buffer.append("'}");
                  } else if (jdbcType.equals("TIMESTAMP")) {
                     Timestamp timeStamp = new Timestamp(val);
                     buffer.append("{ts '");
                     buffer.append(timeStamp.toString());
                     buffer.append("'}");
                  }
                  return buffer.toString();
                  }
               case NodeType.iUCASE:
                  return qmd
                           .getFunctionEquivalents()
                           .ucase(flatten(parent.getChild(0), jarInfo, map, wci, escapeClause, qmd));
               case NodeType.iLCASE:
                  return qmd
                           .getFunctionEquivalents()
                           .lcase(flatten(parent.getChild(0), jarInfo, map, wci, escapeClause, qmd));
               case NodeType.iCTNOT:
                  // Unlike iNOT, this negation wraps the child in " NOT (...)" and does not pass
                  // the flag down.
                  return (new StringBuffer())
                           .append(" NOT (")
                           .append(flatten(parent.getChild(0), jarInfo, map, wci, escapeClause, qmd))
                           .append(")")
                           .toString();
               case NodeType.iMOD:
                  return qmd.getFunctionEquivalents().mod(
                     flatten(parent.getChild(0), jarInfo, map, wci, escapeClause, qmd),
                     flatten(parent.getChild(1), jarInfo, map, wci, escapeClause, qmd));
               // Any node type not listed raises IllegalArgumentException.
               default:
                  throw new IllegalArgumentException();
            }
            // Reached only by a break from the switch. Child 0 is the object (an entity path or a
            // parameter node) and child 1 the collection path. With subqueries the test becomes an
            // exists subquery, or not exists under the not flag, over the collection's table, plus
            // the object's table when the object is a path.
            if (qmd.getUseSubqueries()) {
               StringBuffer buffer;
               if (not) {
                  buffer = new StringBuffer("not exists (select * from ");
               } else {
                  buffer = new StringBuffer("exists (select * from ");
               }
              PathWrapper objectWrapper = null;
              TableEntry teObject = null;

              // An object path adds its own table to the subquery's from list, followed by a
              // comma, ahead of the collection's table.
              if (parent.getChild(0).getValue() instanceof DescriptorPath) {

                 DescriptorPath objectPath = (DescriptorPath)(parent.getChild(0).getValue());
                 List fullObjectPath = objectPath.getFullPath();
                 List objectContext = jarInfo.constructFullContext(fullObjectPath);

                 objectWrapper = new PathWrapper(objectContext);

                 teObject = map.getTableForUnusedPath(objectWrapper);

                 buffer.append(teObject.tableName);
                 buffer.append(" ");
                 buffer.append(teObject.tableAlias);
                 buffer.append(", ");
              } else {
                 // A parameter object has its number recorded and its type set to the entity that
                 // the collection path resolves to.
                 String paramNumber = flatten(parent.getChild(0).getChild(0), jarInfo, map, wci, escapeClause, qmd);
                 wci.addParam(new Integer(paramNumber));
                 wci.setType(new Integer(paramNumber), jarInfo.resolveContext(((DescriptorPath)parent.getChild(1).getValue()).getFullPath()).getEjbName());

              }

              DescriptorPath testPath = (DescriptorPath)(parent.getChild(1).getValue());
              List fullPath = testPath.getFullPath();
              List context = jarInfo.constructFullContext(fullPath);

              PathWrapper pathWrapper = new PathWrapper(context);

              TableEntry whereTe = map.getTableForUnusedPath(pathWrapper);

              buffer.append(whereTe.tableName);
              buffer.append(" ");
              buffer.append(whereTe.tableAlias);
              buffer.append(" where ");
              // An object path's join condition comes first; the collection's join condition and
              // the object equality follow, each separated by " and ". For a parameter object the
              // equality receives a null wrapper and entry.
              if (objectWrapper != null) {
                 map.calculateSpecialJoinWhereClause(buffer, objectWrapper, teObject);
                 buffer.append(" and ");
              }
              map.calculateSpecialJoinWhereClause(buffer, pathWrapper, whereTe);
              buffer.append(" and ");
              map.calculateObjectsEquality(buffer, objectWrapper, teObject, pathWrapper, whereTe, "=", " and ");
              buffer.append(")");
              return buffer.toString();
            } else {
               // Without subqueries, "not member of" left-joins the collection path and compares
               // with "<>" joined by " or ", so a row passes when any matched column differs.
               if (not) {
                  if (parent.getChild(0).getValue() instanceof DescriptorPath) {
                     DescriptorPath objectPath = (DescriptorPath)(parent.getChild(0).getValue());
                     List fullObjectPath = objectPath.getFullPath();
                     List objectContext = jarInfo.constructFullContext(fullObjectPath);

                     PathWrapper objectWrapper = new PathWrapper(objectContext);

                     TableEntry teObject = map.getTableForPath(objectWrapper);

                     DescriptorPath testPath = (DescriptorPath)(parent.getChild(1).getValue());
                     List fullPath = testPath.getFullPath();
                     List context = jarInfo.constructFullContext(fullPath);

                     PathWrapper pathWrapper = new PathWrapper(context);

                     TableEntry whereTe = map.getTableForUnusedPath(pathWrapper);

                     map.addLeftJoin(pathWrapper, whereTe);
                     StringBuffer buffer = new StringBuffer();
                     map.calculateObjectsEquality(buffer, objectWrapper, teObject, pathWrapper, whereTe, "<>", " or ");

                     return buffer.toString();

                  } else {
                     // A parameter object is recorded first and then typed by the collection's
                     // target entity.
                     String paramNumber = flatten(parent.getChild(0).getChild(0), jarInfo, map, wci, escapeClause, qmd);
                     wci.addParam(new Integer(paramNumber));

                     DescriptorPath testPath = (DescriptorPath)(parent.getChild(1).getValue());
                     List fullPath = testPath.getFullPath();
                     List context = jarInfo.constructFullContext(fullPath);

                     PathWrapper pathWrapper = new PathWrapper(context);

                     TableEntry whereTe = map.getTableForUnusedPath(pathWrapper);
                     wci.setType(new Integer(paramNumber), whereTe.targetEntityName);

                     map.addLeftJoin(pathWrapper, whereTe);
                     StringBuffer buffer = new StringBuffer();
                     map.calculateObjectsEquality(buffer, null, null, pathWrapper, whereTe, "<>", " or ");

                     return buffer.toString();
                  }
               }

               else  {
                  // Plain "member of" without subqueries takes both tables from getTableForPath,
                  // adds no left join and compares with "=" joined by " and ".
                  if (parent.getChild(0).getValue() instanceof DescriptorPath) {
                     DescriptorPath objectPath = (DescriptorPath)(parent.getChild(0).getValue());
                     List fullObjectPath = objectPath.getFullPath();
                     List objectContext = jarInfo.constructFullContext(fullObjectPath);

                     PathWrapper objectWrapper = new PathWrapper(objectContext);

                     TableEntry teObject = map.getTableForPath(objectWrapper);

                     DescriptorPath testPath = (DescriptorPath)(parent.getChild(1).getValue());
                     List fullPath = testPath.getFullPath();
                     List context = jarInfo.constructFullContext(fullPath);

                     PathWrapper pathWrapper = new PathWrapper(context);

                     TableEntry whereTe = map.getTableForPath(pathWrapper);

                     StringBuffer buffer = new StringBuffer();
                     map.calculateObjectsEquality(buffer, objectWrapper, teObject, pathWrapper, whereTe, "=", " and ");
                     return buffer.toString();

                  } else {
                     String paramNumber = flatten(parent.getChild(0).getChild(0), jarInfo, map, wci, escapeClause, qmd);
                     wci.addParam(new Integer(paramNumber));

                     DescriptorPath testPath = (DescriptorPath)(parent.getChild(1).getValue());
                     List fullPath = testPath.getFullPath();
                     List context = jarInfo.constructFullContext(fullPath);
                     PathWrapper pathWrapper = new PathWrapper(context);
                     TableEntry whereTe = map.getTableForPath(pathWrapper);
                     wci.setType(new Integer(paramNumber), whereTe.targetEntityName);

                     StringBuffer buffer = new StringBuffer();
                     map.calculateObjectsEquality(buffer, null, null, pathWrapper, whereTe, "=", " and ");
                     return buffer.toString();
                  }
               }
            }
         }

         else if (value instanceof DescriptorPath) {
            // A path leaf with a cmp field becomes alias.column on the table registered for the
            // path.
            DescriptorPath wherePath = (DescriptorPath) value;
            List fullPath = wherePath.getFullPath();
            List context = jarInfo.constructFullContext(fullPath);
            PathWrapper pathWrapper = new PathWrapper(context);

            TableEntry whereTe = map.addTableForRealizedPath(pathWrapper);

            if (wherePath.getCmpField() != null) {
               String colName = map.getColName(whereTe.targetEntityName, wherePath.getCmpField());
               return new StringBuffer().append(whereTe.tableAlias).append(".").append(colName).toString();

            }
            // An entity path has no single column; the binary, null, empty and member-of cases
            // handle such paths first, and an entity path anywhere else raises
            // UnsupportedOperationException.
            throw new UnsupportedOperationException();
         }

         // Any other value, such as literal text or a parameter number, is returned as its own
         // toString text.
         return value.toString();
      } catch (ClassNotFoundException cnfe) {
         // A class that fails to resolve is printed and rethrown unchecked as
         // IllegalStateException, so no flatten overload declares a checked exception.
         cnfe.printStackTrace();
        throw new IllegalStateException();
      }

   }

   /**
    * Renders "is [not] null" for child 0's path, trying cases in order. An entity path whose
    * foreign key sits in the parent table is checked on the parent's table. With subqueries, an
    * entity path becomes a [not] exists subquery. Without them, an un-negated entity path gets a
    * left join and null check. A cmp field becomes "alias.column is [not] null". A negated entity
    * path with none of these only registers its table and yields "".
    */
   private static String processNodeTypeIsNull(
      DescriptorNode parent,
      QueryBuilderMetaData qmd,
      boolean not,
      JarInfo jarInfo,
      RelationshipMap map)
      throws ClassNotFoundException {

      // check for forward access first
      DescriptorPath testPath =
         (DescriptorPath) (parent.getChild(0).getValue());
      String cmpField = testPath.getCmpField();
      // Only entity paths, with no cmp field, can use the parent-table check.
      if (cmpField == null) {
         List fullPath = testPath.getFullPath();
         List context = jarInfo.constructFullContext(fullPath);
         PathWrapper pathWrapper = new PathWrapper(context);

         PathWrapper pathContext = pathWrapper.getPathMinusOne();
         String cmrField = pathWrapper.getLastEntry();

         // The null check is written against the parent's table with the not flag passed through;
         // only the parent path is registered with the map here.
         if (map.hasForeignKeyInParentTable(pathContext, cmrField)) {

            TableEntry whereTe = map.addTableForRealizedPath(pathContext);

            StringBuffer buffer = new StringBuffer();

            map.calculateSpecialNullCheck(buffer, pathWrapper, whereTe, not);

            return buffer.toString();
         }
      }
      // For an entity path, "is null" becomes not exists and "is not null" exists, over the
      // related table tied back by the map's special join clause.
      if (qmd.getUseSubqueries()
         && cmpField == null) {
         StringBuffer buffer;
         if (not) {
            buffer = new StringBuffer("exists (select * from ");
         } else {
            buffer = new StringBuffer("not exists (select * from ");
         }

         List fullPath = testPath.getFullPath();
         List context = jarInfo.constructFullContext(fullPath);
         PathWrapper pathWrapper = new PathWrapper(context);

         TableEntry whereTe;
         if (cmpField != null) {
            whereTe = map.addTableForRealizedPath(pathWrapper, true);
         } else {
            whereTe = map.getTableForUnusedPath(pathWrapper);
         }

         buffer.append(whereTe.tableName);
         buffer.append(" ");
         buffer.append(whereTe.tableAlias);
         buffer.append(" where ");
         map.calculateSpecialJoinWhereClause(buffer, pathWrapper, whereTe);
         buffer.append(")");
         return buffer.toString();
      }
      List fullPath = testPath.getFullPath();
      List context = jarInfo.constructFullContext(fullPath);
      PathWrapper pathWrapper = new PathWrapper(context);

      // An un-negated entity path without subqueries left-joins the related table and writes the
      // map's null check on it.
      if (!not && cmpField == null) {
         TableEntry whereTe = map.getTableForUnusedPath(pathWrapper);

         map.addLeftJoin(pathWrapper, whereTe);

         StringBuffer buffer = new StringBuffer();

         map.calculateSpecialNullCheck(buffer, pathWrapper, whereTe, false);

         return buffer.toString();
      }

      // A cmp field is tested directly, e.g. "a.NAME is not null" under the not flag.
      if (cmpField != null) {
         TableEntry whereTe = map.addTableForRealizedPath(pathWrapper);

         StringBuffer buffer = new StringBuffer();

         String colName =
            map.getColName(whereTe.targetEntityName, cmpField);
         buffer.append(new StringBuffer()
            .append(whereTe.tableAlias)
            .append(".")
            .append(colName).toString());

         buffer.append(" is ");
         if (not) {
            buffer.append("not null");
         } else {
            buffer.append("null");
         }
         return buffer.toString();
      }
      // A negated entity path without a parent-table key or subqueries registers its table and
      // yields "", which the binary case leaves out together with the operator.
      map.getTableForPath(pathWrapper);
      return "";
   }
}
