/*
 * Stand-in for the platform's com.ralnoro.graphics.silk.interfaces.RoleInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.graphics.silk.interfaces;

public class RoleInterface
{
    public static final int ROLE_LOWER_BAND = 1;
    public static final int ROLE_TIP = 2;
    public static final int ROLE_TOOLTIP_TEXT = 3;
    public static final int ROLE_UPPER_BAND = 4;
    public static final int ROLE_X = 5;
    public static final int ROLE_Y = 6;
}
