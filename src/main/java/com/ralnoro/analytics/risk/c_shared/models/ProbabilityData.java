/*
 * Graph data that also carries an expected value with lower and upper limits.
 */
package com.ralnoro.analytics.risk.c_shared.models;

public interface ProbabilityData
  extends RiskGraphData
{
  public double getExpectedLimit();
  public double getLowerLimit();
  public double getUpperLimit();
  
}
