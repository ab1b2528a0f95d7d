/*
 * Holds a batch job's status report: its state, its total, completed and error counts, error text,
 * start and end times, elapsed seconds, and lists of hit counters and flow averages with their
 * mappings. The three counts are boxed so that an unset count can be told from zero. Their getters
 * read unset as 0, and the isSet methods report whether a value was ever stored. The four lists
 * have no setters; each is created on first get and changed in place through the returned list.
 */
package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * The status of a batch job: its state, counts, times, error and statistics.
 */
public class BatchStatusType
{
    protected BatchJobStateType jobState;
    /**
     * Null means never set; setTotalCount boxes the long, so isSetTotalCount then returns true
     * even for 0.
     */
    protected Long totalCount;
    protected Long completedCount;
    protected Long errorCount;
    protected java.lang.String errorMessage;
    protected XMLGregorianCalendar startTime;
    protected XMLGregorianCalendar endTime;
    /**
     * A primitive, so it is 0.0 until set and has no isSet check.
     */
    protected double elapsedSeconds;
    protected List<HitCounterType> hitCount;
    protected List<HitCountMappingType> hitCountMapping;
    protected List<FlowAverageType> flowAverage;
    protected List<FlowAverageMappingType> flowAverageMapping;

    public BatchJobStateType getJobState()
    {
        return jobState;
    }

    public void setJobState(BatchJobStateType value)
    {
        this.jobState = value;
    }

    public long getTotalCount()
    {
        // Unset reads as 0, so a caller that must tell "none" from zero checks isSetTotalCount
        // first.
        return totalCount == null ? 0L : totalCount;
    }

    public void setTotalCount(long value)
    {
        this.totalCount = value;
    }

    public boolean isSetTotalCount()
    {
        return totalCount != null;
    }

    public long getCompletedCount()
    {
        return completedCount == null ? 0L : completedCount;
    }

    public void setCompletedCount(long value)
    {
        this.completedCount = value;
    }

    public boolean isSetCompletedCount()
    {
        return completedCount != null;
    }

    public long getErrorCount()
    {
        // A status with no error count and one with errorCount set to 0 both return 0 here; only
        // isSetErrorCount differs.
        return errorCount == null ? 0L : errorCount;
    }

    public void setErrorCount(long value)
    {
        this.errorCount = value;
    }

    public boolean isSetErrorCount()
    {
        return errorCount != null;
    }

    public java.lang.String getErrorMessage()
    {
        return errorMessage;
    }

    public void setErrorMessage(java.lang.String value)
    {
        this.errorMessage = value;
    }

    public XMLGregorianCalendar getStartTime()
    {
        return startTime;
    }

    public void setStartTime(XMLGregorianCalendar value)
    {
        this.startTime = value;
    }

    public XMLGregorianCalendar getEndTime()
    {
        return endTime;
    }

    public void setEndTime(XMLGregorianCalendar value)
    {
        this.endTime = value;
    }

    public double getElapsedSeconds()
    {
        return elapsedSeconds;
    }

    public void setElapsedSeconds(double value)
    {
        this.elapsedSeconds = value;
    }

    public List<HitCounterType> getHitCount()
    {
        // Creating the list here means callers never get null; a fresh status holds no list until
        // this is first called.
        if (hitCount == null) {
            hitCount = new ArrayList<HitCounterType>();
        }
        return hitCount;
    }

    public List<HitCountMappingType> getHitCountMapping()
    {
        if (hitCountMapping == null) {
            hitCountMapping = new ArrayList<HitCountMappingType>();
        }
        return hitCountMapping;
    }

    public List<FlowAverageType> getFlowAverage()
    {
        if (flowAverage == null) {
            flowAverage = new ArrayList<FlowAverageType>();
        }
        return flowAverage;
    }

    public List<FlowAverageMappingType> getFlowAverageMapping()
    {
        if (flowAverageMapping == null) {
            flowAverageMapping = new ArrayList<FlowAverageMappingType>();
        }
        return flowAverageMapping;
    }
}
