/*
 * Holds an unchanging snapshot of one batch job's state. The queued and active checks read the
 * job's phase from which of the start and end times are set, and the transaction counts are kept
 * exactly as given.
 */
package com.ralnoro.tap.controller.batch;

import java.io.Serializable;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * The state of a batch job: queued until an engine starts it, active until it ends, with the
 * counts of transactions that the engines report and whether it ended in error.
 */
public class JobStatus implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final long _id;
    private final XMLGregorianCalendar _created;
    private final XMLGregorianCalendar _startTime;
    private final XMLGregorianCalendar _endTime;
    private final long _totalTransactions;
    private final long _completedTransactions;
    private final long _errorTransactions;
    private final boolean _error;

    /** A job that no engine has started yet. */
    public JobStatus(long id, XMLGregorianCalendar created)
    {
        // No start or end time and all counts zero, so isQueued is true and isActive is false.
        this(id, created, null, null, 0, 0, 0, false);
    }

    public JobStatus(long id, XMLGregorianCalendar created, XMLGregorianCalendar startTime, XMLGregorianCalendar endTime,
                     long totalTransactions, long completedTransactions, long errorTransactions, boolean error)
    {
        _id = id;
        _created = created;
        _startTime = startTime;
        _endTime = endTime;
        _totalTransactions = totalTransactions;
        _completedTransactions = completedTransactions;
        _errorTransactions = errorTransactions;
        _error = error;
    }

    public long getId() { return _id; }
    public XMLGregorianCalendar getCreated() { return _created; }
    public XMLGregorianCalendar getStartTime() { return _startTime; }
    public XMLGregorianCalendar getEndTime() { return _endTime; }
    public long getTotalTransactions() { return _totalTransactions; }
    public long getCompletedTransactions() { return _completedTransactions; }
    public long getErrorTransactions() { return _errorTransactions; }
    public boolean isError() { return _error; }

    public boolean isQueued()
    {
        // Only the start time counts here: a status with no start time is queued whatever its end
        // time.
        return _startTime == null;
    }

    public boolean isActive()
    {
        // Needs a start time and no end time. Once both are set, neither check holds, which is how
        // an ended job shows, whether or not it is in error.
        return _startTime != null && _endTime == null;
    }

    @Override
    public String toString()
    {
        // The creation time is left out of the string.
        return "JobStatus [_id=" + _id + ", _startTime=" + _startTime + ", _endTime=" + _endTime + ", _total="
            + _totalTransactions + ", _completed=" + _completedTransactions + ", _errors=" + _errorTransactions
            + ", _error=" + _error + "]";
    }
}
