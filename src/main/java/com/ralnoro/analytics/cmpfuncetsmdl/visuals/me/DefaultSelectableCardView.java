/*
 * Pairs a selection tree with a card-layout panel, so choosing a tree node shows the card
 * registered under that node's internal name. The constructor registers each card under the
 * internal name of the key at the same index and shows the first key's card. It then places the
 * tree's scroll pane and the card panel in one outer panel. valueChanged links the two by reading
 * the selected node's DualAlias and calling select.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me;

import com.ralnoro.analytics.ui.GridBag;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class DefaultSelectableCardView implements SelectableCardView, TreeSelectionListener{
	
	public DefaultSelectableCardView(DualAlias[] selectionKeys, CardViewable[] cards, TreeModel tree){
		_cards=cards;
		_selectionKeys = new String[selectionKeys.length];
		for (int i = 0; i < selectionKeys.length; i++) {
			// Null keys stay null in the copied name array.
			_selectionKeys[i] = selectionKeys[i] != null ? selectionKeys[i].getInternalName() : null;
		}
		_cardPanel = new JPanel(new CardLayout());

		_tree = new JTree(tree);
		_tree.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		_tree.addTreeSelectionListener(this);
		_panel=new JPanel();
		scrollPane=new JScrollPane(_tree);
		scrollPane.setMinimumSize( new Dimension(100,100) );	
		_cardPanel.setBorder(BorderFactory.createEmptyBorder());
		// Create the "cards".
		for (int i = 0; i < cards.length; i++) {
			// cards and selectionKeys are parallel arrays: card i needs a non-null key i, and
			// cards may not be longer than selectionKeys.
			if(cards[i]!=null){
				_cardPanel.add(cards[i].getViewComponent(), selectionKeys[i].getInternalName());
			}
		}
		/* Determine the preferred layout for the CardLayout panel*/
		CardLayout cl = (CardLayout) _cardPanel.getLayout();
		Dimension dim = cl.maximumLayoutSize(_cardPanel);
		_cardPanel.setSize(dim);
		//show selectionKey...defaults to first selectionKey, typically unless default is chosen elsewhere.
		if(selectionKeys.length > 0){
			// Needs a non-null first key; when there are no keys, no card is chosen explicitly.
			select(selectionKeys[0].getInternalName());
		}
		GridBag.addTo(_panel,scrollPane,0,0,1,1,0.3,0.1,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH,
				new Insets(0,0,0,5));
		GridBag.addTo(_panel, _cardPanel, 1,0,1,1,0.7,0.1,GridBagConstraints.WEST,GridBagConstraints.BOTH, new Insets(0,5,0,0));		
	}
	
	public JComponent getTreeViewComponent(){	
		return scrollPane;
	}
	
	public JComponent getCardViewComponent(){
		return _cardPanel;
	}
	
	public Component getViewComponent(){
		return _panel;
	}
	
	public CardViewable[] getCards(){
		return _cards;
	}
	
	public String[] getSelectionKeys(){
		return _selectionKeys;
	}
	
	public void select(String selectionKey) {
		CardLayout cl = (CardLayout) _cardPanel.getLayout();
		cl.invalidateLayout(_cardPanel);
		// CardLayout ignores a name with no registered card, so an unknown key leaves the current
		// card showing.
		cl.show(_cardPanel, selectionKey);
	}	   
	
	public void clear(){
		CardLayout cl = (CardLayout) _cardPanel.getLayout();
		// Shows the card named "NULL"; unless a card was added under that name, the view does not
		// change.
		cl.show(_cardPanel, NULL);
	}
	
	public void valueChanged(TreeSelectionEvent selection){
		// A deselection gives a null lead path and leaves the current card showing. Only
		// DefaultMutableTreeNode nodes holding a DualAlias switch cards.
		TreePath tp = selection.getNewLeadSelectionPath();
        if (tp != null) {
            Object node = tp.getLastPathComponent();
            if (node instanceof DefaultMutableTreeNode) {
                Object o = ((DefaultMutableTreeNode) node).getUserObject();
                if (o instanceof DualAlias){
                	select(((DualAlias)o).getInternalName());
                }
            }
        }
		
	}
	
	protected JTree getSelectionTree(){
		return _tree;
	}

	private JPanel _cardPanel;
	private JPanel _panel;
	private JTree _tree;
	private String[] _selectionKeys;
	private CardViewable[] _cards;
	private final String NULL = "NULL";
	private JScrollPane scrollPane;
	

}
