package com.ralnoro.analytics.forecasting.util;

import java.util.logging.Formatter;
import java.util.logging.LogRecord;

public class QuickTraceLogFormatter extends Formatter  {
	
	/**
	 * Static, so every formatter instance shares one nesting depth.
	 */
	private static int _indent = 0;
	
	public static final String INDENT_STR = " ";
	public static final String METHOD_OPEN_TAG = "<";
	public static final String METHOD_CLOSE_TAG = ">";
	public static final String METHOD_CONTINUATION_TAG = "-";
	
	private long milliBase = Long.MAX_VALUE;

	@Override
	public String format(LogRecord record)  {
		StringBuffer sb = new StringBuffer();

	    // Get simple class name (omit package)
	    String sourceClass = record.getSourceClassName();
	    int lastDot = sourceClass.lastIndexOf(".");
	    String srcClassName = sourceClass.substring(lastDot+1);

	    // Get the message - construct string if parameters exist
	    String message = super.formatMessage(record);
	    if (message == null)
	    	message = "";
	    
	    // Weights of 1, 10 and 100 give each tag combination a distinct sum. So "<" with "-" is
	    // 101 (open) and ">" with "-" is 110 (close).
	    int mtdLtag = (message.indexOf(METHOD_OPEN_TAG) >= 0) ? 1 :0;
	    int mtdRtag = (message.indexOf(METHOD_CLOSE_TAG) >= 0) ? 10 :0;
	    int mtdProgress = (message.indexOf(METHOD_CONTINUATION_TAG) >= 0) ? 100 : 0;
	    
	    // Figure out indentation
	    int curIndent = 0;
	    switch (mtdLtag + mtdRtag + mtdProgress)  {
	    	// method opening
	    	case 101 :
	    		curIndent = _indent;
	    		_indent++;
	    		break;
	    	// method closing
	    	case 110 : 
	    		// Decremented before use so a close lines up with its open. More closes than opens
	    		// drives the depth negative, which prints no indent.
	    		_indent--;
	    		curIndent = _indent;
	    		break;
	    	// method began and ended in same call
	    	case 11 : 
	    		curIndent = _indent;
	    		break;
	    	// method in progress
	    	case 100 :
	    		curIndent = _indent;
	    		break;
	    	// method stand alone or parameter details
	    	default : 
	    		curIndent = _indent+6;
	    		break;
	    }
	    
	    // Append indent
	    for (int i = 0; i < curIndent; i++)
	    	sb.append(INDENT_STR);
	    
	    // Append actual message
	    sb.append(message);

	    // Append parameters, separated by spaces
	    Object[] parms = record.getParameters();
	    int nparms = (parms == null) ? 0 : parms.length;
	    for (int i = 0; i < nparms; i++)
	    	sb.append(" ").append(parms[i]);
	    
	    // Log level, class name and method name go at the end
	    sb.append("\t").append(record.getLevel());
	    sb.append("\t").append(srcClassName);
	    sb.append("\t").append(record.getSourceMethodName());
	    
	    long timeInMillis = record.getMillis(); 
	    // The base is the earliest timestamp this instance has seen. Records at 1000 and then 1250
	    // print 0 and then 250.
	    milliBase = (timeInMillis < milliBase) ? timeInMillis : milliBase;
	    long elapsedTime = (milliBase < Long.MAX_VALUE) ? timeInMillis-milliBase : 0;
	    sb.append("\t").append(elapsedTime);
	    sb.append("\n");
	    
	    return sb.toString();
	}
}
