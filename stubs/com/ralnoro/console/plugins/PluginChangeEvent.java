// Stand-in for the platform's management console (com.ralnoro.console.plugins.PluginChangeEvent): a
// change of a plug-in's view.
package com.ralnoro.console.plugins;

public class PluginChangeEvent extends java.util.EventObject {
    private int eventType;
    public PluginChangeEvent(Object source) { super(source); }
    public PluginChangeEvent(Object source, int eventType) { super(source); this.eventType = eventType; }
    /** The kind of change (the number that firePluginChange is given). */
    public int getEventType() { return eventType; }
}
