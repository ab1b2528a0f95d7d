/*
 * Holds one job type's run-time statistics as a serializable value: an observation count plus the
 * minimum, maximum, mean, median and standard deviation, each kept as whole seconds in a long.
 * There are no setters, so values are set once in the constructor and only read afterwards.
 */
package com.ralnoro.analytics.mfg.queueapi.client;

import java.io.Serializable;

public class BatchStats implements Serializable
{
  private static final long serialVersionUID = 0x4040L;

  private String _jobType;
  private long _numObs;
  private long _minSecs;
  private long _maxSecs;
  private long _meanSecs;
  private long _medianSecs;
  private long _stddevSecs;
  
  public BatchStats(String jobType,
                    long numObs,
                    long minSecs,
                    long maxSecs,
                    long meanSecs,
                    long medianSecs,
                    long stddevSecs)
  {
    super();    
    // Values are stored exactly as passed, with no range checks; for example, a min of 90 with a
    // max of 30 is kept unchanged.
    _jobType = jobType;
    _numObs = numObs;
    _minSecs = minSecs;
    _maxSecs = maxSecs;
    _meanSecs = meanSecs;
    _medianSecs = medianSecs;
    _stddevSecs = stddevSecs;
  }
        
  public String getJobType()
  {
    return _jobType;
  }

  public long getNumObs()
  {
    return _numObs;
  }
    
  public long getMinSecs()
  {
    return _minSecs;
  }
    
  public long getMaxSecs()
  {
    return _maxSecs;
  }
    
  public long getMeanSecs()
  {
    return _meanSecs;
  }
    
  public long getMedianSecs()
  {
    return _medianSecs;
  }

  public long getStddevSecs()
  {
    return _stddevSecs;
  }
    
}
