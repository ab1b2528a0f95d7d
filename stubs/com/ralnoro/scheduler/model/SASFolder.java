// Stand-in for the platform's scheduling client (com.ralnoro.scheduler.model.SASFolder): the metadata
// folder, by its path, where a scheduled job is stored. Only the members that the model-management client calls.
package com.ralnoro.scheduler.model;

public class SASFolder implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;
    private final String path;

    public SASFolder(String path) { this.path = path; }

    public String getPath() { return path; }

    public String toString() { return path; }
}
