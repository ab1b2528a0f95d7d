/*
 * Declares the workspace operations the mid-tier needs: directory creation, listing and deletion,
 * existence checks, renames, data set lookups, library reference assignment and option access.
 * WIPWorkspaceHelper implements it over remote workspace services.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.server.data;

import com.ralnoro.analytics.timeseries.workspace.file.MVAFileInfo;

import java.util.List;

public interface WorkspaceHelper
{
	void createPath(String path);
	void extendPath(String path, String subdir);
	String[] getSubDirectories(String path);
	List<MVAFileInfo> getFileInfo(String path, boolean recursive, boolean includeFiles, boolean includeDirectories, List<MVAFileInfo> list);
	void clearDirectory(String path);
	boolean pathExists(String path, String fileName);
	void deleteDirectory(String path);
	Boolean deletePath(String path, String filename);
	void deleteFile(String path);
	String[] getDataSets(String libname);
	boolean dataSetExists(String libname, String dataset);
	void renamePath(String fromPath, String toPath, boolean deleteTo);
	String assignLibref(String name, String path);
	void deassignLibref(String name);
	String setOption(String name, String value);
	String getOption(String name);
}
