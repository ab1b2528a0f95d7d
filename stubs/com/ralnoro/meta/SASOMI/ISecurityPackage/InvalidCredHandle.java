// Stand-in for the platform's com.ralnoro.meta.SASOMI.ISecurityPackage.InvalidCredHandle (outside code that cannot be had here):
// the failure of the metadata server's security interface that it names.
package com.ralnoro.meta.SASOMI.ISecurityPackage;

public class InvalidCredHandle extends java.lang.RuntimeException
{
    public InvalidCredHandle() { }
    public InvalidCredHandle(java.lang.String message) { super(message); }
}
