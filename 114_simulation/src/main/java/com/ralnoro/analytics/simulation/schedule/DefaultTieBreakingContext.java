/*
 * Supplies a fixed tie-breaking value set at construction; the no-argument constructor leaves it
 * at the double default of 0.0.
 */
package com.ralnoro.analytics.simulation.schedule;

public class DefaultTieBreakingContext implements TieBreakingContext
{
  protected double _tieBreakValue;

  public DefaultTieBreakingContext()
  {
    super();
  }

  public DefaultTieBreakingContext(double tieBreakValue)
  {
    _tieBreakValue = tieBreakValue;
  }

  public double getTieBreakingValue()
  {
    return _tieBreakValue;
  }
}
