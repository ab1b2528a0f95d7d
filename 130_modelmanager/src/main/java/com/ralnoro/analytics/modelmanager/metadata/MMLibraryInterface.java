package com.ralnoro.analytics.modelmanager.metadata;

public interface MMLibraryInterface
{
    Object getEngine();
    Object getLibref();
    java.lang.String getName();
    <T> T generateLibref();
}
