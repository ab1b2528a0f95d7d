package com.ralnoro.analytics.modelmanager.server;

public class AuthenticationFilter
{
    public AuthenticationFilter() { }
    private java.lang.Object type;
    private java.lang.Object name;
    public <T> T getName()
    {
        return (T) name;
    }
    public <T> T getType()
    {
        return (T) type;
    }
}
