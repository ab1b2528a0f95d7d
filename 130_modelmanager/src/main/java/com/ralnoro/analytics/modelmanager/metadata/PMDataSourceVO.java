package com.ralnoro.analytics.modelmanager.metadata;

public class PMDataSourceVO
{
    public PMDataSourceVO() { }
}
