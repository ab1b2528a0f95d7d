// Stand-in for the platform's com.ralnoro.metadata.remote.IdentityGroup (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.metadata.remote;

public class IdentityGroup
{
    public IdentityGroup() { }
}
