package com.ralnoro.modelmanager.ws.client.job.types;

public class StringList implements java.io.Serializable
{
    public StringList() { }
    private java.util.List<java.lang.String> item;
    /** The strings of the list (the job service's log lines, server names). */
    public java.util.List<java.lang.String> getItem()
    {
        return item;
    }
}
