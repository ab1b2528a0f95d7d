package com.ralnoro.svcs.jobexecution.client.impl;

import com.ralnoro.svcs.jobexecution.client.TaskInterface;
import com.ralnoro.svcs.jobexecution.client.TaskType;
import com.ralnoro.svcs.saslog.client.types.ReadSASLogListing;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the platform's job execution client com.ralnoro.svcs.jobexecution.client.impl.Task: a task that the
 * job retrieval service makes, holding its name, controls, parameters and output parameter names for the service.
 */
public abstract class Task implements TaskInterface {
    private final TaskType type;
    private String name;
    private final Map<String, String> controls = new LinkedHashMap<String, String>();
    private final Map<String, Object> parameters = new LinkedHashMap<String, Object>();
    private final List<String> outputParameters = new ArrayList<String>();
    private ReadSASLogListing readSASLogListing;

    protected Task(TaskType type) { this.type = type; }

    public TaskType getType() { return type; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public void setControl(String name, String value) { controls.put(name, value); }
    public Map<String, String> getControls() { return controls; }
    public void setParameter(String name, String value) { parameters.put(name, value); }
    public void setParameter(String name, List<String> values) { parameters.put(name, new ArrayList<String>(values)); }
    public Map<String, Object> getParameters() { return parameters; }
    public void addOutputParameter(String name) { outputParameters.add(name); }
    public List<String> getOutputParameterNames() { return outputParameters; }
    public void setReadSASLogListingFromServer(ReadSASLogListing read) { this.readSASLogListing = read; }
    public ReadSASLogListing getReadSASLogListingFromServer() { return readSASLogListing; }
}
