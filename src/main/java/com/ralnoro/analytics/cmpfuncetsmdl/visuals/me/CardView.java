/*
 * Specialises the tree-and-cards view so its selection tree has a plain look: hidden root, no root
 * handles, no border and no node icons. It then sets the model and expands the tree's nodes.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeModel;

public class CardView extends DefaultSelectableCardView{
	
	public CardView(DualAlias[] selectionKeys, CardViewable[] cards, TreeModel tree) {
		super(selectionKeys, cards, tree);
		setTreeAestheticDetails();
		JTree t = getSelectionTree();
		// A 100 by 100 minimum keeps the tree from collapsing when the surrounding layout shrinks.
		t.setMinimumSize(new Dimension(100,100));
		t.setModel(tree);
		TreeUtils.expandAllNodes(t);
	}
	private void setTreeAestheticDetails(){
		JTree tree  = getSelectionTree();
		tree.setRootVisible(false);
		tree.expandRow(3);
		tree.setBorder(BorderFactory.createEmptyBorder());
		// Returning null for all three icons makes leaves and folders render as text only.
		tree.setCellRenderer(new DefaultTreeCellRenderer(){
			public Icon getLeafIcon() { return null; }
			public Icon getOpenIcon() { return null; }
			public Icon getClosedIcon() { return null; }
		});
		
		tree.setShowsRootHandles(false);
	}

}
