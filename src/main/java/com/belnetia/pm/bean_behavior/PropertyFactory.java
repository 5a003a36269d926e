/*
 * Collects a model's properties into a DefaultProperties for the model's entity. Each static
 * method creates a PropertyFactory as a NotifyModified callback and passes it to one Model
 * enumeration: modified, all, non-null or null properties. The model calls isModified back for
 * each plain property or relationship pair, and the filled Properties is returned.
 */
package com.belnetia.pm.bean_behavior;

import com.belnetia.pm.model.Model;
import com.belnetia.pm.model.NotifyModified;
import com.belnetia.pm.model.RelationshipAliasPair;
import com.belnetia.pm.sql_util.DefaultProperties;
import com.belnetia.pm.sql_util.Properties;
import com.belnetia.pm.sql_util.SqlMetadata;

public class PropertyFactory
	implements NotifyModified
{
	private SqlMetadata metaData;
	private Properties properties;
		
	static Properties getProperties( Model model, SqlMetadata metaData )
	{
		Properties properties = new DefaultProperties( model.getEntity() );
		PropertyFactory nm = new PropertyFactory( properties, metaData );
		model.getModified( nm );
		return properties;
	}
	
	static Properties getAllProperties( Model model, SqlMetadata metaData )
	{
		Properties properties = new DefaultProperties( model.getEntity() );
		PropertyFactory nm = new PropertyFactory( properties, metaData );
		model.getAllProperties( nm );
		return properties;
	}
	
	static Properties getAllNonNullProperties( Model model, SqlMetadata metaData )
	{
		Properties properties = new DefaultProperties( model.getEntity() );
		PropertyFactory nm = new PropertyFactory( properties, metaData );
		model.getAllNonNullProperties( nm );
		return properties;
	}
	
	static Properties getAllNullProperties( Model model, SqlMetadata metaData )
	{
		Properties properties = new DefaultProperties( model.getEntity() );
		PropertyFactory nm = new PropertyFactory( properties, metaData );
		model.getAllNullProperties( nm );
		return properties;
	}
	
	/**
	 * Private, so instances exist only within one static call and write into that call's
	 * Properties.
	 */
	private PropertyFactory( Properties properties, SqlMetadata metaData )
	{
		this.properties = properties;
		this.metaData = metaData;
	}
	
	public void isModified( Integer property )
	{
		properties.addProperty( property );
	}
	
	/**
	 * A relationship adds the source join column names of the pair's role, looked up from
	 * SqlMetadata, rather than a property id.
	 */
	public void isModified( RelationshipAliasPair pair )
	{
		String[] sourceJoinFields =
			metaData.getSourceJoinFields( pair.getRole() );
		properties.addColumns( pair, sourceJoinFields );
	}
}
