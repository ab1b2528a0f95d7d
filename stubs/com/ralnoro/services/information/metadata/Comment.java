// Stand-in for the platform's com.ralnoro.services.information.metadata.Comment (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.services.information.metadata;

public class Comment
{
    public Comment() { }
    public Comment(com.ralnoro.services.user.UserContextInterface a0, java.lang.String a1) { }
}
