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
}
