// Stand-in for the platform's com.ralnoro.meta.SASOMI.ISecurityPackage.NoCredential (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.meta.SASOMI.ISecurityPackage;

public class NoCredential extends java.lang.RuntimeException
{
    public NoCredential() { }
    public NoCredential(java.lang.String a0) { super(a0); }
    public NoCredential(java.lang.String a0, java.lang.Throwable a1) { super(a0, a1); }
    public NoCredential(java.lang.Throwable a0) { super(a0); }
    public NoCredential(java.lang.Throwable a0, java.lang.String a1) { super(a1, a0); }
}
