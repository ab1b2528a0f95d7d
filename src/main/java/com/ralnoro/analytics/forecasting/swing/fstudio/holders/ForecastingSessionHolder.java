package com.ralnoro.analytics.forecasting.swing.fstudio.holders;

import com.ralnoro.analytics.forecasting.client.api.AccessLevel;
import com.ralnoro.analytics.timeseries.interval.BaseTimeInterval;
import com.ralnoro.analytics.forecasting.client.api.CustomIntervalsCollection;
import com.ralnoro.analytics.forecasting.client.api.EnvironmentDescription;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.SASCodeListener;
import com.ralnoro.analytics.forecasting.client.api.SASLogListener;
import com.ralnoro.analytics.timeseries.interval.impl.TimeIntervalUtility;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.archive.ArchiveDescription;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.client.api.dataspec.TableMetaData;
import com.ralnoro.analytics.forecasting.client.api.dataspec.VariableMetaData;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.helper.RemoteFileSelectorHelper;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelsRepository;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectVersionException;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectActionHelper;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.client.api.reports.Report;
import com.ralnoro.analytics.forecasting.client.api.reports.ReportDescription;
import com.ralnoro.analytics.timeseries.workspace.code.OutputLineHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.EnvironmentChangeEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.FSDomainEventFactory;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.PreferencesEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.SessionEvent;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.event.ChangeListener;

/**
 * Client side representation of the {@link ForecastingSession} interface.
 * <p>
 * Provides style specifc methods to support a rich client based GUI. 
 *
 */

public class ForecastingSessionHolder  extends AbstractDomainHolder{

	/**
	 * Set once by the constructor and cleared only by cleanup(). After cleanup every method that
	 * delegates to it throws NullPointerException.
	 */
	private ForecastingSession session;

	/**
	 * Wraps the given session.
	 */
	ForecastingSessionHolder(ForecastingSession session){
		// No null check is made, so a null session only fails when a delegating method is first
		// called.
		this.session = session;
	}

	/**
	 * Return the concrete implementation of the {@link ForecastingSession} interface.
	 * @return {@link ForecastingSession}
	 */
	public ForecastingSession getForecastingSession(){
		return this.session;
	}

	
	/**
	 * Get the {@link RemoteFileSelectorHelper} used for file selection
	 * @return {@link RemoteFileSelectorHelper}
	 */
	public RemoteFileSelectorHelper getRemoteFileSelectorHelper(){
		return session.getRemoteFileSelectorHelper();
	}
	
	
	
	
	
	/**
	 * Close the session.
	 * 
	 * @throws {@link ForecastingSessionException}
	 */
	public void close() throws ForecastingSessionException{
		session.close();
	}

	/**
	 * Explicitly create a new project. Use this method to efficiently return the
	 * ProjectHolder object for the newly created project (avoiding the need to 
	 * do a lookup of the project).
	 * 
	 * @param name The name of the project
	 * @return the {@link ForecastingProjectHolder} of the (newly) opened project
	 * 
	 * @throws {@link ForecastingException}
	 */
	public ForecastingProjectHolder createProject(String name) throws ForecastingException
	{
		// Empty startup and shutdown code is passed. The holder comes from DomainHolderMap, so
		// callers get the mapped holder for the new project rather than a private copy.
		return DomainHolderMap.getProjectHolder(session.createProject(name, "", ""));

	}

	/**
	 * Explicitly create a new forecasting project. Use this method to efficiently return the
	 * ProjectHolder object for the newly created project (avoiding the need to 
	 * do a lookup of the project).
	 * 
	 * @param name The name of the project
	 * @param startupCode SAS code to be executed at project startup.
	 * @param shutdownCode SAS code to be executed at project shutdown.
	 * 
	 * @return {@link ForecastingProjectHolder} of the (newly) opened project
	 * @throws {@link ForecastingException}
	 */

	public ForecastingProjectHolder createProject(String name, String startupCode, String shutdownCode) throws ForecastingException{
		return DomainHolderMap.getProjectHolder(session.createProject(name, startupCode, shutdownCode));

	}

	/**
	 * @return {@link ForecastingProjectHolder} of the current Project
	 */
	public ForecastingProjectHolder getCurrentProject() throws ForecastingException {
		// The holder follows whichever project the session currently reports as open.
		return DomainHolderMap.getProjectHolder(session.getCurrentProject());
	}

	/**
	 * Open a project with the given name
	 *
	 * @param projName
	 * @throws {@link ForecastingSessionException}
	 * @throws {@link ForecastingProjectException}
	 */
	public void openForecastingProject(String projName) throws ForecastingSessionException, ForecastingProjectException{
		session.openForecastingProject(projName);
	} 

	/**
	 * Open a project with the given name
	 *
	 * @param projName
	 * @param isversion whether <code>projName</code> denotes an archive version of the project
	 * @throws {@link ForecastingSessionException}
	 * @throws {@link ForecastingProjectException}
	 */
	public void openForecastingProject(String projName,boolean isversion) throws ForecastingSessionException, ForecastingProjectException{
		session.openForecastingProject(projName,isversion);
	} 


	/**
	 * Delete the named project and its stored preferences
	 * 
	 * @param projectName The name of the project
	 */

	public void deleteProject(String projectName)throws ForecastingProjectException,ForecastingException{
		// The project is deleted before its preferences are touched, so preferences are kept if
		// this call throws.
		session.deleteProject(projectName);
		try {
			// A BackingStoreException here is printed and swallowed, so the method still returns
			// normally after the project itself is gone. A ForecastingSessionException from this
			// call still propagates.
			clearProjectPreferences(projectName);
		} catch (BackingStoreException e) {
			e.printStackTrace();
		}
	}//end method deleteProject

	/**
	 * Delete the named project and its stored preferences
	 * 
	 * @param projectName The name of the project
	 * @param deleteDataSpec True if you want to delete data specifications associated with this project
	 */
	public void deleteProject(String projectName,boolean deleteDataSpec)throws ForecastingProjectException,ForecastingException{

		// The same order as the one-argument form: preferences are cleared only after the session
		// deletes the project.
		session.deleteProject(projectName, deleteDataSpec);
		try {
			clearProjectPreferences(projectName);
		} catch (BackingStoreException e) {
			e.printStackTrace();
		}
	}//end method deleteProject


	/**
	 * Check if delete is allowed for the project. 
	 * 
	 * @param projName Name of the project whose delete action is to be checked.
	 * @throws {@link ForecastingSessionException}
	 */
	public boolean isDeleteAllowed(String projName)throws ForecastingSessionException{
		// Looks the project up the same way as getProjectDescription below.
		return ProjectActionHelper.canDelete(session.getProjectDescription(projName));
	}//end method isDeleteAllowed

	/**
	 * Close the current Project 
	 * @throws {@link ForecastingProjectException}
	 */
	public void closeCurrentProject() throws ForecastingProjectException, ForecastingSessionException {
		session.closeCurrentProject();

	}
	
	/**
	 * Gets Environment base folder location for current logical server
	 *
	 */
	public String getEnvironmentLocation()throws ForecastingSessionException {
		return session.getEnvironmentLocation();
	}

	/**
	 * Return an array of available environment names for the current logical workspace server.
	 * 
	 * @return an array of available environments' names
	 * @throws {@link ForecastingSessionException} 
	 */
	public String[] getEnvironmentNames() throws ForecastingSessionException {
		
		String[] names = null;
		
		// Any failure, including a null array from the session, is rethrown as
		// ForecastingSessionException. On success the result is never null, and an empty
		// environment list gives an empty array.
		try {
			EnvironmentDescription[] env = session.getEnvironmentDescriptions();
			names = new String[env.length];
			for (int i = 0; i < env.length; i++) {
				names[i] = env[i].getName();
			}
		} catch (Exception ex) {
			throw new ForecastingSessionException( ex );
		}
		return names;
	}




	/**
	 * Return an array of available {@link EnvironmentDescription} for the current logical workspace server.
	 * 
	 * @return an array of available {@link EnvironmentDescription}
	 * @throws {@link ForecastingSessionException} 
	 */		
	public EnvironmentDescription[] getEnvironmentDescriptions() throws ForecastingSessionException{

		return session.getEnvironmentDescriptions();
	}
	
	

	/**
	 * Returns an array of available projects in the current {@link EnvironmentDescription}.
	 * 
	 * @return  an array of {@link ProjectDescription}
	 */
	public ProjectDescription[] getProjectDescriptions() throws ForecastingSessionException {
		return session.getProjectDescriptions();
	}

	/**
	 * Returns the {@link ProjectDescription} for the named project.
	 * 
	 * @param projectName The name of the project for which we want to get the {@link ProjectDescription}.
	 * @return {@link ProjectDescription}
	 */
	public ProjectDescription getProjectDescription(String projectName) throws ForecastingSessionException {
		return session.getProjectDescription(projectName);
	}


	/**
	 * Return {@link TableMetaData} on SAS tables in a SAS library 
	 * 
	 * @param sasLibName The libname of SAS library
	 * @return Array of {@link TableMetaData}
	 * @throws {@link ForecastingSessionException}
	 */
	public TableMetaData[] getTableMetaData( String sasLibName ) throws ForecastingSessionException{
		return session.getTableMetaData( sasLibName );
	}

	/**
	 * Return {@link TableMetaData} on a SAS table
	 * 
	 * @param sASLibName The libname of SAS library
	 * @param sASTableName SAS table name
	 * @return {@link TableMetaData}
	 * @throws {@link ForecastingException}
	 */
	public TableMetaData getTableMetaData(String sASLibName,
			String sASTableName)throws ForecastingException{
		return session.getTableMetaData(sASLibName, sASTableName);
	}
	
	/**
	 * Get an  {@link ModelsRepository} object attached to ForecastingSession
	 * 
	 * @param repositoryLibName library reference of repository
	 * @param repositoryCatalogName catalog name of repository
	 * @return {@link ModelsRepository} object corresponding to <code>repositoryLibName</code>  <code>repositoryCatalogName</code>
	 */
	public ModelsRepository getModelsRepository(String repositoryLibName, String repositoryCatalogName) throws Exception{
		return session.getModelsRepository(repositoryLibName, repositoryCatalogName);
	}


	/**
	 * Returns the list of available SAS Catalogs in a SAS Library
	 * 
	 * @param sasLibName The name of SAS library
	 * @return Array of SAS Catalog names
	 * @throws {@link ForecastingSessionException}
	 */
	public String[] getSASCatalogNames( String sasLibName ) throws ForecastingSessionException{

		return session.getSASCatalogNames( sasLibName );
	}


	/**
	 * Create a new {@link DataSpecification} from a SAS table
	 * 
	 * @param sASLibName The libname of SAS library
	 * @param sASTableName  SAS table name
	 * @param newDataSpecName  Name of the DataSpecification object 
	 * @return {@link DataSpecificationHolder} of the new data specification
	 * @throws {@link ForecastingException}
	 */
	public DataSpecificationHolder createDataSpecification( String sASLibName, String sASTableName, String newDataSpecName ) throws ForecastingException{

		DataSpecification dataSpec = session.createDataSpecification( sASLibName, sASTableName, newDataSpecName );
		return DomainHolderMap.getDataSpecHolder(dataSpec);
	}


	/**
	 * Returns {@link VariableMetaData} for each variable in the table.
	 * 
	 * @param ifSASLibName  SAS Library name
	 * @param ifSASTableName  SAS Table name
	 * @return Array of {@link VariableMetaData}
	 * @throws {@link ForecastingException}
	 */
	public VariableMetaData[] getVariablesMetaData(String ifSASLibName,
			String ifSASTableName) throws ForecastingException{

		return session.getVariablesMetaData(ifSASLibName, ifSASTableName);
	}

	/**
	 * Remove a data specification
	 * 
	 * @param dataSpecName Data specification name
	 * @throws {@link ForecastingException}
	 */
	public void removeDataSpecification(String dataSpecName) throws ForecastingException{
		session.removeDataSpecification(dataSpecName);

	}
	
	/**
	 * Delete the DataSpecification
	 * 
	 * @param dataSpecName
	 * @throws {@link ForecastingSessionException}
	 */
	public void deleteDataSpecification(String dataSpecName) throws ForecastingSessionException{
		session.deleteDataSpecification(dataSpecName);

	}

	/**
	 * Returns the list of available SAS Libraries in a platform
	 * 
	 * @return array of SAS Library names
	 * @throws {@link ForecastingSessionException}
	 */
	public String[] getSASLibraryNames() throws ForecastingSessionException{
		return session.getSASLibraryNames();


	}

	/**
	 * Returns the list of member in a SAS Library
	 * 
	 * @param sASLibName the name of a SAS library
	 * @return array of SAS Members names
	 * @throws {@link ForecastingSessionException}
	 */
	public String[] getSASMemberNames(String sASLibName) throws ForecastingSessionException{
		return session.getSASMemberNames(sASLibName);

	}

	/**
	 * Returns id associated with the ForecastingSession 
	 * 
	 * @return String containing identityToken of the ForecastingSession
	 */
	public String getIdentityToken(){
		// The token is read straight from the user description, and no checked exception is
		// declared for this call.
		return this.session.getUserDescription().identityToken;
	}

	
	/**
	 * Returns identifier of current user.
	 * 
	 * @return String as current user identifier
	 */
	public String getUserId() throws ForecastingSessionException {
 		// Returns the name field. getUserMetadataId returns displayName instead.
 		return this.session.getUserDescription().name;
	}



	/**
	 * Get the name of SAS MidTierServer server 
	 * 
	 * @return the mid-tier server name
	 */
	public String getMidTierServerName() throws ForecastingSessionException {
		return session.getMidtierDescription().midtierServer.toString();
	}

	/**
	 * Add a ChangeListener to the ForecastingSession object. This listener is notified 
	 * when there is a change in project status. 
	 *  
	 * @param lis
	 */
	public void addProjectStatusChangeListener(ChangeListener lis){
		session.addProjectStatusChangeListener(lis);
	}

	/**
	 * Add a SASCodeListener to the session. This listeners' methods are called 
	 * when any SAS Code is submitted to SAS for execution.
	 *  
	 * @param lis
	 */
	public void addSASCodeListener(SASCodeListener lis) throws ForecastingSessionException{
		session.addSASCodeListener(lis);
	}

	/**
	 * Retrieve the SAS Code associated with the 'last' SAS submit 
	 * to SAS (as triggered from the Forecasting client). 
	 * 
	 * @return the submitted SAS code
	 * @throws ForecastingSessionException
	 */
	public String getSASCode() throws ForecastingSessionException{
		return (session.getSASCode());
	}

	/**
	 * Retrieve the log associated with the 'last' SAS submit 
	 * to SAS (as triggered from the Forecasting client). 
	 * 
	 * @return Log wrapped in {@link OutputLineHolder} 
	 * @throws ForecastingSessionException
	 */
	public OutputLineHolder getLog() throws ForecastingSessionException{
		return session.getLog();
	}



	/**
	 * Add a SASLogListener to the session. 
	 * 
	 * @param lis
	 */
	public void addSASLogListener(SASLogListener lis) throws ForecastingSessionException{
		session.addSASLogListener(lis);
	}
	
	
	/**
	 * Return array of {@link ArchiveDescription} of existing archive versions of the {@link ForecastingProject} 
	 * specified by <code>projectName</code>
	 * <p>
	 * @param projectName name of the {@link ForecastingProject} containg archive versions
	 * @param loadManifest load the manifest information for each archive version or not
	 * @return array of {@link ArchiveDescription}
	 * @throws ForecastingSessionException
	 */
	public ArchiveDescription[] getProjectArchives(String projectName, boolean loadManifest) throws ForecastingSessionException {
		return session.getProjectArchives(projectName, loadManifest);
	
	}
	
	/**
	 * <pre>
	 * Method to create the new archive version of project.
	 * @param projectName The name of the {@link ForecastingProject} to be archived
	 * @param archiveName The name for the new archive
	 * @param description Description associated with the new archive version
	 * @param export export flag passed on to the session
	 * @param location location of the archive
	 * 
	 * @throws ForecastingSessionException 
	 * </pre>
	 */
	public long createArchive(String projectName, String archiveName, String description, boolean export, String location) throws ForecastingSessionException {
		return session.createArchive(projectName, archiveName, description, export, location);
		
	}
	
	
	/**
	 * Delete the specified archive of the specified {@link ForecastingProject}
	 * 
	 * @param projectName name of the project 
	 * @param archiveName name of the archive
	 * @param location location of the archive
	 * @return true if the archive is deleted successfully; false otherwise
	 */
	public boolean deleteArchive(String projectName, String archiveName, String location) throws ForecastingSessionException{
		return session.deleteArchive(projectName, archiveName, location);
	}
	
	/**
	 * Restore the specified version of the {@link ForecastingProject}
	 * 
	 * @param projectName name of the project 
	 * @param version name of the archive
	 * @return the project being restored
	 * @throws ForecastingSessionException			- 	Something went wrong with the ForecastingSession 
	 * 													interface.
	 * @throws ForecastingProjectVersionException	-	There was an error with project version.
	 */
	public ForecastingProject restoreForecastingArchive(String projectName, String version) throws ForecastingSessionException, ForecastingProjectVersionException {
		// False keeps the restored project at its archived version rather than upgrading it.
		boolean automaticallyUpdateToLatestVersion=false;
		
		//This method will not attempt to update the project version.
		return session.restoreForecastingArchive(projectName, version, automaticallyUpdateToLatestVersion);  
	}

	
	/**
	 * Retrieve the descriptions of all stored processes.
	 * 
	 * @return {@link ReportDescription}[]
	 * @throws {@link ForecastingSessionException}
	 */
	public ReportDescription[] getStoredProcesses() throws ForecastingSessionException {

		return session.getReports();
	}

	/** 
	 * Return the {@link Report} object corresponding to the stored process name
	 * 
	 * @param name The name of the stored process
	 * @return {@link Report}
	 * @throws {@link ForecastingSessionException}
	 */
	public Report getStoredProcess(String name) throws ForecastingSessionException {	

		return session.getReport(name);
	}
	
	/**
	 * @return The currently open Forecasting project
	 * @throws {@link ForecastingProjectException}
	 */
	public ForecastingProjectHolder getForecastingProjectHolder() throws ForecastingProjectException, ForecastingException {

		// Same result as getCurrentProject().
		return getCurrentProject();
	}
	
	/**
	 * @return instance of the concrete <code>PreferencesHolder</code> class for reading or
	 * writing Forecasting Studio preferences. 
	 */
	public PreferencesHolder getPreferencesHolder() throws ForecastingException{
		// The preferences holder is looked up by the session object itself.
		return DomainHolderMap.getPreferencesHolder(this.session);

	}
	
	/**
	 * Returns session properties collection
	 */
	public HashMap getSessionProperties() throws ForecastingSessionException{
		return session.getSessionProperties();
	}

	/**
	 * Returns the name of the current logical workspace server. 
	 * 
	 * @return Logical server name associated with session
	 * @throws ForecastingSessionException
	 */
	public String getCurrentLogicalServerName() throws ForecastingSessionException {
		return session.getCurrentLogicalWorkspaceServer().name;
	}
	
	/**
	 * Changes current environment to the environment provided by <code>envName</code>.
	 */
	public void setEnvironment(String envName) throws ForecastingSessionException {
		session.setEnvironment(envName);
	}//end method setEnvironment
	
	/**
	 * Returns list of SAS library names to which user has WRITE access.
	 */
	public String[] getWritableLibNames() throws ForecastingSessionException{
		return session.getWriteableSASLibraryNames();		
	}//end method getWritableLibNames
	
	/**
	 * The method returns the list of writable and read-only repository names with provided lib ref,
	 * without duplicates.
	 *   
	 * @param libName SAS library name
	 * @return Array of repository names
	 * @throws ForecastingSessionException
	 */
	public String[] getEventRepositoryNames(String libName) throws ForecastingSessionException{
		// Writable names are collected before read-only ones, and that order decides the order of
		// the result.
		String[] writableArr = session.getEventRepositoryNames(libName, AccessLevel.WRITE);
		String[] readonlyArr = session.getEventRepositoryNames(libName, AccessLevel.READ);
		
		String[] union = new String[writableArr.length + readonlyArr.length];
	    System.arraycopy(writableArr, 0, union, 0, writableArr.length);
	    System.arraycopy(readonlyArr, 0, union, writableArr.length, readonlyArr.length);
	    
	    // Duplicates are dropped, keeping the first occurrence. For example, writable {A, B} and
	    // read-only {B, C} give {A, B, C}. contains() is linear, so the loop is quadratic in the
	    // number of names.
	    ArrayList<String> unionArr = new ArrayList<String> ();
	    for( int i=0; i<union.length; i++ ){
	    	if( !unionArr.contains( union[i]) ){
	    		unionArr.add( union[i] );
	    	}
	    }
		
		return unionArr.toArray(new String[unionArr.size()]);
	}//end method getEventRepositoryNames
	
	
	/**
	 * Returns {@link SessionEvent} object to be triggered after State Change at {@link ForecastingSession}
	 * 
	 * @param tag
	 * @return {@link SessionEvent}
	 */
	public SessionEvent createSessionEvent(int tag){
		// The tag is passed through as given, without any check.
		return FSDomainEventFactory.createSessionEvent(session, tag);
	}

	/**
	 * Returns {@link EnvironmentChangeEvent} object to be triggered after Environment Change
	 * 
	 * @param tag
	 * @return {@link EnvironmentChangeEvent}
	 */
	public EnvironmentChangeEvent createEnvironmentChangeEvent(int tag) {
		return FSDomainEventFactory.creatEnvironmentChangeEvent(session, tag);
	}
	
	/**
	 * Returns {@link PreferencesEvent} object to be triggered after Preferences are changed successfully.
	 * This event tells listeners about the set of preferences that have changed 
	 * 
	 * @param changedPreferences
	 * @return {@link PreferencesEvent}
	 */
	
	public PreferencesEvent createPreferencesEvent(Map changedPreferences){
		return FSDomainEventFactory.createPreferencesEvent(session, changedPreferences);
	}
	
	/**
	 * Returns default {@link PreferencesEvent} object to be triggered 
	 * 
	 * @return {@link PreferencesEvent}
	 */
	
	public PreferencesEvent createPreferencesEvent(){
		return FSDomainEventFactory.createPreferencesEvent(session);
	}
	
	/**
	 * Opens the named {@link DataSpecification}.
	 * 
	 * @param dataSpecName The name of DataSpecification object
	 * @return {@link DataSpecificationHolder}
	 * @throws {@link ForecastingException}
	 */	
	
	public DataSpecificationHolder openDataSpecification(String dataSpecName) throws ForecastingException {
		DataSpecification dataSpec = session.openDataSpecification( dataSpecName );
		return DomainHolderMap.getDataSpecHolder(dataSpec);
	}//end method openDataSpecification
	
	
	/**
	 * Run the project's SAS code
	 * 
	 * @param projectPath - path to the name of the Project
	 * @throws ForecastingSessionException
	 */
	public void runProjectCode(String projectPath) throws ForecastingSessionException {
		session.runProjectCode(projectPath);
	}//end method runProjectCode
	
	/**
	 * <pre>
	 * It submits the <code>queryDetailString</code> to server and returns the result.
	 * </pre>
	 * @param queryDetailString SQL Query String
	 * @param applyFormats Flag that indicates whether formats should be applied
	 * @return results of a SQL query 
	 * @throws ForecastingSessionException
	 */
	public ResultSet executeRemoteQuery(String queryDetailString, boolean applyFormats) throws ForecastingSessionException{
		return session.executeRemoteQuery(queryDetailString, applyFormats);
	}
	
	/**
	 * It creates a new copy of the project <code>projectPath</code> named <code>newProjName</code>
	 * @throws ForecastingSessionException
	 */
	public void copyProject(String projectPath, String newProjName) throws ForecastingSessionException{
		session.copyProject(projectPath, newProjName);
	}
	
	/**
	 * Set the <b>MPRINT</b> option 
	 */
	public void setMPRINTOption(boolean flag) throws ForecastingSessionException{
		session.setMPRINTOption(flag);
	}
	
	/**
	 * Set the <b>MACROGEN</b> option 
	 */
	public void setMACROGENOption(boolean flag) throws ForecastingSessionException{
		session.setMACROGENOption(flag);
	}
	
	/**
	 * Set the <b>SYMBOLGEN</b> option 
	 */
	public void setSYMBOLGENOption(boolean flag) throws ForecastingSessionException{
		session.setSYMBOLGENOption(flag);
	}
	
	/**
	 * Set the <b>MSGLEVEL=i</b> option 
	 */
	public void setMSGLEVEL_I_Option(boolean flag) throws ForecastingSessionException{
		session.setMSGLEVEL_I_Option(flag);
	}
	
	/**
	 * Set the <b>SOURCE2</b> option 
	 */
	public void setSOURCE2Option(boolean flag) throws ForecastingSessionException{
		session.setSOURCE2Option(flag);
	}
	
	/**
	 * Set the <b>SASTRACE</b> option 
	 */
	public void setSASTRACEOption(boolean flag) throws ForecastingSessionException{
		session.setSASTRACEOption(flag);
	}
	
	/**
	 * Set the <b>ADDJDBCSTATEMENT</b> option 
	 */
	public void setAddJDBCStatementToLog(boolean flag)throws ForecastingSessionException{
		session.setAddJDBCStatementToLog(flag);
	}
		
	/**
	 * Set values for all the performance monitoring options. 
	 * 
	 * The options set by this method are:
	 * - MPRINT/NOMPRINT
	 * - MACROGEN/NOMACROGEN
	 * - SYMBOLGEN/NOSYMBOLGEN
	 * - MSGLEVEL=i/MSGLEVEL=n
	 * - SOURCE2/NOSOURCE2
	 * - SASTRACE/NOSASTRACE
	 * - ADDJDBCSTATEMENT/NOADDJBCSTATEMENT 
	 * 
	 */
	public void setPerformanceMonitoringOptions(boolean flag) throws ForecastingSessionException{
			
		// Each option is sent to the session separately. If one call throws, the options before it
		// stay set and the ones after it are not applied.
		setMPRINTOption(flag);
		setMACROGENOption(flag);
		setSYMBOLGENOption(flag);
		setMSGLEVEL_I_Option(flag);
		setSOURCE2Option(flag);
		setSASTRACEOption(flag);
		setAddJDBCStatementToLog(flag);	
	}
	
	/**
	 * option SASOPTIONS="LIBNAME=..." VALUE for this SAS server.
	 */
	public String getSASOptionsLIBNAMES()throws ForecastingSessionException{
		return session.getSASOptionsLIBNAMES();
	}
	
	/**
	 * option SASOPTIONS="CATNAME=..." VALUE for this SAS server.
	 */
	public String getSASOptionsCATNAMES()throws ForecastingSessionException{
		return session.getSASOptionsCATNAMES();
	}
	
	/**
	 * option SASOPTIONS="FILENAME=..." VALUE for this SAS server.
	 */
	public String getSASOptionsFILENAMES()throws ForecastingSessionException{
		return session.getSASOptionsFILENAMES();
	}
	
	/**
	 * option SASOPTIONS="<argument name>=..." VALUE for this SAS server.
	 */
	public String getSASOptions(String name)throws ForecastingSessionException{
		return session.getSASOptions(name);
	}	
	
	/**
	 * Removes the stored preferences node of the given project.
	 * 
	 * @param projectName
	 */
	private void clearProjectPreferences(String projectName ) throws ForecastingSessionException, BackingStoreException{
		// The child path is PREFERENCES_NODE_PATH + "/" + projectName. A project named "Sales"
		// maps to the child "Sales" under that path, and a name containing "/" addresses a deeper
		// node.
		Preferences rootNode = session.getPreferencesUserRoot();
		// Preferences.node() creates the node if it is absent, so this also succeeds for a project
		// that never stored preferences.
		Preferences projPreferences = rootNode.node(PreferencesHolder.PREFERENCES_NODE_PATH +"/" + projectName);
		projPreferences.removeNode();
		// The root is flushed so the removal is written to the backing store. A failure there
		// surfaces as BackingStoreException to the delete methods.
		rootNode.flush();
	}

	/**
	 * Releases the session reference. Any later call on this holder, apart from cleanup itself,
	 * throws NullPointerException.
	 */
	public void cleanup(){
		this.session = null;
	}

	/**
	 * @return the display name of the user for which the session has been established.
	 */
	public String getUserMetadataId() throws ForecastingSessionException {
		// Returns displayName, not the name used by getUserId.
		return this.session.getUserDescription().displayName;
	}

	/** Get the name of the current {@link EnvironmentDescription}. If there is no such {@link EnvironmentDescription}, null is returned
	 * 
	 * @return  name of the current {@link EnvironmentDescription}
	 * @throws {@link ForecastingSessionException}
	 */
	public String getCurrentEnvironmentName() throws ForecastingSessionException {
		EnvironmentDescription environment = session.getCurrentEnvironment();
		// No current environment yields null rather than an exception.
		if (environment == null)
			return null;
		else
			return environment.getName();
	}
	
	/** Get the current {@link EnvironmentDescription}.
	 * 
	 * @return  EnvironmentDescription current {@link EnvironmentDescription}
	 * @throws {@link ForecastingSessionException}
	 */
	public EnvironmentDescription getCurrentEnvironment() throws ForecastingSessionException {
		return session.getCurrentEnvironment();		
	}
	
	public UserContext getUserDescription()throws ForecastingSessionException {
		return (session.getUserDescription());
	}
	
	/** Provides information about user's access to SAS Library with provided name.
	 * 
	 * @param sasLibraryName
	 * @return {@link AccessLevel} 
	 */
	public AccessLevel getSASLibraryAccessLevel(String sasLibraryName)throws ForecastingSessionException {
		return session.getSASLibraryAccessLevel(sasLibraryName);
	}
	
	/** Provides information about user's access to SAS Catalog with provided name in given SAS library. 
	 * 
	 * @param sasLibraryName
	 * @param catalogName
	 * @return {@link AccessLevel}
	 */
	public AccessLevel getSASCatalogAccessLevel(String sasLibraryName, String catalogName)throws ForecastingSessionException {
		return session.getSASCatalogAccessLevel(sasLibraryName, catalogName);
	}
	
	/** Provides information about user's access to SAS DataSet with provided name in given SAS library.
	 * 
	 * @param sasLibraryName
	 * @param tableName
	 * @return {@link AccessLevel}
	 */
	public AccessLevel getSASDataSetAccessLevel(String sasLibraryName, String tableName)throws ForecastingSessionException {
		return session.getSASDataSetAccessLevel(sasLibraryName, tableName);
	}
	
	/**
	 * Unlike most methods here, this declares no checked exception.
	 */
	public CustomIntervalsCollection getCustomIntervalsCollection() {
		return session.getCustomIntervalsCollection();
	}

	/**
	 * Gets the available recurrence options for the given baseInterval.
	 * 
	 * @param baseInterval the base interval
	 * @return array of the BaseTimeInterval objects which can be taken as recurrences
	 */
	public BaseTimeInterval[] getAvailableRecurrenceOptions(BaseTimeInterval baseInterval){
		// The available options depend on the session as well as on the given base interval.
		return TimeIntervalUtility.getAvailableRecurrenceOptions(baseInterval);
	}

	public boolean isProjectAutoexecCodeEnabled() {
		return session.isProjectAutoexecCodeEnabled();
	}
	
}
