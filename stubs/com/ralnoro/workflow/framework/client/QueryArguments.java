// Stand-in for the platform's com.ralnoro.workflow.framework.client.QueryArguments (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.workflow.framework.client;

public class QueryArguments
{
    public QueryArguments() { }
    public static <T> T and(java.util.List arguments) { return null; }
}
