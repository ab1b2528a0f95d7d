package com.ralnoro.analytics.modelmanager;

import com.ralnoro.analytics.modelmanager.client.ExportedProject;
import com.ralnoro.analytics.modelmanager.core.UDFPublishException;
import com.ralnoro.analytics.modelmanager.FolderTemplateManager;
import com.ralnoro.analytics.modelmanager.core.template.ReportTemplateManager;
import com.ralnoro.analytics.modelmanager.eminer.EMModelGroup;
import com.ralnoro.analytics.modelmanager.eminer.MiningResults;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface;
import com.ralnoro.analytics.modelmanager.server.PersistenceException;
import com.ralnoro.analytics.modelmanager.template.LifecycleTemplateManager;
import com.ralnoro.analytics.modelmanager.ModelTemplate;
import com.ralnoro.analytics.modelmanager.ModelTemplateManager;
import com.ralnoro.metadata.IdentityGroup;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryDef;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.ChannelInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PersonInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.swing.models.remotefileselector2.rmi.RemoteFileServiceModelRmi;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

/**
 * <p> The RemoteModelManagement interface provides access to the MMRepositoryInterface and other
 * remote services used by the client desktop.
 * The SAS(R) Enterprise Miner(TM) desktop runs on a client and enables
 * creation of MMFolderInterface structures in the repository.
 * SAS Metadata is stored in the repository on your server application tier.
 * </p>
 */
public interface RemoteModelManagement extends Remote {

	/** Namespace of the model management properties. */
	public static final String PROPERTY_NAMESPACE="{http://www.ralnoro.com/xml/namespace/app/emm}";

    /**
     * This is a compile-time String constant, like PROPERTY_NAMESPACE above. Classes that read it
     * carry their own inlined copy. If the value changes, callers that are not recompiled keep
     * comparing against "EnterpriseMiner". The string has no space between the two words.
     */
    public static final String ENTERPRISE_MINER = "EnterpriseMiner";

    /**
     * Returns the name of the user running the application.
     * @return String user name running application.
     */
    String getUserName() throws java.rmi.RemoteException;



    /**
     * Returns the model management repositories.
     * @return List of available repositories.
     */
    List getMMRepositories() throws java.rmi.RemoteException, ServiceException;

    /**
     * Returns the repository definitions.
     * @return List of repository definitions.
     */
    List getRepositoryDefs() throws java.rmi.RemoteException, ServiceException;

    /**
     * Add a Modeling Repository.
     * @param repositoryDef the repository definition.
     * @return the MMRepositoryInterface for the repository.
     */
    MMRepositoryInterface addRepository(RepositoryDef repositoryDef) throws java.rmi.RemoteException, ServiceException;

    /**
     * Retrieve all Enterprise Miner mining models already persisted in the SAS Enterprise Miner modeling repository.
     * @param repositoryDef
     * @return An array of ExistingMiningModel objects for the user.
     * @see MiningResults
     */
    MiningResults[] getExistingMiningModels(RepositoryDef repositoryDef) throws java.rmi.RemoteException, ServiceException;

    /**
     * Retrieve an array of Model Groups associated with the RepositoryDef.
     * @param repositoryDef
     * @return An array of ModelGroups.
     */
    EMModelGroup[] getExistingModelGroups(RepositoryDef repositoryDef) throws java.rmi.RemoteException, ServiceException;

    /**
     * Retrieve all Enterprise Miner mining models of a given group already persisted in the SAS Enterprise Miner modeling repository.
     * @param repositoryDef
     * @param modelGroup
     * @return An array of ExistingModel objects in a given Model Group for the user.
     * @see MiningResults
     */
    MiningResults[] getExistingMiningModels(RepositoryDef repositoryDef, EMModelGroup modelGroup) throws java.rmi.RemoteException, ServiceException;

    /**
     * Retrieve all Enterprise Miner mining models of a given model group and category already persisted in the SAS Enterprise Miner modeling repository.
     * @param repositoryDef
     * @param modelGroup
     * @param modelCategory
     * @return An array of existing MiningModel objects for the user.
     * @see MiningResults
     */
    MiningResults[] getExistingMiningModels(RepositoryDef repositoryDef, EMModelGroup modelGroup, ModelTemplate modelCategory) throws java.rmi.RemoteException, ServiceException;

    /**
     * Retrieve all Enterprise Miner mining models given a project.
     * @param repositoryDef
     * @param modelGroup
     * @param project object
     * @return An array of MiningModel objects for the user.
     * @see MiningResults
     */
    MiningResults[] getExistingMiningModels(RepositoryDef repositoryDef, EMModelGroup modelGroup, ProjectInterface project) throws java.rmi.RemoteException, ServiceException;



    /**
     * Execute the code represented by the ScoringTaskInterface interface object given as parameter.
     *
     * @param scoringTaskMetadata metadata representation of the scoring task definition.
     * @return Handle for the ExecutionResults of running the scoring task.
     *
     * @see ExecutionResults
     */
    ExecutionResults execute(ScoringTaskInterface scoringTaskMetadata) throws java.rmi.RemoteException, ServiceException;

    /**
     * Execute the code represented by the reporting task object given as parameter.
     *
     * @param reportingTaskMetadata metadata representation of the reporting task definition.
     * @return Handle for the ExecutionResults of running the reporting task.
     *
     * @see ExecutionResults
     */
    ExecutionResults execute(ReportingTaskInterface reportingTaskMetadata) throws java.rmi.RemoteException, ServiceException;

    /**
     * Execute the code identified by the given identifier.
     *
     * @param identifier - unique identifier.
     *
     * @return Handle for the ExecutionResults of running the code.
     *
     * @see ExecutionResults
     */
    ExecutionResults execute(String identifier) throws java.rmi.RemoteException, ServiceException;


    /**
     * Set the preferences for the client.
     *
     * @param preferences Folder Map data structure with string keys corresponding
     * to preference names, and string value corresponding to their values.
     */
    void setPreferences(Map preferences) throws java.rmi.RemoteException, ServiceException, PersistenceException;

    /**
     * Get the preferences for this application.
     *
     * @return preferences. Folder Map data structure with string keys corresponding
     * to preference names, and string value corresponding to their values.
     */
    Map getPreferences() throws java.rmi.RemoteException, ServiceException, PersistenceException;

    /**
     * Publish the project.
     *
     * @param projectUri  the project to publish
     *
     * @return MetadataInterface publishing objects created
     */
    MetadataInterface publish(ProjectInterface projectUri) throws java.rmi.RemoteException, ServiceException;

	/**
	 * Unlike the AnalyticalModelInterface overload further down, which takes a FolderInterface,
	 * this one names the target as a path String. getFolder in this interface turns a path into a
	 * FolderInterface, and its own comment describes both physical and logical path forms. Java
	 * picks among the publish overloads from the argument types declared at compile time, not from
	 * the runtime class. A ProjectInterface held in a variable of a wider type will not select
	 * this method.
	 */
	MetadataInterface publish(ProjectInterface projectUri, RepositoryDef repositoryDef, String targetFolderPath) throws java.rmi.RemoteException, ServiceException;

	/**
     * Publish the model to a repository.
     *
     * @param modelUri  the model to publish
     *
     * @return MetadataInterface publishing objects created
     */
    MetadataInterface publish(AnalyticalModelInterface modelUri) throws java.rmi.RemoteException, ServiceException;

    /**
     * Publish the model to a repository.
     *
     * @param analyticalModel  the model to publish
     * @param targetRepositoryDef the target repository
     * @param targetMetadataFolder the target folder
     *
     * @return MetadataInterface publishing objects created
     */
    MetadataInterface publish(AnalyticalModelInterface analyticalModel,RepositoryDef targetRepositoryDef, FolderInterface targetMetadataFolder) throws java.rmi.RemoteException, ServiceException;

	/**
     * Publish the model using the given table name.
     *
     * @param inputMetadataModel  the model to publish
     * @param tableName the table name
     * @return MetadataInterface publishing objects created
     */
    MetadataInterface publish(AnalyticalModelInterface inputMetadataModel, String tableName) throws java.rmi.RemoteException, ServiceException;

	/**
     * Publish the project using the given table name.
     *
     * @param inputMetadataModel  the project to publish
     * @param tableName the table name
     * @return MetadataInterface publishing objects created
     */
    MetadataInterface publish(ProjectInterface inputMetadataModel, String tableName) throws java.rmi.RemoteException, ServiceException;

	/**
	 * This answers yes or no only. A MiningResults object has to be fetched through
	 * getExistingMiningModel or getExistingMiningModels. Each call is a remote round trip. When it
	 * throws RemoteException, the question went unanswered; that is not the same as a false
	 * result.
	 */
	boolean miningResultExist(String diagramid, String diagramsignature) throws java.rmi.RemoteException, ServiceException;

    /**
     * Publish a folder to a channel.
     * @param folder Repository folder to load into a channel.
     * @param channel the channel to publish to.
     * @param publicationName name of the information in the channel.
     * @param options Map that contains options for publications
     * @param createJobDefinition whether a job definition is created
     * @return ExecutionStatus
     * @throws java.rmi.RemoteException
     * @throws ServiceException
     * @see java.util.Map
     */
    ExecutionStatus publish(MMFolderInterface folder, ChannelInterface channel, String publicationName, Map options, boolean createJobDefinition) throws java.rmi.RemoteException, ServiceException;

    /**
     * Get the publication channels.
	 * @return List of ChannelInterface  objects.
     */
    List<ChannelInterface> getChannels() throws java.rmi.RemoteException, ServiceException;

    /**
     * Get the repositories containing Enterprise Miner objects.
     * @return array of RepositoryDef objects.
     * @throws java.rmi.RemoteException
     * @throws ServiceException
     * @see com.ralnoro.services.information.RepositoryDef
     */
    public RepositoryDef[] getEMRepositoryDefs() throws java.rmi.RemoteException, ServiceException;


    /**
     * OMR Object factory method.
     * @param type String identifier of the object type
     * @param name String name of the object.
     * @return MetadataInterface
     * @throws java.rmi.RemoteException
     * @throws ServiceException
     */
    MetadataInterface createOMRObject(String type, String name) throws java.rmi.RemoteException, ServiceException;

	/**
	 * Get the data of a physical table.
     * @return ExecutionResults
     */
    ExecutionResults getPhysicalTableData (PhysicalTableInterface baseTable) throws java.rmi.RemoteException, ServiceException;

	/**
	 * Get the data of a physical table associated with the scoring task.
     * @return ExecutionResults
     * @see ExecutionResults
     * @throws ServiceException
     * @throws java.rmi.RemoteException
     */

    ExecutionResults getPhysicalTableData (PhysicalTableInterface baseTable, ScoringTaskInterface scoringTask) throws java.rmi.RemoteException, ServiceException;

	/**
     * Open the SAS data set of the given content.
     * @return ExecutionResults
     */

    ExecutionResults openSasDataset (ContentInterface elementContentMetadata) throws java.rmi.RemoteException, ServiceException;

	/**
	 * Get the Identity Groups.
     * @return List of IdentityGroup objects
     * @throws java.rmi.RemoteException
     * @throws ServiceException
     */
    List<IdentityGroup> getIdentityGroups() throws java.rmi.RemoteException, ServiceException;

	/**
	 * Filter the list of participants by identity type.
	 * @param participants List
	 * @param identityType String
     * @return List of participants of the given type
     * @throws java.rmi.RemoteException
     * @throws ServiceException
     */
    List<String> filterParticipantsOnType(List<String> participants, String identityType) throws java.rmi.RemoteException, ServiceException;

	/**
	 * Get all of the identities for participants.
     * @return List of IdentityInterface objects
     * @throws java.rmi.RemoteException
     * @throws ServiceException
     */
    List<? extends IdentityInterface> getParticipants() throws java.rmi.RemoteException, ServiceException;

	/**
	 * Get all of the persons
     * @return List of PersonInterface objects contained in the repository
     * @throws java.rmi.RemoteException
     * @throws ServiceException
     */
    List<PersonInterface> getPersons() throws java.rmi.RemoteException, ServiceException;

    /**
     * Retrieve all publish server definitions.
     * @return ServerInterface array containing the server definitions
     */
    ServerInterface[] getPublishServerDefs() throws java.rmi.RemoteException, ServiceException;

	/**
    * Retrieve all publish repository definitions for this repository.
    * @return RepositoryDef array containing the definitions of the registered repositories
	*/
	RepositoryDef[] getPublishRepositoryDefs() throws java.rmi.RemoteException, ServiceException;

    /**
     * Get the BIP root folders of the repository.
     * @param serverType the repository definition.
     * @return List of the BIP root folders.
     */
    List getBIPRootFolders(RepositoryDef serverType) throws java.rmi.RemoteException, ServiceException;

    /**
     * Validate the participants in the list passed in.
     * @param bipRootFolders
     * @return List with the result of the validation
     * @throws java.rmi.RemoteException
     * @throws ServiceException
     */
    List validateParticipants(List bipRootFolders) throws java.rmi.RemoteException, ServiceException;


    /**
     * Method to return the FolderTemplateManager according to the
     * metadata file specifications.
     *
     * @return the template manager containing the list of templates
     *
     * @see FolderTemplateManager
     */
    public FolderTemplateManager getFolderTemplateManager() throws java.rmi.RemoteException, ServiceException;

   	/**
    * Method to return the Lifecycle Template Manager according to the
    * metadata file specifications.
    *
    * @return the template manager containing the list of templates
    *
    * @see LifecycleTemplateManager
    */
   LifecycleTemplateManager getLifecycleTemplateManager() throws java.rmi.RemoteException, ServiceException;


   /**
    * Method to return the ModelTemplateManager according to the
    * metadata file specifications.
    *
    * @return the template manager containing the list of templates
    *
    * @see ModelTemplateManager
    */
   ModelTemplateManager getModelTemplateManger() throws java.rmi.RemoteException, ServiceException;

   /**
    * Method to return the ReportTemplateManager according to the
    * metadata file specifications.
    *
    * @return the template manager containing the list of templates
    *
    * @see ReportTemplateManager
    */
   ReportTemplateManager getReportTemplateManager() throws java.rmi.RemoteException, ServiceException;


   /**
    *
    * Publish a UDF to a database
    *
    * @param projectName The name of the project to use for the data.
    * @param projectType the project type
    * @param libname The library name of the table to be published
    * @param fileName The table name to take data from to post to database
    * @param repositoryName
    * @param serverPath
    * @param overwrite true if overwriting the project if it exists
    * @param includeHeader true if sending a header
    * @param rowsToImport The number of rows to import
    * @param truncateHeaderFlag
    * @param repositoryObjectsType
    * @param batchReview
    * @param table
	* @return the result of the publication
    * @throws java.rmi.RemoteException
    * @throws ServiceException
    */
   String publishUDF( String projectName,String projectType, String libname, String fileName, String repositoryName, String serverPath, boolean overwrite, boolean includeHeader, int rowsToImport, boolean truncateHeaderFlag, String repositoryObjectsType, boolean batchReview, String table ) throws java.rmi.RemoteException, ServiceException,UDFPublishException;

   /**
    * Validates the name parameter
    *
    * @param name of project to create
    * @param libname Libname of table to upload to UDF
    * @return 1 for not present in Metadata but exist in UDF table, ow 0
    * @throws java.rmi.RemoteException
    * @throws ServiceException
    */
   int validateUDFName( String name, String libname, String tableName, String repositoryName, String serverDefName, String path, String codekeyName) throws java.rmi.RemoteException, ServiceException;


   /**
    * @param serverName the server name list the prefix for
    * @param libname the libname
    * @param prefix of table name
    * @param tableName the table name
    * @return a String representing a count
    * @throws java.rmi.RemoteException
    * @throws ServiceException
    */
   String getDBPrefixCounter(String serverName, String libname, String prefix, String tableName) throws java.rmi.RemoteException, ServiceException;

   /**
    * Find the mining results objects for the given repository, server path and library.
    *
    * @param repositoryName
    * @param serverPath
    * @param libname
    * @param projectState
    * @return an array of exported projects.
    * @throws ServiceException
    * @throws java.rmi.RemoteException
    */
   ExportedProject[] getExistingMiningResults( String repositoryName, String serverPath, String libname, long projectState ) throws java.rmi.RemoteException, ServiceException;

   /**
    * @param name the mining model name
    * @return the mining results of the model
    * @throws java.rmi.RemoteException
    * @throws ServiceException
    */
   MiningResults getExistingMiningModel(String name) throws java.rmi.RemoteException, ServiceException;

   /**
    * Get the folder specified by path, which can be either a
    * physical or logical folder path. A physical path always starts
    * with "/" and is in the repository file system. A logical path
    * is a folder path built with folder names (no parent/child
    * relationship)
    *
    * @param path the folder path
    *
    * @return the requested folder
    */
   FolderInterface getFolder(String path) throws java.rmi.RemoteException, ServiceException;

   /**
    * Get the login information currently being used so as to construct scripts
    * @return An array containing the login information
    */
   public String[] getLoginInfo() throws java.rmi.RemoteException, ServiceException;

   /**
    * Return the remote file service model.
    */
   RemoteFileServiceModelRmi getRFSInformationServiceModel() throws java.rmi.RemoteException, ServiceException;
}
