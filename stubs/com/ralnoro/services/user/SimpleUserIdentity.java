// Stand-in for the platform's com.ralnoro.services.user.SimpleUserIdentity (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.services.user;

public class SimpleUserIdentity
{
    public SimpleUserIdentity() { }
    public <T> T getCredential() { return null; }
    public <T> T getPrincipal() { return null; }
    public boolean isPrimary() { return false; }
}
