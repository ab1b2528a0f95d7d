package com.ralnoro.analytics.modelmanager.score;

import com.ralnoro.svcs.saslog.client.types.LineTypeEnum;
import com.ralnoro.svcs.workspace.client.types.LinesResponseType;

import java.io.Serializable;
import java.util.List;

/**
 * Holds a SAS log either as raw text or as parallel arrays of lines and line types.
 */
public class LogList implements Serializable
{
  static final long serialVersionUID = 3L;

  /**
   * the list of log lines
   */
  private String m_strings[] = new String[0];
  /**
   * the list of types corresponding to the list of strings
   * in m_strings
   */
  private LineTypeEnum m_lineTypesEnums[] = new LineTypeEnum[0];

  private String logText = "";
  
  public LogList()
  {
  }
 
  public LogList(String log)
  {
    logText = log;
  }

  public LogList(LinesResponseType logType)
  {
    // carriage control values are read but not used
    logType.getCarriageControls().getCarriageControl();
    List<LineTypeEnum> lineTypes = logType.getLineTypes().getLineType();
    // Types and lines come from separate lists; index i of one is taken to belong to index i of
    // the other.
    m_lineTypesEnums = lineTypes.toArray(new LineTypeEnum[lineTypes.size()]);
    List<String> log = logType.getLines().getLogLine();
    String[] logLines = new String[log.size()];
    m_strings = log.toArray(logLines);
  }

  /**
   * returns an array of strings. Each string is a
   * line from the SAS log.
   * @return a list of strings containing the request's result
   */
  public String[] getLogLines()
  {
    return m_strings;
  }
  
  public String getLogText()
  {
    // Built once from the lines and cached. Each line, including the last, ends with '\n'. Text
    // given to the constructor is returned as is.
    if (logText == "")
    {
      StringBuffer sb = new StringBuffer();
      for (String str : m_strings)
      {
        sb.append(str).append('\n');
      }
      logText = sb.toString();
    }
    return logText;
  }

  /**
   * 
   * @return true if LogList contains any ERROR line type
   */
  public boolean containsErrors()
  {
    boolean sasErrors = false;
    // A list with no line types, such as one built from text, never reports errors or warnings.
    if (this.m_lineTypesEnums.length < 1)
    {
      return sasErrors;
    }
    for (LineTypeEnum aLineType : m_lineTypesEnums)
    {
      if (aLineType == LineTypeEnum.ERROR)
      {
        sasErrors = true;
        break;
      }
    }
    return sasErrors;
  }

  /**
   * 
   * @return true if LogList contains any WARNING line type
   */
  public boolean containsWarnings()
  {
    boolean sasWarnings = false;
    if (this.m_lineTypesEnums.length < 1)
    {
      return sasWarnings;
    }
    for (LineTypeEnum aLineType : m_lineTypesEnums)
    {
      if (aLineType == LineTypeEnum.WARNING)
      {
        sasWarnings = true;
        break;
      }
    }
    return sasWarnings;
  }

  @Override
  public String toString()
  {
    String buffer = logText;
    if (m_strings != null)
    {
      StringBuffer sb = new StringBuffer();
      for (int i = 0; i < m_strings.length; i++)
      {
        LineTypeEnum type = LineTypeEnum.NORMAL;
        // With no types, every line is NORMAL and gets 'd'; otherwise the types array must be at
        // least as long as the lines. A list built only from text has no lines, so this returns ""
        // rather than logText.
        if (m_lineTypesEnums.length > 0)
        {
          type = m_lineTypesEnums[i];
        }
        sb.append(getLineWithAttribute(type, m_strings[i])).append('\n');
      }
      buffer = sb.toString();
    }
    return buffer;
  }

  /**
   * Prefixes the line with a space and an attribute character for its type:
   * <li> HIGHLIGHTE: h </li>
   * <li> SOURCE: s </li>
   * <li> TITLE: t </li>
   * <li> BYLINE: b </li>
   * <li> FOOTNOTE: f </li>
   * <li> ERROR: e </li>
   * <li> WARNING: w </li>
   * <li> NOTE: n </li>
   * <li> MESSAGE: m </li>
   * <li> any other type: d </li>
   */
  public static String getLineWithAttribute(LineTypeEnum n, String line)
  {
    StringBuffer sb = new StringBuffer();
    // Example: WARNING with "x" gives " wx".
    sb.append(' ');

    switch (n)
    {
      case HIGHLIGHTE:
        sb.append('h');
        break;
      case SOURCE:
        sb.append('s');
        break;
      case TITLE:
        sb.append('t');
        break;
      case BYLINE:
        sb.append('b');
        break;
      case FOOTNOTE:
        sb.append('f');
        break;
      case ERROR:
        sb.append('e');
        break;
      case WARNING:
        sb.append('w');
        break;
      case NOTE:
        sb.append('n');
        break;
      case MESSAGE:
        sb.append('m');
        break;
      default:
        sb.append('d');
        break;
    }
    sb.append(line);
    return sb.toString();
  }
}
