/*
 * Stand-in for the platform's com.ralnoro.console.visuals.MainConsole (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.console.visuals;

public class MainConsole
{
    public void addConsoleListener(com.ralnoro.analytics.forecasting.plugins.fssmcpi.ForecastStudioNode a0) { }
    public void addConsoleListener(com.ralnoro.analytics.forecasting.plugins.fssmcpi.ForecastStudioProjectNode a0) { }
    public void addConsoleListener(com.ralnoro.analytics.forecasting.plugins.fssmcpi.RootNode a0) { }
    public <T> T getTree() { return null; }
}
