package com.ralnoro.analytics.modelmanager.core;

public class Constants
{
    public Constants() { }
    public static final java.lang.String DataSourceType = "DataSourceType";
}
