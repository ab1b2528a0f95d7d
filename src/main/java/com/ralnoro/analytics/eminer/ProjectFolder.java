package com.ralnoro.analytics.eminer;

import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;

import java.util.List;

/**
 * A folder of projects on the server: its projects and subfolders.
 */
public interface ProjectFolder {

	public String getName();

	/**
	 * @return the path of the folder
	 */
	public String getPath();

	/**
	 * @return the context (the server-side location) the folder stands for
	 */
	public String getContext();

	/**
	 * @return the folder that holds this one, or null for a top folder
	 */
	public ProjectFolder getParent();

	/**
	 * @return the subfolders and projects of the folder
	 */
	public List getItems() throws ApplicationException, PlatformException;

	public ProjectFolder[] getSubFolders() throws ApplicationException, PlatformException, java.rmi.RemoteException;

	public MiningProject[] getProjects() throws ApplicationException, PlatformException;

	public ProjectFolder createSubfolder(String name) throws ApplicationException, PlatformException,
			com.ralnoro.apps.session.AuthorizationException;

	/**
	 * Reads the folder's contents again.
	 */
	public void refresh();

	public void delete() throws ApplicationException, PlatformException;
}
