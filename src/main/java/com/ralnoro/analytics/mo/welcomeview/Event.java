package com.ralnoro.analytics.mo.welcomeview;

import java.util.Date;

/**
 * An event of the welcome view's events table: when it happened and its text.
 */
public class Event
{
    private Date timestamp;
    private String text;

    public Event(Date timestamp, String text)
    {
        this.timestamp = timestamp;
        this.text = text;
    }

    public Date getTimestamp()
    {
        return timestamp;
    }

    public String getText()
    {
        return text;
    }
}
