package com.ralnoro.analytics.modelmanager.eminer;

public class EMModelGroup
{
    public EMModelGroup() { }
}
