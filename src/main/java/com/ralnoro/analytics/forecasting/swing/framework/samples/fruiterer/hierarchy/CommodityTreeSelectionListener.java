package com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.hierarchy;

import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionToken;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionTokenFactory;
import com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.CommodityDescriptor;
import com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.notifications.CommoditySelectionEvent;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Listens for changes to the selection state of the commodity
 * tree view.  Translates JTree tree selection events into
 * CommoditySelectionEvent and fires the event.
 */
class CommodityTreeSelectionListener implements TreeSelectionListener {
    
    /**
     * Last descriptor seen by this listener, compared with CommodityDescriptor.equals so that
     * re-selecting the same commodity does not fire a second event. Starts null, so the first
     * selection always fires.
     */
    CommodityDescriptor lastSelection =  null;
    
    public void valueChanged(TreeSelectionEvent e) {
        
        // Nothing is selected any more, so there is nothing to report.
        
        if (e.getNewLeadSelectionPath() == null) {
            // lastSelection is left unchanged here, so after a deselection, picking the same
            // commodity again fires no event.
            return;
        }
        
        // Find the currently selected node in the tree.
        
        DefaultMutableTreeNode selectedNode = null;
        
        selectedNode = (DefaultMutableTreeNode) 
        e.getNewLeadSelectionPath().getLastPathComponent();
                
        
        CommodityDescriptor newSelection = null;
       
        // Every selectable node must hold a CommodityDescriptor as its user object, or this cast
        // throws.
        newSelection = (CommodityDescriptor) selectedNode.getUserObject();
                
        // Create and fire the selection event if the selection is "new", 
        // that is, something other than previously selected...
        
        if (!newSelection.equals(lastSelection)) {
            createAndFireEvent(newSelection);
        }
        
        // Updated even when no event was fired.
        lastSelection = newSelection;
    }
    
    void createAndFireEvent(CommodityDescriptor selection) {
        
        // Construct the event and fire it...
        
        SubscriptionToken write =  SubscriptionTokenFactory.createToken();
        
        // The event carries the broker of a newly created token, and fire() sends it to the
        // receivers registered for CommoditySelectionEvent.
        CommoditySelectionEvent selectionEvent = new CommoditySelectionEvent(
        write.getBroker(), selection);
        
        selectionEvent.fire();
    }
    
}
