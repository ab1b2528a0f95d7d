package com.ralnoro.analytics.riskhp.api;

import com.ralnoro.analytics.riskhp.mid.beans.ItemType;

import java.math.BigInteger;

/**
 * Helper with static methods for base-36 encoding of strings
 * via arbitrary-precision Integers
 */
public class Base36 {

    private static final int RADIX = 36;    // Use base-36 encoding

    public static String encode(String value) {
        BigInteger result = new BigInteger(value.getBytes());
        return result.toString(RADIX);
    }

    public static String decode(String value) {
        BigInteger result = new BigInteger(value, RADIX);
        return new String(result.toByteArray());
    }

    /**
     * The ID is the type code followed by the base-36 form of the lower-cased name, so names that
     * differ only in case get the same ID.
     */
    public static String encodeId(ItemType itemType, String name) {
        return itemType.getCodeStr() + encode(name.toLowerCase());
    }

    /** The lower-cased name of an ID made by encodeId. */
    public static String decodeId(String id) {
        return decode(id.substring(ItemType.CODE_LENGTH));
    }

}
