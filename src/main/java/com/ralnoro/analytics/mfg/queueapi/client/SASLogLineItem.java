package com.ralnoro.analytics.mfg.queueapi.client;

import java.io.Serializable;

/**
 * Groups a run of consecutive log lines into one item that starts at _lineNumber and spans
 * _contiguousLineCount lines.
 */
public class SASLogLineItem implements Serializable
{
    private static final long serialVersionUID = 16448L;

    /**
     * Platform line separator used to join lines, so the joined message text differs between
     * operating systems.
     */
    public static final String EL = System.getProperty("line.separator");

    // the original line number
    private int _lineNumber;

    // the number of contiguous lines
    private int _contiguousLineCount = 0;

    // the log message
    private String _message;

    // the name of the application
    private String _appName;

    /* ******************************************
     * constructor
     *
     * @param lineNumber
     * @param message
     */
    public SASLogLineItem(int lineNumber, String message)
    {
        super();
        _lineNumber = lineNumber;
        _message = message;
        // The new item already holds one line, so the count goes from 0 to 1 here.
        _contiguousLineCount++;
    }

    /* ******************************************
     * constructor
     *
     * @param lineNumber
     * @param appName
     * @param message
     */
    public SASLogLineItem(int lineNumber, String appName, String message)
    {
        this(lineNumber, message);
        _appName = appName;
    }


    /* ******************************************
     * method to determine if the incoming line number is the next
     * contiguous
     *
     * @param incomingLineNumber
     *
     * @return boolean
     */
    public boolean isLineNumberNextContiguous(int incomingLineNumber)
    {
        boolean isNextContiguousLine = false;
        if ( incomingLineNumber ==  _lineNumber + _contiguousLineCount)
            isNextContiguousLine = true;

        return isNextContiguousLine;
    }


    /* ******************************************
     * method to add on the the existing message
     *
     * @param message
     */
    public void addContiguousLine(String message)
    {
        // Lines are joined with EL. A null starting message becomes the text "null" once a line is
        // appended.
        _message += EL + message;
        // Incrementing after appending moves the expected next line forward by one. Without it the
        // same number would keep matching.
        _contiguousLineCount++;
    }


    /* ******************************************
     * method - release the initial line number
     *
     * @return
     */
    public int getLineNumber()
    {
        // This is the first line of the run, not the last.
        return _lineNumber;
    }

    /* ******************************************
     * method - release the count
     *
     * @return
     */
    public int getContiguousLineCount()
    {
        return _contiguousLineCount;
    }


    /* ******************************************
     * method - release the application name
     *
     * @return
     */
    public String getAppName()
    {
        return _appName;
    }


    /* ******************************************
     * method - release the message text
     *
     * @return
     */
    public String getMessage()
    {
        return _message;
    }



}
