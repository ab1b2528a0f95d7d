package com.ralnoro.analytics.modelmanager.metadata;

public interface MMPhysicalTableInterface
{
    Object getColumns();
    Object getLibrary();
    Object getLibrefDotTable();
    Object getLibrefStatement();
    java.lang.String getName();
}
