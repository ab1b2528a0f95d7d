/*
 * Carries an authentication filter's name and an untyped type value, exposed through getters only.
 */
package com.ralnoro.analytics.modelmanager.server;

public class AuthenticationFilter
{
    public AuthenticationFilter() { }
    private java.lang.Object type;
    private java.lang.String name;
    public java.lang.String getName()
    {
        return name;
    }
    public <T> T getType()
    {
        return (T) type;
    }
}
