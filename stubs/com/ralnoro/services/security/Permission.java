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
    public Permission(java.lang.String permissionType, java.lang.String permissionName, java.lang.Object permissionCondition) { type = permissionType; name = permissionName; condition = permissionCondition; }
    public String getType() { return type; }
    public String getName() { return name; }
    public Object getCondition() { return condition; }
}
