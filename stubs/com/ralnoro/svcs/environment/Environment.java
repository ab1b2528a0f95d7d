/*
 * Stand-in for the platform's com.ralnoro.svcs.environment.Environment (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.environment;

public class Environment
{
    public <T> T getName() { return null; }
    public void setDescription(java.lang.String a0) { }
    public void setName(java.lang.String a0) { }
    public void setServiceRegistry(java.lang.String a0) { }
}
