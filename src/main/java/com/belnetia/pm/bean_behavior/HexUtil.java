package com.belnetia.pm.bean_behavior;

/**
 * Formats the low-order n bytes of a value as exactly 2*n hex digits, most
 * significant first, zero-padded, with no sign or prefix.
 */
public class HexUtil
{
	private static final char[] DIGITS = "0123456789abcdef".toCharArray();

	public static String toHexString( byte[] bytes, int n )
	{
		StringBuffer buffer = new StringBuffer( 2*n );
		for ( int iter = bytes.length - n; iter < bytes.length; iter++ )
		{
			int b = iter < 0 ? 0 : bytes[iter] & 0xff;
			buffer.append( DIGITS[b >> 4] ).append( DIGITS[b & 0xf] );
		}
		return buffer.toString();
	}

	public static String toHexString( long value, int n )
	{
		byte[] bytes = new byte[8];
		for ( int iter = 0; iter < 8; iter++ )
			bytes[7 - iter] = (byte) ( value >>> ( 8*iter ) );
		return toHexString( bytes, n );
	}

	public static String toHexString( int value, int n )
	{
		return toHexString( value & 0xffffffffL, n );
	}
}
