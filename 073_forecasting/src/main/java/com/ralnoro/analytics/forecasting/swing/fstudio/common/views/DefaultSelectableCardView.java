/*
 * Pairs a selection tree with a card panel. Each non-null card is registered under the internal
 * name of the alias at the same index, and selecting a leaf whose user object is a DualAlias shows
 * the matching card. The tree, inside a scroll pane, and the card panel sit side by side in one
 * grid-bag panel, returned as the view component. The first key's card is shown during
 * construction.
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
		TreeSelectionListener, 
		TreeExpansionListener {
	private JPanel _cardPanel;

	private JPanel _panel;

	private JTree _tree;

	private String[] _selectionKeys;

	private CardViewable[] _cards;

	private final String NULL = "NULL";

	private JScrollPane scrollPane;

	public DefaultSelectableCardView(DualAlias[] selectionKeys,
			CardViewable[] cards, TreeModel model) {
		_cards = cards;
		// Null aliases keep a null key at their index, so key i still lines up with card i.
		_selectionKeys = new String[selectionKeys.length];
		for (int i = 0; i < selectionKeys.length; i++)
			_selectionKeys[i] = selectionKeys[i] == null ? null : selectionKeys[i].getInternalName();
		_cardPanel = new JPanel(new CardLayout());

		_tree = new JTree(model);	
				
		_tree.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5)); 
				
		_tree.addTreeSelectionListener(this);
		_tree.addTreeExpansionListener(this);

		_panel = new JPanel();

		scrollPane = new JScrollPane(_tree);				
		
		// The matte border takes the tree's own background, giving a 3-pixel left margin in the
		// tree's colour.
		Color scrollpaneColor = this._tree.getBackground();		
		scrollPane.setViewportBorder(
				BorderFactory.createMatteBorder(0,3,0,0, scrollpaneColor));
		
		// Copying the scroll pane's border gives both halves the same frame.
		_cardPanel.setBorder(scrollPane.getBorder());
				
		// Null cards are skipped. For each non-null card, the alias at the same index must be
		// non-null, since its internal name is the card's layout constraint.
		for (int i = 0; i < cards.length; i++) {
			if (cards[i] != null) {
				_cardPanel.add(cards[i].getViewComponent(),
						selectionKeys[i].getInternalName());								
			}
		}

		CardLayout cl = (CardLayout) _cardPanel.getLayout();
		Dimension dim = cl.maximumLayoutSize(_cardPanel);
		_cardPanel.setSize(dim);
		
		// Needs selectionKeys[0] to be non-null whenever the array is non-empty.
		if (selectionKeys.length > 0) {
			select(selectionKeys[0].getInternalName());
		}

		GridBag.addTo(_panel, scrollPane, 0, 0, 1, 1, 0.0, 0.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0,0,0,0));
		
		// Column 1 places the cards to the right of the tree in column 0.
		GridBag.addTo(_panel, _cardPanel, 1, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0,0,0,0));		
		
				
	}		
	
	public JComponent getTreeViewComponent()
	{
		return scrollPane;
	}
	
	public JComponent getCardViewComponent()
	{
		return _cardPanel;
	}	

	public Component getViewComponent() {
		return _panel;
	}

	public CardViewable[] getCards() {
		return _cards;
	}

	public String[] getSelectionKeys() {
		return _selectionKeys;
	}

	/**
	 * The key must be a name registered in the constructor, that is, an alias's internal name.
	 */
	public void select(String key) {
		CardLayout cl = (CardLayout) _cardPanel.getLayout();
		cl.invalidateLayout(_cardPanel);
		cl.show(_cardPanel, key);
	}

	public void clear() {
		CardLayout cl = (CardLayout) _cardPanel.getLayout();
		cl.show(_cardPanel, NULL);
	}

	/**
	 * Only DefaultMutableTreeNode selections are acted on. A null lead path, as when the selection
	 * is cleared, is ignored, and a leaf without a DualAlias user object leaves the current card
	 * in place.
	 */
	public void valueChanged(TreeSelectionEvent e) {
		TreePath path = e.getNewLeadSelectionPath();

		if (path != null) {
			Object node = path.getLastPathComponent();

			if (node instanceof DefaultMutableTreeNode) {
				DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) node;

				if (treeNode.isLeaf()) {
					Object userObj = treeNode.getUserObject();

					if (userObj instanceof DualAlias) {
						select(((DualAlias) userObj).getInternalName());
					}
				}
				else
				{
					// Group nodes cannot be selected; restore the previous selection.
					getSelectionTree().setSelectionPath(e.getOldLeadSelectionPath());
				}
			}
		}
	}
	
    public void treeCollapsed(TreeExpansionEvent event) {
        TreeUtils.expandAllNodes(this.getSelectionTree());
    }

    public void treeExpanded(TreeExpansionEvent event) {
    }
    
    /**
     * Protected so subclasses can reach the tree; valueChanged also restores the old selection
     * through it.
     */
    protected JTree getSelectionTree()
    {
        return _tree;
    }
}
