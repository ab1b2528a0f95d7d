package com.ralnoro.analytics.modelmanager.server;

public class ConfigurationReadException extends java.lang.Exception
{
    public ConfigurationReadException() { }
    public ConfigurationReadException(java.lang.String a0) { super(a0); }
    public ConfigurationReadException(java.lang.String a0, java.lang.Throwable a1) { super(a0, a1); }
    public ConfigurationReadException(java.lang.Throwable a0) { super(a0); }
    public ConfigurationReadException(java.lang.Throwable a0, java.lang.String a1) { super(a1, a0); }
}
