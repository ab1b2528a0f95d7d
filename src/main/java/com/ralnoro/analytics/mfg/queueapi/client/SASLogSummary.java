package com.ralnoro.analytics.mfg.queueapi.client;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The SAS log summary is an object that contains log information. It indicates how many
 * warnings, errors and messages were found in the log and provides a list of each.
 * <p>
 * It also holds the temporary log file and list file handed to it on construction.
 */
public class SASLogSummary implements Serializable
{
    private static final long serialVersionUID = 16448L; 

    // the temporary file created to hold the data
    private File _logFile = null;
    /**
     * This class only keeps references to both files. It never creates, reads or deletes them.
     */
    private File _listFile = null;


    // the list of SAS errors and warnings
    // these are identified by the first line of the message
    // note: all lines of the message are captured
    private List<SASLogLineItem> _sasErrors = new ArrayList<SASLogLineItem>();
    /**
     * Errors and warnings live in separate lists, so an error line and a warning line at
     * consecutive numbers never merge into one item.
     */
    private List<SASLogLineItem> _sasWarnings = new ArrayList<SASLogLineItem>();

    // the list of application errors
    private List<SASLogLineItem> _appErrors = new ArrayList<SASLogLineItem>();

    // the list of application messages
    private List<SASLogLineItem> _appMessages = new ArrayList<SASLogLineItem>(); 

    // the time it took to harvest the log
    private long _logHarvestTime = 0;
    
    /* ******************************************
     * constructor
     *
     * @param tempLogFile
     * @param tempListFile
     */
    public SASLogSummary(File tempLogFile, File tempListFile)
    {
        super();
    
        _logFile = tempLogFile;
        _listFile = tempListFile;
    }


    /* ******************************************
     * method to set the log harvest time
     *
     * @param time
     */
    public void setLogHarvestTime(long time)
    {
        _logHarvestTime = time;
    }


    /* ******************************************
     * method to return the log harvest time
     *
     * @return
     */
    public long getLogHarvestTime()
    {
        return _logHarvestTime;
    }

    /* ******************************************
     * method - return the temporary log file
     *
     * @return
     */
    public File getTempLogFile()
    {
        return _logFile;
    }


    /* ******************************************
     * method - return the temporary list file
     *
     * @return
     */
    public File getTempListFile()
    {
        return _listFile;
    }

    /* ******************************************
     * method to add a SAS error to the summary
     *
     * @param lineNumber
     * @param logLineText
     *
     * @return boolean - true if successfully added, false if a contiguous line so no new item
     */
    public boolean addSasError(int lineNumber, String logLineText)
    {
        // Returns true when a new error item was started, and false when the line was appended to
        // the previous error.
        return addItemToCollection(lineNumber, logLineText, _sasErrors);
    }



    /* ******************************************
     * method to add a SAS warning to the summary
     *
     * @param lineNumber
     * @param logLineText
     *
     * @return boolean - true if successfully added, false if a contiguous line so no new item
     */
    public boolean addSasWarning(int lineNumber, String logLineText)
    {
        return addItemToCollection(lineNumber, logLineText, _sasWarnings);
    }


    /* ******************************************
     * private method to add the message to the collection; if the line number
     * follows the prior entry contiguously, the message is appended to that entry.
     *
     * @param lineNumber
     * @param logLineText
     * @param collection
     */
    private boolean addItemToCollection(int lineNumber, String logLineText, List<SASLogLineItem> collection)
    {
        // Only the last item is compared. A line arriving out of order starts a new item rather
        // than joining an earlier one.
        boolean addNewItem = true;
        
        // if the collection has elements, then check if the line continues the last item
        if (collection.size() > 0)
        {
            SASLogLineItem lastItem = collection.get(collection.size()-1);

            if (lastItem.isLineNumberNextContiguous(lineNumber))
            {
                lastItem.addContiguousLine(logLineText);
                addNewItem = false;
            }               
        }

        // create new item if not a contiguous line
        if (addNewItem)
            collection.add(new SASLogLineItem(lineNumber, logLineText));

        // true means a new item was added, false means the text joined the previous item.
        return addNewItem;
    }


    /* ******************************************
     * method to add a application error to the summary
     *
     * @param lineNumber
     * @param appName
     * @param logLineText
     */
    public void addApplicationError(int lineNumber, String appName, String logLineText)
    {
        // Application errors and messages never merge. Each call adds exactly one item carrying
        // its app name, so the counts equal the number of calls.
        _appErrors.add(new SASLogLineItem(lineNumber, appName, logLineText));
    }


    /* ******************************************
     * method to add a application message to the summary
     *
     * @param lineNumber
     * @param appName
     * @param logLineText
     */
    public void addApplicationMessage(int lineNumber, String appName, String logLineText)
    {
        _appMessages.add(new SASLogLineItem(lineNumber, appName, logLineText));
    }


    /* ******************************************
     * method - release the count
     *
     * @return
     */
    public int getSASErrorCount()
    {
        // Counts grouped items, not lines. Three consecutive error lines count as one error.
        return _sasErrors.size();
    }


    /* ******************************************
     * method - release the count
     *
     * @return
     */
    public int getSASWarningCount()
    {
        return _sasWarnings.size();
    }


    /* ******************************************
     * method - release the count
     *
     * @return
     */
    public int getApplicationErrorCount()
    {
        return _appErrors.size();
    }


    /* ******************************************
     * method - release the count
     *
     * @return
     */
    public int getApplicationMessgaeCount()
    {
        return _appMessages.size();
    }


    /* ******************************************
     * method - release the list of errors
     *
     * @return
     */
    public List<SASLogLineItem> getSASErrors()
    {
        // Returns the live internal list, so changes made by the caller alter this summary and its
        // counts.
        return _sasErrors;
    }


    /* ******************************************
     * method - release the list of warnings
     *
     * @return
     */
    public List<SASLogLineItem> getSASWarnings()
    {
        return _sasWarnings;
    }


    /* ******************************************
     * method - release the list of messages
     *
     * @return
     */
    public List<SASLogLineItem> getApplicationUserMessages()
    {
        return _appMessages;
    }


    /* ******************************************
     * method - release the list of errors
     *
     * @return
     */
    public List<SASLogLineItem> getApplicationErrorMessages()
    {
        return _appErrors;
    }

   
}
