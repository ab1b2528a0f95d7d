package com.ralnoro.analytics.forecasting.swing.fstudio.common.treetable.property;

import java.util.Enumeration;

import javax.swing.tree.TreeNode;

/**
 * Base node of the property tree. Leaf status comes only from the group flag, not from the child
 * count.
 */
public abstract  class Property implements TreeNode {

    private String _name;
    private String _description;
    private boolean _isGroup;
    /**
     * Set only at construction. PropertyGroup.addProperty does not change it, so the parent passed
     * in must be the group the property is added to.
     */
    private Property _parent;

    public Property(String name, String description, boolean isGroup, Property parent) {
        _name = name;
        _description = description;
        _isGroup = isGroup;
        _parent = parent;
    }

    public String getName() {
        return _name;
    }

    public String getDescription() {
        return _description;
    }

    /**
     * Return this property's tooltiptext.
     *
     * @return this property's tooltiptext
     */
    public String getToolTiptext() {
        return _name + ": " + _description;
    }

    public boolean isGroup() {
        return _isGroup;
    }

    /**
     * Returns the parent <code>TreeNode</code> of the receiver.
     *
     * @return the parent <code>TreeNode</code> of the receiver
     */
    public TreeNode getParent() {
        return _parent;
    }

    /**
     * Returns true if the receiver is a leaf.
     *
     * @return true if the receiver is a leaf
     */
    public boolean isLeaf() {
        // An empty group still reports itself as not a leaf.
        return !_isGroup;
    }

    /**
     * Returns the number of children <code>TreeNode</code>s the receiver
     * contains.
     *
     * @return the number of children <code>TreeNode</code>s the receiver
     *         contains
     */
    public abstract int getChildCount();

    /**
     * Returns the child <code>TreeNode</code> at index
     * <code>index</code>.
     *
     * @param index a <code>int</code> representing the index of the
     *                   <code>TreeNode</code> to return
     * @return the <code>TreeNode</code> at index
     */
    public abstract TreeNode getChildAt(int index);

    /**
     * Returns the index of the child <code>TreeNode</code> node that equals
     * the tree node object, <code>node</code>, or -1 if this tree node
     * contains no such child.
     *
     * @param node the <code>TreeNode</code> to return th index of
     * @return an <code>int</code> representing the index of
     *         <code>node</code>
     */
    public abstract int getIndex(TreeNode node);

    /**
     * Returns children of the receiver as an <code>Enumeration</code>.
     *
     * @return the children of the receiver as an <code>Enumeration</code>
     */
    public abstract Enumeration children();

    /**
     * Returns whether this TreeNode can have any children.
     *
     * @return true if this <code>TreeNode</code> is allowed to have children
     */
    public boolean getAllowsChildren() {
        // Returns true even for elements, which never have children.
        return true;
    }

    public String toString() {
        // The name is the text a default JTree renderer shows for the node.
        return getName();
    }
}
