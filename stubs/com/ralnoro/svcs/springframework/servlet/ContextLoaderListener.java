// Stand-in for the platform's com.ralnoro.svcs.springframework.servlet.ContextLoaderListener (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.svcs.springframework.servlet;

public class ContextLoaderListener
{
    public ContextLoaderListener() { }
    public void contextDestroyed(javax.servlet.ServletContextEvent a0) {  }
    public void contextInitialized(javax.servlet.ServletContextEvent a0) {  }
}
