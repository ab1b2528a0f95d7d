package com.ralnoro.analytics.modelmanager.metadata;

public interface MMLibraryInterface
{
    Object getEngine();
    Object getLibref();
    Object getName();
    <T> T generateLibref();
}
