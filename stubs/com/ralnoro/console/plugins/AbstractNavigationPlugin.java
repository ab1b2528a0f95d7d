/*
 * Stand-in for the platform's com.ralnoro.console.plugins.AbstractNavigationPlugin (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.console.plugins;

public class AbstractNavigationPlugin
{
    public AbstractNavigationPlugin() {}
    public AbstractNavigationPlugin(com.ralnoro.console.ConsoleInterface a0) {}
}
