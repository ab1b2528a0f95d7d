package com.ralnoro.analytics.riskhp.mid.results;

/**
 * This class packages all of the statistics output related to a horizon.
 */
public class HorizonData extends com.ralnoro.analytics.riskhp.mid.results.EntityData {
  /**
   * Elide id.
   */
  private static final long serialVersionUID = -6610530681604171857L;
  /**
   * Held by reference. These statistics are separate from the per-outvar statistics in the
   * inherited outvars list.
   */
  private double[] statistics; // All predefined statistics

  /**
   * Constructs an empty Horizon Data object
   */
  public HorizonData() {
    super();                   // Invoke supertype constructor
  }
  
  /**
   * @param statistics all defined statistics
   */
  public HorizonData(double[] statistics) {
    super();                   // Invoke supertype constructor
    this.statistics = statistics;
  }
  
  /**
   * @param statistics The predefined statistics
   */
  public void setStatistics( double[] statistics ) {
    this.statistics = statistics;     
  }
  
  /**
   * Returns the predefined statistics
   * @return All predefined statistics
   */
  public double[] getStatistics() {
    return this.statistics;
  }
  
  /* (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  public String toString() {
     
    StringBuffer sb = new StringBuffer();
    
    sb.append("stats [");
    // A null array prints as "stats []", the same as an empty array.
    if (this.statistics != null) {
      for(int i=0; i<this.statistics.length; i++) {
        if( i>0 ) { sb.append(","); }
        sb.append(this.statistics[i]);
      }
    }
    // The superclass text follows, e.g. "stats [1.0,2.0] outvars [...]" and then the closing
    // bracket.
    sb.append("] "+super.toString());
    sb.append("]");
      
    return sb.toString();
  }
}
