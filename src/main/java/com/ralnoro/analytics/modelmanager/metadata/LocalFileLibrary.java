package com.ralnoro.analytics.modelmanager.metadata;

public class LocalFileLibrary
{
    public LocalFileLibrary() { }
    public LocalFileLibrary(java.lang.String dataSource) { }
}
