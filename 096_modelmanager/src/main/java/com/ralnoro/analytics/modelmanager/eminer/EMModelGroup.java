package com.ralnoro.analytics.modelmanager.eminer;

public interface EMModelGroup
{
    Object getGroupName();
}
