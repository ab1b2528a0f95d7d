package com.ralnoro.analytics.modelmanager.metadata;

/**
 * A library of the model repository: its name, libref and engine, and the LIBNAME statement that assigns it.
 */
public interface MMLibraryInterface
{
    String getEngine();
    String getLibref();
    String getName();
    String generateLibref();
}
