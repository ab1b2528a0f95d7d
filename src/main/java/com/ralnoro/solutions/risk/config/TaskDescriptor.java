/*
 * Describes one task: the constructor swaps the roles of its arguments, so the description becomes
 * the name and the name becomes the code, and toMap adds the project, the code and a fixed type.
 */
package com.ralnoro.solutions.risk.config;

import java.util.Map;

/**
 * Represents a task.
 */
public class TaskDescriptor extends MetaDescriptor {
    private String _project; // optional
    private ApplicationTaskType _taskType;

    public TaskDescriptor(String name, String description, String path) {
        // With the resolver's stored processes, getName therefore returns the description and
        // getCode returns the stored process name.
        super(description, path);
        setCode(name);
    }

    public void setTaskType(ApplicationTaskType taskType) {
        _taskType = taskType;
    }

    public ApplicationTaskType getTaskType() {
        return _taskType;
    }

    public void setRdProjectName(String name) {
        _project = name;
    }

    public String getRdProjectName() {
        return _project;
    }

    public String toString() {
        return "Task: " + getName() + ", code=" + getCode() + " type=" + _taskType;
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> map = super.toMap();
        // Written even when null, which happens if setRdProjectName was never called.
        map.put("project", _project);
        map.put("code", getCode());
        map.put("type", "task");
        return map;
    }
}
