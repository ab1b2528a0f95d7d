package com.ralnoro.analytics.riskhp.mid.results;

import java.io.Serializable;

/**
 * Wrapper class containing the numeric and, or character information about the result of filtering
 * on an attribute.
 */
public class FilterInfoResult implements Serializable {
  /**
   * Elide id.
   */
  private static final long serialVersionUID = -6565371713316118740L;
  
  /**
   * Either, both or neither of numericInfo and charInfo may be set. There is no explicit
   * constructor, so both start null and callers must null-check each getter.
   */
  private com.ralnoro.analytics.riskhp.mid.results.FilterInfoNumeric numericInfo;  // Filter information with numeric result
  private com.ralnoro.analytics.riskhp.mid.results.FilterInfoChar charInfo;        // Filter information with character result
  
  /**
   * @return numericInfo
   */
  public com.ralnoro.analytics.riskhp.mid.results.FilterInfoNumeric getNumericInfo() {
    return this.numericInfo;
  }
  
  /**
   * @param numericInfo numericInfo to set
   */
  public void setNumericInfo(com.ralnoro.analytics.riskhp.mid.results.FilterInfoNumeric numericInfo) {
    this.numericInfo = numericInfo;
  }
  
  /**
   * @return charInfo
   */
  public com.ralnoro.analytics.riskhp.mid.results.FilterInfoChar getCharInfo() {
    return this.charInfo;
  }
  
  /**
   * @param charInfo to set
   */
  public void setCharInfo(com.ralnoro.analytics.riskhp.mid.results.FilterInfoChar charInfo) {
    this.charInfo = charInfo;
  }
}
