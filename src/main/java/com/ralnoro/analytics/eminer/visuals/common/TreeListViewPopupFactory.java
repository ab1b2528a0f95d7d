package com.ralnoro.analytics.eminer.visuals.common;

import javax.swing.JPopupMenu;

/**
 * Makes the popup menu of what is selected in a tree and list view.
 */
public interface TreeListViewPopupFactory {

	/**
	 * @return the menu for the selected object (null for none)
	 */
	JPopupMenu getPopupMenu(Object selectedObject);
}
