// Stand-in for the platform's com.ralnoro.workflow.framework.client.ProcessDefinitionInfo (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.workflow.framework.client;

public class ProcessDefinitionInfo
{
    public ProcessDefinitionInfo() { }
    public java.lang.String getLabel() { return null; }
}
