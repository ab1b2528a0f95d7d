/*
 * Formats java.util.logging records as single tab-separated lines for timing: the class name
 * without its package, the method name, and the milliseconds elapsed since the earliest record
 * time this formatter instance has seen. A static, synchronized counter separately hands out
 * increasing numbers as strings.
 */
package com.ralnoro.analytics.forecasting.util;

import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * Class containing logging functions.
 */
public class TimingFormatter extends Formatter {

	private static int _indent = 0;	
	public static final String INDENT_STR = " ";
	public static final String METHOD_OPEN_TAG = "<";
	public static final String METHOD_CLOSE_TAG = ">";
	public static final String METHOD_CONTINUATION_TAG = "-";
	/**
	 * Starts at Long.MAX_VALUE so the first record becomes the base; it only ever moves down, so
	 * records at 1000 then 1250 print 0 and 250.
	 */
	private long milliBase = Long.MAX_VALUE;
	private static long _counter = 0;
	
	@Override
	public String format(LogRecord record) {
		// Each line is: tab, class name, tab, method name, tab, milliseconds elapsed since the earliest record seen
	    StringBuffer sb = new StringBuffer();		
		String sourceClass = record.getSourceClassName(); //package.ClassName
		String srcClassName = sourceClass.substring(sourceClass.lastIndexOf(".")+1);		
		String message = super.formatMessage(record);
		if(message == null)
			message = "";
		sb.append("\t").append(srcClassName);
		sb.append("\t").append(record.getSourceMethodName());

		long timeInMillis = record.getMillis();
		milliBase = (timeInMillis < milliBase) ? timeInMillis : milliBase;
		long elapsedTime = (milliBase < Long.MAX_VALUE) ? timeInMillis - milliBase : 0;
		
		sb.append("\t").append(elapsedTime).append("\n");
		return sb.toString();
	}
	
	/**
	 * Synchronized so concurrent callers never get the same value; the first call returns "1".
	 */
	public static synchronized String getCounter() {
		_counter = _counter + 1;
		return String.valueOf(_counter);
	}

}
