/*
 * Holds graph data plus three limit values. The constructor sets all of them, and reset replaces
 * them together. Reset stores the limits before handing the column, break variable and data
 * arguments to the parent reset.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import java.util.List;

public class ProbabilityDataImpl
  extends RiskGraphDataImpl
  implements ProbabilityData
{
  /**
   * Package-private, so classes in this package can read or change the limits without the getters.
   */
  double expectedLimit;
  double lowerLimit;
  double upperLimit;
  
  /**
   * The three limits are stored as given, with no ordering enforced between them.
   */
  public ProbabilityDataImpl(String columnName, String xBreakVarName, String yBreakVarName, double expectedLimit, double lowerLimit, double upperLimit, List data) {
    super(columnName, xBreakVarName, yBreakVarName, data);
    this.expectedLimit = expectedLimit;
    this.lowerLimit = lowerLimit;
    this.upperLimit = upperLimit;
  }
  
  public void reset(String columnName, String xBreakVarName, String yBreakVarName, double expectedLimit, double lowerLimit, double upperLimit, List data) {
    this.expectedLimit = expectedLimit;
    this.lowerLimit = lowerLimit;
    this.upperLimit = upperLimit;
    super.reset(columnName, xBreakVarName, yBreakVarName, data);    
  }
  
  public double getExpectedLimit() {
    return expectedLimit;
  }
  
  public double getLowerLimit() {
    return lowerLimit;
  }
  
  public double getUpperLimit() {
    return upperLimit;
  }
  
}
