/*
 * Exercises container-managed relationships through RelationshipJobs and the jar's relationship
 * collections, then checks the foreign keys in lineitem and the join rows in lineitem_product. The
 * Order-LineItem link sits in lineitem.order_fk, while LineItem-Product uses the lineitem_product
 * join table. Tests that edit collections themselves begin their own transaction and either commit
 * or roll back, and tearDown rolls back any transaction left open.
 */
package com.belnetia.pm.example;

import com.belnetia.pm.model.Model;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import junit.framework.TestCase;

/**
 * The relationship jobs of RelationshipJobs on a fresh sample database (after RuntimeJobs.create
 * and RelationshipJobs.add: Order 1 has LineItems 10, 11, 12, Order 2 has 13; 10 - Widget and
 * 12 - Gadget), checked against the rows in H2.
 */
public class TestRelationshipJobs extends TestCase
{
	private SampleJar jar;

	protected void setUp() throws Exception
	{
		jar = new SampleJar();
		RuntimeJobs.create( jar );
		RelationshipJobs.add( jar );
	}

	protected void tearDown() throws Exception
	{
		if ( jar.tm.getTransaction() != null )
			jar.tm.rollback();
	}

	private String rows( String query ) throws Exception
	{
		return jar.rows( query ).toString();
	}

	private String lineItems() throws Exception
	{
		return rows( "select lineitem_number, order_fk from lineitem order by 1" );
	}

	/**
	 * Looks up the Order with the given number and returns its LineItem collection.
	 */
	private Collection items( int order ) throws Exception
	{
		return RelationshipJobs.collection( jar, SampleSqlMetadata.ORDER_LINE_ITEMS, jar.find( SampleSqlMetadata.ORDER, new Integer( order ) ) );
	}

	/**
	 * Gives the local object the relationship uses for a model; collections hold these objects,
	 * not models, so contains, remove and retainAll need them.
	 */
	private Object local( Model model )
	{
		return jar.relationships.getUserObject( SampleSqlMetadata.ORDER_LINE_ITEMS, model );
	}

	public void testAddSetsForeignKeysAndJoinRows() throws Exception
	{
		assertEquals( "[lineitem_number=10, order_fk=1, lineitem_number=11, order_fk=1, lineitem_number=12, order_fk=1, "
			+ "lineitem_number=13, order_fk=2]", lineItems() );
		assertEquals( "[lineitem_fk=10, product_fk=Widget, lineitem_fk=12, product_fk=Gadget]",
			rows( "select * from lineitem_product order by 1" ) );
	}

	public void testRemoveAndMoveAfterLoadOnFirstUse() throws Exception
	{
		// The relation is loaded once, on first use, and that is the one select counted;
		// afterwards LineItem 10 has no order and 11 has moved to Order 2.
		assertEquals( 1, RelationshipJobs.removeAndMove( jar ) );
		assertEquals( "[lineitem_number=10, order_fk=null, lineitem_number=11, order_fk=2, lineitem_number=12, order_fk=1, "
			+ "lineitem_number=13, order_fk=2]", lineItems() );
	}

	public void testAddToAndRemoveFromRelationship() throws Exception
	{
		RelationshipJobs.direct( jar );
		assertEquals( "[lineitem_fk=11, product_fk=Gadget, lineitem_fk=12, product_fk=Gadget]",
			rows( "select * from lineitem_product order by 1" ) );
	}

	public void testPreloadIssuesNoFurtherSelect() throws Exception
	{
		// Preloading leaves nothing to select when the relation is used.
		assertEquals( 0, RelationshipJobs.preload( jar ) );
	}

	public void testBothSidesKeptInStep() throws Exception
	{
		jar.tm.begin();
		Collection order1 = items( 1 );
		Model item10 = jar.find( SampleSqlMetadata.LINE_ITEM, new Integer( 10 ) );
		// Adding LineItem 10 to Order 2 also resets its order side and drops it from Order 1's
		// collection, which was fetched before the move.
		items( 2 ).add( local( item10 ) );
		assertEquals( "OrderBean#2", RelationshipJobs.singleton( jar, SampleSqlMetadata.LINE_ITEM_ORDER, item10 ).getUserObject().toString() );
		assertFalse( order1.contains( local( item10 ) ) );
		// Clearing the product on the LineItem side also empties Widget's side, because 10 was
		// Widget's only LineItem.
		RelationshipJobs.singleton( jar, SampleSqlMetadata.LINE_ITEM_PRODUCT, item10 ).setUserObject( null );
		Model widget = jar.find( SampleSqlMetadata.PRODUCT, "Widget" );
		assertTrue( RelationshipJobs.collection( jar, SampleSqlMetadata.PRODUCT_LINE_ITEMS, widget ).isEmpty() );
		// Rolled back, so none of these changes reach the tables.
		jar.tm.rollback();
	}

	public void testRetainAllAndRemoveChangeOnlyMembers() throws Exception
	{
		jar.tm.begin();
		Collection order1 = items( 1 );
		// LineItem 13 belongs to Order 2, so removing it from Order 1's collection changes nothing
		// and returns false.
		assertFalse( order1.remove( local( jar.find( SampleSqlMetadata.LINE_ITEM, new Integer( 13 ) ) ) ) );
		// Keeping only 12 takes out 10 and 11; after the commit their order_fk is null, and the
		// rows are not deleted.
		order1.retainAll( Collections.singleton( local( jar.find( SampleSqlMetadata.LINE_ITEM, new Integer( 12 ) ) ) ) );
		assertEquals( "[LineItemBean#12]", Arrays.asList( order1.toArray() ).toString() );
		jar.tm.commit();
		assertEquals( "[lineitem_number=10, order_fk=null, lineitem_number=11, order_fk=null, lineitem_number=12, order_fk=1, "
			+ "lineitem_number=13, order_fk=2]", lineItems() );
	}

	public void testDeletesFlushAfterForeignKeyAndJoinRowUpdates() throws Exception
	{
		jar.tm.begin();
		Model order1 = jar.find( SampleSqlMetadata.ORDER, new Integer( 1 ) );
		Model item10 = jar.find( SampleSqlMetadata.LINE_ITEM, new Integer( 10 ) );
		// Clearing the collection nulls order_fk for 10, 11 and 12, and unlinking the product
		// drops 10's join row. The commit has to write these before it deletes LineItem 10 and
		// Order 1.
		RelationshipJobs.collection( jar, SampleSqlMetadata.ORDER_LINE_ITEMS, order1 ).clear();
		RelationshipJobs.singleton( jar, SampleSqlMetadata.LINE_ITEM_PRODUCT, item10 ).setUserObject( null );
		jar.remove( item10 );
		jar.remove( order1 );
		jar.tm.commit();
		assertEquals( "[order_number=2, order_number=3]", rows( "select order_number from orders order by 1" ) );
		assertEquals( "[lineitem_number=11, order_fk=null, lineitem_number=12, order_fk=null, lineitem_number=13, order_fk=2]", lineItems() );
		assertEquals( "[lineitem_fk=12, product_fk=Gadget]", rows( "select * from lineitem_product order by 1" ) );
	}
}
