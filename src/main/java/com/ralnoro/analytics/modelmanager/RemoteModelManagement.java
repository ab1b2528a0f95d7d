package com.ralnoro.analytics.modelmanager;

import com.ralnoro.analytics.modelmanager.core.SummaryInfo;
import com.ralnoro.analytics.modelmanager.core.UUIDInfo;
import com.ralnoro.analytics.modelmanager.core.template.ReportTemplateManager;
import com.ralnoro.analytics.modelmanager.dto.PhysicalTableDTO;
import com.ralnoro.analytics.modelmanager.eminer.EMModelGroup;
import com.ralnoro.analytics.modelmanager.eminer.MiningResults;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface;
import com.ralnoro.apps.session.PersistenceException;
import com.ralnoro.apps.session.RemoteSession;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryDef;
import com.ralnoro.services.information.metadata.ChannelInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Remote interface for RMI callers. Every method declares RemoteException, as RMI requires of each
 * remote method, so any call can fail on transport alone. Most methods take the caller's
 * RemoteSession first, but getSummaryInfo, getUUIDInfo and the template manager getters take none.
 */
public interface RemoteModelManagement extends Remote {

	/**
	 * The namespace is wrapped in braces, the "{uri}local" form that QName.toString produces, so
	 * appending a local property name yields a namespace-qualified key.
	 */
	public static final String PROPERTY_NAMESPACE = "{http://www.ralnoro.com/xml/namespace/app/emm}";
	public static final String ENTERPRISE_MINER = "EnterpriseMiner";

	public String getUserName(RemoteSession session) throws RemoteException;

	/**
	 * Returns a java.util.List where each element is a MMRepository object.
	 * 
	 * @see MMRepository
	 * @param session
	 * @return
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public List getMMRepositories(RemoteSession session) throws RemoteException,
			ServiceException;

	/**
	 * Raw List, like the other List results here. Element types are not checked by the compiler,
	 * so callers must cast each element.
	 */
	public List getRepositoryDefs(RemoteSession session)
			throws RemoteException, ServiceException;

	/**
	 * This method adds a repository to the current application.
	 * 
	 * @param session
	 * @param repositoryDef
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public MMRepository addRepository(RemoteSession session,
			RepositoryDef repositoryDef) throws RemoteException,
			ServiceException;

	/**
	 * This method removes the repository with the given name from the current
	 * application.
	 * 
	 * @param session
	 * @param repositoryName
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public void removeRepositoryFromApplication(RemoteSession session,
			String repositoryName) throws RemoteException, ServiceException;

	/**
	 * Returns an array of MiningResults for the specified repository.
	 * 
	 * @see MiningResults
	 * @param session
	 * @param repositoryDef
	 * @return
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public MiningResults[] getExistingMiningModels(RemoteSession session,
			RepositoryDef repositoryDef) throws RemoteException,
			ServiceException;
	
	/**
	 * Returns an array of EM Model Groups defined in the specified repository
	 * @param session
	 * @param repositoryDef
	 * @return
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public EMModelGroup[] getExistingModelGroups(RemoteSession session,
			RepositoryDef repositoryDef) throws RemoteException,
			ServiceException;

	/**
	 * Returns an array of MiningResults for the specified repository and model
	 * group.
	 * 
	 * @see MiningResults
	 * @param session
	 * @param repositoryDef
	 * @param emModelGroup
	 * @return
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public MiningResults[] getExistingMiningModels(RemoteSession session,
			RepositoryDef repositoryDef, EMModelGroup emModelGroup)
			throws RemoteException, ServiceException;
	
	/**
	 * Returns an array of MiningResults for the specified repository, model group,
	 * and model template.
	 * 
	 * @see MiningResults
	 * @see ModelTemplate
	 * @see EMModelGroup
	 * @param session
	 * @param repositoryDef
	 * @param emModelGroup
	 * @param modelTemplate
	 * @return
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public MiningResults[] getExistingMiningModels(RemoteSession session,
			RepositoryDef repositoryDef, EMModelGroup emModelGroup, ModelTemplate modelTemplate)
			throws RemoteException, ServiceException;
	
	/**
	 * Returns an array of MiningResults for the specified repository, model group,
	 * and project.
	 * 
	 * @see ProjectInterface
	 * @see EMModelGroup
	 * @see MiningResults
	 * @param session
	 * @param repositoryDef
	 * @param emModelGroup
	 * @param projectInterface
	 * @return
	 */
	public MiningResults[] getExistingMiningModels(RemoteSession session,
			RepositoryDef repositoryDef, EMModelGroup emModelGroup, ProjectInterface projectInterface)
			throws RemoteException, ServiceException;

	/**
	 * The SummaryInfo class provides basic summary information for a specified
	 * model.
	 * 
	 * @return
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public SummaryInfo getSummaryInfo() throws RemoteException,
			ServiceException;

	/**
	 * Takes no session argument, like getSummaryInfo.
	 */
	public UUIDInfo getUUIDInfo() throws RemoteException, ServiceException;

	/**
	 * Declared as the concrete java.util.ArrayList rather than List. Implementations must return
	 * an ArrayList or a subclass, and callers may assign the result to ArrayList directly.
	 */
	public java.util.ArrayList getLibAndTableInfo(RemoteSession session)
			throws RemoteException, ServiceException;

	/**
	 * Takes a PhysicalTableDTO, not the PhysicalTableInterface that the assign methods use. The
	 * raw Map result carries no key or value types.
	 */
	public Map getColumnInfo(RemoteSession session, PhysicalTableDTO dto)
			throws RemoteException, ServiceException;

	public Map getAssignedDataSourceInfo(RemoteSession session)
			throws RemoteException, ServiceException;
	
	/**
	 * Create a new DataSource by associating the given PhysicalTable to the
	 * given DataSource name with the given role.
	 * 
	 * @param session
	 * @param table
	 * @param role
	 * @throws RemoteException
	 */
	public void assignInputDataSource(RemoteSession session,
			PhysicalTableInterface table, String role) throws RemoteException,
			ServiceException;

	/**
	 * Each assign method has an unassign counterpart with identical parameters. The kind of source
	 * (input, output, train, test, result, project input, project output) is fixed by the method
	 * name. The role is passed through as a plain String.
	 */
	public void assignOutputDataSource(RemoteSession session,
			PhysicalTableInterface table, String role) throws RemoteException,
			ServiceException;

	public void assignTrainDataSource(RemoteSession session,
			PhysicalTableInterface table, String role) throws RemoteException,
			ServiceException;

	public void assignTestDataSource(RemoteSession session,
			PhysicalTableInterface table, String role) throws RemoteException,
			ServiceException;

	public void assignResultDataSource(RemoteSession session,
			PhysicalTableInterface table, String role) throws RemoteException,
			ServiceException;
	
	public void assignProjectInputDataSource(RemoteSession session,
			PhysicalTableInterface table, String role) throws RemoteException,
			ServiceException;

	public void assignProjectOutputDataSource(RemoteSession session,
			PhysicalTableInterface table, String role) throws RemoteException,
			ServiceException;

	/**
	 * Mirrors the assign methods one for one, with the same parameter lists.
	 */
	public void unassignInputDataSource(RemoteSession session,
			PhysicalTableInterface table, String role) throws RemoteException,
			ServiceException;

	public void unassignOutputDataSource(RemoteSession session,
			PhysicalTableInterface table, String role) throws RemoteException,
			ServiceException;

	public void unassignTrainDataSource(RemoteSession session,
			PhysicalTableInterface table, String role) throws RemoteException,
			ServiceException;

	public void unassignTestDataSource(RemoteSession session,
			PhysicalTableInterface table, String role) throws RemoteException,
			ServiceException;

	public void unassignResultDataSource(RemoteSession session,
			PhysicalTableInterface table, String role) throws RemoteException,
			ServiceException;
	
	public void unassignProjectInputDataSource(RemoteSession session,
			PhysicalTableInterface table, String role) throws RemoteException,
			ServiceException;

	public void unassignProjectOutputDataSource(RemoteSession session,
			PhysicalTableInterface table, String role) throws RemoteException,
			ServiceException;
	
	/**
	 * Execute the named report.
	 * 
	 * @param session
	 * @param reportName
	 * @return
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public ExecutionResults execute(RemoteSession session, String reportName)
			throws RemoteException, ServiceException;
	
	/**
	 * Executes the specified ReportingTask
	 * @param session
	 * @param task
	 * @return
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public ExecutionResults execute( RemoteSession session, ReportingTaskInterface task)
			throws RemoteException, ServiceException;	
	
	/**
	 * Executes the specified ScoringTask
	 * @param session
	 * @param task
	 * @return
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public ExecutionResults execute( RemoteSession session, ScoringTaskInterface task)
			throws RemoteException, ServiceException;

	/**
	 * This method sets the values for the model manager preferences.
	 * 
	 * @param session
	 * @param preferences
	 *            - A Java Map containing the Preferences and their values.
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public void setPreferences(RemoteSession session, Map preferences)
			throws RemoteException, ServiceException, PersistenceException;

	/**
	 * Returns a Java Map containing the model manager preferences.
	 * 
	 * @param session
	 * @return
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public Map getPreferences(RemoteSession session) throws RemoteException,
			ServiceException, PersistenceException;

	/**
	 * Publishes a project.
	 * 
	 * @param session
	 * @param projectInterface
	 * @return
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public MetadataInterface publish(RemoteSession session, ProjectInterface projectInterface)
			throws RemoteException, ServiceException;

	/**
	 * Publishes a project to the specified repository, in the specified
	 * folder.
	 * 
	 * @see RepositoryDef
	 * @param session
	 * @param projectInterface
	 * @param repositoryDef
	 * @param folder
	 * @return
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public MetadataInterface publish(RemoteSession session, ProjectInterface projectInterface,
			RepositoryDef repositoryDef, FolderInterface folder)
			throws RemoteException, ServiceException;

	/**
	 * Overloads publish(session, ProjectInterface). A literal null second argument matches both,
	 * so it does not compile without a cast to the intended type.
	 */
	public MetadataInterface publish(RemoteSession session, AnalyticalModelInterface modelInterface)
			throws RemoteException, ServiceException;

	/**
	 * The two-argument form names no repository or folder, while this form takes both explicitly.
	 */
	public MetadataInterface publish(RemoteSession session,
			AnalyticalModelInterface modelInterface, RepositoryDef repositoryDef, FolderInterface folder)
			throws RemoteException, ServiceException;
	
	/***
	 * Publish a folder structure
	 * @param session
	 * @param parentFolder
	 * @param channelInterface
	 * @param pathCode
	 * @param deploymentProperties
	 * @param useOnMultiplePlatforms
	 * @return
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public ExecutionStatus publish(RemoteSession session, MMFolderInterface parentFolder, ChannelInterface channelInterface,
			String pathCode, Map deploymentProperties , boolean useOnMultiplePlatforms)
			throws RemoteException, ServiceException;

	/**
	 * Returns a java.util.List containing the platform channels.
	 * 
	 * @param session
	 * @return
	 * @throws ServiceException
	 * @throws RemoteException
	 */
	public List getChannels(RemoteSession session) throws RemoteException,
			ServiceException;

	/**
	 * Returns an array, unlike getRepositoryDefs, which returns a raw List.
	 */
	public RepositoryDef[] getEMRepositoryDefs(RemoteSession session)
			throws RemoteException, ServiceException;

	/**
	 * className and omrName are plain strings. Nothing in the signature restricts className to a
	 * valid type.
	 */
	public MetadataInterface createOMRObject(RemoteSession session,
			String className, String omrName) throws RemoteException,
			ServiceException;

	/**
	 * Table contents come back as ExecutionResults, the same type the execute methods return. The
	 * three-argument form below adds a scoring task.
	 */
	public ExecutionResults getPhysicalTableData(RemoteSession session,
			PhysicalTableInterface physicalTableInterface)
			throws RemoteException, ServiceException;

	public ExecutionResults getPhysicalTableData(RemoteSession session,
			PhysicalTableInterface physicalTableInterface, ScoringTaskInterface scoringTask)
			throws RemoteException, ServiceException;
	
	/**
	 * Opens the SAS dataset specified by the ContentInterface.
	 * @param session
	 * @param contentInterface
	 * @return
	 */
	public ExecutionResults openSasDataset(RemoteSession session,
			ContentInterface contentInterface)
			throws RemoteException, ServiceException;

	/**
	 * Three raw-List identity lookups. Element types are not declared in the signature.
	 */
	public List getIdentityGroups(RemoteSession session) throws RemoteException, ServiceException;
	public List getIdentities(RemoteSession session) throws RemoteException, ServiceException;
	public List getPersons(RemoteSession session) throws RemoteException, ServiceException;
	
	/**
	 * Gets all Repository Definitions that are applicable for publishing.
	 * @param session
	 * @return
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public RepositoryDef[] getPublishRepositoryDefs(RemoteSession session) throws RemoteException, ServiceException;

	/**
	 * Get the BIP Root Folders for the given RepositoryDef
	 * @param session
	 * @param repository
	 * @return
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public List getBIPRootFolders(RemoteSession session, RepositoryDef repository) throws RemoteException, ServiceException;
	
	/**
	 * Checks the supplied participants to ensure we are allowed to process them
	 * @param session
	 * @param participants
	 * @return
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public List validateParticipants(RemoteSession session, List participants) throws RemoteException, ServiceException;
	
	// Template Managers
	public FolderTemplateManager getFolderTemplateManager() throws RemoteException, ServiceException;
	/**
	 * Like getFolderTemplateManager, these getters take no session, unlike most methods here.
	 */
	public LifecycleTemplateManager getLifecycleTemplateManager() throws RemoteException, ServiceException;
	public ModelTemplateManager getModelTemplateManger() throws RemoteException, ServiceException;
	public ReportTemplateManager getReportTemplateManager() throws RemoteException, ServiceException;
}
