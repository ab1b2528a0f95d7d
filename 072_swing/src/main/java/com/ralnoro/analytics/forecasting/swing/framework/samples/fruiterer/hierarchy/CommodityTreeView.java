/*
 * Builds a fixed basket of commodities as a JTree, shows it in a scroll pane inside a tabbed pane,
 * and repaints the tree when a commodity change event arrives. The tree is created on the first
 * getViewComponent call and kept in commodityTree. processEvent reads that field, so
 * getViewComponent must have run before any change event is delivered. Selecting a node is handled
 * by CommodityTreeSelectionListener, which fires a CommoditySelectionEvent when the selected
 * descriptor differs from the last one. The view reports itself as never editable.
 */
package com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.hierarchy;

import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.CommodityDescriptor;
import com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.notifications.FruitererNotifications;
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
 * A simple view containing all the possible commodities as a JTree.
 */
class CommodityTreeView
    implements ReceiverView {

  public CommodityTreeView() {
  }

  /**
   * Returns a tabbed pane holding the commodity tree in a scroll pane.
   */
  public Component getViewComponent() {
    // The tree is built only once, so later calls reuse the same nodes and the same descriptor
    // objects.
    if (commodityTree == null)
      commodityTree = createCommodityTree();

    // With single selection the lead path is the only selected node, which is the one the
    // selection listener reads.
    commodityTree.getSelectionModel().setSelectionMode(
        TreeSelectionModel.SINGLE_TREE_SELECTION
    );
    TreeUtils.expandAllNodes(commodityTree);
    // Hiding the root keeps the user from clicking it; its user object is a String, while the
    // selection listener casts every selected user object to CommodityDescriptor.
    commodityTree.setRootVisible(false);
    commodityTree.addTreeSelectionListener(new CommodityTreeSelectionListener());

    JTabbedPane tabbedPane = new JTabbedPane();
    tabbedPane.add("Today\'s Basket", new JScrollPane(commodityTree));
    return tabbedPane;
  }

  /**
   * The tree is read-only, so this always answers false and setEditable ignores its argument.
   */
  public boolean isEditable() {
    return false;
  }

  public void setEditable(boolean editable) {
  }

  public void processEvent(DomainEvent event) {
    // Only change events lead to a refresh; updateUI makes the tree redraw its nodes, for example
    // after a descriptor's quantity has been altered elsewhere.
    if (event.getID() == FruitererNotifications.COMMODITY_CHANGE_EVENT_ID) {
      commodityTree.updateUI();
    }
  }

  public Class[] getReceivableEvents() {
    // A one-element array naming CommodityChangeEvent by its class name; if the class cannot be
    // loaded, the single entry stays null.
    Class[] events = new Class[1];
    try {
      events[0] = Class.forName(
          "com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.notifications.CommodityChangeEvent"
      );
    } catch (ClassNotFoundException ex) {
    }
    return events;
  }

  /**
   * Add commodities programatically. No need to load from files.
   */
  private JTree createCommodityTree() {
    // Builds a String root with three type nodes, each holding a Red and a Green child: Chillies
    // 100 and 200, Apples 150 and 250, Tomatoes 200 and 200.
    DefaultMutableTreeNode root
        = new DefaultMutableTreeNode("All Commodities");
    // Nodes added to root after this line still appear, because the tree's model holds this same
    // root and the tree is not shown until getViewComponent returns.
    JTree tree = new JTree(root);

    DefaultMutableTreeNode typeNode = null;
    DefaultMutableTreeNode colorNode = null;
    CommodityDescriptor content = null;

    // add the chillies
    typeNode = new DefaultMutableTreeNode(new CommodityDescriptor("Chillies"));
    root.add(typeNode);

    // Leaf nodes carry a descriptor with both type and colour plus a quantity; the type nodes
    // above them carry a type-only descriptor.
    content = new CommodityDescriptor("Chillies", "Red");
    content.setQuantity(100);
    colorNode = new DefaultMutableTreeNode(content);
    typeNode.add(colorNode);

    content = new CommodityDescriptor("Chillies", "Green");
    content.setQuantity(200);
    colorNode = new DefaultMutableTreeNode(content);
    typeNode.add(colorNode);

    // add the apples
    typeNode = new DefaultMutableTreeNode(new CommodityDescriptor("Apples"));
    root.add(typeNode);

    content = new CommodityDescriptor("Apples", "Red");
    content.setQuantity(150);
    colorNode = new DefaultMutableTreeNode(content);
    typeNode.add(colorNode);

    content = new CommodityDescriptor("Apples", "Green");
    content.setQuantity(250);
    colorNode = new DefaultMutableTreeNode(content);
    typeNode.add(colorNode);

    // add the tomatoes
    typeNode = new DefaultMutableTreeNode(new CommodityDescriptor("Tomatoes"));
    root.add(typeNode);

    content = new CommodityDescriptor("Tomatoes", "Red");
    content.setQuantity(200);
    colorNode = new DefaultMutableTreeNode(content);
    typeNode.add(colorNode);

    content = new CommodityDescriptor("Tomatoes", "Green");
    content.setQuantity(200);
    colorNode = new DefaultMutableTreeNode(content);
    typeNode.add(colorNode);

    // return the tree
    return tree;
  }
  /**
   * Null until the first getViewComponent call.
   */
  private JTree commodityTree;

  public void doDefaultButtonAction(ActionEvent ae) {}
}
