// Stands in for the EJB container and generated bean code running the relationship jobs on
// the sample jar after RuntimeJobs: orderLineItems by a foreign key,
// lineItemProduct through a join table. Each step prints its SQL and results.
package com.belnetia.pm.example;

import com.belnetia.pm.bean_behavior.Strategy;
import com.belnetia.pm.model.Model;
import com.belnetia.pm.relationships.RelationshipSingleton;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class RelationshipJobs
{
	static final Integer ORDER = SampleSqlMetadata.ORDER;
	static final Integer LINE_ITEM = SampleSqlMetadata.LINE_ITEM;
	static final Integer PRODUCT = SampleSqlMetadata.PRODUCT;
	static final Integer ORDER_LINE_ITEMS = SampleSqlMetadata.ORDER_LINE_ITEMS;
	static final Integer LINE_ITEM_ORDER = SampleSqlMetadata.LINE_ITEM_ORDER;
	static final Integer LINE_ITEM_PRODUCT = SampleSqlMetadata.LINE_ITEM_PRODUCT;
	static final Integer PRODUCT_LINE_ITEMS = SampleSqlMetadata.PRODUCT_LINE_ITEMS;

	public static void run( SampleJar jar ) throws Exception
	{
		add( jar );
		removeAndMove( jar );
		direct( jar );
		preload( jar );
	}

	static Collection collection( SampleJar jar, Integer role, Model model )
	{
		return (Collection)jar.relationship( role, model );
	}

	static RelationshipSingleton singleton( SampleJar jar, Integer role, Model model )
	{
		return (RelationshipSingleton)jar.relationship( role, model );
	}

	static Model model( Object local )
	{
		return ( (SampleRelationshipMetaData.Local)local ).model;
	}

	static Model lineItem( SampleJar jar, int key ) throws Exception
	{
		return jar.find( LINE_ITEM, new Integer( key ) );
	}

	/**
	 * Order 1 gets LineItems 10 and 11 in its collection and new LineItem 12 through LineItem's
	 * side; new LineItem 13 joins Order 2; LineItems 10 and 12 get new Products.
	 */
	public static void add( SampleJar jar ) throws Exception
	{
		RuntimeJobs.step( "add LineItems 10, 11 to Order 1's orderLineItems, set new LineItem 12's order to Order 1, "
			+ "add new LineItem 13 to Order 2; set lineItemProduct of 10 and 12 to new Products" );
		// Here the stub demarcates the transaction itself on the TransactionManager, as in
		// QueryJobs, instead of taking it from a bean method's transaction attribute as a
		// container would.
		jar.tm.begin();
		Model order1 = jar.find( ORDER, new Integer( 1 ) );
		Model order2 = jar.find( ORDER, new Integer( 2 ) );
		Model item10 = lineItem( jar, 10 );
		Model item11 = lineItem( jar, 11 );
		Model item12 = jar.create( LINE_ITEM, new Object[] { new Integer( 12 ), new Integer( 1 ) } );
		Model item13 = jar.create( LINE_ITEM, new Object[] { new Integer( 13 ), new Integer( 2 ) } );
		Model widget = jar.create( PRODUCT, new Object[] { "Widget" } );
		Model gadget = jar.create( PRODUCT, new Object[] { "Gadget" } );
		Collection items = collection( jar, ORDER_LINE_ITEMS, order1 );
		items.add( jar.relationships.getUserObject( ORDER_LINE_ITEMS, item10 ) );
		items.add( jar.relationships.getUserObject( ORDER_LINE_ITEMS, item11 ) );
		singleton( jar, LINE_ITEM_ORDER, item12 ).setUserObject( jar.relationships.getUserObject( LINE_ITEM_ORDER, order1 ) );
		collection( jar, ORDER_LINE_ITEMS, order2 ).add( jar.relationships.getUserObject( ORDER_LINE_ITEMS, item13 ) );
		singleton( jar, LINE_ITEM_PRODUCT, item10 ).setUserObject( jar.relationships.getUserObject( LINE_ITEM_PRODUCT, widget ) );
		singleton( jar, LINE_ITEM_PRODUCT, item12 ).setUserObject( jar.relationships.getUserObject( LINE_ITEM_PRODUCT, gadget ) );
		System.out.println( " before commit: Order 1 orderLineItems " + Arrays.asList( items.toArray() ) + "; LineItem 11's order "
			+ singleton( jar, LINE_ITEM_ORDER, item11 ).getUserObject() + "; Widget's line items "
			+ Arrays.asList( collection( jar, PRODUCT_LINE_ITEMS, widget ).toArray() ) );
		System.out.println( " commit" );
		jar.tm.commit();
		jar.printRows();
	}

	/**
	 * Order 1's items loaded on first use; LineItem 10 removed, LineItem 11 moved to Order 2.
	 * Returns the number of statements the first read issued.
	 */
	public static int removeAndMove( SampleJar jar ) throws Exception
	{
		RuntimeJobs.step( "read Order 1's orderLineItems, remove LineItem 10, move LineItem 11 to Order 2" );
		jar.tm.begin();
		Model order1 = jar.find( ORDER, new Integer( 1 ) );
		Model order2 = jar.find( ORDER, new Integer( 2 ) );
		Collection items = collection( jar, ORDER_LINE_ITEMS, order1 );
		int before = jar.behavior.getStatementCount();
		System.out.println( " Order 1 orderLineItems " + Arrays.asList( items.toArray() ) );
		int selects = jar.behavior.getStatementCount() - before;
		System.out.println( " statements for the first read: " + selects );
		Model item10 = lineItem( jar, 10 );
		items.remove( jar.relationships.getUserObject( ORDER_LINE_ITEMS, item10 ) );
		collection( jar, ORDER_LINE_ITEMS, order2 ).add( jar.relationships.getUserObject( ORDER_LINE_ITEMS, lineItem( jar, 11 ) ) );
		System.out.println( " before commit: Order 1 " + Arrays.asList( items.toArray() ) + ", Order 2 "
			+ Arrays.asList( collection( jar, ORDER_LINE_ITEMS, order2 ).toArray() ) + ", LineItem 10's order "
			+ singleton( jar, LINE_ITEM_ORDER, item10 ).getUserObject() );
		System.out.println( " commit" );
		jar.tm.commit();
		jar.printRows();
		return selects;
	}

	/**
	 * A join-table row written and deleted at once by addToRelationship / removeFromRelationship.
	 */
	public static void direct( SampleJar jar ) throws Exception
	{
		RuntimeJobs.step( "addToRelationship LineItem 11 - Gadget, removeFromRelationship LineItem 10 - Widget" );
		jar.tm.begin();
		Model gadget = jar.find( PRODUCT, "Gadget" );
		Model widget = jar.find( PRODUCT, "Widget" );
		Strategy.addToRelationship( LINE_ITEM_PRODUCT, lineItem( jar, 11 ), gadget, jar.sql, jar.behavior, jar.sql );
		Strategy.removeFromRelationship( LINE_ITEM_PRODUCT, lineItem( jar, 10 ), widget, jar.sql, jar.behavior, jar.sql );
		jar.tm.commit();
		jar.printRows();
	}

	/**
	 * The LineItems of Orders 1 and 2 from one joined select; returns the number of statements
	 * issued while reading both collections afterwards.
	 */
	public static int preload( SampleJar jar ) throws Exception
	{
		RuntimeJobs.step( "preload the LineItems of Orders 1 and 2 from one joined select, then read both collections" );
		jar.tm.begin();
		// the finder's parents, known by key only (no select)
		LinkedList orders = new LinkedList();
		for ( int iter = 1; iter <= 2; iter++ )
			orders.add( Strategy.getBasicModel( jar.getTransaction(), ORDER, new Integer( iter ), jar.behavior, jar.sql, jar.sql, jar.sql,
				jar.transactionData, jar.storage ) );
		String query = "select o.order_number, l.lineitem_number, l.quantity from orders o join lineitem l on l.order_fk=o.order_number"
			+ " where o.order_number in (?, ?)";
		jar.behavior.logSqlStatement( query );
		Connection con = jar.getTransactionalConnection();
		PreparedStatement statement = con.prepareStatement( query );
		statement.setInt( 1, 1 );
		statement.setInt( 2, 2 );
		ResultSet rs = statement.executeQuery();
		List children = Strategy.preloadRelationship( jar.getTransaction(), jar.transactionData, rs, jar.sql, jar.sql,
			jar.relationships, jar.behavior, jar.sql, ORDER, jar.behavior.getDefaultSet( LINE_ITEM ), ORDER_LINE_ITEMS, jar.storage );
		statement.close();
		Strategy.initializeAllRelationships( ORDER_LINE_ITEMS, orders, jar.relationships );
		System.out.println( " preloaded " + children.size() + " LineItems" );
		int before = jar.behavior.getStatementCount();
		for ( int iter = 0; iter < orders.size(); iter++ )
			System.out.println( " Order " + ( iter + 1 ) + " orderLineItems "
				+ Arrays.asList( collection( jar, ORDER_LINE_ITEMS, (Model)orders.get( iter ) ).toArray() ) );
		int statements = jar.behavior.getStatementCount() - before;
		System.out.println( " statements while reading: " + statements );
		jar.tm.commit();
		return statements;
	}
}
