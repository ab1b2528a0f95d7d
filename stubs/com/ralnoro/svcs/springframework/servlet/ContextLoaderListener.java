// Stand-in for the platform's com.ralnoro.svcs.springframework.servlet.ContextLoaderListener (outside code that cannot be had here):
// the platform's loader of a web application's Spring context, here Spring's own ContextLoaderListener (the
// context files named by the web application's contextConfigLocation parameter).
package com.ralnoro.svcs.springframework.servlet;

public class ContextLoaderListener extends org.springframework.web.context.ContextLoaderListener
{
    public ContextLoaderListener() { }
    public void contextDestroyed(javax.servlet.ServletContextEvent event) { super.contextDestroyed(event); }
    public void contextInitialized(javax.servlet.ServletContextEvent event) { super.contextInitialized(event); }
}
