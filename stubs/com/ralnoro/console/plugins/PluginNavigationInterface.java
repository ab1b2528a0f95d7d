/*
 * Stand-in for the platform's com.ralnoro.console.plugins.PluginNavigationInterface (outside code that cannot be had here): what the console knows of a navigation plug-in: its root node and the console hosting it.
 */
package com.ralnoro.console.plugins;

public class PluginNavigationInterface
{
    private NodeInterface rootNode;
    private com.ralnoro.console.ConsoleInterface console;

    public void firePluginChange(int changeType, com.ralnoro.console.plugins.NodeInterface node, java.util.Vector changes) { }
    public void firePluginChange(int changeType, java.lang.Object node, java.util.Vector changes) { }
    public com.ralnoro.console.ConsoleInterface getConsole() { return console; }
    protected void setConsole(com.ralnoro.console.ConsoleInterface console) { this.console = console; }
    public NodeInterface getRootNode() { return rootNode; }
    /** The plug-in's icon at a size. */
    public javax.swing.Icon getIcon(int size) { return null; }
    public void setRootNode(NodeInterface rootNode) { this.rootNode = rootNode; }
    /** Tells the console of the node's changes (IntObjPair of index and node). */
    public void firePluginChange(int type, com.ralnoro.console.plugins.NodeInterface node, java.util.List changes) { }
    private final java.util.List pluginChangeListeners = new java.util.ArrayList();
    /** Registers a listener of the plug-in's changes. */
    public void addPluginChangeListener(PluginChangeListener listener) { pluginChangeListeners.add(listener); }
    /** Releases the plug-in's resources. */
    public void dispose() { }
}
