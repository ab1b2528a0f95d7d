/*
 * Represents a published-model folder node: it reports the type "PublishedModel", chooses its icon
 * by its name and opens the published-model popup. Its action update lets copy and delete follow
 * write access while cut and rename are always on.
 */
package com.ralnoro.analytics.app.mds.api.folder;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.PublishedModelFolder;
import com.ralnoro.analytics.avp.util.UIFactory;

import javax.swing.Icon;
import javax.swing.JMenu;

public class PublishedModelImpl extends AbstractMMFolder implements
		PublishedModelFolder {


	public PublishedModelImpl(Object remoteObj) {
		super(remoteObj);
	}

	
	public String getType() {
		return "PublishedModel";
	}

	public Icon getIcon() {
		
		Icon icon =null;
		
		// The node whose name matches the localized root label, ignoring case, gets the reports
		// icon; every other published-model folder gets the plain folder icon.
		boolean isRoot = getName().equalsIgnoreCase(RB.getString("publish_model_to_db_result_root_folder.txt"));
		
		if (isRoot ) 
			icon =  RB.getIcon("icon_reports_16.icon");
		else
			icon =  RB.getIcon("icon_folder.icon");
		
		return icon;
	}

	public JMenu getMenu() {		
		return UIFactory.createMenu("published-model-popup");
	}

	public String getName() {
		
		return super.getName();
	}
	

	public void updateActions() {
				
		// Runs first so that the four settings below win over the parent's.
		super.updateActions();

		copy.setEnabled(RepositoryImpl.getInstance().doesUserHaveWriteAccess());	
		cut.setEnabled(true);
		rename.setEnabled(true);
		delete.setEnabled(RepositoryImpl.getInstance().doesUserHaveWriteAccess());
	}

}
