/*
 * Converts strings to and from base-36 text by treating their bytes as one signed big-endian
 * integer, and builds item IDs this way.
 */
package com.ralnoro.analytics.riskhp.mid.utils;

import com.ralnoro.analytics.riskhp.mid.beans.ItemType;

import java.math.BigInteger;

public class Base36
{
	private static final int RADIX = 36;

	public static String encode(String value)
	{
		// Uses the default charset; leading zero bytes are lost, and an empty string throws
		// NumberFormatException.
		BigInteger result = new BigInteger( value.getBytes() );
		return result.toString(RADIX);
	}

	public static String decode(String value)
	{
		BigInteger result = new BigInteger(value, RADIX);
		return new String(result.toByteArray());
	}

	public static String generateID(ItemType itemType, String name)
	{
		// Lowercasing gives names differing only in case the same ID.
		return itemType.getCodeStr() + encode(name.toLowerCase());
	}
}
