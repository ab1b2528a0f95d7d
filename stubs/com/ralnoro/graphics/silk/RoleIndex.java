package com.ralnoro.graphics.silk;

/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.RoleIndex (not available): plain members that let the
 * statistical-graphics parts compile and run. */
public class RoleIndex {
    public RoleIndex() { }
    public com.ralnoro.graphics.silk.util.SILKNumber getRoleObject(java.lang.String a0) { return null; }
}
