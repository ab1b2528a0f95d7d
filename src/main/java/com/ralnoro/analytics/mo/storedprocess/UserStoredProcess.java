package com.ralnoro.analytics.mo.storedprocess;

import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.messages.Messages;
import com.ralnoro.analytics.mo.model.storedprocess.StoredProcessReturnValue;
import com.ralnoro.analytics.mo.model.user.User;
import com.ralnoro.analytics.mo.server.WorkspaceConnection;

/**
 * Runs the user related stored processes.
 */
public class UserStoredProcess {
	private IStoredProcess storedProcess;
	private String loginStoredProcessName="";
	private String validateSetinitStoredProcessName = "";
	private String shareWithUsersStoredProcessName = "";
	
	/**
	 * @return the loginStoredProcessName
	 */
	public String getLoginStoredProcessName() {
		return loginStoredProcessName;
	}

	/**
	 * @param loginStoredProcessName the loginStoredProcessName to set
	 */
	public void setLoginStoredProcessName(String loginStoredProcessName) {
		this.loginStoredProcessName = loginStoredProcessName;
	}

	/**
	 * @return the validateSetinitStoredProcessName
	 */
	public String getValidateSetinitStoredProcessName() {
		return validateSetinitStoredProcessName;
	}

	/**
	 * @param validateSetinitStoredProcessName the validateSetinitStoredProcessName to set
	 */
	public void setValidateSetinitStoredProcessName(
			String validateSetinitStoredProcessName) {
		this.validateSetinitStoredProcessName = validateSetinitStoredProcessName;
	}
	
	public String getShareWithUsersStoredProcessName() {
		return shareWithUsersStoredProcessName;
	}

	public void setShareWithUsersStoredProcessName(
			String shareWithUsersStoredProcessName) {
		this.shareWithUsersStoredProcessName = shareWithUsersStoredProcessName;
	}

	/**
	 * Sets the storedProcess.
	 * 
	 * @param storedProcess the storedProcess to set
	 */
	public void setStoredProcess(IStoredProcess storedProcess) {
		this.storedProcess = storedProcess;
	}
	
	/**
	 * Gets the storedProcess.
	 * 
	 * @return storedProcess
	 */
	public IStoredProcess getStoredProcess() {
		return this.storedProcess;
	}
	
	/** 
	 * Runs the validate setinit stored process.
	 * 
	 * @throws MOException If the stored process fails.
	 */
	public StoredProcessReturnValue validateSetinit(WorkspaceConnection workspaceConnection) throws MOException {
		String parameters = "";
		StoredProcessReturnValue returnValue = storedProcess.execute(workspaceConnection, validateSetinitStoredProcessName, parameters);
		if (returnValue.isError()) {
			String errorMessage = Messages.getInstance().getValue("GENERIC_MESSAGE_SAS_CODE_FAILED_DIALOG_MESSAGE_fmt_txt", validateSetinitStoredProcessName);
			throw new MOException(errorMessage);	
		}	
		return returnValue;
	}	
	
	/** 
	 * Runs the login stored process for the given user.
	 * 
	 * @throws MOException If the stored process fails.
	 */
	public StoredProcessReturnValue login(WorkspaceConnection workspaceConnection, User user) throws MOException {
		String parameters;
			parameters = "metadata_id=\"" + user.getMetadataId() + "\"" 
						+ " username=\"" + user.getUsername() + "\"";
	
		StoredProcessReturnValue returnValue = storedProcess.execute(workspaceConnection, loginStoredProcessName, parameters);
		if (returnValue.isError()) {
			String errorMessage = Messages.getInstance().getValue("GENERIC_MESSAGE_SAS_CODE_FAILED_DIALOG_MESSAGE_fmt_txt", loginStoredProcessName);
			throw new MOException(errorMessage);	
		}
		return returnValue;
	}

	/**
	 * Set the list of other users that the given user shares with.
	 * @param workspaceConnection the <code>WorkspaceConnection</code> to SAS
	 * @param userIds the ids of the users to share with
	 * @param userId the id of the sharing user
	 * @return the return value from the stored process execution
	 * @throws MOException if the stored process call fails
	 */
	public StoredProcessReturnValue setUsersThatUserSharesWith(WorkspaceConnection workspaceConnection, int[] userIds, int userId) throws MOException {
		
		String shareWithUserIdsString = getShareWithUserIdsString(userIds);
		String parameters = "user_id=\"" + userId + "\"" + " share=\"" + shareWithUserIdsString  + "\"";
		StoredProcessReturnValue returnValue = storedProcess.execute(workspaceConnection, shareWithUsersStoredProcessName, parameters);
		return returnValue;
    }
	/**
	 * Gets the share with user ids as a space separated string.
	 */
	private String getShareWithUserIdsString(int[] userIds) {
		StringBuffer stringBuffer = new StringBuffer();
		
		for (int i=0; i<userIds.length; i++) {
			stringBuffer.append(userIds[i]);
			stringBuffer.append(" ");
		}
		
		return stringBuffer.toString();
	}
}
