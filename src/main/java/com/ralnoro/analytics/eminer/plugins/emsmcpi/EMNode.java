package com.ralnoro.analytics.eminer.plugins.emsmcpi;

import com.ralnoro.console.plugins.AbstractNode;
import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.workspace.Workspace;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.tree.TreeNode;

/**
 * Base class for plug-in tree nodes.
 */
public abstract class EMNode extends AbstractNode {

    /**
     * clearChildren casts entries to TreeNode and refreshChildren casts them to NodeInterface, so
     * every child must be both.
     */
    protected Vector children = new Vector();
    protected EnterpriseMinerPlugin plugin;

    /**
     * Create a node.
     * 
     * @param plugin
     *            the plug-in that this node belongs to
     * @param name
     *            the name of the node
     */
    public EMNode(PluginNavigationInterface plugin, String name) {
        super(plugin, name);
        this.plugin = (EnterpriseMinerPlugin) plugin;
    }

    /**
     * Create a node.
     * 
     * @param plugin
     *            the plug-in that this node belongs to
     */
    public EMNode(PluginNavigationInterface plugin) {
        super(plugin);
        this.plugin = (EnterpriseMinerPlugin) plugin;
    }

    /**
     * @see javax.swing.tree.TreeNode#getAllowsChildren()
     */
    public boolean getAllowsChildren() {
        // With no software component, the node reports no children whatever the vector holds.
        if (plugin.getSoftwareComponentID() == null)
            return false;

        try {
            return children.size() > 0;
        } catch (Throwable t) {
            Workspace.getDefaultLogger().error(t.getLocalizedMessage());
        }
        return false;
    }

    /**
     * @see javax.swing.tree.TreeNode#getChildAt(int)
     */
    public TreeNode getChildAt(int ix) {
        // An out-of-range index is logged and yields null instead of an exception.
        try {
            return (TreeNode) children.get(ix);
        } catch (Throwable t) {
            Workspace.getDefaultLogger().error(t.getLocalizedMessage());
        }
        return null;
    }

    /**
     * @see javax.swing.tree.TreeNode#getChildCount()
     */
    public int getChildCount() {
        try {
            return children.size();
        } catch (Throwable t) {
            Workspace.getDefaultLogger().error(t.getLocalizedMessage());
        }
        return 0;
    }

    /**
     * @see javax.swing.tree.TreeNode#children()
     */
    public Enumeration children() {
        try {
            return children.elements();
        } catch (Throwable t) {
            Workspace.getDefaultLogger().error(t.getLocalizedMessage());
        }
        return null;
    }

    /**
     * @see javax.swing.tree.TreeNode#isLeaf()
     */
    public boolean isLeaf() {
        // Always false, so every node is shown as expandable even when it has no children.
        return false;
    }

    /**
     * @see com.ralnoro.console.plugins.NodeInterface#refresh()
     */
    public void refresh() {
    }

    /**
     * @see com.ralnoro.console.plugins.NodeInterface#getContextMenuActions()
     */
    public List getContextMenuActions() {
        return new ArrayList();
    }

    /**
     * @see com.ralnoro.console.plugins.NodeInterface#getListViewData()
     */
    public TableModelInterface getListViewData() {
        return null;
    }

    /**
     * @see com.ralnoro.console.plugins.NodeInterface#getToolBarActions()
     */
    public List getToolBarActions() {
        return new ArrayList();
    }

    /**
     * Clear the node list.
     */
    protected void clearChildren() {
        try {
            // An empty node returns without firing a removal event.
            if (children.size() < 1)
                return;

            // Captures each child with its index before clearing, because the removal event must
            // report the old positions.
            List changes = new ArrayList();
            for (int i = 0; i < children.size(); i++) {
                changes.add(new IntObjPair(i, (TreeNode) children.get(i)));
            }
            children.clear();
            // 3: nodes removed
            plugin.firePluginChange(3, this, changes);
        } catch (Throwable t) {
            Workspace.getDefaultLogger().error(t.getLocalizedMessage());
        }
    }

    /**
     * Add or remove any children of this node. By default nodes do not have any children.
     * 
     * @exception RemoteException
     *                thrown if there is a problem connecting to the object store.
     */
    protected void addChildren() throws RemoteException {
        // empty default method.
    }

    /**
     * Refresh the list of the nodes children.
     */
    protected void refreshChildren() {

        try {
            // Children are always rebuilt from scratch, never merged. Listeners see a removal
            // event followed by an addition event.
            clearChildren();

            // Without a software component the node stays empty after clearing.
            if (plugin.getSoftwareComponentID() != null) {
                addChildren();

                // if children have been added, tell the console
                if (children.size() > 0) {
                    List changes = new ArrayList();
                    for (int i = 0; i < children.size(); i++) {
                        changes.add(new IntObjPair(i, (NodeInterface) children.get(i)));
                    }
                    // 1: nodes added
                    plugin.firePluginChange(1, this, changes);
                }
            }
        } catch (Throwable t) {
            // If addChildren throws, any children it already added stay in the vector, but no
            // addition event is fired.
            Workspace.getDefaultLogger().error(t.getLocalizedMessage());
        }

    }

}
