/*
 * Stand-in for the platform's com.ralnoro.console.visuals.SubmenuAction (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.console.visuals;

public class SubmenuAction
{
    public SubmenuAction() {}
    public SubmenuAction(java.lang.Object a0, javax.swing.Icon a1, java.util.List a2) {}
}
