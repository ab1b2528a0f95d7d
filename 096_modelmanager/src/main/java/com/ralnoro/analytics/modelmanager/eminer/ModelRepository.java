package com.ralnoro.analytics.modelmanager.eminer;

public class ModelRepository
{
    public ModelRepository() { }
    public <T> T deleteMiningResults(com.ralnoro.analytics.modelmanager.eminer.MiningResults a0, java.lang.String a1, java.lang.String a2) { return null; }
    public <T> T getText(java.lang.String a0, java.lang.String a1) { return null; }
}
