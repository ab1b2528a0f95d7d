// Stand-in for the platform's scheduling client (com.ralnoro.scheduler.model.SchedulerServerInfo): a server
// that scheduling offers, known by its name. Only the members that the model-management client calls.
package com.ralnoro.scheduler.model;

public class SchedulerServerInfo implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;
    private String name;

    public SchedulerServerInfo() { }

    public SchedulerServerInfo(String name) { this.name = name; }

    public SchedulerServerInfo(String name, String classId) { this.name = name; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String toString() { return name; }
}
