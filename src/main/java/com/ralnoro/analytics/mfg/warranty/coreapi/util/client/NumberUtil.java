/*
 * Tests integer parity; every overload ends in the long version.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.util.client;

public class NumberUtil {

	private NumberUtil() { }
	
	public static boolean isEven(int number) {
	    return NumberUtil.isEven((long) number);
	}
	
	/**
	 * A null wrapper throws NullPointerException.
	 */
	public static boolean isEven(Integer number) {
        return NumberUtil.isEven(number.longValue());
    }
	
	/**
	 * The remainder keeps the sign, so -3 gives -1 and false, and -4 gives 0 and true.
	 */
	public static boolean isEven(long number) {
		return (number % 2) == 0;
	}
	
	public static boolean isEven(Long number) {
        return NumberUtil.isEven(number.longValue());
    }

}
