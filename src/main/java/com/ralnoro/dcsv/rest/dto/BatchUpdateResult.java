/*
 * XML-bound outcome of a batch update: start and end timestamps as strings, success and failure
 * counts, per-item results and an overall error. The class only holds what whoever runs the batch
 * sets; nothing here computes or checks the values, for instance whether the counts match the
 * results list. Version 1 is passed to Representation.
 */
package com.ralnoro.dcsv.rest.dto;

import com.ralnoro.commons.rest.util.Error;

import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "batchUpdateResult")
public class BatchUpdateResult extends Representation
{
    private static final int VERSION = 1;

    /**
     * Timestamps are kept as preformatted strings and written as XML attributes.
     */
    private String _startTimestamp;
    private String _endTimestamp;
    /**
     * Primitive counts default to 0 and, being non-null, are always written as attributes even
     * when never set.
     */
    private int _successCount;
    private int _failureCount;
    private List<Result> _results;
    private Error _error;

    public BatchUpdateResult()
    {
        super(VERSION);
    }

    @XmlAttribute(required = false)
    public String getStartTimestamp()
    {
        return _startTimestamp;
    }

    public void setStartTimestamp(String startTimestamp)
    {
        _startTimestamp = startTimestamp;
    }

    @XmlAttribute(required = false)
    public String getEndTimestamp()
    {
        return _endTimestamp;
    }

    public void setEndTimestamp(String endTimestamp)
    {
        _endTimestamp = endTimestamp;
    }

    @XmlAttribute(required = false)
    public int getSuccessCount()
    {
        return _successCount;
    }

    public void setSuccessCount(int successCount)
    {
        _successCount = successCount;
    }

    @XmlAttribute(required = false)
    public int getFailureCount()
    {
        return _failureCount;
    }

    public void setFailureCount(int failureCount)
    {
        _failureCount = failureCount;
    }

    /**
     * Results are wrapped in a results element; a null list leaves the wrapper out.
     */
    @XmlElementWrapper(name = "results")
    @XmlElement(name = "result")
    public List<Result> getResults()
    {
        return _results;
    }

    public void setResults(List<Result> results)
    {
        _results = results;
    }

    /**
     * Error type from the commons REST library, not java.lang.Error; null unless set.
     */
    @XmlElement(name = "error")
    public Error getError()
    {
        return _error;
    }

    public void setError(Error error)
    {
        _error = error;
    }

    @Override
    public String toString()
    {
        return "BatchUpdateResult [" + super.toString() + ", _startTimestamp=" + _startTimestamp
            + ", _endTimestamp=" + _endTimestamp + ", _successCount=" + _successCount
            + ", _failureCount=" + _failureCount + ", _results=" + _results + ", _error=" + _error
            + "]";
    }

}
