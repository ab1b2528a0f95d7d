// Stand-in for the platform's com.ralnoro.services.user.UserInitializationException (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.services.user;

public class UserInitializationException extends java.lang.RuntimeException
{
    public UserInitializationException() { }
    public UserInitializationException(java.lang.String a0) { super(a0); }
    public UserInitializationException(java.lang.String a0, java.lang.Throwable a1) { super(a0, a1); }
    public UserInitializationException(java.lang.Throwable a0) { super(a0); }
    public UserInitializationException(java.lang.Throwable a0, java.lang.String a1) { super(a1, a0); }

    // ---- members used by the CRM services
    /** The user as far as it was set up; the stand-in sets up none. */
    public com.ralnoro.services.user.UserContextInterface getUser() { return null; }
}
