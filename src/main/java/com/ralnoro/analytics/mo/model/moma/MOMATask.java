package com.ralnoro.analytics.mo.model.moma;

import java.sql.Timestamp;

/**
 * A task of the CRM server running on an optimization group, and when it started.
 */
public class MOMATask implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;

    private MOMATaskType type;
    private Timestamp started;

    public MOMATaskType getType ()
    {
        return type;
    }

    public void setType (MOMATaskType type)
    {
        this.type = type;
    }

    public Timestamp getStarted ()
    {
        return started;
    }

    public void setStarted (Timestamp started)
    {
        this.started = started;
    }

    /** Whether the time given lies before the task started. */
    public boolean isTimestampBeforeTaskStarted (Timestamp timestamp)
    {
        return started != null && timestamp.before(started);
    }

}
