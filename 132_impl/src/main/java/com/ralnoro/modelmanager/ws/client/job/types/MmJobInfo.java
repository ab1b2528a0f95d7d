package com.ralnoro.modelmanager.ws.client.job.types;

public class MmJobInfo
{
    public MmJobInfo() { }
    private java.lang.Object triggerDisplay;
    private java.lang.Object serverName;
    private java.lang.Object serverContext;
    private java.lang.Object path;
    private java.lang.Object name;
    private java.lang.Object id;
    public <T> T getId()
    {
        return (T) id;
    }
    public <T> T getName()
    {
        return (T) name;
    }
    public <T> T getPath()
    {
        return (T) path;
    }
    public <T> T getServerContext()
    {
        return (T) serverContext;
    }
    public <T> T getServerName()
    {
        return (T) serverName;
    }
    public <T> T getTriggerDisplay()
    {
        return (T) triggerDisplay;
    }
}
