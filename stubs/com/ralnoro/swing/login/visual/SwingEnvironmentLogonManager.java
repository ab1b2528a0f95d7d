/*
 * Stand-in for the platform's com.ralnoro.swing.login.visual.SwingEnvironmentLogonManager (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.swing.login.visual;

public class SwingEnvironmentLogonManager
{
    public SwingEnvironmentLogonManager() {}
    public SwingEnvironmentLogonManager(java.lang.Object a0, java.lang.Object a1) {}
    public <T> T fireLogon() { return null; }
    public <T> T getSwingLogon() { return null; }
    public void setLogonHandler(com.ralnoro.analytics.forecasting.plugins.viewer.adapter.FSSMCLogOn a0) { }
    public void setLogonHandler(com.ralnoro.analytics.forecasting.swing.application.LogOn a0) { }
    public void setLogonHandler(com.ralnoro.analytics.forecasting.swing.fstudio.application.LogOn a0) { }
    public void setPreCheckSitePolicies(boolean a0) { }
}
