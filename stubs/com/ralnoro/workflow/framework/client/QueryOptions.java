// Stand-in for the platform's com.ralnoro.workflow.framework.client.QueryOptions (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.workflow.framework.client;

public class QueryOptions
{
    public QueryOptions() { }
    public <T> T addTag(java.lang.String tag) { return null; }
    public <T> T setMaxItems(int maxItems) { return null; }
    public <T> T setOnlyTaggedFlows(boolean onlyTaggedFlows) { return null; }
    public <T> T setTagsAreORed(boolean tagsAreORed) { return null; }
}
