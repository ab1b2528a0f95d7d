package com.ralnoro.analytics.modelmanager.core;

public class SummaryInfo
{
    public SummaryInfo() { }
    public <T> T delete(java.lang.String a0) { return null; }
    public <T> T add(com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface a0) { return null; }
    public <T> T add(com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface a0) { return null; }
    public <T> T update(com.ralnoro.analytics.modelmanager.metadata.folder.Version a0) { return null; }
    public <T> T delete(java.lang.Object a0) { return null; }
    public <T> T add(com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModel a0) { return null; }
}
