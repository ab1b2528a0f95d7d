package com.ralnoro.analytics.riskhp.mid.results;

/**
 * Description of an outvar.  These outvars track the names of cash flow and 
 * statistical measurements
 */
public class OutputVariable extends Variable {
  /**
   * Elide id.
   */
  private static final long serialVersionUID = 4621508086942765402L;
  
  /**
   * Type codes for type. setType accepts any int, not only these.
   */
  public static final int UNDEFINED = -1;     // Undefined outvar
  public static final int CASHFLOW = 0;       // Outvar is a cashflow measurement
  public static final int MTM_HORIZONS = 1;   // Outvar is a statistic measurement at multiple horizons
  public static final int MTM_ONLY = 2;       // Outvar is a statistic measurement at a single horizon/MTM
  
  /**
   * The empty constructor leaves type at 0, which is CASHFLOW rather than UNDEFINED, and display
   * at false.
   */
  private int type;                        // Outvar type - cashflow, MTM_HORIZONS, MTM_ONLY
  private boolean display;                 // Display output to user
  
  /**
   * Empty OutputVariable object
   */
  public OutputVariable() {
    super();
  }
  
  /**
   * Constructs an outvar object with the given information
   * @param name outvar name
   * @param label outvar label
   * @param type outvar type
   * @param index outvar index
   */
  public OutputVariable(String name, String label, int type, int index) {
    super(name,label,index);
    this.type = type;    
    // Every type except CASHFLOW starts displayed, including UNDEFINED and unknown codes. setType
    // never updates display afterwards. Only setDisplay changes it.
    this.display = (type != CASHFLOW);    
  }
  
  /**
   * @param type outvar type to set
   */
  public void setType(int type) {
    this.type = type;
  }
  
  /**
   * @return type
   */
  public int getType() {
    return this.type;
  }
  
  /**
   * @param display to set
   */
  public void setDisplay(boolean display) {
    this.display = display;
  }
  
  public boolean getDisplay() {
    return this.display;
  }
  
  /* (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append(super.toString());
   
    String typeStr;
    
    typeStr = " type="+type;
    switch( type ) {
      case CASHFLOW: typeStr += " (CASHFLOW)"; break;
      case MTM_HORIZONS: typeStr += " (MTM_HORIZONS)"; break;
      case MTM_ONLY: typeStr += " (MTM_ONLY)"; break;
      // UNDEFINED and any unlisted code both print as (UNDEFINED).
      default: typeStr += " (UNDEFINED)";
    }
    sb.append(typeStr);
    
    sb.append(" display=");
    if (display) {
      sb.append("true");
    } else {
      sb.append("false");
    }
    
    return sb.toString();
  }
}
