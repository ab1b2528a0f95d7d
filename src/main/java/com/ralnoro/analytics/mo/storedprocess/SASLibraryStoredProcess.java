package com.ralnoro.analytics.mo.storedprocess;

import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.storedprocess.StoredProcessReturnValue;
import com.ralnoro.analytics.mo.server.WorkspaceConnection;

/**
 * Runs the stored process that finds a SAS library reference not yet in use (its result value "libref").
 */
public class SASLibraryStoredProcess {
	private IStoredProcess storedProcess;
	private String createUniqueLibrefStoredProcessName = "";

	public String getCreateUniqueLibrefStoredProcessName() {
		return createUniqueLibrefStoredProcessName;
	}

	public void setCreateUniqueLibrefStoredProcessName(String createUniqueLibrefStoredProcessName) {
		this.createUniqueLibrefStoredProcessName = createUniqueLibrefStoredProcessName;
	}

	public void setStoredProcess(IStoredProcess storedProcess) {
		this.storedProcess = storedProcess;
	}

	public IStoredProcess getStoredProcess() {
		return this.storedProcess;
	}

	/**
	 * Runs the create unique libref stored process; an error result is returned to the caller,
	 * which falls back to its default libref.
	 *
	 * @throws MOException If the stored process cannot be run.
	 */
	public StoredProcessReturnValue createUniqueLibref(WorkspaceConnection workspaceConnection) throws MOException {
		return storedProcess.execute(workspaceConnection, createUniqueLibrefStoredProcessName, "");
	}
}
