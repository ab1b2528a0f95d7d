// Stand-in for the platform's com.ralnoro.meta.SASOMI.ISecurityPackage.InvalidAuthType (outside code that cannot be had here):
// the failure of the metadata server's security interface that it names.
package com.ralnoro.meta.SASOMI.ISecurityPackage;

public class InvalidAuthType extends java.lang.RuntimeException
{
    public InvalidAuthType() { }
    public InvalidAuthType(java.lang.String message) { super(message); }
}
