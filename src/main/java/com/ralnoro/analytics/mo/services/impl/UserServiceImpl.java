/*
 * Serves user lookups and sharing settings from the workspace database, plus a session keep-alive.
 * Each data method borrows a pooled WorkspaceConnection from the factory. It then runs
 * DBQueryManager queries on that connection's SQL connection, or hands the workspace connection to
 * UserStoredProcess, and closes it in a finally block. The factory, query manager, stored process
 * and validation service are set through setters and must be present before the matching methods
 * run.
 */
package com.ralnoro.analytics.mo.services.impl;

import com.ralnoro.analytics.mo.db.DBQueryManager;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.storedprocess.StoredProcessExecutionStatus;
import com.ralnoro.analytics.mo.model.storedprocess.StoredProcessReturnValue;
import com.ralnoro.analytics.mo.model.storedprocess.StoredProcessReturnValueDO;
import com.ralnoro.analytics.mo.model.user.UserSharingPreferences;
import com.ralnoro.analytics.mo.server.WorkspaceConnection;
import com.ralnoro.analytics.mo.server.WorkspaceConnectionFactory;
import com.ralnoro.analytics.mo.services.IUserService;
import com.ralnoro.analytics.mo.storedprocess.UserStoredProcess;
import com.ralnoro.svcs.authentication.client.SecurityContext;
import com.ralnoro.svcs.authentication.client.SecurityContextHolder;
import com.ralnoro.svcs.authorization.client.UserValidationInterface;

import java.sql.Connection;
import java.util.List;

public class UserServiceImpl implements IUserService {

	/**
	 * Source of every connection used below; each data method both borrows from it and closes
	 * through it.
	 */
	private WorkspaceConnectionFactory workspaceConnectionFactory;
	private UserStoredProcess userStoredProcess;
	private DBQueryManager dbQueryManager;
	private UserValidationInterface userValidationService;

	public DBQueryManager getDbQueryManager() {
		return this.dbQueryManager;
	}

	public void setDbQueryManager(DBQueryManager dbQueryManager) {
		this.dbQueryManager = dbQueryManager;
	}

	public UserStoredProcess getUserStoredProcess() {
		return this.userStoredProcess;
	}

	public void setUserStoredProcess(UserStoredProcess userStoredProcess) {
		this.userStoredProcess = userStoredProcess;
	}

	public WorkspaceConnectionFactory getWorkspaceConnectionFactory() {
		return this.workspaceConnectionFactory;
	}

	public void setWorkspaceConnectionFactory(
			WorkspaceConnectionFactory workspaceConnectionFactory) {
		this.workspaceConnectionFactory = workspaceConnectionFactory;
	}

	/**
	 * @return the userValidationService
	 */
	public UserValidationInterface getUserValidationService() {
		return userValidationService;
	}

	/**
	 * @param userValidationService the userValidationService to set
	 */
	public void setUserValidationService(UserValidationInterface userValidationService) {
		this.userValidationService = userValidationService;
	}

	public List getAllUsers() throws MOException {
		List users = null;
		WorkspaceConnection workspaceConnection = null;
		Connection sqlConnection = null;
		try {
			workspaceConnection = workspaceConnectionFactory
					.getPooledWorkspaceConnection();
			sqlConnection = workspaceConnection.getSQLConnection();
			users = dbQueryManager.getAllUsers(sqlConnection);
		} finally {
			// Runs even when the query throws, so the borrowed connection is handed back; if
			// borrowing itself failed, close receives null.
			workspaceConnectionFactory.close(workspaceConnection);
		}
		return users;
	}

	public List getUsersThatUserSharesWith(int userId) throws MOException {
		List users = null;
		WorkspaceConnection workspaceConnection = null;
		Connection sqlConnection = null;
		try {
			workspaceConnection = workspaceConnectionFactory
					.getPooledWorkspaceConnection();
			sqlConnection = workspaceConnection.getSQLConnection();
			// Same borrow, query and close pattern as getAllUsers, scoped to the given userId.
			users = dbQueryManager.getUsersThatUserSharesWith(sqlConnection,
					userId);
		} finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}
		return users;
	}

	public UserSharingPreferences getUserSharingPreferences(int userId)
			throws MOException {
		UserSharingPreferences preferences = new UserSharingPreferences();
		WorkspaceConnection workspaceConnection = null;
		Connection sqlConnection = null;
		try {
			workspaceConnection = workspaceConnectionFactory
					.getPooledWorkspaceConnection();
			sqlConnection = workspaceConnection.getSQLConnection();
			// Both lists come from one connection: every user except this one, and those this user
			// already shares with, so a caller gets the choices and the current picks together.
			List allUsers = dbQueryManager.getAllUsersExceptForUserId(
					sqlConnection, userId);
			List shareWithUsers = dbQueryManager
					.getUsersThatUserSharesWith(sqlConnection, userId);
			preferences.setAllUsers(allUsers);
			preferences.setShareWithUsers(shareWithUsers);
		} finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}
		return preferences;
	}

	public StoredProcessReturnValueDO setUsersThatUserSharesWith(
			int[] shareUserIdList, int userId) throws MOException {
		WorkspaceConnection workspaceConnection = null;
		StoredProcessReturnValueDO returnValueDO = new StoredProcessReturnValueDO();
		try {
			workspaceConnection = workspaceConnectionFactory
					.getPooledWorkspaceConnection();
			// The stored process is given the workspace connection itself rather than its SQL
			// connection.
			StoredProcessReturnValue returnValue = userStoredProcess
					.setUsersThatUserSharesWith(workspaceConnection,
							shareUserIdList, userId);

			// A null result counts as success; a result that is neither success nor error leaves
			// the execution status unset on the returned object.
			if ((returnValue == null) || (returnValue.isSuccess())) {
				returnValueDO.setExecutionStatus(StoredProcessExecutionStatus.SUCCESS);
			} else if (returnValue.isError()) {
				returnValueDO.setExecutionStatus(StoredProcessExecutionStatus.ERROR);
			}
		} finally {
			workspaceConnectionFactory.close(workspaceConnection);
		}
		return returnValueDO;
	}

	public void heartbeat() {

		// Without a security context there is nothing to refresh, so the call does nothing;
		// otherwise the validation service is touched with that context.
		SecurityContext securityContext = SecurityContextHolder.getSecurityContext();
		if (securityContext != null) {
			userValidationService.touch(securityContext);
		}
	}
}
