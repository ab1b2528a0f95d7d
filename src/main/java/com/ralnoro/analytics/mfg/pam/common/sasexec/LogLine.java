package com.ralnoro.analytics.mfg.pam.common.sasexec;

import java.io.Serializable;

/**
 * 
 * This class represents the log line captured by SAS server.
 *
 */
public class LogLine implements Serializable {

    /**
     * Changing this breaks deserialization of instances serialized earlier.
     */
    private static final long serialVersionUID = 0x4040;
    public static final String EL = System
          .getProperty("line.separator");

    private int _lineNumber;
    private int _contiguousLineCount = 0;
    private String _appName;
    private String _message;

    /**
     * Constructor to support instantiation of the log line with only a line
     * number and message content.
     * 
     * @param lineNumber
     * @param message
     * 
     */
    public LogLine(int lineNumber, String message) {
        this._lineNumber = lineNumber;
        this._message = message;
        // The count is 1 after construction, so a fresh line 10 accepts 11 as its next line.
        this._contiguousLineCount++;
    }

    /**
     * 
     * 
     * @param lineNumber
     * @param appName
     * @param message
     */
    public LogLine(int lineNumber, String appName, String message) {
       this(lineNumber, message);
       // The app name is set only by this constructor; otherwise it stays null.
       this._appName = appName;
    }

    /**
     * checks if the input line number is contiguous (1 number after) the last line.
     * 
     * @param incomingLineNumber The incoming line number
     * @return true if the incoming line directly follows the last line
     */
    public boolean isLineNumberNextContiguous(int incomingLineNumber) {
          boolean isNextContiguousLine = false;
          // A line starting at 10 that holds 3 merged lines expects 13 next.
          if (incomingLineNumber == (this._lineNumber + this._contiguousLineCount)) {
               isNextContiguousLine = true;
          }
          return isNextContiguousLine;
    }

    /**
     * adds the line as part of the current line, with new line separator. 
     * 
     * @param message
     */
    public void addContiguousLine(String message) {
       // Merged lines are joined with the platform line separator.
       this._message = this._message + LogLine.EL + message;
       this._contiguousLineCount++;
    }
    
    public int getLineNumber() {
       return this._lineNumber;
    }
    
    public int getContiguousLineCount() {
       return this._contiguousLineCount;
    }

    public String getAppName() {
       return this._appName;
    }

    public String getMessage() {
       return this._message;
    }
}
