/*
 * Pairs one analysis type with a reference run time and the number of observations behind it, as a
 * serializable value set once in the constructor.
 */
package com.ralnoro.analytics.mfg.queueapi.client;

import java.io.Serializable;

public class JobDensityAnalTypeStats implements Serializable
{
  private static final long serialVersionUID = 0x4040L;
  
  private String analType;
  private double referenceRuntime;
  private long obsCount;
  
  public JobDensityAnalTypeStats(String analType,
                                 double referenceRuntime,
                                 long obsCount)
  {
    super();
    this.analType = analType; 
    this.referenceRuntime = referenceRuntime;
    this.obsCount = obsCount;
  }

  
  public String getAnalType()
  {
    return analType;
  }

  
  public double getReferenceRuntime()
  {
    return referenceRuntime;
  }

  
  /**
   * Returns the obsCount field, which is the third constructor argument.
   */
  public long getObservationCount()
  {
    return obsCount;
  }
}
