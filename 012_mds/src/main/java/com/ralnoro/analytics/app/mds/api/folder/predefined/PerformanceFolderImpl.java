/*
 * Performance folder node that extends AbstractMockObject instead of the predefined base. It is
 * built from a name and a VersionImpl and takes its remote object from that version. Its
 * updateActions disables only new-folder on top of the inherited logic.
 */
package com.ralnoro.analytics.app.mds.api.folder.predefined;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.AbstractMockObject;
import com.ralnoro.analytics.app.mds.api.folder.VersionImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.api.interfaces.Version;
import com.ralnoro.analytics.avp.util.UIFactory;

import javax.swing.Icon;
import javax.swing.JMenu;

public class PerformanceFolderImpl extends AbstractMockObject {
	private VersionImpl version;

	public PerformanceFolderImpl(String name, VersionImpl versionImpl) {
		super(name);
		this.version = versionImpl;
	}

	public String getType() {
		return "PerformanceFolder"; 
	}

	public Icon getIcon() {
		return RB.getIcon("icon_performance_folder.icon");
	}

	public Object getRemoteObject() {
		// Delegates to the stored version, so version must be non-null whenever this is called.
		return version.getRemoteObject();
	}

	public Version getVersion() {
		return version;
	}

	public JMenu getMenu() {
		return UIFactory.createMenu("performance-folder-popup");
	}
	/**
	 * Special case for predefined folders, no new folder.
	 * 
	 */
	public void updateActions() {
		super.updateActions();
		ServerObj.newFolder.setEnabled(false);
	}
}
