/*
 * Builds a panel with a JTree on the left and a CardLayout panel on the right, and switches cards
 * as the user selects tree leaves. Cards and selection keys are parallel arrays: card i is added
 * under the internal name of key i. A leaf whose user object is a DualAlias shows the card with
 * that alias's internal name. The tree is kept expanded, and a non-leaf node cannot stay selected.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.views;

import com.ralnoro.analytics.forecasting.swing.fstudio.util.DualAlias;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.TreeUtils;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class DefaultSelectableCardView implements SelectableCardView,
    TreeSelectionListener, TreeExpansionListener
{
  private JPanel       _cardPanel;
  private JPanel       _panel;
  private JTree        _tree;
  private String[]      _selectionKeys;
  private CardViewable[] _cards;
  private final String   NULL = "NULL";
  private JScrollPane scrollPane;

  public DefaultSelectableCardView(DualAlias[] selectionKeys, CardViewable[] cards, TreeModel model)
  {
    _cards = cards;
    // Only the internal names are kept; a null key stays null in this array.
    _selectionKeys = new String[selectionKeys.length];
    for (int i = 0; i < selectionKeys.length; i++)
      _selectionKeys[i] = selectionKeys[i] == null ? null : selectionKeys[i].getInternalName();

    _cardPanel = new JPanel(new CardLayout());
    _tree = new JTree(model);
    _tree.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
    _tree.addTreeSelectionListener(this);
    _tree.addTreeExpansionListener(this);

    _panel = new JPanel();
    
    // wrap the tree nodes in a scroll pane 
    scrollPane = new JScrollPane(_tree);
    // Give the viewport a left border that matches the interior of the tree.
    Color scrollpaneColor = _tree.getBackground();
    scrollPane.setViewportBorder(BorderFactory.createMatteBorder(0,3,0,0,scrollpaneColor) );
    // Gives the card panel the scroll pane's border so both halves look alike.
    _cardPanel.setBorder(scrollPane.getBorder());

    // Add one card per selection key and size the card panel to the largest card.
    for (int i = 0; i < cards.length; i++)
    {
      // Null cards are skipped. A non-null card needs a non-null key at the same index, and
      // selectionKeys must be at least as long as cards.
      if (cards[i] != null)
        _cardPanel.add(cards[i].getViewComponent(), selectionKeys[i]
            .getInternalName());
    }
    CardLayout cl = (CardLayout) _cardPanel.getLayout();
    Dimension dim = cl.maximumLayoutSize(_cardPanel);
    _cardPanel.setSize(dim);

    // Select the first item in the list.
    if (selectionKeys.length > 0)
      select(selectionKeys[0].getInternalName());

    // Add the Treeview and then the card
    GridBag.addTo(_panel, scrollPane, 0, 0, 1, 1, 0,0, GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH, new Insets(0, 0, 0, 0));
    // Always make the selected card use the remaining space
    GridBag.addTo(_panel, _cardPanel, 1, 0, 1, 1, 0,0,GridBagConstraints.WEST,GridBagConstraints.BOTH, new Insets(0, 0, 0, 0));
  }

  public JComponent getTreeViewComponent()
  {
    return scrollPane;
  }
  public JComponent getCardViewComponent()
  {
    return _cardPanel;
  }
  public Component getViewComponent()
  {
    return _panel;
  }

  public CardViewable[] getCards()
  {
    return _cards;
  }

  public String[] getSelectionKeys()
  {
    return _selectionKeys;
  }

  /**
   * The layout is invalidated first so it is recomputed from the current cards. Per CardLayout, a
   * key that matches no added card leaves the shown card unchanged.
   */
  public void select(String key)
  {
    CardLayout cl = (CardLayout) _cardPanel.getLayout();
    cl.invalidateLayout(_cardPanel);
    cl.show(_cardPanel, key);
  }

  public void clear()
  {
    // Select a generic card
    CardLayout cl = (CardLayout) _cardPanel.getLayout();
    cl.show(_cardPanel, NULL);
  }
  
  // implemenation of TreeSelectionListener interface
  public void valueChanged(TreeSelectionEvent e)
  {
    // A null new lead path, as when the selection is cleared, is ignored.
    TreePath path = e.getNewLeadSelectionPath();
    if (path != null)
    {
      Object node = path.getLastPathComponent();
      // Nodes of other types are ignored. For a non-leaf, restoring the old path calls this method
      // again with that path as the new lead. If there was no old path, the selection is cleared
      // and the null check above ends the chain.
      if (node instanceof DefaultMutableTreeNode)
      {
        DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) node;
        if (treeNode.isLeaf() == true)
        {
          Object userObj = treeNode.getUserObject();
          if(userObj instanceof DualAlias)
          {
            // Card names come from the same internal names, so a leaf holding an alias with
            // internal name X shows the card added for key X.
            select(((DualAlias) userObj).getInternalName() );
          }
        }
        else
          // Non-leaf nodes cannot be selected; restore the previous selection
          getSelectionTree().setSelectionPath(e.getOldLeadSelectionPath() );
      }
    }
  }

  public void treeCollapsed(TreeExpansionEvent event)
  {
    // Prevent the tree from collapsing (keep all nodes expanded)
    TreeUtils.expandAllNodes(getSelectionTree() );
  }

  public void treeExpanded(TreeExpansionEvent event)
  {
  }
  /**
   * Protected so subclasses can reach the tree; this class also uses it to undo non-leaf
   * selections and to re-expand the tree on collapse.
   */
  protected JTree getSelectionTree()
  {
    return _tree;
  }
}
