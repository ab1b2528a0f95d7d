/*
 * Gives a read-only view of a scheduled job: its id, name, path, server name, server context and
 * trigger display. The class has no setters. The getters for the Object-typed fields cast to
 * whatever type the caller assigns, so a wrong choice throws ClassCastException at the call site.
 */
package com.ralnoro.modelmanager.ws.client.job.types;

public class MmJobInfo
{
    public MmJobInfo() { }
    private java.lang.Object triggerDisplay;
    private java.lang.String serverName;
    private java.lang.Object serverContext;
    private java.lang.String path;
    private java.lang.String name;
    private java.lang.Object id;
    public <T> T getId()
    {
        return (T) id;
    }
    public java.lang.String getName()
    {
        return name;
    }
    public java.lang.String getPath()
    {
        return path;
    }
    public <T> T getServerContext()
    {
        return (T) serverContext;
    }
    public java.lang.String getServerName()
    {
        return serverName;
    }
    public <T> T getTriggerDisplay()
    {
        return (T) triggerDisplay;
    }
}
