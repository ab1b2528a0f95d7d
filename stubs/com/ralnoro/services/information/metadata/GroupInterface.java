// Stand-in for the platform's com.ralnoro.services.information.metadata.GroupInterface (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.services.information.metadata;

public interface GroupInterface
{
    default <T> T add() { return null; }
    default <T> T addMember(com.ralnoro.services.information.metadata.DirectoryInterface a0) { return null; }
    default <T> T getMembers() { return null; }
}
