/*
 * Stand-in for the platform desktop-application framework's default tree (com.ralnoro.analytics.avp.swing.tree.DefaultAppTree).
 * Only the members that the model-management client calls.
 */
package com.ralnoro.analytics.avp.swing.tree;

import javax.swing.tree.TreeModel;

public class DefaultAppTree extends AppTree
{
    public DefaultAppTree() { }

    public DefaultAppTree(TreeModel model) { super(model); }

    // ---- members used by the model-management client's model import form
    /** Lets the selected node be dragged: the transfer data (NodeInterface.NODE_INTERFACE_FLAVOR) is a node holding it. */
    public void setNodeDragEnabled(boolean enabled)
    {
        setDragEnabled(enabled);
        setTransferHandler(!enabled ? null : new javax.swing.TransferHandler() {
            public int getSourceActions(javax.swing.JComponent c) { return COPY; }

            protected java.awt.datatransfer.Transferable createTransferable(javax.swing.JComponent c)
            {
                final Object selected = getLastSelectedPathComponent();
                if (selected == null) return null;
                return new java.awt.datatransfer.Transferable() {
                    public java.awt.datatransfer.DataFlavor[] getTransferDataFlavors()
                    {
                        return new java.awt.datatransfer.DataFlavor[] { com.ralnoro.analytics.avp.swing.node.NodeInterface.NODE_INTERFACE_FLAVOR };
                    }

                    public boolean isDataFlavorSupported(java.awt.datatransfer.DataFlavor flavor)
                    {
                        return com.ralnoro.analytics.avp.swing.node.NodeInterface.NODE_INTERFACE_FLAVOR.equals(flavor);
                    }

                    public Object getTransferData(java.awt.datatransfer.DataFlavor flavor)
                    {
                        return new com.ralnoro.analytics.avp.swing.node.Node(selected);
                    }
                };
            }
        });
    }

    /** Lets drops land on the tree's nodes. */
    public void setDropEnabled() { setDropMode(javax.swing.DropMode.ON); }
}
