package com.ralnoro.analytics.modelmanager.score;

import com.ralnoro.svcs.saslog.client.types.CarriageControlEnum;
import com.ralnoro.svcs.saslog.client.types.LineTypeEnum;
import com.ralnoro.svcs.workspace.client.types.LinesResponseType;

import java.io.Serializable;
import java.util.List;

/**
 * Holds a log either as plain text or as parallel arrays of lines, line types and carriage
 * controls.
 */
public class LogList implements Serializable {
  static final long serialVersionUID = 3;
  /**
   *  Describes the various attributes that a line can have.  The attributes are: <ul>
   *    <li>display</li>
   *      <ul>
   *        <li> title     
   *        <li> highlhte  
   *        <li> footnote
   *        <li> byline    
   *        <li> source    
   *      </ul>
   *    <li> text type      
   *      <ul>
   *        <li> error
   *        <li> warning    
   *        <li> note   
   *        <li> message
   *      </ul>
   *  </ul>
   */
  private String[] m_strings = new String[0];
  /**
   * When non-empty, must be at least as long as m_strings, since toString indexes it by line
   * position.
   */
  private LineTypeEnum[] m_lineTypesEnums = new LineTypeEnum[0];
  private CarriageControlEnum[] m_carriageControlEnums = new CarriageControlEnum[0];
  private String logText = "";

  public LogList() {}
  
  public LogList(String log){
    this.logText = log;
  }

  /**
   * Copies the response lists into arrays; it throws NullPointerException if any of the three list
   * holders is null.
   */
  public LogList(LinesResponseType logType) {
    //set m_carriageControlEnums
    List<CarriageControlEnum> carriageControls = logType.getCarriageControls().getCarriageControl();
    m_carriageControlEnums = carriageControls.toArray(new CarriageControlEnum[carriageControls.size()]);

    //set m_lineTypesEnums
    List<LineTypeEnum> lineTypes = logType.getLineTypes().getLineType();
    m_lineTypesEnums = lineTypes.toArray(new LineTypeEnum[lineTypes.size()]);

    //set m_strings
    List<String> log =  logType.getLines().getLogLine();
    String[] array = new String[log.size()];
    this.m_strings = log.toArray(array);
  }

  //get the raw log lines
  public String[] getLogLines(){
    // Returns the internal array, so changes by the caller show up in later getLogText and
    // toString calls.
    return m_strings;
  }


  public String getLogText(){
    // Compares by reference. The default "" literal matches, so text is built from the lines once
    // and cached; ["a","b"] gives "a\nb\n". A null text never matches and is returned as null.
    if (this.logText == ""){
      StringBuffer sb = new StringBuffer();
      for (String line : this.m_strings){
        sb.append(line).append('\n');
      }
      this.logText = sb.toString();
    }
    return(this.logText);
  }


  /** 
   *  This contains errors just from the SAS Logs.  What this does not contain is error responses from the workspace server
   */
  public boolean containsErrors() {
    boolean sasErrors = false;
    
    if (m_lineTypesEnums.length < 1) return(sasErrors);
    
    for (LineTypeEnum aLineType : m_lineTypesEnums){
      if (aLineType == LineTypeEnum.ERROR) { 
        sasErrors = true;
        break;
      }
    }
    return(sasErrors);
  }
  
  
  /** 
   *  This contains warning just from the SAS Logs.  What this does not contain is error responses from the workspace server
   */
  public boolean containsWarnings() {
    boolean sasWarnings = false;
    
    if (m_lineTypesEnums.length < 1) return(sasWarnings);
    
    for (LineTypeEnum aLineType : m_lineTypesEnums){
      if (aLineType == LineTypeEnum.WARNING) { 
        sasWarnings = true;
        break;
      }
    }
    return(sasWarnings);
  }
  
  


  public String toString() {
    String buffer = this.logText;
    // Lines take precedence over logText. Without line types, every line is treated as NORMAL and
    // gets 'd'.
    if (this.m_strings != null && this.m_strings.length > 0){
      StringBuffer sb = new StringBuffer();
      for (int i = 0; i < m_strings.length; i++){
        LineTypeEnum type = LineTypeEnum.NORMAL;
        if (m_lineTypesEnums.length > 0){
          type = m_lineTypesEnums[i];
        }
        sb.append(LogList.getLineWithAttribute(type, m_strings[i])).append('\n');
      }
      buffer = sb.toString();
    }
    return buffer;
  }


  /**
   * <b>Returns</b><br>
   *   <p>Returns the line with a preceding attribute character. 
   * 
   * @param n The LineTypeEnum object containing the line attribute
   * @param line The real line contents
   * @return a String containing the line with a preceding attribute character
   */
  public static String getLineWithAttribute(LineTypeEnum n, String line){
    StringBuffer sb = new StringBuffer();
    // The result is always a space, one type letter, then the line; for example (ERROR, "x") gives
    // " ex". NORMAL and any unlisted type get 'd', and a null type throws NullPointerException.
    sb.append(' '); // append the carriage control
    switch (n){
    case HIGHLIGHTE  : sb.append('h'); break;
    case SOURCE      : sb.append('s'); break;
    case TITLE       : sb.append('t'); break;
    case BYLINE      : sb.append('b'); break;
    case FOOTNOTE    : sb.append('f'); break;
    case ERROR       : sb.append('e'); break;
    case WARNING     : sb.append('w'); break;
    case NOTE        : sb.append('n'); break;
    case MESSAGE     : sb.append('m'); break;
    default:           sb.append('d'); break;
    }
    sb.append(line);
    return sb.toString();
  }

}
