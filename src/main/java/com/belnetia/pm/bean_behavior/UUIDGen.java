package com.belnetia.pm.bean_behavior;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.ejb.EJBException;

/**
 * Creates unique identifiers as hex strings built from the host address,
 * creation time, hash code, current time and a counter.
 */
public class UUIDGen
{
	// If set to true, identifiers are formatted in the Microsoft GUID style.
	private static boolean genMSIds = false;
	
	private String stem;
	private int timestampBytes;
	private int counterBytes;
	private int maxCounterValue;
	private int counter;

	/**
	 * Returns the next counter value, wrapping to zero after the maximum
	 * counter value is reached.
	 */
	private synchronized int getNextVal()
	{
		// Synchronized so concurrent callers never receive the same value before it wraps. The
		// sequence runs 1..max, then 0, then 1 again.
		if ( counter == maxCounterValue )
			counter = 0;
		else
			counter++;
		return counter;
	}
	
	public UUIDGen( int timestampBytes, int ipAddressBytes, int systemHashBytes,
		int classStartTimeBytes, int counterBytes )
	{
		try
		{
			this.timestampBytes = timestampBytes;
			this.counterBytes = counterBytes;

			// Example: 2 counter bytes give a maximum of 65535, so 65536 distinct values before they
			// repeat. From 4 bytes on the maximum is -1 and the counter runs through every int.
			maxCounterValue = (int) ( ( 1L << 8*Math.min( counterBytes, 4 ) ) - 1 );
			
			InetAddress addr = InetAddress.getLocalHost();
			byte[] byteAddr = addr.getAddress();
			
			long classStartTime = System.currentTimeMillis();
			
			// The identity hash of this instance tells apart generators built in the same
			// millisecond on one host.
			int systemHash = this.hashCode();
			
			StringBuffer buffer = new StringBuffer();
			
			if ( ipAddressBytes > 0 )
				buffer.append( HexUtil.toHexString( byteAddr, ipAddressBytes ) );
			if ( classStartTimeBytes > 0 )
				buffer.append( HexUtil.toHexString( classStartTime, classStartTimeBytes ) );
			if ( systemHashBytes > 0 )
				buffer.append( HexUtil.toHexString( systemHash, systemHashBytes ) );
				
			// The stem is built once; each identifier adds the current time and the counter to it.
			this.stem = buffer.toString();
		}
		catch ( UnknownHostException unknownHost )
		{
			throw new EJBException( unknownHost );
		}
	}
	
	/**
	 * Formats the identifier in the Microsoft GUID layout (8-4-4-4-12 hex
	 * digits), padding it with zeros when it is shorter than 32 digits.
	 * 
	 * @return MS-style Unique Identifier.
	 */
	private String getMicrosoftUniqueIdentifier( String uuid )
	{
		// Shorter identifiers are padded with zeros to 32 digits; longer ones keep only their
		// first 32.
		if ( uuid.length() < 32 )
			uuid = new StringBuffer().append( uuid )
				.append( "00000000000000000000000000000000" )
				.toString();
		
		StringBuffer msId = new StringBuffer( 36 );
		for ( int iter=0; iter < 8; iter++ )
			msId.append( uuid.charAt( iter ) );
		msId.append( "-" );
		for ( int iter=8; iter < 12; iter++ )
			msId.append( uuid.charAt( iter ) );
		msId.append( "-" );
		for ( int iter=12; iter < 16; iter++ )
			msId.append( uuid.charAt( iter ) );
		msId.append( "-" );
		for ( int iter=16; iter < 20; iter++ )
			msId.append( uuid.charAt( iter ) );
		msId.append( "-" );
		for ( int iter=20; iter < 32; iter++ )
			msId.append( uuid.charAt( iter ) );
			
		return msId.toString();
	}
	
	public String getUUIDString()
	{
		String uuid = getUUIDStringImpl();
		if ( genMSIds )
			return getMicrosoftUniqueIdentifier( uuid );
		return uuid;
	}
	
	private String getUUIDStringImpl()
	{
		StringBuffer uuid = new StringBuffer( this.stem );
		
		if ( timestampBytes > 0 )
		{
			long time = System.currentTimeMillis();
			uuid.append( HexUtil.toHexString( time, timestampBytes ) );
		}
		
		if ( counterBytes > 0 )
		{
			int nextVal = getNextVal();
			uuid.append( HexUtil.toHexString( nextVal, counterBytes ) );
		}
		
		return uuid.toString();
	}

	public BigInteger getUUIDBigInt()
	{
		// Always parses the plain hex form, never the dashed layout, so the result is a
		// non-negative number.
		return new BigInteger( getUUIDStringImpl(), 16 );
	}
}
