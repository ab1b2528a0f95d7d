/*
 * Client-side entry point of the mining application. It answers project, result, preference and
 * workspace requests by delegating to service objects: remote proxies, services loaded from a
 * LogonPackage, or in-process implementations. One of the initEnterpriseMinerWIP overloads must
 * run before any method that uses those services, and initEnterpriseMinerWIPSD fills a second set
 * that is read by the SD-named methods and by the scaledown flags. Project lookups and project
 * creation end in getProjectWIP, which caches one MiningProjectImpl per key in _projects;
 * messageReceived routes project messages to these cached objects. Components, server preferences
 * and logical workspace servers are each fetched once and kept in fields, while several interface
 * methods only log and return null, false or nothing.
 */
package com.ralnoro.analytics.eminer.impl;

import com.ralnoro.actionprovider.ActionOrderList;
import com.ralnoro.analytics.eminer.ApplicationInfo;
import com.ralnoro.analytics.eminer.EnterpriseMiner;
import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.MiningResults;
import com.ralnoro.analytics.eminer.MiningServerException;
import com.ralnoro.analytics.eminer.ModelRepository;
import com.ralnoro.analytics.eminer.ProjectFolder;
import com.ralnoro.analytics.eminer.RemoteEnterpriseMiner;
import com.ralnoro.analytics.eminer.ResourceAlreadyExistsException;
import com.ralnoro.analytics.eminer.components.ComponentMap;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.CoreServicesException;
import com.ralnoro.analytics.eminer.exception.EMrfsCancelException;
import com.ralnoro.analytics.eminer.exception.MissingWorkspaceServerIdentityException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.exception.WorkspaceServerAccessException;
import com.ralnoro.analytics.eminer.messaging.Message;
import com.ralnoro.analytics.eminer.server.spring.Session;
import com.ralnoro.analytics.eminer.session.WorkspaceServer;
import com.ralnoro.analytics.eminer.messaging.MessageFilterSupport;
import com.ralnoro.analytics.eminer.midtier.client.EnterpriseMinerExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.EnterpriseMinerServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.MiningProjectExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.MiningProjectServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.MiningResultExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.MiningResultServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.common.EMPreferences;
import com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerServerStatus;
import com.ralnoro.analytics.eminer.midtier.client.common.ExistMiningProject;
import com.ralnoro.analytics.eminer.midtier.client.common.LogicalWorkspaceServerDTO;
import com.ralnoro.analytics.eminer.midtier.client.common.LogicalWorkspaceServers;
import com.ralnoro.analytics.eminer.midtier.client.common.MiningProjectStatus;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.client.component.ComponentMapWIP;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultDTO;
import com.ralnoro.analytics.eminer.midtier.client.exception.MissingIdentityException;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.FolderStatus;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath;
import com.ralnoro.analytics.eminer.midtier.proxy.EnterpriseMinerServiceInterfaceProxy;
import com.ralnoro.analytics.eminer.midtier.proxy.MiningProjectServiceInterfaceProxy;
import com.ralnoro.analytics.eminer.midtier.proxy.MiningResultServiceInterfaceProxy;
import com.ralnoro.analytics.eminer.midtier.services.impl.EnterpriseMinerService;
import com.ralnoro.analytics.eminer.midtier.services.impl.MiningProjectService;
import com.ralnoro.analytics.eminer.midtier.services.impl.MiningResultService;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.UserFolderType;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.svcs.authentication.client.MissingIdentityForDomainException;
import com.ralnoro.svcs.authentication.client.SecurityContext;
import com.ralnoro.svcs.commons.webservice.client.SecurityTokenServiceClient;
import com.ralnoro.svcs.content.authorization.client.AuthorizationService;
import com.ralnoro.svcs.content.folder.client.FolderService;
import com.ralnoro.svcs.content.navigation.client.NavigationService;
import com.ralnoro.svcs.remoting.ClientRemoteInvocationApplicationProcessor;
import com.ralnoro.svcs.remoting.RemoteInvocationProcessor;
import com.ralnoro.svcs.remoting.aspects.RemoteInvocationInterceptor;
import com.ralnoro.svcs.remoting.security.ClientRemoteInvocationSecurityProcessor;
import com.ralnoro.svcs.workspace.client.ConnectionExceptionHolder;
import com.ralnoro.svcs.workspace.client.GeneralServiceExceptionHolder;
import com.ralnoro.svcs.workspace.client.IllegalArgumentExceptionHolder;
import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;
import com.ralnoro.swing.login.LogonPackage;
import com.ralnoro.swing.models.remotefileselector2.rmi.RemoteFileServiceModelClientImpl;
import com.ralnoro.swing.models.remotefileselector2.rmi.RemoteFileServiceModelRmi;
import com.ralnoro.swing.visuals.remotefileselector2.InformationServicesSelectorPanel;
import com.ralnoro.swing.visuals.remotefileselector2.RemoteFileSelectorDialog;

import java.awt.Window;
import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.prefs.Preferences;
import java.util.regex.Pattern;

import javax.swing.JFrame;

import org.apache.log4j.Logger;
import org.springframework.aop.framework.ProxyFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.remoting.httpinvoker.HttpComponentsHttpInvokerRequestExecutor;
import org.springframework.remoting.httpinvoker.HttpInvokerProxyFactoryBean;
import org.springframework.remoting.httpinvoker.HttpInvokerRequestExecutor;

/**
 * Implements MessageFilterSupport, so a message source can pass messages matching getMessageFilter
 * to messageReceived; the transient fields (components, session, service object, local
 * application, server interface) are not serialized with the rest.
 */
public class EnterpriseMinerImpl implements EnterpriseMiner, Serializable, MessageFilterSupport {
	
    static final long serialVersionUID = -8481953743041282916L;
	/**
	 * Filled on the first getComponentsWIP call from the service reply and kept from then on; null
	 * before that call.
	 */
	private transient ComponentMap _components;
	/**
	 * Built from the same service reply as _components, so getExtPropertiesComponents returns null
	 * until a getComponentsWIP overload has run.
	 */
	private transient ComponentMap _extPropertiesComponents;
	/**
	 * Open projects keyed by the id or path passed to getProjectWIP; a Hashtable rejects null keys
	 * and values, and compound check-then-remove steps lock on the map itself.
	 */
	private Map<String,MiningProject> _projects = new Hashtable<String,MiningProject>();
	/**
	 * Server-side preferences cached by getEMPreferences; fetched again on each call while the map
	 * is null or empty.
	 */
	private Map _preferences;
	/**
	 * Local user preference map, starting from the default profile; getPreferences and
	 * setPreferences read and replace it without any service call.
	 */
	private Map _userPreferences = com.ralnoro.analytics.eminer.preference.EMDefaultProfile.getUserPreference();
	
	public static final String ENTERPRISE_LICENSE = "Enterprise";
	public static final String DESKTOP_LICENSE = "Desktop";
	
    public static final String PREFERENCES_PATH = "/com/ralnoro/analytics/eminer/EnterpriseMiner";
    
    /**
     * Returned by getMessageFilter; the pattern covers any message text beginning with
     * EnterpriseMiner.
     */
    private static final Pattern MESSAGE_FILTER = Pattern.compile( "EnterpriseMiner.*" );
    /**
     * Messages addressed to a project itself, whose source is the project id used as the _projects
     * key.
     */
    private static final Pattern PROJECT_MESSAGE = Pattern.compile( "EnterpriseMiner.MiningProject.*" );
    /**
     * Messages about a workspace or data source inside a project, such as
     * EnterpriseMiner.MiningDataSource.Updated; their source carries the project id and the object
     * id on two lines.
     */
    private static final Pattern WORKSPACE_OR_DATASOURCE_MESSAGE = Pattern.compile( "EnterpriseMiner.Mining(Workspace|DataSource).*" );

    /**
     * Created by the constructor and merged into by init, so the same object lives for the whole
     * lifetime of this instance.
     */
    private Properties _properties;
    /**
     * Set by setLocalSession; getEMServerInterface signs on with its user id and password.
     */
    private transient Session _session;
    private transient Object _serviceObject;
    /**
     * Its remote delegate supplies the user service that getEMServerInterface signs on through.
     */
    private transient EnterpriseMiner913Impl _localApplication;
    /**
     * Filled once by getEMServerInterface and reused on later calls.
     */
    private transient ServerInterface _serverInterface;
    private Locale _locale;
    
    private static Logger _logger = Logger.getLogger("com.ralnoro.analytics.eminer.impl.EnterpriseMinerImpl");
	// add for WIP
    private MiningProjectServiceInterface _miningProjectService = null;
    /**
     * Together with the project and result services, set by an initEnterpriseMinerWIP overload;
     * methods that call them need one of those calls first.
     */
    private EnterpriseMinerServiceInterface _enterpriseMinerService = null;
    private MiningResultServiceInterface _miningResultsService = null;
    private AuthorizationService _authService = null;
    private NavigationService _navService = null;
    private FolderService _folderService = null;
    /**
     * Set only by the LogonPackage overload of initEnterpriseMinerWIP or by
     * setWorkspaceFactoryService; getRFSFileSystemAdaptor depends on it.
     */
    private WorkspaceFactoryServiceInterface _workspaceFactoryService = null;
    // "scaled down" or isSASServer services
    private EnterpriseMinerServiceInterface _enterpriseMinerServiceSD = null;
    /**
     * The String overload of initEnterpriseMinerWIPSD sets only this and the application SD
     * service; the navigation, folder and authorization SD fields come from the LogonPackage
     * overload or from their setters.
     */
    private MiningResultServiceInterface _miningResultsServiceSD = null;
    private NavigationService _navServiceSD = null;
    private FolderService _folderServiceSD = null;
    private AuthorizationService _authServiceSD = null;
	
	// add for get workspace server for WIP Lite
    private String _serviceRegistryUrl = "";
    /**
     * Base URL given to the String or LogonPackage init overloads and returned by getEMWipUrl; it
     * stays empty for the in-process overload.
     */
    private String _wipEMUrl = "";
    /**
     * Logical workspace servers by name, filled by getLogicalWorkspaceServer; while it is empty
     * each call asks the service again.
     */
    private Map<String,LogicalWorkspaceServerDTO> logicalServers = new HashMap<String,LogicalWorkspaceServerDTO>();
    /**
     * The same servers in the order the service returned them, duplicates included; null until a
     * fetch succeeds.
     */
    private LogicalWorkspaceServerDTO[] _serversArray = null;	
  
    public EnterpriseMinerImpl() {
    	
    	// Starting with an empty Properties lets init merge into it instead of replacing it.
    	this._properties = new Properties();
    	
    }
    
    

    public String getServiceRegistryUrl() {
		return _serviceRegistryUrl;
	}

	public void setServiceRegistryUrl(String serviceRegistryUrl) {
		_serviceRegistryUrl = serviceRegistryUrl;
	}

	
	public String getImplementationVersion() {
		return ApplicationInfo.IMPLEMENTATION_VERSION;
	}

	 /**
	  * The three-argument form is not served; projects are created through createProject(Map) or
	  * the WorkspaceServer overload.
	  */
	 public MiningProject createProject(String name, String path, Map options) throws ApplicationException, PlatformException {
		    _logger.debug("Unsupported method : getCreateProject");
		    return null;
		  }

	/**
	 * Components come only from getComponentsWIP; both forms here log and return null.
	 */
	public ComponentMap getComponents() throws ApplicationException, PlatformException {
		_logger.debug("Unsupported method : getComponents");
		return null;
	}

	public ComponentMap getComponents(Locale locale) throws ApplicationException, PlatformException {
		_logger.debug("Unsupported method : getComponents");
		return null;
	}
	
	/**
	 * The first call asks the service for the component list, builds both maps and applies
	 * resources in the default locale; later calls return the cached map without contacting the
	 * service.
	 */
	public ComponentMap getComponentsWIP() throws ApplicationException, PlatformException {
		_logger.debug("EnterpriseMinerImpl get components through WIP");
		if (_components == null) {

	        try {

	        	// The value of the environment variable is passed on unchanged, which is null when
	        	// it is not set.
	        	String sysLocation = System.getenv("dminemid.components.extra.dir");
				ComponentMapWIP componentsWIP = _enterpriseMinerService.getEMComponents(sysLocation);
				_components = this.getComponents(componentsWIP);
				_extPropertiesComponents = this.getExtProperties(componentsWIP);
				
			} catch (EnterpriseMinerExceptionHolder e) {
				e.printStackTrace();
				
				// The service failure becomes a PlatformException with the holder as its cause;
				// both fields are still null, so the next call tries again.
				throw new PlatformException(e.getMessage(), e);
			}
			// Resources are applied only when the cache is filled, so a later call of the Locale
			// overload does not reapply them in its own locale.
			_components.applyResource();
			_extPropertiesComponents.applyResource();
		}
		return _components;
	}

	/**
	 * Same fill as the overload above, except that resources are applied in the given locale, and
	 * only if this call is the one that fills the cache.
	 */
	public ComponentMap getComponentsWIP(Locale locale) throws ApplicationException, PlatformException {
		_logger.debug("EnterpriseMinerImpl get components through WIP with locale");
		
		if (_components == null) {
			String sysLocation = System.getenv("dminemid.components.extra.dir");
			try {
				ComponentMapWIP componentsWIP = _enterpriseMinerService.getEMComponents(sysLocation);
				_components = this.getComponents(componentsWIP);
				_extPropertiesComponents = this.getExtProperties(componentsWIP);
			} catch (EnterpriseMinerExceptionHolder e) {
				e.printStackTrace();
				
				throw new PlatformException(e.getMessage(), e);
			}
			_components.applyResource(locale);
			_extPropertiesComponents.applyResource(locale);

		}
		return _components;
	}
	
	/**
	 * Wraps the component list of the service reply in a client ComponentMap.
	 */
	private ComponentMap getComponents(ComponentMapWIP compsWIP) {
		ComponentMap comp = new ComponentMap(compsWIP.getComponents());
		
		return comp;
	}
	
	/**
	 * Wraps the extra-properties list of the same reply.
	 */
	private ComponentMap getExtProperties(ComponentMapWIP compsWIP) {
		ComponentMap comp = new ComponentMap(compsWIP.getExtProperties());
		return comp;
	}
	
	public ComponentMap getExtPropertiesComponents() throws ApplicationException, PlatformException {
		return _extPropertiesComponents;
	}

	/**
	 * The locale is ignored; resources were applied when getComponentsWIP filled the map.
	 */
	public ComponentMap getExtPropertiesComponents(Locale locale) throws ApplicationException, PlatformException {
		return _extPropertiesComponents;
	}

	public SASLibraryInterface[] getMetaLibraries() throws PlatformException, ApplicationException {
		_logger.debug("Unsupported method : getMetaLibraries");
		return null;
		
	}

	public ModelRepository[] getModelRepositories(String sessionId) throws ApplicationException, PlatformException {
		_logger.debug("Unsupported method : getModelRepositories");
		return null;
	}

	public ModelRepository getModelRepository(String sessionId, String repositoryName) throws ApplicationException, PlatformException {
		_logger.debug("Unsupported method : getModelRepository");
		return null;
	}

	/**
	 * No java.util.prefs store is used here; preference maps come from getPreferences or
	 * getEMPreferences instead.
	 */
	public java.util.prefs.Preferences getSystemPreferences() throws PlatformException {
		return null;
	}

	public java.util.prefs.Preferences getUserPreferences() throws PlatformException {
		return null;
	}
	 public Map getPreferences() throws ApplicationException, PlatformException {
		    return _userPreferences;
		  }

	 /**
	  * The given map itself is stored, so changes the caller makes later show up in
	  * getPreferences.
	  */
	 public void setPreferences(Map prefs) throws ApplicationException, PlatformException {
		    _userPreferences = prefs;
		  }

	/**
	 * @return the properties that init has merged
	 */
	public Properties getProperties() throws ApplicationException, PlatformException {
		// The live object is returned, so a caller's changes are seen by later calls.
		return _properties;
	}

	/**
	 * A "file://" id names a project file of this machine (PATH/NAME/project.emp), opened as the lite
	 * mid tier does; any other id is looked up through the project service.
	 */
	public synchronized MiningProject getProjectById(String reposid) throws PlatformException, ApplicationException {
		if (reposid.startsWith("file://")) {
			File folder = new File(reposid.substring(7)).getParentFile();
			return getProjectByPathWIPLite(reposid, folder.getName(), folder.getParent());
		}
		return getProjectByIdWIP(reposid);
	}

	/**
	 * Returns null; renameProjectInCache relies on this method for the renamed project.
	 */
	public synchronized MiningProject getProjectByPath(String urlPath) throws PlatformException, ApplicationException {
			_logger.debug("Removed method : EnterpriseMinerImpl getProjectByPath ");
		return null;
	}

	public synchronized MiningProject getProject(String path) throws PlatformException, ApplicationException {
		return null;
	}

	public void deleteProjectFolder(String path) throws ApplicationException, PlatformException {
		return;
	}

	public ProjectFolder newProjectFolder(String path, String name) throws ApplicationException, PlatformException {
		_logger.debug("Unsupport method : newProjectFolder");
		return null;
		
	}
	public ProjectFolder getProjectFolder(String path) throws ApplicationException, PlatformException {
		_logger.debug("Unsupport method : getProjectFolder");
		return null;
		
	}

	/**
	 * Projects enter the cache only through getProjectWIP; external registration is refused with
	 * an UnsupportedOperationException.
	 */
	public void register(MiningProject project, String context) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Only the local cache entry is removed; deregisterProject is the method that calls the
	 * project service.
	 */
	public void deregister(MiningProject project) throws ApplicationException, PlatformException {
		String id = project.getId();
		// Locking on the map makes the check and the removal one step; an id that is not cached
		// leaves the map unchanged.
		synchronized (_projects) {
			if (_projects.containsKey(id)) {
				_projects.remove(id);
			}
		}
	}

	/**
	 * Same effect as deregister: the project only leaves the local cache, and nothing is deleted
	 * on the server by this method.
	 */
	public void delete(MiningProject project) throws ApplicationException, PlatformException {
		String id = project.getId();
		synchronized (_projects) {
			if (_projects.containsKey(id)) {
				_projects.remove(id);
			}
		}
	}
	
	public String getName() {
		return "EnterpriseMiner";
	}

	public String getID() {
		return EnterpriseMiner.ID;
	}
	
	public void init(Properties properties) throws ApplicationException, PlatformException {
		
		// Later values overwrite earlier ones with the same key; the else branch stores the given
		// object itself.
		if (_properties != null) {
			_properties.putAll(properties);
		} else {
			_properties = properties;
		}
	
	}


	/**
	 * Routes a bus message to the cached project it concerns; texts outside the two project
	 * patterns, and projects that are not open, are dropped.
	 */
	public void messageReceived(Message m) {
		if (m==null)
			return;
		
		// Both the message and the source are cast to String, so any other type throws
		// ClassCastException.
		String msg = (String) m.getMessage();
		String source = (String) m.getSource();
		String prjId = source;
		if (WORKSPACE_OR_DATASOURCE_MESSAGE.matcher(msg).matches()) {
			// The source must hold at least two lines: for source "proj42\nds7" the project key is
			// "proj42" and the object id is "ds7".
			String[] ids = source.split("\n");
			prjId=ids[0];
			
			String objId=ids[1];
			// The source is rewritten before forwarding, so the project receives only the object
			// id.
			m.setSource(objId);
		}
		else if (!PROJECT_MESSAGE.matcher(msg).matches()) {
			return;
		}
		
		// The cast relies on cached projects being MiningProjectImpl objects, which getProjectWIP
		// creates.
		MiningProjectImpl proj = (MiningProjectImpl)_projects.get( prjId );
		if ( proj != null ) {
			proj.messageReceived(m);
		}
	}
	
	 public Pattern getMessageFilter() {
		    return MESSAGE_FILTER;
		  }

	  /**
	   * The delegate is ignored, and getRemoteDelegate always returns null.
	   */
	  public void setRemoteDelegate(RemoteEnterpriseMiner delegate) {
	  }
	  
    
	  /**
	   * getEMServerInterface reads the remote delegate of this object.
	   */
	  public void setLocalApplication(EnterpriseMiner913Impl local) {
		  _localApplication = local;
	  }

	  public RemoteEnterpriseMiner getRemoteDelegate() {
	    return null;
	  }
	  
	  public EnterpriseMiner913Impl getLocalApplication() {
		    return _localApplication;
		  }
	  
	  public void removeRegistedRemoteSession() throws ApplicationException, PlatformException {
		  _logger.debug("Unsupported method removeRegistedRemoteSession");
	  }


	  /**
	   * The metadata server as the signed-in user sees it: the session's user signed on through the
	   * user service of the application that the platform's server runs (once for this client).
	   */
	  public ServerInterface getEMServerInterface() throws ApplicationException, PlatformException {
		  // Result is cached after the first successful sign-on, so later calls do not sign on
		  // again.
		  if (_serverInterface == null) {
			  Object app = _localApplication != null ? _localApplication.getRemoteDelegate() : null;
			  // Needs both a remote delegate of that type and a session; otherwise it fails before
			  // caching, so every call until then throws.
			  if (!(app instanceof com.ralnoro.apps.session.server.RemoteApplicationImpl) || _session == null) {
				  throw new PlatformException("The application server gives no metadata server.");
			  }
			  try {
				  // Signs on with the session's user id and password; any failure becomes a
				  // PlatformException and the cache stays null.
				  _serverInterface = ((com.ralnoro.apps.session.server.RemoteApplicationImpl) app).getUserService()
						  .newUser(_session.getUserid(), _session.getPassword(), null).getAuthServer();
			  } catch (Exception e) {
				  throw new PlatformException(e.getMessage(), e);
			  }
		  }
		  return _serverInterface;
	  }

	  /**
	   * Files and directories may be picked; every exception, including a cancel, yields an empty
	   * string.
	   */
	  public String showCreateProjectPanel(boolean includeSystemFolder) {
	    String title = RB.getString("titles.project.create");
	    try {
	      return getProjectName(title, InformationServicesSelectorPanel.FILES_AND_DIRECTORIES, includeSystemFolder);
	    } catch (Exception e) {
	      return "";
	    }

	  }

	  /**
	   * Only files may be picked; unlike the create panel, a cancel reaches the caller as
	   * EMrfsCancelException.
	   */
	  public String showOpenProjectPanel(final Window parent, final boolean includeSystemFolder) throws EMrfsCancelException {
	    String title = RB.getString("titles.project.open");
	    
	    return getProjectName(title, InformationServicesSelectorPanel.FILES_ONLY, includeSystemFolder);
	  }

	  /**
	   * Opens a selector dialog filtered to MiningProject entries, starting at the user's home
	   * folder, and returns the first selected path or an empty string.
	   */
	  private String getProjectName(String title, int selectionMode, boolean includeSystemFolder) throws EMrfsCancelException {
		  
		Map fileTypes = new LinkedHashMap();
		
	    List types = new ArrayList();
	    types.add("MiningProject");
	    fileTypes.put(RB.getString("labels.miningproj.rfs2.filter.txt"), "MiningProject");

	    RemoteFileServiceModelRmi modelInterface = null;
	    try {
	      // Failures of the model lookup are only printed, and the panel is still built.
	      modelInterface = getRFSMetadataModel();
	    } catch (ApplicationException e) {
	      e.printStackTrace();
	    } catch (PlatformException e) {
	      e.printStackTrace();
	    }
	    RemoteFileServiceModelClientImpl model = new RemoteFileServiceModelClientImpl(modelInterface);
	    model.setIncludeSystemFolders(includeSystemFolder);

	    InformationServicesSelectorPanel panel = new InformationServicesSelectorPanel();
	    String myFolderPath = "";
	    FolderInterface folderIntf = null;
	    try {

	      // Falls back to the root folder when the user has no home folder; any Throwable leaves
	      // myFolderPath empty.
	      Object homeFolder = (getEMServerInterface().getHomeFolder(null, UserFolderType.MYFOLDER, null));
	      if (homeFolder == null)
	        homeFolder = getEMServerInterface().getRootFolder();

	      myFolderPath = ((FolderInterface) homeFolder).getPathUrl().toString();
	    } catch (Throwable e) {
	      e.printStackTrace();
	    }
	    String displaystring = (new PathUrl(myFolderPath)).getDisplayPath();
	    panel.initialize(displaystring, model, "REMOTE_INFO_SERVICES_COMPOSITE_SUPPORT", fileTypes);

	    panel.setSelectionMode(selectionMode);
	    panel.setMultiSelectionEnabled(false);

	    // A separate owner frame is created for the dialog and disposed once the selection has
	    // been read.
	    JFrame owner = new JFrame();
	    RemoteFileSelectorDialog rfsDialog = new RemoteFileSelectorDialog(owner, title, true, 2, panel);
	    
	    rfsDialog.setVisible(true);
	    List<String> fileNames = panel.getReturnedInformation(true);
	    owner.dispose();

	    // The cancel flag is checked first, so a cancel throws even when names were returned.
	    if (panel.isCancelled()) {
	      throw new EMrfsCancelException();
	    } else {
	      if (fileNames != null && fileNames.size() > 0) {
	        return fileNames.get(0);
	      }
	    }
	    return "";

	  }

	  /**
	   * Returns null, so getProjectName builds its model around null.
	   */
	  public RemoteFileServiceModelRmi getRFSMetadataModel() throws ApplicationException, PlatformException {
		  _logger.debug("Removed method : getRFSMetadataModel");
		  return null;
	  }

	  public RemoteFileServiceModelRmi getRFSFileModel(String serverName, Map<String, String> options) throws ApplicationException,
	      PlatformException {
		  _logger.debug("donot support method getRFSFileModel");
		  return null;
	  }

	  public boolean isModelRepositoryExist() throws ApplicationException, PlatformException {
		  _logger.debug("donot support method isModelRepositoryExist");
		  return false;
	  }
	  /**
	   * Remove all actions in the action order list
	   */
	  public void removeActionOrderList(ActionOrderList alist) {
		    // Removing from the last index down keeps the remaining indices stable; for size 3 it
		    // removes 2, then 1, then 0.
		    if(alist == null || alist.size() == 0)
		      return;
		    for (int i = alist.size(); i > 0; i--) {
		      alist.remove(i - 1);
		    }		    
		  }

	  public void setClientLocale(Locale locale) 
	  {
		  _locale = locale;
	  }
	  
	  public Locale getClientLocale() 
	  {
		  return _locale;
	  }
	  
	  /*
	   * return user home folder url
	   */
	  public String getUserHomeSASFolder(String userName) {
		  
		  String homeFolder = "";
		  try {
			// On a service error the trace is printed and the empty default is returned.
			homeFolder =  _enterpriseMinerService.getUserHomeSASFolder(userName);
		} catch (EnterpriseMinerExceptionHolder e) {
			e.printStackTrace();
		}
		return homeFolder;
	  }
	  
	  /*
	   * return user home folder url
	   */
	  public String getUserHomeSASFolderSD(String userName) {
		  
		  String homeFolder = "";
		  try {
			// Same lookup through the SD service, which initEnterpriseMinerWIPSD must have set.
			homeFolder =  _enterpriseMinerServiceSD.getUserHomeSASFolder(userName);
		} catch (EnterpriseMinerExceptionHolder e) {
			e.printStackTrace();
		}
		return homeFolder;
	  }
	  /**
	   * Creates the project of that name in the path, on the workspace server: the options with
	   * Name, Path, ServerId and ServerName set go to createProject(Map).
	   */
	  public MiningProject createProject(String name, WorkspaceServer server, String path, Map options) throws ApplicationException, PlatformException {
		  Map<String,String> o = new HashMap<String,String>();
		  if (options != null) {
			  for (Object e : options.entrySet()) {
				  Map.Entry entry = (Map.Entry) e;
				  // Keys go through String.valueOf and values through toString, with null values
				  // kept as null.
				  o.put(String.valueOf(entry.getKey()), entry.getValue() != null ? entry.getValue().toString() : null);
			  }
		  }
		  // Name and Path overwrite any entries with the same key in the options.
		  o.put("Name", name);
		  o.put("Path", path);
		  // SEPARATOR falls back to the platform File.separator only when it is missing or null,
		  // so an explicit "/" is kept on any platform.
		  if (o.get("SEPARATOR") == null) {
			  o.put("SEPARATOR", File.separator);
		  }
		  // Without a server, ServerName is null and createProject(Map) takes the lite branch that
		  // opens the project as a file.
		  if (server != null) {
			  o.put("ServerId", server.getID());
			  o.put("ServerName", server.getName());
		  }
		  return createProject(o);
	  }

	  /**
	   * @return the session of the signed-in user, or null before setLocalSession
	   */
	  public Session getSession() {
		  return _session;
	  }

	  /**
	   * Must be called before getEMServerInterface, which signs on with this session.
	   */
	  public void setLocalSession(Session session) {
		  _session = session;
	  }

	  /**
	   * The service object the application server gives for the application.
	   */
	  public void setServiceObject(Object service) {
		  _serviceObject = service;
	  }

	  public Object getServiceObject() {
		  return _serviceObject;
	  }

	  /*
	   * create a project object and associate with a WS
	   */
	  public MiningProject createProject(Map<String,String> options) throws ApplicationException, PlatformException {
		  
		  // Reads the keys MetadataServerPath, Name, Id, Path, ServerId, ServerName and SEPARATOR;
		  // missing keys reach the service as null.
		  String metadataPath = options.get("MetadataServerPath");
		  String name = options.get("Name");

		  MiningProjectPath projectPath = new MiningProjectPath();
		  projectPath.setMetadataPath(metadataPath);
		  projectPath.setName(name);
		  projectPath.setId(options.get("Id"));
		  projectPath.setServerPath(options.get("Path"));
		  projectPath.setWorkspaceId(options.get("ServerId"));
		  projectPath.setWorkspaceName(options.get("ServerName"));
		  projectPath.setSeparator(options.get("SEPARATOR"));

		  MiningProjectStatus createStatus;
		  try {
			  // The service creates the project and registers it in one call and reports the new
			  // project id.
			  createStatus = _miningProjectService.createAndRegisterProject(projectPath);
			  
		  } catch (MiningProjectExceptionHolder e) {
			  
			  // Ids are compared ignoring case; a null id matches none of them and reaches the
			  // last branch as "null:" followed by the message.
			  if ("GeneralServiceException".equalsIgnoreCase(e.getMiningProjectException().getExceptionId())) {
				  throw new ResourceAlreadyExistsException(e.getMiningProjectException().getExceptionMessage());
			  }
			  else if ("MissingIdentityForDomainException".equalsIgnoreCase(e.getMiningProjectException().getExceptionId()))
			  {
				  throw new WorkspaceServerAccessException(e.getMiningProjectException().getExceptionMessage());
			  }
			  else if ("EMEXCEPTIONSTRING".equalsIgnoreCase(e.getMiningProjectException().getExceptionId()))
			  {
				  throw new MiningServerException(e.getMiningProjectException().getExceptionMessage());
			  }
			  else {
				  throw new ApplicationException(e.getMiningProjectException().getExceptionId()+":"+e.getMiningProjectException().getExceptionMessage());
			  }
		  }
		  String projectId =createStatus.getProjectId();
		  _logger.debug("get project id : "+projectId);
		   
		  MiningProject mp=null;
		  if (projectPath.getWorkspaceName()==null || createStatus.getProjectProperties()==null) {
			  // default WS, or the lite mid tier (no metadata server), which gives no properties
			  _logger.debug("WIP lite get project");
			  mp=getProjectByPathWIPLite("file://" + projectId, projectPath.getName(), projectPath.getServerPath());
		  } else {
			  // normal mode
			  mp=getProjectWIP(projectId, createStatus.getProjectProperties());
		  }

		  return mp;
	  }
    

	/**
	 * Only the application service is replaced; the project and result services and _wipEMUrl keep
	 * their earlier values.
	 */
	public void initEnterpriseMinerWIP(String wipUrl, SecurityTokenServiceClient stsClient) {

		 EnterpriseMinerServiceInterfaceProxy enterpriseMinerService = new EnterpriseMinerServiceInterfaceProxy(wipUrl);
		 enterpriseMinerService.setStsClient(stsClient);
		 _enterpriseMinerService = enterpriseMinerService;
	}
	
	/**
	 * Three proxies to the same URL share one security context; the navigation, folder and
	 * authorization services come from initEnterpriseMinerWIPNavigation instead.
	 */
	public void initEnterpriseMinerWIP(String wipUrl, SecurityContext secContext) {

		EnterpriseMinerServiceInterfaceProxy enterpriseMinerService = new EnterpriseMinerServiceInterfaceProxy(wipUrl);
		enterpriseMinerService.setSecContext(secContext);
		_enterpriseMinerService = enterpriseMinerService;
		
	    MiningProjectServiceInterfaceProxy miningProjectService = new MiningProjectServiceInterfaceProxy(wipUrl);
	    miningProjectService.setSecContext(secContext);
	    _miningProjectService = miningProjectService;
		
	    MiningResultServiceInterfaceProxy miningResultsService = new MiningResultServiceInterfaceProxy(wipUrl);
	    miningResultsService.setSecContext(secContext);
    	_miningResultsService = miningResultsService;
    	
    	_wipEMUrl = wipUrl;

	}

	
	public void initEnterpriseMinerWIP (LogonPackage pkg, String wipUrl) {

        // All seven services, including the workspace factory, come from the package's service
        // loader; the URL is only recorded.
        _enterpriseMinerService = pkg.serviceLoader.loadService(EnterpriseMinerServiceInterface.class);
        _miningProjectService = pkg.serviceLoader.loadService(MiningProjectServiceInterface.class);
        _miningResultsService = pkg.serviceLoader.loadService(MiningResultServiceInterface.class);
        _navService = pkg.serviceLoader.loadService(NavigationService.class);
        _folderService = pkg.serviceLoader.loadService(FolderService.class);
        _authService = pkg.serviceLoader.loadService(AuthorizationService.class);
        _workspaceFactoryService = pkg.serviceLoader.loadService(WorkspaceFactoryServiceInterface.class);    
        
    	_wipEMUrl = wipUrl;
    	
	}
	
	/**
	 * Fills only the application and result SD services with proxies sharing one security context.
	 */
	public void initEnterpriseMinerWIPSD(String wipUrl, SecurityContext secContext) {

		EnterpriseMinerServiceInterfaceProxy enterpriseMinerService = new EnterpriseMinerServiceInterfaceProxy(wipUrl);
		enterpriseMinerService.setSecContext(secContext);
		_enterpriseMinerServiceSD = enterpriseMinerService;

	    MiningResultServiceInterfaceProxy miningResultsService = new MiningResultServiceInterfaceProxy(wipUrl);
	    miningResultsService.setSecContext(secContext);
    	_miningResultsServiceSD = miningResultsService;
    	
	}

	
	/**
	 * Loads the SD services, including navigation, folder and authorization, from the package's
	 * service loader.
	 */
	public void initEnterpriseMinerWIPSD (LogonPackage pkg) {

        _enterpriseMinerServiceSD = pkg.serviceLoader.loadService(EnterpriseMinerServiceInterface.class);
        _miningResultsServiceSD = pkg.serviceLoader.loadService(MiningResultServiceInterface.class);
        
        _navServiceSD = pkg.serviceLoader.loadService(NavigationService.class);
        _folderServiceSD = pkg.serviceLoader.loadService(FolderService.class);
        _authServiceSD = pkg.serviceLoader.loadService(AuthorizationService.class);
        
	}

	/**
	 * Builds in-process services around the workspace factory; only the project service receives
	 * the application context, and _wipEMUrl and _workspaceFactoryService are left unchanged.
	 */
	public void initEnterpriseMinerWIP(WorkspaceFactoryServiceInterface workspaceFactory, ApplicationContext applicationContext) {

		_logger.debug("init EM through scaledown");
		
		EnterpriseMinerService enterpriseMinerService = new EnterpriseMinerService();
		enterpriseMinerService.setWorkspaceFactoryService(workspaceFactory);
		_enterpriseMinerService = enterpriseMinerService;
		
		MiningProjectService miningProjectService = new MiningProjectService();
		miningProjectService.setWorkspaceFactoryService(workspaceFactory);
		miningProjectService.setApplicationContext(applicationContext);
	    _miningProjectService = miningProjectService;
		
	    MiningResultService miningResultsService = new MiningResultService();
	    miningResultsService.setWorkspaceFactoryService(workspaceFactory);
    	_miningResultsService = miningResultsService;
    	
    	
	}	
	
	public void initEnterpriseMinerWIPNavigation(String wipUrl) {

		_logger.debug("init navigation service, remove it later when the service is ready");
		// Both URLs append a fixed remote path to the base URL; the folder URL names FolderService
		// under the navigation package.
		String webServiceNavUrl = wipUrl + "/SASWIPServices/remote/com.ralnoro.svcs.content.navigation.client.NavigationService" ;
		String webServiceFolderUrl = wipUrl + "/SASWIPServices/remote/com.ralnoro.svcs.content.navigation.client.FolderService" ;
		_logger.debug("new Nav testing url : "+webServiceNavUrl);
			  
	    // Both processors run before each remote call, the application processor first and then
	    // the security processor.
	    ClientRemoteInvocationApplicationProcessor applicationProcessor = new ClientRemoteInvocationApplicationProcessor();
	    ClientRemoteInvocationSecurityProcessor securityProcessor = new ClientRemoteInvocationSecurityProcessor();

	    List<RemoteInvocationProcessor> processors = new ArrayList<RemoteInvocationProcessor>();
	    ((List) processors).add(applicationProcessor);
	    ((List) processors).add(securityProcessor);

	    RemoteInvocationInterceptor interceptor = new RemoteInvocationInterceptor();
	    interceptor.setPreProcessors(processors);

	    // Create the proxy
	    HttpComponentsHttpInvokerRequestExecutor executor = new HttpComponentsHttpInvokerRequestExecutor();
	    // The executor is wrapped in an AOP proxy so that every HTTP invocation passes through the
	    // interceptor's processors.
	    ProxyFactory factory = new ProxyFactory(executor);
	    factory.addInterface(HttpInvokerRequestExecutor.class);
	    factory.addAdvice(interceptor);
	    HttpInvokerRequestExecutor proxiedExecutor = (HttpInvokerRequestExecutor) factory.getProxy();

	    // One factory bean is reused: each afterPropertiesSet builds a new proxy from the current
	    // URL and interface, and getObject returns it.
	    HttpInvokerProxyFactoryBean proxyFactory = new HttpInvokerProxyFactoryBean();
	    proxyFactory.setHttpInvokerRequestExecutor(proxiedExecutor);

	    proxyFactory.setServiceUrl(webServiceNavUrl);
	    proxyFactory.setServiceInterface(NavigationService.class);
	    proxyFactory.afterPropertiesSet();
	    
	    
	    _navService = (NavigationService) proxyFactory.getObject();

	    proxyFactory.setServiceUrl(webServiceFolderUrl);
	    proxyFactory.setServiceInterface(FolderService.class);
	    proxyFactory.afterPropertiesSet();
	    _folderService = (FolderService) proxyFactory.getObject();

	    // The URL is not changed here, so the authorization proxy uses the folder URL set above.
	    proxyFactory.setServiceInterface(AuthorizationService.class);
	    proxyFactory.afterPropertiesSet();
	    _authService = (AuthorizationService) proxyFactory.getObject();		
	}	
	
	
	public NavigationService getRFSNavigationService() {
		
		return _navService;
	}

	public FolderService getRFSFolderService() {
		
		return _folderService;
	}
	
	public AuthorizationService getRFSAuthorizationService() {
		
		return _authService;
	}
	
	public WorkspaceFactoryServiceInterface getWorkspaceFactoryService() {
		return _workspaceFactoryService;
	}

	public void setWorkspaceFactoryService(WorkspaceFactoryServiceInterface workspaceFactoryService) {
		_workspaceFactoryService = workspaceFactoryService;
	}
	/*
	 * get preferences from server side
	 */
	public Map<String, String> getEMPreferences() throws ApplicationException, PlatformException {
		// Fetches while the cache is null or empty, so an empty server reply leads to a new
		// request on every call.
		if(_preferences == null || _preferences.size() == 0 )
		{
			_logger.debug("EnterpriseMinerImpl getEMPreferences preferences is null");
			EMPreferences emPrefs = null;
			try {
				emPrefs = _enterpriseMinerService.getEMPreferences();
			} catch (EnterpriseMinerExceptionHolder e) {
				// Mapped ids throw from the check; any other failure becomes an
				// ApplicationException here.
				checkEnterpriseMinerExceptionHolder(e);
				throw new ApplicationException(e.getEnterpriseMinerException().getExceptionMessage());
			}
			List<NameValuePair> prefList = emPrefs.getEMPreference();

			_preferences = new HashMap<String, String>();
			Iterator<NameValuePair> iter = prefList.iterator();
			while(iter.hasNext()) {
				NameValuePair nv = iter.next();
				_logger.debug("EnterpriseMinerImpl getEMPreferences "+nv.getName()+" : "+nv.getValue());
				// A name that appears twice keeps the later value.
				_preferences.put(nv.getName(), nv.getValue());
			}
		}
		// The cached map itself is returned, so a caller's changes stay in the cache.
		return _preferences;
	}
	
	/*
	 * set EM preferences to server side
	 */
	public void setEMPreferences(Map prefs) throws ApplicationException, PlatformException {
		// Keys and values are cast to String, so any other type throws ClassCastException; the
		// local _preferences cache is left as it is.
		Set keys = prefs.keySet();
		EMPreferences emPrefs = new EMPreferences();
		List<NameValuePair> prefList = emPrefs.getEMPreference();
		Iterator it = keys.iterator();
		while(it.hasNext()) {
			String key = (String)it.next();
			String value = (String)prefs.get(key);
			NameValuePair nv = new NameValuePair();
			nv.setName(key);
			nv.setValue(value);
			prefList.add(nv);
		}
		try {
			_enterpriseMinerService.setEMPreferences(emPrefs);
		} catch (EnterpriseMinerExceptionHolder e) {
			// Failures with an unmapped id are only logged by the check, and the method returns
			// normally.
			checkEnterpriseMinerExceptionHolder(e);
		}
	}
	
	/*
	 * set preference or get preference, I need to check certain exception
	 */
	private void checkEnterpriseMinerExceptionHolder(EnterpriseMinerExceptionHolder e) throws ApplicationException, PlatformException
	{
		// Maps RemoteException to ApplicationException, ServiceException to PlatformException and
		// MissingIdentityForDomainException to MissingWorkspaceServerIdentityException; other ids
		// are logged, a null id is ignored, and the caller decides whether to throw afterwards.
		String exceptionId = e.getEnterpriseMinerException().getExceptionId();
		if(exceptionId != null)
		{
			if("RemoteException".equalsIgnoreCase(exceptionId))
			{				
				throw new ApplicationException(e.getEnterpriseMinerException().getExceptionMessage());
			}
			else if("ServiceException".equalsIgnoreCase(exceptionId))
			{
				throw new PlatformException(e.getEnterpriseMinerException().getExceptionMessage());
			}
			else if("MissingIdentityForDomainException".equalsIgnoreCase(exceptionId))
			{
			  // The cast through Object compiles for any type; at run time the held exception must
			  // be a MissingIdentityException, or ClassCastException is thrown.
			  MissingIdentityException missingIdentityException = (MissingIdentityException)(Object)e.getEnterpriseMinerException();
			  throw new MissingWorkspaceServerIdentityException(missingIdentityException);
			}
			else
			{
				_logger.error(e.getEnterpriseMinerException().getExceptionMessage());
			}
		}
	}
	
	public LogicalWorkspaceServerDTO[] getLogicalWorkspaceServer() throws ApplicationException, PlatformException {
		// Fetches only while the map is empty; a failure with an unmapped id returns the earlier
		// array, which is null on the first try.
		if (logicalServers.size() == 0) {
			LogicalWorkspaceServers  servers;
			try {
				servers = _enterpriseMinerService.getLogicalWorkspaceServers();
				List<LogicalWorkspaceServerDTO> serverList = servers.getLogicalWorkspaceServer();
				for (LogicalWorkspaceServerDTO server: serverList) {
					// Names that appear twice keep the later server in the map, while the array
					// holds both.
					logicalServers.put(server.getName(), server);
				}
				_serversArray = serverList.toArray(new LogicalWorkspaceServerDTO[serverList.size()]);
				
			} catch (EnterpriseMinerExceptionHolder e) {
				checkEnterpriseMinerExceptionHolder(e);
			}
		}
		
		return _serversArray;
		
	}

	/**
	 * Fills the cache on first use; an unknown name returns null.
	 */
	public LogicalWorkspaceServerDTO getLogicalWorkspaceServer(String name) throws ApplicationException, PlatformException {
		if (logicalServers.size()==0) {
			getLogicalWorkspaceServer();
		}
	
		return logicalServers.get(name);
	}

	public boolean validateWorkspaceServer(String serverName)  throws ApplicationException, PlatformException{
		EnterpriseMinerServerStatus status = null;
		
		try {
			// Any failure ends in an exception, through the check or the ApplicationException
			// after it, so status is set whenever the return is reached.
			status = _enterpriseMinerService.validateServer(serverName);
		} catch (EnterpriseMinerExceptionHolder emEx) {
			checkEnterpriseMinerExceptionHolder(emEx);
			throw new ApplicationException(emEx.getEnterpriseMinerException().getExceptionMessage());
		}
		return status.isStatus();
	}
	

	public boolean isGridAvailable() throws ApplicationException, PlatformException {
		boolean available = false;
		
		try {
			// A failure with an unmapped id leaves the answer false.
			available = _enterpriseMinerService.isGridAvailable();
		} catch (EnterpriseMinerExceptionHolder ex) {
			checkEnterpriseMinerExceptionHolder(ex);
		}
		return available;
	}

	public void initPublicUserRepository() throws ApplicationException, PlatformException {
		return;
	}
	
	public MiningResultDTO getMiningResultByPath(String urlPath) throws ApplicationException, PlatformException {
		_logger.debug("~urlPath="+urlPath);
		MiningResultDTO mr=null;
		try {
			// A service failure becomes an ApplicationException carrying only the message; the id
			// is logged at debug level.
			mr=_miningResultsService.getMiningResultByMetadataPath(urlPath);
		} catch (MiningResultExceptionHolder e) {
			_logger.debug(e.getMiningResultException().getExceptionId());
			throw new ApplicationException(e.getMiningResultException().getExceptionMessage());
		}
		_logger.debug("mr="+mr);
		_logger.debug("~InputTable="+mr.getInputTable());
		_logger.debug("~OutputTable="+mr.getOutputTable());
		_logger.debug("~TargetTable="+mr.getTargetTable());
		return mr;
	}

	public MiningResultDTO getMiningResultById(String miningResultId) throws ApplicationException, PlatformException {
	    try {
	    	_logger.debug("Enter getMiningResultById");
	    	// A null reply becomes an IndexOutOfBoundsException naming the id; it is thrown inside
	    	// the try but is not caught there, since the catch handles only the service holder.
	    	MiningResultDTO mr = _miningResultsService.getMiningResultById(miningResultId);
	    	if (mr==null)
	    		throw new IndexOutOfBoundsException(miningResultId+" did not exist");		
	    	_logger.debug("MiningResultId : "+mr.getId());
	    	return mr;
		} catch (MiningResultExceptionHolder e) {
			_logger.error("getMiningResultById exception id : "+e.getMiningResultException().getExceptionId());
			// transfer the exception from server to client
			if ("ClassCastException".equalsIgnoreCase(e.getMiningResultException().getExceptionId())) {
				throw new ClassCastException(e.getMiningResultException().getExceptionMessage());
			} else if ("IndexOutOfBoundsException".equalsIgnoreCase(e.getMiningResultException().getExceptionId())) {
				throw new IndexOutOfBoundsException(e.getMiningResultException().getExceptionMessage());
			} else {
				throw new PlatformException(e.getMiningResultException().getExceptionMessage());
			}
		}
	}
	
	public WorkspaceServiceInterface getRFSFileSystemAdaptor(String workspaceName) throws ApplicationException, PlatformException {
		WorkspaceServiceInterface workspace = null;
		
		try {
			// Needs _workspaceFactoryService; the four failure types each become a
			// PlatformException.
			workspace = getWorkspaceFactoryService().newWorkspaceByLogicalName(workspaceName);
		return workspace;
		} catch (GeneralServiceExceptionHolder e) {
			throw new PlatformException(e.getMessage());
		} catch (IllegalArgumentExceptionHolder e) {
			throw new PlatformException(e.getMessage());
		} catch (MissingIdentityForDomainException e) {
			throw new PlatformException(e.getMessage());
		} catch (ConnectionExceptionHolder e) {
			_logger.debug("EnterpriseMinerImpl connectionExceptionHolder : "+e.getMessage());
			// For connection failures the caller sees the RB text instead of the server message.
			String message=RB.getString("messages.connectionexceptionholder.error.txt");
			throw new PlatformException(message);
		}
	}

	/**
	 * Open project with project file id, name and path information
	 * @param fileId
	 * @param filename
	 * @param filepath
	 * @return the mining project
	 * @throws PlatformException
	 * @throws ApplicationException
	 */
	public synchronized MiningProject getProjectByPathWIPLite(String fileId, String filename, String filepath) throws PlatformException, ApplicationException {
		    	
		// Builds the property list a file project needs: Name, Path, Id, empty ServerId and
		// ServerName, and CreateDate.
		com.ralnoro.analytics.eminer.midtier.client.common.Properties props = 
			new com.ralnoro.analytics.eminer.midtier.client.common.Properties();
		NameValuePair nv = new NameValuePair();
		nv.setName("Name");
		nv.setValue(filename);
		props.getProperty().add(nv);
	
		nv = new NameValuePair();
		nv.setName("Path");
		nv.setValue(filepath);
		props.getProperty().add(nv);
		
		nv = new NameValuePair();
		nv.setName("Id");
		nv.setValue(fileId);
		props.getProperty().add(nv);
		
		nv = new NameValuePair();
		nv.setName("ServerId");
		nv.setValue("");
		props.getProperty().add(nv);
		
		nv = new NameValuePair();
		nv.setName("ServerName");
		nv.setValue("");
		props.getProperty().add(nv);

		File f=null;

		if (fileId.startsWith("file://")) {
			f = new File(fileId.substring(7));
		}
		else {
			f = new File(fileId);
		}
		
		nv = new NameValuePair();
		nv.setName("CreateDate");
		// File.lastModified gives milliseconds since the epoch, or 0 when the file does not exist.
		nv.setValue(""+f.lastModified());
		props.getProperty().add(nv);
		
		// Keyed by fileId, so a project that is already cached is returned as it is and the
		// properties built above are dropped.
		MiningProject p = getProjectWIP(fileId, props);
		
		// May call the service to fill the preferences; a missing NumTasks entry passes null, and
		// the value is set on cached projects too.
		Map<String, String> prefs = getEMPreferences();
		String maxcpu = prefs.get("NumTasks");
		p.setMaxcpuSD(maxcpu);
		
		return p;
	}
	
	public synchronized MiningProject getProjectByPathWIP(String urlPath) throws PlatformException, ApplicationException {
		try {
			// The service is asked even when the project is already cached; getProjectWIP then
			// ignores the returned properties.
			com.ralnoro.analytics.eminer.midtier.client.common.Properties props = _miningProjectService.getProperties(urlPath);
	
			return getProjectWIP(urlPath, props);
		} catch (MiningProjectExceptionHolder e) {
			e.printStackTrace();
			// All service failures become a PlatformException carrying only the message.
			throw new PlatformException(e.getMiningProjectException().getExceptionMessage());
		}
	}
	
	public synchronized MiningProject getProjectByIdWIP(String id) throws PlatformException, ApplicationException {
		try {
			com.ralnoro.analytics.eminer.midtier.client.common.Properties props = _miningProjectService.getPropertiesById(id);
	
			return getProjectWIP(id, props);
		} catch (MiningProjectExceptionHolder e) {
			e.printStackTrace();
			// Ids are matched ignoring case: ClassCastException and IndexOutOfBoundsException
			// become those runtime types, ServiceException becomes CoreServicesException, and
			// anything else becomes PlatformException.
			if ("ClassCastException".equalsIgnoreCase(e.getMiningProjectException().getExceptionId()))
				throw new ClassCastException(e.getMiningProjectException().getExceptionMessage());
			else if ("IndexOutOfBoundsException".equalsIgnoreCase(e.getMiningProjectException().getExceptionId()))
				throw new IndexOutOfBoundsException(e.getMiningProjectException().getExceptionMessage());
			else if ("ServiceException".equalsIgnoreCase(e.getMiningProjectException().getExceptionId()))
				throw new CoreServicesException(e.getMiningProjectException().getExceptionMessage());
			else
				throw new PlatformException(e.getMiningProjectException().getExceptionMessage());
		}
	}
	
	private synchronized MiningProject getProjectWIP(String urlPath, com.ralnoro.analytics.eminer.midtier.client.common.Properties properties) throws ApplicationException, PlatformException {
		
		_logger.debug("Get project id:"+urlPath);
		// The first open of a key creates the project; later calls return the same object and
		// ignore the new properties.
		if (_projects.containsKey(urlPath)) {
			return _projects.get(urlPath);
		}
		// The project receives this instance along with its properties.
		MiningProject project = new MiningProjectImpl(this, properties);
		_projects.put(urlPath, project);
		return project;
		

	}

	public MiningResults getMiningResultsByPath(String urlPath) throws PlatformException, ApplicationException {

		_logger.debug("Unsupported method getMiningResultsByPath");
		return null;
	}

	public void backgroundPolling() throws ApplicationException, PlatformException {
		_logger.debug("need enable the back ground pooling");
	}

	/**
	 * Removes the project only from the local cache; an unknown id is ignored.
	 */
	public void deleteProjectFromCache(String projectId){
		synchronized (_projects) {
			if (_projects.containsKey(projectId)) {
				_projects.remove(projectId);
				_logger.debug("delete project from cache : "+projectId);
			}
		}
	}
	
	public void renameProjectInCache(String oldProjectId, String newProjectId){
		MiningProject mr=null;
		synchronized (_projects) {
			// The old key is dropped under the map lock before the new lookup runs.
			if (_projects.containsKey(oldProjectId)) {
				_projects.remove(oldProjectId);
				_logger.debug("rename project in cache, remove old project : "+oldProjectId);
			}
		}
				
	    	try {
				// getProjectByPath returns null here, so the project is put back under the new key
				// only if a project is returned.
				mr = this.getProjectByPath(newProjectId);
			} catch (PlatformException e) {
				e.printStackTrace();
			} catch (ApplicationException e) {
				e.printStackTrace();
			}
	    
	    if (mr!=null) {
	    	synchronized (_projects) {
	    		_projects.put(newProjectId, mr);
	    	}
	    }

	}

	public boolean isExistMiningResult(String name, String path) throws ApplicationException, PlatformException {
		boolean exist = false;
		try {
			// A service failure is printed, and the method answers false.
			exist = _enterpriseMinerService.isExistMiningResult(name, path);
		} catch (EnterpriseMinerExceptionHolder e) {
			e.printStackTrace();
		}
		return exist;
	}
	
	public boolean isExistMiningResultSD(String name, String path) throws ApplicationException, PlatformException {
		boolean exist = false;
		try {
			// Same check through the SD service.
			exist = _enterpriseMinerServiceSD.isExistMiningResult(name, path);
		} catch (EnterpriseMinerExceptionHolder e) {
			e.printStackTrace();
		}
		return exist;
	}

	public MiningResultDTO getMiningResultByIdSD(String miningResultId) throws ApplicationException, PlatformException {
	    try {
	    	_logger.debug("Enter getMiningResultByIdSD");
	    	// Same mapping as getMiningResultById, but through the SD result service.
	    	MiningResultDTO mr = _miningResultsServiceSD.getMiningResultById(miningResultId);
	    	if (mr==null)
	    		throw new IndexOutOfBoundsException(miningResultId+" did not exist");		
	    	_logger.debug("MiningResultId : "+mr.getId());
	    	return mr;
		} catch (MiningResultExceptionHolder e) {
			_logger.error("getMiningResultById exception id : "+e.getMiningResultException().getExceptionId());
			// transfer the exception from server to client
			if ("ClassCastException".equalsIgnoreCase(e.getMiningResultException().getExceptionId())) {
				throw new ClassCastException(e.getMiningResultException().getExceptionMessage());
			} else if ("IndexOutOfBoundsException".equalsIgnoreCase(e.getMiningResultException().getExceptionId())) {
				throw new IndexOutOfBoundsException(e.getMiningResultException().getExceptionMessage());
			} else {
				throw new PlatformException(e.getMiningResultException().getExceptionMessage());
			}
		}
	}	
	
	public MiningResultServiceInterface getMiningResultsServiceSD() {
		return _miningResultsServiceSD;
	}

	public void setMiningResultsServiceSD(MiningResultServiceInterface resultsService) {
		_miningResultsServiceSD = resultsService;
	}

	public NavigationService getRFSNavigationServiceSD() {
		return _navServiceSD;
	}

	public void setNavServiceSD(NavigationService serviceSD) {
		_navServiceSD = serviceSD;
	}

	public FolderService getRFSFolderServiceSD() {
		return _folderServiceSD;
	}

	public void setFolderServiceSD(FolderService serviceSD) {
		_folderServiceSD = serviceSD;
	}

	public AuthorizationService getRFSAuthorizationServiceSD() {
		return _authServiceSD;
	}

	public void setAuthorizationServiceSD(AuthorizationService serviceSD) {
		_authServiceSD = serviceSD;
	}
	
	public String getEMWipUrl()
	{
		return _wipEMUrl;
	}
	
	/*
	 * Rename mining project in the repository
	 */
	public void renameProject(String projectId, String projectName)
	{
		// Does nothing when no project service is set; the local cache is not changed here, since
		// renameProjectInCache handles that.
		if(_miningProjectService == null)
		{
			return;
		}
		try {
			// Service failures are printed and not passed to the caller.
			_miningProjectService.renameProject(projectId, projectName);
		} catch (MiningProjectExceptionHolder e) {
			e.printStackTrace();
		}
		
	}
	
	public void renameMiningResult(String miningResultId, String miningResultName, boolean scaledown) throws ApplicationException
	{
		try {
			// The scaledown flag chooses the SD result service; a failure is logged as a warning
			// and rethrown as an ApplicationException.
			if (scaledown) {
				_miningResultsServiceSD.renameMiningResult(miningResultId, miningResultName);
			} else {
				_miningResultsService.renameMiningResult(miningResultId, miningResultName);
			}
		} catch (MiningResultExceptionHolder e) {
			_logger.warn(e.getMiningResultException().getExceptionMessage(), e);
			throw new ApplicationException(e.getMiningResultException().getExceptionMessage());
		}
	}

	public void deregisterMiningResult(String miningResultId, boolean scaledown) throws ApplicationException
	{
		try {
			// Same service choice and failure handling as renameMiningResult.
			if (scaledown) {
				_miningResultsServiceSD.deregisterMiningResult(miningResultId);
			} else {
				_miningResultsService.deregisterMiningResult(miningResultId);
			}
		} catch (MiningResultExceptionHolder e) {
			_logger.warn(e.getMiningResultException().getExceptionMessage(), e);
			throw new ApplicationException(e.getMiningResultException().getExceptionMessage());
		}
	}
	/*
	 * Deregister mining project from repository 
	 */
	public void deregisterProject(String projectId)
	{
		// Does nothing when no project service is set; the local cache entry stays, and failures
		// are only printed.
		if(_miningProjectService == null)
		{
			return;
		}
		try {
			MiningProjectPath mpPath = new MiningProjectPath();
			// Only the id is set; the other path fields go to the service empty.
			mpPath.setId(projectId);
			_miningProjectService.deregisterProject(mpPath);
		} catch (MiningProjectExceptionHolder e) {
			e.printStackTrace();
		}
	}
	
	public ExistMiningProject isExistMiningProject(MiningProjectPath path)
	{
		ExistMiningProject exist = null;
		try {
			// The main service is preferred; the SD service is asked only when the main one is
			// null, and the result stays null when neither is set or the call fails.
			if(_enterpriseMinerService != null)
			{
				exist = _enterpriseMinerService.isExistMiningProject(path);
			}
			else if(_enterpriseMinerServiceSD != null)
			{
				exist = _enterpriseMinerServiceSD.isExistMiningProject(path);
			}
		} catch (EnterpriseMinerExceptionHolder e) {
			_logger.debug(e.getEnterpriseMinerException().getExceptionMessage());
		}
		
		return exist;
	}
	
	public MiningProjectServiceInterface getMiningProjectService()
	{
		return _miningProjectService;
	}
	
	public MiningResultServiceInterface getMiningResultsService() {
		return _miningResultsService;
	}
	
	public FolderStatus getMiningProjectFolderStatus(MiningProjectPath miningProjectPath, String folderPath)
	{
		FolderStatus currentStatus = null;
		try {
		// A failure is printed, and null is returned in place of a status.
		currentStatus =  _miningProjectService.checkFolderPermissions(miningProjectPath, folderPath);			
		} catch (MiningProjectExceptionHolder e) {
			e.printStackTrace();
		}
		return currentStatus;
	}
	  
}
