/*
 * Stand-in for the platform's com.ralnoro.swing.login.visual.SwingLogonHandler (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.swing.login.visual;

public interface SwingLogonHandler
{
    /** Checks the dialog's input before the sign-on. */
    boolean validate(SwingLogon logon);
    /** Finishes a successful sign-on; false keeps the dialog open. */
    boolean commit(SwingLogon logon) throws Exception;
    /** Called when the user picks an environment in the dialog. */
    void environmentSelected(SwingLogon logon, com.ralnoro.svcs.environment.Environment selected);
}
