/*
 * Stand-in for the platform desktop-application framework's node whose children are loaded when first asked for
 * (com.ralnoro.analytics.avp.swing.node.DynamicNode): loadChildren calls createChildren once (the nodes that the
 * subclass's getExternalData gives; first when the children are counted), until the children are marked as not loaded
 * again. Only the members that the model-management client calls.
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

    /** The nodes of the node's children, made from the server's data: the subclass gives them (none here). */
    public java.util.List getExternalData(Object[] args) { return java.util.Collections.emptyList(); }

    /** Adds the nodes that getExternalData gives (a subclass may make its children itself). */
    protected void createChildren()
    {
        java.util.List data = getExternalData(null);
        if (data != null) for (Object node : data) add((javax.swing.tree.MutableTreeNode) node);
    }

    /** The children are loaded when they are first counted (the tree counts them when it shows the node). */
    public int getChildCount()
    {
        loadChildren();
        return super.getChildCount();
    }
}
