package com.ralnoro.dcsv.rest.dto;

import com.ralnoro.commons.rest.util.Error;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/**
 * The outcome of a batch update for one selected object: its id, its status ("failure" when its
 * update failed) and, for a failure, the error.
 */
public class Result
{
    private String _id;
    private String _status;
    private Error _error;

    @XmlAttribute(required = true)
    public String getId()
    {
        return _id;
    }

    public void setId(String id)
    {
        _id = id;
    }

    @XmlAttribute(required = true)
    public String getStatus()
    {
        return _status;
    }

    public void setStatus(String status)
    {
        _status = status;
    }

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
        return "Result [_id=" + _id + ", _status=" + _status + ", _error=" + _error + "]";
    }
}
