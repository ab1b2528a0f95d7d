/*
 * Extends Folder with a project's versions, a scoring Version, an active flag, default input and
 * output data set names, input and output Variable arrays and a model function name; addChildTrack
 * creates a Version.
 */
package com.ralnoro.analytics.app.mds.api.interfaces;

import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.analytics.modelmanager.metadata.Variable;

import java.util.List;

public interface Project extends Folder {
	// returns all versions available... including scoring version
	public List getVersions();

	public Version addChildTrack(String path, String trackname, LifecycleInterface lifecycleUri);

	public Version getScoringTrack();

	public void setActive(boolean isActive);

	public boolean isActive();

	public String getDefaultIDS();

	public String getDefaultODS();

	// methods to access Model Variable
	public Variable[] getOutputVars();

	public Variable[] getInputVars();
	
	public String getModelFunction();

}
