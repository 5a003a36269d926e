/*
 * Builds an EjbJar model in memory, runs QueryIterator.iterateQueries over it and then looks up
 * each query's parsed descriptor in the resulting QueryMethodMap by entity name and
 * MethodDescription. The model has two entities whose bean classes are the abstract nested
 * classes, one relationship between them and four queries. A query naming a field its entity lacks
 * is reported on System.err and left out of the map, while the other queries are still mapped.
 * QueryInfo.getEntityForQuery is checked to name the entity a select returns through the
 * relationship.
 */
package com.belnetia.pm.query.jar_interface;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collections;

import junit.framework.TestCase;

import com.belnetia.pm.metadata.ejb20.CmpField;
import com.belnetia.pm.metadata.ejb20.CmrField;
import com.belnetia.pm.metadata.ejb20.EjbJar;
import com.belnetia.pm.metadata.ejb20.EjbRelation;
import com.belnetia.pm.metadata.ejb20.EjbRelationshipRole;
import com.belnetia.pm.metadata.ejb20.EnterpriseBeans;
import com.belnetia.pm.metadata.ejb20.Entity;
import com.belnetia.pm.metadata.ejb20.MethodParams;
import com.belnetia.pm.metadata.ejb20.Query;
import com.belnetia.pm.metadata.ejb20.QueryMethod;
import com.belnetia.pm.metadata.ejb20.RelationshipRoleSource;
import com.belnetia.pm.metadata.ejb20.Relationships;

/**
 * Checks the queries of a descriptor with two entities, Order (lineItems) and LineItem (order),
 * through QueryIterator and QueryInfo.
 */
public class TestQueryIterator extends TestCase {
	/**
	 * Declares getters for orderNumber and custName but none for colour, the field findByColour
	 * uses.
	 */
	public static abstract class OrderEJB {
		public abstract Integer getOrderNumber();
		public abstract String getCustName();
	}

	public static abstract class LineItemEJB {
		public abstract int getQuantity();
	}

	/**
	 * Builds a query whose method has one parameter text, or none when param is null.
	 */
	private static Query query(String method, String param, String ejbQl) {
		MethodParams params = new MethodParams(param == null ? Collections.EMPTY_LIST : Arrays.asList(param));
		return new Query(new QueryMethod(method, null, params), ejbQl, null);
	}

	private EjbJar jar() {
		// The third argument matches the name the FROM clauses use, OrderBean.
		Entity order = new Entity("Order", OrderEJB.class.getName(), "OrderBean", "Container", "2.x",
			Arrays.asList(new CmpField("orderNumber"), new CmpField("custName")), Arrays.asList(
				query("findByCustomer", "java.lang.String",
					"SELECT OBJECT(o) FROM OrderBean o WHERE o.custName = ?1"),
				query("findWithQuantity", "int",
					"SELECT OBJECT(o) FROM OrderBean o, IN(o.lineItems) l WHERE l.quantity > ?1"),
				query("findByColour", null, "SELECT OBJECT(o) FROM OrderBean o WHERE o.colour = 'red'")));
		Entity lineItem = new Entity("LineItem", LineItemEJB.class.getName(), "LineItemBean", "Container", null,
			Arrays.asList(new CmpField("quantity")), Arrays.asList(
				query("ejbSelectOrders", null, "SELECT l.order FROM LineItemBean l WHERE l.quantity > 2")));
		// The CMR fields lineItems and order are what the paths o.lineItems and l.order navigate.
		EjbRelation relation = new EjbRelation("Order-LineItem",
			new EjbRelationshipRole("order-has-lineitems", "One", new CmrField("lineItems"),
				new RelationshipRoleSource("Order")),
			new EjbRelationshipRole("lineitem-belongs-to-order", "Many", new CmrField("order"),
				new RelationshipRoleSource("LineItem")));
		return new EjbJar(new EnterpriseBeans(Arrays.asList(order, lineItem)),
			new Relationships(Arrays.asList(relation)));
	}

	public void testIterateQueriesMapsMethodsAndSkipsUnknownField() {
		PrintStream stderr = System.err;
		ByteArrayOutputStream reported = new ByteArrayOutputStream();
		// Errors of the iteration go to System.err. It is captured here and restored in finally
		// even if iterateQueries throws.
		System.setErr(new PrintStream(reported, true));
		QueryMethodMap map;
		try {
			map = new QueryIterator().iterateQueries(jar(), getClass().getClassLoader());
		} finally {
			System.setErr(stderr);
		}
		QueryMethodMap.Info info = map.getQueryInfo("Order",
			new MethodDescription("findByCustomer", new Class[] { String.class }, "Local"));
		assertEquals("= (PATH:o.custName, ? (1) ) ", info.ql.getWhere().toString());
		assertEquals("Local", info.returnType);
		info = map.getQueryInfo("Order", new MethodDescription("findWithQuantity", new Class[] { int.class }, ""));
		// The IN declaration over the CMR field adds l as a second variable.
		assertEquals("[o, l]", info.ql.getFrom().getVars().toString());
		assertEquals("> (PATH:l.quantity, ? (1) ) ", info.ql.getWhere().toString());
		info = map.getQueryInfo("LineItem", new MethodDescription("ejbSelectOrders", new Class[0], ""));
		// Selecting a CMR field gives a path with no CMP field, rendered as null.
		assertEquals("PATH:l.order.null", info.ql.getSelect().getPath().toString());
		// The query with the unknown field colour has no entry, and the next line checks the
		// reported message.
		assertNull(map.getQueryInfo("Order", new MethodDescription("findByColour", new Class[0], "")));
		assertTrue(reported.toString(), reported.toString().contains("Error: No field: colour in entity Order"));
	}

	public void testGetEntityForQueryNamesTheSelectedEntity() {
		// ejbSelectOrders selects l.order, which by the other role of the relationship leads to
		// the Order entity.
		assertEquals("Order", QueryInfo.getEntityForQuery(jar(), getClass().getClassLoader(), "LineItem",
			"ejbSelectOrders").getEjbName());
	}
}
