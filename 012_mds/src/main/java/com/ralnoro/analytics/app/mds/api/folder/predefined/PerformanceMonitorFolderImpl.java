/*
 * Predefined folder for performance monitoring: it reports type PerformanceMonitor, has its own
 * popup menu, icon and display name, and keeps the predefined base restrictions.
 */
package com.ralnoro.analytics.app.mds.api.folder.predefined;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.PerformanceMonitorFolder;
import com.ralnoro.analytics.avp.util.UIFactory;

import javax.swing.Icon;
import javax.swing.JMenu;

public class PerformanceMonitorFolderImpl extends AbstractPredefinedFolder
		implements PerformanceMonitorFolder {

	public PerformanceMonitorFolderImpl(Object serverObject) {
		super(serverObject);
	}

	public String getType() {
		return "PerformanceMonitor";
	}

	public JMenu getMenu() {
		// The popup is requested from UIFactory by name on every call, using a key of its own.
		return UIFactory.createMenu("performance-monitor-folder-popup");
	}
	
	/** Get icon
	 */
	public Icon getIcon() {
		return RB.getIcon("icon_performance_monitor_folder.icon");
	}
	
	public String getName() { 
		return RB.getString("Project_tree_PerformanceMonitor.txt");
	}
}
