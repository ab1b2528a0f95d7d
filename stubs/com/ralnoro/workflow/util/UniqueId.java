// Stand-in for the platform's com.ralnoro.workflow.util.UniqueId (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.workflow.util;

public class UniqueId
{
    public UniqueId() { }
    public static <T> T getId() { return null; }
}
