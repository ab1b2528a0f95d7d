package com.ralnoro.graphics.silk.interfaces;

/* Stand-in for the platform graphics library class com.ralnoro.graphics.silk.interfaces.RoleInterface (not available): plain members that let the
 * statistical-graphics parts compile and run. */
public interface RoleInterface {
    public static final int ROLE_CATEGORY = 0;
    public static final int ROLE_RESPONSE = 0;
    public static final int ROLE_URL = 0;
}
