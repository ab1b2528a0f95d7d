package com.ralnoro.analytics.simulation.visual;

import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.block.BlockContainer;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

/**
 * Class to display a tabbed-pages preference dialog for user to change settings on a block
 */
public class SimBlockPreferenceDialog extends SimTabbedDialog {

    /**
     * This field has no initializer on purpose. The superclass constructor calls installMainPanel,
     * which assigns this field, and an explicit initializer would run afterwards and reset it to
     * null.
     */
    private JTree _modelView;

    public SimBlockPreferenceDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
    }

    @Override
    protected void installMainPanel(JPanel mainPanel) {
        mainPanel.setLayout(new BorderLayout());

        JSplitPane splitter = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        splitter.setDividerLocation(200);
        splitter.setDividerSize(4);

        JPanel browseArea = new JPanel(new BorderLayout());
        // Allow user to browse the entire model
        _modelView = new JTree();
        // With single selection, listener pages see at most one selected block at a time.
        _modelView.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        JScrollPane sp = new JScrollPane(_modelView);

        // Host to configure the selected block in the browser
        JPanel tabPanel = new JPanel();
        // The tabbed pages go into the right-hand panel instead of the whole main panel.
        super.installMainPanel(tabPanel);

        // Install panels
        mainPanel.add(splitter, BorderLayout.CENTER);
        splitter.setLeftComponent(browseArea);
        splitter.setRightComponent(tabPanel);
        browseArea.add(sp, BorderLayout.CENTER);
    }

    /**
     * Call this after construction to fill the browser tree. A null container is rejected.
     */
    public void init(BlockContainer modelRoot) {
        if (modelRoot == null) throw new IllegalArgumentException("null block container");

        // Create nodes for the model hierarchy. Use a recursive algorithm
        // to build the hierachy of all sub containers and blocks
        DefaultMutableTreeNode treeRoot = buildBlockNodes(modelRoot);
        if (treeRoot == null) {
            treeRoot = new DefaultMutableTreeNode(modelRoot);
        }

        // Initialize the tree with the model nodes
        ((DefaultTreeModel)_modelView.getModel()).setRoot(treeRoot);
    }

    /**
     * This builds one node per block in getBlocks order and recurses into nested containers. It
     * returns null only for a null container.
     */
    private DefaultMutableTreeNode buildBlockNodes(BlockContainer bc) {
        if (bc == null) return null;

        // Use recursive algorithm to build nodes for all children
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(bc);
        Block[] childBlocks = bc.getBlocks();
        for (int i=0; i < childBlocks.length; i++) {
            DefaultMutableTreeNode childNode;

            // If a container then use recursion to build the nodes of all children
            if (childBlocks[i] instanceof BlockContainer) {
                childNode = buildBlockNodes((BlockContainer)childBlocks[i]);
            }

            // Build a single node for the child block
            else {
                childNode = new DefaultMutableTreeNode(childBlocks[i]);
            }

            // Add the new node to its parent
            node.add(childNode);
        }

        return node;
    }

    /**
     * Overridden add method to register tab components for notification
    */
    @Override
    public void addPage(String tabLabel, SimTabbedPage page) {
        // Initiate the base class to add the specificed induvial tab for the dialog
        super.addPage(tabLabel, page);

        // Check if the page component desires selection updates from user
        if (page instanceof TreeSelectionListener) {
            // Pages that implement TreeSelectionListener are told when the user selects a block in
            // the browser.
            _modelView.addTreeSelectionListener((TreeSelectionListener)page);
        }
    }

    private class MyTreeSelectionHandler implements TreeSelectionListener {
        @Override
        public void valueChanged(TreeSelectionEvent e) {
        }
    }

}
