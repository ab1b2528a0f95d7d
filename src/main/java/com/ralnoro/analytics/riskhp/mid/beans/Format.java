package com.ralnoro.analytics.riskhp.mid.beans;

import java.io.Serializable;

/**
 * Class representing a format definition, as known by the client (UI or application) and 
 * as represented on the server.
 */
public class Format implements Serializable {

  private static final long serialVersionUID = 8108856125269352871L;

  /** Various constants referring to server formats */
  private static final int SERVER_FORMAT_VALUE = -1;
  private static final int SERVER_FORMAT_NUM = -2;
  private static final int SERVER_FORMAT_PCT = -3;
  private static final int SERVER_FORMAT_DATE = -4;
  private static final int SERVER_FORMAT_DATETIME = -5;
  private static final int SERVER_FORMAT_CFNOTE = -6;
  private static final int SERVER_FORMAT_COUNT = -10;
  /**
   * toServerFormat falls back to this code, -6, for any client type it has no mapping for.
   */
  public static final int SERVER_FORMAT_DEFAULT = SERVER_FORMAT_CFNOTE;
  
  /** Various constants referring to client formats (passed to client) */
  public static final int CLIENT_FORMAT_STRING = 0;
  public static final int CLIENT_FORMAT_VALUE = 1;
  public static final int CLIENT_FORMAT_NUM = 2;
  public static final int CLIENT_FORMAT_PCT = 3;
  public static final int CLIENT_FORMAT_DATE = 4;
  public static final int CLIENT_FORMAT_DATETIME = 5;
  public static final int CLIENT_FORMAT_CFNOTE = 6;
  public static final int CLIENT_FORMAT_COUNT = 7;
  public static final int CLIENT_FORMAT_NUM_ITEMS = 8;
  /**
   * toClientFormat falls back to this type for unknown server codes, so the two defaults map onto
   * each other: 6 and -6.
   */
  public static final int CLIENT_FORMAT_DEFAULT = CLIENT_FORMAT_CFNOTE;
  
  /** Default constructor. */
  public Format() {    
    super() ;
    this.type = CLIENT_FORMAT_DEFAULT;
    this.length = 0;  
  }

  /** A constructor for a given server format code. */
  public Format(int typeValue) {
    // Type and length come only from the server code. new Format(-4) gives DATE with length 0, and
    // new Format(30) gives STRING with length 30.
    toClientFormat(typeValue);
  }
  
  /** Version of the format. */
  private int version = 1;
  
  /** Type of the format. */
  private int type; 
  
  /** Length of the format. */
  private int length;

  /**
   * Property, get the version.
   */
  public int getVersion() {
    return version;
  }

  /**
   * Property, set the version.
   */
  public void setVersion(int version) {
    this.version = version;
  }

  /**
   * Property, get the type.
   */
  public int getType() {
    return type; 
  }
  
  /**
   * Property, set the type.
   */
  public void setType(int type) {
    this.type = type;
  }
  
  /**
   * Property, get the length.
   */
  public int getLength() {
    return length;   
  }
  
  /** 
   * Property, set the length.
   */
  public void setLength(int length) {
    this.length = length; 
  }
  
  /** 
   * Convert from the client definition to the one known from the server.
   */
  public int toServerFormat() {
    int value;
    
    // String formats go to the server as their nonnegative length and every other format as a
    // negative code, so the two ranges cannot collide. CLIENT_FORMAT_NUM_ITEMS (8) and unknown
    // types fall to the default.
    switch (this.type) {
    case CLIENT_FORMAT_VALUE:
      value = SERVER_FORMAT_VALUE;      
      break;
    case CLIENT_FORMAT_NUM:
      value = SERVER_FORMAT_NUM;      
      break;
    case CLIENT_FORMAT_PCT:
      value = SERVER_FORMAT_PCT;      
      break;
    case CLIENT_FORMAT_DATE:
      value = SERVER_FORMAT_DATE;      
      break;
    case CLIENT_FORMAT_DATETIME:
      value = SERVER_FORMAT_DATETIME;      
      break;
    case CLIENT_FORMAT_CFNOTE:
      value = SERVER_FORMAT_CFNOTE;      
      break;
    case CLIENT_FORMAT_COUNT:
      value = SERVER_FORMAT_COUNT;
      break;
    case CLIENT_FORMAT_STRING:
      // A string format of length 20 is sent as 20, and toClientFormat turns 20 back into STRING
      // with length 20.
      value = this.length;
      break;
    default:
      value = SERVER_FORMAT_DEFAULT;
    }    
    return value;
  }
 
  /** 
   * Create the client format given the server's format code.
   */
  public void toClientFormat(int typeValue) {
  
    // Resets the length so a reused instance never keeps the length of an earlier string format.
    this.length = 0;
  
    // Zero counts as a string code, so 0 becomes STRING with length 0.
    if (typeValue >= 0) {
      this.type = CLIENT_FORMAT_STRING;
      this.length = typeValue;
    } else {
      this.length = 0;
      switch (typeValue) {
        case SERVER_FORMAT_VALUE:
          this.type = CLIENT_FORMAT_VALUE;
          break;
        case SERVER_FORMAT_NUM:
          this.type = CLIENT_FORMAT_NUM;
          break;
        case SERVER_FORMAT_PCT:
          this.type = CLIENT_FORMAT_PCT;
          break;
        case SERVER_FORMAT_DATE: 
          this.type = CLIENT_FORMAT_DATE;
          break;          
        case SERVER_FORMAT_DATETIME:
          this.type = CLIENT_FORMAT_DATETIME;
          break;
        case SERVER_FORMAT_CFNOTE:
          this.type = CLIENT_FORMAT_CFNOTE;
          break;
        case SERVER_FORMAT_COUNT:
          this.type = CLIENT_FORMAT_COUNT;
          break;  
        // An unknown negative code such as -7 becomes CFNOTE, which later maps to -6, not to the
        // original code.
        default:
          this.type = CLIENT_FORMAT_DEFAULT;       
      }
    }
  }
  
  /** 
   * Return the format as a string.
   */
  @Override
  public String toString() {
    return String.format("type=%d %s length=%d",this.type,getTypeAsString(this.type),this.length);
  }

  /** 
   * Get the format's type as a formatted string.
   */
  public static String getTypeAsString(int typeValue) {
    // Used for display only. An unknown type is labelled "(DEFAULT)", but the type itself is left
    // unchanged.
    switch (typeValue) {
      case CLIENT_FORMAT_STRING:
        return "(STRING)";
      case CLIENT_FORMAT_VALUE:
        return "(VALUE)";
      case CLIENT_FORMAT_NUM:
        return "(NUM)";
      case CLIENT_FORMAT_PCT:
        return "(PCT)";
      case CLIENT_FORMAT_DATE:  
        return "(DATE)";
      case CLIENT_FORMAT_DATETIME:
        return "(DATETIME)";
      case CLIENT_FORMAT_CFNOTE:
        return "(CFNOTE)";
      case CLIENT_FORMAT_COUNT:
        return "(COUNT)";
      case CLIENT_FORMAT_NUM_ITEMS:
        return "(NUMITEMS)";
      default:
        return "(DEFAULT)";
    }
  }
  
}
