// Stand-in for the platform's com.ralnoro.services.security.Permission (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.services.security;

public class Permission implements PermissionInterface
{
    private String type;
    private String name;
    private Object condition;

    public Permission() { }
    /** A permission of a type (GRANT or DENY) and name, with its condition (none is null). */
    public Permission(java.lang.String a0, java.lang.String a1, java.lang.Object a2) { type = a0; name = a1; condition = a2; }
    public String getType() { return type; }
    public String getName() { return name; }
    public Object getCondition() { return condition; }
}
