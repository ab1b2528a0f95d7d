package com.ralnoro.analytics.cmpfunceditor.visuals.actions;

import javax.swing.Action;

/**
 * Provide a simple extension to Action for purposes of populating messageFormat-aware
 * widgets such as buttons and menu items.
 */
public interface BaseAction extends Action {
	/**
	 * @return  the label text as it is in the resource file, including any mnemonic marker.
	 */
	public String getLabelAsInResourceFile();

	/**
	 *
	 *@return  null if no ellipsis is to be appended, else the resource key of the ellipsis format.
	 */
	public String useElipse();
}
