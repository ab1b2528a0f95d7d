// Stand-in for the platform's com.ralnoro.meta.SASOMI.ISecurityPackage.NoCredential (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.meta.SASOMI.ISecurityPackage;

public class NoCredential
{
    public NoCredential() { }
}
