/*
 * Runs EJB-QL text through ParsePackageInterface.parse and checks the descriptor tree that the
 * registered OutputImpl collects, mostly through its toString rendering. setUp registers a fresh
 * OutputImpl with JarInterfaceFactory and sends System.out into a buffer. The parse helper then
 * registers a new SampleJarInterface holding the query, and only after that calls the parser.
 * tearDown puts System.out back.
 */
package com.belnetia.pm.query.grammar;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import junit.framework.TestCase;

import com.belnetia.pm.query.jar_interface.OutputImpl;

/**
 * Parses queries over the OrderBean / LineItemBean schema of SampleJarInterface (?1 numeric,
 * ?0 string, ?3 entity) through ParsePackageInterface into the descriptors the actions build.
 */
public class TestParsePackageInterface extends TestCase {
	private OutputImpl output;
	/**
	 * Gathers everything printed during a test; the TestParse and syntax-error tests read it.
	 */
	private ByteArrayOutputStream printed = new ByteArrayOutputStream();
	/**
	 * System.out as it was when this test instance was built, restored in tearDown so later tests
	 * print normally.
	 */
	private PrintStream stdout = System.out;

	protected void setUp() {
		output = new OutputImpl();
		JarInterfaceFactory.setOutputInterface(output);
		// Autoflush makes each println reach the buffer at once.
		System.setOut(new PrintStream(printed, true));
	}

	protected void tearDown() {
		System.setOut(stdout);
	}

	/**
	 * Both JarInterfaceFactory registrations must be in place before the parse: the OutputImpl
	 * from setUp and the SampleJarInterface set here.
	 */
	private DescriptorEjbQl parse(String query) throws Exception {
		SampleJarInterface sji = new SampleJarInterface();
		sji.setQuery(query);
		JarInterfaceFactory.setJarInterface(sji);
		ParsePackageInterface.parse(query);
		// The descriptor comes from the OutputImpl, not from the parse call, so it belongs to the
		// output registered in setUp.
		return output.getEjbQl();
	}

	public void testTestParsePrintsItsParse() throws Exception {
		// With no output interface registered, TestParse.main prints its parse, and the printed
		// text is compared.
		JarInterfaceFactory.setOutputInterface(null);
		TestParse.main(new String[0]);
		// Carriage returns are removed so the comparison holds with either line separator.
		assertEquals("o, -distinct:false\nFrom clause: o, \n#0\n", printed.toString().replace("\r", ""));
	}

	public void testOrderBeanQuery() throws Exception {
		DescriptorEjbQl ql = parse("SELECT OBJECT(o) FROM OrderBean o, IN(o.orderLineItems) l "
			+ "WHERE l.quantity > ?1 AND o.custName LIKE 'A%' ORDER BY o.orderNumber DESC");
		// OBJECT(o) selects a path with no CMP field, rendered as null after the variable.
		assertEquals("PATH:o.null", ql.getSelect().getPath().toString());
		// The IN member declaration adds l as a second variable, in declaration order.
		assertEquals("[o, l]", ql.getFrom().getVars().toString());
		assertEquals("AND (> (PATH:l.quantity, ? (1) ) , LIKE (PATH:o.custName, STRING LITERAL ('A%') ) ) ",
			ql.getWhere().toString());
		assertEquals(1, ql.getOrderBy().size());
		DescriptorPath order = (DescriptorPath) ql.getOrderBy().get(0);
		assertEquals("PATH:o.orderNumber", order.toString());
		// DESC is recorded on the ORDER BY path itself.
		assertEquals(DescriptorPath.DESCENDING, order.getSortOrder());
	}

	public void testConditionTrees() throws Exception {
		// After Java unescaping, the LIKE pattern is x\_% and the escape character is a single
		// backslash.
		DescriptorEjbQl ql = parse("select object(o) from OrderBean o, in (o.orderLineItems) as l "
			+ "where l.quantity not between 1 and 10L or o.custName in ('a', ?0) "
			+ "and o.orderNumber not in (3, 4.5) and o.custName is null and ?3 is not null "
			+ "and o.orderLineItems is not empty and l member of o.orderLineItems "
			+ "and not (o.custName not like 'x\\_%' escape '\\') and o.orderDate < 86400000L");
		// OR binds looser than AND, so the AND chain nests left-deep as OR's second operand. The
		// negated forms NOT BETWEEN, NOT IN, IS NOT NULL and IS NOT EMPTY become NOT around the
		// positive node. A parenthesised NOT renders as CTNOT. An L-suffixed literal renders as
		// NUMERIC LITERAL beside quantity but as DATE LITERAL beside orderDate.
		assertEquals("OR (NOT (BETWEEN (PATH:l.quantity, NUMERIC LITERAL (1) , NUMERIC LITERAL (10) ) ) , "
			+ "AND (AND (AND (AND (AND (AND (AND (IN (PATH:o.custName, STRING_LIST ('a', ? (0) ) ) , "
			+ "NOT (IN (PATH:o.orderNumber, NUMERIC_LIST (3, 4.5) ) ) ) , IS NULL (PATH:o.custName) ) , "
			+ "NOT (IS NULL (? (3) ) ) ) , NOT (IS EMPTY (PATH:o.orderLineItems.null) ) ) , "
			+ "MEMBER OF (PATH:l.null, PATH:o.orderLineItems.null) ) , CTNOT (NOT (LIKE (PATH:o.custName, "
			+ "STRING LITERAL ('x\\_%') , '\\') ) ) ) , < (PATH:o.orderDate, DATE LITERAL (86400000) ) ) ) ",
			ql.getWhere().toString());
	}

	public void testFunctionTrees() throws Exception {
		DescriptorEjbQl ql = parse("select object(l) from LineItemBean l where "
			+ "length(concat(l.lineItemProduct.productName, 'a')) = abs(-l.quantity) + mod(l.quantity, 2) * sqrt(4) "
			+ "and locate('a', substring(l.lineItemProduct.productName, 1, 2)) >= locate('b', ?0, 2)");
		// Multiplication nests inside the addition. Unary minus renders as a one-operand minus,
		// and LOCATE keeps its optional start position as a third operand.
		assertEquals("AND (= (LENGTH (CONCAT (PATH:l.lineItemProduct.productName, STRING LITERAL ('a') ) ) , "
			+ "+ (ABS (- (PATH:l.quantity) ) , * (MOD (PATH:l.quantity, NUMERIC LITERAL (2) ) , "
			+ "SQRT (NUMERIC LITERAL (4) ) ) ) ) , >= (LOCATE (STRING LITERAL ('a') , SUBSTRING ("
			+ "PATH:l.lineItemProduct.productName, NUMERIC LITERAL (1) , NUMERIC LITERAL (2) ) ) , "
			+ "LOCATE (STRING LITERAL ('b') , ? (0) , NUMERIC LITERAL (2) ) ) ) ", ql.getWhere().toString());
	}

	public void testSelectDistinctAndAggregates() throws Exception {
		DescriptorSelect select = parse("select distinct l.lineItemProduct from LineItemBean l").getSelect();
		assertTrue(select.getDistinct());
		assertEquals("PATH:l.lineItemProduct.null", select.getPath().toString());
		// COUNT over a whole entity variable gives the wildcard path.
		assertEquals("PATH:*.*", parse("select count(o) from OrderBean o").getSelect().getPath().toString());
		String[] selects = { "count(o.custName)", "avg(o.orderNumber)", "max(o.custName)", "min(o.orderDate)",
			"sum(o.orderNumber)" };
		int[] functions = { DescriptorPath.COUNT, DescriptorPath.AVG, DescriptorPath.MAX, DescriptorPath.MIN,
			DescriptorPath.SUM };
		for (int i = 0; i < selects.length; i++) {
			select = parse("select " + selects[i] + " from OrderBean o").getSelect();
			// Each aggregate records its function constant. The CMP field is the text between the
			// first dot and the closing parenthesis, so count(o.custName) gives custName.
			assertEquals(selects[i], functions[i], select.getPath().getFunction());
			assertEquals(selects[i].substring(selects[i].indexOf('.') + 1, selects[i].length() - 1),
				select.getPath().getCmpField());
		}
	}

	public void testSyntaxErrorReportedInUnflippedText() throws Exception {
		try {
			// The doubled equals sign cannot be parsed, so the parse throws.
			parse("select object(o) from OrderBean o where o.custName = = 'x'");
			fail();
		} catch (Exception expected) {
		}
		// The report shows the query as written. The marker sits before the second equals sign,
		// and 53 is the number of characters preceding it.
		assertTrue(printed.toString(), printed.toString().contains("Syntax error at: 53\n"
			+ "select object(o) from OrderBean o where o.custName = ***ERROR*** = 'x'"));
	}
}
