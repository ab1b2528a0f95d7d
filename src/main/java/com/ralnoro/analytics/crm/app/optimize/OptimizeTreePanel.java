package com.ralnoro.analytics.crm.app.optimize;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeSummaryDO;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * OptimizeTreePanel displays campaigns and their associated communications 
 * for a single OptimizeSummaryDO or CampaignOptimizeSummaryDO.
 */
public class OptimizeTreePanel extends JPanel
{
    private JTree _tree;


    /**
     * Constructs a new OptimizeTreePanel.
     * @param optSum the OptimizeSummaryDO to display.
     */
    public OptimizeTreePanel(OptimizeSummaryDO optSum)
    {
        // The root is a label node with one child per campaign. CampCommFilter shows every row
        // when this root is selected.
        init(buildTreeModel(optSum));
    }


    /**
     * Constructs a new OptimizeTreePanel.
     * @param optSum the CampaignOptimizeSummaryDO to display.
     */
    public OptimizeTreePanel(CampaignOptimizeSummaryDO optSum)
    {
        // Here the campaign node itself is the root, so isRoot() and isCampaignNode() are both
        // true for it. PrioritiesTablePanel must be built with rootIsCampaign set to true to
        // match.
        init(buildTreeModel(optSum));
    }
    


    /**
     * Returns the OptimizeTreeNode for the currently selected node
     * in the tree, or null if there is no selection.
     */
    public OptimizeTreeNode getSelectedNode()
    {
        OptimizeTreeNode rval = null;
        
        TreePath path = _tree.getSelectionPath();
        if (path != null)
        {
            // Every node in both tree models is an OptimizeTreeNode, so this cast holds.
            rval = (OptimizeTreeNode)path.getLastPathComponent();
        }
        
        return rval;
    }


    /**
     * Selects the root node in the tree.
     */
    public void selectRootNode()
    {
        // The root's getPath() has one element, so this path selects only the root.
        TreePath path = new TreePath(((DefaultMutableTreeNode)_tree.getModel().getRoot()).getPath());
        _tree.setSelectionPath(path);
    }
    
    
    /**
     * Adds the specified listener to the tree as a TreeSelectionListener.
     */
    public void addTreeSelectionListener(TreeSelectionListener l)
    {
        _tree.getSelectionModel().addTreeSelectionListener(l);
    }
    
    
    /**
     * Removes the specified listener from the tree's list of listeners.
     */
    public void removeTreeSelectionListener(TreeSelectionListener l)
    {
        _tree.getSelectionModel().removeTreeSelectionListener(l);
    }


    // Initializes this panel.
    private void init(TreeModel model)
    {
        setLayout(new BorderLayout());
        
        _tree = new JTree(model);
        _tree.setRootVisible(true);
        _tree.setCellRenderer(new CustomTreeCellRenderer());
        // Only one node can be selected, which matches PrioritiesTablePanel.setFilter taking a
        // single node.
        _tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        _tree.setShowsRootHandles(true);
        
        JScrollPane sp = new JScrollPane(_tree);
        sp.setPreferredSize(new Dimension(200, 300));
        sp.setMinimumSize(new Dimension(200, 300));
        
        add(sp, BorderLayout.CENTER);
    }


    // Builds the tree model which contains an OptimizeTreeNode for each campaign
    // and communication in the specified OptimizeSummaryDO.
    private TreeModel buildTreeModel(OptimizeSummaryDO optSum)
    {
        OptimizeTreeNode root = new OptimizeTreeNode(AppResources.getResource("OptimizeTreePanel.rootNode.txt"));
        
        Iterator campIter = optSum.getCampaignList().iterator();
        while (campIter.hasNext())
        {
            CampaignOptimizeSummaryDO camp = (CampaignOptimizeSummaryDO)campIter.next();
            // Campaigns and communications are added in list order, so the tree keeps the order of
            // the summary lists.
            OptimizeTreeNode campNode = new OptimizeTreeNode(camp);
            root.add(campNode);
            
            Iterator commIter = camp.getCommunicationList().iterator();
            while (commIter.hasNext())
            {
                CommOptimizeSummaryDO comm = (CommOptimizeSummaryDO)commIter.next();
                campNode.add(new OptimizeTreeNode(comm));
            }
        }
        
        DefaultTreeModel model = new DefaultTreeModel(root);
        return model;
    }

    
    // Builds the tree model for a single campaign.
    private TreeModel buildTreeModel(CampaignOptimizeSummaryDO optSum)
    {
        OptimizeTreeNode campNode = new OptimizeTreeNode(optSum);
        
        Iterator commIter = optSum.getCommunicationList().iterator();
        while (commIter.hasNext())
        {
            CommOptimizeSummaryDO comm = (CommOptimizeSummaryDO)commIter.next();
            campNode.add(new OptimizeTreeNode(comm));
        }

        DefaultTreeModel model = new DefaultTreeModel(campNode);
        return model;
    }


    /**
     * Custom tree cell renderer that allows program defined icons.
     * The getIcon() method of OptimizeTreeNode determines which icon
     * gets used.
     */
    private class CustomTreeCellRenderer extends DefaultTreeCellRenderer 
    {
        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value,
              boolean sel, boolean expanded, boolean leaf, int row,
              boolean hasFocus) 
        {
            // Called first so that it sets the text, colors and default icons, which are then
            // replaced below.
            super.getTreeCellRendererComponent(
                tree, value, sel, expanded, leaf, row, hasFocus);
            
            OptimizeTreeNode node = (OptimizeTreeNode)value;
            Icon icon = node.getIcon();
            setIcon(icon);
            // Otherwise a disabled tree would show the default renderer's icon instead of the
            // channel or folder icon.
            setDisabledIcon(icon);

            return this;
        }
    }

}
