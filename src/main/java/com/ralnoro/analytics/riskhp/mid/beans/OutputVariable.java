package com.ralnoro.analytics.riskhp.mid.beans;

import com.ralnoro.analytics.riskhp.api.Variable;

import java.nio.charset.Charset;

import org.springframework.http.MediaType;

/** 
 * Class to represent an output variable of a cube.
 */
public class OutputVariable extends Variable {
 
  private static final long serialVersionUID = 4621508086942765402L;
  
  // type of output variable, used for the type field of this class
  public static final int UNDEFINED = -1;
  public static final int CASHFLOW = 0;
  public static final int MTM_HORIZONS = 1;
  public static final int MTM_ONLY = 2;

  // Media type and endpoint of output variables
  public static final MediaType MEDIA_TYPE = new MediaType("application", "vnd.sas.risk.outputVariable+json", Charset.forName("utf-8"));
  public static final String MEDIA_TYPE_VALUE = "application/vnd.sas.risk.outputVariable+json;charset=utf-8";
  public static final String ENDPOINT = "outputVariables";
  
  /** Default constructor. */
  public OutputVariable() {
    // Leaves type at 0, which is CASHFLOW, and display false. This matches what the primary
    // constructor sets for that type.
    super();
  }

  /** Primary constructor. */
  public OutputVariable(String name, String label, int type, int index) {
    super(name, label, index);
    this.type = type;
    // Every type other than CASHFLOW is displayed, including UNDEFINED and unknown codes. Calling
    // setType later does not update display.
    this.display =  (type != CASHFLOW);    
  }
  
  /** Type of output variable. */
  private int type; 
  
  /** Whether displayed. */
  private boolean display;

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
   * Property, get the display.
   */
  public boolean getDisplay() {
    return display;
  }

  /**
   * Property, set the display.
   */
  public void setDisplay(boolean display) {
    this.display = display;
  }

  /**
   * Return the the output variable as a string. 
   */
  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append(super.toString());
    String typeStr = " type=" + type;
    switch (type) {
    case UNDEFINED:
      typeStr += " (UNDEFINED)";
      break;
    case CASHFLOW:
      typeStr += " (CASHFLOW)";
      break;
    case MTM_HORIZONS:
      typeStr += " (MTM_HORIZONS)";
      break;
    case MTM_ONLY:
      typeStr += " (MTM_ONLY)";
      break;
    // Unknown codes are labelled UNDEFINED, but the raw number printed before the label still
    // shows the actual value.
    default:
      typeStr += " (UNDEFINED)";
    }
    sb.append(typeStr);
    sb.append(" display=");
    if (display) {
      sb.append("true");
    }
    else {
      sb.append("false");
    }
    return sb.toString();
  }

}
