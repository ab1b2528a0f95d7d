package com.ralnoro.analytics.modelmanager.server.teradata.errors;

public class MissingProjectID
{
    public MissingProjectID() { }
    public MissingProjectID(java.lang.String a0) { }
}
