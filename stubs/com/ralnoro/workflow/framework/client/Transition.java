// Stand-in for the platform's com.ralnoro.workflow.framework.client.Transition (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.workflow.framework.client;

public class Transition
{
    public Transition() { }
    public <T> T getId() { return null; }
    public java.lang.String getLabel() { return null; }
    public java.lang.String getPath() { return null; }
}
