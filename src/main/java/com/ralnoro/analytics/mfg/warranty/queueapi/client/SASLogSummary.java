package com.ralnoro.analytics.mfg.warranty.queueapi.client;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Represents a summary of important finds inside the SAS logs.
 */
public class SASLogSummary implements Serializable
{
	private static final long serialVersionUID = 16448L;
	
	private File _logFile = null;
	private File _listFile = null;
	/**
	 * These lists hold SASLogLineItem objects. The getters return the lists themselves, so
	 * callers' changes show up here.
	 */
	private List _sasErrors = new ArrayList();
	private List _sasWarnings = new ArrayList();
	private List _appErrors = new ArrayList();
	private List _appMessages = new ArrayList();
	
	/**
	 * Stays 0 unless setLogHarvestTime is called.
	 */
	private long _logHarvestTime = 0;
	
	/**
	 * Constructs this instance with files but no line item interpretation.
	 * @param tempLogFile
	 * @param tempListFile
	 */
	public SASLogSummary(File tempLogFile, File tempListFile)
	{
		_logFile = tempLogFile;
		_listFile = tempListFile;
	}
	
	public void setLogHarvestTime(long time)
	{
		_logHarvestTime = time;
	}
	
	public long getLogHarvestTime()
	{
		return _logHarvestTime;
	}

	public File getTempLogFile()
	{
		return _logFile;
	}
	
	public File getTempListFile()
	{
		return _listFile;
	}
	
	
	public boolean addSasError(int lineNumber, String message)
	{
		return addItemToCollection(lineNumber, message, _sasErrors);
	}
	
	public boolean addSasWarning(int lineNumber, String message)
	{
		return addItemToCollection(lineNumber, message, _sasWarnings);
	}
	
	/**
	 * Adds the message to the collection, joining it to the last item
	 * when the line number directly follows that item's lines.
	 * @param lineNumber
	 * @param message
	 * @param collection
	 * @return True if a new item was added, false if it was added to the last item
	 */
	private boolean addItemToCollection(int lineNumber, String message, List collection)
	{
		boolean addNewItem = true;
		
		if (collection.size() > 0)
		{
			// Only the last item is checked, so lines must be added in ascending order to be
			// merged.
			SASLogLineItem lastItem = (SASLogLineItem) collection.get(collection.size() - 1);
			
			//see if it's contiguous, then combine message, otherwise add as a new item
			if (lastItem.isLineNumberNextContiguous(lineNumber))
			{
				lastItem.addContiguousLine(message);
				addNewItem = false;
			}
		}
		
		if (addNewItem)
		{
			collection.add(new SASLogLineItem(lineNumber, message));		
		}
		
		return addNewItem;
	}
	
	/**
	 * Application errors and messages are never merged with the previous item, unlike SAS errors
	 * and warnings.
	 */
	public void addApplicationError(int lineNumber, String appName, String message)
	{
		_appErrors.add(new SASLogLineItem(lineNumber, appName, message));
	}
	
	public void addApplicationMessage(int lineNumber, String appName, String message)
	{
		_appMessages.add(new SASLogLineItem(lineNumber, appName, message));
	}
	
	/**
	 * This counts items, not log lines. A merged multi-line message counts once.
	 */
	public int getSASErrorCount()
	{
		return _sasErrors.size();
	}
	
	public int getSASWarningCount()
	{
		return _sasWarnings.size();
	}
	
	public int getApplicationErrorCount()
	{
		return _appErrors.size();
	}
	
	public int getApplicationMessgaeCount()
	{
		return _appMessages.size();
	}
	
	public List getSASErrors()
	{
		return _sasErrors;
	}
	
	public List getSASWarnings()
	{
		return _sasWarnings;
	}
	
	public List getApplicationUserMessages()
	{
		return _appMessages;
	}
	
	public List getApplicationErrorMessages()
	{
		return _appErrors;
	}
}
