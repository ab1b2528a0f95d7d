// Stand-in for the platform's management console (com.ralnoro.console.plugins.PluginChangeEvent): a
// change of a plug-in's view.
package com.ralnoro.console.plugins;

public class PluginChangeEvent extends java.util.EventObject {
    public PluginChangeEvent(Object source) { super(source); }
}
