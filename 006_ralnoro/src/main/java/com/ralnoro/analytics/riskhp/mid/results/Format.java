package com.ralnoro.analytics.riskhp.mid.results;

import java.io.Serializable;

/**
 * SAS attributes have an associated format used to present values to 
 * users. This Format object holds the format type and length associated with each 
 * variable in a cube.
 */
public class Format implements Serializable {
  /**
   * Elide version id
   */
  private static final long serialVersionUID = 8108856125269352871L;
    
  /**
   * These constants define the server variables formats.
   */
  private final static int SERVER_FORMAT_VALUE=-1;
  /**
   * Server codes are negative so that zero and positive server values can carry a string length
   * instead. Codes -7 to -9 are not listed, and any unlisted negative code maps to the default.
   */
  private final static int SERVER_FORMAT_NUM=-2;
  private final static int SERVER_FORMAT_PCT=-3;
  private final static int SERVER_FORMAT_DATE=-4;
  private final static int SERVER_FORMAT_DATETIME=-5;
  private final static int SERVER_FORMAT_CFNOTE=-6;
  private final static int SERVER_FORMAT_COUNT=-10;
  /**
   * Both defaults are the CFNOTE format, so unknown codes in either direction become CFNOTE.
   */
  public final static int SERVER_FORMAT_DEFAULT = SERVER_FORMAT_CFNOTE;
  
  /**
   * These constants define the client variable formats.
   */
  public final static int CLIENT_FORMAT_STRING=0;
  public final static int CLIENT_FORMAT_VALUE=1;
  public final static int CLIENT_FORMAT_NUM=2;
  public final static int CLIENT_FORMAT_PCT=3;
  public final static int CLIENT_FORMAT_DATE=4;
  public final static int CLIENT_FORMAT_DATETIME=5;
  public final static int CLIENT_FORMAT_CFNOTE=6;
  public final static int CLIENT_FORMAT_COUNT=7;
  /**
   * NUM_ITEMS has no server code of its own. toServerFormat sends it as SERVER_FORMAT_DEFAULT, so
   * after a round trip it comes back as CLIENT_FORMAT_CFNOTE.
   */
  public final static int CLIENT_FORMAT_NUM_ITEMS=8;
  public final static int CLIENT_FORMAT_DEFAULT = CLIENT_FORMAT_CFNOTE;
  
  private int type;          // Format type
  private int length;        // Format length 
  
  /**
   * Empty constructor. Format of CLIENT_FORMAT_DEFAULT and length 0 is assumed.
   */
  public Format() {
    this.type = CLIENT_FORMAT_DEFAULT;
    this.length = 0;
  }
  
  /**
   * Constructor to set the format from a server format type.
   * 
   * @param format server format, e.g. a string length or a negative server format code
   */
  public Format(int format) {
    // Sets both type and length from the server value. For example, Format(12) is STRING with
    // length 12, and Format(-3) is PCT with length 0.
    toClientFormat(format);
  }
  
  /**
   * @param type format type to set. This can be any of the client format types.
   * @see #CLIENT_FORMAT_STRING
   */
  public void setType(int type) {
    this.type = type;
  }
  
  /**
   * @return type format type 
   */
  public int getType() {
    return this.type;     
  }  
    
  /**
   * @param length format length to set
   */
  public void setLength(int length) {
   this.length = length; 
  }
  
  /**
   * @return The length
   */
  public int getLength() {
    return this.length;
  }
  
  /**
   * Translate from this format object to the corresponding server format type.
   * 
   * @return server format type
   */  
  public int toServerFormat() {    
    int serverFormat;
    
    switch (this.type) {      
      // Only string formats send their length. For every other type, length is not part of the
      // server value.
      case CLIENT_FORMAT_STRING: serverFormat = this.length; break;
      case CLIENT_FORMAT_VALUE: serverFormat = SERVER_FORMAT_VALUE; break;
      case CLIENT_FORMAT_NUM: serverFormat = SERVER_FORMAT_NUM; break;
      case CLIENT_FORMAT_PCT: serverFormat = SERVER_FORMAT_PCT; break;
      case CLIENT_FORMAT_DATE: serverFormat = SERVER_FORMAT_DATE; break;
      case CLIENT_FORMAT_DATETIME: serverFormat = SERVER_FORMAT_DATETIME; break;
      case CLIENT_FORMAT_CFNOTE: serverFormat = SERVER_FORMAT_CFNOTE; break;
      case CLIENT_FORMAT_COUNT: serverFormat = SERVER_FORMAT_COUNT; break;
      default: serverFormat = SERVER_FORMAT_DEFAULT; break;
    }
    return serverFormat;
  }
    
  /**
   * Translate the specified server format type to the corresponding format 
   * object.  
   * 
   * @param serverFormat The server variable format.
   */
  public void toClientFormat(int serverFormat) {    

    length = 0;
    // Zero counts as a string format of length 0, not as a numeric type.
    if (serverFormat >= 0) {              // Default type to string with length as specified
      type = CLIENT_FORMAT_STRING;
      length = serverFormat;
    } else {                              // Non-string type so length is 0
      length = 0;                         
      // An unlisted code such as -7 becomes CLIENT_FORMAT_CFNOTE, which toServerFormat turns into
      // -6. Such codes do not survive a round trip.
      switch (serverFormat) {
        case SERVER_FORMAT_VALUE: type = CLIENT_FORMAT_VALUE; break;
        case SERVER_FORMAT_NUM: type = CLIENT_FORMAT_NUM; break;
        case SERVER_FORMAT_PCT: type = CLIENT_FORMAT_PCT; break;
        case SERVER_FORMAT_DATE: type = CLIENT_FORMAT_DATE; break;
        case SERVER_FORMAT_DATETIME: type = CLIENT_FORMAT_DATETIME; break;
        case SERVER_FORMAT_CFNOTE: type = CLIENT_FORMAT_CFNOTE; break;
        case SERVER_FORMAT_COUNT: type = CLIENT_FORMAT_COUNT; break;        
        default: type = CLIENT_FORMAT_DEFAULT; break;
      }
    }
    
  }
  
  /**
   * Returns a string representation of this object
   */
  public String toString() {
    StringBuffer sb = new StringBuffer();
    String formatStr;
    
    sb.append("type=").append(type);
    // Any type outside the listed constants prints as (DEFAULT).
    switch (type) {
      case CLIENT_FORMAT_STRING: formatStr = " (STRING)"; break;
      case CLIENT_FORMAT_VALUE: formatStr = " (VALUE)"; break;
      case CLIENT_FORMAT_NUM: formatStr = " (NUM)"; break;
      case CLIENT_FORMAT_PCT: formatStr = " (PCT)"; break;
      case CLIENT_FORMAT_DATE: formatStr = " (DATE)"; break;
      case CLIENT_FORMAT_CFNOTE: formatStr = " (CFNOTE)"; break;
      case CLIENT_FORMAT_COUNT: formatStr = " (COUNT)"; break;
      case CLIENT_FORMAT_NUM_ITEMS: formatStr = " (NUMITEMS)"; break;      
      case CLIENT_FORMAT_DATETIME: formatStr = " (DATETIME)"; break;
      default: formatStr = " (DEFAULT)"; break;
    }
    sb.append(formatStr);
    sb.append(" length=").append(length);
    
    return sb.toString();
  }
}
