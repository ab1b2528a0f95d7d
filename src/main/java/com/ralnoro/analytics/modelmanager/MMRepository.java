package com.ralnoro.analytics.modelmanager;

import com.ralnoro.analytics.modelmanager.core.FileDescriptor;
import com.ralnoro.analytics.modelmanager.core.template.ReportTemplate;
import com.ralnoro.analytics.modelmanager.eminer.MiningResults;
import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface;
import com.ralnoro.analytics.modelmanager.metadata.MilestoneInterface;
import com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.DocumentInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ModelGroupInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ReportInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ResourceInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.TaskInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.TemplateInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.UserDefinedInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.report.AdHocReportingTaskInterface;
import com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface;
import com.ralnoro.io.InputStreamAdapter;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.FilterInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.RemarksInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.io.IOException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

import javax.swing.tree.TreeModel;

/**
 * The MMRepository defines the remote database for the Model Manager. This database is 
 * based on the SAS Open MetaData Repository (OMR Server).
 */
public interface MMRepository extends Remote
{
	/**
	 * Interface fields are implicitly public static final. The braces give the "{namespaceURI}"
	 * prefix of the QName string form, so a qualified name is this value followed by a local part.
	 * Because this interface extends Remote, every method it declares must list RemoteException or
	 * a superclass in its throws clause. Without that it is not a valid RMI remote interface.
	 */
	String PROPERTY_NAMESPACE = "{http://www.ralnoro.com/xml/namespace/app/emm}";

	/**
	 * Removes an object from the repository.
	 * 
	 * @param metaObj The object to delete.
	 * 
	 * @throws RemoteException An error occured during a remote method invocation.
	 * @throws ServiceException A  service error occured during the execution of this method.
	 */
	void removeObject(MetadataInterface metaObj)
		throws RemoteException, ServiceException;

	/**
	 * Creates a ModelGroup folder.
	 * 
	 * @param name
	 *             The name of the Model Group folder.
	 * @param info
	 *             A description of the Model Group folder.
	 * 
	 * @return The model group folder.
	 * 
	 * @throws RemoteException
	 *             An error occured during a remote method invocation. 
	 * @throws ServiceException
	 *             An error occured during the invocation of this method.
	 * 
	 */
	ModelGroupInterface createModelGroup(String name, String info)
		throws RemoteException, ServiceException;

	/**
	 * The method create a new Model Group object.
	 * @param name The name of the Model Group object.
	 * @param desc A description of the Model Group.
	 * @param modelGrpFolder The folder to add the Model Group Folder too. 
	 * 
	 * @return The newly created Model GroupObject.
	 * 
	 * @exception RemoteException
	 * 			   An error occured during a remote method invocation.
	 * @exception ServiceException
	 * 			   An error occured during the invocation of this method. 
	 */
	ModelGroupInterface createModelGroup(
		String name,
		String desc,
		ModelGroupInterface modelGrpFolder)
		throws RemoteException, ServiceException;

	/**
	 * The method add a new Project folder to the Model Group Folders.
	 * 
	 * <p>This method will create a <strong>Project</strong>folder under the
	 * given <strong>Model Group</strong> Folder.
	 * 
	 * @param projectName The name of the Project.
	 * @param projectDesc A description of the Project.
	 * @param modelGrpFolder The <strong>Model Group</strong> folder
	 *                         to add the Project folder too.
	 * 
	 * @exception RemoteException If a remote error occurs.
	 * @exception ServiceException If the invocation of this method fails.
	 */
	ProjectInterface createProjectFolder(String projectName, String projectDesc, ModelGroupInterface modelGrpFolder)
		throws RemoteException, ServiceException;

	/**
	 * The method add a new Project folder to the Model Group Folders.
	 * 
	 * <p>This method will create a <strong>Project</strong>folder under the
	 * given <strong>Model Group</strong> Folder.
	 * 
	 * @param projectName The name of the Project.
	 * @param projectDesc A description of the Project.
	 * @param lifecycleDetails The details of the Lifecycle Template name and version
	 *                         to add to the Project.
	 * @param optionalProperties Additional properties of the Project.
	 * @param modelGrpFolder The <strong>Model Group</strong> folder
	 *                         to add the Project folder too.
	 * 
	 * 
	 * @throws  RemoteException
	 * 			   If a remote execution exception occurs.
	 * @throws ServiceException
	 *		       If an execution service exception occurs.
	 */
	ProjectInterface createProjectFolder(String projectName, String projectDesc, String lifecycleDetails, Map optionalProperties, ModelGroupInterface modelGrpFolder)
		throws RemoteException, ServiceException;

	/**
	 * The method add a new Version folder to a Project Folder.
	 * 
	 * <p>This method will create a <strong>Version</strong>folder under the
	 * given <strong>Project</strong> Folder.
	 * 
	 * @param name The name of the Version folder.
	 * @param desc A description of the Version folder.
	 * @param project The <strong>Project</strong> folder to add the 
	 * 			             Version Folder too.
	 * 
	 * @return The Version folder created.
	 * 
	 * @throws RemoteException
	 *			   An error occured during a Remote method invocation.
	 * @throws ServiceException
	 *             An error occured during the invocation of this method.
	 */
	VersionInterface createVersionFolder(String name, String desc, ProjectInterface project)
		throws RemoteException, ServiceException;

	/**
	 * The method add a new Scoring Task to a Task Folder.
	 * 
	 * @param iTiName The name of the Scoring task.
	 * @param iTiDesc A description of the Scoring task.
	 * @param iParentTask	The Task that this Scoring task will be added too.
	 * @param iOverride     Whether this Scoring Task overrides an existing one.
	 *
	 * @return The newly created ScoringTask object.
	 * 
	 * @throws  RemoteException
	 * 			   If a remote execution exception occurs.
	 * @throws ServiceException
	 *		       If an execution service exception occurs.
	 */
	
	ScoringTaskInterface createScoringTask(String iTiName,String iTiDesc,TaskInterface iParentTask,boolean iOverride)
	throws RemoteException,ServiceException;


	/**
	 * Creates a Remarks object. Unlike most create methods here it has a single overload, whose
	 * parent must be a Version folder.
	 */
	RemarksInterface createRemarks(String name,
								   String desc,
								   VersionInterface verFolder) 
	throws RemoteException,ServiceException;

	/**
	 * The method add a new Document Folder to a Version Folder.
	 * 
	 * @param name The name of the Document folder.
	 * @param info A description of the Document folder.
	 * @param version The Version folder to add the 
	 * 			             Document folder too.
	 * 
	 * @return The Document folder created.
	 * 
	 * @throws RemoteException
	 *			   An error occurred during a Remote method invocation.
	 * @throws ServiceException
	 *             An error occured during the invocation of this method.
	 */
	DocumentInterface createDocumentFolder(String name,String info,VersionInterface version)
		throws RemoteException, ServiceException;

	/**
	 * Overload that places the Document folder under a Project; the parameter is named version but
	 * is a ProjectInterface. The overload is chosen from the static type of the third argument. A
	 * bare null there is ambiguous across the five createDocumentFolder overloads and does not
	 * compile.
	 */
	DocumentInterface createDocumentFolder(String name,String info,ProjectInterface version)
		throws RemoteException, ServiceException;

	/**
	 * Creates a Document Folder under a Document object.
	 * 
	 * @param name The name of the Document Folder
	 * @param info The Description of the Document Folder
	 * @param version The parent Document object
	 * 
	 * @return The Document object.
	 *  
	 * @throws RemoteException
	 *             An error occured with the remote execution facility.
	 * @throws ServiceException
	 *             An error occured durring the invocation of this method.
	 */
	DocumentInterface createDocumentFolder(String name,String info,DocumentInterface version)
		throws RemoteException, ServiceException;
		
	/**
	 * Overload for a Document folder owned by an Analytical Model.
	 */
	DocumentInterface createDocumentFolder(String name,String info, AnalyticalModelInterface amFolder)
		throws RemoteException,ServiceException;

	/**
	 * Overload for a Document folder owned by a User Defined folder.
	 */
	DocumentInterface createDocumentFolder(String name,String info, UserDefinedInterface udFolder)
		throws RemoteException, ServiceException;

	/**
	 * The method add a new Task folder to a Version folder.
	 * 
	 * @param name The name of the Task folder.
	 * @param info A description of the Task folder.
	 * @param version The Version folder to add the 
	 * 			             Task folder too.
	 * 
	 * @return The Task folder created.
	 * 
	 * @throws RemoteException
	 *			   An error occured during a Remote method invocation.
	 * @throws ServiceException
	 *             An error occured during the invocation of this method.
	 */

	TaskInterface createTaskFolder(String name,String info,VersionInterface version)
		throws RemoteException, ServiceException;

	/**
	 * The method add a new Model folder to a Version folder.
	 * 
	 * @param name The name of the Model folder.
	 * @param info A description of the Model folder.
	 * @param version The Version folder to add the 
	 * 			             Model folder too.
	 * 
	 * @return The Model folder created.
	 * 
	 * @throws RemoteException
	 *			   An error occured during a Remote method invocation.
	 * @throws ServiceException
	 *             An error occured during the invocation of this method.
	 */
	ModelInterface createModelFolder(String name,String info,VersionInterface version)
		throws RemoteException, ServiceException;
		
	/**
	 * The method add a new Resource folder to a Version folder.
	 * 
	 * @param name The name of the Resource folder.
	 * @param info A description of the Resource folder.
	 * @param version The Version folder to add the 
	 * 			             Resource folder too.
	 * 
	 * @return The Resource folder created.
	 * 
	 * @exception RemoteException
	 *			   An error occured during a Remote method invocation.
	 * @exception ServiceException
	 *             An error occured during the invocation of this method.
	 */
	ResourceInterface createResourceFolder(String name,String info,VersionInterface version)
		throws RemoteException, ServiceException;

	/**
	 * The method add a new Report folder to a Version folder.
	 * 
	 * @param name The name of the Report folder.
	 * @param info A description of the Report folder.
	 * @param version The Version folder to add the 
	 * 			             Report folder too.
	 * 
	 * @return The Report folder created.
	 * 
	 * @exception RemoteException
	 *			   An error occured during a Remote method invocation.
	 * @exception ServiceException
	 *             An error occured during the invocation of this method.
	 */
	ReportInterface createReportFolder(String name,String info,VersionInterface version)
		throws RemoteException, ServiceException;
		
	/**
	 * Creats a new User Defined Folder
	 *  
	 * @param name the name of the User Defined Folder to create
	 * @param description A description of the User Defined Folder
	 * @param project The Project that will own this new User Defined Folder
	 *  
	 * @return The newly create User Defined object
	 *  
	 * @throws RemoteException
	 *             A remote access exception occurred.
	 * @throws ServiceException
	 *             A service exception occurred.
	 */
	UserDefinedInterface createUserDefinedFolder(String name, String description, ProjectInterface project)
		throws RemoteException, ServiceException;
	
	/**
	 * Creats a new User Defined Folder
	 *  
	 * @param name the name of the User Defined Folder to create
	 * @param description A description of the User Defined Folder
	 * @param verFolder The Version object that will own this new User Defined Folder
	 *  
	 * @return The newly create User Defined object
	 *  
	 * @throws RemoteException
	 *             A remote access exception occurred.
	 * @throws ServiceException
	 *             A service exception occurred.
	 */
	UserDefinedInterface createUserDefinedFolder(String name, String description, VersionInterface verFolder)
		throws RemoteException, ServiceException;

	/**
	 * Creats a new User Defined Folder
	 *  
	 * @param name the name of the User Defined Folder to create
	 * @param description A description of the User Defined Folder
	 * @param docFolder The Document object that this User Defined Folder is a child off
	 *  
	 * @return The newly create User Defined object
	 *  
	 * @throws RemoteException
	 *             A remote access exception occurred.
	 * @throws ServiceException
	 *             A service exception occurred.
	 */
	UserDefinedInterface createUserDefinedFolder(String name, String description, DocumentInterface docFolder)
		throws RemoteException, ServiceException;

	/**
	 * The createUserDefinedFolder overloads differ only in the parent's type. Together they accept
	 * Project, Version, Document, Model, Task, Report, Resource, Analytical Model and User Defined
	 * parents. A caller holding the parent as a supertype such as MetadataInterface must cast
	 * first, and a bare null parent does not compile.
	 */
	UserDefinedInterface createUserDefinedFolder(String iName, String iDesc, ModelInterface modelFolder) 
		throws RemoteException, ServiceException;

	/**
	 * Overload for a Task folder parent.
	 */
	UserDefinedInterface createUserDefinedFolder(String iName, String iDesc, TaskInterface taskFolder) 
		throws RemoteException, ServiceException;

	/**
	 * Overload for a Report folder parent.
	 */
	UserDefinedInterface createUserDefinedFolder(String name, String description, ReportInterface reportFolder) 
		throws RemoteException, ServiceException;

	/**
	 * Overload for a Resource folder parent.
	 */
	UserDefinedInterface createUserDefinedFolder(String iName, String iDesc, ResourceInterface resourceFolder)
		throws RemoteException, ServiceException;

	/**
	 * Overload for an Analytical Model parent.
	 */
	UserDefinedInterface createUserDefinedFolder(String iName, String iDesc, AnalyticalModelInterface model)
		throws RemoteException, ServiceException;

	/**
	 * Overload for a User Defined folder parent, which lets User Defined folders nest.
	 */
	UserDefinedInterface createUserDefinedFolder(String iName, String iDesc, UserDefinedInterface userDefFolder)
		throws RemoteException, ServiceException;

	/**
	 * Ensures that the given <code>ReportTemplate</code> is valid.
	 *
	 * @param rptTemplate The ReportTemplate to verify
	 * @param userNames The userNames to replace in the report
	 * @throws RemoteException Any remote access error.
	 * @throws ServiceException Error from verifying the Report template.
	 * 
	 */
	public void verifyReport(ReportTemplate rptTemplate, List userNames) 
		throws RemoteException, ServiceException;
	
    /**
     * Creates a new ReportingTask object for a Report.
     *
     * @param name The name of the ReportingTask.
     * @param description A description of the ReportingTask.
     * @param rptObj The Report object to generate an ReportingTask for. 
     * @param rptTemplate The ReportTemplate to generate the report with.
     * @param usernames The usernames to associate with the ReportingTask
     * @return The newly created ReportingTask.
	 * @throws RemoteException Any remote access error.
	 * @throws ServiceException A service exception occurred.
     */
   public ReportingTaskInterface createReportingTask(
         String name, String description,ReportInterface rptObj,ReportTemplate rptTemplate, List usernames) 
   	throws RemoteException, ServiceException;
   
   /**
    * Creates an ad hoc reporting task under a Report folder. Unlike createReportingTask it takes
    * no ReportTemplate and no user names.
    */
   public AdHocReportingTaskInterface createAdHocReportingTask(String iTiName, String iTiDesc,
		   ReportInterface rptParentFolder)
		throws RemoteException, ServiceException;

	/**
	 * Creates a LifecycleInterface object owned by a Version object.
	 *  
	 * @param iName The name for the newly Created LifecycleInterface
	 * @param iDescription A description of the LifecycleInterface
	 * @param verObj The Version that this Lifecycle is added too.
	 *  
	 * @return The newly created LifecyleInterface object
	 *  
	 * @throws RemoteException
	 *             A remote access exception occurred.
	 * @throws ServiceException
	 *             A service exception occurred.
	 */
	LifecycleInterface createLifecycle(String iName,String iDescription, VersionInterface verObj)
		throws RemoteException, ServiceException; 

	/**
	 * Creates a LifecycleInterface object in a Lifecycle Template folder.
	 *  
	 * @param iName The name for the newly Created LifecycleInterface
	 * @param iDescription A description of the LifecycleInterface
	 * @param lcFolder The Lifecycle Template folder that this Lifecycle is added too.
	 *  
	 * @return The newly created LifecyleInterface object
	 *  
	 * @throws RemoteException
	 *             A remote access exception occurred.
	 * @throws ServiceException
	 *             A service exception occurred.
	 */
	LifecycleInterface createLifecycle(String iName,String iDescription, TemplateInterface lcFolder)
		throws RemoteException, ServiceException; 
		
	/**
	 * Creates an instance of a Milestone for the given Lifecycle
	 * @param iName The name of the Milestone
	 * @param iDescription A description of the Milestone
	 * @param iLcObj The Lifecycle that owns the Milestone
	 * @return The newly created Milestone object
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	MilestoneInterface createMilestone(String iName,String iDescription,LifecycleInterface iLcObj)
		throws RemoteException, ServiceException;
		
	/**
	 * Creates an instance of a MilestoneAction for the given Milestone
	 * @param iName The name of the MilestoneAction
	 * @param iDescription A description of the MilestoneAction
	 * @param iMilestoneObj The Milestone that owns the MilestoneAction
	 * @return The newly created MilestoneAction object
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	MilestoneActionInterface createMilestoneAction(String iName,String iDescription,MilestoneInterface iMilestoneObj)
		throws RemoteException, ServiceException;
		
	/**
	 * Looks up objects by name under a parent folder. The result is a raw List, so callers cast
	 * each element.
	 */
	List retrieveNamedObjects(MMFolderInterface parentFolder,String name) 
    	throws RemoteException,ServiceException;
    	
	/**
	 * Same lookup with a FilterInterface in place of the name. The overload is picked by the
	 * second argument's static type, so a bare null there is ambiguous and does not compile.
	 */
	List retrieveNamedObjects(MMFolderInterface parentFolder,FilterInterface filter) 
    	throws RemoteException,ServiceException;

	/**
	 * Filter lookup with no parent folder argument.
	 */
	List retrieveNamedObjects(FilterInterface filter) 
    	throws RemoteException,ServiceException;
    	
	/**
	 * Publishable objects for the target folder. The next two methods narrow this to reports and
	 * to models. All three return raw Lists.
	 */
	List retrievePublishableObjects(MMFolderInterface moTarget)
		throws RemoteException, ServiceException;
		
	List retrievePublishableReports(MMFolderInterface moTarget)
		throws RemoteException, ServiceException;
	
	List retrievePublishableModels(MMFolderInterface moTarget)
		throws RemoteException, ServiceException;
		
	/**
	 * Returns a raw List; the caller must cast each element.
	 */
	List getLifecycleTemplates()
		throws RemoteException, ServiceException;
	
	/**
	 * Retrieves the MMRepositories object hierarchy into
	 * a <code>TreeModel</code>.
	 * 
	 * @return A TreeModel of the Model Manager MMRepository objects.
	 * 
	 * @exception RemoteException
	 * 			   An exception occured during a Remote method invocation
	 */
	TreeModel getModelHierachy() 
		throws RemoteException;
		
	/**
	 * Creates the Root FolderInterface for the MMRepository.
	 * 
	 * @return The Root FolderInterface for this MMRepositoroy.
	 * 
	 * @throws RemoteException If during the execution of this method an error occurs with 
	 *                          the Remote execution facility.
	 * @throws ServiceException If an error occurs trying to create the Root FolderInterface.
	 */
	MMFolderInterface createRootFolder()
		throws RemoteException, ServiceException;
			
	/**
	 * Retreive the Root FolderInterface in the Model Manager database.
	 *    
	 * @return The Root FolderInterface.
     * 
     * @throws RemoteException
     * @throws ServiceException
	 */
	public MMFolderInterface getRootFolder()
		throws RemoteException, ServiceException;
		
	/**
	 * Creates a LifecycleInterface Template Folder on the MetaDataRepository
	 *  
	 * @return The Lifecycle Template Folder
	 *  
	 * @throws RemoteException
	 *             A remote access exception occurred.
	 * @throws ServiceException
	 *             A service exception occurred.
	 */
	TemplateInterface createLifecycleTemplateFolder()
		throws RemoteException, ServiceException;
	
	/**
	 * Retrieves the Lifecycle Template Folder on the MetaDataRepository
	 *  
	 * @return The Lifecycle Template Folder
	 *  
	 * @throws RemoteException
	 *             A remote access exception occurred.
	 * @throws ServiceException
	 *             A service exception occurred.
	 */
	TemplateInterface getLifecycleTemplateFolder()
		throws RemoteException, ServiceException;

	/**
	 * Returns the name of the MMRepository.
	 * 
	 * @return The name of the MMRepository.
	 * 
	 * @exception RemoteException
	 *			   An error occured with the remote execution facitily.
	 */
	String getName()
		throws RemoteException;
		
	/**
	 * Adds an Analytical Model instance to the Model Manager.
	 *
	 * @param inModel The model to add.
	 * @param name The name used to identify the model within the Model Manager.
	 * @param desc A textual description of the model instance.
	 * @param extraAttributes Extra model attributes or null if none required
	 * @return The AnalyticalModel object created.
	 * @throws RemoteException Any remote access error.
	 * @throws ServiceException Any algorithm error.
	 */
	AnalyticalModelInterface addModel(
		 InputStreamAdapter inModel,
		 String name, 
		 String desc,
		 Map extraAttributes)
     throws RemoteException, ServiceException, IOException, ModelValidationException;
	
	/**
	 * Adds an Analytical Model instance to the Model Manager.
	 *
	 * @param inStream The model to attach to the version of the model.
	 * @param modelFolder The ModelInterface that will own the Model object created.
	 * @param desc A textual description of the model instance.
	 * @param extraAttributes Extra model attributes or null if none required
	 * @return The AnalyticalModel object created.
	 * @throws RemoteException Any remote access error.
	 * @throws ServiceException Any algorithm error.
	 */
	AnalyticalModelInterface addModel(				  
				 InputStreamAdapter inStream,
				 ModelInterface modelFolder, 	
				 String desc,
				 Map extraAttributes)
		throws RemoteException, ServiceException, IOException, ModelValidationException;
	
	/**
	 * Adds an Analytical Model instance to the Model Manager.
	 *
	 * @param results The model to attach to the version of the model.
	 * @param parentFolder The ModelInterface that will own the Model object created.
	 * @param desc A textual description of the model instance.
	 * @param extraAttributes Extra model attributes or null if none required
	 * @return The AnalyticalModel object created.
	 * @throws RemoteException Any remote access error.
	 * @throws ServiceException Any algorithm error.
	 */
	AnalyticalModelInterface addModel(				  
				 MiningResults results,
				 ModelInterface parentFolder, 
				 String desc,
				 Map extraAttributes)
		throws RemoteException, ServiceException, IOException, ModelValidationException;
		
	/**
	 * Adds an Analytical Model instance to the Model Manager.
	 *
	 * @param templatePath the path of the Analytical Model.
	 * @param templateFileExt the extension of the template file.
	 * @param include Where the <code>AnalyticalModelInterface</code> instance must reside.
	 * @param desc A textual description of the model instance.
	 * @param extraAttributes Extra model attributes or null if none required
	 * @param additionalPMMLInfo Additional PMML information.
	 * @return The AnalyticalModel object created.
	 * @throws RemoteException Any remote access error.
	 * @throws ServiceException Any algorithm error.
	 */
	AnalyticalModelInterface addModel(	
				 String templatePath,
				 String templateFileExt,
				 String include,	
				 String desc,
				 Map extraAttributes,
				 Map additionalPMMLInfo)
		throws RemoteException, ServiceException, IOException, ModelValidationException;

	/**
	 * Adds an Analytical Model instance, described by a ModelTemplate, to the Model Manager.
	 *
	 * @param template The ModelTemplate describing the model.
	 * @param modelFolder The ModelInterface that will own the Model object created.
	 * @param include Where the <code>AnalyticalModelInterface</code> instance must reside.
	 * @param desc A textual description of the model instance.
	 * @param extraAttributes Extra model attributes or null if none required
	 * @param additionalPMMLInfo Additional PMML information.
	 * @return The AnalyticalModel object created.
	 * @throws RemoteException Any remote access error.
	 * @throws ServiceException Any algorithm error.
	 */
	AnalyticalModelInterface addModel(
				 ModelTemplate template,
				 ModelInterface modelFolder,
				 String include,
				 String desc,
				 Map extraAttributes,
				 Map additionalPMMLInfo)
		throws RemoteException, ServiceException, IOException, ModelValidationException;
	
	/**
	 * These four lookups each take a single String key: a path, an entity key, a UUID and a
	 * repository id. They need distinct names, because overloads with the same String parameter
	 * could not coexist. Each returns MetadataInterface, so callers cast to the specific type.
	 */
	MetadataInterface getObjectByPath(String path)
	throws RemoteException, ServiceException;
	
	MetadataInterface getObjectByEntityKey(String redEntity)
	throws RemoteException, ServiceException;
	
	MetadataInterface getObjectByUUID(String uuid)
	throws RemoteException, ServiceException;

	MetadataInterface getObjectByRepositoryID(String repositoryId)
	throws RemoteException, ServiceException;

	/**
	 * Named root-folder variant returning a plain FolderInterface. The no-argument
	 * createRootFolder returns an MMFolderInterface instead. The two differ in parameter count, so
	 * both can coexist.
	 */
	public FolderInterface createRootFolder(String name, String info)
		throws RemoteException, ServiceException;

	/**
	 * Lookup counterpart of createRootFolder(String, String). The no-argument getRootFolder
	 * returns an MMFolderInterface instead.
	 */
	public FolderInterface getRootFolder(String name)
		throws RemoteException, ServiceException;
	
	/**
	 * Declares only RemoteException, unlike most methods here.
	 */
	UserContextInterface getUserContext()
		throws RemoteException;
	
	/**
	 * Renames an object.
	 * @param mdi
	 * @param name
	 * @return
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	MetadataInterface reNameObject(MetadataInterface mdi,String name)
	throws RemoteException, ServiceException;
	
    /**
     * Takes the target folder and a name for the copy, and returns a MetadataInterface.
     */
    MetadataInterface copyToObject(MetadataInterface mdi,FolderInterface targetFolder,String name)
    	throws RemoteException, ServiceException;
    
	/**
	 * Takes the source object and a candidate target folder and answers with a boolean.
	 */
	boolean isValidTarget(MetadataInterface miSource,FolderInterface fiTarget)
		throws RemoteException, ServiceException;
	
	/**
	 * Adds a Training Summary dataset to a Resource folder.
	 * 
	 * @param dataStream
	 *            The stream to read summary content from.
	 * @param folder
	 *            The Resource folder to add the dataset to.
	 * @return
	 * 			  The content object created.
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	ContentInterface addTrainingDatasourceSummaryDataset(InputStreamAdapter dataStream, ResourceInterface folder)
		throws RemoteException, ServiceException;

	/**
	 * The addFileElement overloads differ only in the content source type: InputStreamAdapter
	 * here, ReaderAdapter below. A bare null third argument is ambiguous between them.
	 */
	ContentInterface addFileElement(AnalyticalModelInterface modelObject, FileDescriptor drFile, InputStreamAdapter inStream, boolean isExternal)
		throws RemoteException, ServiceException;
	
	ContentInterface addFileElement(AnalyticalModelInterface modelObject, FileDescriptor drFile, ReaderAdapter reader, boolean isExternal)
		throws RemoteException, ServiceException;
		
	/**
	 * Generate the metadata for a model using the given model template.
	 * 
	 * @param mGenerator	The ModelTemplate instance to use as the metadata generator.
	 * @param model			The Analytical Model instance that the metadata will be attached to.
	 * @return The result of the attempt.
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	ExecutionStatus generateModelMetadata(ModelTemplate mGenerator,AnalyticalModelInterface model)
		throws RemoteException, ServiceException;
	
	/**
	 * Returns nothing, unlike generateModelMetadata, which returns an ExecutionStatus. Failures
	 * here surface only as exceptions.
	 */
	void generateProjectMetadata(ProjectInterface project) 
		throws RemoteException, ServiceException;
		
	/**
	 * The user is given as a String, and the result is a raw List.
	 */
	List queryMilestoneActionsForUser(MMFolderInterface parent,String user,boolean pending)
		throws RemoteException, ServiceException;

	/**
	 * Returns a raw List that callers must cast element by element.
	 */
	List retrieveParticipants(MMFolderInterface parent)
		throws RemoteException, ServiceException;	
}
