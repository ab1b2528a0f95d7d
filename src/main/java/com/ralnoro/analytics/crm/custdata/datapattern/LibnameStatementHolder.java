package com.ralnoro.analytics.crm.custdata.datapattern;

/**
 * This provides a means of adding the 'libname options( ... )'
 * for any libname statement generated with a InformationMap.
 * 
 */
public class LibnameStatementHolder {

	private static final ThreadLocal<String> libnamePrefix = new ThreadLocal<String>();
	
	/**
	 * Value is per thread; null removes it instead of storing null.
	 */
	public static void set(String value){
		if(null == value)
			clear();
		else
			libnamePrefix.set(value);
	}
	
	public static String get(){
		return libnamePrefix.get();
	}
	
	public static void clear(){
		libnamePrefix.remove();
	}
}
