package com.ralnoro.apps.session;

import com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControl;
import com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControlSeqHolder;
import com.ralnoro.iom.SAS.ILanguageServicePackage.LineType;
import com.ralnoro.iom.SAS.ILanguageServicePackage.LineTypeSeqHolder;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;

import java.io.BufferedReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Utility class to manage SAS log and SAS output lines
 */
public class LogList implements Serializable
{

  static final long serialVersionUID = -2969032742607513303L;
  /**
   * All three arrays are parallel, one entry per line, and start empty rather than null.
   */
  private String[] m_strings = new String[0];
  private int[] m_lineTypes = new int[0];
  private int[] m_carriageControls = new int[0];
  /**
   * A null value means "rebuild from the lines on next getLogText call"; "" is returned as is.
   */
  private String logText = "";

  /**
   * These codes must stay in step with getLineWithAttribute and getAttributeType(char), which map
   * them to and from the .plog attribute letters.
   */
  static final Integer LINE_TYPE_NORMAL = new Integer(0);
  static final Integer LINE_TYPE_NOTE = new Integer(8);
  static final Integer LINE_TYPE_ERROR = new Integer(6);
  static final Integer LINE_TYPE_WARNING = new Integer(7);
  static final Integer LINE_TYPE_HILIGHTED = new Integer(1);
  static final Integer LINE_TYPE_SOURCE = new Integer(2);
  static final Integer LINE_TYPE_TITLE = new Integer(3);
  static final Integer LINE_TYPE_BYLINE = new Integer(4);
  static final Integer LINE_TYPE_FOOTNOTE = new Integer(5);
  static final Integer LINE_TYPE_MESSAGE = new Integer(9);

  public LogList()
  {
    this.logText = "";
  }

  public LogList(String logText)
  {
    this.logText = logText;
  }

  /**
   * Constructor for com.ralnoro.apps.session.LogList.
   * @param charControlHolder
   * @param intControlHolder
   * @param stringsHolder
   */
  public LogList(CarriageControlSeqHolder charControlHolder,
                   LineTypeSeqHolder intControlHolder,
                   StringSeqHolder stringsHolder)
  {
    // Only the numeric codes are kept; getCarriageControls and getLineTypes turn them back with
    // from_int.
    CarriageControl[] charControl = charControlHolder.value;
    m_carriageControls = new int[charControl.length];
    for (int i = 0; i < charControl.length; i++)
    {
      m_carriageControls[i] = charControl[i].value();
    }

    LineType[] intControl = intControlHolder.value;
    m_lineTypes = new int[intControl.length];
    for (int i = 0; i < intControl.length; i++)
    {
      m_lineTypes[i] = intControl[i].value();
    }

    // The array is kept, not copied. logText stays "", so getLogText returns "" for this list
    // rather than the joined lines.
    m_strings = stringsHolder.value;
  }

	/**
	 * Create a LogList object from a BufferedReader for a ".plog" file.
	 * @param reader - BufferedReader for the ".plog" file.
	 */
	public LogList(BufferedReader reader)
	{
    // A null reader leaves an empty list whose text is "".
    if (reader == null)
    {
      this.logText = "";
      return;
    }
    String line;
    List lines = new ArrayList();
    List lineTypes = new ArrayList();
    List carriageControls = new ArrayList();
    try
    {
      while ((line = reader.readLine()) != null)
      {
        // Each .plog line is a carriage-control character, an attribute character, then the text.
        // Shorter lines are dropped, and a two-character line gives empty text. For example,
        // "1eERROR: x" stores carriage control 49 (the code of '1'), type 6 and text "ERROR: x".
        if (line.length() < 2)
        {
          continue;
        }
        char carriageControl = line.charAt(0);
        char attribute = line.charAt(1);
        String lineDetail = line.substring(2);
        lines.add(lineDetail);
        lineTypes.add(LogList.getAttributeType(attribute));
        carriageControls.add(new Integer(carriageControl));
      }
      m_strings = (String[])lines.toArray(new String[lines.size()]);
      m_lineTypes = convertIntegerArrayToIntArray(lineTypes);
      m_carriageControls = convertIntegerArrayToIntArray(carriageControls);
      // Set only after a full read. If reading fails part way, the lines read so far are
      // discarded, the arrays stay empty and logText stays "".
      logText = null;
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      try
      {
        // The reader is closed whether or not the read succeeded; errors from close are ignored.
        reader.close();
      }
      catch(Exception e)
      {
      }
    }
	}

  /**
   * Every element must be an Integer, or a ClassCastException is thrown. An empty list gives an
   * empty array.
   */
  public static int[] convertIntegerArrayToIntArray(List list)
  {
    int size = list.size();
    int[] retVal = new int[size];
    for (int i = 0; i < size; i++)
    {
      retVal[i] = ((Integer) list.get(i)).intValue();
    }
    return retVal;
  }

  /**
   * Constructor for com.ralnoro.apps.session.LogList.
   * @param logText
   * @param m_strings
   * @param m_lineTypes
   */
  public LogList(String logText, String[] m_strings, int[] m_lineTypes)
  {
    // The arrays are stored as given. Carriage controls stay empty, so getCarriageControls returns
    // an empty holder here.
    this.logText = logText;
    this.m_strings = m_strings;
    this.m_lineTypes = m_lineTypes;
  }

  /**
   *	Returns a CarriageControlSeqHolder object 
   *
   *
   *	@return carriage controls holder.
   */
	public CarriageControlSeqHolder getCarriageControls()
	{
    CarriageControl[] carriageControlsArray = new CarriageControl[m_carriageControls.length];
    for (int i = 0; i < m_carriageControls.length; i++)
    {
      carriageControlsArray[i] = CarriageControl.from_int(m_carriageControls[i]);
    }
		return (new CarriageControlSeqHolder(carriageControlsArray));
	}

	 /**
	 * Returns a String[] object 
	 *
	 *
	 *	@return log lines array.
	 */
	public String[] getLogLines()
	{
		// The internal array is returned, so changes made by the caller show up in this list.
		return m_strings;
	}

	public StringSeqHolder getLines()
	{
		return new StringSeqHolder(m_strings);
	}

	/**
	 * Returns an approximation of the log text.
	 *	@return logText
	 */
	public String getLogText()
	{
    // Built once and cached. Every line ends in "\n", so {"a","b"} gives "a\nb\n".
    if (logText == null && m_strings != null)
    {
      StringBuffer buf = new StringBuffer();
      for (int i = 0; i < m_strings.length; i++)
      {
        buf.append(m_strings[i]).append("\n");
      }
      logText = buf.toString();
    }
		return logText;
	}

	/**
	 * Returns a int[] object that tells the line type for each
	 * line of the log.  See the LINE_TYPE_... fields of this class
	 * for possible line types.
	 *
	 * @return log line types array.
	 */
	public int[] getLogLineTypes()
	{
		return m_lineTypes;
	}

	public LineTypeSeqHolder getLineTypes()
	{
    LineType[] lineTypesArray = new LineType[m_lineTypes.length];
    for (int i = 0; i < m_lineTypes.length; i++)
    {
      lineTypesArray[i] = LineType.from_int(m_lineTypes[i]);
    }
		return (new LineTypeSeqHolder(lineTypesArray));
	}

	/**
	 * Appends the contents of a given LogList object to this LogList object.
	 *
	 * @param				logList				List of messages to append.
	 */
	public void append(LogList logList)
	{
    logText = getLogText() + logList.getLogText();

    // if values are not null
    if (m_strings != null && logList.getLogLines() != null)
    {
  		/* Append the log lines */
  		String[] logLines = new String[m_strings.length + logList.getLogLines().length];
  		System.arraycopy(m_strings, 0, logLines, 0, m_strings.length);
  		System.arraycopy(logList.getLogLines(),
      0, logLines, m_strings.length, logList.getLogLines().length);
  		m_strings = logLines;

  		/* Append the line types */
  		int[] logLineTypes =
      new int[m_lineTypes.length + logList.getLogLineTypes().length];
  		System.arraycopy(m_lineTypes, 0, logLineTypes, 0, m_lineTypes.length);
  		System.arraycopy(logList.getLogLineTypes(),
      0, logLineTypes, m_lineTypes.length, logList.getLogLineTypes().length);
  		m_lineTypes = logLineTypes;
    }
    else
    {
      // If either side has no lines, both arrays become null. After that, containsErrors is false
      // and toString falls back to logText.
      m_strings = null;
      m_lineTypes = null;
    }
	}

	/**
	 * Checks if the list contains any error messages.
	 *
	 * @return							TRUE if error messages are present, FALSE otherwise
	 */
	public boolean containsErrors()
	{
		boolean returnValue = false;
		int[] logLineTypes = getLogLineTypes();
		if (logLineTypes == null)									/* At least one message must be present */
		{
			return (returnValue);
		}
		int lineType = LINE_TYPE_ERROR.intValue();
		for (int i = 0; i < logLineTypes.length; i++)
		{
			if (logLineTypes[i] == lineType) /* Check for error messages */
			{
				returnValue=true;
				break;
			}
		}

		return(returnValue);
	}

  public boolean containsWarnings()
  {
    boolean returnValue = false;
    int[] logLineTypes = getLogLineTypes();
    if (logLineTypes == null)                  /* At least one message must be present */
    {
      return (returnValue);
    }
    int lineType = LINE_TYPE_WARNING.intValue();
    for (int i = 0; i < logLineTypes.length; i++)
    {
      if (logLineTypes[i] == lineType) /* Check for warning messages */
      {
        returnValue=true;
        break;
      }
    }

    return(returnValue);
  }

  public String getErrorText()
  {
    String errorText = null;
    int[] logLineTypes = getLogLineTypes();
    if (logLineTypes == null)                  /* At least one message must be present */
    {
      return errorText;
    }
    int lineType = LINE_TYPE_ERROR.intValue();
    for (int i = 0; i < logLineTypes.length; i++)
    {
      if (logLineTypes[i] == lineType) /* Check for error messages */
      {
        // Only the first error line is returned. Types and lines are read by the same index.
        errorText=m_strings[i];
        break;
      }
    }

    return errorText;
  }

	/**
	 * Returns the log lines, each prefixed with its attribute character.
   *
   * @return String representation of log list
	 */
	public String toString()
	{
    // With no lines, logText is returned unchanged. A line of type 6 with text "x" becomes " ex";
    // missing types count as 0 ('d').
    String retVal = logText;
    if (m_strings != null)
    {
      StringBuffer buf = new StringBuffer();
      for (int i = 0; i < m_strings.length; i++)
      {
        int lineType = 0;
        if (m_lineTypes != null)
        {
          lineType = m_lineTypes[i];
        }
        buf.append(getLineWithAttribute(lineType, m_strings[i])).append("\n");
      }
      retVal = buf.toString();
    }
    return retVal;
	}

  /**
   * Format a line for output to the .plog file.
   * @param lineType
   * @param str
   * @return String
   */
  public static String getLineWithAttribute(int lineType, String str)
  {
    StringBuffer retval = new StringBuffer();
    // The space fills the carriage-control column, so the BufferedReader constructor can read this
    // output back.
    retval.append(' ');
    switch (lineType)
    {
      case 0:
        retval.append('d');
        break;
      case 1:
        retval.append('h');
        break;
      case 2:
        retval.append('s');
        break;
      case 3:
        retval.append('t');
        break;
      case 4:
        retval.append('b');
        break;
      case 5:
        retval.append('f');
        break;
      case 6:
        retval.append('e');
        break;
      case 7:
        retval.append('w');
        break;
      case 8:
        retval.append('n');
        break;
      case 9:
        retval.append('m');
        break;
      // Unknown types are written as 'd' and read back as LINE_TYPE_NORMAL.
      default:
        retval.append('d');
        break;
    }
    retval.append(str);
    return retval.toString();
  }

  /**
   * Return the line type associated with the given attribute.
   * @param ch - attribute character from the ".plog" file.
   * @return - Integer of the line type
   */
	public static Integer getAttributeType(char ch) {
		// Unrecognized letters, including 'd', map to LINE_TYPE_NORMAL.
		Integer ret = LINE_TYPE_NORMAL;
		switch (ch) {
			case 'h':
				return LINE_TYPE_HILIGHTED;
			case 's':
				return LINE_TYPE_SOURCE;
			case 't':
				return LINE_TYPE_TITLE;
			case 'b':
				return LINE_TYPE_BYLINE;
			case 'f':
				return LINE_TYPE_FOOTNOTE;
			case 'e':
				return LINE_TYPE_ERROR;
			case 'w':
				return LINE_TYPE_WARNING;
			case 'n':
				return LINE_TYPE_NOTE;
      case 'm':
				return LINE_TYPE_MESSAGE;
		}
		return ret;
	}

  /**
   * Return the line type constant matching the given line type value.
   * @param lineType - line type integer
   * @return - Integer of the line type, LINE_TYPE_NORMAL if unknown.
   */
  public static Integer getAttributeType(int lineType)
  {
    // The shared constant is returned; values outside 0 to 9 give LINE_TYPE_NORMAL.
    Integer ret = LINE_TYPE_NORMAL;
    if (LINE_TYPE_NORMAL.intValue() == lineType)
    {
      ret = LINE_TYPE_NORMAL;
    }
    else if (LINE_TYPE_HILIGHTED.intValue() == lineType)
    {
      ret = LINE_TYPE_HILIGHTED;
    }
    else if (LINE_TYPE_SOURCE.intValue() == lineType)
    {
      ret = LINE_TYPE_SOURCE;
    }
    else if (LINE_TYPE_TITLE.intValue() == lineType)
    {
      ret = LINE_TYPE_TITLE;
    }
    else if (LINE_TYPE_BYLINE.intValue() == lineType)
    {
      ret = LINE_TYPE_BYLINE;
    }
    else if (LINE_TYPE_FOOTNOTE.intValue() == lineType)
    {
      ret = LINE_TYPE_FOOTNOTE;
    }
    else if (LINE_TYPE_ERROR.intValue() == lineType)
    {
      ret = LINE_TYPE_ERROR;
    }
    else if (LINE_TYPE_WARNING.intValue() == lineType)
    {
      ret = LINE_TYPE_WARNING;
    }
    else if (LINE_TYPE_NOTE.intValue() == lineType)
    {
      ret = LINE_TYPE_NOTE;
    }
    else if (LINE_TYPE_MESSAGE.intValue() == lineType)
    {
      ret = LINE_TYPE_MESSAGE;
    }

    return ret;
  }



}
