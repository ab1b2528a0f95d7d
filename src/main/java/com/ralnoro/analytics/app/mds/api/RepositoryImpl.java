/*
 * Gives the desktop client one place to reach the remote model management services. It creates
 * repository objects, runs scoring and reporting tasks, publishes models and fills choice lists
 * for editors. The static block fetches the shared service handles once when the class loads. The
 * constructor then checks the user's role, loads the root folder into the static rootFolder,
 * starts or reuses the shared workspace, and caches in-database support. Most methods wrap a
 * single remote call. They report an authorization failure as an info notice and other failures
 * through an exception listener or dialog, then return null, false, an empty collection or a
 * default value instead of throwing. Per-instance state covers the role flags, the background
 * thread counter and the cached in-database and HPDA flags. The service handles, root folder,
 * workspace and selected repository are static and shared by every instance.
 */
package com.ralnoro.analytics.app.mds.api;

import com.ralnoro.analytics.app.mds.MDSApp;
import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.dto.LibraryImpl;
import com.ralnoro.analytics.app.mds.api.folder.AdHocReportingTaskImpl;
import com.ralnoro.analytics.app.mds.api.folder.FolderImpl;
import com.ralnoro.analytics.app.mds.api.folder.ProjectImpl;
import com.ralnoro.analytics.app.mds.api.folder.ReportingTaskImpl;
import com.ralnoro.analytics.app.mds.api.folder.ScoringTaskImpl;
import com.ralnoro.analytics.app.mds.api.folder.model.ModelImpl;
import com.ralnoro.analytics.app.mds.api.folder.predefined.ReportFolderImpl;
import com.ralnoro.analytics.app.mds.api.folder.predefined.ResourceFolderImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.AdHocReportingTask;
import com.ralnoro.analytics.app.mds.api.interfaces.AnalyticModelTemplate;
import com.ralnoro.analytics.app.mds.api.interfaces.Content;
import com.ralnoro.analytics.app.mds.api.interfaces.Folder;
import com.ralnoro.analytics.app.mds.api.interfaces.Library;
import com.ralnoro.analytics.app.mds.api.interfaces.LifeCycle;
import com.ralnoro.analytics.app.mds.api.interfaces.MMChannel;
import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.app.mds.api.interfaces.ModelFolder;
import com.ralnoro.analytics.app.mds.api.interfaces.Project;
import com.ralnoro.analytics.app.mds.api.interfaces.ReportFolder;
import com.ralnoro.analytics.app.mds.api.interfaces.ReportingTask;
import com.ralnoro.analytics.app.mds.api.interfaces.Repository;
import com.ralnoro.analytics.app.mds.api.interfaces.ResourceFolder;
import com.ralnoro.analytics.app.mds.api.interfaces.ScoringTask;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.api.interfaces.SummaryDetailsReport;
import com.ralnoro.analytics.app.mds.api.interfaces.Table;
import com.ralnoro.analytics.app.mds.api.interfaces.TaskFolder;
import com.ralnoro.analytics.app.mds.api.interfaces.Version;
import com.ralnoro.analytics.app.mds.api.lifecycle.LifeCycleTemplate;
import com.ralnoro.analytics.app.mds.i18n.ERR;
import com.ralnoro.analytics.app.mds.util.Util;
import com.ralnoro.analytics.avp.AppLog;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.i18n.BaseERR;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppErrorDetailsDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppErrorDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDetailsDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.swing.table.model.ChoiceList;
import com.ralnoro.analytics.avp.util.BaseTXT;
import com.ralnoro.analytics.avp.util.DisplayDataItem;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.avp.util.InfoListener;
import com.ralnoro.analytics.modelmanager.ExecutionResults;
import com.ralnoro.analytics.modelmanager.ExecutionStatus;
import com.ralnoro.analytics.modelmanager.MMRepositoryInterface;
import com.ralnoro.analytics.modelmanager.ModelServerException;
import com.ralnoro.analytics.modelmanager.core.AuthorizationException;
import com.ralnoro.analytics.modelmanager.core.I18nClientShowableServiceException;
import com.ralnoro.analytics.modelmanager.core.InformationException;
import com.ralnoro.analytics.modelmanager.core.PreconditionNotMeetException;
import com.ralnoro.analytics.modelmanager.core.SummaryDetail;
import com.ralnoro.analytics.modelmanager.core.SummaryInfo;
import com.ralnoro.analytics.modelmanager.core.UDFPublishException;
import com.ralnoro.analytics.modelmanager.FolderTemplate;
import com.ralnoro.analytics.modelmanager.FolderTemplateManager;
import com.ralnoro.analytics.modelmanager.core.template.ReportTemplate;
import com.ralnoro.analytics.modelmanager.core.types.ProjectState;
import com.ralnoro.analytics.modelmanager.core.types.ScoringTaskType;
import com.ralnoro.analytics.modelmanager.core.types.Status;
import com.ralnoro.analytics.modelmanager.core.types.VersionState;
import com.ralnoro.analytics.modelmanager.dto.BuildInfoDTO;
import com.ralnoro.analytics.modelmanager.dto.IndbInfoDTO;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface;
import com.ralnoro.analytics.modelmanager.metadata.TableDTO;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.folder.ModelGroupInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.ModelTemplate;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.modelmanager.client.AdHocReportingTaskServiceInterface;
import com.ralnoro.modelmanager.client.MMRepositoryServiceInterface;
import com.ralnoro.modelmanager.client.MilestoneActionServiceInterface;
import com.ralnoro.modelmanager.client.ModelManagementServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.domain.ExecutionLog;
import com.ralnoro.modelmanager.domain.IdentityDTO;
import com.ralnoro.modelmanager.domain.LibraryDTO;
import com.ralnoro.modelmanager.domain.MMChannelDTO;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.FolderDTO;
import com.ralnoro.modelmanager.domain.MilestoneActionDTO;
import com.ralnoro.modelmanager.domain.ReportingTaskPropertyVO;
import com.ralnoro.modelmanager.domain.ResultsetInfo;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobDTO;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobStatus;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import com.ralnoro.services.information.RepositoryDef;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.sg.datamodel.impl.SgDataModel;
import com.ralnoro.svcs.authentication.client.AuthenticationException;
import com.ralnoro.svcs.authentication.client.MissingIdentityForDomainException;
import com.ralnoro.svcs.workspace.client.ConnectionExceptionHolder;
import com.ralnoro.svcs.workspace.client.GeneralServiceExceptionHolder;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;

import java.awt.Dimension;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * Repository implementation backed by the model manager services.
 * 
 */
public class RepositoryImpl implements Repository {
	
	/**
	 * Remote model management service handle, assigned once in the static block and used by most
	 * execution, publish, template and lookup calls. Several participant helpers test it for null
	 * before use.
	 */
	protected static ModelManagementServiceInterface mmApp;
	/**
	 * Repository interface used for model group and project folder creation, project metadata
	 * generation and entity-key lookup. It is static, so every instance and static method sees the
	 * same reference.
	 */
	protected static MMRepositoryInterface repository;
	/**
	 * Selected metadata repository definition, read and written only through getOMRrepository and
	 * setOMRrepository. Being static, a value set through one caller is seen by all others.
	 */
	protected static RepositoryDefinition OMRrepository;
	/**
	 * Wrapper around the root object loaded in the constructor. Each new instance replaces it, and
	 * createFolderInterfaceObject compares its remote object against a parent to decide whether a
	 * model group is top level.
	 */
	protected static FolderImpl rootFolder;
	
	/**
	 * Shared summary value returned by getSummaryInfo. The shown code never assigns it.
	 */
	protected static SummaryInfo summaryInfo;
	
	/**
	 * Raw root object returned by the folder service, kept to build the root folder wrapper.
	 */
	private Object root;
	
	/**
	 * Role flags are set only by the constructor from the server role string. An administrator
	 * also gets the advanced flag, so doesUserHaveWriteAccess holds for both roles.
	 */
	private boolean isAdministrator = false;
	private boolean isAdvancedUser = false;
	/**
	 * Count of running background jobs. It is changed only by the synchronized add and decrement
	 * methods, which also update the status bar text from it.
	 */
	private int backgroundThreadCount = 0;
	
	/**
	 * Repository service handle, assigned once in the static block and used for object creation,
	 * copying, queries and report verification.
	 */
	private static MMRepositoryServiceInterface repositoryService;
	/**
	 * Shared workspace handle. getWorkspace builds it lazily, getNewWorkspace replaces it, and
	 * closeWorkspace destroys it without clearing the field.
	 */
	private static WorkspaceServiceInterface workspace = null;
	
	/**
	 * Set to true by getNewWorkspace just before it ends the JVM after a workspace start failure.
	 */
	public static boolean workspaceFailedToStart = false;
	
	static {
		// Runs once at class load, before any constructor or static method. Both handles are
		// therefore already in place when other code runs, and every instance shares them.
		mmApp = ServiceClientFactory.getRemoteModelManagementService();
		repositoryService = ServiceClientFactory.getMMRepositoryService();
	}
	
	/**
	 * inDatabaseInitialized, databaseList and indatabaseSupport form the cache filled by
	 * getInDatabaseSupport; supportingIndatabase reads only the last of them.
	 */
	private boolean inDatabaseInitialized = false;
	private List<String> databaseList;
	private boolean indatabaseSupport = false;
	
	
	// Use lazy evaluation for the HPDA flag, called just once.
	private boolean isHPDAInstalled = false;
	/**
	 * Set after the first successful server query in isHPDAInstalled, so the remote check is made
	 * only once per instance.
	 */
	private boolean isHPDAChecked = false;
	
	/**
	 * Constructor, will initialize the repository and checks the user
	 * permissions are set correctly.
	 * 
	 * @throws Exception
	 */

	public RepositoryImpl() throws Exception {

		//check for user permissions
        String userRole = mmApp.getMMUserRole();
        
        // Maps the server role string to the flags. The admin role sets both flags, the advanced
        // role sets one, and the plain user role sets neither. Any other string, for example an
        // empty one, falls into the last branch and is rejected.
        if (userRole.equals("mdlmgradminusers")) {
        	isAdministrator = true;
	    	isAdvancedUser = true;
	    } else if (userRole.equals("mdlmgradvusers")) {
	    	isAdvancedUser = true;
	    } else if (!userRole.equals("mdlmgrusers")) {
	    	// The user sees a widened info dialog before construction fails. Because the exception
	    	// aborts the constructor here, no root folder or workspace is loaded for a user
	    	// without a known role.
	    	AppDialog infoDialog =  new AppInfoDialog();					
	    	infoDialog.setTitle(RB.getString("common_app_title.txt"));
	    	infoDialog.setMessage(RB.getString("error_user_no_permissions.txt"));
	    	infoDialog.setSize(new Dimension(700,200)); //user friendly message might be too big, so make the window bigger than default.
	    	infoDialog.setVisible(true);
			throw new AuthenticationException(RB.getString("error_user_no_permissions.txt")); 
	    }
	    
		
		//Initialize ModelManagement Service
        try {
				// Loads the repository root from the folder service. The root folder wrapper below
				// depends on this succeeding.
				root = ServiceClientFactory.getMMFolderService().getRoot();            	
            
        }  catch (Exception e) {
        	// A failed root load is shown with its full stack trace and then rethrown, so no
        	// instance exists without a root.
        	AppDialog errorDialog = new AppErrorDetailsDialog();
        	errorDialog.setTitle(RB.getString("common_app_title.txt"));
			errorDialog.setMessage(RB.getString("popup_modelmanager_service_error.txt"));
			errorDialog.setMessageDetails(ExceptionUtils.getStackTrace(e));
			errorDialog.setVisible(true);
			throw e;
        }
			
        // Replaces the shared root folder and marks it as root, which is what later parent
        // comparisons rely on.
        rootFolder = new FolderImpl(root);
    	rootFolder.setRoot(true);

    	// Reuses an existing workspace if one exists. Otherwise it creates one, and a creation
    	// failure ends the JVM inside getNewWorkspace rather than returning here.
    	workspace = getWorkspace();

    	// Fills the in-database cache up front. A failure only shows a dialog, and construction
    	// still completes, so in-database features are simply reported as unsupported.
    	try {
    		getInDatabaseSupport();		
		} catch (Exception e) {
			AppDialog errorDialog = new AppErrorDetailsDialog();	
	    	errorDialog.setTitle(RB.getString("common_app_title.txt"));
			errorDialog.setMessage(RB.getString("popup_modelmanager_spawner_error.txt"));
			errorDialog.setMessageDetails(ExceptionUtils.getStackTrace(e));
			errorDialog.setVisible(true);
		}	

		
	}

	/**
	 * Returns an empty string when the lookup fails. The failure is passed to the exception
	 * listener and is not thrown.
	 */
	public static String getLogicalWorkspaceServerName()
	{
		String rtnVal = "";
		try{
			rtnVal = ServiceClientFactory.getRemoteModelManagementService().getLogicalWorkspaceServerName();
		}catch(Throwable e){
		    new ExceptionListener().exceptionThrown(e);
		}
		return rtnVal;
	}

	/**
	 * @return The Dashboard work directory
	 */
	public static String getDashboardWorkDir(){
	    // An authorization failure goes to the info listener and any other failure to the
	    // exception listener. In both cases the empty default is returned.
	    String dashboardDir="";
		try{
			dashboardDir = ServiceClientFactory.getRemoteModelManagementService().getDashboardWorkDir();
		}catch(AuthorizationException e){
		    new InfoListener().exceptionThrown(e);
		}catch(Throwable e){
		    new ExceptionListener().exceptionThrown(e);
		}
		return dashboardDir;
	}


	/**
	 * @return The available dashboard styles
	 */
	public static String[] getDashboardStyle(){
	    // Returns null on failure, so callers must check before iterating the styles.
	    try{
			return ServiceClientFactory.getRemoteModelManagementService().getDashboardStyle();
		}catch(AuthorizationException e){
		    new InfoListener().exceptionThrown(e);
		}catch(Throwable e){
		    new ExceptionListener().exceptionThrown(e);
		}
		return null;
	}

	/**
	 * @return The available report formats
	 */
	public static String[] getReportFormat(){
	    // Same failure handling as getDashboardStyle; null means the formats could not be read.
	    try{
			return ServiceClientFactory.getRemoteModelManagementService().getReportFormat();
		}catch(AuthorizationException e){
		    new InfoListener().exceptionThrown(e);
		}catch(Throwable e){
		    new ExceptionListener().exceptionThrown(e);
		}
		return null;
	}
	
	/*
	 * Defaults to true when the lookup fails
	 */
	public boolean isMetadatUsedWhenPublishScoring(){
	    // A failed lookup is reported and then treated as if metadata is used.
	    try {
			return ServiceClientFactory.getRemoteModelManagementService().isMetadatUsedWhenPublishScoring();
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);			
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return true;
	}
	
	/**
	 * @param templateKey the key for which the template will be returned.
	 * @return valid template
	 */
	public static FolderTemplate getTemplate(String templateKey) {

		// Looks the key up in the template map from the remote folder template manager. An unknown
		// key gives null through the map lookup, and any remote failure also gives null after
		// being reported.
		try {

			final FolderTemplateManager ftmgr = ServiceClientFactory.getRemoteModelManagementService().getFolderTemplateManager();

			final Map templates = ftmgr.getTemplates();

			return (FolderTemplate) templates.get(templateKey);

		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);

			return null;
		}
	}

	
	/**
	 * 
	 * @return Instance of Repository
	 */
	public static Repository getInstance() {
	   // Does not construct anything here; it returns whatever instance the application class
	   // holds, so the constructor's role checks and workspace start happen elsewhere.
	   return MDSApp.getRepository();
	}
	
	
	/**
	 * True for administrators and advanced users; plain users get read-only access.
	 */
	public boolean doesUserHaveWriteAccess() {
		return isAdministrator || isAdvancedUser;
	}
	
	/**
	 * @return Returns true if the user belongs to the Admin group
	 */
	public boolean doesUserInAdminGroup() {
		return isAdministrator;
	}
	
	public void setSelectedRepositoryLocation(Folder location) {
		//not supported
	}

	public Folder getSelectedRepositoryLocation() {
		//not supported
		return null;
	}

	public void createRepositoryLocation(Folder parent) {
		// not supported
	}
	
	public void deleteRepositoryLocation(Folder location) {
		// not supported
	}

	public void renameRepositoryLocation(Folder location) {
		// not supported
	}

	public void moveRepositoryLocation(Folder source, Folder newParent) {
		// not supported
	}

	public void copyRepositoryLocation(Folder source, Folder parent) {
		// not supported
	}

	public void setSelectedModelProject(Project project) {
		// not supported
	}
	
	public Project getSelectedModelProject() {
		//not supported
		return null;
	}
	
	public void createModelProject(Project parent) {
		// not supported
	}
	
	public void deleteModelProject(Project location) {
		// not supported
	}

	
	public void renameModelProject(Project location) {
		// not supported
	}

	public void moveModelProject(Project source, Project newParent) {
		// not supported
	}	

	public void copyModelProject(Project source, Project parent) {
		// not supported
	}	

	/**
	 * Returns null in every case, so toString also returns null.
	 */
	public String getName() {
		String name = null;
		return name;
	}
	
	
	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return getName();
	}
	
	
	
	/**
	 * Creates a scoring task and sets its server, model and tables.
	 * @param name the name of the Scoring Task
	 * @param desc the description of the Scoring Task
	 * @param version the parent task folder of the Scoring Task
	 * @param input the input table
	 * @param output the output table, may be null
	 * 
	 * @return ScoringTask either filled with passed in values
	 * or null if the task was not created.
	 */
	public final static ScoringTask createScoringTask(final String name, final String desc,
			final TaskFolder version, final String server, final Model model, final Table input, final Table output, boolean isForTesting) {
	
		// The parent id comes from the task folder's remote object, which is cast to MetadataDTO.
		// The wrapper is created only after the server call returns, so st stays null on any
		// failure. A duplicate name is shown as an info notice and other service failures as
		// errors.
		ScoringTask st = null;
		MetadataDTO sti = null;
		try{
			MetadataDTO parent = (MetadataDTO)version.getRemoteObject();
			sti = repositoryService.createScoringTask(name, desc, parent.getId(), isForTesting);
			st = new ScoringTaskImpl(sti);		
		    
		}catch(AuthorizationException e){
		    new InfoListener().exceptionThrown(e);
		}catch(ServiceException e){
			if(e.getRootException() instanceof ItemAlreadyExistsException){
	           	new InfoListener().exceptionThrown(e);
	        }else{
	            new ExceptionListener().exceptionThrown(e);
	        }
		}catch(Throwable e){
			new ExceptionListener().exceptionThrown(e);
		}finally{
			// The finally block runs after any catch. The server, model, input and optional output
			// are applied only when the task wrapper exists, so a failed creation returns null
			// with nothing set.
			if(st!=null){
	       		st.setServer(server);		
	   			st.setModel(model);		
	   			st.setInputDataSource(input);
	   			if(output!=null){
	   	   			st.setOutputTable(output);		
	   	   		}
	       	}
		}		
		return st;
	}

	/**
	 * Create a Report Folder. Returns null if the folder cannot be created.
	 */
	public final static ReportFolder createReportFolder(final String name, final String desc, 
		Version parent) {

		ReportFolder rtnVal = null;
		try{
			// The version's remote object supplies the parent id. A duplicate name gives an info
			// notice, other failures an error report, and in all failure cases null is returned.
			MetadataDTO versionDTO = (MetadataDTO)parent.getRemoteObject();
			MetadataDTO reportFolderDTO = repositoryService.createReportFolder(name, desc, versionDTO.getId());

			rtnVal = new ReportFolderImpl(reportFolderDTO);
			
		}catch(AuthorizationException e){
		    new InfoListener().exceptionThrown(e);
		}catch(ServiceException e){
			if(e.getRootException() instanceof ItemAlreadyExistsException){
	    		new InfoListener().exceptionThrown(e);
	        }else{
	            new ExceptionListener().exceptionThrown(e);
	        }
		}catch(Throwable e){
			new ExceptionListener().exceptionThrown(e);
		}

		return rtnVal;		
	}

	/**
	 * Create a Resource Folder. Returns null if the folder cannot be created.
	 */
	public final static ResourceFolder createResourcesFolder(final String name, final String desc, 
		Version parent) {

		ResourceFolder rtnVal = null;
		try{
			MetadataDTO versionDTO = (MetadataDTO)parent.getRemoteObject();
			// Created as a generic folder object of type "Resource" under the version, then
			// wrapped as a resource folder.
			MetadataDTO resourceFolderDTO = repositoryService.createFolderObject(name, desc, versionDTO.getId(), "Resource");

			rtnVal = new ResourceFolderImpl(resourceFolderDTO);
			
		}catch(AuthorizationException e){
		    new InfoListener().exceptionThrown(e);
		}catch(ServiceException e){
			if(e.getRootException() instanceof ItemAlreadyExistsException){
	    		new InfoListener().exceptionThrown(e);
	        }else{
	            new ExceptionListener().exceptionThrown(e);
	        }
		}catch(Throwable e){
			new ExceptionListener().exceptionThrown(e);
		}


		return rtnVal;
	}

	/**
	 * Verifies that a report can be created from the given models and report template.
	 * @return true if the verification succeeded, false otherwise.
	 */
	public static boolean verifyReport(List models, String reportTemplateDisplayName){
	    try{
			// The template is resolved by display name first. A null name gives a null template,
			// which is still passed to the server check.
			ReportTemplate template = getReportTemplate(reportTemplateDisplayName);			
			repositoryService.verifyReport(template, models);
			// Reached only when the server verification did not throw; any failure path falls
			// through to false.
			return true;
		}catch(AuthorizationException e){
		    new InfoListener().exceptionThrown(e);
		}catch(InformationException e){
		    new InfoListener().exceptionThrown(e);
		}catch(Throwable e){
			// Failures other than authorization and information are shown in a fixed-size error
			// dialog with the exception message rather than sent to the exception listener.
			AppDialog dialog = new AppErrorDialog();
			dialog.setMessage(e.getMessage());
			dialog.setSize(new Dimension(540, 240));
			dialog.setVisible(true);
		}
		return false;
	}
	/**
	 * @param models list of IDs
	 * @param name name of the NRG
	 * @param desc description of the NRG
	 * @return the created NRG object if success, otherwise, return null
	 */
	public static ReportingTask createReport(List<MetadataDTO> models, String name,
			String desc,  ReportFolder reportFolder, String reportTemplateDisplayName,
			List<String> format, String style, Map<String, ReportingTaskPropertyVO> properties
			) {

		ReportingTask rtp = null;
		// A null description is replaced with an empty string before it is sent to the server.
		if (null == desc) desc = "";
		try{
			MetadataDTO parent = (MetadataDTO)reportFolder.getRemoteObject();
			ReportTemplate template = getReportTemplate(reportTemplateDisplayName);
			// Creates the reporting task under the report folder's remote id using the resolved
			// template, models, formats, style and properties. The new task is then run at once.
			MetadataDTO reportTaskDto = repositoryService.createReportingTask(
					name, desc, parent.getId(), template, models, format, style, properties);			
            // executeReportingTask returns null for authorization and duplicate-item failures and
            // throws for most others. A null log is recorded as an error on the new task.
            ExecutionLog result = executeReportingTask(reportTaskDto.getId());
            rtp = new ReportingTaskImpl(reportTaskDto);
            if (result!=null) {
            	rtp.setHasError(result.hasSASError()); 
            } else {
            	rtp.setHasError(true);
            }

		}catch(AuthorizationException e){
		    new InfoListener().exceptionThrown(e);
		}catch(InformationException e){
		    new InfoListener().exceptionThrown(e);
		}
		catch(ServiceException e){
			if(e.getRootException() instanceof ItemAlreadyExistsException){
	        	// Clears the busy state before the modal duplicate dialog so the UI is not left
	        	// marked as working behind it.
	        	App.setWorking(false);
	            AppDialog infoDialog =  new AppInfoDialog();            
	            infoDialog.setMessage(RB.getString("error_item_already_exist.txt"));
	            infoDialog.setSize(new Dimension(450,225));
	            infoDialog.setVisible(true);            
	        }else{
	            new ExceptionListener().exceptionThrown(e);
	        }
		}catch(Throwable e){
			// An unmet precondition is shown to the user and null is returned. Any other
			// throwable, including the RuntimeException from executeReportingTask, is rethrown
			// wrapping its cause rather than the throwable itself.
			if(e instanceof PreconditionNotMeetException){
				AppDialog errorDialog = new AppErrorDialog();
	            errorDialog.setMessage(e.getMessage());
	            errorDialog.setSize(new Dimension(450,225));
	            errorDialog.setVisible(true);
			}else {
				throw new RuntimeException(e.getCause());
			}
		}
	
		return rtp;
	}	
	/**
	 * Creates an ad hoc reporting task with user code and models, then runs it immediately.
	 */
	public static AdHocReportingTask createAdHocReport(List models, String name,
			String desc, String code, ReportFolder reportFolder) {
		AdHocReportingTask rtp = null;
		AdHocReportingTaskServiceInterface report = ServiceClientFactory.getAdHocReportingService();
		// A null or empty code returns null before anything is created on the server.
		if(code==null || code.equals("")){
			return rtp;
		}
		try{
			MetadataDTO reportInterface = (MetadataDTO)reportFolder.getRemoteObject();
			// The order matters. The task is created first to get its id, then the user code and
			// models are stored under that id, and only then is it executed.
			String reportId = repositoryService.createAdHocReportingTask(name, desc, reportInterface.getId()).getId();
			report.setUserCode(reportId, code);
			report.setModels(reportId, models);
            ExecutionLog er = executeReportingTask(reportId);
            // The report counts as failed when no log came back or the log reports an error.
            boolean error = (er == null) || er.hasSASError();
            // The wrapper is built from a fresh DTO carrying only the id and the "AdHocReport"
            // type, not from the object the server returned.
            MetadataDTO adhocReport = new MetadataDTO();
            adhocReport.setId(reportId);
            adhocReport.setType("AdHocReport");
            rtp = new AdHocReportingTaskImpl(adhocReport);
            rtp.setHasError(error);
		}catch(AuthorizationException e){
		    new InfoListener().exceptionThrown(e);
		}catch(ServiceException e){
			if(e.getRootException() instanceof ItemAlreadyExistsException){
	        	App.setWorking(false);
	            AppDialog infoDialog =  new AppInfoDialog();            
	            infoDialog.setMessage(RB.getString("error_item_already_exist.txt"));
	            infoDialog.setSize(new Dimension(450,225));
	            infoDialog.setVisible(true);            
	        }else{
	            new ExceptionListener().exceptionThrown(e);
	        }
		}catch(Throwable e){
			new ExceptionListener().exceptionThrown(e);
		}
		return rtp;
	}
	/**
	 * Will run the AdHocReport passed in.
	 * 
	 * @param report this is the AdHocReport to execute.
	 * @return execution log of the run.
	 */
	public ExecutionLog executeAdHocReport(MetadataDTO report) {
		// Runs the report by its id. Unchecked exceptions from executeReportingTask reach the
		// caller unchanged.
		return executeReportingTask(report.getId());
	}
	
	public final static FolderImpl getRootFolder() {
		return rootFolder;
	}

	
	/**
	 * will call the list of lifecycle templates registered on the Metadata
	 * 	server to be used for creating a new instance of the life cycle.
	 * 
	 * @return List<LifeCycleTemplate> containing lifecycle templates, or an
	 * 	empty list if they cannot be retrieved.
	 */
	public final List<LifeCycleTemplate> getLifecycleTemplates(){
		try{
			// Each server template is wrapped in order. On an authorization or other failure, a
			// new empty list is returned instead of partial results.
			List<MetadataDTO> templateList = repositoryService.getLifecycleTemplates();
			List<LifeCycleTemplate> wrappedTemplateList = new ArrayList<LifeCycleTemplate>();
			for(Iterator<MetadataDTO> iter = templateList.iterator(); iter.hasNext();){
				final MetadataDTO template = iter.next();
				wrappedTemplateList.add(new LifeCycleTemplate(template));
			}		
			return wrappedTemplateList;
		}catch(AuthorizationException e){
		    new InfoListener().exceptionThrown(e);
		}catch(Throwable e){
		    new ExceptionListener().exceptionThrown(e);
		}         
		return new ArrayList<LifeCycleTemplate>();
	}

	public Table getTable(String key) {
		return null;
	}
	
	public final List getSourceTables() {
		final List list = new ArrayList();
		return list;
	}

	public List getResultTables() {
			final List list = new ArrayList();
			return list;
	}

	public List getTrainTables() {
		final List list = new ArrayList();
		return list;
	}

	public List getTestTables() {
		final List list = new ArrayList();
		return list;
	}

	public List getActualTables() {
		final List list = new ArrayList();
		return list;
	}

	public List getProjectInputTables() {
		final List list = new ArrayList();
		return list;
	}

	public List getProjectOutputTables() {
		final List list = new ArrayList();
		return list;		
	}
	

	/**
	 * will return the logical workspace server name.
	 * 
	 * @return String[] which contains the logical workspace server name.
	 */
	public final static String[] getWorkspaceServerNames() {	
		// Returns a one-element array holding the server name. There is no try block, so a remote
		// failure reaches the caller.
		return new String[]{mmApp.getLogicalWorkspaceServerName()};
	}

	public Connection createDBConnection(final ExecutionResults results) throws RemoteException, SQLException {
		return null;
	}
	
	public ResultSet getResultSet(final ExecutionResults results) throws RemoteException, SQLException {			
		return null;
	}
	
	
	public SgDataModel createResultsSetData(final ExecutionResults results, final int rowcount, final String fileName){		
		return null;		
	}
	public SgDataModel createResultsSetDataBySql(final ExecutionResults results, final int rowcount, final String sqlStr){		
		return null;
	}
	
	
	/**
	 * Creates a model group on the server.
	 * 
	 * @param name the name of the model group to be created.
	 * @param desc the description of the model group to be created.
	 * @param parent the parent of the model group if one is selected.
	 */
	public static MMFolderInterface createFolderInterfaceObject(String name, String desc, FolderInterface parent){
		MMFolderInterface mmfi = null;		
		try {
		    // Uses the shared root folder set by the constructor, so this needs an instance to
		    // have been built first.
		    FolderInterface rtFolder = (FolderInterface) rootFolder.getRemoteObject();
		    // A null parent or the root itself creates a top-level model group. Any other parent
		    // is cast to ModelGroupInterface and becomes the group's parent.
		    if( parent!=null && !((Object)parent).equals(rtFolder) ){
				mmfi = repository.createModelGroup(name, desc, ((ModelGroupInterface)parent));
			}else{
				mmfi = repository.createModelGroup(name, desc);
			}
		}catch(AuthorizationException e){
		    new InfoListener().exceptionThrown(e);
		}catch(ServiceException e){
	        if(e.getRootException() instanceof ItemAlreadyExistsException){
	        	// Duplicate group names clear the busy state and show an info dialog; null is
	        	// returned.
	        	App.setWorking(false);
	            AppDialog infoDialog =  new AppInfoDialog();            
	            infoDialog.setMessage(RB.getString("error_item_already_exist.txt"));
	            infoDialog.setSize(new Dimension(450,225));
	            infoDialog.setVisible(true);            
	        }else{
	            new ExceptionListener().exceptionThrown(e);
	        }
		}catch(Throwable e){
			new ExceptionListener().exceptionThrown(e);
	    }
		return mmfi;
	}
	
	/**
	 * Creates a Task interface on the server, and returns the new object.
	 * 
	 * @param name the name of the task to be created.
	 * @param desc the description of the task to be created.
	 * @param modelFunction the algorithm definition.
	 * @param parent the parent of the task if one is selected.
	 */	
	public static MMFolderInterface createTaskInterfaceObject(final String name, final String desc, final String modelFunction, 
			Map listTables, final FolderInterface parent){
		MMFolderInterface mmfi = null;		
		ProjectInterface pi = null;

		try {
			long startTime = System.currentTimeMillis();

			// The parent is cast to ModelGroupInterface, so projects are created only under model
			// groups. The elapsed time is logged at debug level.
			pi = repository.createProjectFolder(name, desc, modelFunction, listTables, ((ModelGroupInterface)parent));			

			AppLog.debug("Create name obj took " + (System.currentTimeMillis() - startTime));	        
		}catch(AuthorizationException e){
		    new InfoListener().exceptionThrown(e);
		}catch(ServiceException e){
		    if(e.getRootException() instanceof ItemAlreadyExistsException){
				App.setWorking(false);
	            AppDialog infoDialog =  new AppInfoDialog();            
	            infoDialog.setMessage(RB.getString("error_item_already_exist.txt"));
	            infoDialog.setSize(new Dimension(450,225));
	            infoDialog.setVisible(true);            
			}else{
			    new ExceptionListener().exceptionThrown(e);
			}            
		}catch(Throwable e){
			new ExceptionListener().exceptionThrown(e);
		}   
		// pi stays null after any caught failure, so null is returned in that case.
		mmfi = (MMFolderInterface)pi;
		return mmfi;
	}
		
	/**
	 * Makes a model the champion of its project (the project of the model's version), through the project service.
	 */
	public static void setChampionModel(Model model) {
		try {
			// Resolves the project in three hops: the model's id, its track version's id, then the
			// parent project found from that version. The champion is then set on that project,
			// with false passed as the last argument.
			MetadataDTO modelDTO = (MetadataDTO) model.getRemoteObject();
			MetadataDTO versionDTO = (MetadataDTO) model.getTrack().getRemoteObject();
			MetadataDTO projectDTO = ServiceClientFactory.getVersionService().findParentProject(versionDTO.getId());
			ServiceClientFactory.getProjectService().setChampionModel(projectDTO.getId(), modelDTO.getId(), false);
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (InformationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
	}

	/**
	 * Makes a version the default scoring version of its project, through the project service.
	 */
	public static void setScoringTrack(Version version) {
		try {
			// Resolves the version's parent project through the version service and then sets this
			// version as the project's default scoring version.
			MetadataDTO versionDTO = (MetadataDTO) version.getRemoteObject();
			MetadataDTO projectDTO = ServiceClientFactory.getVersionService().findParentProject(versionDTO.getId());
			ServiceClientFactory.getProjectService().setDefaultScoringVersion(projectDTO.getId(), versionDTO.getId());
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (InformationException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
	}

	/**
	 * Refreshes the project metadata names based on the project level settings
	 * @param project
	 */
	public static void refreshProjectMetadata(final Project project){
		// The cast happens outside the try block, so a remote object of the wrong type throws to
		// the caller instead of being reported.
		ProjectInterface pi = (ProjectInterface)project.getRemoteObject();
		try{
			repository.generateProjectMetadata(pi);
		}catch(AuthorizationException e){
		    new InfoListener().exceptionThrown(e);
		}catch(Throwable e){
			new ExceptionListener().exceptionThrown(e);
		}
	}

	/**
	 * creates a version folder and copies the lifecycle template into it.
	 * @param name the name of the version folder.
	 * @param desc the description of the version folder.
	 * @param parentId the id of the parent of the version folder.
	 * @param lifecycleTemplate the lifecycle template to copy into the version folder.
	 */
	public static MetadataDTO createTrackInterfaceObject(String name,
			String desc, String parentId, MetadataDTO lifecycleTemplate) {
		MetadataDTO rtnVal = null;
		try{
			// The version folder is created first and the template is then copied into it under
			// the template's name. If the copy fails, the new folder remains on the server and its
			// DTO is still returned.
			rtnVal = repositoryService.createVersionFolder(name, desc, parentId);
			repositoryService.copyToObject(lifecycleTemplate.getId(), rtnVal.getId(), lifecycleTemplate.getName());
		}catch(AuthorizationException e){
		    new InfoListener().exceptionThrown(e);
		}catch(ServiceException e){
		    if(e.getRootException() instanceof ItemAlreadyExistsException){
	        	App.setWorking(false);
	            AppDialog infoDialog =  new AppInfoDialog();            
	            infoDialog.setMessage(RB.getString("error_item_already_exist.txt"));
	            infoDialog.setSize(new Dimension(450,225));
	            infoDialog.setVisible(true);            
	        }else{
	            new ExceptionListener().exceptionThrown(e);
	        }
		}catch(Throwable e){
			new ExceptionListener().exceptionThrown(e);
	    }
		return rtnVal;		
	}

	public static void removeFolderInterfaceObject(String id) {
		
	}
	 

	public static void addSPKModel(byte[] spk, ModelFolder modelFolder, String name, Map<String, Object> props, String clientPath){		
		// The model folder's id is read before the try block, so a bad remote object is not caught
		// here. The package bytes, name, properties and client path go to the server in a single
		// call.
		MetadataDTO modelFolderDTO = (MetadataDTO)modelFolder.getRemoteObject();
		try{
			repositoryService.addModel(spk, modelFolderDTO.getId(), name, props, clientPath);
		}catch(AuthorizationException e){
		    new InfoListener().exceptionThrown(e);
		}catch(InformationException e){
		    new InfoListener().exceptionThrown(e);
		}catch(ServiceException e){
		    if(e.getRootException() instanceof ItemAlreadyExistsException){
				App.setWorking(false);
	            AppDialog infoDialog =  new AppInfoDialog();            
	            infoDialog.setMessage(RB.getString("error_item_already_exist.txt"));
	            infoDialog.setSize(new Dimension(450,225));
	            infoDialog.setVisible(true);            
			}else{
			    new ExceptionListener().exceptionThrown(e);
			}            
		}catch(Throwable e){
			new ExceptionListener().exceptionThrown(e);
	    }
	}

	
	
	/**
	 * Creates a generic model interface object and will 
	 * add the content/files to the model.
	 * 
	 * @param template which is a AnalyticModelTemplate type.
	 * @param modelFolder which is the ModelFolder that represents the parent.
	 * @param name which is String model name.
	 * @param desc which is String description.
	 * @param properties which is a Map of Key/Value properties.
	 * @param files which is a Map of Name/File objects to represent the content.
	 */
	public static void addGenericModel(final AnalyticModelTemplate template, ModelFolder modelFolder,
		final String name, final String desc, final Map properties, final Map files){
		// The template's remote object is read outside the try block. The model folder's id is
		// resolved inside it, and the model plus its file map are added in one server call.
		final ModelTemplate modelTemplate = template.getRemoteObject();
		try{
			final MetadataDTO mi = (MetadataDTO)modelFolder.getRemoteObject();
			repositoryService.addModel(modelTemplate, mi.getId(), name, desc, properties, files);
		}catch(AuthorizationException e){
		    new InfoListener().exceptionThrown(e);
		}catch(ServiceException e){
		    if(e.getRootException() instanceof ItemAlreadyExistsException){
				App.setWorking(false);
	            AppDialog infoDialog =  new AppInfoDialog();            
	            infoDialog.setMessage(RB.getString("error_item_already_exist.txt"));
	            infoDialog.setSize(new Dimension(450,225));
	            infoDialog.setVisible(true);            
			}else{
			    new ExceptionListener().exceptionThrown(e);
			}            
		}catch(Throwable e){
			new ExceptionListener().exceptionThrown(e);
	    }
	}
	
	public Map exportModel(final Model model, RepositoryDef repository, final FolderInterface path) {
		return null;
	}

	/** Registers the project (its champion) in the metadata folder; a failure is reported, its message under "0". */
	public Map exportTask(final Project task, final RepositoryDef repository, final FolderInterface folder) {
		// An empty map means the publish succeeded. On any failure the localized message is stored
		// under key "0" after being reported.
		Map<String, String> error_msg = new HashMap<String, String>();
		try {
			mmApp.publish((MetadataDTO) task.getRemoteObject(), repository, new FolderDTO(folder));
		} catch (AuthorizationException e) {
			new InfoListener().exceptionThrown(e);
			error_msg.put("0", e.getLocalizedMessage());
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
			error_msg.put("0", e.getLocalizedMessage());
		}
		return error_msg;
	}
	
	/**
	 * verify Name and Type for publish
	 * 
	 * 
	 * @return 0 or 2 as returned by the server, -2 for server code 3, otherwise -1.
	 */

	public int validateModelName4EP(String modelName, String user, String password, String databaseName, String server, String dbType) {
		// Passes through 0 and 2 and maps 3 to -2. Every other value, and every failure, becomes
		// -1. For example, a server result of 5 returns -1, and 3 returns -2.
		int rc =-1;
		try {
			rc = mmApp.validateEPName(modelName, user, password, databaseName, server, dbType);
			if(rc ==0 ) {
				return 0;
			} else if (rc ==2){
				return 2;
			} else if (rc ==3){
				return -2;
			} else {
				return -1;
			}
		}catch(AuthorizationException e){
		    new InfoListener().exceptionThrown(e);
		}catch(Throwable e){ 
		    new ExceptionListener().exceptionThrown(e);	    
		}       
		
		return -1;
	}
	
	/**
	 * Validate Name for publish scoring to database
	 * 
	 * @return
	 */

	public int validateUdfNameInDB(Project task, Model model, boolean isProjectLevel, String functionName, String prefix, String user, String password, String databaseName, String server, String dbType) {
		int rc = -1;
		Map<String, String> error_msg = new HashMap<String, String>();
		try {
			// Uses the unique ids of the project and model. Results 0, 1 and 2 are returned
			// unchanged and any other result or failure gives -1.
			rc = mmApp.validateUDFName(task.getUniqueID(), model.getUniqueID(), isProjectLevel, functionName, prefix, user, password, databaseName, server, dbType);

			if (rc == 0) {
				return 0;
			} else if (rc == 1) {
				return 1;
			} else if (rc == 2) {
				return 2;
			} else {
				return -1;
			}

		} catch (AuthorizationException e) {
		    new InfoListener().exceptionThrown(e);
		} catch(Throwable e){ 
		    new ExceptionListener().exceptionThrown(e);	 
		    error_msg.put("0", e.getLocalizedMessage());
		}
		return -1;
	}
	
	/**
	 * Get Prefix Counter in DB
	 * 
	 * @return counter
	 */

	public String getDBCounter(String user, String password, String databaseName, String server, String dbType) {
		String counter = null;	
		try {
			// Returns null when the counter could not be read.
			counter = mmApp.getDBPrefixCounter(user, password, databaseName, server, dbType);

		}catch(AuthorizationException e){
		    new ExceptionListener().exceptionThrown(e);
		}catch(ServiceException e){
		    new ExceptionListener().exceptionThrown(e);
		}catch(Throwable e){ 
			// A missing database driver surfaces as a ClassNotFoundException cause. It is rethrown
			// unchecked so the caller can react, for instance with handleNoDriver, while other
			// failures are only reported.
			if (e.getCause() instanceof ClassNotFoundException) {
				throw new RuntimeException(e.getCause());
			} else {
		    new ExceptionListener().exceptionThrown(e);	 
			}
		}
		return counter;
	}


	/**
	 * 
	 * @param user
	 * @param password
	 * @param databaseName
	 * @param server
	 * @param dbType
	 * @return
	 * @throws ClassNotFoundException
	 */
	public List<String> getDBSchemaNames(String user, String password, String databaseName, String server, String dbType) throws ClassNotFoundException {
		List<String> schemaNames = new ArrayList<String>();	
		try {
			// Starts from an empty list, so failures reported through the listener still give an
			// empty list rather than null.
			schemaNames = mmApp.getDatabaseSchemaNames(user, password, databaseName, server, dbType);
		}catch(AuthorizationException e){
		    new ExceptionListener().exceptionThrown(e);
		}catch(ServiceException e){
		    new ExceptionListener().exceptionThrown(e);
		}
		catch(ClassNotFoundException ex) {
			// A direct ClassNotFoundException is rethrown as the declared checked exception, while
			// one wrapped as a cause is rethrown unchecked below.
			throw ex;
		}
		catch(Throwable e){ 
			if (e.getCause() instanceof ClassNotFoundException) {
				throw new RuntimeException(e.getCause());
			} else {
		    new ExceptionListener().exceptionThrown(e);	 
			}
		}
		return schemaNames;
	}
	
	/**
	 * 
	 * @param e
	 */
	public static void handleNoDriver(Throwable e) {
		// Shows the counter validation error message together with the given throwable's details
		// in a modal dialog.
		String msg = RB.getString("dialog_publish_udf_msg_validate_counter_error.txt");
        AppErrorDetailsDialog dialog = new AppErrorDetailsDialog();      
        dialog.setMessage(msg);
        dialog.setThrowable(e);
        dialog.setVisible(true);		
	}

	
	/**
	 * Publish scoring to database
	 * 
	 * @return
	 */

	public Map<String, String> publishScoring2Database(Project task, Model model, boolean isProjectLevel, 
			RepositoryDef repository, String folder, String dbType, Map<String, String> dbParameters, boolean useEP) {
		// Result keys: "1" holds the publishUDF result on success. "0" holds the message for
		// authorization, information and other failures. "2" holds a UDF publish failure, recorded
		// without any dialog. "3" holds the full stack text when the root cause is a GenericError.
		// A ServiceException with any other root cause is reported and its message goes under "0".
		Map<String, String> log_msg = new HashMap<String , String>();	 
		String rc = "";
		try {
			// Logs which scope is being published: the whole project or the single model.
			if (isProjectLevel) {
				AppLog.debug("Publish Model for project " + task.getName() + " to OMR");
			} else {
				AppLog.debug("Publish Model for model " + model.getName() + " to OMR");
			}
			// The metadata publish runs first. If it throws, publishUDF is never attempted and
			// only the failure key is set.
			mmApp.publish(task.getUniqueID(), model.getUniqueID(), repository, folder, isProjectLevel);

			// Reached only after the metadata publish succeeded; its result string is stored under
			// "1".
			rc  = mmApp.publishUDF(task.getUniqueID(), model.getUniqueID(), isProjectLevel, dbType, dbParameters, useEP);
			log_msg.put("1", rc);
			AppLog.debug("Model Export and Publish to database Completed");
		}catch(AuthorizationException e){
		    new InfoListener().exceptionThrown(e);
		    log_msg.put("0", e.getLocalizedMessage());
		}catch(InformationException e){
		    new InfoListener().exceptionThrown(e);
		    log_msg.put("0", e.getLocalizedMessage());
		}catch(UDFPublishException e){
		//no exception thrown here , only logging message
			log_msg.put("2", e.getLocalizedMessage());
		}catch(ServiceException e){
			if((Object)e.getRootException() instanceof GenericError){
				log_msg.put("3", BaseTXT.getThrowableAsString(e));
	        }else{
	            new ExceptionListener().exceptionThrown(e);
	            log_msg.put("0", e.getLocalizedMessage());
	        }
		}catch(Throwable e){ 
			// Other failures are reported with the general error message.
			String msg = BaseERR.GENERAL;
		    new ExceptionListener().exceptionThrown(msg, e);
		    log_msg.put("0", e.getLocalizedMessage());
		}
		
		return log_msg;
	}
	
	public FolderInterface getFolder(final String sbip) {
		return null;
	}
	
	public MetadataInterface getMetadata(String sbip) {
		return null;
	}
	
	
	public Map publish(AnalyticalModelInterface model, String sbip) {
		return null;
	}
	
	
	public Map publish(ProjectInterface task, String sbip) {
		return null;
	}
		
	/**
	 *  Find method
	 */
	 public List<Model> find(ServerObj parent, Filter filter) {
		 List<Model> models = new ArrayList<Model>();
		 try{
			// The parent's entity key and the filter select the objects. Each result is wrapped as
			// a model, whatever its type, and any failure returns whatever list has been built so
			// far.
			final List<MetadataDTO> results = repositoryService.retrieveNamedObjects(
				((MetadataDTO)parent.getRemoteObject()).getEntityKey(), filter);
			for(Iterator<MetadataDTO> iter = results.iterator(); iter.hasNext();){
				final MetadataDTO model = iter.next();
				models.add(new ModelImpl(model));
			}
		 }catch(AuthorizationException e){
		    new InfoListener().exceptionThrown(e);
		 }catch(Throwable e){ 
		    new ExceptionListener().exceptionThrown(e);	    
		 }	
		 return models;
    }
	

	
	
	public final static ExecutionResults getExecutionResults(ScoringTaskInterface sti) {
		return null;
	}
	
	public final ExecutionResults getPhysicalTableData(PhysicalTableInterface table) throws RemoteException, ModelServerException {
		return null;
	}
    
    /**
	 * Will execute a scoring task that can be a test or a production scoring.
	 * 
	 * @param taskId the id of the scoring task to execute on the server.
	 * @return ExecutionLog which holds the error and messages if errors 
	 * 	occurred.
	 */
	public final static ExecutionLog executeScoringTask(final String taskId) {
	    // An authorization failure and a duplicate-item failure give null after the user is told.
	    // Any other service failure is reported and also gives null, while a remote failure is
	    // rethrown unchecked.
	    ExecutionLog executionResults = null;
		try{
		    executionResults = mmApp.executeScoringTask(taskId);
		}catch(AuthorizationException e){
		    new InfoListener().exceptionThrown(e);
		}catch(ServiceException e){
	        if(e.getRootException() instanceof ItemAlreadyExistsException){
	        	App.setWorking(false);
	            AppDialog infoDialog =  new AppInfoDialog();            
	            infoDialog.setMessage(RB.getString("error_item_already_exist.txt"));
	            infoDialog.setSize(new Dimension(450,225));
	            infoDialog.setVisible(true);            
	        }else{
	            new ExceptionListener().exceptionThrown(e);
	        }            
		} catch (RemoteException e) {
			throw new RuntimeException(e);
		}
		return executionResults;
	}
	
	public static MmJobDTO getScoringJobCode(String taskId){
	    try{
	            // Here the handling is the reverse of executeScoringTask: a remote failure is
	            // reported and gives null, while a service failure is rethrown unchecked.
	            return mmApp.getScoringJobCode(taskId);
	    }catch(RemoteException e){
			new ExceptionListener().exceptionThrown(e);

		}catch (ServiceException e) {
			throw new RuntimeException(e);
		}
		return null;
	}
	
	public static MmJobDTO updateScoringJobLog(String taskId, MmJobStatus jobStatus){
	    try{
		    // Same split as getScoringJobCode: a remote failure returns null and a service failure
		    // throws.
		    MmJobDTO dto = mmApp.updateScoringJobLog(taskId,jobStatus);
			return dto;
	    }catch(RemoteException e){
			new ExceptionListener().exceptionThrown(e);
		}catch (ServiceException e) {
			throw new RuntimeException(e);
		}	    
		return null;
	}
	/**
	 * Will run the NRG based on the report id passed in.
	 * 
	 * @param report this is the id of the reporting task to execute.
	 * @return execution log of the run.
	 */
	protected final static ExecutionLog executeReportingTask(final String report) {
	    // Only authorization and duplicate-item failures return null. Every other failure is
	    // rethrown as a RuntimeException, which callers such as createReport must expect.
	    ExecutionLog executionResults = null;
		try{
		    executionResults = mmApp.executeReportingTask(report);
		}catch(AuthorizationException e){
		    new InfoListener().exceptionThrown(e);
		}catch(ServiceException e){
			if(e.getRootException() instanceof ItemAlreadyExistsException){
				App.setWorking(false);
	            AppDialog infoDialog =  new AppInfoDialog();            
	            infoDialog.setMessage(RB.getString("error_item_already_exist.txt"));
	            infoDialog.setSize(new Dimension(450,225));
	            infoDialog.setVisible(true);            
			}else{
				throw new RuntimeException(e);
			}  
		}
		catch(Throwable e){
			throw new RuntimeException(e);
		}		
    	return executionResults;    	
	} 

	
	public static final void fillInTheColumns(Table table) {
		return;
	}

	/**
	 * Creates a choice list - Test or Production
	 * 
	 * @return ChoiceList object that can be used for a combo or list.
	 */	
	public final static ChoiceList getScoringTaskTypeChoiceList() {
		
        // Display names are added in a fixed order, test first and then production.
        final ChoiceList list = new ChoiceList();
        list.addElement(Util.getDisplayName(ScoringTaskType.TEST));
        list.addElement(Util.getDisplayName(ScoringTaskType.PRODUCTION));
		return list;
	}

	public final static ChoiceList getScoreTaskExecutionTypeChoiceList() {		
		return null;
	}

	/**
	 * Creates a choice list - SAS Program, Data Step and PMML
	 * 
	 * @return ChoiceList object that can be used for a combo or list.
	 */	
	public final static ChoiceList getScoreCodeTypeChoiceList(ServerObj sObj, Map updates) {		
	 
        // Each entry pairs a fixed internal value with a localized label, so the selection keeps
        // its stored value while the user sees translated text.
        final ChoiceList list = new ChoiceList();
        final String sasProgramName = "SAS Program";
        final String dataStepName = "Data Step";
        final String pmmlName = "PMML";
        DisplayDataItem data = new DisplayDataItem( sasProgramName, RB.getString("TemplateEditor.sasmodeltemplate.scorecodetype.sasprogram.txt"));
        list.addElement(data);
        data = new DisplayDataItem( dataStepName,RB.getString("TemplateEditor.sasmodeltemplate.scorecodetype.datastep.txt"));
        list.addElement(data);
        data = new DisplayDataItem( pmmlName,RB.getString("TemplateEditor.sasmodeltemplate.scorecodetype.pmml.txt"));
        list.addElement(data);
        return list;
	   
	}

	
/**
 * 
 * @param sObj
 * @param updates
 * @return
 */
	public final static ChoiceList getProjectStateChoiceList(ServerObj sObj, Map updates) {
		
        // Lists the four project states in lifecycle order, from uninitialized to retired, as
        // display names.
        final ChoiceList list = new ChoiceList();
        list.addElement(Util.getDisplayName(ProjectState.UNINITIALIZED));
        list.addElement(Util.getDisplayName(ProjectState.ACTIVE));
    	list.addElement(Util.getDisplayName(ProjectState.INACTIVE));
    	list.addElement(Util.getDisplayName(ProjectState.RETIRED));
        return list;
	}
	/**
	 * 
	 * @param sObj
	 * @param updates
	 * @return
	 */
	public final static ChoiceList getProjectMetadataLocked(ServerObj sObj, Map updates) {
		
        final ChoiceList list = new ChoiceList();
    	// Stores "1" for locked and "0" for not locked, each with a localized label.
    	list.addElement(new DisplayDataItem("1",RB.getString("project.metadata.locked.txt")));
    	list.addElement(new DisplayDataItem("0",RB.getString("project.metadata.not.locked.txt")));
        return list;
	}
	
/**
	 * 
	 * @param sObj
	 * @param updates
	 * @return
	 */
	public final static ChoiceList getTargetVarLevelChoiceList(ServerObj sObj, Map updates) {
		
       final ChoiceList list = new ChoiceList();
       // The leading empty entry lets the user leave the target level unset.
       list.addElement("");
       list.addElement(new DisplayDataItem("binary",RB.getString("project.target.level.binary.txt")));
       list.addElement(new DisplayDataItem("nominal",RB.getString("project.target.level.nominal.txt")));
       list.addElement(new DisplayDataItem("ordinal",RB.getString("project.target.level.ordinal.txt")));
       list.addElement(new DisplayDataItem("interval",RB.getString("project.target.level.interval.txt")));
       return list;
	}

	/**
	 * 
	 * @param sObj
	 * @param updates
	 * @return
	 */
	public final static ChoiceList getVersionStateChoiceList(ServerObj sObj, Map updates) {
		
        final ChoiceList list = new ChoiceList();
        // Unlike the other state lists, these values are added directly rather than through
        // Util.getDisplayName.
        list.addElement( VersionState.UNDER_DEVELOPMENT);
        list.addElement( VersionState.FROZEN);
        list.addElement( VersionState.PRODUCTION);
        list.addElement( VersionState.RETIRED);
        return list;
	}
	/**
	 * 
	 * @param sObj
	 * @param updates
	 * @return
	 */
	public final static ChoiceList getStatusChoiceList(ServerObj sObj, Map updates) {
		
		final ChoiceList list = new ChoiceList();
		// Lists the four status values in workflow order, as display names.
		list.addElement(Util.getDisplayName(Status.NOT_STARTED));
		list.addElement(Util.getDisplayName(Status.STARTED));
		list.addElement(Util.getDisplayName(Status.COMPLETED));
		list.addElement(Util.getDisplayName(Status.APPROVED));
		return list;
	}
	/**
	 * 
	 * @param sObj
	 * @param updates
	 * @return
	 */
	public final static ChoiceList getAssigneesChoiceList(ServerObj sObj, Map updates){
		try{
		    final MilestoneActionServiceInterface milestoneActionService = ServiceClientFactory.getMilestoneActionServiceInterface();
			final Object obj = sObj.getRemoteObject();
			// Only a MetadataDTO remote object is queried. Anything else, or any failure, yields
			// an empty choice list.
			if(obj instanceof MetadataDTO){
			    final MetadataDTO dto = (MetadataDTO)obj;			    
			    List<String> assignees = new ArrayList<String>(milestoneActionService.getLifecycleParticipants(dto.getId()));
			    // Lifecycle participants are narrowed to assignees, then an empty entry is
			    // appended so no assignee can be chosen.
			    assignees = filterOnAssigneeParticipants(assignees);
				assignees.add("");
				return new ChoiceList(assignees);
		    }
		}catch(Throwable e){ 
		    new ExceptionListener().exceptionThrown(e);	    
		}	
		return new ChoiceList();
	}
	/**
	 * 
	 * @param sObj
	 * @param updates
	 * @return
	 */
	public final static ChoiceList getApproversChoiceList(ServerObj sObj, Map updates){
		try{
		    final MilestoneActionServiceInterface milestoneActionService = ServiceClientFactory.getMilestoneActionServiceInterface();
			final Object obj = sObj.getRemoteObject();
			if(obj instanceof MetadataDTO){
			    final MetadataDTO dto = (MetadataDTO)obj;
			    List<String> approvers = new ArrayList<String>(milestoneActionService.getLifecycleParticipants(dto.getId()));
			    // Same as the assignee list, but filtered to approvers with an empty entry
			    // appended.
			    approvers = filterOnApproverParticipants(approvers);
				approvers.add("");
				return new ChoiceList(approvers);
		    }
		}catch(Throwable e){ 
		    new ExceptionListener().exceptionThrown(e);	    
		}	
		return new ChoiceList();
	}
	
	/**
	 * 
	 * @param sObj
	 * @param updates
	 * @return
	 */
	public final static ChoiceList getProjectOutputVars(ServerObj sObj, Map updates){
		try{
			MetadataDTO obj = (MetadataDTO) sObj.getRemoteObject();
			// Only project objects produce values. Any other type falls through to an empty list.
			if(obj.getType().equals("Project")) {
				Project curProj = new ProjectImpl(obj);
				Variable[] vars = curProj.getOutputVars();
				final ArrayList values = new ArrayList();
				
				// Collects each output variable's name in order and then appends an empty entry.
				// For example, two variables give three entries.
				int len = vars.length;
				for (int i = 0; i < len; i++) {
					values.add(vars[i].getName());
				}
				values.add("");
				final ChoiceList cList = new ChoiceList(values);
				return cList;
			}
		}catch(Throwable e){ 
		    new ExceptionListener().exceptionThrown(e);	    
		}	
		return new ChoiceList();
	}
	
	public List<Library> getLibraries() {
		//list of Libraries from SAS
		List<Library> libraries = new ArrayList<Library>();

		try {
			// Each library DTO from the server is wrapped in order. On failure, the libraries
			// gathered so far are returned.
			List<LibraryDTO> libDTOs = mmApp.getSASLibraryDTOs();
			for (Iterator<LibraryDTO> iter = libDTOs.iterator(); iter.hasNext();){
				LibraryDTO element = iter.next();
				libraries.add(new LibraryImpl(element));
			}
		}
		catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		
		return libraries;
	}
	
	/**
	 * 
	 * @param lib
	 * @param tableName
	 * @param columns
	 */
	public boolean createOutputTable(Library lib, String tableName, List<Object> columns){
		boolean success = false;
		ModelManagementServiceInterface modelManagementService = ServiceClientFactory.getRemoteModelManagementService();	
		try {
			// Returns true only when the data source call returned without throwing.
			modelManagementService.createDataSource(((LibraryDTO)lib.getRemoteObject()).getId(), tableName, columns);
			success = true;
		} catch (RemoteException e) {
			String msg = BaseERR.GENERAL;
			new ExceptionListener().exceptionThrown(msg, e);
		} catch (ServiceException e) {
			// Service failures are shown in an info-style details dialog with the full exception
			// text, not sent to the exception listener.
			String msg = RB.getString("dialog_create_output_table_error.txt");
			String error = BaseTXT.getThrowableAsString(e);
			AppDialog dialog = new AppInfoDetailsDialog();
			dialog.setMessage(msg);
			dialog.setMessageDetails(error);
			dialog.setVisible(true);
		}
		return success;
	}
	
	public List<MMChannel> getChannels() {	
		List<MMChannel> channels = new ArrayList<MMChannel>();
		List<MMChannelDTO> temp = null;
		
		// Any remote or service failure is reported, and the list built so far is returned, which
		// is empty if getChannels itself failed.
		try {
			temp = mmApp.getChannels();	
			// Each channel DTO is wrapped in the order the server returns it.
			for(MMChannelDTO mMChannelDTO : temp) {				
				channels.add(new MMChannelImpl(mMChannelDTO));
			}
		} catch (RemoteException e) {
			new ExceptionListener().exceptionThrown(e);
		} catch (ServiceException e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return channels;
	}
	
	/**
	 * Returns the id unchanged; no lookup is made.
	 */
	public String getUserNameFromId(String userId) {
		String rtnVal = "";
		rtnVal = userId;
		return rtnVal;
	}
	
	public List retrievePublishableObjects(ServerObj parent) {
		List rtnVal = new ArrayList();
		return rtnVal;
	}

	/**
	 * Returns the publishable models under the given parent.
	 */

	public List<Map<String, Object>> retrievePublishableModels(ServerObj parent) {
		List<Map<String, Object>> rtnVal = new ArrayList<Map<String, Object>>();
		try{
			// Returns the server's list of property maps for the parent id. On failure it keeps
			// the empty list created above.
			rtnVal = repositoryService.retrievePublishableModels(((MetadataDTO)parent.getRemoteObject()).getId());
		}catch(AuthorizationException e){
		    new InfoListener().exceptionThrown(e);
		}catch(Throwable e){ 
		    new ExceptionListener().exceptionThrown(e);	    
		}	
		return rtnVal;
	}

	public List retrievePublishableReports(ServerObj parent) {
		List rtnVal = new ArrayList();
		return rtnVal;
	}
	
	public ExecutionStatus publishPubObject(MetadataDTO model, MMChannel channel, String description, Map<String,String>namevalues, boolean flag, String publishLevel) {
		// The channel's server object supplies the target. Null is returned if publishing throws.
		MetadataDTO publishChannel = (MetadataDTO)channel.getServerObject();
		ExecutionStatus status = null;
		try{			
			status = mmApp.publishModelToChannel(model, publishChannel, description, namevalues, flag, publishLevel);
		}catch(AuthorizationException e){
			new InfoListener().exceptionThrown(e);
		}catch(Throwable e){ 
			new ExceptionListener().exceptionThrown(e);
		}
		return status;
	}



	public static SummaryInfo getSummaryInfo(){
		return summaryInfo;
	}

	/**
	 * The metadata repositories that the model management service knows (the repositories of existing models).
	 * A failure is reported and gives none.
	 */
	public RepositoryDefinition[] getOMRRepositories() {
		try {
			List<RepositoryDef> rd = mmApp.getRepositoryDefs();
			// Copies the server's repository definitions into a same-sized array, wrapping each
			// one. On failure an empty array is returned.
			RepositoryDefinition[] rd1 = new RepositoryDefinition[rd.size()];
			for (int i = 0; i < rd1.length; i++)
				rd1[i] = new RepositoryDefinition(rd.get(i));
			return rd1;
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return new RepositoryDefinition[0];
	}

	public static RepositoryDefinition getOMRrepository() {
		return OMRrepository;
	}

	public static void setOMRrepository(RepositoryDefinition repository) {
		OMRrepository = repository;
	}

	public static ModelTemplate getModelTemplate(String name){
		// A null name returns null without a remote call.
		if(name==null){
			return null;
		}
		try {
			return mmApp.getModelTemplate(name);			
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return null;
	}
	
	public static List<AnalyticModelTemplate> getModelTemplates(String modelFunction) {

		List<AnalyticModelTemplate> templates = new ArrayList<AnalyticModelTemplate>();			
		try {
			
			// Each template for the model function is logged and wrapped. On failure, the
			// templates gathered so far are returned.
			List<ModelTemplate> l = mmApp.getModelFunctionTemplates(modelFunction);
			
			for (Iterator<ModelTemplate> iter = l.iterator(); iter.hasNext();) {
				final ModelTemplate tmpl = iter.next();
				AppLog.debug("Adding Model Template " + tmpl.getName());
				templates.add(new ModelTemplateImpl(tmpl));
			}
					
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return templates;
	}
	

	/**
	 * Checks if the copy of object into destination object is valid. It uses the lifecycle validation
	 * to do the check. Any dest object can only hold of subset of source object and the rest are just mock.
	 * @param source Source object
	 * @param dest 	 Destination object
	 * @return	true if the operation is supported
	 */
	public static boolean isValidCopyTo(ServerObj source, ServerObj dest) {
		// A mock destination is rejected before any type checks or server calls.
		if (dest instanceof AbstractMockObject) {
			return false;
		}
		try {
			//Allowed copy to source object if it is LC, then destination has to be version
			if (source instanceof Version) {
				if (dest instanceof Project) {
					//supported
				} else {
					return false;
				}
			} else if (source instanceof Model) {
				if (dest instanceof ModelFolder) {
					//supported
				} else {
					return false;
				}
			} else if (source instanceof ScoringTask) {
				if (dest instanceof TaskFolder) {
					//supported
				} else {
					return false;
				}
			} else if (source instanceof LifeCycle) {
				if (dest instanceof Version) {
					//supported
				} else {
					return false;
				}
			}
			
			// The server makes the final decision for every pair that passed the type gate.
			final MetadataDTO srcMetadataDTO = (MetadataDTO)source.getRemoteObject();
			final MetadataDTO targetFolderDTO = (MetadataDTO)dest.getRemoteObject();
			return repositoryService.isValidTarget(srcMetadataDTO.getId(),targetFolderDTO.getId());
			
		} catch (AuthorizationException e) {
		    new InfoListener().exceptionThrown (e);
		} catch (Throwable e) {
		    new ExceptionListener().exceptionThrown(e);
		} 
		return false;
	}
	
	public static MetadataInterface copyTo(ServerObj source, ServerObj dest, String name) {
		
		MetadataInterface mdi = null;
		try {			
			final MetadataDTO metaSource = (MetadataDTO)source.getRemoteObject();
			final MetadataDTO folderDest = (MetadataDTO)dest.getRemoteObject();			
			// Copies the source into the destination under the given name. A duplicate name shows
			// the info dialog, and client-showable service errors appear as info notices.
			repositoryService.copyToObject(metaSource.getId(), folderDest.getId(), name);
		}catch(AuthorizationException e){
		    new InfoListener().exceptionThrown(e);
		}catch(I18nClientShowableServiceException e){
		    new InfoListener().exceptionThrown(e);	    
		}catch(ServiceException e){
		    if(e.getRootException() instanceof ItemAlreadyExistsException){
	        	App.setWorking(false);
	            AppDialog infoDialog =  new AppInfoDialog();            
	            infoDialog.setMessage(RB.getString("error_item_already_exist.txt"));
	            infoDialog.setSize(new Dimension(450,225));
	            infoDialog.setVisible(true);            
	        }else{
	            new ExceptionListener().exceptionThrown(e);
	        }
		}catch(Throwable e){ 
		    new ExceptionListener().exceptionThrown(e);
		}
		
	    return mdi;
	}
	

	
	public SummaryDetailsReport getSummaryReport(String entityKey) {
		SummaryDetail sd = null;
		try {
			
			// Requests the detail with false as the second argument. On a service or remote
			// failure the info listener is told, and the wrapper is still built around a null
			// detail.
			sd = mmApp.getSummaryDetail(entityKey, false);

		} catch (ServiceException e) {	
			new InfoListener().exceptionThrown(e);
		} catch (RemoteException e) {	
			new InfoListener().exceptionThrown(e);
		}
		
		return new SummaryDetailsReportImpl(sd);

	}

	public void refreshSummaryDetailReport(Object nodeObj) {
		
	}
	
	public ExecutionResults resultsForContent(Content content_in) throws ModelServerException, RemoteException{
		return null;
	}
	
	public SgDataModel openSASDataSet(Content content_in){
		return null;
	}
	public SgDataModel openSASDataSet(String entityKey){
		return null;
	}
	public ContentInterface getObjectByEntityKey(String entityKey){
		ContentInterface contentInterface = null;
		try{
			// The result is cast through Object to ContentInterface. A null result or any caught
			// failure returns null.
			contentInterface = (ContentInterface)(Object)repository.getObjectByEntityKey(entityKey);
		}catch(AuthorizationException e){
		    new InfoListener().exceptionThrown(e);
		}catch(Throwable e){ 
		    new ExceptionListener().exceptionThrown(e);	    
		}
		return contentInterface;
	}
	
	public MetadataInterface getObjectByPath(String url){
		return null;
	}

	public MetadataInterface getObjectByRepositoryID(String url){
		return null;
	}
	
		
	public static List<String> getModelAlgorithms() {	
	
		List<String> algorithms = new ArrayList<String>();
		try {
			algorithms = mmApp.getModelAlgorithms();
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}	
		return algorithms;
	}
	
	public static List<String> getModelFunctions() {	

		List<String> functions = new ArrayList<String>();
		try {
			functions = mmApp.getModelFunctions();
					
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return functions;
		
	}
	
	public MetadataDTO getObject(String uuid) {
		MetadataDTO mmobj = null;
		try{
			// Authorization failures go to the info listener. Other failures are also shown as
			// info, with a message that includes the uuid, and null is returned.
			mmobj = repositoryService.getObjectByUUID(uuid);
		}catch(AuthorizationException e){
		    new InfoListener().exceptionThrown(e);
		}catch(Throwable e){ 
			String msg = ERR.ERROR_GETTING_OBJECT + uuid;
		    new InfoListener().exceptionThrown(msg, e);	    
		}	
		return mmobj;
	}
	
	public MetadataInterface getObjectWithoutException(String uuid) {
		return null;
	}
	
	public List<String> getParticipants(ServerObj parent) {
		List<String> list = new ArrayList<String>();
		try{
			// Returns the participant ids for the parent's id, or an empty list on failure.
			list = repositoryService.retrieveParticipants(((MetadataDTO)parent.getRemoteObject()).getId()); 
		}catch(AuthorizationException e){
		    new InfoListener().exceptionThrown(e);
		}catch(Throwable e){
		    new ExceptionListener().exceptionThrown(e);	    
		}	
		return list;
	}

	public List<List<MilestoneActionDTO>> getLifeCycleQuery(ServerObj parent, String userId, boolean flag) {
		List list = new ArrayList();
		boolean pending = flag;
		try{
			// The flag is passed as the pending argument of the milestone query for this user
			// under the parent.
			list = repositoryService.queryMilestoneActionsForUser(((MetadataDTO)parent.getRemoteObject()).getId(), userId, pending);
		}catch(AuthorizationException e){
		    new InfoListener().exceptionThrown(e);
		}catch(Throwable e){
		    new ExceptionListener().exceptionThrown(e);	    
		}
		return list;
	}
	
	public List getBipRootFolders(RepositoryDef reposDef) {		
		try {
			// Returns a new empty list after reporting any failure.
			return mmApp.getBIPRootFolders(reposDef);
		}
		catch (Throwable t) {
			new ExceptionListener().exceptionThrown(t);
		}
		return new ArrayList();
	}
	
	public List getRepositoryDefs() {
		try
		{
			// Any failure is swallowed without a report and gives an empty list. The success
			// result comes from Arrays.asList, so it cannot grow or shrink.
			RepositoryDef[] repositoryDef = mmApp.getPublishRepositoryDefs();
			return Arrays.asList(repositoryDef);		    		
		}catch(Throwable t){
			return new ArrayList();
		}
	}

	
	public static ReportTemplate getReportTemplate(String displayName){
		// A null display name returns null without a remote call. This is the path createReport
		// and verifyReport take when no template name is given.
		if(displayName==null){
			return null;
		}
		try {
			return mmApp.getReportTemplate(displayName);		
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return null;
	}

	public static List<ReportTemplate> getReportTemplates(){
		try {
			// Returns null on failure, unlike getModelTemplates, which returns an empty list.
			return mmApp.getReportTemplates();	
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return null;
	}
	
	public static List getReportTemplateNames(){
		try {
			return mmApp.getReportTemplateNames();
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return null;
	}

	public static List<IdentityDTO> getParticipants(){
		try{		    
		    // With no service handle an empty list is returned without a call. Failures are
		    // reported and also give an empty list.
		    List<IdentityDTO> participants = (mmApp==null) ? new ArrayList<IdentityDTO>() : mmApp.getParticipants();		
		    return participants;		
		}catch(Throwable e){ 
		    new ExceptionListener().exceptionThrown(e);	    		    
		}
		return new ArrayList<IdentityDTO>();		
	}
	
	public static List<String> filterOnAssigneeParticipants(List<String> participants){
		try{		    
		    // Filters the given ids to the "Assignees" type on the server. Without a service
		    // handle, or on failure, the result is empty rather than the input list.
		    List<String> rtnVal = (mmApp==null) ? new ArrayList<String>() : mmApp.filterParticipantsOnType(participants, "Assignees");		
		    return rtnVal;		
		}catch(Throwable e){ 
		    new ExceptionListener().exceptionThrown(e);	    		    
		}
		return new ArrayList<String>();		
	}

	public static List<String> filterOnApproverParticipants(List<String> participants){
		try{		    
		    // Same as the assignee filter but using the "Approvers" type.
		    List<String> rtnVal = (mmApp==null) ? new ArrayList<String>() : mmApp.filterParticipantsOnType(participants, "Approvers");
		    return rtnVal;		
		}catch(Throwable e){ 
		    new ExceptionListener().exceptionThrown(e);	    		    
		}
		return new ArrayList<String>();		
	}	
	
	/**
	 * Returns null after reporting a failure.
	 */
	public static TableDTO getPhysicalTableDTO(String dataSource) {
		try {
			return mmApp.getPhysicalTableDTO(dataSource);
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return null;
	}
	
	public ResultsetInfo getResultsetInfo(String contentID) throws Throwable {
	    // No handling here: every failure, including checked ones, reaches the caller.
	    return mmApp.openSasDataset(contentID);
	}

	public ResultsetInfo getPhysicalTableData(String contentID) {
		try {
			// Reports any failure and returns null.
			return  mmApp.getPhysicalTableData(contentID);
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		return null;
	}
	
	/*
	 * Retrieves the supported in-database list once and caches it.
	 */
    public final List<String> getInDatabaseSupport(){
       
        // The flag is set after the call, even when the call failed, so the server is queried at
        // most once per instance. Support is recorded only when the list has at least one entry.
        if (!inDatabaseInitialized) {
		    try{
		    	databaseList = mmApp.getInDatabaseSupport();
		    }catch(AuthorizationException e){
		    	new InfoListener ().exceptionThrown(e);
			}catch(Throwable e){
			    new ExceptionListener().exceptionThrown(e);  
			} 
		    inDatabaseInitialized = true;
		    if (databaseList.size()>0) {
		    	indatabaseSupport = true;
		    }	    
        }
		return databaseList;
    }

	@Override
	public boolean supportingIndatabase() {
		// Reads the cached flag. It stays false until getInDatabaseSupport has run and found a
		// non-empty list.
		return indatabaseSupport;
	}
	
	
	/*
	 * Increments the background thread count and sets the status message accordingly
	 */
	public synchronized void addBGThreadCount() {
		// Going from 0 to 1 shows the single-job message. Higher counts use the format message;
		// for example, 3 is formatted as "3". The progress bar is started on every call.
		backgroundThreadCount += 1;
		String msgTxt;
		if (backgroundThreadCount == 1) {
			msgTxt = RB.getString("Background.thread.msg1.txt");
		} else {
			msgTxt = MessageFormat.format(RB.getString("Background.thread.msg2.fmt.txt"),
					(Object[]) new String[] { String.valueOf(backgroundThreadCount) } );
		}
		App.getAppFrame().setStatus(msgTxt, null);
		App.getAppFrame().getStatusBar().startProgressBar();
	}

	/*
	 * Decrements the background thread count and sets the status message accordingly
	 */
	public synchronized void decBGThreadCount() {
		// Going from 1 to 0 clears the status text and stops the progress bar. From 2 to 1 it
		// switches back to the single-job message, and larger counts reformat the number.
		backgroundThreadCount -= 1;
		if (backgroundThreadCount == 0) {
			App.getAppFrame().setStatus("", null);
			App.getAppFrame().getStatusBar().stopProgressBar();
		} else {
			String msgTxt;
			if (backgroundThreadCount == 1) {
				msgTxt = RB.getString("Background.thread.msg1.txt");
			} else {
				msgTxt = MessageFormat.format(RB.getString("Background.thread.msg2.fmt.txt"),
						(Object[]) new String[] { String.valueOf(backgroundThreadCount) });
			}
			App.getAppFrame().setStatus(msgTxt, null);
		}
	}

	public int getBGThreadCount() {
		// Unsynchronized read of the counter maintained by the two synchronized methods.
		return backgroundThreadCount;
	}
	
	public static WorkspaceServiceInterface getWorkspace()	{
		// Builds the workspace only when none exists. Later calls return the same shared handle.
		if(workspace == null)	{
			workspace = getNewWorkspace();
		}

		return workspace;	
	}	
	
	
	/**
	 * Always builds a new workspace and stores it in the shared static field, replacing any
	 * earlier one. On any failure it shows a dialog chosen by the exception type, sets
	 * workspaceFailedToStart and ends the JVM with System.exit(1). A failing call therefore never
	 * returns to its caller.
	 */
	public static WorkspaceServiceInterface getNewWorkspace()	{
		
		// A new utility is made on each call, and its workspace replaces any earlier shared one.
		WorkspaceServiceUtility workspaceService = new WorkspaceServiceUtility();
		
		try {	
				workspace = workspaceService.createWorkspace();
		
		} catch (Throwable e) {
			// The exception type is tested through an Object cast. A missing identity for the
			// domain and a connection failure each get their own fixed-size details dialog; any
			// other failure goes to the exception listener.
			if((Object)e instanceof MissingIdentityForDomainException){
				App.setWorking(false);
			    AppDialog errorDialog = new AppErrorDetailsDialog();
		    	errorDialog.setTitle(RB.getString("common_app_title.txt"));
				errorDialog.setMessage(RB.getString("error_user_internal.txt"));
				String error = BaseTXT.getThrowableAsString(e);
				errorDialog.setMessageDetails(error);
				errorDialog.setSize(new Dimension(600,200));
				errorDialog.setVisible(true);
		    }else if((Object)e instanceof ConnectionExceptionHolder){
		    	App.setWorking(false);
		    	AppDialog errorDialog = new AppErrorDetailsDialog();
		    	errorDialog.setTitle(RB.getString("common_app_title.txt"));
				errorDialog.setMessage(RB.getString("popup_modelmanager_spawner_error.txt"));
				String error = BaseTXT.getThrowableAsString(e);
				errorDialog.setMessageDetails(error);
		    	errorDialog.setSize(new Dimension(600,200));
		    	errorDialog.setVisible(true);
		    }else{
		    	new ExceptionListener().exceptionThrown(e);
		    }
			// The flag is set before System.exit so code that runs during shutdown can see why the
			// application ended.
			workspaceFailedToStart  = true;
			System.exit(1);
		}
		return workspace;
	}
	
	public static void closeWorkspace(){
		try {
			// Destroys the workspace only if one was created. The field keeps its reference
			// afterward, so getWorkspace returns that same object rather than building a new one.
			if(workspace!=null){
				workspace.destroy();
			}
		} catch (GeneralServiceExceptionHolder e) {
			e.printStackTrace();
		}
	} 
	
	public String getMMServerNamePort()
	{
		String mmServerNamePort = "";
		
		int prefixLen = "http://".length();
		
		String mmServerURL = mmApp.getMMWorkflowURL();
		if (mmServerURL.indexOf("://") > 0) prefixLen = mmServerURL.indexOf("://") + 3;
		
		// Returns an empty string when the URL is not longer than the skipped prefix.
		if (mmServerURL.length() > prefixLen)
		{
			mmServerNamePort = mmServerURL.substring(prefixLen, mmServerURL.length());
			// Cuts at the first ':' if one appears after the first character, otherwise at the
			// first '/'. Only the host part is returned, without the port.
			if (mmServerNamePort.indexOf(':') > 0)
			{
				mmServerNamePort = mmServerNamePort.substring(0, mmServerNamePort.indexOf(':'));
			}
			else if (mmServerNamePort.indexOf('/') > 0)
			{
				mmServerNamePort = mmServerNamePort.substring(0, mmServerNamePort.indexOf('/'));				
			}
		}
		return mmServerNamePort;
	}

	@Override
	public BuildInfoDTO getBuildInfo() 
	{
		// No failure handling; remote errors reach the caller.
		return mmApp.getBuildInfo();
	}
	
	@Override
	public IndbInfoDTO getIndbInfo() 
	{
		// Fetches the service through the factory on each call instead of using the shared handle,
		// and returns the database configuration without catching failures.
		return ServiceClientFactory.getRemoteModelManagementService().getDatabaseConfigurationInfo();
	}

	/**
	 *  Checks to see if HPDA is installed
	 */
	public final boolean isHPDAInstalled() {
		// The checked flag is set only after the remote call returns. If the call throws, the next
		// call tries again, and the exception reaches the caller.
		if (!isHPDAChecked) {
			isHPDAInstalled = mmApp.isHPDAInstalled();
			isHPDAChecked = true;
		}
		return isHPDAInstalled;
	}
}
