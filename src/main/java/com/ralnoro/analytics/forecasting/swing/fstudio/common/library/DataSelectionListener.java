package com.ralnoro.analytics.forecasting.swing.fstudio.common.library;

import javax.swing.tree.TreeNode;

/**
 * Listen for events originated by clicking on data trees.
 */

public interface DataSelectionListener {
	
	/**
	 * Confirm the user has drilled down to the lowest level possible.
	 */
	public void drillDownLevelReached(TreeNode node);
	
	/**
	 * Confirm the selection has changed and the data is valid.
	 * 
	 * @param node the selected node.
	 */
	public void dataSelectionChanged(TreeNode node);
}
