/*
 * Bridges MO optimization groups and the MA campaign manager: it reads MA data (business contexts,
 * users, campaign groups, customer attributes) and filters the agent library, starts create and
 * refresh of optimization group input data, promotes solutions back to MA, and relays preferred
 * scenario and lock changes. Apart from create and refresh, which log in anew, and an unlock that
 * logs in by session id, MA calls use the MA user held in the session. They get their MA interface
 * from a factory that is local or remote according to configuration, and they wrap
 * ApplicationException and RemoteException into MO exceptions. Create and refresh write status to
 * the data store, hand the MA request to a new thread and publish client events. If they fail, the
 * status is rolled back to INVALID or REFRESH_FAILED and a failure event is published. Cancel
 * takes a per-group write lock without waiting, and the preferred scenario notifications take a
 * read lock from the tasks monitor and give up if it is refused.
 */
package com.ralnoro.analytics.mo.services.impl;

import static com.ralnoro.analytics.mo.services.context.ServicesContextUtil.getCurrentUserName;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextFactory;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupLockingResultDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.OptimizationInterface;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SecurityManagerFactory;
import com.ralnoro.analytics.crm.security.client.SecurityManagerInterface;
import com.ralnoro.analytics.mo.configmanager.Configuration;
import com.ralnoro.analytics.mo.db.DBQueryManager;
import com.ralnoro.analytics.mo.eventhandler.ClientEventsTopicSender;
import com.ralnoro.analytics.mo.exceptions.CampaignGroupLockedException;
import com.ralnoro.analytics.mo.exceptions.CampaignGroupNoEditPermissionException;
import com.ralnoro.analytics.mo.exceptions.LibraryAlreadyExistsException;
import com.ralnoro.analytics.mo.exceptions.MAException;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.exceptions.RefreshInProgressException;
import com.ralnoro.analytics.mo.messages.Messages;
import com.ralnoro.analytics.mo.model.events.IMOEvent;
import com.ralnoro.analytics.mo.model.events.inputdata.CanceledCreateOptimizationGroupEvent;
import com.ralnoro.analytics.mo.model.events.inputdata.CanceledRefreshOptimizationGroupEvent;
import com.ralnoro.analytics.mo.model.events.inputdata.NewOptimizationGroupEvent;
import com.ralnoro.analytics.mo.model.events.inputdata.RefreshedOptimizationGroupEvent;
import com.ralnoro.analytics.mo.model.events.inputdata.RefreshingOptimizationGroupEvent;
import com.ralnoro.analytics.mo.model.events.inputdata.SubmittedOptimizationGroupEvent;
import com.ralnoro.analytics.mo.model.inputdata.ColumnDO;
import com.ralnoro.analytics.mo.model.inputdata.CreateRefreshInputDataResult;
import com.ralnoro.analytics.mo.model.inputdata.InputData;
import com.ralnoro.analytics.mo.model.inputdata.InputDataStatus;
import com.ralnoro.analytics.mo.model.inputdata.InputDataTimestampsInfo;
import com.ralnoro.analytics.mo.model.inputdata.InputDataType;
import com.ralnoro.analytics.mo.model.inputdata.SASLibraryDO;
import com.ralnoro.analytics.mo.model.inputdata.TableDO;
import com.ralnoro.analytics.mo.model.moma.BusinessContext;
import com.ralnoro.analytics.mo.model.moma.CampaignGroup;
import com.ralnoro.analytics.mo.model.moma.IMAModel;
import com.ralnoro.analytics.mo.model.moma.MAModel;
import com.ralnoro.analytics.mo.model.moma.MOMACampaignGroupLockingResultDO;
import com.ralnoro.analytics.mo.model.moma.MOMAInputDataParameters;
import com.ralnoro.analytics.mo.model.moma.MOMATask;
import com.ralnoro.analytics.mo.model.moma.MOMATaskType;
import com.ralnoro.analytics.mo.model.moma.Subject;
import com.ralnoro.analytics.mo.model.project.Project;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.model.storedprocess.StoredProcessReturnValue;
import com.ralnoro.analytics.mo.model.user.User;
import com.ralnoro.analytics.mo.server.IMetadataServer;
import com.ralnoro.analytics.mo.server.WorkspaceConnection;
import com.ralnoro.analytics.mo.server.WorkspaceConnectionFactory;
import com.ralnoro.analytics.mo.services.IMarketingAutomationService;
import com.ralnoro.analytics.mo.services.context.ServicesContextUtil;
import com.ralnoro.analytics.mo.services.monitor.TasksInProgressMonitor;
import com.ralnoro.analytics.mo.storedprocess.InputDataStoredProcess;
import com.ralnoro.analytics.mo.storedprocess.MOMAStoredProcess;
import com.ralnoro.analytics.mo.util.DateTimeUtil;
import com.ralnoro.analytics.mo.util.StringUtil;
import com.ralnoro.services.session.SessionServiceInterface;
import com.ralnoro.svcs.authentication.client.AuthenticationServiceInterface;
import com.ralnoro.svcs.authentication.client.SecurityContext;
import com.ralnoro.svcs.authentication.client.SecurityContextHolder;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.xml.rpc.ServiceException;

import org.apache.log4j.Logger;

/**
 *		This class implements integration-related methods with MA.
 *
 */


public class MarketingAutomationServiceImpl  implements IMarketingAutomationService
{
	private static final Logger log = Logger.getLogger(MarketingAutomationServiceImpl.class.getName());
	// messages
	public static final String CREATE_INPUT_DATA_ERROR_MESSAGE_KEY  = "mo.input.data.create.error.txt";
	/**
	 * Message keys, not message text. setMOMAErrorMessage stores the key against the library. The
	 * create key is written when createInputData fails, and the refresh key when refreshInputData
	 * or reportRefreshFailed does.
	 */
	public static final String REFRESH_INPUT_DATA_ERROR_MESSAGE_KEY = "mo.input.data.refresh.error.txt";
	
	/**
	 * Passed as the break-lock reason when consumeOptimization breaks campaign group locks. The
	 * other lock calls in this class pass an empty reason instead.
	 */
	public static final String BLOCK_REASON_FOR_SCHEDULED_PROMOTE = "MO_NEEDS_TO_BREAK_LOCK";
	
	
	// services
	private AuthenticationServiceInterface authenticationService;
	/**
	 * Holds the per-session state read through ServicesContextUtil: the current MA user, the MO
	 * user, and the username and password that create and refresh reuse to log on a second time.
	 */
	private SessionServiceInterface 	   sessionService;
	/**
	 * Opens fresh MA sessions. It is called without arguments for create and refresh, which then
	 * switch the session to the group's business context, and with a session id string when
	 * unlocking.
	 */
	private IMALoginService                maLoginService;
	
	/**
	 * Hands out two kinds of connections, pooled ones and input data ones. Every method here that
	 * opens one closes it in a finally block through close, even when opening failed and the
	 * variable is still null.
	 */
	private WorkspaceConnectionFactory 	workspaceConnectionFactory;
	private DBQueryManager 				dbQueryManager;
	private IMetadataServer				metadataServer;
	/**
	 * Writes to the data store through stored processes: saved MOMA parameters (returning the new
	 * input data id on create), task-in-progress flags, error message keys, status and library
	 * directories.
	 */
	private MOMAStoredProcess 			momaStoredProcess;
	
	private Configuration 				configuration;
	private ClientEventsTopicSender 	clientEventsTopicSender;
	/**
	 * Supplies the names of columns that are not agent id columns. removeNonAgentColumns strips
	 * these from every agent table, comparing names without regard to case.
	 */
	private MOInputDataMetadata 		moInputDataMetadata;
	private InputDataStoredProcess 		inputDataStoredProcess;
	/**
	 * Grants read locks keyed by input data id, user id and scenario id. The preferred scenario
	 * methods treat a refused read lock as a running MOMA task and throw
	 * RefreshInProgressException.
	 */
	private TasksInProgressMonitor 		tasksInProgressMonitor;
	/**
	 * One ReentrantReadWriteLock per campaign group id, created on first request by
	 * getOptimizationGroupLock. Entries are added only there and never removed, and the map is
	 * read or written only inside that synchronized method.
	 */
	private HashMap<String, ReadWriteLock> momaTaskLocks = new HashMap<String, ReadWriteLock>();
	
	/**
	 * During cancel, looks up the optimization group name and marks the MOMA task completed, both
	 * by campaign group id.
	 */
	private MarketingAutomationServiceUtil marketingAutomationServiceUtil;

	
	
	
	/**
	 * @return the authenticationService
	 */
	public AuthenticationServiceInterface getAuthenticationService() {
		// Collaborators are injected through these accessor pairs. No setter checks for null, so
		// each service must be set before any method that uses it runs.
		return authenticationService;
	}
	/**
	 * @param authenticationService the authenticationService to set
	 */
	public void setAuthenticationService(
			AuthenticationServiceInterface authenticationService) {
		this.authenticationService = authenticationService;
	}
	/**
	 * @return the sessionService
	 */
	public SessionServiceInterface getSessionService() {
		return sessionService;
	}
	/**
	 * @param sessionService the sessionService to set
	 */
	public void setSessionService(SessionServiceInterface sessionService) {
		this.sessionService = sessionService;
	}
	/**
	 * @return the maLoginService
	 */
	public IMALoginService getMaLoginService() {
		return maLoginService;
	}
	/**
	 * @param maLoginService the maLoginService to set
	 */
	public void setMaLoginService(IMALoginService maLoginService) {
		this.maLoginService = maLoginService;
	}
	/**
	 * @return the workspaceConnectionFactory
	 */
	public WorkspaceConnectionFactory getWorkspaceConnectionFactory() {
		return workspaceConnectionFactory;
	}
	/**
	 * @param workspaceConnectionFactory the workspaceConnectionFactory to set
	 */
	public void setWorkspaceConnectionFactory(
			WorkspaceConnectionFactory workspaceConnectionFactory) {
		this.workspaceConnectionFactory = workspaceConnectionFactory;
	}
	/**
	 * @return the dbQueryManager
	 */
	public DBQueryManager getDbQueryManager() {
		return dbQueryManager;
	}
	/**
	 * @param dbQueryManager the dbQueryManager to set
	 */
	public void setDbQueryManager(DBQueryManager dbQueryManager) {
		this.dbQueryManager = dbQueryManager;
	}
	/**
	 * @return the metadataServer
	 */
	public IMetadataServer getMetadataServer() {
		return metadataServer;
	}
	/**
	 * @param metadataServer the metadataServer to set
	 */
	public void setMetadataServer(IMetadataServer metadataServer) {
		this.metadataServer = metadataServer;
	}
	/**
	 * @return the configuration
	 */
	public Configuration getConfiguration() {
		return configuration;
	}
	/**
	 * @param configuration the configuration to set
	 */
	public void setConfiguration(Configuration configuration) {
		this.configuration = configuration;
	}
	/**
	 * @return the clientEventsTopicSender
	 */
	public ClientEventsTopicSender getClientEventsTopicSender() {
		return clientEventsTopicSender;
	}
	/**
	 * @param clientEventsTopicSender the clientEventsTopicSender to set
	 */
	public void setClientEventsTopicSender(
			ClientEventsTopicSender clientEventsTopicSender) {
		this.clientEventsTopicSender = clientEventsTopicSender;
	}
	/**
	 * @return the momaStoredProcess
	 */
	public MOMAStoredProcess getMomaStoredProcess() {
		return momaStoredProcess;
	}
	/**
	 * @param momaStoredProcess the momaStoredProcess to set
	 */
	public void setMomaStoredProcess(MOMAStoredProcess momaStoredProcess) {
		this.momaStoredProcess = momaStoredProcess;
	}
	/**
	 * @return the moInputDataMetadata
	 */
	public MOInputDataMetadata getMoInputDataMetadata() {
		return moInputDataMetadata;
	}
	/**
	 * @param moInputDataMetadata the moInputDataMetadata to set
	 */
	public void setMoInputDataMetadata(MOInputDataMetadata moInputDataMetadata) {
		this.moInputDataMetadata = moInputDataMetadata;
	}
	/**
	 * @return the inputDataStoredProcess
	 */
	public InputDataStoredProcess getInputDataStoredProcess() {
		return inputDataStoredProcess;
	}
	/**
	 * @param inputDataStoredProcess the inputDataStoredProcess to set
	 */
	public void setInputDataStoredProcess(
			InputDataStoredProcess inputDataStoredProcess) {
		this.inputDataStoredProcess = inputDataStoredProcess;
	}
	/**
	 * @return the tasksInProgressMonitor
	 */
	public TasksInProgressMonitor getTasksInProgressMonitor() {
		return tasksInProgressMonitor;
	}
	/**
	 * @param tasksInProgressMonitor the tasksInProgressMonitor to set
	 */
	public void setTasksInProgressMonitor(
			TasksInProgressMonitor tasksInProgressMonitor) {
		this.tasksInProgressMonitor = tasksInProgressMonitor;
	}
	/**
	 * @return the marketingAutomationServiceUtil
	 */
	public MarketingAutomationServiceUtil getMarketingAutomationServiceUtil() {
		return marketingAutomationServiceUtil;
	}
	/**
	 * @param marketingAutomationServiceUtil the marketingAutomationServiceUtil to set
	 */
	public void setMarketingAutomationServiceUtil(
			MarketingAutomationServiceUtil marketingAutomationServiceUtil) {
		this.marketingAutomationServiceUtil = marketingAutomationServiceUtil;
	}
	/**
	 * Loads the saved parameters without asking MA for the current subject. reportRefreshFailed
	 * uses this form; the lights-out refresh calls the private overload with true.
	 */
	public MOMAInputDataParameters getMOMAInputDataParameters(String optimizationGroupId) throws MOException 
    {
    	boolean useLatestSubjectLevel = false;
    	return getMOMAInputDataParameters(optimizationGroupId, useLatestSubjectLevel);
    }
    /**
     * Reads the saved parameters from the data store over a pooled connection. When
     * useLatestSubjectLevel is true, it overwrites the campaign group's subject id and name with
     * the values MA currently reports for that group. If MA has no matching group, the saved
     * subject is kept and only an error is logged. The pooled connection is closed in finally
     * whether or not the lookup fails.
     */
    private MOMAInputDataParameters getMOMAInputDataParameters(String optimizationGroupId, boolean useLatestSubjectLevel) throws MOException 
    {
    	MOMAInputDataParameters parameters = null;
    	WorkspaceConnection workspaceConnection = null;
    	try
    	{
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
	    	Connection sqlConnection = workspaceConnection.getSQLConnection();
	    	parameters = dbQueryManager.getMOMAInputDataParametersUsingOptimizationGroupId(sqlConnection, optimizationGroupId);
	    	if (useLatestSubjectLevel)
	    	{
	    		// Only the lights-out refresh path reaches this lookup, which lists every campaign
	    		// group visible to the session user in order to find one.
	    		Subject subject = getSubjectLevelDO(optimizationGroupId);
		    	if (subject != null)
		    	{
		    		parameters.getCampaignGroup().setSubjectId(subject.getId());
		    		parameters.getCampaignGroup().setSubjectName(subject.getName());
		    		log.debug(getCurrentUserName() + " MA returned subject level id " + subject.getId() + " for optimization group with id " + optimizationGroupId);
		    	}
		    	else
		    	{
		    		log.error(getCurrentUserName() + " MA returned an empty subject for optimization group with id " + optimizationGroupId);
		    	}
	    	}
    	}
    	catch(MOException e)
    	{
    		// The log names the group when parameters were already loaded, and falls back to the
    		// id when the failure came from the query itself.
    		log.error(getCurrentUserName() + " the following error occurred while retrieving moma input data parameters for optimization group: " + (parameters != null ? parameters.getOptimizationGroupName() : optimizationGroupId) + " " + e.getMessage());
    		throw e;
    	}
    	finally
    	{
			workspaceConnectionFactory.close(workspaceConnection);
    	}
		return parameters;
    }
 
    /**
     * Finds the subject of one campaign group. It scans every concise campaign group MA reports
     * for the session user and takes the first whose id equals optimizationGroupId exactly.
     * Returns null when none matches, which the caller treats as keeping the stored subject. MA
     * errors become MOException carrying the localized text.
     */
    private Subject getSubjectLevelDO(String optimizationGroupId) throws MOException
    {
    	Subject subject = null;
    	try
    	{
    		log.debug(getCurrentUserName() + " is retrieving subject level id for optimization group with id " + optimizationGroupId);
			MAUser maUser = ServicesContextUtil.getMAUser(sessionService);
			List campaignGroups = getCampaignGroupService(maUser).getAllCampaignGroupConcise(maUser.getSessionId());
			for (int i = 0; i < campaignGroups.size(); i++)
			{
				CampaignGroupConciseInfoDO campaignGroupConciseInfoDO = (CampaignGroupConciseInfoDO)campaignGroups.get(i);
				if (campaignGroupConciseInfoDO.getId().equals(optimizationGroupId))
				{
					subject = new Subject();
					subject.setId(campaignGroupConciseInfoDO.getSubjectId());
					subject.setName(campaignGroupConciseInfoDO.getSubject());
					break;
				}
			}
    	}
    	catch(ApplicationException e)
    	{
    		log.error(getCurrentUserName() + " the following error occurred while retrieving subject level id for optimization group with id " + optimizationGroupId + " : " + e.getLocalErrorString());
        	throw new MOException(e.getLocalErrorString());
    	}
    	catch (RemoteException e)
    	{
    		log.error(getCurrentUserName() + " the following error occurred while retrieving subject level id for optimization group with id " + optimizationGroupId + " : " + e.getMessage());
        	throw new MOException(e.getMessage());
    	}
		return subject;
    }
    /**
     * Builds a flat list of users from the users-and-groups list MA returns for the session user,
     * expanding groups recursively through addUserToList. A null MA user, a null config interface
     * or a null list each end with an empty list and a debug log, not an error.
     * ApplicationException becomes MAException, while RemoteException and ServiceException become
     * MOException. The businessContext argument appears only in log messages.
     */
    public List<User> getUsersInBusinessContext(String businessContext) throws MOException, MAException
    {
    	ArrayList<User> users = new ArrayList<User>();
    	
    	try
    	{
    		log.debug(getCurrentUserName() + " retrieving all users associated with business context " + businessContext); 
			MAUser maUser = ServicesContextUtil.getMAUser(sessionService);
			if (maUser == null)
			{
				log.debug(getCurrentUserName() + " MA user retrieved from session is null");
			}
			else
			{
				MAConfigInterface configInterface = getMAConfigService(maUser);
				if (configInterface == null)
				{
					log.debug(getCurrentUserName() + " MA returned an empty MAConfigInterface object for SID " + maUser.getSessionId());
				}
				else
				{
					// Entries are either users or groups. Groups are expanded into their members
					// below, so the returned list holds users only.
					List groupsAndUsersInBusinessContext = configInterface.getUsersAndGroups(maUser.getSessionId());
					if (groupsAndUsersInBusinessContext == null)
					{
						log.debug(getCurrentUserName() + " MA returned a null list of users and groups associated with business context " + businessContext);
					}
					else
					{
						// Shared across all top-level entries. A group that appears at the top
						// level and again nested inside another group is therefore expanded only
						// once.
						List<String> namesOfGroupsAlreadyProcessed = new ArrayList<String>();
						for (int i = 0; i < groupsAndUsersInBusinessContext.size(); i++)
						{
							UserAndGroupDO entry = (UserAndGroupDO)groupsAndUsersInBusinessContext.get(i);
							addUserToList(entry, users, namesOfGroupsAlreadyProcessed);
						}
						// The comma-separated name list is built only when debug logging is on,
						// because building it walks every user.
						if (log.isDebugEnabled())
						{
							StringBuffer b = new StringBuffer();
							for (int i = 0; i < users.size(); i++)
							{
								User user = users.get(i);
								b.append(user.getName());
								if (i < users.size() -1)
								{
									b.append(", ");
								}
							}
							log.debug(getCurrentUserName() + " MA generated the following list of users as associated with business context " + businessContext + " : " + b.toString());
						}
					}
				}
			}
    	}
    	catch(ApplicationException e)
    	{
    		log.error(getCurrentUserName() + " the following error occurred while retriving users in business context " + businessContext + " : " + e.getLocalErrorString());
        	throw new MAException(e.getLocalErrorString());
    	}
    	catch (RemoteException e)
    	{
    		log.error(getCurrentUserName() + " the following error occurred while retriving users in business context " + businessContext + " : " + e.getMessage());
        	throw new MOException(e.getMessage());
    	}
    	catch (ServiceException e)
    	{
    		log.error(getCurrentUserName() + " the following error occurred while retriving users in business context " + businessContext + " : " + e.getMessage());
        	throw new MOException(e.getMessage());
    	}
    	
		return users;
    }
    
    /**
     * A user entry becomes a new User with its metadata id and name. A group is expanded by
     * recursing into each member. A member may be a plain name string, which is wrapped in a new
     * UserAndGroupDO holding only that name, or a full UserAndGroupDO. A group name already in
     * namesOfGroupsAlreadyProcessed is skipped, which stops cycles: if G1 contains G2 and G2
     * contains G1, each is expanded once and the second visit to G1 returns at once. Only group
     * names are deduplicated, so a user reached through two groups is added twice.
     */
    private void addUserToList(UserAndGroupDO userAndGroupDO, List<User> users, List<String> namesOfGroupsAlreadyProcessed) throws RemoteException, ServiceException 
    {
		if (userAndGroupDO.getIsAGroup())
		{
			String groupName = userAndGroupDO.getName();
			if (!namesOfGroupsAlreadyProcessed.contains(groupName))
			{
				namesOfGroupsAlreadyProcessed.add(groupName);
				List members = userAndGroupDO.getMembers();
				for(int i = 0; i < members.size(); i++)
				{
					Object entry = members.get(i);
					if (entry instanceof String)
					{
						String name = (String)entry;
						UserAndGroupDO member = new UserAndGroupDO();
						member.setName(name);
						addUserToList(member, users, namesOfGroupsAlreadyProcessed);	
					}
					else
					{
						UserAndGroupDO member = (UserAndGroupDO)members.get(i);
						addUserToList(member, users, namesOfGroupsAlreadyProcessed);
					}
				}
			}
		}
		else
		{
			String name = userAndGroupDO.getName();
			String userMetadataId = userAndGroupDO.getId();
			User user = new User();
			user.setMetadataId(userMetadataId);
			user.setName(name);
			users.add(user);
		}
	}
    
    /**
	  * Returns an array of {@link BusinessContext} containing all available business
	  * contexts assigned to the currently authenticated user
	  * 
	  * @return an array of {@link BusinessContext}
	  * @throws MOException
	  */
    public BusinessContext[] getAvailableBusinessContexts() throws MOException
    {
    	// Returns the business contexts assigned to the session user, each reduced to name and
    	// description and sorted by name without regard to case. The MA list is sorted in place
    	// before copying, so the array follows that order: names beta and Alpha come out as Alpha,
    	// beta. On an MA failure an MOException is thrown and no partial array is returned.
    	BusinessContext[] businessContexts = null;
    	try
    	{
    		log.debug(getCurrentUserName() + " is retrieving assigned business contexts");
			MAUser maUser = ServicesContextUtil.getMAUser(sessionService);
			BusinessContextInterface businessContextInterface = BusinessContextFactory.getInstance().getBusinessInterfaceImpl(maUser);  
			List<BusinessContextConciseInfoDO> availableBusinessContexts = businessContextInterface.getAllConcise(maUser.getSessionId());
			Collections.sort(availableBusinessContexts, new BusinessContextComparator());
			businessContexts = new BusinessContext[availableBusinessContexts.size()];
			for(int i = 0; i < availableBusinessContexts.size(); i++)
			{
				BusinessContextConciseInfoDO businessContextDO = availableBusinessContexts.get(i);
				BusinessContext businessContext = new BusinessContext(businessContextDO.getName(), businessContextDO.getDescription());
				businessContexts[i] = businessContext;
			}
			if (log.isDebugEnabled())
			{
				StringBuffer b = new StringBuffer();
				for (int i = 0; i < businessContexts.length; i++)
				{
					b.append(businessContexts[i].getName());
					if (i < businessContexts.length -1)
					{
						b.append(", ");
					}
				}
				log.debug(getCurrentUserName() + " retrieved " + availableBusinessContexts.size() + " available businss contexts: " + b.toString());
			}
	    }
    	catch(ApplicationException e)
    	{
    		log.error(getCurrentUserName() + " the following error occurred while retriving available business contexts: " + e.getLocalErrorString());
        	throw new MOException(e.getLocalErrorString());
    	}
    	catch (RemoteException e)
    	{
    		log.error(getCurrentUserName() + " the following error occurred while retriving available business contexts: " + e.getMessage());
        	throw new MOException(e.getMessage());
    	}
    	
    	return businessContexts;
    }
    
    /**
     * Uses MA's system default business context call and returns null, with only a debug log, when
     * MA reports none.
     */
    public BusinessContext getDefaultBusinessContext() throws MOException
    {
    	BusinessContext defaultBusinessContext = null;
    	try
    	{
    		log.debug(getCurrentUserName() + " is retrieving system default business context");
			MAUser maUser = ServicesContextUtil.getMAUser(sessionService);
			BusinessContextDO businessContextDO = getCampaignManager(maUser).getSystemDefaultBusinessContext(maUser.getSessionId());
			if (businessContextDO == null)
			{
				log.debug(getCurrentUserName() + " the system default business context returned from MA is null");
			}
			else
			{
				defaultBusinessContext = new BusinessContext(businessContextDO.getName(), businessContextDO.getDescription());
				log.debug(getCurrentUserName() + " retrieved the following assigned system default business context: " + businessContextDO.getName());
			}
	    }
    	catch(ApplicationException e)
    	{
    		log.error(getCurrentUserName() + " the following error occurred while retriving system default business context: " + e.getLocalErrorString());
        	throw new MOException(e.getLocalErrorString());
    	}
    	catch (RemoteException e)
    	{
    		log.error(getCurrentUserName() + " the following error occurred while retriving system default business context: " + e.getMessage());
        	throw new MOException(e.getMessage());
    	}
    	
    	return defaultBusinessContext;
    }
    
    /**
     * Switches the currently logged in user's business context to the input business context.
     * 
     * @param businessContext Context which will replace the current business context 
     * @throws MOException
     */
    public void switchBusinessContext(BusinessContext businessContext) throws MOException
    {
    	// MA returns a new MA user for the switched context. Storing it back in the session is
    	// what makes later calls use the new context, since the other methods read the MA user
    	// from the session. If MA fails, the old user stays in the session untouched.
    	try
    	{
    		log.debug(getCurrentUserName() + " is switching business context to: " + businessContext.getName()); 
			MAUser maUser = ServicesContextUtil.getMAUser(sessionService);
			// switch the business context in MA
			maUser = getSecurityManager().switchBusinessContextByName(maUser.getSessionId(), businessContext.getName());
			// replace old MA User in session with the one returned by the switch
			ServicesContextUtil.addMaUserToSession(maUser, sessionService);
			
			log.debug(getCurrentUserName() + " successfully switched business context"); 
	    }
    	catch(ApplicationException e)
    	{
    		log.error(getCurrentUserName() + " the following error occurred while switching business context: " + e.getLocalErrorString());
        	throw new MOException(e.getLocalErrorString());
    	}
    	catch (RemoteException e)
    	{
    		log.error(getCurrentUserName() + " the following error occurred while switching business context: " + e.getMessage());
        	throw new MOException(e.getMessage());
    	}
    }
    
    /**
     * Verifies whether current MA user has edit permission on a campaign group.
     * 
     * @param optimizationGroupId ID of optimization group associated with MA campaign group
     * @return true if current MA user has edit permission, otherwise false
     * @throws MOException
     */
    public boolean hasCampaignGroupEditPermission(String optimizationGroupId) throws MOException
    {
    	// MA answers for the campaign group alone; refreshInputData uses the stricter check that
    	// also covers the members. Any MA failure throws MOException instead of returning false.
    	boolean hasEditPermission = false;
    	try
    	{
    		log.debug(getCurrentUserName() + " check if user has edit permission to campaign group with id " + optimizationGroupId);
			MAUser maUser = ServicesContextUtil.getMAUser(sessionService);
			hasEditPermission = getCampaignGroupService(maUser).hasPermissionToCampaignGroup(maUser.getSessionId(), optimizationGroupId);
			log.debug(getCurrentUserName() + " " + (hasEditPermission ? "does" : "does not") + " have edit permission to campaign group with id " + optimizationGroupId);
    	}
    	catch(ApplicationException e)
    	{
    		log.error(getCurrentUserName() + " the following error occurred while checking campaign group edit permission: " + e.getLocalErrorString());
        	throw new MOException(e.getLocalErrorString());
    	}
    	catch (RemoteException e)
    	{
    		log.error(getCurrentUserName() + " the following error occurred while checking campaign group edit permission: " + e.getMessage());
        	throw new MOException(e.getMessage());
    	}
		return hasEditPermission;
    }
    
    /**
     * Verifies whether current MA user has edit permission on campaign group and members.
     * 
     * @param optimizationGroupId ID of optimization group associated with MA campaign group
     * @return true if current MA user has edit permission, otherwise false
     * @throws MOException
     */
    public boolean hasCampaignGroupAndMemberEditPermission(String optimizationGroupId) throws MOException
    {
    	// MA checks the group together with all its members. refreshInputData calls this first and
    	// refuses the refresh when it returns false.
    	boolean hasEditPermission = false;
    	try
    	{
    		log.debug(getCurrentUserName() + " check if user has edit permission to campaign group and members with campaign group id " + optimizationGroupId);
			MAUser maUser = ServicesContextUtil.getMAUser(sessionService);
			hasEditPermission = getCampaignGroupService(maUser).hasPermissionToCampaignGroupAndMembers(maUser.getSessionId(), optimizationGroupId);
			log.debug(getCurrentUserName() + " " + (hasEditPermission ? "does" : "does not") + " have edit permission to campaign group and members with campaign id " + optimizationGroupId);
    	}
    	catch(ApplicationException e)
    	{
    		log.error(getCurrentUserName() + " the following error occurred while checking campaign group and members edit permission: " + e.getLocalErrorString());
        	throw new MOException(e.getLocalErrorString());
    	}
    	catch (RemoteException e)
    	{
    		log.error(getCurrentUserName() + " the following error occurred while checking campaign group and members edit permission: " + e.getMessage());
        	throw new MOException(e.getMessage());
    	}
		return hasEditPermission;
    }
    
    /**
     * Retrieves the list of MA campaign groups ready for use in MO 
     * 
     * @param businessContext MA Business context associated with MO user 
     * @return list of MA campaign groups ready for optimization
     * @throws MOException
     */
    public List getCampaignGroupsReadyForOptimization(String businessContext) throws MOException
    {
    	// Returns MA's ready campaign groups minus those whose id already belongs to an MO
    	// optimization group, converted to CampaignGroup objects. The id match is exact and
    	// case-sensitive, because the List overload of isValueInList is chosen for the List of
    	// ids. When MA returns a null list, the result is empty and no data store connection is
    	// opened.
    	WorkspaceConnection workspaceConnection = null;
    	List campaignGroups = new ArrayList();
    	try
    	{
    		log.debug(getCurrentUserName() + " is retrieving all campaign groups ready for optimization");
			MAUser maUser = ServicesContextUtil.getMAUser(sessionService);
			// MA decides which groups count as ready; this method only removes the ones MO already
			// uses.
			List optimizationCampaignGroups = getCampaignGroupService(maUser).getCampaignGroupsReadyForOptimization(maUser.getSessionId());
			if (optimizationCampaignGroups == null)
			{
				log.debug(getCurrentUserName() + " MA returned a null list of campaign groups ready for optimization");
			}
			else
			{
				String names = optimizationCampaignGroups.toString();
				log.debug(getCurrentUserName() + " MA returned the following" + optimizationCampaignGroups.size() + " campaign groups ready for optimization: " + names);
				
				workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
				Connection sqlConnection = workspaceConnection.getSQLConnection();
				// Every existing optimization group id is loaded once and then scanned for each MA
				// group, so the cost grows with the product of the two list sizes.
				List optimizationGroupIds = dbQueryManager.getAllOptimizationGroupIds(sqlConnection);
				List<CampaignGroupConciseInfoDO> campaignGroupsAlreadyInUseInMO = new ArrayList<CampaignGroupConciseInfoDO>();
				for (int i = 0; i < optimizationCampaignGroups.size(); i++)
				{
					CampaignGroupConciseInfoDO campaignGroupConciseInfoDO = (CampaignGroupConciseInfoDO)optimizationCampaignGroups.get(i);
					String campaignGroupId = campaignGroupConciseInfoDO.getId();
					if (!isValueInList(campaignGroupId, optimizationGroupIds))
					{
						CampaignGroup campaignGroup = new CampaignGroup();
						campaignGroup.setId(campaignGroupId);
						campaignGroup.setName(campaignGroupConciseInfoDO.getName());
						campaignGroup.setDescription(campaignGroupConciseInfoDO.getDescription());
						campaignGroup.setSubjectId(campaignGroupConciseInfoDO.getSubjectId());
						campaignGroup.setSubjectName(campaignGroupConciseInfoDO.getSubject());
						campaignGroup.setFolderPath(campaignGroupConciseInfoDO.getShortFolderPath()); // we only want the folder path, not the full path
						campaignGroup.setOwner(campaignGroupConciseInfoDO.getOwner());
						campaignGroups.add(campaignGroup);
					}
					else
					{
						campaignGroupsAlreadyInUseInMO.add(campaignGroupConciseInfoDO);
					}
				}
				log.debug(getCurrentUserName() + " the following " + campaignGroups.size() + " campaign groups were added to list of available campaign groups ready for use in mo: " + campaignGroups);
				log.debug(getCurrentUserName() + " the following " + campaignGroupsAlreadyInUseInMO.size() + " campaign groups were NOT added to list of available campaign groups ready, because they are already associated with an optimization group in mo: " + campaignGroupsAlreadyInUseInMO);
			}
    	}
    	catch(ApplicationException e)
    	{
    		log.error(getCurrentUserName() + " the following error occurred while retrieving campaign groups ready for optimization: " + e.getLocalErrorString());
        	throw new MOException(e.getLocalErrorString());
    	}
    	catch (RemoteException e)
    	{
    		log.error(getCurrentUserName() + " the following error occurred while retrieving campaign groups ready for optimization: " + e.getMessage());
        	throw new MOException(e.getMessage());
    	}
    	finally
    	{
			workspaceConnectionFactory.close(workspaceConnection);
    	}
    	
		return campaignGroups;
    }
    
    /**
     * Case-sensitive membership test for a List of strings. Java picks this overload whenever the
     * argument's static type is List, as in the ready-groups filter and the agent table filter.
     * For values [A1] and value a1 it returns false, while the ArrayList overload below would
     * return true.
     */
    private boolean isValueInList(String value, List values)
    {
    	boolean found = false;
		for(int i = 0; i < values.size(); i++)
		{
			String temp = (String)values.get(i);
			if (value.equals(temp))
			{
				found = true;
				break;
			}
		}
    	return found;
    }
    
    /**
     * Get a List of {@link IMAModel} objects containing customer attributes for specified subject of an optimization group.
     * 
     * @param subjectId Id of selected subject
     * @param campaignGroupId MA id of campaign group associated with MO optimization group 
     * @return a list of {@link IMAModel} objects containing ids and names of list of subject level customer attributes
     * @throws MOException
     */
    public List getSubjectLevelCustomerAttributes(String subjectId, String campaignGroupId) throws MOException
    {
    	// Maps each VarInfoDO from MA to an MAModel of id and name, keeping MA's order. The
    	// lights-out refresh uses this list to re-check the selected attributes by name. An empty
    	// MA list gives an empty result.
    	List attributes = new ArrayList();
    	try
    	{
    		log.debug(getCurrentUserName() + " is retrieving customer attributes for subject id = " + subjectId + " and campaign group id = " + campaignGroupId);
			MAUser maUser = ServicesContextUtil.getMAUser(sessionService);
			List maAttributes = getCampaignManager(maUser).getCustomerAttributes(maUser.getSessionId(), subjectId, campaignGroupId);
			StringBuffer b = new StringBuffer();
			for (int i = 0; i < maAttributes.size(); i++)
			{
				VarInfoDO maAttribute = (VarInfoDO)maAttributes.get(i);
				attributes.add(new MAModel(maAttribute.getId(), maAttribute.getName()));
				b.append(maAttribute.getName());
				if (i < maAttributes.size() -1)
				{
					b.append(", ");
				}
			}
			log.debug(getCurrentUserName() + " retrieved the following " + maAttributes.size()  + " customer attributes: " + b.toString());
    	}
    	catch(ApplicationException e)
    	{
    		log.error(getCurrentUserName() + " the following error occurred while retrieving customer attributes: " + e.getLocalErrorString());
        	throw new MOException(e.getLocalErrorString());
    	}
    	catch (RemoteException e)
    	{
    		log.error(getCurrentUserName() + " the following error occurred while retrieving customer attributes: " + e.getMessage());
        	throw new MOException(e.getMessage());
    	}
    
		return attributes;
    }
    
    /**
     * Get a List of customer attribute names for specified subject of an optimization group.
     * 
     * @return list of names of subject level customer attributes
     * @throws MOException
     */
    private List getSubjectLevelCustomerAttributeNames(String subjectId, String campaignGroupId) throws MOException
    {
    	// Makes the same MA call as getSubjectLevelCustomerAttributes but keeps only the names.
    	// getAgentLibraryDO uses them to decide which agent tables survive.
    	List names = new ArrayList();
    	try
    	{
    		log.debug(getCurrentUserName() + " is retrieving customer attribute names");
			MAUser maUser = ServicesContextUtil.getMAUser(sessionService);
			List maAttributes = getCampaignManager(maUser).getCustomerAttributes(maUser.getSessionId(), subjectId, campaignGroupId);
			StringBuffer b = new StringBuffer();
			for (int i = 0; i < maAttributes.size(); i++)
			{
				VarInfoDO maAttribute = (VarInfoDO)maAttributes.get(i);
				names.add(maAttribute.getName());
				b.append(maAttribute.getName());
				if (i < maAttributes.size() -1)
				{
					b.append(", ");
				}
			}
			log.debug(getCurrentUserName() + " retrieved the following " + maAttributes.size()  + " customer attributes: " + b.toString());
    	}
    	catch(ApplicationException e)
    	{
    		log.error(getCurrentUserName() + " the following error occurred while retrieving customer attributes: " + e.getLocalErrorString());
        	throw new MOException(e.getLocalErrorString());
    	}
    	catch (RemoteException e)
    	{
    		log.error(getCurrentUserName() + " the following error occurred while retrieving customer attributes: " + e.getMessage());
        	throw new MOException(e.getMessage());
    	}
    
		return names;
    }
    
    /**
     * Retrieves a SASLibraryDO associated with agent library and filters list of agent id names 
     * so that only ones defined by the customer attributes list are included
     * 
     * @return associated SASLibraryDO, null if library does not exist
     * @throws MOException
     */
    public SASLibraryDO getAgentLibraryDO(String subjectId, String campaignGroupId) throws MOException
    {
    	// Loads the configured agent library and trims it in two passes. First it drops columns
    	// listed as non-agent; then it drops tables whose first remaining column is not a customer
    	// attribute for the given subject and campaign group. The order matters, since the second
    	// pass looks only at index 0, which after the first pass is the agent column. A missing
    	// library returns null without calling MA. The returned library object is modified in
    	// place.
    	SASLibraryDO libraryDO = null;
    	WorkspaceConnection workspaceConnection = null;
    	try
    	{
    		workspaceConnection = workspaceConnectionFactory.getInputDataWorkspaceConnection();
    		String agentLibraryName = configuration.getCampaignManagementAgentLibraryName();
    		log.debug(getCurrentUserName() + " is retrieving agent library with the following name id: " + agentLibraryName);
    		boolean fullyPopulated = true;
    		libraryDO = metadataServer.getSASLibraryWithName(agentLibraryName, fullyPopulated);
    		if (libraryDO == null)
			{
				log.debug(getCurrentUserName() + " couldn't find an agent library with name: " + agentLibraryName);
			}
    		else
			{
    			// A library without a table list is logged as having 0 tables; both removal passes
    			// also return early when that list is null.
    			int numberTables = libraryDO.getTables() == null ? 0 : libraryDO.getTables().size();
    			log.debug(getCurrentUserName() + " retrieved agent library with name: " + libraryDO.getName() + " which contains " + numberTables + " tables");
    			removeNonAgentColumns(libraryDO);
    			// Attribute names come from MA for the subject and campaign group passed in, so
    			// the same library can yield different tables for different subjects.
    			List customerAttributeNames = getSubjectLevelCustomerAttributeNames(subjectId, campaignGroupId);
    			removeAgentTablesWhereAgentColumnIsNotACustomerAttribute(libraryDO, customerAttributeNames);
			}
    	}
    	catch (MOException e)
    	{
    		log.error(getCurrentUserName() + " the following error occurred while retrieving agent library: " + e.getMessage());
			throw e;
    	}
    	catch (RemoteException e)
    	{
    		log.error(getCurrentUserName() + " the following error occurred while retrieving agent library: " + e.getMessage());
        	throw new MOException(e.getMessage());
    	}
    	finally
    	{
			workspaceConnectionFactory.close(workspaceConnection);
    	}
		return libraryDO;
    }
    
    /**
     * Removes, from every table's column list, the columns whose name is in the non-agent list.
     * The comparison ignores case because the ArrayList overload of isValueInList is chosen.
     * Removal goes through the iterator so the list can shrink while it is walked. Example:
     * columns CUST_ID, Region, income with non-agent list region, INCOME leave only CUST_ID. Only
     * the kept columns appear in the debug string.
     */
    private void removeNonAgentColumns(SASLibraryDO agentLibraryDO) throws RemoteException
    {
    	log.debug(getCurrentUserName() + " removing non agent columns from all tables associated with the agent library " + agentLibraryDO.getName());
 		MAUser maUser = ServicesContextUtil.getMAUser(sessionService);
		ArrayList agentTables = agentLibraryDO.getTables();
		if (agentTables == null)
		{
			return;
		}
		ArrayList nonAgentColumnNames = moInputDataMetadata.getNonAgentIdColumnNames();
		logNonAgentColumnNames(maUser, nonAgentColumnNames);
		StringBuffer b = new StringBuffer();
		b.append(getCurrentUserName() + " these are the agent tables and column/physical column names after non-agent id columns are removed: ");
		for(int i = 0; i < agentTables.size(); i++)
		{
			TableDO table = (TableDO)agentTables.get(i);
			b.append(table.getName() + "[");
			for (Iterator iterator = table.getColumns().iterator(); iterator.hasNext();)
			{
				ColumnDO column = (ColumnDO) iterator.next();
				String columnName = column.getName();
				String physicalColumnName = column.getPhysicalName();
				if (isValueInList(columnName, nonAgentColumnNames))
				{
					iterator.remove();
				} 
				else
				{
					b.append(columnName + "/" + physicalColumnName + ", ");
				}
			}
			b.append("]");
		}
		log.debug(b.toString());
    }
    
    /**
     * Writes one debug line listing the non-agent column names, or a note that the list is null or
     * empty. It changes nothing.
     */
    private void logNonAgentColumnNames(MAUser maUser, ArrayList nonAgentColumnNames)
    {
    	if (nonAgentColumnNames != null && !nonAgentColumnNames.isEmpty())
    	{
    	   	StringBuffer b = new StringBuffer();
    		for (int i = 0; i < nonAgentColumnNames.size(); i++)
    		{
    			String name = (String)nonAgentColumnNames.get(i);
    			b.append(name);
    			if (i < nonAgentColumnNames.size() -1)
    			{
    				b.append(", ");
    			}
    		}
        	log.debug(getCurrentUserName() + " list of all non agent id column names: [" + b.toString() + "]");
    	}
    	else
    	{
        	log.debug(getCurrentUserName() + " non agent column names list is null or empty");
    	}
    }
    
    /**
     * Keeps only the tables whose first column name is found, case-sensitively, among the customer
     * attribute names from MA. Tables with no columns are removed outright. Example: tables T1
     * with Cust, T2 with Household and an empty T3, with attributes [Cust], leave only T1. Removal
     * goes through the iterator on the library's own list, so the caller's library object is
     * changed.
     */
    private void removeAgentTablesWhereAgentColumnIsNotACustomerAttribute(SASLibraryDO agentLibraryDO, List customerAttributeNames) throws RemoteException 
    {
    	log.debug(getCurrentUserName() + " removing agent tables associated with agent library " + agentLibraryDO.getName() + " if their agent column is not in the list of customer attributes that MA generates");
 		ServicesContextUtil.getMAUser(sessionService);
		ArrayList agentTables = agentLibraryDO.getTables();
		if (agentTables == null)
		{
			return;
		}
		for (Iterator iterator = agentTables.iterator(); iterator.hasNext();)
		{
			TableDO table = (TableDO) iterator.next();
			List columns = table.getColumns();
			if (!columns.isEmpty())
			{
				ColumnDO column = (ColumnDO)columns.get(0);
				String columnName = column.getName();
				if (!isValueInList(columnName, customerAttributeNames))
				{
					iterator.remove();
		    		log.debug(getCurrentUserName() + " removed agent table " + table.getName() + " associated with agent library " + agentLibraryDO.getName() + " because it's agent attribute is not in the list of customer attributes that MA generates");
				}
			}
			else
			{
				iterator.remove();
				log.debug(getCurrentUserName() + " removed agent table " + table.getName() + " associated with agent library " + agentLibraryDO.getName() + " because it doesn't contain an agent attribute");
			}
		}
    }
    
    /**
     * Case-insensitive membership test, chosen when the argument's static type is ArrayList, which
     * in this class is the non-agent column list.
     */
    private boolean isValueInList(String value, ArrayList values)
    {
    	boolean found = false;
		for(int i = 0; i < values.size(); i++)
		{
			String temp = (String)values.get(i);
			if (value.equalsIgnoreCase(temp))
			{
				found = true;
				break;
			}
		}
    	return found;
    }
    
    /**
     * Invoke MA to create Optimization Group input data
     * 
     * @param momaInputDataParameters Object which contains information about the optimization group input data and values used to setup the library
     * @throws MOException
     */
    public void createInputData(MOMAInputDataParameters momaInputDataParameters) throws MOException
    {
    	// Runs the synchronous half of creating an optimization group. In order: a new MO logon, a
    	// new MA session switched to the group's business context, an optional MA lock, a new
    	// library with its directory, and saved parameters that yield the input data id. It then
    	// starts a background thread that sends the create request to MA. A submitted event is
    	// published once the request is handed off, and the method returns without waiting for MA.
    	WorkspaceConnection workspaceConnection = null;
    	// This value and inputDataId are set as each step succeeds. The catch block passes
    	// whatever they hold at the moment of failure to the status, error message and event
    	// calls.
    	String inputDataLibraryMetadataId = "";
    	int inputDataId = -1;
    	try
    	{
    		log.debug(getCurrentUserName() + " starting the process to create optimization group with name: " + momaInputDataParameters.getOptimizationGroupName());
    		
    		// login to MO with a new security context for the create process
			String username = ServicesContextUtil.getUsername(sessionService);
			String password = ServicesContextUtil.getPassword(sessionService);
			// A second logon with the session's own credentials gives the background request its
			// own security context, which is passed on to the runnable.
			SecurityContext createInputDataSecurityContext = authenticationService.logon(username, password);
			log.debug(getCurrentUserName() + " created a new MO session for the create optimization group process of optimization group: " + momaInputDataParameters.getOptimizationGroupName() + " security context key:" + createInputDataSecurityContext.getKey());
    		
			// login to MA with a new MA session
			MAUser maUser = maLoginService.login();
			log.debug(getCurrentUserName() + " created a new MA session for the create optimization group process of optimization group: " + momaInputDataParameters.getOptimizationGroupName());
			
			
			//switch business context
			String businessContextName = momaInputDataParameters.getBusinessContext();
			// The fresh MA session is switched to the business context stored in the parameters
			// before the lock and the create request, so both run in the group's context rather
			// than the caller's current one.
			maUser = getSecurityManager().switchBusinessContextByName(maUser.getSessionId(), businessContextName);
			log.debug(getCurrentUserName() + " assigned business context " + businessContextName + " to the create optimization group process");
			
			// lock campaign group and members only if the system property is set
			if (System.getProperty("sas.ci.mo.createInputData.lockCampaignGroupAndMembers") != null)
			{
				// The lock is taken only when the system property exists, whatever its value; an
				// empty value also enables it. A conflict surfaces as
				// CampaignGroupLockedException, which is caught before the generic handler.
				lockCampaignGroupAndMembers(momaInputDataParameters.getCampaignGroup().getId(), maUser, false);
			}
			
			workspaceConnection = workspaceConnectionFactory.getInputDataWorkspaceConnection();
	    	Connection sqlConnection = workspaceConnection.getSQLConnection();
	    	
			// create an optimization group library
	    	SASLibraryDO momaInputDataLibraryDO = createMOMAInputDataLibrary(workspaceConnection, sqlConnection, momaInputDataParameters.getOptimizationGroupName(), momaInputDataParameters.getCampaignGroup().getDescription());
	    	// The library metadata id is kept for cleanup in the catch block and is the key under
	    	// which parameters and error messages are stored.
	    	inputDataLibraryMetadataId = momaInputDataLibraryDO.getMetadataId();
			log.debug(getCurrentUserName() + " created new optimization group library with name: " + momaInputDataLibraryDO.getName());
			
			// persist create input data parameters and status to the SAS data store
			boolean refresh = false;
			StoredProcessReturnValue storedProcessValue = momaStoredProcess.saveMOMAParameters(workspaceConnection, momaInputDataLibraryDO.getMetadataId(), momaInputDataParameters, refresh);
			log.debug(getCurrentUserName() + " persisted optimization group parameters for optimization group with name: " + momaInputDataParameters.getOptimizationGroupName());
			// The id returned by the stored process identifies the new input data row. The
			// background request, the submitted event and any cleanup all refer to it.
			inputDataId = storedProcessValue.getId();
			
			// send create input data request to MA
			createMOMAInputData(createInputDataSecurityContext, maUser, inputDataId, momaInputDataLibraryDO, momaInputDataParameters);
			log.debug(getCurrentUserName() + " sent create optimization group request to MA for optimization group with name: " + momaInputDataParameters.getOptimizationGroupName());
			
			// notify clients that input data create process has been submitted
			InputData inputData = dbQueryManager.getInputData(sqlConnection, inputDataId, momaInputDataLibraryDO);
			// If the row cannot be read back, no submitted event is sent, although the create
			// request is already running. Otherwise the event carries the optimization group name
			// and campaign group description from the parameters, overriding what was read back.
			if (inputData != null)
			{
				String businessContext = dbQueryManager.getInputDataBusinessContext(sqlConnection, inputData.getId());
				inputData.setName(momaInputDataParameters.getOptimizationGroupName());
				inputData.setDescription(momaInputDataParameters.getCampaignGroup().getDescription());
				SubmittedOptimizationGroupEvent event = new SubmittedOptimizationGroupEvent();
				event.setInputData(inputData);
				event.setBusinessContext(businessContext);
				clientEventsTopicSender.publishEvent(event);
				log.debug(getCurrentUserName() + " published submitted create optimization group notification for optimization group with name: " + momaInputDataParameters.getOptimizationGroupName());
			}
    	}
    	catch(CampaignGroupLockedException cgle)
    	{
			// The optional lock above throws this before the library and the input data row exist.
			// This catch wraps it without marking anything invalid or publishing a failure event.
			throw new MOException(cgle);
    	}
    	catch(Exception e)
    	{
    		// ApplicationException keeps its localized text; other exceptions use getMessage. The
    		// status becomes INVALID, the create error key is stored against the library, and a
    		// failed NewOptimizationGroupEvent is published before the MOException is thrown.
    		String exceptionMessage = (e instanceof ApplicationException) ? ((ApplicationException)e).getLocalErrorString() : e.getMessage();
    		log.error(getCurrentUserName() + " the following error occurred while creating optimization group with name: " + momaInputDataParameters.getOptimizationGroupName() + " => " + exceptionMessage);
			inputDataStoredProcess.editInputDataStatus(workspaceConnection, inputDataId, InputDataStatus.INVALID);
			momaStoredProcess.setMOMAErrorMessage(workspaceConnection, inputDataLibraryMetadataId, MarketingAutomationServiceImpl.CREATE_INPUT_DATA_ERROR_MESSAGE_KEY);
			boolean refresh = false;
			publishInvalidOptimizationGroupEvent(workspaceConnection, inputDataLibraryMetadataId, inputDataId, momaInputDataParameters.getOptimizationGroupName(), refresh);
			throw new MOException(exceptionMessage);
    	}
    	finally
    	{
    		workspaceConnectionFactory.close(workspaceConnection);
    	}
    }
    
    /**
     * Builds the runnable with the MA interface, the new security context and the collaborators it
     * needs, then starts it on a plain new thread. The method returns as soon as the thread
     * starts, and exceptions inside that thread do not reach the caller. Only getCampaignManager
     * can throw from here.
     */
    private void createMOMAInputData(SecurityContext createInputDataSecurityContext, MAUser maUser, int inputDataId, SASLibraryDO momaInputDataLibraryDO, MOMAInputDataParameters momaInputDataParameters) throws RemoteException, ApplicationException
    {
    	// the MA request runs in its own thread instead of the MO session thread
		OptimizationInterface optimizationInterface = getCampaignManager(maUser);
        CreateOptimizationGroupInputDataRunnable runnable = new CreateOptimizationGroupInputDataRunnable(
        		optimizationInterface, createInputDataSecurityContext, maUser, inputDataId, 
        		momaInputDataLibraryDO, momaInputDataParameters, dbQueryManager, 
        		clientEventsTopicSender, momaStoredProcess, workspaceConnectionFactory);
        Thread thread = new Thread(runnable);
        thread.start();
    }
    
    /**
     * Synchronized on this service instance, so directory creation and library registration run
     * for one caller at a time. The subfolder name is the configured base name plus a timestamp
     * formatted as "yyyy_MM_dd_HH_mm_ss", so the name changes at most once per second. If the
     * library already exists, an MOException is thrown.
     */
    private synchronized SASLibraryDO createMOMAInputDataLibrary(WorkspaceConnection workspaceConnection, Connection sqlConnection, String libraryName, String libraryDescription) throws MOException
    {
    	SASLibraryDO libraryDO = null;
    	try
        {	
			// Root folder and root directory come from configuration. The metadata registration
			// and the directory both use the same timestamped subfolder name.
			String rootFolderName = configuration.getCampaignManagementInputDataRootFolder();
			String rootDirectoryPath = configuration.getCampaignManagementInputDataRootDirectory();
			String subFolderName = configuration.getCampaignManagementInputDataSubFolderBaseName();
			String subFolderNameWithTimestamp = DateTimeUtil.appendTimestamp(subFolderName, "yyyy_MM_dd_HH_mm_ss");
			
			// create deployment folder
			momaStoredProcess.createLibraryDeploymentDirectory(workspaceConnection, rootDirectoryPath, subFolderNameWithTimestamp);
			// The directory path is joined with a slash when configured as Unix and a backslash
			// otherwise. Root /data with subfolder grp_X gives /data/grp_X; root D:\data gives
			// D:\data\grp_X.
			String deploymentDirectoryPath = configuration.isUnix() ? (rootDirectoryPath + "/" + subFolderNameWithTimestamp) : (rootDirectoryPath + "\\" + subFolderNameWithTimestamp);
			
			// register library
        	libraryDO = metadataServer.createLibrary(libraryName, libraryDescription, rootFolderName, subFolderNameWithTimestamp, deploymentDirectoryPath);	
        }
    	catch(LibraryAlreadyExistsException e)
       	{
       		// the library already exists; the error is passed on and the user can retry the create input data process
       		throw new MOException(e);
       	}
		return libraryDO;
    }
    
    
	  /**
     * Invoke MA to update any Optimization Group input data changed
     * 
     * @param momaInputDataParameters parameters of the optimization group being refreshed
     * @throws MOException 
     * @throws CampaignGroupNoEditPermissionException 
     */
    public void refreshInputData(MOMAInputDataParameters momaInputDataParameters) throws MOException, CampaignGroupNoEditPermissionException
    {
    	// Starts a user-requested refresh. It checks edit permission on the group and its members,
    	// and marks the input data REFRESHING with a refresh task in progress. It then logs on to
    	// MO and MA anew, saves the new parameters, optionally locks, hands the MA request to a
    	// background thread and publishes a refreshing event. Status and task flag are set before
    	// the logons, so any later failure lands in the catch block, which sets REFRESH_FAILED and
    	// completes the task.
    	WorkspaceConnection workspaceConnection = null;
    	String inputDataLibraryMetadataId = "";
    	int inputDataId = -1;
    	try
    	{
	    	log.debug(getCurrentUserName() + " starting the process to refresh optimization group with name: " + momaInputDataParameters.getOptimizationGroupName());
	    	String campaignGroupId = momaInputDataParameters.getCampaignGroup().getId();
	    	
			// Checked before any connection is opened or status changed, so a refused refresh
			// leaves the optimization group untouched.
			if (!hasCampaignGroupAndMemberEditPermission(campaignGroupId))
			{
				log.debug(getCurrentUserName() + " cannot refresh optimization group with name: " + momaInputDataParameters.getOptimizationGroupName() + " because user doesn't have edit permission on campaign group and/or its members");
				throw new CampaignGroupNoEditPermissionException();
			}

			// connect to data store
			workspaceConnection = workspaceConnectionFactory.getInputDataWorkspaceConnection();
	    	Connection sqlConnection = workspaceConnection.getSQLConnection();
	    	// The input data row is found through the library metadata id saved with the
	    	// parameters, whereas the lights-out path goes through the optimization group id.
	    	inputDataLibraryMetadataId = momaInputDataParameters.getInputDataLibraryMetadataId();
	    	// get input data id of optimization group being refreshed
	    	inputDataId = dbQueryManager.getInputDataIdUsingLibraryMetadataId(sqlConnection, inputDataLibraryMetadataId);
	    	
	
			
			// change input data status to refreshing
			inputDataStoredProcess.editInputDataStatus(workspaceConnection, inputDataId, InputDataStatus.REFRESHING);
			log.debug(getCurrentUserName() + " updated optimization group status to REFRESHING for optimization group with name: " + momaInputDataParameters.getOptimizationGroupName());
			// set moma task in progress to refresh
			momaStoredProcess.setMOMATaskInProgress(workspaceConnection, inputDataId, MOMATaskType.REFRESH_OPTIMIZATION_GROUP_IN_PROGRESS);
			log.debug(getCurrentUserName() + " updated optimization group moma task in progress REFRESH_OPTIMIZATION_GROUP_IN_PROGRESS for optimization group with name: " + momaInputDataParameters.getOptimizationGroupName());
			
	    	
			// login to MO
			String username = ServicesContextUtil.getUsername(sessionService);
			String password = ServicesContextUtil.getPassword(sessionService);
			SecurityContext refreshInputDataSecurityContext = authenticationService.logon(username, password);
			log.debug(getCurrentUserName() + " created a new MO session for the refresh process of optimization group: " + momaInputDataParameters.getOptimizationGroupName() + " security context key: " + refreshInputDataSecurityContext.getKey());
			
			// login to MA with a new MA session
			MAUser maUser = maLoginService.login();
			log.debug(getCurrentUserName() + " created a new MA session for the refresh process of optimization group: " + momaInputDataParameters.getOptimizationGroupName());
			
			//switch business context
			String businessContextName = momaInputDataParameters.getBusinessContext();
			maUser = getSecurityManager().switchBusinessContextByName(maUser.getSessionId(), businessContextName);
			log.debug(getCurrentUserName() + " assigned business context " + businessContextName + " to the refresh optimization group process");
	
			// persist refresh input data parameters to the SAS data store
			boolean refresh = true;
			// Saved under the existing library metadata id with refresh set to true. Unlike
			// create, the return value is not used, since the input data id is already known.
			momaStoredProcess.saveMOMAParameters(workspaceConnection, momaInputDataParameters.getInputDataLibraryMetadataId(), momaInputDataParameters, refresh);
			log.debug(getCurrentUserName() + " persisted the following refresh parameters for optimization group with name: " + momaInputDataParameters.getOptimizationGroupName() + 
					  " subject name: " + momaInputDataParameters.getCampaignGroup().getSubjectName() + 
					  " subject id: " + momaInputDataParameters.getCampaignGroup().getSubjectId() + 
					  " customer attributes: " + momaInputDataParameters.getCustomerAttributeNamesString());
			
			boolean fullyPopulated = true;
			// The library is re-read from metadata so that the background request and the
			// refreshing event work from the same library object.
			SASLibraryDO momaInputDataLibraryDO = metadataServer.getSASLibraryWithId(inputDataLibraryMetadataId, fullyPopulated);
			OptimizationInterface optimizationInterface = getCampaignManager(maUser);

			// lock campaign group and members only if the system property is set
			if (System.getProperty("sas.ci.mo.createInputData.lockCampaignGroupAndMembers") != null)
			{
				// This is the same optional lock as in create, but here it runs after status and
				// parameters have already changed. A lock conflict therefore goes through the
				// generic catch and marks the refresh failed.
				lockCampaignGroupAndMembers(momaInputDataParameters.getCampaignGroup().getId(), maUser, false);
			}
			
			// this is a user requested refresh, not a lights out refresh
			boolean lightsOutRefresh = false;
			// A false lightsOutRefresh tells the runnable the request came from a user; the
			// lights-out path passes true.
			refreshMOMAInputData(refreshInputDataSecurityContext, maUser, inputDataId, momaInputDataLibraryDO, momaInputDataParameters, optimizationInterface, lightsOutRefresh);
			log.debug(getCurrentUserName() + " sent refresh request to MA for optimization group with name: " + momaInputDataParameters.getOptimizationGroupName());

			// publish message to clients that the refresh process is in progress for this optimization group
			InputData inputData = dbQueryManager.getInputData(sqlConnection, inputDataId, momaInputDataLibraryDO);
			if (inputData != null)
			{
				log.debug(getCurrentUserName() + " loaded input data information in order to publish optimization group refresh message, subject name: " + inputData.getSubjectName() + " subject id: " + inputData.getSubjectId());
				String businessContext = dbQueryManager.getInputDataBusinessContext(sqlConnection, inputData.getId());
				RefreshingOptimizationGroupEvent event = new RefreshingOptimizationGroupEvent();
				event.setInputData(inputData);
				event.setBusinessContext(businessContext);
				clientEventsTopicSender.publishEvent(event);
				log.debug(getCurrentUserName() + " published refresh notification for optimization group with name: " + momaInputDataParameters.getOptimizationGroupName());
			}
    	}
    	catch(Exception e)
    	{
    		// The permission exception is thrown before any state change, so it is rethrown
    		// unchanged. Every other exception goes through the rollback below and is rethrown as
    		// MOException.
    		if (e instanceof CampaignGroupNoEditPermissionException)
    		{
    			throw (CampaignGroupNoEditPermissionException)e;
    		}
    		String exceptionMessage = (e instanceof ApplicationException) ? ((ApplicationException)e).getLocalErrorString() : e.getMessage();
    		log.error(getCurrentUserName() + " the following error occurred while refreshing optimization group with name: " + momaInputDataParameters.getOptimizationGroupName() + " => " + exceptionMessage);
			// The rollback runs in this order: status REFRESH_FAILED, task completed, refresh
			// error key, then the failure event. Each call uses the connection opened above.
			inputDataStoredProcess.editInputDataStatus(workspaceConnection, inputDataId, InputDataStatus.REFRESH_FAILED);
			momaStoredProcess.setMOMATaskCompleted(workspaceConnection, inputDataId);
			momaStoredProcess.setMOMAErrorMessage(workspaceConnection, inputDataLibraryMetadataId, MarketingAutomationServiceImpl.REFRESH_INPUT_DATA_ERROR_MESSAGE_KEY);
			boolean refresh = true;
			publishInvalidOptimizationGroupEvent(workspaceConnection, inputDataLibraryMetadataId, inputDataId, momaInputDataParameters.getOptimizationGroupName(), refresh);
			throw new MOException(exceptionMessage);
    	}
    	finally
    	{
    		workspaceConnectionFactory.close(workspaceConnection);
    	}
    }
    
    /**
     * Publishes a failure result for a create or a refresh. It re-reads the library and the input
     * data, and wraps them in a CreateRefreshInputDataResult flagged as failed in MO. When refresh
     * is true it sends a RefreshedOptimizationGroupEvent, otherwise a NewOptimizationGroupEvent.
     * Nothing is sent when the input data row is not found. Every exception is logged and
     * swallowed, so the caller's own exception is the one that propagates.
     */
    private void publishInvalidOptimizationGroupEvent(WorkspaceConnection workspaceConnection, String inputDataLibraryMetadataId, int inputDataId, String optimizationGroupName, boolean refresh)
    {
    	try
    	{
			Connection sqlConnection = workspaceConnection.getSQLConnection();
			
			boolean fullyPopulated = true;
			SASLibraryDO momaInputDataLibraryDO = metadataServer.getSASLibraryWithId(inputDataLibraryMetadataId, fullyPopulated);
			InputData inputData = dbQueryManager.getInputData(sqlConnection, inputDataId, momaInputDataLibraryDO);
			if (inputData != null)
			{
				String businessContext = dbQueryManager.getInputDataBusinessContext(sqlConnection, inputDataId);
				IMOEvent event = null;
				CreateRefreshInputDataResult result = new CreateRefreshInputDataResult();
	    		// The result carries the input data as just read back, including any status the
	    		// caller set before calling here.
	    		result.setProcessFailedInMO(true);
	    		result.setNewInputData(inputData);
				if (refresh)
				{
					event = new RefreshedOptimizationGroupEvent();
					((RefreshedOptimizationGroupEvent)event).setRefreshInputDataResult(result);
					((RefreshedOptimizationGroupEvent)event).setBusinessContext(businessContext);
				}
				else
				{
					event = new NewOptimizationGroupEvent();
					((NewOptimizationGroupEvent)event).setCreateInputDataResult(result);
					((NewOptimizationGroupEvent)event).setBusinessContext(businessContext);
				}
				clientEventsTopicSender.publishEvent(event);
				log.debug(getCurrentUserName() + " published invalid " + (refresh ? "refresh" : "create") + " optimization group notification because an error occurred during the process for optimization group with name: " + optimizationGroupName);
			}
	    }
		catch(Exception e)
		{
			log.error(getCurrentUserName() + " the following error occurred while publishing a message that the " + (refresh ? "refresh" : "create") + " optimization group for optimization group with name: " + optimizationGroupName + " => " + e.getMessage());
		}
    }
    
    /**
     * Refresh run without a user request. It uses the session's existing MA user and security
     * context instead of new logons, and reloads the parameters with the subject MA currently
     * reports. It drops selected customer attributes the subject no longer offers, then starts the
     * background refresh. It never throws: every failure is logged and passed to
     * reportRefreshFailed. Status and task flags are not changed in this method before the request
     * starts.
     */
    public void refreshInputDataLightsOut(String optimizationGroupId)
    {
    	WorkspaceConnection workspaceConnection = null;
    	MOMAInputDataParameters momaInputDataParameters = null;
    	SASLibraryDO momaInputDataLibraryDO = null;
    	try
    	{
    		log.debug(getCurrentUserName() + " retrieve input data information before invoking MA to refresh input data for optimization group with optimization group id: " + optimizationGroupId);
			// connect to data store
			workspaceConnection = workspaceConnectionFactory.getInputDataWorkspaceConnection();
	    	Connection sqlConnection = workspaceConnection.getSQLConnection();
			
	    	MAUser maUser = ServicesContextUtil.getMAUser(sessionService);
	    	
	    	// get moma input data parameters and sync subject level with MA
	    	log.debug(getCurrentUserName() + " about to retrieve MOMA input data parameters from the MO data store and campaign group subject level from MA for optimization group with optimization group id: " + optimizationGroupId);
	    	boolean useLatestSubjectLevel = true;
	    	// Passing true replaces the stored subject with MA's current one, so the attribute
	    	// filter below runs against the subject MA reports now.
	    	momaInputDataParameters = getMOMAInputDataParameters(optimizationGroupId, useLatestSubjectLevel);
	    	log.debug(getCurrentUserName() + " loaded MOMA input data parameters for optimization group: " + momaInputDataParameters.getOptimizationGroupName() + " subject: " + momaInputDataParameters.getCampaignGroup().getSubjectName() + " customer attributes: " + momaInputDataParameters.getCustomerAttributeNamesString());

			// get all subject level customer attributes for the selected subject
			log.debug(getCurrentUserName() + " filter selected customer attributes if the subject level was changed and update customer attribute ids for optimization group " + momaInputDataParameters.getOptimizationGroupName());
			String subjectId = momaInputDataParameters.getCampaignGroup().getSubjectId();
			// This class uses the campaign group id and the optimization group id interchangeably,
			// so the optimization group id is passed where MA expects the campaign group id.
			List allSubjectCustomerAttributes = getSubjectLevelCustomerAttributes(subjectId, optimizationGroupId);
			
			// filter customer attributes selected for this optimization group against all valid customer attributes for this subject
			boolean removedAttributes = updateCustomerAttributes(allSubjectCustomerAttributes, momaInputDataParameters);
			if (removedAttributes)
			{
				log.debug(getCurrentUserName() + " some selected customer attributes associated with the optimization group " + momaInputDataParameters.getOptimizationGroupName() + " are no longer valid, most likely this is because the subject level for the campaign group was changed, the following is a list of the customer attributes that are still valid: " + momaInputDataParameters.getCustomerAttributesString());
	        	log.debug(getCurrentUserName() + " about to update the MO data store to remove customer attributes for optimization group " + momaInputDataParameters.getOptimizationGroupName() + " that are no longer valid");
	        	
		    	boolean refresh = true;
	    		// Persisted only when something was removed. When all selected attributes remain,
	    		// the refreshed ids exist only in the parameters passed to the runnable.
	    		momaStoredProcess.saveMOMAParameters(workspaceConnection, momaInputDataParameters.getInputDataLibraryMetadataId(), momaInputDataParameters, refresh);
				log.debug(getCurrentUserName() + " the MO data store was updated for optimization group " + momaInputDataParameters.getOptimizationGroupName() + " with the valid customer attributes");
			}
			
			log.debug(getCurrentUserName() + " about to retrieve MOMA input data library");

			momaInputDataLibraryDO = getMOMAInputDataLibrary(maUser, optimizationGroupId,	momaInputDataParameters, sqlConnection);
			OptimizationInterface optimizationInterface = getCampaignManager(maUser);
			
			log.debug(getCurrentUserName() + " about to retrieve MOMA input data id");

			// get input data id of optimization group being refreshed
	    	int inputDataId = dbQueryManager.getInputDataIdUsingOptimizationGroupId(sqlConnection, optimizationGroupId);
	    	
			log.debug(getCurrentUserName() + " about to start refresh MOMA input data process");

	    	// mark this as lights out refresh request where current subject level is updated if it has changed for this optimization group
			boolean lightsOutRefresh = true; 
			// The current thread's security context is handed to the runnable instead of a fresh
			// logon.
			SecurityContext securityContext = SecurityContextHolder.getSecurityContext();
			refreshMOMAInputData(securityContext, maUser, inputDataId, momaInputDataLibraryDO, momaInputDataParameters, optimizationInterface, lightsOutRefresh);
			
			// Send a REFRESHING message to clients
			publishRefreshInputDataEvent(momaInputDataParameters, momaInputDataLibraryDO);
    	}
    	catch (MOException e)
    	{
    		// All four catch branches end the same way, in reportRefreshFailed; they differ only
    		// in the logged text.
    		log.error(getCurrentUserName() + " the following error occurred in MO when retrieving input data information before invoking MA to refresh input data: " + e.getMessage());
    		// cancel optimization group refresh
    		reportRefreshFailed(optimizationGroupId);
    	}
    	catch(ApplicationException e)
    	{
    		log.error(getCurrentUserName() + " the following error occurred in MA: " + e.getLocalErrorString());
    		// cancel optimization group refresh
    		reportRefreshFailed(optimizationGroupId);
    	}
    	catch (RemoteException e)
    	{
    		log.error(getCurrentUserName() + " the following error occurred in MA: " + e.getMessage());
    		// cancel optimization group refresh
    		reportRefreshFailed(optimizationGroupId);
    	}
    	catch(Exception e)
    	{
    		log.error(getCurrentUserName() + " the following error occurred in MO when retrieving input data information before invoking MA to refresh input data: " + e.getMessage());
    		// cancel optimization group refresh
    		reportRefreshFailed(optimizationGroupId);
    	}
    	finally
    	{
    		workspaceConnectionFactory.close(workspaceConnection);
    	}
    }
    
    /**
     * Cleans up after a failed lights-out refresh. It first reports MAMO_REFRESH_FAILED to MA and
     * ends the lights-out process there. It then sets REFRESH_FAILED, completes the MOMA task,
     * stores the refresh error key and publishes a failed refresh event. reportMOMALightsOutError
     * swallows its own errors, so the data store steps run even when MA cannot be reached. An
     * exception in those steps stops the rest and is only logged.
     */
    private void reportRefreshFailed(String campaignGroupId)
    {
    	WorkspaceConnection workspaceConnection = null;
    	try
    	{
    		// notify MA that something went wrong and the refresh failed
    		workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
    		Connection sqlConnection = workspaceConnection.getSQLConnection();
   			List errors = new ArrayList();
   			errors.add(ErrorCode.MAMO_REFRESH_FAILED);
    		boolean releaseCampaignGroupLock = true; 
    		reportMOMALightsOutError(campaignGroupId, errors, releaseCampaignGroupLock);

    		int inputDataId = dbQueryManager.getInputDataIdUsingOptimizationGroupId(sqlConnection, campaignGroupId);
    		// change input data status to REFRESH_FAILED
			inputDataStoredProcess.editInputDataStatus(workspaceConnection, inputDataId, InputDataStatus.REFRESH_FAILED);
			momaStoredProcess.setMOMATaskCompleted(workspaceConnection, inputDataId);
			// The parameters are read with the stored subject rather than MA's current one, since
			// only the library metadata id and the group name are needed here.
			MOMAInputDataParameters momaInputDataParameters = getMOMAInputDataParameters(campaignGroupId);
			String inputDataLibraryMetadataId = momaInputDataParameters.getInputDataLibraryMetadataId();
			momaStoredProcess.setMOMAErrorMessage(workspaceConnection, inputDataLibraryMetadataId, MarketingAutomationServiceImpl.REFRESH_INPUT_DATA_ERROR_MESSAGE_KEY);
			boolean refresh = true;
			publishInvalidOptimizationGroupEvent(workspaceConnection, inputDataLibraryMetadataId, inputDataId, momaInputDataParameters.getOptimizationGroupName(), refresh);
    	}
    	catch(Exception e)
    	{
    		log.error(getCurrentUserName() + " the following error occurred when processing the refresh failure and changing the input data status to refresh failed, updating the MOMA task flag to completed, and notifying MA that the refresh failed: " + e.getMessage());
    	}
    	finally
    	{
			workspaceConnectionFactory.close(workspaceConnection);
    	}
    }
    
    /**
     * Reads the input data library, fully populated, using the library metadata id saved in the
     * parameters.
     */
    private SASLibraryDO getMOMAInputDataLibrary(MAUser maUser, String optimizationGroupId, MOMAInputDataParameters momaInputDataParameters, Connection sqlConnection) throws MOException
    {
    	SASLibraryDO momaInputDataLibraryDO = null;
    	
    	log.debug(getCurrentUserName() + " retrieve input data library before invoking MA to refresh input data for optimization group '" + momaInputDataParameters.getOptimizationGroupName() + "'");

    	String inputDataLibraryMetadataId = momaInputDataParameters.getInputDataLibraryMetadataId();
    	
    	// get moma input data library
    	boolean fullyPopulated = true;
    	momaInputDataLibraryDO = metadataServer.getSASLibraryWithId(inputDataLibraryMetadataId, fullyPopulated);
    	
    	return momaInputDataLibraryDO;
    }
    
    /**
     * Publishes the refreshing event for a lights-out refresh on its own pooled connection,
     * looking up the input data id again by library metadata id. An MOException here is dropped
     * without logging, so the refresh already handed to the background thread is not reported as
     * failed. Any other runtime exception propagates to the catch-all in
     * refreshInputDataLightsOut, which does report the refresh as failed.
     */
    private void publishRefreshInputDataEvent(MOMAInputDataParameters momaInputDataParameters, SASLibraryDO momaInputDataLibraryDO)
    {
    	WorkspaceConnection workspaceConnection = null;
    	try
    	{

    		workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
    		Connection sqlConnection = workspaceConnection.getSQLConnection();
	    	int inputDataId = dbQueryManager.getInputDataIdUsingLibraryMetadataId(sqlConnection, momaInputDataParameters.getInputDataLibraryMetadataId());
	       	InputData inputData = dbQueryManager.getInputData(sqlConnection, inputDataId, momaInputDataLibraryDO);
			if (inputData != null)
			{
				String businessContext = dbQueryManager.getInputDataBusinessContext(sqlConnection, inputData.getId());
				RefreshingOptimizationGroupEvent event = new RefreshingOptimizationGroupEvent();
				event.setInputData(inputData);
				event.setBusinessContext(businessContext);
				clientEventsTopicSender.publishEvent(event);
			}
    	}
    	catch(MOException e)
    	{
    		return;
    	}
    	finally
    	{
			workspaceConnectionFactory.close(workspaceConnection);
		}
    }
    
    
    // method for handling the case when the subject for the campaign group has been changed and the customer attributes selected by the user are no longer valid
    private boolean updateCustomerAttributes(List allCustomerAttributes, MOMAInputDataParameters momaInputDataParameters)
    {
    	// Edits the parameters' own attribute list in place. Each selected attribute is matched by
    	// exact name against MA's current list: a match takes MA's id, and no match removes it
    	// through the iterator. Returns true when at least one attribute was removed. Matching is
    	// by name so that attributes survive a subject change whose ids differ.
    	boolean removedAttributes = false;
    	
    	List selectedCustomerAttributes = momaInputDataParameters.getCustomerAttributes();
    	
    	// only retain attributes that have the same name as the current valid customer attributes for the current subject level
    	// remove the ones that aren't in the current list of valid customer attributes for the current subject level since they are no longer valid
    	for (Iterator iterator = selectedCustomerAttributes.iterator(); iterator.hasNext();)
		{
			IMAModel customerAttribute = (IMAModel) iterator.next();
			String customerAttributeId = getCustomerAttributeId(customerAttribute.getName(), allCustomerAttributes);
			if (StringUtil.isEmpty(customerAttributeId))
			{
				removedAttributes = true;
				iterator.remove();
			}
			else
			{
				customerAttribute.setId(customerAttributeId);
			}
		}
		
    	return removedAttributes;
    }

    /**
     * Returns the id of the first attribute whose name equals the given name exactly, or an empty
     * string when none does. updateCustomerAttributes treats that empty result as not found,
     * through StringUtil.isEmpty.
     */
    private String getCustomerAttributeId(String name, List customerAttributes)
    {
    	String id = "";
       	for (int i = 0; i < customerAttributes.size(); i++)
		{
			IMAModel customerAttribute = (IMAModel)customerAttributes.get(i);
			if (customerAttribute.getName().equals(name))
			{
				id = customerAttribute.getId();
				break;
			}
		}
    	return id;
    }
    
    /**
     * Like createMOMAInputData, starts the MA refresh request on a new thread and returns at once.
     * This runnable also receives this service and the lightsOutRefresh flag, and exceptions in
     * that thread never reach the caller.
     */
    private void refreshMOMAInputData(SecurityContext securityContext, MAUser maUser, int inputDataId, SASLibraryDO momaInputDataLibraryDO, MOMAInputDataParameters momaInputDataParameters, OptimizationInterface optimizationInterface, boolean lightsOutRefresh)
    {
    	// the MA request runs in its own thread instead of the MO session thread
        RefreshOptimizationGroupInputDataRunnable runnable = new RefreshOptimizationGroupInputDataRunnable(this, 
        		optimizationInterface, securityContext, maUser, inputDataId, 
        		momaInputDataLibraryDO, momaInputDataParameters, 
        		lightsOutRefresh, dbQueryManager, clientEventsTopicSender, momaStoredProcess, workspaceConnectionFactory);
        Thread thread = new Thread(runnable);
        thread.start();
    }

    
    /**
	  * Promotes a solution data set to MA so that MA consumes the optimization results
	  *
	  * @param sqlConnection connection to the data store
	  * @param solutionDataSetName name of the solution data set
	  * @param numberCommunications number of communications
	  * @param momaInputDataParameters parameters of the optimization group
	  * @param optimizationGroupId id of the optimization group
	  * @param promotedSolutionLibrary library containing the solution data set
	  * @param breakLocks whether campaign group and member locks are broken before promoting
	  * @throws MOException
	  * @throws MAException
     * @throws CampaignGroupNoEditPermissionException 
	  */
    public void consumeOptimization(Connection sqlConnection, String solutionDataSetName, int numberCommunications, MOMAInputDataParameters momaInputDataParameters,
    		String optimizationGroupId, SASLibraryDO promotedSolutionLibrary, boolean breakLocks) throws MOException, MAException, CampaignGroupNoEditPermissionException {
    	// Promotes the solution only when the campaign group is still present. For a deleted group
    	// it logs and returns normally. With breakLocks, the group and its members are first
    	// locked with existing locks broken, using BLOCK_REASON_FOR_SCHEDULED_PROMOTE, and
    	// released in finally. The solution table is passed to MA as libref.dataset: libref MOSOL
    	// and data set SOLN give MOSOL.SOLN.
    	try {
			MAUser maUser = ServicesContextUtil.getMAUser(sessionService);
	
			log.debug(getCurrentUserName() + " is promoting solution back to MA for input data with name: " + momaInputDataParameters.getOptimizationGroupName());
	
			InputDataType inputDataType = dbQueryManager.getInputDataTypeUsingOptimizationGroupId(sqlConnection, optimizationGroupId);
			// The deleted flag is read from the MO data store by optimization group id, and no MA
			// call is made when it is set.
			if (!inputDataType.isCampaignGroupDeleted()) {
				// break locks if this has been configured
				if (breakLocks) {
					log.debug(getCurrentUserName() + " invoke MA to break locks for campaign group and members before promoting solution for optimization group: " + momaInputDataParameters.getOptimizationGroupName());
			    	getCampaignManager(maUser).lockCampaignGroupAndMembers(maUser.getSessionId(), optimizationGroupId, breakLocks, MarketingAutomationServiceImpl.BLOCK_REASON_FOR_SCHEDULED_PROMOTE);
				}

				String solutionDataSetNameWithLibref = promotedSolutionLibrary.getLibref() + "." + solutionDataSetName;
				log.debug(getCurrentUserName() + " invoke MA to promote solution for optimization group: " + momaInputDataParameters.getOptimizationGroupName() + 
						  " with the following parameters: [solutionTableName=" + solutionDataSetNameWithLibref + "] [campaignGroupId=" + optimizationGroupId + "] " +
						  "[numberCommunications=" + numberCommunications + "]");
		    	getCampaignManager(maUser).consumeOptimization(maUser.getSessionId(), solutionDataSetNameWithLibref, optimizationGroupId, numberCommunications);
		    	log.debug(getCurrentUserName() + " solution was successfully promoted to MA for optimization group: " + momaInputDataParameters.getOptimizationGroupName());
			}
			else {
	    		log.debug(getCurrentUserName() + " solution was not promoted to MA because the campaign group associated with optimization group: " + momaInputDataParameters.getOptimizationGroupName() + " was deleted in MA");
			}
		}
    	catch (ApplicationException e) {
    		log.error(getCurrentUserName() + " the following error occurred while promoting solution to MA to consume optimization results: " + e.getLocalErrorString());
    		// NO_PERMISSION from MA, whether raised while breaking locks or while promoting,
    		// becomes CampaignGroupNoEditPermissionException. Any other MA code becomes
    		// MAException.
    		if (e.getErrorCode() != null && e.getErrorCode().equals(ErrorCode.NO_PERMISSION)) {
    			throw new CampaignGroupNoEditPermissionException();
    		}
			throw new MAException(e.getLocalErrorString());
		}
    	catch (RemoteException e) {
    		log.error(getCurrentUserName() + " the following error occurred while promoting solution to MA to consume optimization results: " + e.getMessage());
			throw new MOException(e.getMessage());
		}
    	finally {
	    	// if locks were broken, release them here 
	    	if (breakLocks) {
				// Runs whenever breakLocks is true, whatever happened above. An MAException from
				// the unlock replaces any exception already leaving the try block, per Java
				// finally rules.
				log.debug(getCurrentUserName() + " invoke MA to release campaign group and members lock for optimization group: " + momaInputDataParameters.getOptimizationGroupName());
		    	try {
					unlockCampaignGroupAndMembers(optimizationGroupId);	    	
				}
    	    	catch (MAException e) {
		    		log.error(getCurrentUserName() + " MA generated the following exception when invoked to release campaign group and members lock for optimization group: " + momaInputDataParameters.getOptimizationGroupName() + " error message: " + e.getMessage());		    		
    	    		throw e;
				}
	    	}
    	}
    }
 

	/**
	 * Notify MA that preferred scenario name and/or description has changed
	 * 
	 * @param scenario scenario representing changes
	 * @param newScenarioName new scenario name
	 * @param newScenarioDescription new scenario description
	 * @throws MOException
	 */
	public void updatePreferredScenarioName(Scenario scenario, String newScenarioName, String newScenarioDescription) throws MOException {
    	// Sends the new scenario name and description together with the project's current name and
    	// description. Lock and permission failures become an MOException with a localized message
    	// naming the scenario's current name and, for a lock, who holds it.
    	try {
    		preferredScenarioAssignmentNotification(scenario, newScenarioName, newScenarioDescription, scenario.getProject().getName(), scenario.getProject().getDescription());
        }
    	catch(CampaignGroupLockedException e) {
        	String lockedBy = e.getCampaignGroupLockedBy();
    		String[] arguments = new String[]{scenario.getName(), lockedBy};
    		String errorMessage = Messages.getInstance().getValue("PREFERRED_SCENARIO_CANNOT_BE_RENAMED_CAMPAIGN_GROUP_LOCKED_ERROR_MESSAGE_fmt_txt", arguments);
    		throw new MOException(errorMessage);
    	}
    	catch (CampaignGroupNoEditPermissionException e) {
    		String errorMessage = Messages.getInstance().getValue("PREFERRED_SCENARIO_CANNOT_BE_RENAMED_CAMPAIGN_GROUP_NO_EDIT_PERMISSION_ERROR_MESSAGE_fmt_txt", scenario.getName());
    		throw new MOException(errorMessage);
    	}
    }
	
	/**
	 * Notify MA that preferred scenario project name and/or description has changed
	 * 
	 * @param scenario scenario whose parent project has been updated
	 * @param newProjectName new project name
	 * @param newProjectDescription new project description
	 * @throws MOException
	 */
    public void updatePreferredScenarioProjectName(Scenario scenario, String newProjectName, String newProjectDescription) throws MOException {
    	// Sends the new project name and description together with the scenario's own name and
    	// description. For the error messages, the project name is read from the data store by
    	// scenario id.
    	try {
    		preferredScenarioAssignmentNotification(scenario, scenario.getName(), scenario.getDescription(), newProjectName, newProjectDescription);
        }
    	catch(CampaignGroupLockedException e) {
    		String oldProjectName = getNameOfProjectAssociatedWithScenario(scenario);
        	String lockedBy = e.getCampaignGroupLockedBy();
    		String[] arguments = new String[]{oldProjectName, lockedBy};
    		String errorMessage = Messages.getInstance().getValue("PREFERRED_PROJECT_CANNOT_BE_RENAMED_CAMPAIGN_GROUP_LOCKED_ERROR_MESSAGE_fmt_txt", arguments);
    		throw new MOException(errorMessage);
    	}
    	catch (CampaignGroupNoEditPermissionException e) {
    		String oldProjectName = getNameOfProjectAssociatedWithScenario(scenario);
    		String errorMessage = Messages.getInstance().getValue("PREFERRED_PROJECT_CANNOT_BE_RENAMED_CAMPAIGN_GROUP_NO_EDIT_PERMISSION_ERROR_MESSAGE_fmt_txt", oldProjectName);
    		throw new MOException(errorMessage);
    	}
    }
    
    /**
     * Returns the project name stored for the scenario, or an empty string if the lookup fails.
     * Failures are only logged, since the name only fills an error message.
     */
    private String getNameOfProjectAssociatedWithScenario(Scenario scenario) {
    	String projectName = "";
    	WorkspaceConnection workspaceConnection = null;
    	try {
    		workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
    		Connection sqlConnection = workspaceConnection.getSQLConnection();
    		projectName = dbQueryManager.getProjectNameUsingScenarioId(sqlConnection, scenario.getId()); 
    	}
    	catch (Exception e) {
    		log.error(getCurrentUserName() + " the following exception while retrieving the name of the project assocaited with scenario: " + scenario.getName() + " : " + e.getLocalizedMessage());
    		return projectName;
    	}
    	finally {
    		workspaceConnectionFactory.close(workspaceConnection);
    	}
    	return projectName;
    }

    /**
   	 * Notify MA that preferred scenario is assigned. This message should only be sent if the campaign group associated with the
   	 * optimziation group associated with the preferred scenario is not deleted.
   	 * 
   	 * @param scenario scenario representing changes
   	 * @throws MOException
   	 */
	public void preferredScenarioAssignmentNotification(Scenario scenario) throws MOException {
    	// Refuses the assignment with a localized MOException when the campaign group is marked
    	// deleted, then delegates with the scenario's and project's current names. Lock and
    	// permission failures from the delegate become their own localized messages, and for a
    	// lock the holder's name is included.
    	WorkspaceConnection workspaceConnection = null;
		try {
    		workspaceConnection = workspaceConnectionFactory.getInputDataWorkspaceConnection();
    		Connection sqlConnection = workspaceConnection.getSQLConnection();
    		int inputDataId = scenario.getInputDataId();
    		// Looked up by the scenario's input data id on an input data connection. The private
    		// overload checks the deleted flag again by optimization group id.
    		InputDataType inputDataType = dbQueryManager.getInputDataTypeUsingInputDataId(sqlConnection, inputDataId);
    		if (inputDataType.isCampaignGroupDeleted()) {
	    		String errorMessage = Messages.getInstance().getValue("CANNOT_ASSIGN_PREFERRED_SCENARIO_CAMPAIGN_GROUP_DELETED_txt");
				throw new MOException(errorMessage);
    		}
    		preferredScenarioAssignmentNotification(scenario, scenario.getName(), scenario.getDescription(), scenario.getProject().getName(), scenario.getProject().getDescription());
    	}
    	catch (CampaignGroupLockedException e) {
        	String lockedBy = e.getCampaignGroupLockedBy();
    		String errorMessage = Messages.getInstance().getValue("CANNOT_ASSIGN_PREFERRED_SCENARIO_CAMPAIGN_GROUP_LOCKED_fmt_txt", lockedBy);
    		throw new MOException(errorMessage);
    	}
    	catch (CampaignGroupNoEditPermissionException e) {
    		String errorMessage = Messages.getInstance().getValue("CANNOT_ASSIGN_PREFERRED_SCENARIO_NO_CAMPAIGN_GROUP_PERMISSION_txt");
			throw new MOException(errorMessage);
    	}
    	finally {
    		workspaceConnectionFactory.close(workspaceConnection);
    	}
	}
    
    /** 
   	 * Notify MA that preferred scenario assignment has been made/updated
   	 * 
   	 * @param scenario scenario representing preferred scenario data
   	 * @param scenarioName new scenario name
   	 * @param scenarioDescription new scenario description
   	 * @param projectName new project name
   	 * @param projectDescription new project description
   	 * @throws MOException
     * @throws CampaignGroupNoEditPermissionException 
     * @throws CampaignGroupLockedException 
   	 */
    private void preferredScenarioAssignmentNotification(Scenario scenario, String scenarioName, String scenarioDescription, String projectName, String projectDescription) throws MOException, CampaignGroupLockedException, CampaignGroupNoEditPermissionException {
    	// Takes a read lock from the tasks monitor for the scenario's input data, user and
    	// scenario ids; if it is refused, throws RefreshInProgressException naming the input data.
    	// Otherwise MA receives owner/project/scenario as the full scenario name along with the
    	// ids and descriptions. A deleted campaign group is skipped silently. The read lock is
    	// released in finally only if it was granted, and the connection is closed after it.
    	WorkspaceConnection workspaceConnection = null;
    	boolean acquiredReadLock = false;
    	try {
    		// acquire a read lock to make sure that an MOMA process is not in progress
    		acquiredReadLock = tasksInProgressMonitor.getReadLock(scenario.getInputDataId(), scenario.getUserId(), scenario.getId());
    		workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
    		Connection sqlConnection = workspaceConnection.getSQLConnection();
    		if (!acquiredReadLock) {
    			String inputDataName = dbQueryManager.getInputDataName(sqlConnection, scenario.getInputDataId());
    			throw new RefreshInProgressException(inputDataName);
    		}
    		User user = ServicesContextUtil.getUser(sessionService);
			MAUser maUser = ServicesContextUtil.getMAUser(sessionService);
			Project project = scenario.getProject();
			// The owner sent to MA is the name of the current session user.
			String owner = user.getName();
			String optimizationGroupId = project.getOptimizationGroupId();
			int scenarioId = scenario.getId();
    		InputDataType inputDataType = dbQueryManager.getInputDataTypeUsingOptimizationGroupId(sqlConnection, optimizationGroupId);
    		if (!inputDataType.isCampaignGroupDeleted()) {
	    		String completeScenarioName = getCompleteScenarioName(owner, projectName, scenarioName);
				log.debug(getCurrentUserName() + " notifying MA of assigned preferred scenario: " + completeScenarioName);
					// MA gets both the numeric scenario id and the combined display name, so a
					// later unassign can refer to the scenario by id alone.
					getCampaignGroupService(maUser).updatePreferredScenario(maUser.getSessionId(), optimizationGroupId, owner, 
							scenarioId, completeScenarioName, scenarioDescription, projectName, projectDescription);
    		}
    	}
    	catch(ApplicationException e) {
    		log.error(getCurrentUserName() + " MA generated the following exception while assigning scenario with scenario id: " + scenario.getId() + " as the preferred scenario: " + e.getLocalErrorString());
    		// MAMO_CAMPAIGN_GROUP_LOCKED becomes CampaignGroupLockedException carrying the
    		// holder's name from the error arguments, and NO_PERMISSION becomes
    		// CampaignGroupNoEditPermissionException; the public callers turn both into their own
    		// messages. Any other code becomes a generic localized MOException.
    		if (e.getErrorCode() != null && e.getErrorCode().equals(ErrorCode.MAMO_CAMPAIGN_GROUP_LOCKED)) {
    			CampaignGroupLockedException campaignGroupLockedException = new CampaignGroupLockedException(e.getLocalErrorString());
    			String campaignGroupLockedBy = getCampaignGroupLockedBy(e);
    			campaignGroupLockedException.setCampaignGroupLockedBy(campaignGroupLockedBy);
        		throw campaignGroupLockedException;
    		}
    		else if (e.getErrorCode() != null && e.getErrorCode().equals(ErrorCode.NO_PERMISSION)) {
    			throw new CampaignGroupNoEditPermissionException();
    		}
    		String argument = e.getLocalErrorString();
    		String errorMessage = Messages.getInstance().getValue("GENERIC_MESSAGE_MARKETING_AUTOMATION_ERROR_OCCURRED_fmt_txt", argument);
    		throw new MOException(errorMessage);
		}
    	catch (RemoteException e) {
    		log.error(getCurrentUserName() + " the following error occurred while notifying MA of preferred scenario update/assignment: " + e.getMessage());
			throw new MOException(e.getMessage());
		}
    	finally {
    		if (acquiredReadLock) {
    			tasksInProgressMonitor.releaseReadLock(scenario.getInputDataId(), scenario.getUserId(), scenario.getId());
    		}
			workspaceConnectionFactory.close(workspaceConnection);
    	}
	}
    
    /**
     * Joins the owner, project and scenario names with slashes: owner1, ProjA and Base give
     * owner1/ProjA/Base.
     */
    private String getCompleteScenarioName(String owner, String projectName, String scenarioName) {
		StringBuffer name = new StringBuffer();
		name.append(owner);
		name.append("/");
		name.append(projectName);
		name.append("/");
		name.append(scenarioName);
		return name.toString();
	}
    
    /** 
   	 * Notify MA that preferred scenario unassignment has been made
   	 * 
   	 * @param optimizationGroupId id of the optimization group
   	 * @param scenarioId id of the scenario that is no longer the preferred scenario
   	 * @throws MOException
   	 */
    public void unassignPreferredScenarioAssignmentNotification(String optimizationGroupId, int scenarioId) throws MOException {
    	// Mirrors the assignment path. The input data id is found from the scenario id, a read
    	// lock must be granted by the tasks monitor, and MA is told only if the campaign group is
    	// not marked deleted. Lock and permission errors from MA become localized MOExceptions
    	// directly, not typed exceptions.
    	WorkspaceConnection workspaceConnection = null;
    	int inputDataId = -1;
    	User user = null;
    	boolean acquiredReadLock = false;
    	try {
			user = ServicesContextUtil.getUser(sessionService);
    		workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
    		Connection sqlConnection = workspaceConnection.getSQLConnection();
    		// The input data id has to be known before the read lock, because the tasks monitor
    		// keys its locks by input data id, user id and scenario id.
    		inputDataId = dbQueryManager.getInputDataIdUsingScenarioId(sqlConnection, scenarioId); 
    		// acquire a read lock to make sure that an MOMA process is not in progress
    		acquiredReadLock = tasksInProgressMonitor.getReadLock(inputDataId, user.getUserId(), scenarioId);
    		if (!acquiredReadLock) {
    			String inputDataName = dbQueryManager.getInputDataName(sqlConnection, inputDataId);
    			throw new RefreshInProgressException(inputDataName);
    		}
			MAUser maUser = ServicesContextUtil.getMAUser(sessionService);
    		InputDataType inputDataType = dbQueryManager.getInputDataTypeUsingOptimizationGroupId(sqlConnection, optimizationGroupId);
    		if (!inputDataType.isCampaignGroupDeleted()) {
				log.debug(getCurrentUserName() + " notifying MA of un-assigned preferred scenario with id: " + scenarioId);
				getCampaignGroupService(maUser).unassignPreferredScenario(maUser.getSessionId(), optimizationGroupId, scenarioId);
    		}
    	}
    	catch(ApplicationException e) {
    		log.error(getCurrentUserName() + " MA generated the following exception while un-assigning scenario with scenario id: " + scenarioId + " as the preferred scenario: " + e.getLocalErrorString());
    		if (e.getErrorCode() != null && e.getErrorCode().equals(ErrorCode.MAMO_CAMPAIGN_GROUP_LOCKED)) {
    			String lockedBy = getCampaignGroupLockedBy(e);
        		String errorMessage = Messages.getInstance().getValue("CANNOT_UNASSIGN_PREFERRED_SCENARIO_CAMPAIGN_GROUP_LOCKED_fmt_txt", lockedBy);
        		throw new MOException(errorMessage);
    		}
    		else if (e.getErrorCode() != null && e.getErrorCode().equals(ErrorCode.NO_PERMISSION)) {
    			String errorMessage = Messages.getInstance().getValue("CANNOT_UNASSIGN_PREFERRED_SCENARIO_NO_CAMPAIGN_GROUP_PERMISSION_txt");
    			throw new MOException(errorMessage);
    		}
    		String argument = e.getLocalErrorString();
    		String errorMessage = Messages.getInstance().getValue("GENERIC_MESSAGE_MARKETING_AUTOMATION_ERROR_OCCURRED_fmt_txt", argument);
    		throw new MOException(errorMessage);
		}
    	catch (RemoteException e) {
    		log.error(getCurrentUserName() + " the following error occurred while notifying MA that scenario with scenario id: " + scenarioId + " was un-assigned as the preferred scenario error: " + e.getMessage());
			throw new MOException(e.getMessage());
		}
    	finally {
    		if (acquiredReadLock) {
    			tasksInProgressMonitor.releaseReadLock(inputDataId, user.getUserId(), scenarioId);
    		}
			workspaceConnectionFactory.close(workspaceConnection);
    	}
	} 
    
    /**
     * Takes the first error argument when it is a String, and otherwise returns an empty string.
     * Arguments userX and 3 give userX; a first argument of 7, an empty array or null give the
     * empty string.
     */
    private String getCampaignGroupLockedBy(ApplicationException e)
    {
    	String value = "";
       	// campaign group is locked, get name of who locked it
       	Serializable[] errorArguments = e.getErrorArguments();
       	if (errorArguments != null && errorArguments.length > 0 && errorArguments[0] instanceof String)
       	{
       		value = (String) errorArguments[0]; 
       	}
       	return value;
    }
    
    /**
     * Notify MA that a lights out MOMA process has started.
     * 
     * @param campaignGroupId MA id of campaign group associated with MO optimization group
     * @param breakLocks whether existing locks on the campaign group should be broken
     * @throws CampaignGroupLockedException
     * @throws MAException
     */
    public void startLightsOutMoma(String campaignGroupId, boolean breakLocks) throws CampaignGroupLockedException, MAException 
	{
		// Tells MA that a lights-out process starts for the group, optionally breaking locks.
		// LOCKED_BY becomes CampaignGroupLockedException with the first String error argument as
		// the holder; every other failure becomes MAException. Nothing is logged in this method.
		try
		{
			MAUser maUser = ServicesContextUtil.getMAUser(sessionService);
			OptimizationInterface campaignManager = getCampaignManager(maUser);
			campaignManager.startLightsOutMoma(maUser.getSessionId(), campaignGroupId, breakLocks);
		} 
		catch (ApplicationException e) 
		{
			
			ErrorCode errorCode = e.getErrorCode();
			if (errorCode != null && ErrorCode.LOCKED_BY.equals(errorCode))
			{
				Serializable[] args = e.getErrorArguments();
				String lockedBy = "";
				if (args.length > 0 && args[0] instanceof String)
				{
					lockedBy = (String) args[0];
				}
				CampaignGroupLockedException campaignGroupLockedException = new CampaignGroupLockedException(e.getLocalErrorString());
				campaignGroupLockedException.setCampaignGroupLockedBy(lockedBy); 
				throw campaignGroupLockedException;
			}

			throw new MAException(e.getLocalErrorString());
		} 
		catch (RemoteException e) 
		{
			throw new MAException(e.getMessage());
		}
	}
    
    /**
     * Notify MA that a lights out MOMA process has ended.
     * 
     * @param campaignGroupId MA id of campaign group associated with MO optimization group
     * @throws MAException
     */
	public void endLightsOutMoma(String campaignGroupId) throws MAException
	{
		try
		{
			// Tells MA that the lights-out process for the group has ended.
			// reportMOMALightsOutError calls this when asked to release the campaign group lock.
			// Failures are wrapped in MAException without logging.
			MAUser maUser = ServicesContextUtil.getMAUser(sessionService);
			OptimizationInterface campaignManager = getCampaignManager(maUser);
			campaignManager.endLightsOutMoma(maUser.getSessionId(), campaignGroupId);
		} 
		catch (ApplicationException e) 
		{
			throw new MAException(e.getLocalErrorString());
		} 
		catch (RemoteException e) 
		{
			throw new MAException(e.getMessage());
		}
	}
	
	/**
	 * Notify MA that an error occurred during an MO lights out process
	 * 
	 * @param campaignGroupId MA campaign group id associated with a MO optimization group
	 * @param messages One or more {@link ErrorCode} MO error codes which describe the errors that occurred in the MO process
	 * @param releaseCampaignGroupLock releaseCampaignGroupLock used to determine if campaign group lock should be removed
	 */
	public void reportMOMALightsOutError(String campaignGroupId, List messages, boolean releaseCampaignGroupLock)
	{
		// Reports the error codes to MA and, when releaseCampaignGroupLock is true, ends the
		// lights-out process. It never throws: a failure while ending is ignored and any other
		// failure is logged, so callers can use it inside their own error handling.
		try
		{
			MAUser maUser = ServicesContextUtil.getMAUser(sessionService);
			CampaignGroupServiceInterface campaignGroupService = getCampaignGroupService(maUser);
			campaignGroupService.reportMOMALightsOutError(maUser.getSessionId(), campaignGroupId, messages);
			if (releaseCampaignGroupLock)
			{
				try
				{
					endLightsOutMoma(campaignGroupId);
				}
				catch(Exception e2)
				{
					// error has already been reported, don't report this error as well
				}
			}
		}
		catch (Exception e)
		{
			// just log this error because the main error has already been logged
			log.error(getCurrentUserName() + " the following error occurred while notifying MA of lights out error: " + e.getMessage());
		}
	}
	
	
	
	
	/**
	 * This method is used to retrieve MOMA task associated with an optimization group.
	 * 
	 * @param inputDataId input data ID
	 * @return a MOMATask object and its associated information.
	 */
	public MOMATask getMOMATask(int inputDataId) throws MOException
	{
		// Reads the task row for the input data over a pooled connection. There is no catch, so
		// data store exceptions reach the caller unchanged after the connection is closed.
		MOMATask momaTask = null;
    	WorkspaceConnection workspaceConnection = null;
    	try
    	{		
    		workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
    		Connection sqlConnection = workspaceConnection.getSQLConnection();
			momaTask = dbQueryManager.getMOMATask(sqlConnection, inputDataId);
    	}
    	finally
    	{
    		workspaceConnectionFactory.close(workspaceConnection);
    	}
		return momaTask;
	}
	
	
	/**
	 * Invoke MA to lock Campaign Group and all agent members. Break locks if this option is set to true.
	 * @param campaignGroupId
	 * @param breakLocks
	 * @throws CampaignGroupLockedException
	 * @throws MAException
	 */
	public void lockCampaignGroupAndMembers(String campaignGroupId, boolean breakLocks) throws CampaignGroupLockedException, MAException 
	{
		// an exception is thrown if the campaign group lock could not be obtained
		MAUser maUser = null;
		// Takes the MA user from the session and delegates to the three-argument form; only a
		// failure of that session lookup is wrapped here.
		try
		{
			maUser = ServicesContextUtil.getMAUser(sessionService);
		}
		catch (RemoteException e)
		{
			throw new MAException(e.getMessage());
		}
		
		lockCampaignGroupAndMembers(campaignGroupId, maUser, breakLocks);
	}
	
	/**
	 * Invoke MA to lock Campaign Group and all agent members. Break locks if this option is set to true.
	 * 
	 * @param campaignGroupId
	 * @param maUser
	 * @param breakLocks
	 * @throws CampaignGroupLockedException
	 * @throws MAException
	 */
	public void lockCampaignGroupAndMembers(String campaignGroupId, MAUser maUser, boolean breakLocks) throws CampaignGroupLockedException, MAException 
	{
		// Locks with an empty break-lock reason. LOCKED_BY becomes CampaignGroupLockedException
		// carrying the first String error argument, so userX in the arguments gives userX. Other
		// MA codes and remote failures become MAException, and only remote failures are logged.
		// createInputData and refreshInputData pass their freshly logged-in MA user here.
		try
		{
			OptimizationInterface campaignManager = getCampaignManager(maUser);
			// no break lock reason is given
			String breakLockReason = "";
			campaignManager.lockCampaignGroupAndMembers(maUser.getSessionId(), campaignGroupId, breakLocks, breakLockReason);
		}
		catch (ApplicationException e) 
		{
			ErrorCode errorCode = e.getErrorCode();
			if (errorCode != null && ErrorCode.LOCKED_BY.equals(errorCode))
			{
				Serializable[] args = e.getErrorArguments();
				String lockedBy = "";
				if (args.length > 0 && args[0] instanceof String)
				{
					lockedBy = (String) args[0];
				}
				CampaignGroupLockedException campaignGroupLockedException = new CampaignGroupLockedException(e.getLocalErrorString());
				campaignGroupLockedException.setCampaignGroupLockedBy(lockedBy); 
				throw campaignGroupLockedException;
			}
			else
			{
				throw new MAException(e.getLocalErrorString());
			}
		}
		catch (RemoteException e) 
		{
			String action = breakLocks ? "breaking lock for" : "locking";
			log.error(getCurrentUserName() + " MA generated the following exception when " + action + " campaign group with id " + campaignGroupId + " : " + e.getMessage());
			throw new MAException(e.getMessage());
		}
	}
	
	
	
	
	/**
	 * Invoke MA to unlock Campaign Group and all agent members
	 * 
	 * @param sid
	 * @param campaignGroupId
	 * @throws MAException
	 */
	public void unlockCampaignGroupAndMembers(String sid, String campaignGroupId) throws MAException
	{
		// Gets an MA user for the given session id through the login service, then asks MA to
		// release the group and its members. Both kinds of failure are logged and wrapped in
		// MAException.
		MAUser maUser = null;
		try
	 	{
	 		maUser = maLoginService.login(sid);  	
			OptimizationInterface campaignManager = getCampaignManager(maUser);
			campaignManager.unlockCampaignGroupAndMembers(maUser.getSessionId(), campaignGroupId);
		}
		catch (ApplicationException e) 
		{
			log.error(getCurrentUserName() + " MA generated the following exception when releasing lock for campaign group with id " + campaignGroupId + " : " + e.getLocalErrorString());
			throw new MAException(e.getLocalErrorString());
		}
		catch (RemoteException e) 
		{
			log.error(getCurrentUserName() + " MA generated the following exception when releasing lock for campaign group with id " + campaignGroupId + " : " + e.getMessage());
			throw new MAException(e.getMessage());
		}
	}
	
	
	
	
	/**
	 * Invoke MA to unlock Campaign Group and all agent members
	 * 
	 * @param campaignGroupId
	 * @throws MAException
	 */
	public void unlockCampaignGroupAndMembers(String campaignGroupId) throws MAException
	{
		// Converts the session MA user's session id to a string and reuses the sid overload, so
		// the unlock goes through a login for that same session.
		try
		{
			MAUser maUser = ServicesContextUtil.getMAUser(sessionService);
	    	unlockCampaignGroupAndMembers(maUser.getSessionId().asString(), campaignGroupId);
		}
		catch (RemoteException e) 
		{
			log.error(getCurrentUserName() + " MA generated the following exception when releasing lock for campaign group with id " + campaignGroupId + " : " + e.getMessage());
			throw new MAException(e.getMessage());
		}
	}
	
	
	
	
	/**
	 * Cancels an optimization group create or refresh process.
	 * 
	 * @param campaignGroupId id associated with the optimization group whose process is canceled
	 * @return true if the optimization group process was canceled, otherwise false
	 * @throws MOException
	 */
	public boolean cancelOptimizationGroupProcess(String campaignGroupId) throws MOException
	{
		// Cancels a pending create or refresh only if MO has not started its part yet. The write
		// lock is tried without waiting; if another holder has the group's lock, false is returned
		// at once. Status submitted with no create in progress gives INVALID and the
		// create-canceled key. Status refreshing with no refresh in progress gives REFRESH_FAILED
		// and the refresh-canceled key, and also completes the task. Every other case, and an
		// MOException before the status change, returns false.
		log.debug(getCurrentUserName()  + " about to cancel optimization group process associated with optimization group id " + campaignGroupId);
		boolean canceled = false;
		Lock lock = getOptimizationGroupLock(campaignGroupId).writeLock();
		if (lock.tryLock())
		{
			WorkspaceConnection workspaceConnection = null;	
			String optimizationGroupName = "";
			try
			{
				workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
				Connection sqlConnection = workspaceConnection.getSQLConnection();
				optimizationGroupName = marketingAutomationServiceUtil.getOptimizationGroupName(campaignGroupId);
				log.debug(getCurrentUserName() + " obtained a write lock and starting the cancelation of the pending process for optimization group " + optimizationGroupName);
				int inputDataId = dbQueryManager.getInputDataIdUsingOptimizationGroupId(sqlConnection, campaignGroupId);

				InputDataTimestampsInfo inputDataTimestampsInfo = dbQueryManager.getInputDataTimestamps(sqlConnection, inputDataId);
				InputDataStatus inputDataStatus = inputDataTimestampsInfo.getInputDataStatus();
				String momaErrorMessageKey = "";
				InputDataStatus newInputDataStatus = null;
				boolean cancel = false;
				// For a submitted create, the timestamps decide whether MO has already begun. Once
				// it has, cancel is refused and only a debug line explains it.
				if (inputDataStatus.isSubmitted())
				{
					if (!inputDataTimestampsInfo.isCreateInProgress())
					{
						cancel = true;
						newInputDataStatus = InputDataStatus.INVALID;
						momaErrorMessageKey = "moma.create.optimization.group.process.canceled.txt";
					}
					else
					{
						log.debug(getCurrentUserName()  + " cannot cancel pending process for optimization group " + optimizationGroupName + " because the create input data process has already started in MO and cannot be rolled back");
					}
				}
				else if (inputDataStatus.isRefreshing())
				{
					if (!inputDataTimestampsInfo.isRefreshInProgress())
					{
						cancel = true;
						newInputDataStatus = InputDataStatus.REFRESH_FAILED;
						momaErrorMessageKey = "moma.refresh.optimization.group.process.canceled.txt";
					}
					else
					{
						log.debug(getCurrentUserName()  + " cannot cancel pending process for optimization group " + optimizationGroupName + " because the refresh input data process has already started in MO and cannot be rolled back");
					}
				}
				if (cancel)
				{
					// update the input data status and log error message to indicate that the create or refresh process was canceled
					momaStoredProcess.editInputDataStatus(workspaceConnection, inputDataId, newInputDataStatus);
					String libraryMetadataId = dbQueryManager.getInputDataLibraryMetadataIdUsingInputDataId(sqlConnection, inputDataId);
					momaStoredProcess.setMOMAErrorMessage(workspaceConnection, libraryMetadataId, momaErrorMessageKey);
					if (inputDataStatus.isRefreshing())
					{
						// a canceled refresh also marks the MOMA refresh task as completed;
						// this extra update is only done for refresh, not create
						marketingAutomationServiceUtil.setMOMATaskCompleted(campaignGroupId);
					}
					canceled = true;
					log.debug(getCurrentUserName()  + " canceled the optimization group process for optimization group " + optimizationGroupName);
					
					// Published after the status and the error key are stored. If publishing
					// throws MOException, it is logged, and the method still returns true because
					// canceled was set first.
					publishInputDataStatusChange(sqlConnection, inputDataId, newInputDataStatus, momaErrorMessageKey);
				}
			}
			catch(MOException e)
			{
				log.error(getCurrentUserName()  + " the following exception occurred while canceling the pending process for optimization group " + optimizationGroupName + " : " + e.getMessage());
			}
			finally
			{
				// The lock is released before the connection is closed. The lock was acquired
				// outside this try, so this finally runs only when tryLock succeeded.
				lock.unlock();
				workspaceConnectionFactory.close(workspaceConnection);
			}
		}
		else
		{
			log.debug(getCurrentUserName()  + " could not cancel the optimization group process associated with optimization group id " + campaignGroupId + " because a write lock could not be obtained for that optimization group");
		}
		
		return canceled;
	}
	
	/**
	 * Chooses the event from the new status: INVALID means a canceled create, and anything else a
	 * canceled refresh, matching the two statuses cancelOptimizationGroupProcess assigns. Both
	 * events carry the input data id, the status, the error key, the business context and the name
	 * of the user who canceled.
	 */
	private void publishInputDataStatusChange(Connection sqlConnection, int inputDataId, InputDataStatus newInputDataStatus, String momaErrorMessageKey) throws MOException
	{
		String businessContext = dbQueryManager.getInputDataBusinessContext(sqlConnection, inputDataId);
		IMOEvent event = null;
		if (newInputDataStatus.isInValid())
		{
			event = new CanceledCreateOptimizationGroupEvent();
			((CanceledCreateOptimizationGroupEvent)event).setInputDataId(inputDataId);
			((CanceledCreateOptimizationGroupEvent)event).setInputDataStatus(newInputDataStatus);
			((CanceledCreateOptimizationGroupEvent)event).setMomaErrorMessageKey(momaErrorMessageKey);
			((CanceledCreateOptimizationGroupEvent)event).setBusinessContext(businessContext);
			((CanceledCreateOptimizationGroupEvent)event).setNameOfUserThatCanceled(ServicesContextUtil.getCurrentUserName());
		}
		else
		{
			event = new CanceledRefreshOptimizationGroupEvent();
			((CanceledRefreshOptimizationGroupEvent)event).setInputDataId(inputDataId);
			((CanceledRefreshOptimizationGroupEvent)event).setInputDataStatus(newInputDataStatus);
			((CanceledRefreshOptimizationGroupEvent)event).setMomaErrorMessageKey(momaErrorMessageKey);
			((CanceledRefreshOptimizationGroupEvent)event).setBusinessContext(businessContext);
			((CanceledRefreshOptimizationGroupEvent)event).setNameOfUserThatCanceled(ServicesContextUtil.getCurrentUserName());
		}
		clientEventsTopicSender.publishEvent(event);
	}
	
	/**
	 * This method is used to lock the selected campaign groups and all of their members.
	 * 
	 * @param campaignGroupIds list of campaign group ids
	 * @return locking result returned by MA
	 * @throws MOException
	 */
	public MOMACampaignGroupLockingResultDO lockCampaignGroupListAndMembers(List<String> campaignGroupIds) throws MOException
	{
		// Asks MA to lock all listed groups and their members without breaking existing locks, and
		// copies MA's result field by field into the MO result. A null result from MA is turned
		// into a localized MOException. One result object is returned for the whole list, holding
		// the single group id and name that MA filled in.
		MOMACampaignGroupLockingResultDO result = new MOMACampaignGroupLockingResultDO();
		try
		{
			MAUser maUser = ServicesContextUtil.getMAUser(sessionService);
			boolean breakLocks = false;
			// MA returns a CampaignGroupLockingResultDO, its values are copied to a MOMACampaignGroupLockingResultDO
			CampaignGroupLockingResultDO temp = getCampaignManagerService(maUser).lockCampaignGroupListAndMembers(maUser.getSessionId(), campaignGroupIds, breakLocks);
			if (temp == null)
			{
				log.error(getCurrentUserName()  + " MA returned a null CampaignGroupLockingResultDO when checking if the selected campaign groups and/or members are locked and if the user has permission to the selected campaign groups and members");
				String errorMessage = Messages.getInstance().getValue("MA_RETURNED_INVALID_OBJECT_WHILE_CHECKING_CAMPAIGN_GROUP_IN_USE_AND_PERMISSIONS_txt");
				throw new MOException(errorMessage);
			}
			result.setActionCompleted(temp.isActionCompleted());
			result.setCampaignGroupId(temp.getCampaignGroupId());
			result.setCampaignGroupName(temp.getCampaignGroupName());
			result.setHasViewPermissionOnCampaignGroup(temp.isHasViewPermissionOnCampaignGroup());
			result.setHasEditPermissionOnCampaignGroup(temp.isHasEditPermissionOnCampaignGroup());
			result.setHasEditPermissionOnMembers(temp.isHasEditPermissionOnMembers());
			result.setCampaignGroupOrMembersLocked(temp.isCampaignGroupOrMembersLocked());
			result.setLockedBy(temp.getLockedBy());
		}
		catch (ApplicationException e) 
		{
			log.error(getCurrentUserName() + " MA generated the following exception when creating locks for the following campaign group ids " + campaignGroupIds + " : " + e.getLocalErrorString());
    		String argument = e.getLocalErrorString();
    		String errorMessage = Messages.getInstance().getValue("GENERIC_MESSAGE_MARKETING_AUTOMATION_ERROR_OCCURRED_fmt_txt", argument);
    		throw new MOException(errorMessage);
		}
		catch (RemoteException e) 
		{
			log.error(getCurrentUserName() + " MA generated the following exception when creating locks for the following campaign group ids " + campaignGroupIds + " : " + e.getMessage());
			throw new MOException(e.getMessage());
		}
		
		return result;
	}
	
	/**
	 * This method is used to unlock all campaign groups in the selected list which are holding locks
	 * @param campaignGroupIds list of campaign group ids
	 */
	public void unlockCampaignGroupListAndMembers(List<String> campaignGroupIds)
	{
		// Best effort: MA failures are logged and not thrown, so callers cannot tell whether the
		// locks were released.
		try
		{
			MAUser maUser = ServicesContextUtil.getMAUser(sessionService);
			getCampaignManagerService(maUser).unlockCampaignGroupListAndMembers(maUser.getSessionId(), campaignGroupIds);
		} 
		catch (ApplicationException e) 
		{
			log.error(getCurrentUserName() + " MA generated the following exception when releasing locks for the following campaign group ids " + campaignGroupIds + " : " + e.getLocalErrorString());
		}
		catch (RemoteException e) 
		{
			log.error(getCurrentUserName() + " MA generated the following exception when releasing locks for the following campaign group ids " + campaignGroupIds + " : " + e.getMessage());
		}
	}
	
	/**
	 * If an optimization groups are deleted in MO, this method is used to notify MA that the campaign groups associated
	 * with the deleted optimization groups can now be returned to their previous state which was of non-optimization groups.
	 * 
	 * @param optimizationGroupIds optimization group ids
	 */
	public void sendMAOptimizationGroupDeletionNotification(List<String> optimizationGroupIds)
	{
		// Best effort like the list unlock above: the whole list goes to MA in one call, and
		// failures are only logged.
		try
		{
	    	log.debug(getCurrentUserName() + " notify MA that the following optimization groups were deleted in MO: " + optimizationGroupIds);
			MAUser maUser = ServicesContextUtil.getMAUser(sessionService);
			CampaignGroupServiceInterface campaignGroupService = getCampaignGroupService(maUser);
			campaignGroupService.optimizationGroupDeletionNotification(maUser.getSessionId(), optimizationGroupIds);
		} 
		catch (ApplicationException e) 
		{
			log.error(getCurrentUserName() + " MA generated the following exception when processing optimization group deletion notification for the following campaign group ids " + optimizationGroupIds + " : " + e.getLocalErrorString());
		}
		catch (RemoteException e) 
		{
			log.error(getCurrentUserName() + " MA generated the following exception when processing optimization group deletion notification for the following campaign group ids " + optimizationGroupIds + " : " + e.getMessage());
		}
	}
	
	
	
	/**
	 * Returns the lock assigned to the optimization group using its optimization group ID
	 * 
	 * @param campaignGroupId ID associated with optimization group
	 * @return lock associated with optimization group
	 */
	public synchronized ReadWriteLock getOptimizationGroupLock(String campaignGroupId)
	{
		// Returns the same lock instance for every call with the same id, creating it on first
		// use. Synchronizing the method keeps two callers from creating two different locks for
		// one id, since the HashMap has no other guard.
		ReadWriteLock lock = momaTaskLocks.get(campaignGroupId);
		if (lock == null)
		{
			lock = new ReentrantReadWriteLock();
			momaTaskLocks.put(campaignGroupId, lock);		
		}
		return lock;
	}
	
	
	
	
	/**
	 * Logs out only the MA session of the session's MA user; MA errors become MOException.
	 */
	public void logout() throws MOException
	{
		try
		{
			MAUser maUser = ServicesContextUtil.getMAUser(sessionService);
			getSecurityManager().logout(maUser.getSessionId());
		}
		catch(ApplicationException e)
		{
			throw new MOException(e.getLocalErrorString());
		}
		catch(RemoteException e)
		{
			throw new MOException(e.getMessage());
		}
	}
	
	/**
	 * Picks the remote security manager, built from the configured JNDI properties, when MA runs
	 * in a different application server instance, and the local one otherwise. The four interface
	 * getters below follow the same rule.
	 */
	private SecurityManagerInterface getSecurityManager() throws RemoteException, ApplicationException
	{
		SecurityManagerInterface securityManager = null;
		boolean maRunningInDifferenceApplicationServerInstance = configuration.isMaRunningInDifferentApplicationServerInstance();
		if (maRunningInDifferenceApplicationServerInstance)
		{
			securityManager = SecurityManagerFactory.getInstance().getSecurityManager(configuration.getMaJndiProperties());
		}
		else
		{
			securityManager = SecurityManagerFactory.getInstance().getSecurityManager();
		}
		return securityManager;
	}
	
	/**
	 * Returns the campaign manager as OptimizationInterface, which is used for locks, lights-out
	 * calls, customer attributes and promotion. getCampaignManagerService makes the same factory
	 * call but types the result as CampaignManagerInterface for list locking.
	 */
	private OptimizationInterface getCampaignManager(MAUser maUser) throws RemoteException, ApplicationException
	{
		OptimizationInterface optimizationInterface = null;
		boolean maRunningInDifferenceApplicationServerInstance = configuration.isMaRunningInDifferentApplicationServerInstance();
		if (maRunningInDifferenceApplicationServerInstance)
		{
			optimizationInterface = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(maUser, configuration.getMaJndiProperties());
		}
		else
		{
			optimizationInterface = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(maUser);
		}
		return optimizationInterface;
	}

	/**
	 * Campaign group service, used for permission checks, the subject lookup, preferred scenario
	 * updates, and lights-out error and deletion reports.
	 */
	private CampaignGroupServiceInterface getCampaignGroupService(MAUser maUser) throws RemoteException, ApplicationException
	{
		CampaignGroupServiceInterface campaignGroupServiceInterface = null;
		boolean maRunningInDifferenceApplicationServerInstance = configuration.isMaRunningInDifferentApplicationServerInstance();
		if (maRunningInDifferenceApplicationServerInstance)
		{
			campaignGroupServiceInterface = CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(maUser, configuration.getMaJndiProperties());
		}
		else
		{
			campaignGroupServiceInterface = CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(maUser);
		}
		return campaignGroupServiceInterface;
	}
	
	
	/**
	 * This method is used to get the {@link CampaignManagerInterface} used for
	 * locking and unlocking lists of campaign groups.
	 * 
	 * @param maUser MA user that has been authenticated
	 * @return {@link CampaignManagerInterface}
	 * @throws RemoteException
	 * @throws ApplicationException
	 */
	private CampaignManagerInterface getCampaignManagerService(MAUser maUser) throws RemoteException, ApplicationException
	{
		CampaignManagerInterface campaignManagerInterface = null;
		boolean maRunningInDifferenceApplicationServerInstance = configuration.isMaRunningInDifferentApplicationServerInstance();
		if (maRunningInDifferenceApplicationServerInstance)
		{
			campaignManagerInterface = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(maUser, configuration.getMaJndiProperties());
		}
		else
		{
			campaignManagerInterface = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(maUser);
		}
		return campaignManagerInterface;
	}
	
	
	/**
	 * This method is used to get the MAConfigInterface object which is
	 * used to retrieve the users and groups in the current business context.
	 * 
	 * @param maUser MA user that has been authenticated
	 * @return {@link MAConfigInterface}
	 * @throws RemoteException
	 * @throws ApplicationException
	 */
	private MAConfigInterface getMAConfigService(MAUser maUser) throws RemoteException, ApplicationException
	{
		MAConfigInterface maConfigServiceInterface = null;
		boolean maRunningInDifferenceApplicationServerInstance = configuration.isMaRunningInDifferentApplicationServerInstance();
		if (maRunningInDifferenceApplicationServerInstance)
		{
			maConfigServiceInterface = MAConfigFactory.getInstance().getBusinessInterfaceImpl(maUser, configuration.getMaJndiProperties());
		}
		else
		{
			maConfigServiceInterface = MAConfigFactory.getInstance().getBusinessInterfaceImpl(maUser);
		}
		return maConfigServiceInterface;
	}
	
	
	/**
	 * Raw Comparator over BusinessContextConciseInfoDO, used by getAvailableBusinessContexts.
	 * Names alpha and Beta sort as alpha, Beta, where a case-sensitive order would put Beta first.
	 */
	class BusinessContextComparator implements Comparator
	{
		public int compare(Object o1, Object o2)
		{
			BusinessContextConciseInfoDO businessContext1 = (BusinessContextConciseInfoDO)o1;
			BusinessContextConciseInfoDO businessContext2 = (BusinessContextConciseInfoDO)o2;
			return businessContext1.getName().compareToIgnoreCase(businessContext2.getName()); // sort by name ignoring the case
		}
	}
}
