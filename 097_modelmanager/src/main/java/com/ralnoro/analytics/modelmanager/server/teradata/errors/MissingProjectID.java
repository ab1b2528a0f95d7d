package com.ralnoro.analytics.modelmanager.server.teradata.errors;

public class MissingProjectID extends java.lang.RuntimeException
{
    public MissingProjectID() { }
    public MissingProjectID(java.lang.String a0) { super(a0); }
    public MissingProjectID(java.lang.String a0, java.lang.Throwable a1) { super(a0, a1); }
    public MissingProjectID(java.lang.Throwable a0) { super(a0); }
    public MissingProjectID(java.lang.Throwable a0, java.lang.String a1) { super(a1, a0); }
}
