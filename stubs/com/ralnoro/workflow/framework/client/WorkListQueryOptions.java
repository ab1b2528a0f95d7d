// Stand-in for the platform's com.ralnoro.workflow.framework.client.WorkListQueryOptions (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.workflow.framework.client;

public class WorkListQueryOptions
{
    public WorkListQueryOptions() { }
    public <T> T addTag(java.lang.String tag) { return null; }
    public <T> T setMaxItems(int maxItems) { return null; }
    public <T> T setOnlyTaggedFlows(boolean onlyTaggedFlows) { return null; }
    public <T> T setRootId(java.lang.String rootId) { return null; }
    public <T> T setRootOnly(boolean rootOnly) { return null; }
    public <T> T setTagsAreORed(boolean tagsAreORed) { return null; }
}
