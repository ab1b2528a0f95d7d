/*
 * Declares how named stored processes are run over a workspace connection and how binary files and
 * result packages are moved, together with configuration, a temporary library name and the name of
 * the stored process that sets a library name.
 */
package com.ralnoro.analytics.mo.storedprocess;

import com.ralnoro.analytics.mo.configmanager.Configuration;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.storedprocess.ResultPackageFileContent;
import com.ralnoro.analytics.mo.model.storedprocess.StoredProcessReturnValue;
import com.ralnoro.analytics.mo.server.WorkspaceConnection;

import java.util.List;

public interface IStoredProcess {

	public Configuration getConfiguration();

	public void setConfiguration(Configuration configuration);

	public String getSetLibNameStoredProcessName();

	public void setSetLibNameStoredProcessName(String setLibNameStoredProcessName);

	public String getTemporaryLibName();

	public void setTemporaryLibName(String temporaryLibName);

	public String setLibname(WorkspaceConnection workspaceConnection, String libName) throws MOException;

	/**
	 * ContactPolicyStoredProcess uses this form with one string of quoted name='value' pairs, then
	 * reads isSuccess and getId from the result.
	 */
	public StoredProcessReturnValue execute(WorkspaceConnection workspaceConnection, String storedProcessName,
			String parameters) throws MOException;

	public StoredProcessReturnValue execute(final WorkspaceConnection workspaceConnection,
			final String storedProcessName, final String parameterString, final boolean throwExceptionOnError)
			throws MOException;

	/**
	 * Files are exchanged as lists of boxed bytes, addressed by logical folder path and file name.
	 */
	public List<Byte> readBinaryFile(WorkspaceConnection workspaceConnection,String logicalFolderPath,String fileName) throws MOException;

	public void writeBinaryFile(WorkspaceConnection workspaceConnection,String logicalFolderPath,String fileName ,List<Byte> bytes) throws MOException;

    public ResultPackageFileContent executeAndReturnPackageFileContent(WorkspaceConnection workspaceConnection, String processor, String parmString, boolean returnOutputTables) throws MOException;

}
