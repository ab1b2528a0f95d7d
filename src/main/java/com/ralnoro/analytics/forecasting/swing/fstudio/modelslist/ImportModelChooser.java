/*
 * Builds a dotted path in the inherited value buffer as the user selects nodes, and enables OK
 * only on catalog nodes.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.library.LibraryDrillDownChooser;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.library.LibraryTreeNode;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;

import javax.swing.tree.TreeNode;

/**
 * This Class provides a selection Dialog to select the catalog to import models from
 */
public class ImportModelChooser extends LibraryDrillDownChooser {
	/**
	 * Previously selected node, compared by type to decide between adding a segment and replacing
	 * the last one.
	 */
	private LibraryTreeNode tmpNode;
	private String nodeName;

	public ImportModelChooser(int selectionType, String selectionPath, ForecastingSessionHolder sessionHolder) {
		super(selectionType, selectionPath, sessionHolder);

	}

	@Override
	public void dataSelectionChanged(TreeNode newSelection) {

		LibraryTreeNode ltNode = (LibraryTreeNode) newSelection;

		// Example: value "X", select libref L gives "X.L"; then select libref M (same type) gives
		// "X.M".
		if (tmpNode == null) {
			value.append("." + newSelection.toString()); //$NON-NLS-1$

		} else if (tmpNode.getNodeType() != ltNode.getNodeType()) {
			value.append("." + newSelection.toString()); //$NON-NLS-1$

		} else {

			// Removes everything from the last dot onward, so the next append replaces the last
			// segment.
			int y = value.length();
			int x = value.lastIndexOf(".");//$NON-NLS-1$
			value = value.delete(x, y);

			value.append("." + newSelection.toString()); //$NON-NLS-1$

		}

		if (ltNode.getNodeType() == LibraryTreeNode.NODE_TYPE_CATALOG) {
			ok_btn.setEnabled(true);
			isLeafNodeSelected = true;
		} else {
			ok_btn.setEnabled(false);
			isLeafNodeSelected = false;
		}
		tmpNode = ltNode;

	}
}
