// Stand-in for the platform's com.ralnoro.meta.SASOMI.ISecurityPackage.InvalidResourceSpec (outside code that cannot be had here):
// the failure of the metadata server's security interface that it names.
package com.ralnoro.meta.SASOMI.ISecurityPackage;

public class InvalidResourceSpec extends java.lang.RuntimeException
{
    public InvalidResourceSpec() { }
    public InvalidResourceSpec(java.lang.String message) { super(message); }
}
