/*
 * Hands out increasing long values for one named sequence by reserving blocks of chunkSize values
 * in a database row and serving them from memory. getNextValue is synchronized and checks whether
 * the local range is used up. If it is, it calls getNewChunk, which reads the row's current
 * maximum and advances it with an update that only matches the old value, or inserts the row when
 * it is missing. Each chunk fetch looks up the DataSource through the shared InitialContext and
 * opens and closes its own connection.
 */
package com.belnetia.pm.bean_behavior;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.ejb.EJBException;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * Generates increments using the High-Low algorithm. Reserves a chunk of values
 * in the database and hands them out locally, fetching a new chunk when the
 * currently guarded value is used up.
 */
public class HighLowIncrement
{
	private String connectionName;
	private String sequenceName;
	private int chunkSize;
	private int retryCount;
	private InitialContext initial;
	private String retrievalQuery;
	private String updateQuery;
	private String insertQuery;
	/**
	 * Both start at 0, so the first getNextValue call sees them equal and reserves a chunk before
	 * handing anything out. Example: with currentMax 100 and chunkSize 10, a fetch sets
	 * currentValue 100 and guardedValue 110, and calls return 101 to 110.
	 */
	private long guardedValue = 0;
	private long currentValue = 0;
	
	public HighLowIncrement( String connectionName, String sequenceName,
		int chunkSize, int retryCount, String tableName,
		String sequenceColName, String incrementColName )
	{
		this.connectionName = connectionName;
		this.sequenceName = sequenceName;
		this.chunkSize = chunkSize;
		this.retryCount = retryCount;
		
		this.retrievalQuery = new StringBuffer()
			.append( "select " )
			.append( incrementColName )
			.append( " from " )
			.append( tableName )
			.append( " where " )
			.append( sequenceColName )
			.append( "='" )
			.append( sequenceName )
			.append( "'" ).toString();
		
		// The where clause also matches the old maximum, so the update only hits a row that no one
		// advanced since it was read. Zero updated rows makes getNewChunk return false, and the
		// caller tries again.
		this.updateQuery = new StringBuffer()
			.append( "update " )
			.append( tableName )
			.append( " set " )
			.append( incrementColName )
			.append( "=? where " )
			.append( sequenceColName )
			.append( "='" )
			.append( sequenceName )
			.append( "' and " )
			.append( incrementColName )
			.append( "=?" ).toString();
			
		this.insertQuery = new StringBuffer()
			.append( "insert into " )
			.append( tableName )
			.append( "(" )
			.append( sequenceColName )
			.append( "," )
			.append( incrementColName )
			.append( ") values ('" )
			.append( sequenceName )
			.append( "', ? )" ).toString();
			
		// The context is created once and reused by every getConnection lookup. A naming failure
		// is rethrown unchecked as EJBException.
		try
		{
			initial = new InitialContext();	
		}
		catch ( NamingException ne )
		{
			throw new EJBException( ne );	
		}
	}
	
	public Connection getConnection()
	{
		try
		{
			DataSource ds = (DataSource)initial.lookup( connectionName );
			return ds.getConnection();	
		}
		catch ( Exception e )
		{
			throw new EJBException( e );	
		}
	}
	
	/**
	 * Returns true only when exactly one row was updated or inserted, and only then moves the
	 * local range. A false result leaves currentValue and guardedValue unchanged.
	 */
	private boolean getNewChunk() throws SQLException
	{
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try
		{
			con = this.getConnection();
			ps = con.prepareStatement( retrievalQuery );
			
			rs = ps.executeQuery();
			if ( rs.next() )
			{
				long currentMax = rs.getLong( 1 );
				// The read's result set and statement are closed here because ps is reassigned
				// next, and the finally block only closes what rs and ps refer to at the end.
				try { rs.close(); } catch ( Exception e ) {}
				try { ps.close(); } catch ( Exception e ) {}
				
				ps = con.prepareStatement( updateQuery );
				ps.setLong( 1, currentMax+chunkSize );
				ps.setLong( 2, currentMax );
				
				if ( ps.executeUpdate() != 1 )
					return false;
				
				guardedValue = currentMax+chunkSize;
				currentValue = currentMax;
				return true;
			}
			else
			{
				try { rs.close(); } catch ( Exception e ) {}
				try { ps.close(); } catch ( Exception e ) {}
				
				// No row exists for the sequence yet, so the insert stores chunkSize as the
				// maximum, which gives the range 1 to chunkSize.
				ps = con.prepareStatement( insertQuery );
				ps.setLong( 1, chunkSize );
				
				if ( ps.executeUpdate() != 1 )
					return false;
					
				guardedValue = chunkSize;
				currentValue = 0;
				return true;
			}
		}
		finally
		{
			try { rs.close(); } catch ( Exception e ) {}
			try { ps.close(); } catch ( Exception e ) {}
			try { con.close(); } catch ( Exception e ) {}
		}
	}
	
	public synchronized long getNextValue() 
	{
		if ( currentValue == guardedValue )
		{
			try
			{
				// The loop makes retryCount+1 attempts, since iter runs from 0 to retryCount;
				// retryCount 2 gives three tries. An SQLException on any attempt ends the loop and
				// is wrapped.
				for ( int iter=0; iter <= retryCount; iter++ )
				{
					if ( getNewChunk() )
						break;
				}
			}
			catch ( SQLException sqle )
			{
				throw new EJBException( sqle );	
			}
		}
		
		// Still equal after the loop means no attempt reserved a chunk.
		if ( currentValue == guardedValue )
			throw new EJBException( "Could not get next increment value" );
			
		// The pre-increment makes the first value currentMax+1 and the last one guardedValue.
		return ++currentValue;
	}
}
