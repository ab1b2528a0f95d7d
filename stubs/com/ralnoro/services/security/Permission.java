// Stand-in for the platform's com.ralnoro.services.security.Permission (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.services.security;

public class Permission
{
    public Permission() { }
    public Permission(java.lang.String a0, java.lang.String a1, java.lang.Object a2) { }
}
