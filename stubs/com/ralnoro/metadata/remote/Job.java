// Stand-in for the platform's metadata object (com.ralnoro.metadata.remote.Job, outside code that cannot be had here): a job,
// its name, transform role and transformation sources.
package com.ralnoro.metadata.remote;

import java.util.ArrayList;
import java.util.List;

public class Job
{
    private String name;
    private String transformRole;
    private final List transformationSources = new ArrayList();

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getTransformRole() { return transformRole; }
    public void setTransformRole(String transformRole) { this.transformRole = transformRole; }
    public List getTransformationSources() { return transformationSources; }
}
