// Stand-in for the platform's com.ralnoro.meta.SASOMI.ISecurityPackage.NoCredential (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.meta.SASOMI.ISecurityPackage;

public class NoCredential extends java.lang.RuntimeException
{
    public NoCredential() { }
    public NoCredential(java.lang.String message) { super(message); }
    public NoCredential(java.lang.String message, java.lang.Throwable cause) { super(message, cause); }
    public NoCredential(java.lang.Throwable cause) { super(cause); }
    public NoCredential(java.lang.Throwable cause, java.lang.String message) { super(message, cause); }
}
