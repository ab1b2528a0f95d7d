/*
 * Cancels optimization group processes left pending across a midtier restart, running the work on
 * a background thread started from the constructor. The thread logs on with the repository
 * credentials and reads the groups still marked in progress over a pooled workspace connection. A
 * group is reset when its stored status says a create or refresh was submitted but the matching
 * in-progress flag is clear. Each reset group gets a new status, a saved message key and a
 * completed marketing automation task. The connection is closed and a logoff is attempted whether
 * or not the scan succeeds.
 */
package com.ralnoro.analytics.mo.startup;

import com.ralnoro.analytics.mo.configmanager.Configuration;
import com.ralnoro.analytics.mo.db.IInputDataDB;
import com.ralnoro.analytics.mo.exceptions.InitializationFailedException;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.inputdata.InputDataStatus;
import com.ralnoro.analytics.mo.model.inputdata.InputDataTimestampsInfo;
import com.ralnoro.analytics.mo.model.storedprocess.StoredProcessReturnValue;
import com.ralnoro.analytics.mo.server.WorkspaceConnection;
import com.ralnoro.analytics.mo.server.WorkspaceConnectionFactory;
import com.ralnoro.analytics.mo.services.impl.MarketingAutomationServiceUtil;
import com.ralnoro.analytics.mo.storedprocess.InputDataStoredProcess;
import com.ralnoro.analytics.mo.storedprocess.MOMAStoredProcess;
import com.ralnoro.svcs.authentication.client.AuthenticationException;
import com.ralnoro.svcs.authentication.client.AuthenticationServiceInterface;
import com.ralnoro.svcs.authentication.client.SecurityContext;
import com.ralnoro.svcs.authentication.client.SecurityContextHolder;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class CancelPendingOptimizationGroupProcesses {

	private static final Logger log = Logger.getLogger(CancelPendingOptimizationGroupProcesses.class.getName());
	
	/**
	 * Dependencies are kept in fields because the inner runnable reads them on its own thread
	 * after the constructor has returned.
	 */
	private Configuration configuration;
	private AuthenticationServiceInterface authenticationService;
	private WorkspaceConnectionFactory workspaceConnectionFactory;
	private IInputDataDB inputDataDB;
	private InputDataStoredProcess inputDataStoredProcess;
	private MOMAStoredProcess momaStoredProcess;
	private MarketingAutomationServiceUtil marketingAutomationServiceUtil;
	
	public CancelPendingOptimizationGroupProcesses(Configuration configuration, 
			AuthenticationServiceInterface authenticationService,
			WorkspaceConnectionFactory workspaceConnectionFactory,
			IInputDataDB inputDataDB,
			InputDataStoredProcess inputDataStoredProcess,
			MOMAStoredProcess momaStoredProcess,
			MarketingAutomationServiceUtil marketingAutomationServiceUtil) {
		
		this.configuration = configuration;
		this.authenticationService = authenticationService;
		this.workspaceConnectionFactory = workspaceConnectionFactory;
		this.inputDataDB = inputDataDB;
		this.inputDataStoredProcess = inputDataStoredProcess;
		this.momaStoredProcess = momaStoredProcess;
		this.marketingAutomationServiceUtil = marketingAutomationServiceUtil;
		
		// Both settings are read only here, so creating an instance is what decides whether the
		// cancel job runs at all.
		boolean integratedWithMarketingAutomation = configuration.isIntegratedWithMarketingAutomation();

		if (integratedWithMarketingAutomation) {
			boolean cancelPendingProcesses = configuration.isCancelPendingOptimizationGroupProcessesDuringMidtierStartup();
			if (cancelPendingProcesses) {
				log.debug("MO software component property 'mktopt.setting.cancelPendingOptGroupJobsOnMidtierStartup.app' is turned on so MO will automatically reset pending optimization group processes that have not started processing on the MO end");

				// The thread is started and not joined, so the constructor returns at once while
				// the scan runs concurrently.
				CancelPendingOptimizationGroupProcessesRunnable runnable = new CancelPendingOptimizationGroupProcessesRunnable();
				Thread thread = new Thread(runnable);
				thread.start();
			}
			else {
				log.debug("MO software component property 'mktopt.setting.cancelPendingOptGroupJobsOnMidtierStartup.app' is turned off so MO will not automatically reset pending optimization group processes that have not started processing on the MO end");
			}
		}
	}

	/**
	 * A non-static inner class, so it uses the enclosing instance's fields rather than taking its
	 * own copies.
	 */
	class CancelPendingOptimizationGroupProcessesRunnable implements Runnable {

		public void run() {
			try {
				// If logon throws, the scan is skipped, but the finally block still runs logoff.
				login();
				
				cancelPendingOptimizationGroupProcesses();
				
			} catch (Exception e) {
				// Any failure, including authentication errors and runtime exceptions from the
				// scan, ends here with only its message logged.
				log.error("the following error occurred: " + e.getMessage());
			}
			finally {
				logoff();
			}
		}
		
		/**
		 * The returned context is stored in SecurityContextHolder, which is where logoff looks for
		 * it.
		 */
		private void login() throws AuthenticationException {
			String omrUsername = configuration.getOmrRepositoryUsername();
			String omrPassword = configuration.getOmrRepositoryPassword();

			SecurityContext securityContext = authenticationService.logon(omrUsername, omrPassword);			
			SecurityContextHolder.setSecurityContext(securityContext);
		}

		private void logoff() {
			SecurityContext securityContext = SecurityContextHolder.getSecurityContext();
			// The null check covers a logon that failed before any context was stored.
			if (securityContext != null) {
				authenticationService.logoff(securityContext);
			}
		}
		
		private void cancelPendingOptimizationGroupProcesses() throws InitializationFailedException {
			WorkspaceConnection workspaceConnection = null;
			
			try {
				log.debug("creating pooled workspace server connection");
				workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();

				List<InputDataTimestampsInfo> timestampsInfoForOptimizationGroupsInProgress = inputDataDB.getTimestampsInfoForOptimizationGroupsInProgress(workspaceConnection.getSQLConnection());
				log.debug("retrieved list of pending optimization groups from the data store");

				List<String> canceledOptimizationGroupNames = new ArrayList<String>();	
				
				// Groups are handled one at a time in list order, so a failure stops the loop and
				// leaves later groups untouched.
				for (int i = 0; i < timestampsInfoForOptimizationGroupsInProgress.size(); i++) {
					InputDataTimestampsInfo inputDataTimestampsInfo = timestampsInfoForOptimizationGroupsInProgress.get(i);
					
					int inputDataId = inputDataTimestampsInfo.getInputDataId();
					String inputDataName = inputDataTimestampsInfo.getInputDataName();
					
					InputDataStatus newInputDataStatus = null;
					// The empty key and null status are placeholders and are used only when one of
					// the branches below sets cancel.
					String momaErrorMessageKey = "";
					boolean cancel = false;
					
					// Example: a group whose status is submitted and whose create flag is false
					// becomes INVALID with the create message. A submitted group whose create flag
					// is true is left alone. Because this branch is checked first, the refresh
					// test runs only for groups that do not match it.
					if ((inputDataTimestampsInfo.getInputDataStatus().isSubmitted() && !inputDataTimestampsInfo.isCreateInProgress())) {
						newInputDataStatus = InputDataStatus.INVALID;
						momaErrorMessageKey = "moma.create.optimization.group.process.canceled.server.restarted.txt";
						cancel = true;
					}
					else if ((inputDataTimestampsInfo.getInputDataStatus().isRefreshing() && !inputDataTimestampsInfo.isRefreshInProgress())) {
						newInputDataStatus = InputDataStatus.REFRESH_FAILED;
						momaErrorMessageKey = "moma.refresh.optimization.group.process.canceled.server.restarted.txt";
						cancel = true;
					}

					if (cancel) {
						// The status is reset first because it throws on failure. In that case the
						// message, the task completion and the name list are skipped for this
						// group.
						editInputDataStatus(workspaceConnection, inputDataId, inputDataName, newInputDataStatus); 
						saveOptimizationGroupMessage(workspaceConnection, inputDataId, momaErrorMessageKey);
						marketingAutomationServiceUtil.setMOMATaskCompleted(inputDataId);
						
						canceledOptimizationGroupNames.add(inputDataName);
					}
				}
				
				// The name list holds only groups whose three steps all returned, so it is empty
				// when nothing matched.
				if (canceledOptimizationGroupNames.isEmpty()) {
					log.debug("no pending optimization group processes were canceled");
				}
				else {
					log.debug("the pending optimization group processes for the following optimization groups were canceled: " + canceledOptimizationGroupNames);
				}
					
			} catch (MOException e) {
				log.error("the following error occured " + e.getMessage());
			}
			finally {
				// Also reached when getting the pooled connection threw, in which case
				// workspaceConnection is still null.
				workspaceConnectionFactory.close(workspaceConnection);
			}
			
		}

		private void editInputDataStatus(WorkspaceConnection workspaceConnection, int inputDataId, String inputDataName, InputDataStatus inputDataStatus) throws MOException {
			StoredProcessReturnValue returnValue = inputDataStoredProcess.editInputDataStatus(workspaceConnection, inputDataId, inputDataStatus);

			// An error return is turned into an MOException so the caller's loop stops, rather
			// than continuing with a group whose status was not changed.
			if (returnValue.isError()) {
				String errorMessage = "could not reset input data status for optimization group " + inputDataName + " because the following SAS code " + returnValue.getStoredProcessName() + " failed to execute";
				log.error(errorMessage);
				throw new MOException(errorMessage);
			}
		}
		
		private void saveOptimizationGroupMessage(WorkspaceConnection workspaceConnection, int inputDataId, String messageKey) throws MOException {		
			// The message is stored against the group's library metadata id, so that id has to be
			// looked up from the input data id first.
			String libraryMetadataId = inputDataDB.getInputDataLibraryMetadataId(workspaceConnection.getSQLConnection(), inputDataId);

			momaStoredProcess.setMOMAErrorMessage(workspaceConnection, libraryMetadataId, messageKey);
		}
				
	}
}
