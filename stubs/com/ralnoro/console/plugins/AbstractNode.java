/*
 * Stand-in for the platform's com.ralnoro.console.plugins.AbstractNode (outside code that cannot be had here): the base of the console's tree nodes: a name, a parent and the plug-in that owns the node.
 */
package com.ralnoro.console.plugins;

import javax.swing.tree.TreeNode;

public class AbstractNode extends NodeInterface
{
    /** The plug-in that owns this node. */
    protected PluginNavigationInterface m_plugin;
    private String name;
    private NodeInterface parent;

    public AbstractNode() {}
    public AbstractNode(com.ralnoro.console.plugins.PluginNavigationInterface plugin) { m_plugin = plugin; }
    public AbstractNode(com.ralnoro.console.plugins.PluginNavigationInterface plugin, java.lang.String nodeName) { m_plugin = plugin; name = nodeName; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public TreeNode getParent() { return parent; }
    public void setParent(NodeInterface parent) { this.parent = parent; }
    public PluginNavigationInterface getPlugin() { return m_plugin; }
    public String toString() { return name; }
}
