/*
 * Declares a folder node in the server tree: adding child folders, documents folders, projects and
 * files, frozen and root flags with setters, pasting, history text, and finding the enclosing
 * Project.
 */
package com.ralnoro.analytics.app.mds.api.interfaces;

import java.io.File;
import java.util.Map;

public interface Folder extends ServerObj {

	public Folder addChildFolder(String name, String description);

	public DocumentsFolder addChildDocumentsFolder(String path, String description);

	public Project addChildProjectTask(String name, String description, String track, Map algorithms);

	public boolean addFile(File file, String filename);

	public String getHistory();

	public void paste(ServerObj objToPaste, ServerObj parent, String type);

	public boolean setFrozen(boolean value);
	
	public boolean isFrozen();

	public boolean isRoot();

	public void setRoot(boolean value);

	public Project findParentProject();

}
