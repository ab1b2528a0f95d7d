package com.ralnoro.analytics.modelmanager.server;

import com.ralnoro.analytics.modelmanager.ExecutionResults;
import com.ralnoro.analytics.modelmanager.ExecutionStatus;
import com.ralnoro.analytics.modelmanager.core.AuthorizationException;
import com.ralnoro.analytics.modelmanager.core.DAVDataCache;
import com.ralnoro.analytics.modelmanager.core.UUIDInfoImpl;
import com.ralnoro.analytics.modelmanager.core.template.FolderTemplateFactory;
import com.ralnoro.analytics.modelmanager.core.template.FolderTemplateManager;
import com.ralnoro.analytics.modelmanager.core.template.ReportTemplateFactory;
import com.ralnoro.analytics.modelmanager.core.template.ReportTemplateManager;
import com.ralnoro.analytics.modelmanager.template.LifecycleTemplateFactory;
import com.ralnoro.analytics.modelmanager.template.LifecycleTemplateManager;
import com.ralnoro.analytics.modelmanager.template.ModelTemplate;
import com.ralnoro.analytics.modelmanager.template.ModelTemplateFactory;
import com.ralnoro.analytics.modelmanager.template.ModelTemplateManager;
import com.ralnoro.analytics.modelmanager.util.ResourceBundleHandler;
import com.ralnoro.meta.SASOMI.IOMI;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryConfiguration;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryInterface;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryManager;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.information.OMIServer;
import com.ralnoro.services.information.RepositoryDef;
import com.ralnoro.services.information.RepositoryGroup;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.ServerDef;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.DirectoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.GroupInterface;
import com.ralnoro.services.information.metadata.KeywordFilter;
import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.SoftwareComponentInterface;
import com.ralnoro.services.user.ProfileInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserIdentityInterface;
import com.ralnoro.svcs.authentication.client.SecurityContextHolder;
import com.ralnoro.svcs.config.client.ApplicationRegistration;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.text.Message;
import java.io.File;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * This is the remote implementation of the model management API.
 * 
 */
public class RemoteModelManagementImpl {
    /**
     * Drops the last dotted segment of className and appends ".Resources"; for "a.b.C" this gives
     * "a.b.Resources".
     */
    private static final String resourceBundleName = RemoteModelManagementImpl.className.substring(0,
            RemoteModelManagementImpl.className.lastIndexOf(".")) + ".Resources";
    private static Logger logger = Logger.getLogger(RemoteModelManagementImpl.className);

    private ReportTemplateManager _reportTemplateManager;

    private ModelTemplateManager _modelTemplateManager;

    private LifecycleTemplateManager _lifecycleTemplateManager;

    private FolderTemplateManager _folderTemplateManager;

    private String _sascodeDirPath;

    private File _extDirectory;

    private File _reportTemplatesDirectory;

    private File _modelTemplatesDirectory;

    private File _lifecycleTemplatesDirectory;

    private File _folderTemplatesDirectory;

    private InformationServiceInterface _localInfoService;

    private ConfigurationServiceInterface configService;

    private HashMap<String, UserContextInterface> localUserContextMap = new HashMap<String, UserContextInterface>();

    /**
     * Caches one context per security-context key and creates a new one only on a miss. A null
     * value counts as a miss.
     */
    private UserContextInterface getLocalUserContext() throws ServiceException, RemoteException {

        // Clears out the map once more than 50 user contexts are cached.
        String key = SecurityContextHolder.getSecurityContext().getKey();
        if (localUserContextMap.get(key) != null)
            return localUserContextMap.get(key);

        // The check runs before the new entry is added, so the map holds up to 51 entries. When
        // the next new key arrives, all 51 are destroyed. A context returned earlier for any key
        // can therefore be destroyed by a later call for a different key.
        if (localUserContextMap.size() > 50) {
            for (Map.Entry<String, UserContextInterface> entry : localUserContextMap.entrySet()) {
                entry.getValue().destroy();
            }
            localUserContextMap.clear();
        }

        SecurityContextHelper securityContextHelper = new SecurityContextHelper(getRemoteSessionService(),
                getLocalSessionService(), getLocalUserService(), getSecuredUser(), false);
        UserContextInterface rtnVal = securityContextHelper.getLocalUserContext();
        localUserContextMap.put(key, rtnVal);

        return rtnVal;
    }

    /**
     * Unlike getLocalUserContext, the result is not cached, so the cache flush never destroys it.
     */
    private UserContextInterface getNewUserContext() throws ServiceException, RemoteException {

        SecurityContextHelper securityContextHelper = new SecurityContextHelper(getRemoteSessionService(),
                getLocalSessionService(), getLocalUserService(), getSecuredUser(), false);
        UserContextInterface rtnVal = securityContextHelper.getLocalUserContext();

        return rtnVal;
    }

    private ConnectionInterface createConnection() throws Exception {
        LogicalServerInterface serverSO = findServer();
        if (serverSO == null) {
            throw new IllegalStateException("Server \"" + getLogicalWorkspaceServerName() + "\" not found");
        }
        PlatformConnectionFactoryConfiguration cxf_config = new PlatformConnectionFactoryConfiguration(serverSO);
        PlatformConnectionFactoryInterface cxf = PlatformConnectionFactoryManager
                .getPlatformConnectionFactory(cxf_config);
        // Connects with the user context of the server that owns the repository in which the
        // logical server was found.
        return cxf.getConnection(serverSO.getRepository().getServer().getUserContext(), -1L);
    }

    private LogicalServerInterface findServer() throws Exception {
        // Only the first server from getEMServerDefs is searched, and the first matching logical
        // workspace server wins. No match gives null.
        Filter filter = new Filter("PublicType", 0, "LogicalServer.Workspace");
        filter.setName(getLogicalWorkspaceServerName());
        ServerInterface[] servers = getEMServerDefs();
        List<LogicalServerInterface> list = servers[0].search(filter);
        return ((list.isEmpty()) ? null : (list.get(0)));
    }

    /**
     * Retrieves information about a model template.
     * 
     * @param templateName Model template name.
     * 
     * @return Model template information.
     * 
     * @throws ServiceException If an exception occurs within the server processing framework.
     */
    public ModelTemplate getModelTemplate(String templateName) throws ServiceException {

        return getModelTemplateManager().getModelTemplate(templateName);
    }

    /**
     * Returns the workflow URL.
     * 
     * @return URL
     */
    public String getMMWorkflowURL() {
        ApplicationRegistration appReg = configService.getRegistration("Model Manager Workflow 3.1");
        return appReg.getUrl();
    }

    private InformationServiceInterface getInformationService() {
        return _localInfoService;
    }

    private String getUserID() {
        return null;
    }

    private String getReportCodeDirectoryPath() {
        return _sascodeDirPath;
    }

    private ExecutionStatus executeAndClose(String code) throws ServiceException, RemoteException {
        // Keeps only the SAS log and the error flag from the execution results.
        ExecutionResults results = execute(code, false);
        String log = results.getSASLog();
        boolean hasError = results.hasSASError();
        return new ExecutionStatus(log, hasError);
    }

    /**
     * Every ServiceException from the group lookup, including the one thrown for a null group, is
     * replaced by the same "group not defined" message. The original cause is not kept.
     */
    private List getRepositoryDefs(String group) throws ServiceException, RemoteException {
        RepositoryDef repoDef = null;
        InformationServiceInterface info = getInformationService();
        List repoNameList;
        try {
            RepositoryGroup repoGroup = info.getRepositoryGroup(group);
            if (repoGroup == null)
                throw new ServiceException(Message.format(ResourceBundleHandler.getRBString(
                        "server.repositorygroupnotdefined.fmt.txt", resourceBundleName), group));
            repoNameList = repoGroup.getGroupNames();
        } catch (ServiceException e) {
            throw new ServiceException(Message.format(ResourceBundleHandler.getRBString(
                    "server.repositorygroupnotdefined.fmt.txt", resourceBundleName), group));
        }
        List repoList = new ArrayList();

        Iterator iterator = repoNameList.iterator();
        StringBuffer nameBuf = new StringBuffer();
        while (iterator.hasNext()) {
            String name = (String) iterator.next();
            nameBuf.append(name);
            nameBuf.append(" ");
        }

        // Matching is by substring against the space-joined group names. A definition is included
        // when its name occurs anywhere in that string; for group names "Foundation Sales", a
        // definition named "Sales" matches, and so does one named "Found". Results follow the
        // order of getReposDefs, not the group order.
        String names = nameBuf.toString();

        List repoTemp = info.getReposDefs();
        iterator = repoTemp.iterator();
        while (iterator.hasNext()) {
            repoDef = (RepositoryDef) iterator.next();
            if (names.indexOf(repoDef.getName()) != -1)
                repoList.add(repoDef);
        }

        return repoList;
    }

    /**
     * The user context is not used. The list always has exactly one element.
     */
    private List<MMRepositoryImpl> getMMRepositories(UserContextInterface userContext) throws ServiceException,
            RemoteException {
        List<MMRepositoryImpl> rtnVal = new ArrayList<MMRepositoryImpl>();
        rtnVal.add(getRepository());
        return rtnVal;
    }

    /**
     * Returns the first OMI repository whose default id equals getRepositoryId(), ignoring case,
     * or null.
     */
    private OMIRepositoryInterface locateAPRepository(UserContextInterface userContext) throws RemoteException {

        List repoList = userContext.getRepositories();
        Iterator iterator = repoList.iterator();
        while (iterator.hasNext()) {
            RepositoryInterface repo = (RepositoryInterface) iterator.next();
            if (repo instanceof OMIRepositoryInterface
                    && getRepositoryId().equalsIgnoreCase(((OMIRepositoryInterface) repo).getDefaultRepositoryId())) {
                return (OMIRepositoryInterface) repo;

            }
        }
        return null;
    }

    /**
     * Matches the server name "METASERVER" ignoring case. Returns null when none matches.
     */
    private ServerInterface locateAPServer(UserContextInterface userContext) throws RemoteException {

        List repoList = userContext.getServers();
        Iterator iterator = repoList.iterator();
        while (iterator.hasNext()) {
            ServerInterface server = (ServerInterface) iterator.next();
            if (server.getName().equalsIgnoreCase("METASERVER")) {
                return server;
            }
        }
        return null;
    }

    /**
     * Scans Directory items of the "Repositories" tree for an exact, case-sensitive name. Returns
     * null when there is no match and throws when two share the name. The catch only prints the
     * trace and rethrows the same exception.
     */
    private DirectoryInterface locateMMRepository(UserContextInterface userContext, String repoName)
            throws ServiceException, RemoteException {
        DirectoryInterface rtnVal = null;

        try {
            List members;
            MetadataInterface mi = null;

            members = getRepoTree(userContext).getItemsByType("Directory");
            for (int k = 0; k < members.size(); k++) {
                mi = (MetadataInterface) members.get(k);
                if (repoName.equals(((DirectoryInterface) mi).getName())) {
                    if (rtnVal != null)
                        throw new ServiceException("More then one MMRepositoryInterface with the name '" + repoName
                                + "' was found");
                    else
                        rtnVal = (DirectoryInterface) mi;
                }
            }
        } catch (ServiceException e) {
            e.printStackTrace();
            throw e;
        }

        return rtnVal;
    }

    /**
     * Searches groups whose Name equals dataSourceType. Returns the first group that has a
     * Directory member named repoName, or null when none does.
     */
    private GroupInterface locateGroup(UserContextInterface userContext, String repoName, String dataSourceType)
            throws ServiceException, RemoteException {
        GroupInterface rtnVal = null;
        List members = null;
        Iterator memberIter = null;

        try {
            Filter filter = new Filter("Name", 0, dataSourceType);
            filter.setType("Group");

            RepositoryInterface repo = locateAPRepository(userContext);
            List groups = repo.search(filter);

            for (Iterator groupIter = groups.iterator(); groupIter.hasNext();) {
                rtnVal = (GroupInterface) groupIter.next();
                members = rtnVal.getMembers();
                for (memberIter = members.iterator(); memberIter.hasNext();) {
                    MetadataInterface mi = (MetadataInterface) memberIter.next();
                    if (mi instanceof DirectoryInterface) {
                        if (repoName.equals(((DirectoryInterface) mi).getName())) {
                            return rtnVal;
                        }
                    }
                }
            }
        } catch (ServiceException e) {
            e.printStackTrace();
            throw e;
        }

        return null;
    }

    /**
     * A ServiceException from the search becomes an empty list, so callers cannot tell a failure
     * from no matches.
     */
    private List getOMRList(String type) throws RemoteException, ServiceException {
        UserContextInterface userContext = getLocalUserContext();

        try {
            OMIRepositoryInterface infoRepo = locateAPRepository(userContext);
            Filter filter = new Filter();
            filter.setType(type);
            List list = infoRepo.search(filter);
            return list;

        } catch (ServiceException e) {
            return new ArrayList();
        }
    }

    /**
     * Only a software tree named exactly "Repositories" is accepted. Its absence is reported as an
     * incomplete installation.
     */
    private FolderInterface getRepoTree(UserContextInterface userContext) throws ServiceException, RemoteException {
        SoftwareComponentInterface comp = getApplicationObject(userContext);
        Iterator iter = comp.getSoftwareTrees().iterator();
        while (iter.hasNext()) {
            FolderInterface tree = (FolderInterface) iter.next();
            if ("Repositories".equals(tree.getName())) {
                return tree;
            }
        }

        throw new ServiceException(ResourceBundleHandler.getRBString("rmmi.install.incomplete.repo.txt",
                resourceBundleName));
    }

    /**
     * Requires exactly one SoftwareComponent with this name. Zero matches and several matches both
     * throw ServiceException. A missing repository throws AuthorizationException carrying the
     * repository id suffixed with ":Foundation".
     */
    private SoftwareComponentInterface getApplicationObject(UserContextInterface userContext) throws ServiceException,
            RemoteException {
        SoftwareComponentInterface component = null;

        try {
            RepositoryInterface repo = locateAPRepository(userContext);
            if (null == repo) {
                String repoId = getRepositoryId();

                throw new AuthorizationException(Message.format(ResourceBundleHandler.getRBString(
                        "modelrepo.warning.failed.to.connect.fmt.txt", resourceBundleName), repoId + ":Foundation"));
            }

            Filter filter = new Filter("Name", 0, "Model Manager Mid-Tier 3.1");
            filter.setType("SoftwareComponent");
            List objs = repo.search(filter);

            int size;

            // The assignment to size happens only when objs is non-null. The short-circuit still
            // guarantees size is set before the check below.
            if (null == objs || (size = objs.size()) < 1)
                throw new ServiceException("The SoftwareComponent named 'Model Manager Mid-Tier 3.1' was not found.");

            if (size != 1)
                throw new ServiceException(
                        "More then one SoftwareComponent named 'Model Manager Mid-Tier 3.1' was not found when only one should exist.");

            component = (SoftwareComponentInterface) objs.get(0);

        } catch (ServiceException e) {
            e.printStackTrace();
            throw e;
        }

        return component;
    }

    /**
     * Any exception is reported as null, the same as "not found". When several objects share the
     * id, the first is returned.
     */
    private MetadataInterface getObjectByID(RepositoryInterface repo, String id) {
        try {
            Filter filter = new Filter("Id", 0, id);
            List list = repo.search(filter);

            if (list.size() <= 0)
                return null;

            return (MetadataInterface) list.get(0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A type of one character or less is not applied to the filter. Every exception, including one
     * from iterating a null keyword array, yields null.
     */
    private MetadataInterface getObjectByKeywords(RepositoryInterface repo, String[] keywords, String type) {
        try {

            KeywordFilter filter = new KeywordFilter();
            if ((type != null) && (type.length() > 1)) {
                filter.setType(type);
            }

            if (keywords != null) {
                for (String keyword : keywords) {
                    filter.addKeyword(keyword);
                }
            }

            List<MetadataInterface> list = repo.search(filter);
            StringBuffer buf = new StringBuffer();
            for (String keyword : keywords) {
                buf.append(keyword);
                buf.append(" ");
            }

            if (list.size() <= 0)
                return null;

            MetadataInterface extension = list.get(0);

            return extension;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Throwable is caught so that Errors raised while reading templates also surface as
     * ConfigurationReadException. The "finished" message is logged only on success.
     */
    private void loadReportTemplates() throws ConfigurationReadException {
        logger.info("loading ReportTemplates...");
        try {

            ReportTemplateFactory factory = new ReportTemplateFactory(_reportTemplatesDirectory, _extDirectory);
            List templates = factory.getTemplates();
            _reportTemplateManager = ReportTemplateManager.getInstance();
            _reportTemplateManager.initialize(templates);
        } catch (Throwable t) {
            logger.error(t);
            throw new ConfigurationReadException(t);
        }
        logger.info("finished loading ReportTemplates");
    }

    private void loadModelTemplates() throws ConfigurationReadException {
        logger.info("loading ModelTemplates...");
        try {
            ModelTemplateFactory factory = new ModelTemplateFactory(_modelTemplatesDirectory, _extDirectory);
            List<ModelTemplate> templates = factory.getTemplates();

            _modelTemplateManager = ModelTemplateManager.getInstance();
            _modelTemplateManager.initialModelTemplateManager(templates, factory);
            // Reads functions from the manager initialized on the line above, so it must stay
            // after that call.
            UUIDInfoImpl.getInstance().setModelFunctions(_modelTemplateManager.getFunctions());

        } catch (Throwable t) {
            logger.error(t);
            throw new ConfigurationReadException(t);
        }
        logger.info("finished loading ModelTemplates");

    }

    private void loadLifecycleTemplates() throws ConfigurationReadException {
        logger.info("loading LifecycleTemplates...");
        try {

            LifecycleTemplateFactory factory = new LifecycleTemplateFactory(_lifecycleTemplatesDirectory,
                    _extDirectory);
            List templates = factory.getTemplates();

            _lifecycleTemplateManager = LifecycleTemplateManager.getInstance();
            _lifecycleTemplateManager.initialize(templates, this);
        } catch (Throwable t) {
            logger.error(t);
            throw new ConfigurationReadException(t);
        }
        logger.info("finished loading LifecycleTemplates");
    }

    private void loadFolderTemplates() throws ConfigurationReadException {
        logger.info("loading FolderTemplates...");
        try {
            FolderTemplateFactory factory = new FolderTemplateFactory(_folderTemplatesDirectory, _extDirectory);
            List templates = factory.getTemplates();
            _folderTemplateManager = FolderTemplateManager.getInstance();
            _folderTemplateManager.initialize(templates);
        } catch (Throwable t) {
            logger.error(t);
            throw new ConfigurationReadException(t);
        }
        logger.info("finished loading FolderTemplates");
    }

    /**
     * The ServiceException is reduced to its text in the RemoteException, so its stack trace is
     * not carried over.
     */
    private void loadDAVDataCache(MMRepositoryImpl repo) throws RemoteException {
        logger.info("loading DAVDataCache...");
        try {
            DAVDataCache cache = DAVDataCache.getInstance();
            cache.startup(repo.getRootFolder());
        } catch (ServiceException e) {
            throw new RemoteException(e.toString());
        }
        logger.info("finished loading DAVDataCache");
    }

    /**
     * Sets the specified attribute in the Model Manager area of the profile, logging any failure.
     * 
     * @param profile Profile to modify
     * @param attrname Attribute name
     * @param value Attribute value
     */
    private void setProfileAttribute(ProfileInterface profile, String attrname, String value) {
        // Failures are logged and swallowed, so a caller never learns that the attribute was not
        // stored.
        try {
            profile.setAttribute("Analytics/ModelManager", attrname, value);
        } catch (Throwable t) {
            logger.error(t);
        }
    }

    /**
     * Sets the specified profile attribute from the preferences, if they contain it.
     * 
     * @param profile <code>ProfileInterface</code> to modify
     * @param attrname Attribute name
     * @param preferences <code>Map</code> containing valid preferences
     */
    private void setProfileAttribute(ProfileInterface profile, String attrname, Map preferences) {

        // A missing key is skipped. A key mapped to null throws NullPointerException here, because
        // this call sits outside the catch of the other overload.
        if (preferences.containsKey(attrname)) {
            String value = preferences.get(attrname).toString();
            setProfileAttribute(profile, attrname, value);
        }
    }

    /**
     * Returns null when no repository is reached or the user context has no identity for the
     * domain. The user and credential come from that identity.
     */
    private ModelRepositoryImpl getModelRepository(RepositoryDef repoDef) throws ServiceException, RemoteException {
        UserContextInterface userContext = getLocalUserContext();
        InformationServiceInterface info = getInformationService();
        RepositoryInterface infoRepo = null;

        if (repoDef == null) {
            infoRepo = locateAPRepository(userContext);
        } else {
            infoRepo = info.connect(userContext, repoDef);
        }
        if (infoRepo != null) {
            OMIRepositoryInterface omiRepo = (OMIRepositoryInterface) infoRepo;
            IOMI iomi = getIOMI(userContext);
            UserIdentityInterface userInterface = userContext.getIdentityByDomain(repoDef.getDomain());
            if (userInterface == null)
                return null;
            String user = (String) userInterface.getUserIdentity();
            String password = (String) userInterface.getCredential();
            String repoID = omiRepo.getDefaultRepositoryId();
            String repoName = omiRepo.getDefaultRepositoryName();
            ModelRepositoryImpl modelRepo = new ModelRepositoryImpl(user, password, repoName, iomi, null);
            modelRepo.setRepoID(repoID);

            return modelRepo;
        } else
            return null;
    }

    /**
     * With no serverDef, uses the server named METASERVER from the user context. Returns null when
     * no server is found or no identity exists for the server's domain.
     */
    private ModelRepositoryImpl getModelRepository(ServerDef serverDef, String sbip) throws ServiceException,
            RemoteException {
        UserContextInterface userContext = getLocalUserContext();
        InformationServiceInterface info = getInformationService();
        ServerInterface server = null;

        if (serverDef == null) {
            server = locateAPServer(userContext);
        } else {
            server = info.connect(userContext, serverDef);
        }
        if (server != null) {
            IOMI iomi = getIOMI(userContext);
            UserIdentityInterface userInterface = userContext.getIdentityByDomain(server.getDomain());
            if (userInterface == null)
                return null;

            String user = (String) userInterface.getUserIdentity();
            String password = (String) userInterface.getCredential();

            OMIRepositoryInterface omiRepo = getOMIRepositoryBySbipPath(server, sbip);
            String repoID = omiRepo.getDefaultRepositoryId();
            String repoName = omiRepo.getDefaultRepositoryName();
            ModelRepositoryImpl modelRepo = new ModelRepositoryImpl(user, password, repoName, iomi, null);
            modelRepo.setRepoID(repoID);

            return modelRepo;
        } else
            return null;
    }

    private OMIRepositoryInterface getOMIRepositoryBySbipPath(ServerInterface server, String sbip)
            throws ServiceException, RemoteException {
        OMIRepositoryInterface omiRepo = null;
        List list = server.getRepositoryNames();
        Iterator iterator = list.iterator();
        String name = null;
        boolean isFounddationRepository = true;
        while (iterator.hasNext()) {
            name = (String) iterator.next();
            if (sbip.indexOf(name) > 0) {
                isFounddationRepository = false;
                break;
            }
        }

        if (isFounddationRepository)
            omiRepo = (OMIRepositoryInterface) server.getFoundationRepository();
        else
            omiRepo = (OMIRepositoryInterface) server.getRepository(name);

        return omiRepo;
    }

    /**
     * Assumes the authentication server is an OMIServer and returns the CMR handle of its factory
     * connection.
     */
    private IOMI getIOMI(UserContextInterface userContext) throws ServiceException, RemoteException {
        OMIServer omiServer = (OMIServer) userContext.getAuthServer();
        return omiServer.getMdFactory().getConnection().getCMRHandle();
    }

}
