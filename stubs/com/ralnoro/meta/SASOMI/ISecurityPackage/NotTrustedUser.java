// Stand-in for the platform's com.ralnoro.meta.SASOMI.ISecurityPackage.NotTrustedUser (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.meta.SASOMI.ISecurityPackage;

public class NotTrustedUser extends java.lang.RuntimeException
{
    public NotTrustedUser() { }
    public NotTrustedUser(java.lang.String message) { super(message); }
    public NotTrustedUser(java.lang.String message, java.lang.Throwable cause) { super(message, cause); }
    public NotTrustedUser(java.lang.Throwable cause) { super(cause); }
    public NotTrustedUser(java.lang.Throwable cause, java.lang.String message) { super(message, cause); }
}
