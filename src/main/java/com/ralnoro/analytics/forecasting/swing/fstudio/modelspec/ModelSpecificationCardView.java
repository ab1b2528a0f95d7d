package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.views.CardViewable;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.views.DefaultSelectableCardView;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.DualAlias;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.TreeModel;

/**
 * The card view of the model specification screen: the tree of the specification's pages beside
 * the page cards. The screen reaches the tree itself to set its renderer and key bindings.
 */
public class ModelSpecificationCardView extends DefaultSelectableCardView {

	public ModelSpecificationCardView(DualAlias[] selectionKeys, CardViewable[] cards, TreeModel model) {
		super(selectionKeys, cards, model);
	}

	/**
	 * Returns the tree in which the user picks a page.
	 */
	public JTree getSelectionTree() {
		return (JTree) ((JScrollPane) getTreeViewComponent()).getViewport().getView();
	}
}
