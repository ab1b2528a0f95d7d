/*
 * Predefined folder for documents: it reports type Document, has its own popup menu, icon and
 * display name, and inherits the action restrictions of the predefined base.
 */
package com.ralnoro.analytics.app.mds.api.folder.predefined;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.DocumentsFolder;
import com.ralnoro.analytics.avp.util.UIFactory;

import javax.swing.Icon;
import javax.swing.JMenu;

public class DocumentsFolderImpl extends AbstractPredefinedFolder implements
		DocumentsFolder {

	public DocumentsFolderImpl(Object serverObject) {
		super(serverObject);
	}

	public String getType() {
		return "Document";
	}

	public JMenu getMenu() {
		return UIFactory.createMenu("document-folder-popup");
	}

	/** Get icon
	 */
	public Icon getIcon() {
		return RB.getIcon("icon_documents_folder.icon");
	}
	
	public String getName() { 
		// The display name comes from a fixed key, not from the wrapped server object.
		return RB.getString("Project_tree_documents.txt");
	}
}
