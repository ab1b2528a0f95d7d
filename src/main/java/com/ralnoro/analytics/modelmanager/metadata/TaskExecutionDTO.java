package com.ralnoro.analytics.modelmanager.metadata;

import java.io.Serializable;

/**
 * The outcome of a task run on the server: whether it succeeded, its message and its result.
 */
public class TaskExecutionDTO implements Serializable
{
    private static final long serialVersionUID = 1L;

    public boolean success;
    public String message;
    public Object result;

    public TaskExecutionDTO() { }
}
