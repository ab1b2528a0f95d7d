/*
 * Records which input data a refresh runs on and when it started, and answers whether a given time
 * is earlier than that start.
 */
package com.ralnoro.analytics.mo.model.inputdata;

import java.sql.Timestamp;

/**
 * A refresh running on an input data, and when it started.
 */
public class InputDataRefreshInfo implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;

    private int inputDataId;
    private String inputDataName;
    private Timestamp refreshStarted;

    public int getInputDataId ()
    {
        return inputDataId;
    }

    public void setInputDataId (int inputDataId)
    {
        this.inputDataId = inputDataId;
    }

    public String getInputDataName ()
    {
        return inputDataName;
    }

    public void setInputDataName (String inputDataName)
    {
        this.inputDataName = inputDataName;
    }

    public Timestamp getRefreshStarted ()
    {
        return refreshStarted;
    }

    public void setRefreshStarted (Timestamp refreshStarted)
    {
        this.refreshStarted = refreshStarted;
    }

    /** Whether the time given lies before the refresh started. */
    public boolean isTimestampBeforeRefreshStarted (Timestamp timestamp)
    {
        // False when no start is recorded; otherwise strictly before, so with a start of 10:00 an
        // argument of 09:59 gives true and 10:00 gives false. A null argument with a start set
        // throws NullPointerException.
        return refreshStarted != null && timestamp.before(refreshStarted);
    }

}
