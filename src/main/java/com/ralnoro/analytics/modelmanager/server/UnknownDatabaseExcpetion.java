package com.ralnoro.analytics.modelmanager.server;

/** The database that a publish names is not known to its database server (the class name is the callers'). */
public class UnknownDatabaseExcpetion extends java.lang.Exception
{
    public UnknownDatabaseExcpetion() { }
    public UnknownDatabaseExcpetion(java.lang.String message) { super(message); }
    public UnknownDatabaseExcpetion(java.lang.String message, java.lang.Throwable cause) { super(message, cause); }
}
