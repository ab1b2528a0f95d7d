// Stand-in for the platform's com.ralnoro.meta.SASOMI.ISecurityHelper (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.meta.SASOMI;

public class ISecurityHelper
{
    public ISecurityHelper() { }
    public static <T> T narrow(java.lang.Object obj) { return null; }
}
