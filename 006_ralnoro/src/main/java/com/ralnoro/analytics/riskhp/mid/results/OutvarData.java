package com.ralnoro.analytics.riskhp.mid.results;

import java.io.Serializable;

/**
 * OutvarData packages the statistics for a particular outvar. This applies both to outvar information and
 * instrument information since instruments have cash flow information.
 */
public class OutvarData implements Serializable {
  /**
   * Elide id.
   */
  private static final long serialVersionUID = 6655507440272831580L;
  
  /**
   * These fields are package-private, so classes in this package can read or replace the arrays
   * without going through the setters.
   */
  double[] statistics = null;                    // Common statistics         
  double[] userStatistics = null;                // User defined statistics
  
  public OutvarData() {
  }
  
  /**
   * @param statistics set all defined statistics
   */
  public OutvarData( double[] statistics) {
    // The single-array form uses an empty userStatistics array rather than null. Only the empty
    // constructor leaves both arrays null.
    this(statistics, new double[0]);
  }
  
  /**
   * @param definedStatistics all defined statistics
   * @param userStatistics user defined statistics
   */
  public OutvarData( double[] definedStatistics, double[] userStatistics ) {
    // Both arrays are kept by reference, not copied.
    this.statistics = definedStatistics;
    this.userStatistics = userStatistics;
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
  
  /**
   * Sets the custom statistics
   * @param userStatistics user defined statistics
   */
  public void setUserStatistics( double[] userStatistics ) {
    this.userStatistics = userStatistics;
  }
  
  /**
   * Returns user defined statistics
   * @return user defined statistics
   */
  public double[] getUserStatistics() {
    return this.userStatistics;       
  }
  
  /* (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  public String toString() {
     
    StringBuffer sb = new StringBuffer();
    
    sb.append("stats [");
    // Null and empty arrays print the same way. With defined statistics 1.0 and 2.5 and no user
    // statistics, the output is "stats [1.0,2.5] userStats []".
    if (this.statistics != null) {
      for(int i=0; i<this.statistics.length; i++) {
        if( i>0 ) { sb.append(","); }
        sb.append(this.statistics[i]);
      }
    }
    sb.append("] userStats [");
    if (this.userStatistics != null) {
      for(int i=0; i<this.userStatistics.length; i++) {
        if( i>0 ) { sb.append(","); }
        sb.append(this.userStatistics[i]);
      }
    }
    sb.append("]");
      
    return sb.toString();        
  }
}
