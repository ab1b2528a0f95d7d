/*
 * Stand-in for the platform's com.ralnoro.swing.login.ApplicationContextLogonManager (outside code that cannot be had here):
 * a sign-on inside a Spring application context; the user is signed on as given (see LogonManager) and the
 * services come from the context's beans.
 */
package com.ralnoro.swing.login;

public class ApplicationContextLogonManager extends LogonManager
{
    private Object applicationContext;

    public ApplicationContextLogonManager() {}
    public ApplicationContextLogonManager(java.lang.Object applicationContext) { this.applicationContext = applicationContext; }
    public void addStatefulServiceKeepAliveTarget(java.lang.String target) { }
    /** Signs on the user; the services are the application context's beans (none without a context). */
    public LogonPackage fireLogon(java.lang.String userId, java.lang.String password)
    {
        return accept(userId, password, applicationContext instanceof org.springframework.context.ApplicationContext
            ? new com.ralnoro.swing.login.svcload.SpringContextServiceLoader((org.springframework.context.ApplicationContext) applicationContext)
            : null);
    }
}
