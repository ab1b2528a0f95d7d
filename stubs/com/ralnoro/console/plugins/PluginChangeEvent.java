/*
 * Stand-in for the platform's com.ralnoro.console.plugins.PluginChangeEvent (outside code that cannot be had here):
 * a plug-in tells the console that its nodes changed.
 */
package com.ralnoro.console.plugins;

public class PluginChangeEvent extends java.util.EventObject
{
    public PluginChangeEvent(Object source) { super(source); }
}
