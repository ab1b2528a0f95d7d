// Stand-in for the platform's class (com.ralnoro.console.plugins.PluginChangeEvent).
package com.ralnoro.console.plugins;

public class PluginChangeEvent extends java.util.EventObject {
    public PluginChangeEvent(Object source) { super(source); }
}
