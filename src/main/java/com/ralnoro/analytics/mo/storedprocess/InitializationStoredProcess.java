package com.ralnoro.analytics.mo.storedprocess;

import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.storedprocess.StoredProcessReturnValue;
import com.ralnoro.analytics.mo.server.WorkspaceConnection;

/**
 * Runs the metadata initialization stored process.
 */
public class InitializationStoredProcess {
	private IStoredProcess storedProcess;
	private String initializeMetadataStoredProcessName = "";

	public String getInitializeMetadataStoredProcessName() {
		return initializeMetadataStoredProcessName;
	}

	public void setInitializeMetadataStoredProcessName(String initializeMetadataStoredProcessName) {
		this.initializeMetadataStoredProcessName = initializeMetadataStoredProcessName;
	}

	public void setStoredProcess(IStoredProcess storedProcess) {
		this.storedProcess = storedProcess;
	}

	public IStoredProcess getStoredProcess() {
		return this.storedProcess;
	}

	/**
	 * Runs the initialize metadata stored process; an error result is returned to the caller,
	 * which reports it.
	 *
	 * @throws MOException If the stored process cannot be run.
	 */
	public StoredProcessReturnValue initializeMetadata(WorkspaceConnection workspaceConnection) throws MOException {
		return storedProcess.execute(workspaceConnection, initializeMetadataStoredProcessName, "");
	}
}
