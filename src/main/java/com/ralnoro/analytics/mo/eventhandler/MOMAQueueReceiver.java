package com.ralnoro.analytics.mo.eventhandler;

import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.mo.db.DBQueryManager;
import com.ralnoro.analytics.mo.db.IInputDataDB;
import com.ralnoro.analytics.mo.db.IOptimizationJobsDB;
import com.ralnoro.analytics.mo.db.IScenarioDB;
import com.ralnoro.analytics.mo.exceptions.CampaignGroupLockedException;
import com.ralnoro.analytics.mo.exceptions.MAException;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.exceptions.NotAuthorizedToUseMOServicesException;
import com.ralnoro.analytics.mo.model.events.IMOEvent;
import com.ralnoro.analytics.mo.model.events.inputdata.DeletedCampaignGroupEvent;
import com.ralnoro.analytics.mo.model.events.inputdata.NewCampaignGroupEvent;
import com.ralnoro.analytics.mo.model.events.inputdata.NewOptimizationGroupEvent;
import com.ralnoro.analytics.mo.model.events.inputdata.RefreshedOptimizationGroupEvent;
import com.ralnoro.analytics.mo.model.inputdata.CreateRefreshInputDataResult;
import com.ralnoro.analytics.mo.model.inputdata.InputData;
import com.ralnoro.analytics.mo.model.inputdata.InputDataStatus;
import com.ralnoro.analytics.mo.model.inputdata.InputDataType;
import com.ralnoro.analytics.mo.model.moma.MOMAInputData;
import com.ralnoro.analytics.mo.model.moma.MOMAInputDataMessage;
import com.ralnoro.analytics.mo.model.moma.MOMAInputDataParameters;
import com.ralnoro.analytics.mo.model.moma.MOMALightsOutRefreshMessage;
import com.ralnoro.analytics.mo.model.moma.MOMAOptimizationGroupMessage;
import com.ralnoro.analytics.mo.model.moma.MOMAOptimizeRequest;
import com.ralnoro.analytics.mo.model.moma.MOMATaskType;
import com.ralnoro.analytics.mo.model.user.LoginInfo;
import com.ralnoro.analytics.mo.model.user.User;
import com.ralnoro.analytics.mo.server.IMetadataServer;
import com.ralnoro.analytics.mo.server.WorkspaceConnection;
import com.ralnoro.analytics.mo.server.WorkspaceConnectionFactory;
import com.ralnoro.analytics.mo.services.IInputDataService;
import com.ralnoro.analytics.mo.services.ILoginService;
import com.ralnoro.analytics.mo.services.IMarketingAutomationService;
import com.ralnoro.analytics.mo.services.context.ServicesContextUtil;
import com.ralnoro.analytics.mo.services.impl.IMALoginService;
import com.ralnoro.analytics.mo.services.impl.IReportGenerator;
import com.ralnoro.analytics.mo.services.impl.MarketingAutomationServiceUtil;
import com.ralnoro.analytics.mo.services.impl.PromoteSolutionUtil;
import com.ralnoro.analytics.mo.services.monitor.TasksInProgressMonitor;
import com.ralnoro.analytics.mo.storedprocess.InputDataStoredProcess;
import com.ralnoro.analytics.mo.storedprocess.MOMAStoredProcess;
import com.ralnoro.analytics.mo.storedprocess.ScenarioStoredProcess;
import com.ralnoro.services.session.SessionServiceInterface;
import com.ralnoro.svcs.authentication.client.AuthenticationException;
import com.ralnoro.svcs.authentication.client.AuthenticationServiceInterface;
import com.ralnoro.svcs.authentication.client.SecurityContext;
import com.ralnoro.svcs.authentication.client.SecurityContextHolder;
import com.ralnoro.util.SasPasswordEncodingException;
import com.ralnoro.util.SasPasswordString;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;

import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;

import org.apache.log4j.Logger;

public class MOMAQueueReceiver implements MessageListener {
	private static final Logger log = Logger.getLogger(MOMAQueueReceiver.class.getName());
	
	private SessionServiceInterface sessionService;	
	private AuthenticationServiceInterface authenticationService;	
	private MOMAStoredProcess momaStoredProcess;	
	private IInputDataService inputDataService;	
	private DBQueryManager dbQueryManager;	
	private WorkspaceConnectionFactory workspaceConnectionFactory;	
	private IMetadataServer metadataServer;
	private ClientEventsTopicSender clientEventsTopicSender;
	private IMarketingAutomationService marketingAutomationService;
	private ILoginService loginService;
	private IMALoginService maLoginService;
	private ScenarioStoredProcess scenarioStoredProcess;
	private InputDataStoredProcess inputDataStoredProcess;
	private IInputDataDB inputDataDB;
	private IScenarioDB scenarioDB;
	private IOptimizationJobsDB optimizationJobsDB;
	private IReportGenerator reportGenerator;
	private PromoteSolutionUtil promoteSolutionUtil;	
	private TasksInProgressMonitor tasksInProgressMonitor;
	private MarketingAutomationServiceUtil marketingAutomationServiceUtil;
	
	public MOMAQueueReceiver() {
		super();
	}	
	
	public AuthenticationServiceInterface getAuthenticationService() {
		return authenticationService;
	}

	public void setAuthenticationService(AuthenticationServiceInterface authenticationService) {
		this.authenticationService = authenticationService;
	}
	
	public SessionServiceInterface getSessionService() {
		return sessionService;
	}

	public void setSessionService(SessionServiceInterface sessionService) {
		this.sessionService = sessionService;
	}	

	public MOMAStoredProcess getMomaStoredProcess() {
		return momaStoredProcess;
	}

	public void setMomaStoredProcess(MOMAStoredProcess momaStoredProcess) {
		this.momaStoredProcess = momaStoredProcess;
	}

	public DBQueryManager getDbQueryManager() {
		return dbQueryManager;
	}

	public void setDbQueryManager(DBQueryManager dbQueryManager) {
		this.dbQueryManager = dbQueryManager;
	}

	public IInputDataService getInputDataService() {
		return inputDataService;
	}

	public void setInputDataService(IInputDataService inputDataService) {
		this.inputDataService = inputDataService;
	}	

	public WorkspaceConnectionFactory getWorkspaceConnectionFactory() {
		return workspaceConnectionFactory;
	}

	public void setWorkspaceConnectionFactory(WorkspaceConnectionFactory workspaceConnectionFactory) {
		this.workspaceConnectionFactory = workspaceConnectionFactory;
	}	

	public IMetadataServer getMetadataServer() {
		return metadataServer;
	}

	public void setMetadataServer(IMetadataServer metadataServer) {
		this.metadataServer = metadataServer;
	}

	public ClientEventsTopicSender getClientEventsTopicSender() {
		return clientEventsTopicSender;
	}

	public void setClientEventsTopicSender(
			ClientEventsTopicSender clientEventsTopicSender) {
		this.clientEventsTopicSender = clientEventsTopicSender;
	}	

	public IMarketingAutomationService getMarketingAutomationService() {
		return marketingAutomationService;
	}	

	public void setMarketingAutomationService(IMarketingAutomationService marketingAutomationService) {
		this.marketingAutomationService = marketingAutomationService;
	}

	public ILoginService getLoginService() {
		return loginService;
	}

	public void setLoginService(ILoginService loginService) {
		this.loginService = loginService;
	}

	public IMALoginService getMaLoginService() {
		return maLoginService;
	}

	public void setMaLoginService(IMALoginService maLoginService) {
		this.maLoginService = maLoginService;
	}

	public ScenarioStoredProcess getScenarioStoredProcess() {
		return scenarioStoredProcess;
	}

	public void setScenarioStoredProcess(ScenarioStoredProcess scenarioStoredProcess) {
		this.scenarioStoredProcess = scenarioStoredProcess;
	}

	public InputDataStoredProcess getInputDataStoredProcess() {
		return inputDataStoredProcess;
	}

	public void setInputDataStoredProcess(InputDataStoredProcess inputDataStoredProcess) {
		this.inputDataStoredProcess = inputDataStoredProcess;
	}

	public IInputDataDB getInputDataDB() {
		return inputDataDB;
	}

	public void setInputDataDB(IInputDataDB inputDataDB) {
		this.inputDataDB = inputDataDB;
	}	

	public IOptimizationJobsDB getOptimizationJobsDB() {
		return optimizationJobsDB;
	}

	public void setOptimizationJobsDB(IOptimizationJobsDB optimizationJobDB) {
		this.optimizationJobsDB = optimizationJobDB;
	}
	
	public IReportGenerator getReportGenerator() {
		return reportGenerator;
	}

	public void setReportGenerator(IReportGenerator reportGenerator) {
		this.reportGenerator = reportGenerator;
	}	

	public PromoteSolutionUtil getPromoteSolutionUtil() {
		return promoteSolutionUtil;
	}

	public void setPromoteSolutionUtil(PromoteSolutionUtil promoteSolutionUtil) {
		this.promoteSolutionUtil = promoteSolutionUtil;
	}

	public IScenarioDB getScenarioDB() {
		return scenarioDB;
	}

	public void setScenarioDB(IScenarioDB scenarioDB) {
		this.scenarioDB = scenarioDB;
	}

	public TasksInProgressMonitor getTasksInProgressMonitor() {
		return tasksInProgressMonitor;
	}

	public void setTasksInProgressMonitor(
			TasksInProgressMonitor tasksInProgressMonitor) {
		this.tasksInProgressMonitor = tasksInProgressMonitor;
	}	

	public MarketingAutomationServiceUtil getMarketingAutomationServiceUtil() {
		return marketingAutomationServiceUtil;
	}

	public void setMarketingAutomationServiceUtil(
			MarketingAutomationServiceUtil marketingAutomationServiceUtil) {
		this.marketingAutomationServiceUtil = marketingAutomationServiceUtil;
	}

	// onMessage() is the message listener implementation
	public void onMessage(Message message) {		
		try {
			//check to make sure the message is the right type
			if (message instanceof ObjectMessage) {
				ObjectMessage objectMessage = (ObjectMessage) message;
				Object value = objectMessage.getObject();

				if (value instanceof MOMAInputDataMessage) {
					
					log.debug("message is of type MOMAInputDataMessage");	
					
					MOMAInputDataMessage inputDataMessage = (MOMAInputDataMessage) value;	
					MOMAInputData momaInputData = inputDataMessage.getInputData();
					
					String securityContextKey = momaInputData.getSecurityContextKey();
					log.debug("security context key in MOMAInputDataMessage received, authenticate request");
					
					if (loginService.authenticate(securityContextKey) == true) {
						log.debug(ServicesContextUtil.getCurrentUserName() +
								" was successfully authenticated so MOMAInputDataMessage will be processed");
						processMOMAInputDataMessage(inputDataMessage);
					}
					else {
						log.debug("user associated with MOMAInputDataMessage was not " +
								"successfully authenticated so message will not be processed");
					}
				}
				else if (value instanceof MOMAOptimizationGroupMessage) {
					log.debug("message is of type MOMAOptimizationGroupMessage");
					MOMAOptimizationGroupMessage optimizationGroupMessage = (MOMAOptimizationGroupMessage) value;
					if (optimizationGroupMessage.isNew() == true) {
						processNewCampaignGroup(optimizationGroupMessage);
					}
					else if (optimizationGroupMessage.isDeleted() == true) {
						processDeletedCampaignGroup(optimizationGroupMessage);
					}
				}
				else if (value instanceof MOMAOptimizeRequest) {
					
					log.debug("message is of type MOMAOptimizeRequest, authenticate request");
										
					MOMAOptimizeRequest optimizeRequest = (MOMAOptimizeRequest) value;			
					
					String securityContextKey = optimizeRequest.getSid().asString();
					
					log.debug("security context key in MOMAOptimizeRequest received, authenticate request");
					
					if (loginService.authenticate(securityContextKey) == true) {
						log.debug(ServicesContextUtil.getCurrentUserName() +
								" was successfully authenticated so MOMAOptimizeRequest will be processed");
						processMOMAOptimizeRequest(optimizeRequest);
					}
					else {
						log.debug("user " + optimizeRequest.getUserId() + " associated with MOMAOptimizeRequest was not " +
								"successfully authenticated so message will not be processed, notifying MA");
						boolean releaseCampaignGroupLock = false;
						reportMOMALightsOutError(optimizeRequest.getSid(), optimizeRequest.getCampaignGroupId(), ErrorCode.MAMO_NOT_VALID_USER, 
								releaseCampaignGroupLock);
					}
				}
				else if (value instanceof MOMALightsOutRefreshMessage) {
					log.debug("message is of type MOMALightsOutRefreshMessage");
					MOMALightsOutRefreshMessage lightsOutRefreshMessage = (MOMALightsOutRefreshMessage) value;
					MOMAInputData momaInputData = lightsOutRefreshMessage.getInputData();
					
					String securityContextKey = momaInputData.getSecurityContextKey();
					log.debug("security context key in MOMALightsOutRefreshMessage received, authenticate request");
					
					if (loginService.authenticate(securityContextKey) == true) {
						log.debug(ServicesContextUtil.getCurrentUserName() +
								" was successfully authenticated so MOMALightsOutRefreshMessage will be processed");
						processMOMALightsOutRefreshMessage(lightsOutRefreshMessage);
					}
					else {
						log.debug("user associated with MOMALightsOutRefreshMessage was not " +
								"successfully authenticated so message will not be processed, notifying MA");
						String campaignGroupId = momaInputData.getCampaignGroupId();
						marketingAutomationServiceUtil.setMOMATaskCompleted(campaignGroupId);
						reportRefreshFailed(campaignGroupId);						
					}
					
				}
			}
		}
		catch (Exception e) {
			log.error(e.getMessage());
		}
	}
		
	/**
	 * When MA creates or refreshes the input data, this method is invoked.
	 * <p>This method checks if the create or refresh optimization group process was canceled in MO.
	 * If it was canceled, then the MA message is ignored.
	 * <p> When the process was not canceled in MO, then this method 
	 * calls the processMOMAInputData method to perform the create/refresh optimization group process.
	 * 
	 * @param inputDataMessage object that MO receives from MA to process create/refresh input data request
	 */	
	private void processMOMAInputDataMessage(MOMAInputDataMessage inputDataMessage)
			throws MOException {
		MOMAInputData momaInputData = inputDataMessage.getInputData();
		String campaignGroupId = momaInputData.getCampaignGroupId();
		boolean refresh = false;			
		Lock optimizationGroupWriteLock = null;			
		
		try {
			optimizationGroupWriteLock = marketingAutomationService.getOptimizationGroupLock(campaignGroupId).writeLock();
			optimizationGroupWriteLock.lock();
			
			InputDataStatus inputDataStatus = marketingAutomationServiceUtil.getInputDataStatus(campaignGroupId);
			String optimizationGroupName = marketingAutomationServiceUtil.getOptimizationGroupName(campaignGroupId);
			
			if (inputDataMessage.isNew() == true) {	
				//if create optimize group process is not canceled, process create optimization group ma message 
				if (inputDataStatus.isSubmitted()) {
					processMOMAInputData(momaInputData, refresh);	
				}
				else {
					log.debug(
							ServicesContextUtil.getCurrentUserName() + " the MA message associated with create optimization group " +
							"'" + optimizationGroupName + "' is ignored because the create optimization group action was canceled " + 
							"in MO");			
				}
			}
			else {	
				//check to make sure the refresh optimization group action in MO was not canceled
				if (inputDataStatus.isRefreshing()) {
					refresh = true;
					processMOMAInputData(momaInputData, refresh);	
					marketingAutomationServiceUtil.setMOMATaskCompleted(campaignGroupId);
				}
				else {
					log.debug(
							ServicesContextUtil.getCurrentUserName() + " the MA message associated with refresh optimization group " +
							"'" + optimizationGroupName + "' is ignored because the refresh optimization group action was " +
							"canceled in MO");
				}
			}
		}
		finally {
			if (optimizationGroupWriteLock != null) {
				optimizationGroupWriteLock.unlock();
			}
			//log off of the authentication service and of MA
			SecurityContext securityContext = SecurityContextHolder.getSecurityContext();
			this.authenticationService.logoff(securityContext);			
			
			try {
				this.maLoginService.logout(momaInputData.getSid());
			}
			catch (Exception e) {
				//log the failed MA logout and continue
				log.error(ServicesContextUtil.getCurrentUserName() +
						" the following exception occurred when the " + 
						(refresh ? " refresh" : "create") + " optimization group process tried to log out from MA : " + 
						e.getMessage());
			}
		}
	}	
	
	/**
	 * Perform create/refresh process in MO for the input data that is contained in momaInputData
	 * <p>The method will perform the following steps:</p>
	 * <ul>
	 * <li>Check if either the process failed in MA or if the campaign group or campaigns are locked, invalid or without 
	 * campaigns in the horizon in MA, then update input data status in MO data store to reflect the state of 
	 * the input data in MA
	 * <li>If the create/refresh process failed in MA, do not process the input data
	 * <li>Otherwise, when the input data is ready, perform the following:
	 * 	<ul>
		 * 	<li>Load the MOMA parameters from MO's data store
		 *  <li>Register input data metadata
		 *  <li>Create or refresh and validate the input data
	 * 	</ul>
	 * <li>Publish a new or refreshed optimization group event to the client events topic
	 * </ul>
	 * 
	 * @param momaInputData object that MO receives from MA to inform that an optimization group is created or refreshed
	 * @param refresh set to true when a refresh optimization group message is being processed. Set to false when
	 * a create optimization group message is being processed.
	 * @return a CreateRefreshInputDataResult object which encapsulates information about the create/refresh optimization group process
	 */
	private CreateRefreshInputDataResult processMOMAInputData(
			MOMAInputData momaInputData, boolean refresh) {	
		CreateRefreshInputDataResult result = null;
		WorkspaceConnection workspaceConnection = null;	
		
		String optimizationGroupName = "";
		String sid = momaInputData.getSid();
		MAUser maUser = null;
		int inputDataId = -1;
		
		try {			
			maUser = maLoginService.login(sid);
			
			if (System.getProperty("sas.ci.mo.createInputData.lockCampaignGroupAndMembers") != null) {
				marketingAutomationService.unlockCampaignGroupAndMembers(sid, momaInputData.getCampaignGroupId());
			}			
						
			workspaceConnection = workspaceConnectionFactory.getInputDataWorkspaceConnection();	
			Connection sqlConnection = workspaceConnection.getSQLConnection();  		
			optimizationGroupName = 
					inputDataDB.getInputDataNameUsingOptimizationGroupId(sqlConnection, momaInputData.getCampaignGroupId());			
			
			log.debug(ServicesContextUtil.getCurrentUserName() + " the ma message associated with optimization group '" + optimizationGroupName + "'" +
				" contains the following input data library metadata id: " + momaInputData.getLibraryMetadataId() + " which is used to look up " +
				"the input data id");
			inputDataId = dbQueryManager.getInputDataIdUsingLibraryMetadataId(sqlConnection, momaInputData.getLibraryMetadataId());	
			
			if (refresh) {
				//update the optimization group description with the campaign group description from MA
				saveCampaignGroupDescription(sqlConnection, momaInputData);
			}
						
			//save the moma error message key, which stays empty when MA reported no failure
			saveMOMAErrorMessageKey(workspaceConnection, momaInputData, optimizationGroupName, refresh);
			
			//input data that failed, was locked, had an invalid state, or contained no campaigns is not processed
			if (momaInputData.getStatus().isFailed() || momaInputData.getStatus().isCampaignGroupLocked() || 
					momaInputData.getStatus().isCampaignGroupInvalidState() || momaInputData.getStatus().isNoCampaignsInHorizon()) {
				
				if (log.isDebugEnabled()) {
					String reason = "";
					if (momaInputData.getStatus().isFailed()) {
						reason = "the process failed in MA";
					}
					else if (momaInputData.getStatus().isCampaignGroupLocked()) {
						reason = "the campaign group or campaigns are locked in MA";
					}
					else if (momaInputData.getStatus().isCampaignGroupInvalidState()) {
						reason = "the campaign group or campaigns do not contain complete information and are in an invalid state";
					}
					else if (momaInputData.getStatus().isNoCampaignsInHorizon()) {
						reason = "the campaign group contains no scheduled campaigns in the optimization horizon";
					}
					log.debug(ServicesContextUtil.getCurrentUserName() + 
							" MA indicated that optimization group '" + optimizationGroupName + "' could not be " + 
							(refresh ? " refreshed" : "created") + " because " + reason);					
				}
				InputData inputData = inputDataService.getInputData(inputDataId);
				result = new CreateRefreshInputDataResult();
				result.setProcessFailedInMA(true);
				result.setNewInputData(inputData);
			}
			else if (momaInputData.getStatus().isReady()) {
				log.debug(ServicesContextUtil.getCurrentUserName() + " about to " + (refresh ? "refresh" : "create") + " optimization group '" + 
						optimizationGroupName + "'");
				result = validateMOMAInputData(workspaceConnection, momaInputData, optimizationGroupName, maUser, refresh);	
			}			
			
			publishOptimizationGroupEvent(workspaceConnection, result, optimizationGroupName, refresh);
			
		}
		catch (Exception e) {
			result = new CreateRefreshInputDataResult();
			result.setProcessFailedInMO(true);
			if(refresh) {
				log.error(ServicesContextUtil.getCurrentUserName() + " the following error occurred while refreshing input data for optimization group " + 
						optimizationGroupName + " : " + e.getMessage());			
			}
			else {
				log.error(ServicesContextUtil.getCurrentUserName() + " the following error occurred while creating input data for optimization group " + 
						optimizationGroupName + " : " + e.getMessage());	
			}
		}
		finally {			
			workspaceConnectionFactory.close(workspaceConnection);
		}
		return result;
	}
	
	/**
	 * Update the description of the input data to match the campaign group description in MA
	 * 
	 * @param sqlConnection SQL connection used to access the MO data store
	 * @param momaInputData object that MO receives from MA to inform that an optimization group is created or refreshed
	 * @throws MOException
	 */
	private void saveCampaignGroupDescription(Connection sqlConnection, MOMAInputData momaInputData) 
			throws MOException {
		
		int inputDataId = inputDataDB.getInputDataIdUsingOptimizationGroupId(sqlConnection, momaInputData.getCampaignGroupId());
		String newDescription = momaInputData.getCampaignGroupDescription();
		
		inputDataService.updateOptimizationGroupDescription(inputDataId, newDescription);
	}
	
	/**
	 * Sets the input data status to REFRESH_FAILED when refreshing and INVALID when creating whenever MA notifies MO that:
	 * <ul>
	 * <li> the create/refresh process failed in MA <em>OR</em></li> 
	 * <li> the campaign group or campaigns are locked in MA <em>OR</em></li>
	 * <li> the campaign group or campaigns do not contain complete information and are in an invalid state <em>OR</em></li>
	 * <li> the campaign group contains no campaigns scheduled in the optimization horizon</li>
	 * </ul>
	 * The matching error message key, or an empty one, is then saved.
	 * @param workspaceConnection MO connection that wraps the underlying SQL connection used to access the MO data store
	 * @param momaInputData object that MO receives from MA to inform that an optimization group has been created or refreshed
	 * @param optimizationGroupName name of the optimization group as it appears in MA
	 * @param refresh set to true when a refresh optimization group message is being processed. Set to false when
	 * a create optimization group message is being processed.
	 */
	private void saveMOMAErrorMessageKey(WorkspaceConnection workspaceConnection, MOMAInputData momaInputData, 
			String optimizationGroupName, boolean refresh) 
			throws MOException {	
		
		log.debug(ServicesContextUtil.getCurrentUserName() + " check input data status for the input data associated with optimization group '" + optimizationGroupName + "' that was " +
			(refresh ? "refreshed" : "created") + " in MA and update the input data status in MO data store for input data associated with library metadata id: " + 
			momaInputData.getLibraryMetadataId());
		String errorMessageKey = "";
		String inputDataLibraryMetadataId = momaInputData.getLibraryMetadataId();
		
		if (momaInputData.getStatus().isFailed() || momaInputData.getStatus().isCampaignGroupLocked() || 
				momaInputData.getStatus().isCampaignGroupInvalidState() || momaInputData.getStatus().isNoCampaignsInHorizon()) {	
			
			if (momaInputData.getStatus().isFailed()) {
				errorMessageKey = refresh ? "moma.input.data.refresh.error.txt" : "moma.input.data.create.error.txt";				
			}	
			else if (momaInputData.getStatus().isCampaignGroupLocked()) {
				errorMessageKey = refresh ? "moma.input.data.refresh.error.campaign.group.locked.txt" : "moma.input.data.create.error.campaign.group.locked.txt";
			}
			else if (momaInputData.getStatus().isCampaignGroupInvalidState()) {
				errorMessageKey = refresh ? "moma.input.data.refresh.error.campaign.group.invalid.state.txt" : "moma.input.data.create.error.campaign.group.invalid.state.txt";
			}
			else if (momaInputData.getStatus().isNoCampaignsInHorizon()) {
				errorMessageKey = refresh ? "moma.input.data.refresh.error.campaign.group.contains.no.campaigns.txt" : "moma.input.data.create.error.campaign.group.contains.no.campaigns.txt";
			}			
			
			Connection sqlConnection = workspaceConnection.getSQLConnection();  		
			int inputDataId = this.dbQueryManager.getInputDataIdUsingLibraryMetadataId(sqlConnection, inputDataLibraryMetadataId);
			if (refresh) {
				momaStoredProcess.editInputDataStatus(workspaceConnection, inputDataId, InputDataStatus.REFRESH_FAILED);
			}
			else {
				momaStoredProcess.editInputDataStatus(workspaceConnection, inputDataId, InputDataStatus.INVALID);
			}
		} 
		momaStoredProcess.setMOMAErrorMessage(workspaceConnection, inputDataLibraryMetadataId, errorMessageKey);
	}
	
	/**
	 * Registers metadata about the input data, then creates or refreshes and validates the input data.
	 * 
	 * @param workspaceConnection MO connection that allows client associated with MO server session to get a connection to the SQL Server pooled connection
	 * @param momaInputData object that MO receives from MA to inform that an optimization group is created or refreshed
	 * @param optimizationGroupName name of the optimization group as it appears in MA
	 * @param maUser MA user logged in for this process
	 * @param refresh set to true when a refresh optimization group message is being processed. Set to false when
	 * a create optimization group message is being processed.
	 * @return CreateRefreshInputDataResult an object which encapsulates the results of the create/refresh optimization group process 
	 */
	private CreateRefreshInputDataResult validateMOMAInputData(
			WorkspaceConnection workspaceConnection, MOMAInputData momaInputData, String optimizationGroupName, MAUser maUser, 
			boolean refresh) 
			throws MOException {		
		CreateRefreshInputDataResult result = null;
		Connection sqlConnection = workspaceConnection.getSQLConnection();
		
		log.debug(ServicesContextUtil.getCurrentUserName() + " about to load MOMA parameters associated with optimization group " + optimizationGroupName);
		//load the MOMA parameters from the MO data store
		String inputDataLibraryMetadataId = momaInputData.getLibraryMetadataId();
		MOMAInputDataParameters momaInputDataParameters = 
			dbQueryManager.getMOMAInputDataParametersUsingInputDataLibraryMetadataId(sqlConnection, inputDataLibraryMetadataId);		
		if (momaInputDataParameters == null) {
			log.error(ServicesContextUtil.getCurrentUserName() + 
					" no MOMA parameters could be found in the MO data store for optimization group " + optimizationGroupName + " using input data library metadata id " + 
					inputDataLibraryMetadataId);	
		}
		
		log.debug(ServicesContextUtil.getCurrentUserName() + " about to register metadata for input data associated with optimization group " + optimizationGroupName);
		//register the input data metadata
		this.momaStoredProcess.registerInputDataMetadata(workspaceConnection, momaInputData, 		
				momaInputDataParameters);
		log.debug(ServicesContextUtil.getCurrentUserName() + " successfully registered metadata about input data associated with optimization group " + optimizationGroupName);
		
		int inputDataId = dbQueryManager.getInputDataIdUsingLibraryMetadataId(sqlConnection, momaInputData.getLibraryMetadataId());
	
		log.debug(ServicesContextUtil.getCurrentUserName() + " about to " + (refresh ? "refresh" : "create") 
				+ " and validate input data associated with with optimization group " + optimizationGroupName);
		boolean priorityOptimization = momaInputData.isPriorityOptimization();	
		log.debug(ServicesContextUtil.getCurrentUserName() + " the optimization for optimization group " + optimizationGroupName + " is " +
				(priorityOptimization ? "priority based optimization" : "analytical optimization"));
		
		if (priorityOptimization) {
			log.debug(ServicesContextUtil.getCurrentUserName() + " the following are the communication priority column name and customer rank measure name " +
					"for optimization group " + optimizationGroupName + " : [" + 
					momaInputData.getCommunicationPriorityColumnName() + ", " + momaInputData.getCustomerRankMeasureName() + "]");
		}		
		
		boolean includesContactHistory = momaInputData.isIncludesContactHistory();
		if (includesContactHistory) {
			log.debug(ServicesContextUtil.getCurrentUserName() + " message from MA indicates that the input data for optimization group " + optimizationGroupName + " contains contact history " +
					"and the contact history and communication history tables are called: [" + momaInputData.getContactHistoryTableName() + ", " + 
					momaInputData.getCommunicationHistoryTableName() + "]");
		}
		else {
			log.debug(ServicesContextUtil.getCurrentUserName() + " message from MA indicates that the input data for optimization group " + optimizationGroupName + " " +
			"does not contain contact history");			
		}
		//refresh or create the input data
		if (refresh) {
			result = this.inputDataService.refreshMOMAInputData(inputDataId, momaInputData, priorityOptimization);
		} 
		else {
			result = this.inputDataService.createMOMAInputData(inputDataId, momaInputData, priorityOptimization);
		}
		
		if (result.isProcessFailedInMO() == false) {
			if (result.getNewInputData().getStatus().isValid()) {
				log.debug(ServicesContextUtil.getCurrentUserName() + " input data validation passed for optimization group '" + optimizationGroupName + "'");
			}
			else {
				log.debug(ServicesContextUtil.getCurrentUserName() + " input data validation failed for optimization group '" + optimizationGroupName + "'");
			}
		}
		else {
			log.debug(ServicesContextUtil.getCurrentUserName() + " the create input data stored process failed to execute when processing input data " +
					"associated with optimization group " + optimizationGroupName);
		}
		return result;
	}	
	
	/**
	 * <p> Publishes either a NewOptimizationGroupEvent or a RefreshedOptimizationGroupEvent to the client events topic.</p>
	 *  
	 * @param workspaceConnection MO connection which allows client associated with MO server session to get a connection to the SQL Server connection
	 * @param result object that encapsulates the results of creating or refreshing input data	
	 * @param optimizationGroupName name of the optimization group as it appears in MA	
	 * @param refresh set to true when a refresh optimization group message is being processed. Set to false when
	 * a create optimization group message is being processed.
	 */
	private void publishOptimizationGroupEvent(WorkspaceConnection workspaceConnection, 
			CreateRefreshInputDataResult result, String optimizationGroupName, boolean refresh) 
		throws MOException {
		log.debug(ServicesContextUtil.getCurrentUserName() + " publish " + (refresh ? "refreshed" : "new") + " optimization group event for optimization group '" + optimizationGroupName + "'");
		Connection sqlConnection = workspaceConnection.getSQLConnection();
		int inputDataId = result.getNewInputData().getId();
		String businessContext = dbQueryManager.getInputDataBusinessContext(sqlConnection, inputDataId);
		
		IMOEvent event = null;
		if (refresh) {
			event = new RefreshedOptimizationGroupEvent();
			((RefreshedOptimizationGroupEvent) event).setRefreshInputDataResult(result);
			((RefreshedOptimizationGroupEvent) event).setBusinessContext(businessContext);
			((RefreshedOptimizationGroupEvent) event).setNameOfUserThatRefreshed( ServicesContextUtil.getCurrentUserName());
		}
		else {
			event = new NewOptimizationGroupEvent();
			((NewOptimizationGroupEvent) event).setCreateInputDataResult(result);
			((NewOptimizationGroupEvent) event).setBusinessContext(businessContext);
		}
		clientEventsTopicSender.publishEvent(event);
	}
	
	private void processNewCampaignGroup(MOMAOptimizationGroupMessage optimizationGroupMessage) {
		String username = optimizationGroupMessage.getUserId();
		String password = "";

		//authenticate using sas foundation credentials because only authenticated users can process marketing automation message
		try {
			//decode password
			password = SasPasswordString.decode(optimizationGroupMessage.getEncodedPassword());
			authenticate(username, password);

			CampaignGroupDO campaignGroupDO = optimizationGroupMessage.getCampaignGroup();

			if (campaignGroupDO == null) {
				log.debug("Received new campaign group ready for optimization event but the " +
						"campaign group object is null");
			}
			else {
				log.debug("Received new campaign group ready for optimization event. Id=" + campaignGroupDO.getId() +
						" name=" + campaignGroupDO.getName() +
						" description=" + campaignGroupDO.getDescription() +
						" subject id=" + campaignGroupDO.getSubjectId() +
						" subject=" + campaignGroupDO.getSubject() +
						" business context=" + optimizationGroupMessage.getBusinessContext().getName());

				NewCampaignGroupEvent event = new NewCampaignGroupEvent();
				event.setCampaignGroupId(campaignGroupDO.getId());
				event.setCampaignGroupName(campaignGroupDO.getName());
				event.setBusinessContext(optimizationGroupMessage.getBusinessContext().getName());

				//send a new campaign group event to the client events topic
				clientEventsTopicSender.publishEvent(event);
			}
		} 
		catch (SasPasswordEncodingException e) {
			log.error("Received new campaign group ready for optimization event but password couldn't not be decoded, exception: " + e.getMessage());
			return;
		}
		catch (AuthenticationException e) {
			log.error("Received new campaign group ready for optimization event with username = " + 
					username + " but the credentials failed authentication");
			return;
		}
		finally {			
			//log off of Foundation Services server
			logoff();
		}
	}	
	/**
	 * Marks the input data associated with the deleted campaign group as CAMPAIGN_GROUP_DELETED and publishes a
	 * deleted campaign group event to the client events topic.
	 * 
	 * @param optimizationGroupMessage object that MO receives from MA when the campaign group is deleted
	 */
	private void processDeletedCampaignGroup(MOMAOptimizationGroupMessage optimizationGroupMessage) {
		String username = optimizationGroupMessage.getUserId();
		String password = "";
		//authenticate using sas foundation credentials because only authenticated users can process marketing automation message
		CampaignGroupDO campaignGroupDO = optimizationGroupMessage.getCampaignGroup();
		WorkspaceConnection workspaceConnection = null;
		
		try {			
			if (campaignGroupDO == null) {
				log.debug(
						"Received deleted campaign group message but the " +
						"campaign group object is null");			
			}
			else {
				log.debug("Received deleted campaign group message. Id=" + campaignGroupDO.getId() +
					" name=" + campaignGroupDO.getName() +
					" description=" + campaignGroupDO.getDescription() +
					" subject id=" + campaignGroupDO.getSubjectId() +
					" subject=" + campaignGroupDO.getSubject() +
					" business context=" + optimizationGroupMessage.getBusinessContext().getName());
				//decode password
				password = SasPasswordString.decode(optimizationGroupMessage.getEncodedPassword());
				authenticate(username, password);
				//login to MO without authenticating with MA
				boolean authenticateWithMAIfIntegrationEnabled = false;
				loginService.login(authenticateWithMAIfIntegrationEnabled);	
				
				workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
				Connection sqlConnection = workspaceConnection.getSQLConnection();
				int inputDataId = dbQueryManager.getInputDataIdUsingOptimizationGroupId(sqlConnection, campaignGroupDO.getId());
				if (inputDataId != -1) {					
					inputDataStoredProcess.editInputDataType(workspaceConnection, inputDataId, InputDataType.CAMPAIGN_GROUP_DELETED);					
					
					DeletedCampaignGroupEvent event = new DeletedCampaignGroupEvent();
					event.setInputDataId(inputDataId);
					event.setCampaignGroupName(campaignGroupDO.getName());
					event.setBusinessContext(optimizationGroupMessage.getBusinessContext().getName());
					
					clientEventsTopicSender.publishEvent(event);
				}
			}
		} 
		catch (SasPasswordEncodingException e) {
			log.error("Received deleted campaign group event but password couldn't not be decoded, exception: " + e.getMessage());
			return;
		}
		catch (AuthenticationException e) {
			log.error("Received deleted campaign group event with username = " + 
					username + " but the credentials failed authentication");
			return;
		}
		catch (MOException e) {
			log.error("The following exception occurred while processing the deleted campaign group event:" + e.getMessage());
			return;
		}
		finally {
			workspaceConnectionFactory.close(workspaceConnection);
			//log off of Foundation Services server
			logoff();
		}		
	}
	
	/**
	 * Process an optimize lights out request from MA. 
	 * <p>This method logs in to MO with the request's session ID. If the user may promote a preferred
	 * scenario, it starts the lights out process in MA, waits for tasks in progress affected by the
	 * refresh, sets the input data status to REFRESHING and the moma task in progress to 
	 * OPTIMIZE_NOW_IN_PROGRESS, and then asks MA to refresh the input data. Failures are reported to MA.
	 * 
	 * @param optimizeRequest object sent by MA to initiate the data refresh process, which contains the campaign group ID and 
	 * other information used for sending back status information about the process to MA.
	 */	
	private void processMOMAOptimizeRequest(MOMAOptimizeRequest optimizeRequest) {		
		
		SID sid = optimizeRequest.getSid();
		String campaignGroupId = optimizeRequest.getCampaignGroupId();
		boolean breakLocks = optimizeRequest.getBreakLocks();
		
		String optimizationGroupName = "";
		int inputDataId = -1;
		WorkspaceConnection workspaceConnection = null;
		boolean lightsOutStarted = false;
		boolean updateMOMATaskFlag = false;		
		
		try {
			
			LoginInfo loginInfo = loginService.login(sid.asString());
			
			if (loginInfo.getUser().getUserApplicationActions().isGrantedPromotePreferredScenario() == false) {
				log.debug(ServicesContextUtil.getCurrentUserName() + "Received optimize request from MA but this user is not authorized to promote a preferred scenario");
				boolean releaseCampaignGroupLock = false;
				reportMOMALightsOutError(sid, campaignGroupId, ErrorCode.MAMO_NOT_VALID_USER, releaseCampaignGroupLock);
			}
			else {			
				//start the lights out process in MA, optionally breaking existing locks
				marketingAutomationService.startLightsOutMoma(campaignGroupId, breakLocks);
				lightsOutStarted = true;
						
				workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();	
				Connection sqlConnection = workspaceConnection.getSQLConnection();  		
				optimizationGroupName = 
					inputDataDB.getInputDataNameUsingOptimizationGroupId(sqlConnection, campaignGroupId);			
				
				log.debug(ServicesContextUtil.getCurrentUserName() + " authenticated MOMAOptimizeRequest and created a new MO session for the " +
						"optimize process of optimization group with name: " + optimizationGroupName);
						
				inputDataId = dbQueryManager.getInputDataIdUsingOptimizationGroupId(sqlConnection, campaignGroupId);
				
				//wait for any tasks in progress that are affected by the refresh of input data initiated
				//by the lights out optimize request message
				tasksInProgressMonitor.blockUntilTasksInProgressAffectedByRefreshAreDone(inputDataId);
				
				//set the status and moma task in progress for the input data to REFRESHING and OPTIMIZE_NOW_IN_PROGRESS
				inputDataStoredProcess.editInputDataStatus(workspaceConnection, inputDataId, InputDataStatus.REFRESHING);
				log.debug(ServicesContextUtil.getCurrentUserName() + " updated optimization group status to REFRESHING for " +
						"optimization group with name: " + optimizationGroupName);
				
				momaStoredProcess.setMOMATaskInProgress(workspaceConnection, inputDataId, MOMATaskType.OPTIMIZE_NOW_IN_PROGRESS);
				//once we've updated the moma task in progress, a failure has to set the moma task completed
				updateMOMATaskFlag = true;	
				log.debug(ServicesContextUtil.getCurrentUserName() + " updated optimization group moma task in progress OPTIMIZE_NOW_IN_PROGRESS " +
						"for optimization group with name: " + optimizationGroupName);
				
				//ask MA to refresh the data, MA answers with a lights out refresh message
				marketingAutomationService.refreshInputDataLightsOut(campaignGroupId);
			}			
		}		
		catch (NotAuthorizedToUseMOServicesException e) {
			log.error("Received optimize request from MA but the user is not authorized to use MO because of the following: " +
					e.getMessage());	
			boolean releaseCampaignGroupLock = false;
			reportMOMALightsOutError(sid, campaignGroupId, ErrorCode.MAMO_NOT_VALID_USER, releaseCampaignGroupLock);
			return;
		}
		catch (CampaignGroupLockedException e) {
			String lockedBy = e.getCampaignGroupLockedBy();
			log.error("Received optimize request from MA but campaign group '" + 
					optimizationGroupName + "' is already locked in MA by '" + lockedBy + 
					"'");	
			boolean releaseCampaignGroupLock = false;
			reportMOMALightsOutError(sid, campaignGroupId, ErrorCode.MAMO_CAMPAIGN_GROUP_LOCKED, releaseCampaignGroupLock);
			return;
		}	
		catch (MAException e) {		
			log.error("Received optimize request from MA but when requesting a lock for " +
					"optimization group '" + optimizationGroupName + "' MA generated the following exception: " + 
					e.getMessage());
			boolean releaseCampaignGroupLock = false;
			reportMOMALightsOutError(sid, campaignGroupId, ErrorCode.MAMO_REFRESH_FAILED, releaseCampaignGroupLock);
			return;
		}
		catch (MOException e) {
			log.error("Received optimize request from MA but the refresh process failed with the following exception: " + 
					e.getMessage());
			if (updateMOMATaskFlag == true) {
				marketingAutomationServiceUtil.setMOMATaskCompleted(campaignGroupId);
			}
			boolean releaseCampaignGroupLock = lightsOutStarted;
			reportMOMALightsOutError(sid, campaignGroupId, ErrorCode.MAMO_REFRESH_FAILED, releaseCampaignGroupLock);
			return;
		}
		finally {			
			workspaceConnectionFactory.close(workspaceConnection);
		}
	}
		
	/**
	 * This method is invoked when the lights out refresh process in MA completes.
	 * <p>This method calls the processMOMAInputData method to perform the refresh in MO. After a successful
	 * refresh in MO, it calls the startOptimizePromoteLightsOutProcess method. Otherwise the failure is reported to MA.
	 * 
	 * @param lightsOutRefreshMessage object that MO receives from MA to inform MO that the refresh is complete in MA.
	 */	
	private void processMOMALightsOutRefreshMessage(
			MOMALightsOutRefreshMessage lightsOutRefreshMessage) throws MOException, RemoteException {
		MOMAInputData momaInputData = lightsOutRefreshMessage.getInputData();
		String campaignGroupId = momaInputData.getCampaignGroupId();	
		Lock optimizationGroupWriteLock = null;
		
		try {						
			String optimizationGroupName = marketingAutomationServiceUtil.getOptimizationGroupName(campaignGroupId);
			
			log.debug(ServicesContextUtil.getCurrentUserName() + " the lights out refresh in MA finished for optimization group '" + optimizationGroupName + "'");			
									
			optimizationGroupWriteLock = marketingAutomationService.getOptimizationGroupLock(campaignGroupId).writeLock();
			optimizationGroupWriteLock.lock();
		
			InputDataStatus inputDataStatus = marketingAutomationServiceUtil.getInputDataStatus(campaignGroupId);
			if (inputDataStatus.isRefresFailed()) {
				log.debug(ServicesContextUtil.getCurrentUserName() + " the refresh message from MA " +
					"message for the the lights out process for optimization group " +
					"'" + optimizationGroupName + "' is ignored because the " +
					"refresh optimization group action was canceled in MO");
				reportRefreshFailed(campaignGroupId);				
			}
			else {
				boolean refresh = true;
				CreateRefreshInputDataResult result = processMOMAInputData(momaInputData, refresh);
	
				if (result.isProcessFailedInMA()) {
					log.debug(ServicesContextUtil.getCurrentUserName() + " the lights out refresh in MA failed for " +
							"optimization group '" + optimizationGroupName + "' notifying MA");
					marketingAutomationServiceUtil.setMOMATaskCompleted(campaignGroupId);
					reportRefreshFailed(campaignGroupId);											
				}
				else if (result.isProcessFailedInMO() || result.isContainsErrors()) {
					log.debug(ServicesContextUtil.getCurrentUserName() + " the lights out refresh in MO failed " +
							"for optimization group '" + optimizationGroupName + "'"  + " sending notification to MA");
					marketingAutomationServiceUtil.setMOMATaskCompleted(campaignGroupId);
					reportRefreshFailed(campaignGroupId);											
				}
				else {
					startOptimizePromoteLightsOutProcess(lightsOutRefreshMessage, optimizationGroupName);
				}
			}
			
		}
		finally {
			if (optimizationGroupWriteLock != null) {
				optimizationGroupWriteLock.unlock();
			}
		}
	}
	
	/**
	 * Creates a new thread that runs the optimize and promote lights out process
	 * 
	 * @param lightsOutRefreshMessage object that MO receives from MA after the data refresh, which contains the campaign group ID and 
	 * other information used for sending back status information about the process to MA. 
	 * @param optimizationGroupName name of the optimization group as it appears in MA				
	 * @throws RemoteException 
	 */
	private void startOptimizePromoteLightsOutProcess(
			MOMALightsOutRefreshMessage lightsOutRefreshMessage,
			String optimizationGroupName)
			throws RemoteException {
		
		User user = ServicesContextUtil.getUser(sessionService);
		MOMAOptimizePromoteLightsOutRunnable runnable = new MOMAOptimizePromoteLightsOutRunnable(
				user, lightsOutRefreshMessage,  
				optimizationGroupName, dbQueryManager, workspaceConnectionFactory, clientEventsTopicSender,
				scenarioStoredProcess, inputDataDB, scenarioDB, reportGenerator, 
				promoteSolutionUtil, marketingAutomationService, momaStoredProcess);			
		
		Thread thread = new Thread(runnable);			
		thread.start();
	}
	
	/**
	 * Notifies MA that the optimize lights out process failed with the given error code. The MA user is taken from the
	 * session or, if absent, logged in with the given session ID and added to the session.
	 * 
	 * @param sid Session ID used to log in to MA
	 * @param campaignGroupId MA identifier of the campaign group
	 * @param errorCode error code reported to MA
	 * @param releaseCampaignGroupLock true if MA should release the campaign group lock
	 */
	private void reportMOMALightsOutError(SID sid, String campaignGroupId, 
			ErrorCode errorCode, boolean releaseCampaignGroupLock) {
		
		MAUser maUser = null;
		
		try {
			maUser =  ServicesContextUtil.getMAUser(this.sessionService);
			 if (maUser == null) {
				 maUser = maLoginService.login(sid.asString());				
				 ServicesContextUtil.addMaUserToSession(maUser, sessionService);
				
			 }
			 List errors = new ArrayList();
			 errors.add(errorCode);
			 log.debug(maUser.getUserName() + " about to notify MA that optimize lights out failed with the following error code = " + errorCode.toString());
			 marketingAutomationService.reportMOMALightsOutError(campaignGroupId, errors,
					releaseCampaignGroupLock);
		} catch (ApplicationException e) {
			log.error("The following exception occurred while trying to login to MA with " +
					"with SID = " + sid + " in order to create an MAUser object that " +
					"can be used to notify MA that the optimize lights out failed with this error code = " + errorCode.toString());	
		} catch (RemoteException e) {
			log.error("The following exception occurred while trying to retrieve the MAUser object " +
					"with with SID = " + sid + " from the session in order to notify MA that the " +
					"optimize lights out failed with this error code = " + errorCode.toString());
		}
	}	
	
	/**
	 * Notifies MA that the refresh failed and that the campaign group lock is to be released.
	 * 
	 * @param campaignGroupId MA identifier of the campaign group
	 */
	private void reportRefreshFailed(String campaignGroupId) {
		List errors = new ArrayList();
		errors.add(ErrorCode.MAMO_REFRESH_FAILED);
		boolean releaseCampaignGroupLock = true;
		marketingAutomationService.reportMOMALightsOutError(campaignGroupId, errors, releaseCampaignGroupLock);
	}	

	/**
	 * Logs on with the given credentials and stores the resulting security context for the current thread.
	 */
	private void authenticate(String username, String password) throws AuthenticationException{
		SecurityContext securityContext = authenticationService.logon(username, password);
		SecurityContextHolder.setSecurityContext(securityContext);
	}	

	/**
	 * Logs off the current security context, if there is one.
	 */
	private void logoff() {
		SecurityContext securityContext = SecurityContextHolder.getSecurityContext();
		if (securityContext != null) {
			authenticationService.logoff(securityContext);
		}
	}
}
