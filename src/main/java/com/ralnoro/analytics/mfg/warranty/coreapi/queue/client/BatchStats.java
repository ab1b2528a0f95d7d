package com.ralnoro.analytics.mfg.warranty.coreapi.queue.client;

import java.io.Serializable;

/**
 * Container class with batch stats for a particular job type
 */
public class BatchStats implements Serializable
{
    /**
     * Client and server must carry the same value, or RMI cannot deserialize instances passed
     * between them.
     */
    private static final long serialVersionUID = 16448L; // for Serializable interface; used by RMI

    private String _jobType;
    private long _numObs;
    private long _minSecs;
    private long _maxSecs;
    private long _meanSecs;
    private long _medianSecs;
    private long _stddevSecs;

    /**
     * Constructor.
     * @param jobType the type of the job
     * @param numObs the number of observations
     * @param minSecs the minimum seconds
     * @param maxSecs the maxiumum seconds
     * @param meanSecs the mean seconds
     * @param medianSecs the median seconds
     * @param stddevSecs the standard deviation seconds
     */
    public BatchStats(String jobType, long numObs, long minSecs, long maxSecs, long meanSecs, long medianSecs, long stddevSecs)
    {
        // Values are stored as given, with no checks. There are no setters, so an instance never
        // changes after construction. Times are whole seconds, so a fractional mean or deviation
        // must be rounded before it gets here.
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
