package com.ralnoro.analytics.modelmanager.metadata;

public class ProjectGroupVO
{
    public ProjectGroupVO() { }
}
