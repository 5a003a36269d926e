/*
 * Runs an EJB-QL finder at runtime. It registers a jar interface and an output holder with
 * JarInterfaceFactory, parses the query, and compiles the parser's output to SQL through
 * RuntimeQueryGen. It then flushes transaction data, rewrites null-test markers, appends a paging
 * clause, binds the arguments and executes the statement. Value queries collect the first column
 * of each row, while other queries hand the result set to Strategy.findObjects to build entity
 * results. Any Exception is logged and rethrown as a FinderException, and the result set,
 * statement and connection are closed in finally.
 */
package com.belnetia.pm.query.runtime_query;

import com.belnetia.pm.bean_behavior.BehaviorMetaData;
import com.belnetia.pm.bean_behavior.ExecutionContext;
import com.belnetia.pm.bean_behavior.MetaDataUtil;
import com.belnetia.pm.bean_behavior.Strategy;
import com.belnetia.pm.jdbc.PropertyTypes;
import com.belnetia.pm.model.PropertyData;
import com.belnetia.pm.query.grammar.JarInterfaceFactory;
import com.belnetia.pm.query.grammar.ParsePackageInterface;
import com.belnetia.pm.query.jar_interface.EntityDataTypeRuntimeImpl;
import com.belnetia.pm.query.jar_interface.JarInfoRuntimeImpl;
import com.belnetia.pm.query.jar_interface.OutputImpl;
import com.belnetia.pm.relationships.RelationshipMetaData;
import com.belnetia.pm.sql_util.SqlMetadata;
import com.belnetia.pm.transaction_data.DefaultTransactionData;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import javax.ejb.EJBLocalObject;
import javax.ejb.EJBObject;
import javax.ejb.FinderException;

public class RuntimeQuery
{
	/**
	 * The class argument is not used: every value is bound with setObject, so the JDBC driver maps
	 * the Java type.
	 */
	public static void setValue(Class cl, Object val, PreparedStatement ps, int paramIndex)
		throws SQLException
	{
		ps.setObject(paramIndex, val);
	}

	public static Collection select(String ejbQl,
	                                Class[]  types,
	                                Object[] params,
	                                ExecutionContext executionContext,
	                                int            returnType,
	                                int            userObjectType,
	                                JarInfoRuntimeImpl jarInfoRuntimeImpl,
	                                BehaviorMetaData behaviorMetaData,
	                                PropertyData propertyData,
	                                PropertyTypes propertyTypes,
	                                RelationshipMetaData relationshipMetaData,
	                                SqlMetadata sqlMetaData,
	                                FaultGroupAccess faultGroupAccess,
	                                QueryBuilderMetaData qmd)
		throws FinderException

	{	
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try
		{
			//Parse the query
			RuntimeJarInterface rji = new RuntimeJarInterface();
			rji.setJarInfo(jarInfoRuntimeImpl);
			rji.setQuery(ejbQl);
			rji.setMethodParams(types);

			// ParsePackageInterface.parse reaches the jar interface and the output holder through
			// these static setters, so both are set before parsing.
			JarInterfaceFactory.setJarInterface(rji);
			OutputImpl outputImpl = new OutputImpl();
			JarInterfaceFactory.setOutputInterface(outputImpl);
			
			ParsePackageInterface.parse(ejbQl);
			
			// Compiles the EJB-QL text the parser left in outputImpl, giving the SQL text and the
			// WhereClauseInfo that describes its placeholders.
			CompiledQuery compiledQuery = RuntimeQueryGen.getQuery(jarInfoRuntimeImpl,
					                                               outputImpl.getEjbQl(),
					                                               behaviorMetaData,
					                                               propertyData,
					                                               propertyTypes,
					                                               relationshipMetaData,
					                                               sqlMetaData,
					                                               faultGroupAccess,
					                                               qmd);


			//Lets call the flush now.
			DefaultTransactionData dtd = new DefaultTransactionData();
			// The flush comes before the connection is taken and the SELECT is prepared, and the
			// same dtd is passed on to Strategy.findObjects.
			dtd.flush(behaviorMetaData.getTransaction());
			
			con = behaviorMetaData.getTransactionalConnection();
			
			String selectClause = compiledQuery.getQuery();				
			WhereClauseInfo wci = compiledQuery.getWhereClauseInfo();
			// Each $nulltst$ marker becomes a literal true or false from the actual arguments, so
			// that text is fixed before the statement is prepared.
			selectClause = wci.substituteParamChecks(selectClause,params);

			//Handle scrollable startRecord, maxRecords if set
            if (executionContext != null &&
                executionContext.getStrategy() == ExecutionContext.LIMIT &&
                executionContext.getStartRecord() > 0 &&
                executionContext.getLength() > 0)
            {
				// startRecord is 1-based while the first limit number is a 0-based skip, so start
				// 11 with length 10 gives " limit 10, 10". If either value is not positive, no
				// paging clause is added.
				StringBuffer buffer = new StringBuffer(selectClause);
				buffer.append(" limit ");
				buffer.append(executionContext.getStartRecord() - 1);
			    buffer.append(", ");
				buffer.append(executionContext.getLength());
				selectClause = buffer.toString();
			}
            else if (executionContext != null &&
				     executionContext.getStrategy() == ExecutionContext.LIMIT_OFFSET &&
				     executionContext.getStartRecord() > 0 &&
				     executionContext.getLength() > 0)
			{
				// This gives the same window as LIMIT in the other syntax. Start 11 with
				// length 10 gives " limit 10 offset 10".
				StringBuffer buffer = new StringBuffer(selectClause);
				buffer.append(" limit ");
				buffer.append(executionContext.getLength());
				buffer.append(" offset ");
				buffer.append(executionContext.getStartRecord() - 1);
				selectClause = buffer.toString();
			}

			// SCROLLABLE_CURSOR adds no limit clause and asks for a scrollable, read-only result set
			// instead.
			if (executionContext != null &&
              executionContext.getStrategy() == ExecutionContext.SCROLLABLE_CURSOR)
				
			{
					behaviorMetaData.logSqlStatement( selectClause );
					// Only this strategy requests a scroll-insensitive, read-only result set.
					ps = con.prepareStatement(selectClause,ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY); 									
			}
			else
			{ 												
				behaviorMetaData.logSqlStatement( selectClause );
				ps = con.prepareStatement(selectClause);
			}
						
			//Build the parameters
			Iterator iterParams = wci.getParams();
			// The JDBC placeholder index advances apart from the EJB-QL parameter number, because
			// a compound or null entity key fills several placeholders.
			int currentParam = 1;
			while (iterParams.hasNext())
			{
				// inputParam is the 1-based EJB-QL parameter number, hence the index inputParam -
				// 1 into types and params.
				int inputParam = ((Integer)iterParams.next()).intValue();
				int objectType =
					MetaDataUtil.getClassType(types[inputParam - 1]);
				
				// 4 = local EJB object, 5 = remote EJB object
				if (objectType == 4 ||
				    objectType == 5)
				{
					//Must be a foreign key usage
					Object objVal = params[inputParam - 1];
					
					// The abstract schema type recorded for this parameter selects the entity
					// whose primary key columns are bound.
					String type = wci.getType(new Integer(inputParam));
					
					EntityDataTypeRuntimeImpl edt = jarInfoRuntimeImpl.getMetaData().getEntityDataType(type);
					Integer entityId = edt.getEntityId();
					
					
					Integer[] keys = sqlMetaData.getPrimaryKeys(entityId);					
					
					// For a null entity argument, SQL NULL is bound once per key column, typed
					// from propertyTypes, so the later placeholders keep their positions.
					if (objVal == null)
					{
						//Expand for multiple keys
						for (int i = 0; i < keys.length; i++)
						{
							ps.setNull(currentParam++, propertyTypes.getJdbcType(keys[i]));
						}	
						
						continue; //Done with null key values
					}
					
					Object pk;
					if (objectType == 4)
					{
						pk = ((EJBLocalObject)objVal).getPrimaryKey();
					}
					else
					{
						pk = ((EJBObject)objVal).getPrimaryKey();
					}						
					
					// A single-valued key binds the primary key object itself. A compound key
					// binds each key field read by reflection from the key object, in getKeyFields
					// order.
					if (propertyData.isSingleValuedKey(entityId))
					{
						ps.setObject(currentParam++, pk);
					}
					else
					{
						Field[] fields = propertyData.getKeyFields(entityId);
						
						for(int f = 0;f < fields.length;f++)
						{
							Field field = fields[f];
							ps.setObject(currentParam++, field.get(pk));							
						}
					}								
				}
				else //Primitive type Parameter
				{
					// Any other type binds the raw argument at the next placeholder.
					setValue(types[inputParam - 1], params[inputParam - 1], ps, currentParam++);
				}
			}
			
			//we can now do the query
			rs = ps.executeQuery();
			
			//Need to check if it is value or get typed object
			Collection col = new LinkedList();
			// A value query keeps each row's first column as returned by the driver.
			if (compiledQuery.isValueQuery())
			{
				while (rs.next())
				{
					col.add(rs.getObject(1));
				}
			}
			else
			{
				// Otherwise findObjects reads rs and adds the built results to col, using the
				// target entity, fault group and storage behaviour from the compiled query.
				Strategy.findObjects(behaviorMetaData.getTransaction(),
									 dtd,
				                     returnType,
								     rs,
								     compiledQuery.getTargetEntityName(),
				                     sqlMetaData,
				                     propertyTypes,
				                     relationshipMetaData,
				                     behaviorMetaData,
									 propertyData,
				                     compiledQuery.getFaultGroup(),
				                     col,
				                     qmd.getStorageBehavior(),
				                     executionContext,
									 null,
				                     userObjectType);
			}

			return col;
		}
		catch (Exception e)
		{
			// The exception is logged through behaviorMetaData, and its message is rethrown as the
			// finder's checked FinderException.
			behaviorMetaData.logError("Problem calling finder", e);
			throw new FinderException(e.getMessage());
		}
		finally
		{
			// Each close has its own try, so a failure closing one resource does not stop the
			// others. Resources are closed in reverse order of opening.
			try	{ if (rs != null)  rs.close();  } catch (Exception e) {}
			try	{ if (ps != null)  ps.close();  } catch (Exception e) {}
			try	{ if (con != null) con.close(); } catch (Exception e) {}
		}
	}
}
