// Stand-in for the platform's scheduling client (com.ralnoro.scheduler.model.BatchServerInfo): a server
// that scheduling offers, known by its name. Only the members that the model-management client calls.
package com.ralnoro.scheduler.model;

public class BatchServerInfo implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;
    private String name;

    public BatchServerInfo() { }

    public BatchServerInfo(String name) { this.name = name; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String toString() { return name; }
}
