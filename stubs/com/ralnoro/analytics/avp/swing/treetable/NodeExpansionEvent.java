/*
 * Stand-in for the platform desktop-application framework's tree-table expansion event
 * (com.ralnoro.analytics.avp.swing.treetable.NodeExpansionEvent): the node that was expanded or collapsed. Only the
 * members that the model-management client calls.
 */
package com.ralnoro.analytics.avp.swing.treetable;

import com.ralnoro.analytics.avp.swing.node.NodeInterface;

public class NodeExpansionEvent implements INodeExpansionEvent
{
    private final NodeInterface node;
    private final boolean expanded;

    public NodeExpansionEvent(NodeInterface node, boolean expanded)
    {
        this.node = node;
        this.expanded = expanded;
    }

    public NodeInterface getNode() { return node; }

    public boolean isExpanded() { return expanded; }
}
