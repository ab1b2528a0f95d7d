package com.ralnoro.analytics.forecasting.swing.fstudio.common.tree;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * This is a wrapper class for the DefaultTreeModel class. This
 * class only exists as a start point for the SASTreeModelDecorator class.
 * This class really just serves as an adapter, allowing SASTreeModels to be
 * used with all of the JTree API.
 */

public class DefaultTreeModelDecorator implements TreeModelDecorator {

    /**
     * This is either a plain TreeModel at the bottom of a chain or another TreeModelDecorator.
     * Every TreeModel call is forwarded to it.
     */
    private TreeModel underlyingModel;

    /**
     * Private to prevent direct construction outside this class
     */
    private DefaultTreeModelDecorator(TreeModel model) {
        // Only createBaseModel can wrap a plain TreeModel, so a plain model can only sit at the
        // bottom of a decorator chain.
        this.underlyingModel = model;
    }

    /**
     * Protected so SASTreeModelDecorator and its subclasses can call it
     */
    protected DefaultTreeModelDecorator(TreeModelDecorator model) {
        // Subclasses wrap another decorator, stacking a new layer on an existing chain.
        this.underlyingModel = model;
    }

    /**
     * Entry point for starting a decorator chain from any TreeModel.
     */
    public static TreeModelDecorator createBaseModel(TreeModel model) {
        return new DefaultTreeModelDecorator(model);
    }

    public TreeModelDecorator getUnderlyingModel() {
        // Null means the wrapped model is not a decorator, which is how the bottom of a chain is
        // recognised.
        if (this.underlyingModel instanceof TreeModelDecorator)
                return (TreeModelDecorator) this.underlyingModel;
        else
            return null;
    }

    /**
     * Returns the root of the tree.  Sets returns null
     * if no root.
     *
     * @return  the root of the tree.  This returns null
     *    only if there is no root.
     *
     */
    public Object getRoot() {
        return this.underlyingModel.getRoot();
    }

    /**
     * Returns the child of <code>parent</code> at index <code>index</code>
     * in the parent's child array.  <code>parent</code> must be a node
     * previously obtained from this data source. This should not return
     * null if <code>index</code> is a valid index for <code>parent</code>
     * (that is <code>index >= 0 && index < getChildCount(parent)</code>).
     *
     * @param   parent  a node in the tree, obtained from this data source
     * @return  the child of <code>parent</code> at index <code>index</code>
     */
    public Object getChild(Object parent, int index) {
        return this.underlyingModel.getChild(parent, index);
    }

    /**
     * Returns the number of children of <code>parent</code>.
     *  Returns 0 if the node
     * is a leaf or if it has no children.  <code>parent</code> must be a node
     * previously obtained from this data source.
     *
     * @param   parent  a node in the tree, obtained from this data source
     * @return  the number of children of the node <code>parent</code>
     */
    public int getChildCount(Object parent) {
        return this.underlyingModel.getChildCount(parent);
    }


    public boolean isLeaf(Object node) {
        return this.underlyingModel.isLeaf(node);
    }

    /**
     * Messaged when the user has altered the value for the item identified
     * by <code>path</code> to <code>newValue</code>.  If <code>newValue</code>
     * signifies a truly new value the model should post a
     * <code>treeNodesChanged</code> event.
     * @param path path to the node that the user has altered
     * @param newValue the new value from the TreeCellEditor
     *
     */
    public void valueForPathChanged(TreePath path, Object newValue) {
        underlyingModel.valueForPathChanged(path, newValue);
    }

    /**
     * Returns the index of child in parent.
     *
     * @param   parent a note in the tree, obtained from this data source
     * @param   child the node we are interested in
     * @return  the index of the child in the parent, or -1 if either
     *    <code>child</code> or <code>parent</code> are <code>null</code>
     *     or if <code>child</code> is not in the parent
     */
    public int getIndexOfChild(Object parent, Object child) {
        return this.underlyingModel.getIndexOfChild(parent, child);
    }

    /**
     * Listeners are handed to the wrapped model; this layer keeps no listener list of its own.
     */
    public void addTreeModelListener(TreeModelListener l) {
        this.underlyingModel.addTreeModelListener(l);
    }


    /**
     * Removal must reach the same model that the add reached.
     */
    public void removeTreeModelListener(TreeModelListener l) {
        this.underlyingModel.removeTreeModelListener(l);
    }

}
