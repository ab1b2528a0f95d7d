// Stand-in for the platform's com.ralnoro.services.user.Profile (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.services.user;

public class Profile implements com.ralnoro.services.user.ProfileInterface
{
    public Profile() { }
    public Profile(java.lang.String name) { }
    /** Nothing is held apart from this object, so there is nothing to write. */
    public void persist(String application, boolean all) { }
    public <T> T getProfile(String name) { return null; }
}
