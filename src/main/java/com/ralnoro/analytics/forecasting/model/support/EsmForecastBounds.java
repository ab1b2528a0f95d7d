/*
 * Optional lower and upper forecast bounds, rendered as a SAS BOUNDS clause.
 */
package com.ralnoro.analytics.forecasting.model.support;

import java.io.Serializable;

/**
 * A holder for ESM forecast bounds.
 */
public class EsmForecastBounds implements Serializable {
  
  /**
   * Defaults to ALL; toSas does not write it.
   */
  private String _code = "ALL";
  private Double _lowerBound = null;
  private Double _upperBound = null;

  
  public void setCode(String inCode) {
    _code = inCode;
  }
  
  public void setLowerBound(Double inLowerBound) {
    _lowerBound = inLowerBound;
  }
  
  public void setUpperBound(Double inUpperBound) {
    _upperBound = inUpperBound;
  }
  
  /**
   * Writes nothing unless both bounds are set; for example, 0.0 and 100.0 give "BOUNDS = ( 0.0
   * 100.0 ) ".
   */
  public String toSas() {
    StringBuffer buf = new StringBuffer();
    
    if ((null != _lowerBound) && (null != _upperBound)) {
      buf.append("BOUNDS = ( ");
      buf.append(_lowerBound);
      buf.append(" ");
      buf.append(_upperBound);
      buf.append(" ) ");
    }
    
    return buf.toString();
  }

}
