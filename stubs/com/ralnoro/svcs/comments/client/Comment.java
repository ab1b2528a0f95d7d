// Stand-in for the platform's com.ralnoro.svcs.comments.client.Comment (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.svcs.comments.client;

public class Comment
{
    public Comment() { }
    public <T> T setAuthor(java.lang.String a0) { return null; }
    public <T> T setObjectId(java.lang.String a0) { return null; }
    public <T> T setObjectType(long a0) { return null; }
    public <T> T setSubject(java.lang.String a0) { return null; }
    public <T> T setText(java.lang.String a0) { return null; }
}
