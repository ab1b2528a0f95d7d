package com.ralnoro.analytics.modelmanager.metadata;

public class TaskExecutionDTO
{
    public TaskExecutionDTO() { }
}
