/*
 * Stand-in for the platform's com.ralnoro.swing.login.visual.SwingLogon (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.swing.login.visual;

public class SwingLogon
{
    public <T> T getDialog() { return null; }
    public void setEnvironmentSelectionAllowed(boolean a0) { }
    public void setPreferredEnvironment(java.lang.String a0) { }
    public void setSplashImageURL(java.net.URL a0) { }
    public void setTitleIconURL(java.net.URL a0) { }
}
