package com.ralnoro.analytics.riskhp.mid.results;

/**
 * This class packages all of the data related to MTM statistics for a 
 * particular horizon.
 */
public class MTMData extends EntityData {
  /**
   * Elide id.
   */
  private static final long serialVersionUID = 716844310112380579L;
  
  /**
   * Held by reference. These statistics are separate from the per-outvar statistics inherited from
   * EntityData.
   */
  private double[] statistics; // All predefined statistics

  /**
   * Constructs an empty MTM Data object
   */
  public MTMData() {
    super();                   // Invoke supertype constructor
  }
  
  /**
   * @param statistics all defined statistics
   */
  public MTMData( double[] statistics) {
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
    
    // Output is wrapped as "mtm [ stats [...] outvars [...]]", and null statistics print as empty
    // brackets.
    sb.append("mtm [");
    sb.append(" stats [");
    if (this.statistics != null) {
      for(int i=0; i<this.statistics.length; i++) {
        if( i>0 ) { sb.append(","); }
        sb.append(this.statistics[i]);
      }
    }
    sb.append("] "+super.toString());
    sb.append("]");
      
    return sb.toString();
  }

}
