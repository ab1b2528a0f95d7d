/*
 * Builds a fixed commodity tree and shows it in a scrolled, single-tab pane. The tree has a hidden
 * root, three commodity types, and two colour variants with quantities under each type.
 * getViewComponent builds the tree on its first call, sets single selection, expands every node,
 * hides the root and attaches a CommodityTreeSelectionListener, which turns selections into
 * selection events. processEvent refreshes the tree when an event with ID 0 arrives.
 * getViewComponent must run before processEvent, because the tree field stays null until then.
 */
package com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.hierarchy;

import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.CommodityDescriptor;
import com.ralnoro.analytics.forecasting.swing.framework.views.ReceiverView;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.TreeUtils;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeSelectionModel;

/**
 * The CommodityTreeView class is a ReceiverView that
 * displays the collection of Commodity items.
 */
class CommodityTreeView implements ReceiverView {
    
    private JTree tree;
    
    /** Creates a new instance of CommodityTreeView */
    public CommodityTreeView( ) {
    }
    
    public Component getViewComponent() {
        
        // The tree is built once and kept in the field, but the setup steps below run again on
        // every call.
        if ( tree == null  ) {
            tree = createCommodityTree();
        }
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        
        TreeUtils.expandAllNodes(tree);
        // With the root hidden, the three commodity types become the top visible rows.
        tree.setRootVisible(false);
        // The listener casts each selected node's user object to CommodityDescriptor, so every
        // selectable node below the root must hold one.
        tree.addTreeSelectionListener(new CommodityTreeSelectionListener());
        JTabbedPane tabs = new JTabbedPane();
        
        tabs.add("Today's Basket",new JScrollPane( tree ) );
        return tabs;
    }
    
    public boolean isEditable() {
        return false;
    }
    
    public void setEditable(boolean editable) {
    }
    
    public void doDefaultButtonAction(ActionEvent e) {
    }
    
    public void processEvent( DomainEvent evt ) {
        // ID 0 identifies a commodity change event
        if ( evt.getID() == 0 ) {
            // updateUI re-installs the tree's look-and-feel delegate, which redraws the nodes from
            // their current descriptor values.
            tree.updateUI();
        }
    }
    
    public Class[] getReceivableEvents( ) {
        
        // Get events this listener supports...
        
        Class[] eventTypes = new Class[1];
        
        // Set the events this listener supports for notification...
        
        try {
            // The class is looked up by name; a ClassNotFoundException is ignored, which leaves
            // null at index 0 of the returned array.
            eventTypes[0] = Class.forName("com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.notifications.CommodityChangeEvent");
        } catch (ClassNotFoundException ex) {
        }
        
        return eventTypes;
    }
    
    // ***************************** Helpers methods.
    
    private JTree createCommodityTree() {
        
        // Top level...
        
        DefaultMutableTreeNode top = new DefaultMutableTreeNode("All Commodities");
        // The JTree's model shares this root node, so the children added below still show in the
        // tree even though they are added after construction.
        JTree tree = new JTree(top);
        
        // Commodity nodes
        
        DefaultMutableTreeNode cnode = null;
        DefaultMutableTreeNode anode = null;
        
        // Level 2 - one node per commodity type.
        cnode = new DefaultMutableTreeNode(new CommodityDescriptor("Chillies"));
        top.add(cnode);
        
        // Level 3 - the color variants of the commodity type, with quantities.
        CommodityDescriptor commodity = new CommodityDescriptor("Chillies", "Red");
        // Each colour variant carries its own quantity: Chillies Red 100 and Green 200, Apples 150
        // and 250, Tomatoes 200 and 200.
        commodity.setQuantity(100);
        anode = new DefaultMutableTreeNode(commodity);
        cnode.add(anode);
        
        commodity = new CommodityDescriptor("Chillies", "Green");
        commodity.setQuantity(200);
        anode = new DefaultMutableTreeNode(commodity);
        cnode.add(anode);
        
        
        
        cnode = new DefaultMutableTreeNode(new CommodityDescriptor("Apples"));
        top.add(cnode);
        
        commodity = new CommodityDescriptor("Apples", "Red");
        commodity.setQuantity(150);
        anode = new DefaultMutableTreeNode(commodity);
        cnode.add(anode);
        
        commodity = new CommodityDescriptor("Apples", "Green");
        commodity.setQuantity(250);
        anode = new DefaultMutableTreeNode(commodity);
        cnode.add(anode);
        
        
        cnode = new DefaultMutableTreeNode(new CommodityDescriptor("Tomatoes"));
        top.add(cnode);
        
        commodity = new CommodityDescriptor("Tomatoes", "Red");
        commodity.setQuantity(200);
        anode = new DefaultMutableTreeNode(commodity);
        cnode.add(anode);
        
        commodity = new CommodityDescriptor("Tomatoes", "Green");
        commodity.setQuantity(200);
        anode = new DefaultMutableTreeNode(commodity);
        cnode.add(anode);
        
        return tree;
    }
    
    
}
