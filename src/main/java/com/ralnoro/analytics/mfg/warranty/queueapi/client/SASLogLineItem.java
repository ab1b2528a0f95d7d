/*
 * Holds one log message that may span a run of consecutive line numbers. The item starts at its
 * first line with a count of one, and each appended line extends both the message and the count.
 * Callers check isLineNumberNextContiguous before calling addContiguousLine.
 */
package com.ralnoro.analytics.mfg.warranty.queueapi.client;

import java.io.Serializable;

public class SASLogLineItem implements Serializable
{
	private static final long serialVersionUID = 16448L;
	
	public static final String EL = System.getProperty("line.separator");
	
	private String _appName = null;
	private int _lineNumber;
	private int _contiguousLineCount = 0;
	private String _message;
	
	
	
	public SASLogLineItem(int lineNumber, String message)
	{
		_lineNumber = lineNumber;
		_message = message;
		
		_contiguousLineCount++;
	}
	
	public SASLogLineItem(int lineNumber, String appName, String message)
	{
		this(lineNumber, message);
		_appName = appName;
	}
	
	public boolean isLineNumberNextContiguous(int incomingLineNumber)
	{
		boolean isNextContiguousLine = false;
		
		if (incomingLineNumber == _lineNumber + _contiguousLineCount)
		{
			isNextContiguousLine = true;
		}
		
		return isNextContiguousLine;
	}
	
	public void addContiguousLine(String message)
	{
		_message += EL + message;
		
		_contiguousLineCount++;
	}
	
	public int getLineNumber()
	{
		return _lineNumber;
	}
	
	public int getContiguousLineCount()
	{
		return _contiguousLineCount;
	}
	
	public String getAppName()
	{
		return _appName;
	}
	
	public String getMessage()
	{
		return _message;
	}
}
