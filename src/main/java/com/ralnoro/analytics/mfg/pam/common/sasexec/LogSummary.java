package com.ralnoro.analytics.mfg.pam.common.sasexec;

import com.ralnoro.svcs.saslog.client.types.LogLineItem;
import com.ralnoro.svcs.saslog.client.types.LogLineItemList;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * LogSummary
 * 
 */
public class LogSummary implements Serializable {

	private static final long serialVersionUID = 16448L;
	
	/**
	 * This class holds only the file references; it neither reads nor deletes the files.
	 */
	private File _logFile = null;
	private File _lineTypeFile = null;
	
	/**
	 * In the SAS error and warning lists, one entry can hold several contiguous lines. The
	 * application lists get one entry per item.
	 */
	private List<LogLine> _sasErrors = new ArrayList<LogLine>();
	private List<LogLine> _sasWarnings = new ArrayList<LogLine>();
	private List<LogLine> _appErrors = new ArrayList<LogLine>();
	private List<LogLine> _appMessages = new ArrayList<LogLine>();
	
	/**
	 * Milliseconds, set by LogRetriever; 0 until then.
	 */
	private long _logHarvestTime = 0;
	/**
	 * Constructor.
	 * 
	 * @param tempLogFile The temp file used to hold the complete log for later access.
	 * @param tempLineTypeFile The temp file used to hold the line-by-line log line type data.
	 */
	public LogSummary (File tempLogFile, File tempLineTypeFile) {
		_logFile = tempLogFile;
		_lineTypeFile = tempLineTypeFile;
	}
	
	public void setLogHarvestTime (long time) {
		_logHarvestTime = time;
	}
	
	public long getLogHarvestTime () {
		return _logHarvestTime;
	}
	
	/**
	 * Returns the temp file used to hold the complete log for later access.
	 * 
	 * @return The temp file object.
	 */
	public File getTempLogFile () {
		return _logFile;
	}
	
	/**
	 * Returns the temp file used to hold the log line-by-line log line type data.
	 * 
	 * @return The temp file object.
	 */
	public File getTempLineTypeFile () {
		return _lineTypeFile;
	}
	
	/**
	 * Saves the data for a SAS log error, either creating a new LogLine object or adding onto the 
	 * current one, depending on position within the log.
	 * 
	 * @param lineNumber The line number of the log message.
	 * @param message This line of the log message.
	 */
	public boolean addSasError (int lineNumber, String message) {
		return addItemToCollection(lineNumber, message, _sasErrors);
	}
	
	/**
	 * Saves the data for a SAS log warning, either creating a new LogLine object or adding onto 
	 * the current one, depending on position within the log.
	 * 
	 * @param lineNumber The line number of the log message.
	 * @param message This line of the log message.
	 */
	public boolean addSasWarning (int lineNumber, String message) {
		return addItemToCollection(lineNumber, message, _sasWarnings);
	}
	
	/**
	 * Saves the data for a SAS log item (error or warning), either creating a new LogLine object or adding
	 * onto the current one, depending on position within the log.
	 * 
	 * @param lineNumber The line number of the log message.
	 * @param message This line of the log message.
	 * @param collection The collection of log items to be acted upon.
	 */
	private boolean addItemToCollection (int lineNumber, String message, List<LogLine> collection) {
		
		// Only the last entry is checked, so a line can join only the entry just before it.
		// LogLine.isLineNumberNextContiguous decides what counts as contiguous. An empty list
		// always gets a new entry.
		boolean addNewItem = true;
		
		if (collection.size() > 0) {
			LogLine lastItem = collection.get(collection.size() - 1);
			if (lastItem.isLineNumberNextContiguous(lineNumber)) {
				lastItem.addContiguousLine(message);
				addNewItem = false;
			}
		}
		if (addNewItem) {
			collection.add(new LogLine(lineNumber, message));
		}		
		
		return addNewItem;
	}
	
	/**
	 * Saves the collection of application error messages on the LogSummary object.
	 * 
	 * @param inItems The content of application error messages from the JES log summary.
	 */
	public void addApplicationErrors (LogLineItemList inItems) {
		harvestItemsIntoList(inItems, _appErrors);		
	}
	
	/**
	 * Saves the collection of application user messages on the LogSummary object.
	 * 
	 * @param inItems The content of application user messages from the JES log summary.
	 */
	public void addApplicationMessages (LogLineItemList inItems) {
		harvestItemsIntoList(inItems, _appMessages);		
	}
	
	/**
	 * The method which transfers the log line items to our array of error or message items.
	 * 
	 * @param inItems The retrieved log line items.
	 * @param saveItems The List which will hold the content in a consumable format for the calling application.
	 */
	private void harvestItemsIntoList (LogLineItemList inItems, List<LogLine> saveItems) {
		// A null list or null items leaves the target unchanged. Items are never merged, and their
		// line text is stored as returned, even if null.
		if (inItems != null && inItems.getItems() != null)  {
			List<LogLineItem> items = inItems.getItems();
			
			for (LogLineItem lli : items) {
				saveItems.add(new LogLine(lli.getLineNumber(), lli.getLine()));
			}
		}
	}
	
	/**
	 * Returns the count of SAS errors from the LogSummary object.
	 * 
	 * @return The count of SAS errors.
	 */
	public int getSASErrorCount() {
		return _sasErrors.size();
	}
	
	/**
	 * Returns the count of SAS warnings from the LogSummary object.
	 * 
	 * @return The count of SAS warnings.
	 */
	public int getSASWarningCount() {
		return _sasWarnings.size();
	}
	
	/**
	 * Returns the count of application errors from the LogSummary object.
	 * 
	 * @return The count of application errors.
	 */
	public int getApplicationErrorCount() {
		return _appErrors.size();
	}
	
	/**
	 * Returns the count of application messages from the LogSummary object.
	 * 
	 * @return The count of application messages.
	 */
	public int getApplicationMessageCount() {
		return _appMessages.size();
	}
	
	/**
	 * Returns the list of SAS log errors from the LogSummary object.
	 * 
	 * @return The list of SAS errors.
	 */
	public List<LogLine> getSASErrors() {
		// Returns the live list, so callers' changes affect this summary. The other list getters
		// do the same.
		return _sasErrors;
	}
	
	/**
	 * Returns the list of SAS log warnings from the LogSummary object.
	 * 
	 * @return The list of SAS warnings.
	 */
	public List<LogLine> getSASWarnings() {
		return _sasWarnings;
	}
	
	/**
	 * Returns the list of application user messages from the LogSummary object.
	 * 
	 * @return The list of application messages.
	 */
	public List<LogLine> getApplicationUserMessages() {
		return _appMessages;
	}
	
	/**
	 * Returns the list of application error messages from the LogSummary object.
	 * 
	 * @return The list of application error messages.
	 */
	public List<LogLine> getApplicationErrorMessages() {
		return _appErrors;
	}
}
