package com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.hierarchy;

import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionToken;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionTokenFactory;
import com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.CommodityDescriptor;
import com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.notifications.CommoditySelectionEvent;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Custom tree selection listener that broadcasts selection events to other
 * listeners in the system.
 */
class CommodityTreeSelectionListener
    implements TreeSelectionListener {

  /**
   * Descriptor chosen last; comparing against it means selecting the same commodity again fires no
   * second event.
   */
  CommodityDescriptor lastSelection = null;

  public void valueChanged(TreeSelectionEvent e) {
    DefaultMutableTreeNode selectedNode = null;
    if (e.getNewLeadSelectionPath() == null)
      return;
    selectedNode
        = (DefaultMutableTreeNode) e.getNewLeadSelectionPath().getLastPathComponent();

    CommodityDescriptor newSelection = null;
    // Every node under the hidden root holds a CommodityDescriptor as user object, so this cast
    // matches the tree built in CommodityTreeView.
    newSelection = (CommodityDescriptor) selectedNode.getUserObject();

    // issue a new selection event where necessary
    if (!newSelection.equals(lastSelection))
      createAndFireEvent(newSelection);

    lastSelection = newSelection;
  }

  /**
   * Creates a <i>CommoditySelectionEvent</i> and broadcasts it to other
   * components in the system.
   */
  void createAndFireEvent(CommodityDescriptor selection) {
    // Each event is bound to the broker of a freshly created token.
    SubscriptionToken token = SubscriptionTokenFactory.createToken();
    CommoditySelectionEvent selectionEvent
        = new CommoditySelectionEvent(token.getBroker(), selection);
    selectionEvent.fire();
  }
}
