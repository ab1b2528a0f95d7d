package com.ralnoro.solutions.risk.config;

import com.ralnoro.framework.config.ConfigurationServiceInterface;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterComponent;
import com.ralnoro.services.information.FilterInterface;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.services.information.metadata.OMRConnection;
import com.ralnoro.services.information.metadata.OMRTCPIPConnection;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.metadata.PropertyInterface;
import com.ralnoro.services.information.metadata.PropertySetInterface;
import com.ralnoro.services.information.metadata.ServerComponentInterface;
import com.ralnoro.services.information.metadata.ServerContextInterface;
import com.ralnoro.services.information.metadata.SoftwareComponentInterface;
import com.ralnoro.services.storedprocess.metadata.StoredProcessInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.solutions.risk.exec.TaskUtil;
import com.ralnoro.solutions.risk.foundation.FoundationHelper;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Resolves application configuration, logical servers, software components and task descriptors
 * from metadata. Per-session results (the merged configuration and the logical server) are cached
 * in a map stored in the RiskSession under risk.data.map.
 */
public class DefaultConfigurationResolver implements ConfigurationResolver {

  /* Configuration service */
  private ConfigurationServiceInterface _configurationService;

  /**
   * Key used to retrieve the risk.data.map object from RiskSession If not found, it will be created and added.
   */
  private static final String DATA_MAP_KEY = "risk.data.map";

  /**
   * Config key holding the entity root.
   */
  private static final String ENTITY_ROOT_KEY = "risk.entity.root";

  /**
   * Config key holding the indata root.
   */
  private static final String INDATA_ROOT_KEY = "risk.indata.root";

  /**
   * Name of the property set holding the application configuration, also used as the key of the configuration
   * properties in the data map.
   */
  private static final String APPLICATION_CONFIGURATION = "Application Configuration";

  /**
   * Key used to retrieve the logical server from the data map. If not found, it will be created and added.
   */
  private static final String LOGICAL_SERVER_KEY = "risk.logical.server";

  /**
   * Config key which determines whether a pooled workspace server is used. If value of this config key is set to "y" or
   * "true", locates a pooled server in the server context
   */
  private static final String USE_POOLED = "risk.use.pooled";

  /**
   * Config key which will be used to lookup the server context. This value should point to the name of the Server Context stored in Metadata.
   */
  private static final String SERVER_CONTEXT_KEY = "risk.server.context";

  /**
   * Config key whose value names the metadata folder returned by getCubeDestinationMetadataFolder;
   * null when the key is unset.
   */
  private static final String CUBE_METAFOLDER_DEST_KEY = "risk.cube.dest.metafolder";

  /**
   * Config key whose value defines the name of the server component for connecting to DAV.
   */
  private static final String DAV_SERVER_NAME_KEY = "risk.dav.srv.name";

  /**
   * Config key whose value defines the base path on the DAV server.
   */
  private static final String DAV_BASEPATH_KEY = "risk.dav.basepath";

  /**
   * Name of the server software component.
   */
  private String _serverSwcName;
  /**
   * Name of the mid-tier software component. Its settings are applied after the server
   * component's, so on a shared key the mid-tier value wins.
   */
  private String _midTierSwcName;
  /**
   * Folder under System/Applications that holds both software components; it fills the first slot
   * of PATH_TEMPLATE.
   */
  private String _appFolderName;

  /**
   * Folders below a software component's folder. fetchApplicationTasks maps a task type to one of
   * these, and applicationTaskTypeForFolderName maps a folder name back to a type.
   */
  private static final String ANALYSIS_FOLDER_NAME = "Analysis";
  private static final String UTILITIES_FOLDER_NAME = "Utilities";
  private static final String REPORTS_FOLDER_NAME = "Reports";
  private static final String CONFIGURATION_FOLDER_NAME = "Configuration";
  private static final String SYSTEM_FOLDER_NAME = "System";
  private static final String ADHOC_FOLDER_NAME = "Adhoc";
  private static final String PATH_TEMPLATE = "SBIP://METASERVER/System/Applications/{0}/{1}/{1}(Application)";

  static Logger log = Logger.getLogger(DefaultConfigurationResolver.class);

  private ApplicationModuleLicenseValidator _applicationModuleLicenseValidator;

  /**
  * code of the commmon component
  */
  private static final String COMMON_COMPONENT = "COMMON";

  /**
  * code of the system stored process used to publish output
  */
  private static final String PUBLISH_OUTPUT_CODE = "PUBLISH_OUTPUT";

  /**
   * Only stored and returned here.
   */
  private String _productFolderName;

  /**
  * informationService interface for metadata information
  */
  private InformationServiceInterface _informationService;

  public String getServerSoftwareComponentName() {
    return _serverSwcName;
  }

  public String getMidTierSoftwareComponentName() {
    return _midTierSwcName;
  }

  public String getApplicationFolderName() {
    return _appFolderName;
  }

  public void setProductFolderName(String productFolderName) {
    _productFolderName = productFolderName;
  }

  public String getProductFolderName() {
    return _productFolderName;
  }

  public void setServerSoftwareComponentName(String swcName) {
    _serverSwcName = swcName;
  }

  public void setMidTierSoftwareComponentName(String swcName) {
    _midTierSwcName = swcName;
  }

  public void setApplicationFolderName(String appFolderName) {
    _appFolderName = appFolderName;
  }

  /**
   * MessageFormat writes an unset name as the text "null", so the lookup then fails with the "not
   * found" exception rather than a NullPointerException.
   */
  private String getServerSoftwareComponentPath() {
    return MessageFormat.format(PATH_TEMPLATE, new Object[] { _appFolderName, _serverSwcName });
  }

  private String getMidTierSoftwareComponentPath() {
    return MessageFormat.format(PATH_TEMPLATE, new Object[] { _appFolderName, _midTierSwcName });
  }

  /**
   * Retrieves the LogicalServer from the Server Context whose name is defined in the config key risk.server.context,
   * caching it in the session data map. If the value of risk.use.pooled is true, returns the pooled workspace server in
   * the server context, otherwise the non-pooled workspace server.
   */
  public LogicalServerInterface getLogicalServer(RiskSession session) throws Exception {
    Map objects = getDataMap(session);
    LogicalServerInterface server = null;
    // The server is resolved at most once per session. newLogicalServerInstance2 either returns a
    // server or throws, so a cached entry is never null, and a failed lookup caches nothing and is
    // retried on the next call.
    if (objects.containsKey(LOGICAL_SERVER_KEY)) {
      server = (LogicalServerInterface) objects.get(LOGICAL_SERVER_KEY);
    } else {
      // getDataMap above has already placed the merged configuration in objects, which
      // newLogicalServerInstance2 reads.
      UserContextInterface uci = FoundationHelper.getUserContext(session);
      server = newLogicalServerInstance2(uci, objects);
      objects.put(LOGICAL_SERVER_KEY, server);
    }

    return server;
  }

  /**
   * Session-free variant. It reads configuration from the components' metadata property sets
   * rather than from the configuration service, and caches nothing, so every call queries metadata
   * again.
   */
  public LogicalServerInterface getLogicalServer(UserContextInterface userContext) throws Exception {
    Properties properties = getServerConfiguration(userContext);
    Map objects = new HashMap();
    objects.put(APPLICATION_CONFIGURATION, properties);
    return newLogicalServerInstance2(userContext, objects);
  }

  public void setInformationService(InformationServiceInterface informationService) {
    _informationService = informationService;
  }

  /**
   * Returns a software component interface from the specified path
   * 
   * @param userContext
   *          The user context whose context will be used to pull the interface
   * @param softwareComponentPath
   *          The path that specifies and software component
   * @return The SoftwareComponentInterface the path specifies.
   * @throws Exception
   *           if no software component is found at the path
   */
  private SoftwareComponentInterface getServerSoftwareComponentInterface(UserContextInterface userContext,
      String softwareComponentPath) throws Exception {
    PathUrl path = new PathUrl(softwareComponentPath);

    ServerInterface server = FoundationHelper.getServer(userContext);
    SoftwareComponentInterface application = (SoftwareComponentInterface) server.getObjectByPath(path);
    if (application == null) {
      // IF Risk app is not found, throw exception
      throw new Exception("Server software component at " + path + " not found.");
    }
    return application;
  }

  /**
   * Searches only non-core, non-mid-tier modules and compares codes ignoring case. The first match
   * wins.
   */
  private SoftwareComponentInterface getSoftwareComponentForComponentCode(RiskSession session, String code)
      throws Exception {
    List<SoftwareComponentInterface> swcs = getServerModules(session, false);
    for (SoftwareComponentInterface swc : swcs) {
      if (code.equalsIgnoreCase(getComponentCodeForSoftwareComponent(swc)))
        return swc;
    }
    throw new IllegalArgumentException("No software component with code " + code);
  }

  /**
   * Only "true" or "y", in any case, select the pooled server. A missing key defaults to "n", and
   * any other value also means non-pooled.
   */
  private boolean isConfiguredToUsePooledServer(Properties configuration) throws Exception {

    String pooledOption = configuration.getProperty(USE_POOLED);

    if (pooledOption == null) {
      pooledOption = "n";
    }

    boolean usePooled = ("true".equalsIgnoreCase(pooledOption) || "y".equalsIgnoreCase(pooledOption)) ? true : false;
    return usePooled;
  }

  public boolean isConfiguredToUsePooledServer(RiskSession session) throws Exception {
    Map objects = getDataMap(session);
    Properties configuration = (Properties) objects.get(APPLICATION_CONFIGURATION);
    return isConfiguredToUsePooledServer(configuration);
  }

  /**
   * Retrieve the appropriate logical server instance from the configured server context.
   * 
   * @param userContext
   *          The user context whose repository is searched for the server context.
   * @param objects
   *          The map that holds different data objects.
   * @return the matching logical server
   * @throws Exception
   */
  private LogicalServerInterface newLogicalServerInstance2(UserContextInterface userContext, Map objects)
      throws Exception {
    // "<" marks entry and ">" marks exit in the debug log.
    log.debug("< newLogicalServerInstance2()");

    Properties configuration = (Properties) objects.get(APPLICATION_CONFIGURATION);
    String serverContext = configuration.getProperty(SERVER_CONTEXT_KEY);

    boolean usePooled = isConfiguredToUsePooledServer(configuration);
    String classIdToLookFor = null;
    // class ids of the pooled and the standard workspace server
    if (usePooled) {
      log.debug("looking for pooled workspace server");
      classIdToLookFor = "620963ee-32bf-4128-bf5f-4b0df8ff90eb";
    } else {
      log.debug("looking for non-pooled workspace server");
      classIdToLookFor = "440196d4-90f0-11d0-9f41-00a024bb830c";
    }

    IdentityInterface person = userContext.getPerson();
    RepositoryInterface repository = (RepositoryInterface) person.getRepository();
    Filter filter = new Filter();
    // Searches ServerContext objects by the Name given in risk.server.context.
    FilterComponent fc1 = new FilterComponent("Name", 0, serverContext);
    filter.setFilterComponent(fc1);
    filter.setType("ServerContext");

    List serverContexts = repository.search(filter);
    ServerContextInterface srvCtx = null;
    // Only the first ServerContextInterface in the results is used; other result types are
    // skipped.
    for (Object o : serverContexts) {
      if (o instanceof ServerContextInterface) {
        srvCtx = (ServerContextInterface) o;
        break;
      }
    }
    if (srvCtx == null)
      throw new Exception("ServerContext " + serverContext + " not found.");

    List servers = srvCtx.getServers();
    log.debug("servers =" + servers);
    String currClassId = null;
    // Returns the first logical server whose class id matches. Entries that are not
    // LogicalServerInterface are ignored.
    for (Object o : servers) {
      if (o instanceof LogicalServerInterface) {
        LogicalServerInterface logicalServer = (LogicalServerInterface) o;
        currClassId = logicalServer.getClassIdentifier();
        if (classIdToLookFor.equals(currClassId)) {
          log.debug("returning server with classId " + currClassId);
          log.debug("> newLogicalServerInstance2()");
          return logicalServer;
        }
      }
    }
    // Also reached when the context holds servers but none of the requested kind, for example
    // pooled is requested but only the standard server is defined.
    throw new Exception("Logical Server not found");
  }

  /**
   * Returns null when risk.entity.root is unset.
   */
  public String getEntityRoot(RiskSession session) throws Exception {
    Map map = getDataMap(session);
    Properties applicationConfiguration = (Properties) map.get(APPLICATION_CONFIGURATION);
    return applicationConfiguration.getProperty(ENTITY_ROOT_KEY);
  }

  public String getIndataRoot(RiskSession session) throws Exception {
    Map map = getDataMap(session);
    Properties applicationConfiguration = (Properties) map.get(APPLICATION_CONFIGURATION);
    return applicationConfiguration.getProperty(INDATA_ROOT_KEY);
  }

  public void setConfigurationService(ConfigurationServiceInterface configurationService) {
    _configurationService = configurationService;
  }

  /**
   * Copies only property sets named "Application Configuration". If several sets share that name,
   * later ones overwrite earlier keys.
   */
  private void loadProperties(SoftwareComponentInterface application, Properties p) throws Exception {
    List<PropertySetInterface> propertySets = application.getPropertySets();
    for (PropertySetInterface pset : propertySets) {
      if (pset.getName().equals(APPLICATION_CONFIGURATION)) {
        List<PropertyInterface> setProperties = pset.getSetProperties();
        for (PropertyInterface property : setProperties) {
          String propName = property.getName();
          String propVal = property.getValue();
          p.put(propName, propVal);
        }
      }
    }
  }

  private Properties getServerConfiguration(UserContextInterface userContext) throws Exception {
    log.debug("< getServerConfiguration(UserContextInterface)");
    Properties p = new Properties();

    // Populate with the Server SWC's properties
    SoftwareComponentInterface application = getServerSoftwareComponentInterface(userContext,
        getServerSoftwareComponentPath());
    // If either component is missing, the exception propagates and no configuration is returned.
    loadProperties(application, p);

    // Add the mid-tier SWC's properties
    application = getServerSoftwareComponentInterface(userContext, getMidTierSoftwareComponentPath());
    // Loaded second, so mid-tier values replace server values that share a key.
    loadProperties(application, p);

    log.debug(p);

    log.debug("> getServerConfiguration(UserContextInterface)");
    return p;
  }

  /**
   * Retrieve the risk data map from the RiskSession. If not found, Creates the map and adds to the RiskSession.
   * 
   * @param session
   *          The session to store the keys
   * @return the Map object that was retrieved or created.
   * @throws Exception
   */
  private Map getDataMap(RiskSession session) throws Exception {
    log.debug("< getDataMap()");
    // One map per session holds both the configuration and the cached logical server.
    Map objects = (Map) session.getAttribute(DATA_MAP_KEY);
    if (objects == null) {
      objects = new HashMap();
      session.setAttribute(DATA_MAP_KEY, objects);
    }

    // Configuration is loaded once per session. Later changes in the configuration service are not
    // seen until the map is discarded.
    if (!objects.containsKey(APPLICATION_CONFIGURATION)) {
      ConfigurationServiceInterface configService = _configurationService;

      // get config settings of the server and mid-tier components and merge them.
      Properties config = configService.getSettings(_serverSwcName);
      Properties config2 = configService.getSettings(_midTierSwcName);
      // Applied last, so mid-tier settings override server settings with the same key.
      config.putAll(config2);

      log.debug("Aggregated config properties: " + config.toString());
      // Put the configuration in session
      objects.put(APPLICATION_CONFIGURATION, config);
    }

    log.debug("> getDataMap()");
    return objects;
  }

  public void setApplicationModuleLicenseValidator(ApplicationModuleLicenseValidator validator) {
    _applicationModuleLicenseValidator = validator;
  }

  /**
   * Returns an List of SoftwareComponentInterface items for swc's that are dependent on the
   * main server-component.
   * 
   * @param mainSwc
   * @return
   * @throws Exception
   */
  private List<SoftwareComponentInterface> getDependentComponents(SoftwareComponentInterface mainSwc)
      throws Exception {

    List<SoftwareComponentInterface> dependentComponents = new ArrayList<SoftwareComponentInterface>();
    FolderInterface parentFolder = mainSwc.getParent();
    // Assumes the main component's folder sits one level below a shared folder that holds one
    // subfolder per component.
    FolderInterface commonFolder = parentFolder.getParent(); // up one level to the "common" folder

    List componentFolders = commonFolder.getSubfolders();
    for (int i = 0; i < componentFolders.size(); i++) {
      FolderInterface componentFolder = (FolderInterface) componentFolders.get(i);
      List components = componentFolder.getItemsByType("Application");
      if (components.size() > 0) { // we can safely assume that there is only 1 object inside each folder.
        SoftwareComponentInterface swc = (SoftwareComponentInterface) components.get(0);
        // Excludes the main component itself, so only its siblings are returned.
        if (!(mainSwc.equals(swc))) {
          dependentComponents.add(swc);
        }
      }
    }
    return dependentComponents;
  }

  @Override
  public List<String> getApplications(RiskSession session) throws Exception {
    // An entry is null when a module has no risk.component.code setting.
    List<SoftwareComponentInterface> modules = getServerModules(session, false);
    List<String> applicationCodes = new ArrayList<String>(modules.size());
    for (SoftwareComponentInterface module : modules) {
      applicationCodes.add(getComponentCodeForSoftwareComponent(module));
    }

    return applicationCodes;
  }

  private List<SoftwareComponentInterface> getServerModules(RiskSession session, boolean includeCore)
      throws Exception {

    SoftwareComponentInterface serverSoftwareComponent = getServerComponent(session);
    List list = getDependentComponents(serverSoftwareComponent);
    // When requested, the core server component is appended last, after its siblings.
    if (includeCore)
      list.add(serverSoftwareComponent);
    // need to filter out middle-tier software components which can be determined by checking the SWC classId ends
    // with "mid"
    List<SoftwareComponentInterface> components = new ArrayList<SoftwareComponentInterface>();
    for (int i = 0; i < list.size(); i++) {
      SoftwareComponentInterface dependentComponent = (SoftwareComponentInterface) list.get(i);
      String classId = dependentComponent.getClassIdentifier();
      // A null class id is kept. The "mid" suffix check is case-sensitive.
      if (classId == null || !classId.endsWith("mid")) {
        components.add(dependentComponent);
      }
    }
    return components;

  }

  @Override
  public SoftwareComponentInterface getServerComponent(RiskSession session) throws Exception {
    UserContextInterface userContext = FoundationHelper.getUserContext(session);
    return getServerSoftwareComponentInterface(userContext, getServerSoftwareComponentPath());
  }

  private String getComponentCodeForSoftwareComponent(SoftwareComponentInterface swc) throws Exception {
    // Settings are looked up by the component's metadata name.
    Properties props = _configurationService.getSettings(swc.getName());
    return props.getProperty("risk.component.code");
  }

  @Override
  public String getComponentCode(RiskSession session, String componentName) throws Exception {
    // A module matches only when its Analysis folder holds exactly one subfolder and that
    // subfolder is named componentName. Modules with zero or several subfolders are skipped.
    // Returns null when nothing matches.
    List<SoftwareComponentInterface> serverModules = getServerModules(session, true);
    for (SoftwareComponentInterface module : serverModules) {

      FolderInterface swcFolder = module.getParent();
      FolderInterface awFolder = swcFolder.getSubfolder(ANALYSIS_FOLDER_NAME);
      if (awFolder == null)
        continue;
      List awSubFolders = awFolder.getSubfolders();
      if (awSubFolders.size() == 1) {
        FolderInterface componentFolder = (FolderInterface) awSubFolders.get(0);
        if (componentFolder.getName().equals(componentName)) {
          Properties props = _configurationService.getSettings(module.getName());
          return props.getProperty("risk.component.code");
        }
      }
    }
    return null;
  }

  public String getCubeDestinationMetadataFolder(RiskSession session) throws Exception {
    Map map = getDataMap(session);
    Properties applicationConfiguration = (Properties) map.get(APPLICATION_CONFIGURATION);
    return applicationConfiguration.getProperty(CUBE_METAFOLDER_DEST_KEY);
  }

  /**
   * @see com.ralnoro.solutions.risk.config.ConfigurationResolver#getDavInfo
   */
  public Map<String, String> getDavInfo(RiskSession session) throws Exception {
    // Get properties in the server software component configuration.
    Properties props = _configurationService.getSettings(getServerSoftwareComponentName());
    // Keys returned are server_name, base_path, host and port; port is the decimal text of the
    // connection port. Settings come from the configuration service on every call, not from the
    // session map.
    Map<String, String> map = new HashMap();

    // Add DAV server name and basepath to the map returned.
    String davServerName = props.getProperty(DAV_SERVER_NAME_KEY);
    map.put("server_name", davServerName);
    map.put("base_path", props.getProperty(DAV_BASEPATH_KEY));

    // Add DAV hostname/port to the map returned by looking at the server component metadata for connection info.
    FilterInterface filter = new Filter("Name", 0, davServerName); // Name eq <p server name>
    filter.setType("ServerComponent");

    UserContextInterface userContext = FoundationHelper.getUserContext(session);
    ServerInterface server = FoundationHelper.getServer(userContext);

    RepositoryInterface ri = server.getFoundationRepository();
    List objects = ri.search(filter);
    // Checks every ServerComponent with that name and returns on the first http TCP/IP source
    // connection. Other protocols and connection types are skipped.
    for (int i = 0; i < objects.size(); i++) {
      ServerComponentInterface sci = (ServerComponentInterface) objects.get(i);
      List connections = sci.getSourceConnections();
      for (int j = 0; j < connections.size(); j++) {
        OMRConnection connection = (OMRConnection) connections.get(j);

        // Locate the TCP/IP connection with the http protocol connection.
        if ("http".equalsIgnoreCase(connection.getApplicationProtocol())
            && (connection instanceof OMRTCPIPConnection)) {

          OMRTCPIPConnection tcpipConnection = (OMRTCPIPConnection) connection;
          map.put("host", tcpipConnection.getHost());
          map.put("port", Integer.toString(tcpipConnection.getPort()));
          return map;
        }
      }
    }

    // Also thrown when no server component has the configured name.
    throw new Exception("Could not find TCPIP connection metadata for " + davServerName);
  }

  public PathUrl getRrrPublishStpUrl(RiskSession session) throws Exception {
    // A null component selects COMMON, so this searches only the server component's System folder.
    List<MetaDescriptor> tasks = getTasksForComponent(session, ApplicationTaskType.SYSTEM, null);
    MetaDescriptor task = TaskUtil.findTaskById(tasks, PUBLISH_OUTPUT_CODE);
    return new PathUrl(task.getPath());
  }

  @Override
  public List<MetaDescriptor> getTasksForComponent(RiskSession session, ApplicationTaskType taskType, String component)
      throws Exception {
    SoftwareComponentInterface serverComponent = getServerComponent(session);
    // The COMMON check is case-sensitive, while module lookup by code ignores case.
    if (component == null)
      component = COMMON_COMPONENT;
    List<MetaDescriptor> descriptors = new ArrayList<MetaDescriptor>();
    if (!COMMON_COMPONENT.equals(component)) {
      SoftwareComponentInterface module = getSoftwareComponentForComponentCode(session, component);

      // Module tasks are added before the server component's tasks, so they come first in the
      // result.
      fetchApplicationTasks(session, taskType, module, descriptors, true);
    }

    fetchApplicationTasks(session, taskType, serverComponent, descriptors, false);

    return descriptors;
  }

  private void fetchApplicationTasks(RiskSession session, ApplicationTaskType taskType,
      SoftwareComponentInterface component, List<MetaDescriptor> descriptors, boolean isModule) throws Exception {

    // ANALYSIS resolves to Analysis for a module but Utilities for the server component. Any type
    // not listed, including UTILITY, uses Analysis.
    String taskTypeFolderName = ANALYSIS_FOLDER_NAME; // default to analysis folder
    if (taskType == ApplicationTaskType.LIVEREPORT) {
      taskTypeFolderName = ADHOC_FOLDER_NAME;
    } else if (taskType == ApplicationTaskType.ANALYSIS && !isModule) {
      taskTypeFolderName = UTILITIES_FOLDER_NAME;
    } else if (taskType == ApplicationTaskType.REPORT) {
      taskTypeFolderName = REPORTS_FOLDER_NAME;
    } else if (taskType == ApplicationTaskType.CONFIGURATION) {
      taskTypeFolderName = CONFIGURATION_FOLDER_NAME;
    } else if (taskType == ApplicationTaskType.SYSTEM) {
      taskTypeFolderName = SYSTEM_FOLDER_NAME;
    }

    FolderInterface parentFolderOfSoftwareComponent = component.getParent();
    FolderInterface folderForTaskType = parentFolderOfSoftwareComponent.getSubfolder(taskTypeFolderName);

    // The unnamed root only collects entries. Its children are added, so callers see top-level
    // tasks and groups directly.
    FolderDescriptor root = new FolderDescriptor(null, null);

    // If folderForTaskType is null, nothing is added.
    getTasksAndTaskGroups(taskType, folderForTaskType, root);
    descriptors.addAll(root.getChildren());
  }

  @Override
  public TaskDescriptor getTaskDescriptor(RiskSession session, PathUrl path) throws Exception {
    StoredProcessInterface storedProcess = (StoredProcessInterface) _informationService.getObjectByPath(
        FoundationHelper.getUserContext(session), path);

    if (storedProcess == null) {
      throw new Exception("rmx.stored.process.not.found");
    }
    return getTaskDescriptor(session, storedProcess);
  }

  /**
   * The type comes from the immediate parent folder's name only. A stored process inside a nested
   * group folder therefore gets LIVEREPORT from the default branch.
   */
  private TaskDescriptor getTaskDescriptor(RiskSession session, StoredProcessInterface storedProcess) throws Exception {
    FolderInterface folder = storedProcess.getParent();
    String folderName = folder.getName();
    ApplicationTaskType taskType = applicationTaskTypeForFolderName(folderName);

    return newTaskDescriptor(storedProcess, taskType);
  }

  @Override
  public TaskDescriptor getTaskDescriptor(RiskSession session, String componentVersionId) throws Exception {
    UserContextInterface uci = FoundationHelper.getUserContext(session);
    SoftwareComponentInterface application = getServerSoftwareComponentInterface(uci,
        getServerSoftwareComponentPath());
    FolderInterface serverSwcFolder = application.getParent();
    FolderInterface appFolder = serverSwcFolder.getParent();

    // Searches the whole application folder, the parent of the server component's folder, by Name.
    // The first stored process among the results wins.
    FilterInterface filter = new Filter("Name", 0, componentVersionId);

    ServerInterface server = FoundationHelper.getServer(uci);
    List results = server.search(appFolder, filter);
    for (Object result : results) {
      if (result instanceof StoredProcessInterface) {
        return getTaskDescriptor(session, (StoredProcessInterface) result);
      }
    }
    throw new IllegalArgumentException("Task with code " + componentVersionId + " not found");
  }

  private TaskDescriptor newTaskDescriptor(StoredProcessInterface spi, ApplicationTaskType taskType) throws Exception {
    // The stored process name becomes the task code and its description becomes the descriptor
    // name.
    TaskDescriptor descriptor = new TaskDescriptor(spi.getName(), spi.getDescription(), spi.getPathUrl().toString());
    descriptor.setTaskType(taskType);
    return descriptor;
  }

  /**
   * Depth-first. A folder's stored processes are added before its subfolders, and each subfolder
   * becomes a group filled recursively, even when empty. Every task in the tree gets the taskType
   * passed in.
   */
  private void getTasksAndTaskGroups(ApplicationTaskType taskType, FolderInterface rootFolder, FolderDescriptor parent)
      throws Exception {
    if (rootFolder == null)
      return; // no tasks for this combination

    List storedProcesses = rootFolder.getItemsByType("StoredProcess");
    for (int i = 0; i < storedProcesses.size(); i++) {
      parent.addChild(newTaskDescriptor((StoredProcessInterface) storedProcesses.get(i), taskType));
    }
    List subfolders = rootFolder.getSubfolders();
    for (int i = 0; i < subfolders.size(); i++) {
      FolderInterface folder = (FolderInterface) subfolders.get(i);
      FolderDescriptor group = new FolderDescriptor(folder.getName(), folder.getPathUrl().toString()); // TODO: handle description metadata
      parent.addChild(group);
      getTasksAndTaskGroups(taskType, folder, group);
    }

  }

  /**
   * Exact, case-sensitive match. Adhoc and any unknown name map to LIVEREPORT.
   */
  private ApplicationTaskType applicationTaskTypeForFolderName(String folderName) {

    if (ANALYSIS_FOLDER_NAME.equals(folderName)) {
      return ApplicationTaskType.ANALYSIS;
    } else if (REPORTS_FOLDER_NAME.equals(folderName)) {
      return ApplicationTaskType.REPORT;
    } else if (UTILITIES_FOLDER_NAME.equals(folderName)) {
      return ApplicationTaskType.UTILITY;
    } else if (CONFIGURATION_FOLDER_NAME.equals(folderName)) {
      return ApplicationTaskType.CONFIGURATION;
    } else if (SYSTEM_FOLDER_NAME.equals(folderName)) {
      return ApplicationTaskType.SYSTEM;
    } else {
      // by default, assume live report
      return ApplicationTaskType.LIVEREPORT;
    }
  }
}
