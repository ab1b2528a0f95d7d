package com.ralnoro.analytics.crm.app.utils;

import javax.swing.Icon;

/**
 * An interface for getting icons.
 */
public interface IconHelper {
	
	/**
	 * Returns the icon for the given path; how the path is resolved is up to the implementation.
	 */
	public Icon getIcon(String iconPath);
}
