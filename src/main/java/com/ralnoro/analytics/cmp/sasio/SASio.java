package com.ralnoro.analytics.cmp.sasio;

import com.ralnoro.analytics.cmp.log.Logger;
import com.ralnoro.iom.SAS.IWorkspace;

/**
 * The <code>SASio</code> interface creates the global variables for SAS
 * connections and logging.
 * 
 */
public interface SASio {

	/**
	 * The current workspace. This is initialized with the one that has a default
	 * configuration. ie. one named <code>Default</code>.
	 */
	public static final Workspace WORKSPACE = (Workspace) WorkspaceMap
			.getInstance().get("Default");

	/**
	 * The current SAS logger. This is initialized with the one that has a
	 * default configuration and uses the workspace <code>WORKSPACE</code>.
	 */
	public static final Logger LOG = Logger.getInstance(WORKSPACE);

	/**
	 * Sets the workspace on this instance.
	 * 
	 * @param workspace
	 *            The workspace
	 */
	public void setWorkspace(IWorkspace workspace);

	/**
	 * Returns the workspace.
	 * 
	 * @return the workspace.
	 */
	public IWorkspace getWorkspace();

}
