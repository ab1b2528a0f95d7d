package com.ralnoro.analytics.forecasting;

import java.io.BufferedReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <code>SASLog</code> wraps a string of a SAS Log
 *
 */
public class SASLog implements Serializable {

  /**
   * Empty by default so loops over lines work without a null check. A log built from a String
   * keeps its text only in logText and has no lines.
   */
  String[] lines = new String[0];

  Integer[] lineTypes = new Integer[0];

  /**
   * Null means "build from lines on demand" (see getLogText). The empty default is returned as it
   * is.
   */
  String logText = "";

  public SASLog() {
  }

  public SASLog(String log) {
    this.logText = log;
  }

  /**
   * create a SASLog from a BufferedReader
   * The reader is closed by this constructor.
   * 
   * @param in - the buffered reader to read the log lines from
   */
  public SASLog(BufferedReader in) {
    // A null reader gives an empty log with no lines.
    if (in == null) {
      this.logText = "";
    } else {
      List newLines = new ArrayList();
      List types = new ArrayList();
      try {
        for (;;) {
          String s = in.readLine();
          if (s == null) {
            break;
          }
          // Every kept line has a two-column prefix: column 0 is ignored and column 1 is the type
          // character. Shorter lines, including blank ones, are dropped.
          if (s.length() < 2) {
            continue;
          }
          s.charAt(0);
          // Kept as a char so the char overload of getAttributeType is chosen. For example, "
          // eERROR: x" gives text "ERROR: x" and type LINE_TYPE_ERROR.
          char type = s.charAt(1);
          newLines.add(s.substring(2));
          types.add(getAttributeType(type));
        }
        // Assigned only after the whole reader is read. If a read fails, lines stays empty and
        // logText stays "".
        this.lines = (String[])newLines.toArray(new String[newLines.size()]);
        this.lineTypes = (Integer[])types.toArray(new Integer[types.size()]);
        // Cleared so that getLogText rebuilds the text from the lines.
        this.logText = null;
      } catch (Exception ex) {
        // provide some trace
        ex.printStackTrace();
      } finally {
        // The reader is closed on success and on failure. Errors from close are ignored.
        try {
          in.close();
        } catch (Exception ignored){};
      }
    }
  }
  
  /**
   * The arrays are stored as passed. lineTypes must match lines in length, because toString
   * indexes both by the same i.
   */
  public SASLog(String log, String[] lines, Integer[] lineTypes) {
    this.logText = log;
    this.lines = lines;
    this.lineTypes = lineTypes;
  }

  
  
  /**
   * get the log lines
   * @return the log lines. May be null
   */
  public String[] getLogLines() {
    // Null after append combines a log that has lines with one that has none.
    return this.lines;
  }

  /**
   * get the log as a string
   * @return the log text
   */
  public String getLogText() {
    // Built once and cached. Each line ends with "\n", so {"a","b"} gives "a\nb\n". The result is
    // null only when both fields are null.
    if (this.logText == null && this.lines != null) {
      StringBuffer sb = new StringBuffer();
      for (int i = 0; i < this.lines.length; i++) {
        sb.append(this.lines[i]).append("\n");
      }
      this.logText = sb.toString();
    }
    return this.logText;
  }
  
  /**
   * Checks if the <code>SASLog</code> contains a specific substring
   * (case sensitive)
   * 
   * @param searchString the string to search for
   * 
   * @return boolean - true if the string was found
   */
  public boolean contains(String searchString) {
    boolean found = false;
    
    // Only lines is searched, so a log built from a String never matches.
    for (int i = 0; i < lines.length; i++) {
      if (lines[i].indexOf(searchString) >= 0) {
        return true;
      }
    }
    return false;
  }
  /**
   * Finds the first log line containing the token and returns the single
   * digit that directly follows the token.
   * If the log doesn't contain the token, 0 is returned.
   * 
   * @param token the substring to search for
   * @return the number extracted from the string
   */

  public int  getCounter(String token) {
    int count = 0;
    for (int i = 0; i < lines.length; i++) {
      int pos = lines[i].indexOf(token);
      if (pos >= 0) {
        pos += token.length();
        // Exactly one character is read. For token "N=" and line "N=12", the result is 1. A token
        // at the end of a line, or a non-digit after it, throws.
        String field = lines[i].substring(pos, pos + 1);
        count = Integer.parseInt(field);
        return count;
      }
    } 
    return count;
  }
  
  
  /**
   * get the line types
   * @return - the lines types as an array of Integers. Values are
   * LINE_TYPE_NORMAL 
   * LINE_TYPE_NOTE 
   * LINE_TYPE_ERROR
   * LINE_TYPE_WARNING 
   * LINE_TYPE_HILIGHTED
   * LINE_TYPE_SOURCE
   * LINE_TYPE_TITLE
   * LINE_TYPE_BYLINE
   * LINE_TYPE_FOOTNOTE
   * LINE_TYPE_MESSAGE
   */
  public Integer[] getLineTypes() {
    return this.lineTypes;
  }
  
  /**
   * Append a SASLog to this SASLog
   * @param s - the log to append
   */
  public void append(SASLog s) {
    // getLogText is used on both sides so logs held only as lines are rendered before joining.
    this.logText = getLogText() + s.getLogText(); 
    // Lines are merged only when both logs have them. Otherwise both arrays become null and only
    // logText holds the content.
    if (this.lines != null && s.getLogLines() != null) {
      String[] s1 = new String[this.lines.length + s.getLogLines().length];
      System.arraycopy(this.lines, 0, s1, 0, this.lines.length);
      System.arraycopy(s.getLogLines(), 0, s1, this.lines.length, s.getLogLines().length);
      this.lines = s1;
      // lineTypes is expected to be non-null wherever lines is.
      Integer[] i= new Integer[this.lineTypes.length + s.getLineTypes().length];
      System.arraycopy(this.lineTypes, 0, i, 0, this.lineTypes.length);
      System.arraycopy(s.getLineTypes(), 0, i, this.lineTypes.length, s.getLineTypes().length);
      this.lineTypes = i;
    } else {
      this.lines = null; this.lineTypes = null;
    }
  }
  
  /**
   * check if the Log contains ERROR lines
   * @return - <code>true</code> if one or more error lines were found
   */
  public boolean containsErrors() {
    boolean sasErrors = false;
    Integer[] types = getLineTypes();
    // Null types (after a mixed append) count as no errors.
    if(types == null)
      return sasErrors;
    int n = LINE_TYPE_ERROR.intValue();
    for(int i=0;i<types.length; i++) {
      if(types[i].intValue()==n) {
        sasErrors = true;
        break;
      }
    }
    return sasErrors;
  }

  /**
   * check if the Log contains WARNING lines
   * @return - <code>true</code> if one or more warning lines were found
   */
  public boolean containsWarnings() {
    boolean sasWarnings = false;
    Integer[] types = getLineTypes();
    if(types == null)
      return sasWarnings;
    int n = LINE_TYPE_WARNING.intValue();
    for(int i=0;i<types.length; i++) {
      if(types[i].intValue()==n) {
        sasWarnings = true;
        break;
      }
    }
    return sasWarnings;
  }


  /**
   * get the first ERROR line from the Log
   * @return the first error message line, or null if there is none
   */
  public String getErrorText() {
    String errorText = null;
    Integer[] types = getLineTypes();
    if(types == null)
      return errorText;
    int n = LINE_TYPE_ERROR.intValue();
    // The break stops at the first error line, so at most one line is returned.
    for(int i=0;i<types.length; i++) {
      if(types[i].intValue()==n) {
        if(errorText == null)
          errorText = new String(this.lines[i]);
        else
          errorText += this.lines[i];
        break;
      }
    }
    return errorText;
  }

  /**
   * rebuild and return the entire log with attributes
   */
  @Override
  public String toString() {
    String buffer = this.logText;
    // With lines present, the output is in the two-column format the BufferedReader constructor
    // reads. Missing lineTypes are written as normal ('d').
    if (this.lines != null && (this.lines.length > 0 || this.logText == null)) {
      StringBuffer sb = new StringBuffer();
      for (int i = 0; i < this.lines.length; i++) {
        int type = LINE_TYPE_NORMAL .intValue();
        if (this.lineTypes != null)
          type = this.lineTypes[i].intValue();
        sb.append(getLineWithAttribute(type, this.lines[i])).append("\n");
      }
      buffer = sb.toString();
    } else if (this.lines != null && this.logText.length() > 0) {
      // A log built from a String has no lines: its text is written in the same two-column
      // format, each line as a normal one.
      StringBuffer sb = new StringBuffer();
      String[] textLines = this.logText.split("\r?\n");
      for (int i = 0; i < textLines.length; i++) {
        sb.append(getLineWithAttribute(LINE_TYPE_NORMAL.intValue(), textLines[i])).append("\n");
      }
      buffer = sb.toString();
    }
    return buffer;
  }

  /**
   * Writes ' ' plus a type character before the line. For example, (6, "x") gives " ex". The codes
   * must stay in step with getAttributeType(char) so that output read back keeps its types.
   */
  public static String getLineWithAttribute(int type, String line) {
    StringBuffer sb = new StringBuffer();
    sb.append(' ');
    switch (type) {
      case 1 :
        sb.append('h'); // hil
        break;
      case 2 :
        sb.append('s'); // src
        break;
      case 3 :
        sb.append('t'); // titles
        break;
      case 4 :
        sb.append('b'); // byline
        break;
      case 5 :
        sb.append('f'); // footnote
        break;
      case 6 :
        sb.append('e'); // error
        break;
      case 7 :
        sb.append('w'); // warnings
        break;
      case 8 :
        sb.append('n'); // notes
            break;
      case 9 :
        sb.append('m'); // messages
        break;
      default :
        sb.append('d'); // default, always pass the 2nd column to preserve
                                // indentation, and avoid extra trim.
        break;
    }
    sb.append(line);
    return sb.toString();
  }

  /**
   * Linetype constants.
   */
  public static final Integer LINE_TYPE_NORMAL = new Integer(0);
  public static final Integer LINE_TYPE_NOTE = new Integer(8);
  public static final Integer LINE_TYPE_ERROR = new Integer(6);
  public static final Integer LINE_TYPE_WARNING = new Integer(7);
  public static final Integer LINE_TYPE_HILIGHTED = new Integer(1);
  public static final Integer LINE_TYPE_SOURCE = new Integer(2);
  public static final Integer LINE_TYPE_TITLE = new Integer(3);
  public static final Integer LINE_TYPE_BYLINE = new Integer(4);
  public static final Integer LINE_TYPE_FOOTNOTE = new Integer(5);
  public static final Integer LINE_TYPE_MESSAGE = new Integer(9);

  /**
   * Any unknown int maps to LINE_TYPE_NORMAL. The shared constant instances are always returned.
   */
  public static Integer getAttributeType(int type) { 
    Integer lineType = LINE_TYPE_NORMAL;
    if (type == LINE_TYPE_NORMAL.intValue())
      lineType = LINE_TYPE_NORMAL;
    else if (type == LINE_TYPE_HILIGHTED.intValue())
      lineType = LINE_TYPE_HILIGHTED;
    else if (type == LINE_TYPE_SOURCE.intValue())
      lineType = LINE_TYPE_SOURCE;
    else if (type == LINE_TYPE_TITLE.intValue())
      lineType = LINE_TYPE_TITLE;
    else if (type == LINE_TYPE_BYLINE.intValue())
      lineType = LINE_TYPE_BYLINE;
    else if (type == LINE_TYPE_FOOTNOTE.intValue())
      lineType = LINE_TYPE_FOOTNOTE;
    else if (type == LINE_TYPE_ERROR.intValue())
      lineType = LINE_TYPE_ERROR;
    else if (type == LINE_TYPE_WARNING.intValue())
      lineType = LINE_TYPE_WARNING;
    else if (type == LINE_TYPE_NOTE.intValue())
      lineType = LINE_TYPE_NOTE;
    else if (type == LINE_TYPE_MESSAGE.intValue())
      lineType = LINE_TYPE_MESSAGE;
    return lineType;
  }

  /**
   * 'd' and every unlisted character map to LINE_TYPE_NORMAL.
   */
  public static Integer getAttributeType(char c) { 
    Integer lineType = LINE_TYPE_NORMAL;
    switch (c) {
      case 'h' : // hil
        lineType = LINE_TYPE_HILIGHTED;
        break;
      case 's' : // src
        lineType = LINE_TYPE_SOURCE;
        break;
      case 't' : // titles
        lineType = LINE_TYPE_TITLE;
        break;
      case 'b' : // byline
        lineType = LINE_TYPE_BYLINE;
        break;
      case 'f' : // footnote
        lineType = LINE_TYPE_FOOTNOTE;
        break;
      case 'e' : // error
        lineType = LINE_TYPE_ERROR;
        break;
      case 'w' : // warnings
        lineType = LINE_TYPE_WARNING;
        break;
      case 'n' : // notes
        lineType = LINE_TYPE_NOTE;
        break;
      case 'm' : // messages
        lineType = LINE_TYPE_MESSAGE;
        break;
      default :
        lineType = LINE_TYPE_NORMAL;
        break;
    }
    return lineType;
      
  }
}
