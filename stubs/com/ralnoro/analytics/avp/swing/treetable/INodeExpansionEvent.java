/*
 * Stand-in for the platform desktop-application framework's tree-table expansion event type
 * (com.ralnoro.analytics.avp.swing.treetable.INodeExpansionEvent). Only the members that the model-management client
 * calls.
 */
package com.ralnoro.analytics.avp.swing.treetable;

import com.ralnoro.analytics.avp.swing.node.NodeInterface;

public interface INodeExpansionEvent
{
    NodeInterface getNode();

    boolean isExpanded();
}
