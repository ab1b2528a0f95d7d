package com.ralnoro.analytics.eminer.visuals.common;

import javax.swing.table.TableModel;

/**
 * Gives the table of what is selected in the tree of a tree and list view.
 */
public interface TableModelProvider {

	/**
	 * @return the table of the object's children (null for none)
	 */
	TableModel getModel(Object treeSelection);
}
