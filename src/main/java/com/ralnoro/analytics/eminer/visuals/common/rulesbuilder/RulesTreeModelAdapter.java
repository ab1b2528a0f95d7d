package com.ralnoro.analytics.eminer.visuals.common.rulesbuilder;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * The rules tree on Swing's tree model, which holds the nodes and fires the tree events.
 */
public class RulesTreeModelAdapter extends DefaultTreeModel implements RulesTreeModel {

	public RulesTreeModelAdapter(TreeNode root) {
		super(root);
	}
}
