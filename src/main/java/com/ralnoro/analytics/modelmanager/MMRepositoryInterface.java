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
import com.ralnoro.analytics.modelmanager.metadata.folder.PerformanceMonitorInterface;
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
import com.ralnoro.analytics.modelmanager.score.ExecutionResultsImpl;
import com.ralnoro.analytics.modelmanager.ModelTemplate;
import com.ralnoro.io.InputStreamAdapter;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.FilterInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.RemarksInterface;

import java.io.IOException;
import java.io.InputStream;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * This is the Remote interface to server side semantics of the persistence mechanism
 * for the SAS(R) Enterprise Miner(TM) Model Management functions.
 * It takes local objects from client desktop applications and persists them.</p>
 *
 * <p>
 * The objects that represent different types of metadata definitions for Enterprise
 * Miner Model Management are interfaces, objects in the sas.modelmanager
 * package.</p>
 *
 * <p>
 * There are object interfaces for the hierarchy of folders that contain
 * model management metadata and related metadata in the SAS Metadata Environment.
 * The root or top node of this hierarachy of folders is represented by an object
 * that meets the MMRepository interface. Each Model Management root can be
 * associated with a different SAS Metadata Repository.
 * The hierarchy of folders in Model Managment shows that a Model Group folder is
 * the first level child of the root node.
 * The parent definition is a Model Group folder that contains a group of
 * models related by purpose, algorithm, name, or variables.
 * The Model Group contains child definitions called Projects, which identify
 * a set of Versions and a set of models that are related by category and
 * algorithm. Project folders also specify any global inputs and outputs, which
 * are the union of the inputs and outputs of the child models.
 * Version folders in Enterprise Miner are always named  "Version 1". While
 * this can be overridden in the API, this functionality is discouraged.
 * </p>
 *
 * <p>MiningResults are a data object that represent all the information
 * from an Enterprise Miner diagram. Models in a diagram are sometimes saved to the
 * repository based on user options in the diagram. There can be multiple models in
 * a diagram.</p>
 *
 * <p>AnalyticalModelInterface is a data object that represents a model that is
 * part of model management. The AnalyticalModelInterface contains all properties
 * of the model.</p>
 *
 * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface
 * @see com.ralnoro.analytics.modelmanager.eminer.MiningResults
 * @see com.ralnoro.analytics.modelmanager.metadata.folder.ModelGroupInterface
 * @see com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface
 * @see com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface
 * @see com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface
 */
public interface MMRepositoryInterface extends Remote{

	/**
	 * Interface fields are implicitly public, static and final, so this is a compile-time
	 * constant. RemoteModelManagement.PROPERTY_NAMESPACE holds the same string character for
	 * character. If only one of the two is edited, the constants stop matching. Because the value
	 * is a literal constant, javac copies it into every class that reads it. A new value therefore
	 * reaches callers only once they are recompiled. The braces give it the "{uri}" shape that
	 * javax.xml.namespace.QName.toString() uses for the namespace part of a qualified name.
	 */
	public static final String PROPERTY_NAMESPACE="{http://www.ralnoro.com/xml/namespace/app/emm}";

    /** Remove object foo from its repository.
     *
     * @param foo Object to be removed.
     */
    void removeObject(MetadataInterface foo) throws RemoteException,ServiceException;

    /**
     * Defines a metadata Model Group folder. This is a top-level folder and
     * cannot be a child of a folder.
     * The folder should contain models related by purpose, algorithm or names.
     *
     * @param name String that identifies the Model Group name.
     * @param description String that provides a short description of the Model
     * Group.
     * @return Model Group folder.
     */
    ModelGroupInterface createModelGroup(String name, String description) throws RemoteException, ServiceException;

    /**
     * Defines a metadata Model Group folder as the child node of a Model Group.
     * The folder should contain models related by purpose, algorithm or names.
     *
     * @param name String that identifies the Model Group name.
     * @param description String that provides a short description of the Model
     * Group.
     * @param parent MMFolderInterface that is the parent MMFolderInterface of
     * the ModelGroup, either the repository root folder, or a ModelGroup.
     *
     * @return Model Group folder.
     */
    ModelGroupInterface createModelGroup(String name, String description, MMFolderInterface parent) throws RemoteException, ServiceException;

    /**
     * Defines a metadata Project folder as the child node of a Model Group. It will
     * contain children that correspond to models.
     *
     * @param name String that identifies the Project name.
     * @param description String that describes the modeling project in detail.
     * @param parent Folder to be used as the Project folder's parent.
     * @return Project folder.
     */
    ProjectInterface createProjectFolder(String name, String description, ModelGroupInterface parent) throws RemoteException, ServiceException;

    /**
     * Defines a metadata Project folder as the child node of a Model Group.
     * It also identifies the category of analysis such as churn, fraud, etc.
     * @param name String that identifies the Project name.
     * @param description String that describes the modeling project in detail.
     * @param category String that describes the business use case.
     * @param properties Map of properties -- values that are the names of the properties
     * @param parent Folder to be used as the Project folder's parent.
     * @return Project folder.
     */
    ProjectInterface createProjectFolder(String name, String description, String category, Map properties, ModelGroupInterface parent) throws RemoteException, ServiceException;

    /**
     * Defines a metadata Project folder as the child node of a Model Group.
     * It also identifies the category of analysis such as churn, fraud, etc.
     * @param name String that identifies the Project name.
     * @param description String that describes the modeling project in detail.
     * @param category String that describes the business use case.
     * @param variables List of Map objects where the Map keys are the names of the variables in the
     * Project.
     * For a variable the keys are:
     * <code>name</code>,
     * <code>description</code>,
     * <code>type</code> with value (SAS | JAVA | DOTNET | UNKNOWN),
     * <code>rawtype</code> with value (SAS Format, Java class name, .NET class name),
     * <code>role</code> with value (TARGET, INPUT, PREDICTED, RESIDUAL, FREQ,
     * REJECTED, OFFSET, UNKNOWN),
     * <code>measurementlevel</code> with value (BINARY, INTERVAL, NOMINAL, ORDINAL,
     * RATIO, UNKNOWN)
     * <code>length</code> with the length of the variable.
     *
     * @param outputs List of Map objects where the Map keys are the names of the output variables
     * produced by a Project. The key of an output is the same as the key for a variable
     * @param parent Folder to be used as the Project folder's parent.
     * @return Project folder.
     */
    ProjectInterface createProjectFolder(String name, String description, String category, List<Map<String, String>> variables, List<Map<String, String>> outputs, ModelGroupInterface parent) throws RemoteException, ServiceException;

    /**
     * Defines a metadata Version folder as the child node of a Project.
     *
     * @param name String that identifies the Version name.
     * @param description String that describes the Version in detail.
     * @param parent Folder to be used as the Version folder's parent.
     * @return Version folder.
     */
    VersionInterface createVersionFolder(String name, String description, ProjectInterface parent) throws RemoteException, ServiceException;

    /**
     * Create a scoring task in a Task folder.
     *
     * @param name String that identifies the Task name.
     * @param description String that describes the Task in detail.
     * @param parent This is Task folder, this has to have at least one model. The collection of scoring steps will be available as candidates
     * to be scoring steps in scoring task.
     * @param isInternal Where to store the scoring task code, in the Task folder (internal, array use true, avoid duplication), or Model folder (false, slow).
     * @return ScoringTask created.
     */
    ScoringTaskInterface createScoringTask(String name, String description, TaskInterface parent, boolean isInternal) throws RemoteException, ServiceException;

    /**
     * Creates the Remarks folder tht can be attached to the Version folder. It stores artifacts like charts, gains and other
     * information not included in the model.
     *
     * @param versionLabel String of the highest level language tag. If there are multiple versions, must be unique. A transaction will
     * promote all increments by 1 if there is a duplicate.
     * @param description String that provides a short description of the Version folder.
     *
     * @param versionFolder Folder where the new folder is created.
     * @return Remarks folder.
     */
    RemarksInterface createRemarks(String versionLabel, String description, VersionInterface versionFolder) throws RemoteException, ServiceException;

    /**
     * Defines a metadata Document folder as the child node of a Version.
     * It is part of a corpus.
     *
     * @param name String that identifies the Document name.
     * @param description String that provides a short description of the
     * Document.
     * @param parent Version to be used as the Document folder's parent.
     * @return Document folder.
     */
    DocumentInterface createDocumentFolder(String name, String description, VersionInterface parent) throws RemoteException, ServiceException;

    /**
     * Defines a metadata Document folder as the child node of the Project folder.
     * Generally scoring documents are associated directly with the Project.
     * Other documentation is in the Version
     *
     * @param name String that identifies the Document name.
     * @param description String that provides a short description of the
     * Document.
     * @param parent Folder to be used as the Document folder's parent.
     * @return Document folder.
     */
    DocumentInterface createDocumentFolder(String name, String description, ProjectInterface parent) throws RemoteException, ServiceException;

    /**
     * Defines a metadata Document folder as the child node of a Document.
     * A corpus can contain other corpa. Generally the corpus hierarchy strategy
     * is used to separate one version of the corpus from those of others in the folder.
     *
     * @param name String that identifies the Document name.
     * @param description String that provides a short description of the
     * Document.
     * @param parent Folder to be used as the Document folder's parent.
     * @return Document folder.
     */
    DocumentInterface createDocumentFolder(String name, String description, DocumentInterface parent) throws RemoteException, ServiceException;

    /**
     * Defines a metadata Document folder as the child node of a Model.
     * A corpus is part of a model and is used for text mining or text processing models.
     *
     * @param name String that identifies the Document name.
     * @param description String that provides a short description of the
     * Document.
     * @param parent Folder to be used as the Document folder's parent.
     * @return Document folder.
     */
    DocumentInterface createDocumentFolder(String name, String description, AnalyticalModelInterface parent) throws RemoteException, ServiceException;


    /**
     * Defines a metadata Document folder as the child node of a User Defined folder.
     *
     * @param name String that identifies the Document name.
     * @param description String that provides a short description of the
     * Document.
     * @param parent Folder to be used as the Document folder's parent.
     * @return Document folder.
     */
    DocumentInterface createDocumentFolder(String name, String description, UserDefinedInterface parent) throws RemoteException, ServiceException;



    /**
     * Defines a metadata Task folder as the child node of a Version.
     * Contains ScoringTaskInterface and ReportTaskInterface and other feature
     * generation code.
     *
     * @param name String that identifies the Task folder name.
     * @param description String that provides a short description of the Task
     * folder.
     * @param parent Version to be used as the Task folder's parent.
     * @return Task folder.
     */
    TaskInterface createTaskFolder(String name, String description, VersionInterface parent) throws RemoteException, ServiceException;

    /**
     * Defines a metadata Model folder as the child node of a Version.
     * It contains versions of the model. Models are children of analytic models.
     *
     * @param name String that identifies the Model name.
     * @param description String that provides a short description of the Model.
     * @param parent Folder to be used as the Model folder's parent.
     * @return Model folder.
     */
    ModelInterface createModelFolder(String name, String description, VersionInterface parent) throws RemoteException, ServiceException;

    /**
     * @param name String that identifies the Resource name.
     * @param description String that provides a short description of the Resource.
     * @param version Folder to be used as the Version folder's parent.
     * @return Created Resource folder.
     */
    ResourceInterface createResourceFolder(String name, String description, VersionInterface version) throws RemoteException, ServiceException;

    /**
     * @param name String that identifies the Report name.
     * @param description String that provides a short description of the Report.
     * @param version Folder to be used as the Version folder's parent.
     * @return Created Report folder.
     */
    ReportInterface createReportFolder(String name, String description, VersionInterface version) throws RemoteException, ServiceException;

    /**
     * Defines a Metadata User Defined folder as the child of a Project.
     * @param name String that identifies the User Defined folder name.
     * @param description String that provides a short description of the
     * User Defined folder.
     * @param parent Project folder to be used as the parent.
     * @return User Defined folder.
     */
    UserDefinedInterface createUserDefinedFolder(String name, String description, ProjectInterface parent) throws RemoteException, ServiceException;

    /**
     * Defines a Metadata User Defined folder as the child of a Version
     * @param name String that identifies the User Defined folder name.
     * @param description String that provides a short description of the
     * User Defined folder.
     * @param parent Version folder to be used as the parent.
     * @return User Defined folder.
     */
    UserDefinedInterface createUserDefinedFolder(String name, String description, VersionInterface parent) throws RemoteException, ServiceException;

    /**
     * Defines a Metadata User Defined folder as the child of a Document folder.
     * @param name String that identifies the User Defined folder name.
     * @param description String that provides a short description of the
     * User Defined folder.
     * @param parent Document folder to be used as the parent.
     * @return User Defined folder.
     */
    UserDefinedInterface createUserDefinedFolder(String name, String description, DocumentInterface parent) throws RemoteException, ServiceException;

    /**
     * Defines a Metadata User Defined folder as the child of a Model folder.
     * @param name String that identifies the User Defined folder name.
     * @param description String that provides a short description of the
     * User Defined folder.
     * @param parent Model folder to be used as the parent.
     * @return User Defined folder.
     */
    UserDefinedInterface createUserDefinedFolder(String name, String description, ModelInterface parent) throws RemoteException, ServiceException;

    /**
     * Defines a Metadata User Defined folder as the child of a Task folder.
     * @param name String that identifies the User Defined folder name.
     * @param description String that provides a short description of the
     * User Defined folder.
     * @param parent Task folder to be used as the parent.
     * @return User Defined folder.
     */
    UserDefinedInterface createUserDefinedFolder(String name, String description, TaskInterface parent) throws RemoteException, ServiceException;

    /**
     * Defines a Metadata User Defined folder as the child of a Report folder.
     * @param name String that identifies the User Defined folder name.
     * @param description String that provides a short description of the
     * User Defined folder.
     * @param parent Report folder to be used as the parent.
     * @return User Defined folder.
     */
    UserDefinedInterface createUserDefinedFolder(String name, String description, ReportInterface parent) throws RemoteException, ServiceException;

    /**
     * Defines a Metadata User Defined folder as the child of a Resource folder.
     * @param name String that identifies the User Defined folder name.
     * @param description String that provides a short description of the
     * User Defined folder.
     * @param parent Resource folder to be used as the parent.
     * @return User Defined folder.
     */
    UserDefinedInterface createUserDefinedFolder(String name, String description, ResourceInterface parent) throws RemoteException, ServiceException;

    /**
     * Defines a Metadata User Defined folder as the child of an AnalyticalModel.
     * @param name String that identifies the User Defined folder name.
     * @param description String that provides a short description of the
     * User Defined folder.
     * @param parent AnalyticalModel to be used as the parent.
     * @return User Defined folder.
     */
    UserDefinedInterface createUserDefinedFolder(String name, String description, AnalyticalModelInterface parent) throws RemoteException, ServiceException;

    /**
     * Defines a Metadata User Defined folder as a child of a User Defined folder.
     * @param name String that identifies the User Defined folder name.
     * @param description String that provides a short description of the
     * User Defined folder.
     * @param parent User Defined to be used as the parent.
     * @return User Defined folder.
     */
    UserDefinedInterface createUserDefinedFolder(String name, String description, UserDefinedInterface parent) throws RemoteException, ServiceException;


    /**
     * This takes the same ReportTemplate and untyped translations List that createReportingTask
     * accepts. Nothing is returned, so a caller learns the outcome only from whether the call
     * completes or throws. A RemoteException means the call did not complete over RMI. It does not
     * mean the template failed the check. The raw List leaves the element type unchecked at
     * compile time, so a list with the wrong kind of elements still compiles.
     */
    void verifyReport(ReportTemplate template, List translations) throws RemoteException, ServiceException;


    /**
     * Create a reporting task in a Report folder.
     * @param name String
     * @param description String
     * @param parent Report folder to hold the reporting task
     * @param reportTemplate Template/smap to publish to
     * @param translations List of translations
     * @param listOfParticipants List of participant names
     *
     * @return the created reporting task
     * @throws RemoteException
     * @throws ServiceException
     */
    ReportingTaskInterface createReportingTask(String name, String description, ReportInterface parent, ReportTemplate reportTemplate, List translations, List<String> listOfParticipants) throws RemoteException, ServiceException;

    /**
     * Create an ad hoc reporting task in a Report folder.
	 * @param name String name of the of the task to be added to the repository.
	 * @param description String describing the task
	 * @param parent Report folder to hold the report task
     * @return the created ad hoc reporting task
     * @throws RemoteException
     * @throws ServiceException
     */
    AdHocReportingTaskInterface createAdHocReportingTask(String name, String description, ReportInterface parent) throws RemoteException, ServiceException;



    /**
     * This is a shortcut for creating a lifecycle, milestones, and actions. It will
     * create the lifecycle based on the template. The structure of the lifecycle
     * will be a minimum chain of milestones with approveActions. If the template had actions
     * there and there a global actions the lifecycle will consist of a chain of nodes with
     * branching between approveAction and the template's actions of the same type.
     * Template lifecycle is not copied exactly.
     *
     * @param name
     * @param description
     * @param parent Template folder
     * @return Lifecycle created
     */
    LifecycleInterface createLifecycle(String name, String description, TemplateInterface parent) throws RemoteException, ServiceException;


    /**
     * This is a shortcut for creating a lifecycle, milestones, and actions. It will
     * create the lifecycle based on the template. The structure of the lifecycle
     * will be a minimum chain of milestones with approveActions. If the template had actions
     * there and there a global actions the lifecycle will consist of a chain of nodes with
     * branching between approveAction and the template's actions of the same type.
     * Template lifecycle is not copied exactly.
     *
     * @param name
     * @param description
     * @param parent Version folder
     * @return Lifecycle created
     */
    LifecycleInterface createLifecycle(String name, String description, VersionInterface parent) throws RemoteException, ServiceException;


    /**
     * Create a milestone in a lifecycle.
     * @param name
     * @param description
     * @param parent
     * @return the created milestone
     */
    MilestoneInterface createMilestone(String name, String description, LifecycleInterface parent) throws RemoteException, ServiceException;

    /**
     * Create an action for a milestone.
     * @param name
     * @param description
     * @param parent
     * @return the created milestone action
     */
    MilestoneActionInterface createMilestoneAction(String name, String description, MilestoneInterface parent) throws RemoteException, ServiceException;

    /**
     * Query Metadata repository for instances of named Enterprise Miner objects.
     * For any string used in a filter value see the documentation for the SAS Java Information Metadata API for reserved characters
     * like percentage.
     * @param folder
     * @param name
     * @return List of objects that match name.
     * @see RepositoryObjectFactory
     */
    List retrieveNamedObjects(MMFolderInterface folder, String name) throws RemoteException, ServiceException;

    /**
     * For any string used in a filter value see the documentation for the SAS Java Information Metadata API for reserved characters
     * like percentage.
     * @param folder
     * @param filter
     * @return List of objects that match name.
     * @see RepositoryObjectFactory
     */
    List retrieveNamedObjects(MMFolderInterface folder, FilterInterface filter) throws RemoteException, ServiceException;

    /**
     * For any string used in a filter value see the documentation for the SAS Java Information Metadata API for reserved characters
     * like percentage.
     * @param filter
     * @return List of objects that match name.
     * @see RepositoryObjectFactory
     */
    List retrieveNamedObjects(FilterInterface filter) throws RemoteException, ServiceException;

    /**
     * Get objects that can be published.
     * It returns reports, ad hoc report tasks, and models.
     *
     * @param root is starting point in tree to find publishable items
     * @return A list of the objects returned from the query.
     */
    List retrievePublishableObjects(MMFolderInterface root) throws RemoteException, ServiceException;

    /**
     * Get the publishable reports.
     * This limits the list to only include reports.
     *
     * @param root is starting point in tree to find publishable items
     * @return A list of the reports returned from the query.
     */
    List retrievePublishableReports(MMFolderInterface root) throws RemoteException, ServiceException;

    /**
     * Get objects of type metadata models from the repository.
     * This limits the list to only include models.
     *
     * @param root is starting point in tree to find publishable items
     * @return A list of the models returned from the query.
     */
    List retrievePublishableModels(MMFolderInterface root) throws RemoteException, ServiceException;

    /**
     * Returns the model management folder structure from the repository including all the folders by name under the chosen category.
     * @param category Used to identify the model category.
     * @return A list of the folders in the structure.
     */
    List<MMFolderInterface> retrieveStructure(String category) throws RemoteException, ServiceException;

    /**
     * Get templates for model management from the template directory.
     * @return A list of the lifecycle templates.
     */
    List getLifecycleTemplates() throws RemoteException, ServiceException;

    /**
     * Return the Model Management Root Folder
     * @return MMFolderInterface of the Model Management Root Folder
     */
    MMFolderInterface getRootFolder() throws RemoteException, ServiceException;

    /**
     * @return URL as a string for the templates folder on the web application server.
     */
    String getTemplatesFolderUrl() throws RemoteException, ServiceException;

    /**
     * Create Lifecycle Template folder. If create fails then an exception is thrown. The client needs to manage the insertion of this
     * folder into the search list.
     * @return TemplateInterface Template folder for storing procedures
     */
    TemplateInterface createLifecycleTemplateFolder() throws RemoteException, ServiceException;

    /**
     * @return Lifecyle Template folder for storing procedures.
     */
    TemplateInterface getLifecycleTemplateFolder() throws RemoteException, ServiceException;

    /**
     * Returns the name of the repository
     * @return the repository name
     */
    String getName() throws RemoteException;;

    /**
     * Persist an Enterprise Miner Model.
     * @param contents Desktop byte array of contents.
     */
    AnalyticalModelInterface addModel(byte[] contents, String name, String type, String description, Map properties) throws RemoteException, ServiceException,IOException,ModelValidationException;

    /**
     * Add a model to the repository.
     * @param contents Byte array of the model archive.
     * @param parent The model must be added as the child of the Models folder.
     * @param description Language dependent string to describe the model.
     * @param properties Preference properties hash, include plugin.
     * @return The model object interface that was generated by the add method.
     */
    AnalyticalModelInterface addModel(byte[] contents, ModelInterface parent, String description, Map properties) throws RemoteException, ServiceException,IOException,ModelValidationException;

    /**
     * Persist an Enterprise Miner Model
     * @param miningResults Desktop mining results container to be placed in repository.
     * @param parent The model must be added as the child of the Models folder.
     * @param description Language dependent string to describe the model.
     * @param properties Preference properties hash, include plugin.
     * @return The model object interface that was generated by the add method.
     */
    AnalyticalModelInterface addModel(MiningResults miningResults, ModelInterface parent, String description, Map properties) throws RemoteException, ServiceException,IOException,ModelValidationException;

    /**
     * Add a model to the repository that was not created in the Enterprise Miner user interface.
     * @param modelResource String resource path
     * @param name of the model
     * @param sourcetype identifier of the model source.
     * @param description Metadata for the Metadata model object property, describing model.
     * @param properties Preferences map
     * @param variables Map of the model variables
     * @return The model object interface returned by the add method.
     */
    AnalyticalModelInterface addModel(String modelResource, String name, String sourcetype, String description, Map properties, Map variables) throws RemoteException, ServiceException,IOException,ModelValidationException;


    /**
     * Add a model to the repository that was not created in the Enterprise Miner user interface.
     * @param modelResource model template
     * @param parent should be a Models object parent
     * @param model_name name of the model
     * @param description Metadata for the Metadata model object property, describing the modeling data set.
     * @param properties Preferences map
     * @param inputVariablesMap Map of the input variables
     * @return The model object interface returned by the add method.
     */
    AnalyticalModelInterface addModel(ModelTemplate modelResource, ModelInterface parent, String model_name, String description, Map properties, Map inputVariablesMap) throws RemoteException, ServiceException,IOException,ModelValidationException;

    /**
     * Get Metadata Object by ObjectId.
     * @param objectId Literal objectId, the object Id attribute of the repository is case sensitive.
     * @return Populated metadata object of type specified by objectId, null if the object's id was not found or the id was improperly formed.
     *
     */
    MetadataInterface getObject(String objectId) throws RemoteException;

    /**
     * Get Metadata Object by folder path by name.
     * @param folderPath String (literal) name of folders delimited by a forward slash or a back slash from subfolder to folder ending with the object name.
     * @return Populated metadata object of type specified by folder path, null if it was not found.
     *
     */
    MetadataInterface getObjectByPath(String folderPath) throws RemoteException, ServiceException;

    /**
     * Get Metadata Object by entity key.
     * @param entityKey String that represents the entity key of the object.
     * @return Populated metadata object of type specified by entity key, null if metadata object was not found.
     *
     */
    MetadataInterface getObjectByEntityKey(String entityKey) throws RemoteException, ServiceException;

    /**
     * Get Metadata Object by UUID.
     * @param uuid the UUID of the object
     * @return the metadata object with the given UUID.
     */
    MetadataInterface getObjectByUUID(String uuid) throws RemoteException, ServiceException;

    /**
     * Get Metadata Object by repository-specific Id.
     * @param id Id as a string
     * @return Metadata object of type specified by repository ID, null if the object was not found.
     *
     */
    MetadataInterface getObjectByRepositoryID(String id) throws RemoteException, ServiceException;

    /**
     * Resolve the repository-specific key into a folder.
     * @param repositoryID is the literal key of the folder.
     */
    FolderInterface getRootFolder(String repositoryID) throws RemoteException, ServiceException;



    /**
     * Rename a Metadata Object.
     *
     * @param metadata_object Object for which a new name is returned.
     * @param name is the new name.
     */
    MetadataInterface reNameObject(MetadataInterface metadata_object, String name) throws RemoteException, ServiceException;

    /**
     * Copy an object into another object. The method will return the new persisted copy of the object copied into the
     * target destination.
     *
     * @param object_to_copy to be copied.
     * @param  target_object Object which will be contained in the copy.
     * @param name is the name of the persisted object
     * @return object that was copied with new name.
     */
    MetadataInterface copyToObject(MetadataInterface object_to_copy, FolderInterface target_object, String name) throws RemoteException, ServiceException;


    /**
     * Validates if Target is a correct target for object.
     *
     * @param object to be copied.
     * @param  target_object Object which will be contained in the copy.
     * @return true if the target is valid for the object.
     */
    boolean isValidTarget(MetadataInterface object, FolderInterface target_object) throws RemoteException, ServiceException;


    /**
     * Create a summary data set adjacent to the resource in the Resources folder.
     *
     * @param summaryDS is the desktop resident summary data set.
     * @param parent is the resource folder
     * @return the content created for the summary data set.
     */
    ContentInterface addTrainingDatasourceSummaryDataset(InputStreamAdapter summaryDS, ResourceInterface parent) throws RemoteException, ServiceException;

    /**
     * Add a file element to a model.
     *
     * @param model is the parent model to which the new document is an element. The model is also the parent to the other elements.
     * @param file is a descriptor
     * @param input_stream stream of the file contents.
     * @param update_source_table boolean to determine whether source table should be updated.
     * @return new content object added
     */
    ContentInterface addFileElement(AnalyticalModelInterface model, FileDescriptor file, InputStream input_stream, boolean update_source_table) throws RemoteException, ServiceException;


    /**
     * Add a file element to a model.
     *
     * @param model is the parent model to which the new document is an element. The model is also the parent to the other elements.
     * @param file is a descriptor
     * @param reader reader of the file contents.
     * @param update_source_table boolean to determine whether source table should be updated.
     * @return new content object added
     */
    ContentInterface addFileElement(AnalyticalModelInterface model, FileDescriptor file, ReaderAdapter reader, boolean update_source_table) throws RemoteException, ServiceException;



    /**
     * Generate the metadata of the model from the model template.
     */
    ExecutionResultsImpl generateModelMetadata(ModelTemplate modelResource, AnalyticalModelInterface model) throws RemoteException, ServiceException;


    /**
     * Generate the metadata of the project.
     *
     * @param parent - the project
     */
    void generateProjectMetadata(ProjectInterface parent) throws RemoteException, ServiceException;


    /**
     * Get the milestone actions for the node for the given user
	 * @return list of milestone actions.
     */
    List queryMilestoneActionsForUser(MMFolderInterface node, String resource, boolean sort) throws RemoteException, ServiceException;

    /**
     * Get the list of modeling participants
     * @return List of strings of modeling participants. These correspond to folder properties.
     */
    List<String> retrieveParticipants(MMFolderInterface node) throws RemoteException, ServiceException;

    /**
     * Get the list of models in the repository.
     * @return List of model objects
     */
    List getAllModels() throws RemoteException, ServiceException;

    /**
     * Add a PMMLModel
     * @param pmml Desktop stream of pmml
     * @param parent ModelInterface parent
     * @param description String description
     * @return AnalyticalModelInterface
     * @throws RemoteException
     * @throws ServiceException
     * @throws IOException
     * @throws ModelValidationException
     */
    AnalyticalModelInterface addPMMLModel(InputStreamAdapter pmml, ModelInterface parent, String description) throws RemoteException, ServiceException,IOException,ModelValidationException;


    /**
     * Create a Performance Monitor object for persisting performance monitoring metadata
     * @param name String name
     * @param description String description
     * @param parent Project parent
     * @return Performance monitor object
     * @throws RemoteException
     * @throws ServiceException
     */
    public PerformanceMonitorInterface createPerformanceMonitorFolder(String name, String description, ProjectInterface parent) throws RemoteException, ServiceException;

    /**
     * Return a list of ModelInterface objects that can be retrained in Enterprise Miner.
     * @param node MetadataInterface parent object for the query
     * @return list of retrainable models
     * @throws RemoteException
     * @throws ServiceException
     */
    public List retrieveRetrainableModels(MMFolderInterface node) throws RemoteException, ServiceException;

}
