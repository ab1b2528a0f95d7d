/*
 * Stand-in for the platform desktop-application framework's node whose children are loaded when first asked for
 * (com.ralnoro.analytics.avp.swing.node.DynamicNode): loadChildren calls the subclass's createChildren once, until the
 * children are marked as not loaded again. Only the members that the model-management client calls.
 */
package com.ralnoro.analytics.avp.swing.node;

public class DynamicNode extends Node
{
    private boolean childrenLoaded;

    public DynamicNode() { }

    public DynamicNode(Object userObject) { super(userObject); }

    public boolean isChildrenLoaded() { return childrenLoaded; }

    public void setChildrenLoaded(boolean loaded) { childrenLoaded = loaded; }

    /** Loads the children, once. */
    public void loadChildren()
    {
        if (childrenLoaded) return;
        childrenLoaded = true;
        createChildren();
    }

    /** Adds the node's children; the subclass loads them. */
    protected void createChildren() { }
}
