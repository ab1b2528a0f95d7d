/*
 * Declares what the data-mining client offers its callers. It covers component maps, mining
 * results, preferences, metadata libraries and model repositories. It also hands out projects,
 * looked up by id or path or created from options, and the mid tier's content services. Most
 * members declare both ApplicationException and PlatformException, so callers handle two failure
 * kinds. The initEnterpriseMinerWIP overloads, several getters and the two cache edits declare
 * none. The interface keeps no state beyond the ID constant.
 */
package com.ralnoro.analytics.eminer;

import com.ralnoro.analytics.eminer.components.ComponentMap;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.midtier.client.MiningProjectServiceInterface;
import com.ralnoro.analytics.eminer.server.spring.Session;
import com.ralnoro.analytics.eminer.session.WorkspaceServer;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.svcs.authentication.client.SecurityContext;
import com.ralnoro.svcs.commons.webservice.client.SecurityTokenServiceClient;
import com.ralnoro.svcs.content.authorization.client.AuthorizationService;
import com.ralnoro.svcs.content.folder.client.FolderService;
import com.ralnoro.svcs.content.navigation.client.NavigationService;
import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;
import com.ralnoro.swing.login.LogonPackage;
import com.ralnoro.swing.models.remotefileselector2.rmi.RemoteFileServiceModelRmi;

import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.springframework.context.ApplicationContext;

/**
 * The data-mining client's application: its tools (components), projects and project folders,
 * mining results, preferences, the user's session and the platform services it reaches through
 * the mid tier.
 */
public interface EnterpriseMiner {

	/** The application's id. */
	public static final String ID = "EnterpriseMiner";

	public String getName();

	/**
	 * Nothing here ties the returned id to the ID constant; each implementation decides what it
	 * returns.
	 */
	public String getID();

	/**
	 * @return the session of the signed-in user
	 */
	public Session getSession();

	/**
	 * @return the new project of that name on the workspace server, in the path
	 */
	public MiningProject createProject(String name, WorkspaceServer server, String path, Map options)
			throws ApplicationException, PlatformException;

	public String getImplementationVersion() ;
	/**
	 * Like the four-argument form but with no WorkspaceServer argument, so the caller does not
	 * choose the server; options is a raw Map with no declared key or value types.
	 */
	public MiningProject createProject(String name, String path, Map options) throws ApplicationException, PlatformException;
	public ComponentMap getComponents() throws ApplicationException, PlatformException;
	/**
	 * Takes the Locale explicitly, where the no-argument form above gives none; the WIP and
	 * extended-properties pairs below repeat this pattern.
	 */
	public ComponentMap getComponents(Locale locale) throws ApplicationException, PlatformException;
	public ComponentMap getComponentsWIP() throws ApplicationException, PlatformException;
	public ComponentMap getComponentsWIP(Locale locale) throws ApplicationException, PlatformException;
	public ComponentMap getExtPropertiesComponents() throws ApplicationException, PlatformException;
	public ComponentMap getExtPropertiesComponents(Locale locale) throws ApplicationException, PlatformException;
	public SASLibraryInterface[] getMetaLibraries() throws PlatformException, ApplicationException;
	/**
	 * Raw-typed map; setPreferences takes the same raw form back, while getEMPreferences below
	 * returns a String-to-String map.
	 */
	public Map getPreferences() throws ApplicationException, PlatformException;
	public void setPreferences(Map prefs) throws ApplicationException, PlatformException;
	public Properties getProperties() throws ApplicationException, PlatformException;
	public MiningProject getProjectById(String reposid) throws PlatformException, ApplicationException;
	public MiningProject getProjectByPath(String urlPath) throws PlatformException, ApplicationException;
	public ProjectFolder getProjectFolder(String path) throws ApplicationException, PlatformException;
	public void removeRegistedRemoteSession() throws ApplicationException, PlatformException;
	public ServerInterface getEMServerInterface() throws ApplicationException, PlatformException;
	public RemoteFileServiceModelRmi getRFSMetadataModel() throws ApplicationException, PlatformException;
	/**
	 * Unlike getRFSMetadataModel, this file model is bound to a named server and takes String
	 * options.
	 */
	public RemoteFileServiceModelRmi getRFSFileModel(String serverName, Map<String, String> options) throws ApplicationException, PlatformException;
	public boolean isModelRepositoryExist() throws ApplicationException, PlatformException;
	public void setClientLocale(Locale locale) ;
	/**
	 * Third createProject form, with neither name nor path as separate arguments; anything else
	 * the project needs travels in the String options.
	 */
	public MiningProject createProject(Map<String,String> options) throws ApplicationException, PlatformException;
	/**
	 * The four initEnterpriseMinerWIP overloads differ in how the caller is identified: a token
	 * service client, a security context, a logon package, or a workspace factory with a Spring
	 * ApplicationContext. None declares a checked exception, so a failure can only surface
	 * unchecked or in later calls.
	 */
	public void initEnterpriseMinerWIP(String wipUrl, SecurityTokenServiceClient stsClient) ;
	public void initEnterpriseMinerWIP(String wipUrl, SecurityContext secContext) ;
	public void initEnterpriseMinerWIP(LogonPackage pkg, String wipUrl) ;
	public void initEnterpriseMinerWIP(WorkspaceFactoryServiceInterface workspaceFactory, ApplicationContext applicationContext) ;
	/**
	 * These three getters and their SD counterparts below return the same service types and
	 * declare no checked exceptions.
	 */
	public NavigationService getRFSNavigationService() ;
	public FolderService getRFSFolderService() ;
	public AuthorizationService getRFSAuthorizationService() ;
	public Map<String, String> getEMPreferences() throws ApplicationException, PlatformException;
	public void initPublicUserRepository() throws ApplicationException, PlatformException;
	public WorkspaceServiceInterface getRFSFileSystemAdaptor(String workspaceName) throws ApplicationException, PlatformException;
	public MiningResults getMiningResultsByPath(String urlPath) throws PlatformException, ApplicationException;
	public void backgroundPolling() throws ApplicationException, PlatformException;
	/**
	 * Cache edits keyed by project id, with rename taking the old and the new id; neither declares
	 * a checked exception.
	 */
	public void deleteProjectFromCache(String projectId) ;
	public void renameProjectInCache(String oldProjectId, String newProjectId) ;
	public NavigationService getRFSNavigationServiceSD() ;
	public FolderService getRFSFolderServiceSD() ;
	public AuthorizationService getRFSAuthorizationServiceSD() ;

	/**
	 * @return the mid tier's project service
	 */
	public MiningProjectServiceInterface getMiningProjectService();

	/**
	 * @return the model repositories the session may use
	 */
	public ModelRepository[] getModelRepositories(String sessionId) throws ApplicationException, PlatformException;

	public ModelRepository getModelRepository(String sessionId, String repositoryName) throws ApplicationException, PlatformException;
}
