package com.ralnoro.analytics.modelmanager.server;

import com.ralnoro.analytics.modelmanager.MMRepositoryInterface;
import com.ralnoro.analytics.modelmanager.core.AuditTrailManagerImpl;
import com.ralnoro.analytics.modelmanager.core.SummaryInfoImpl;
import com.ralnoro.analytics.modelmanager.core.UUIDInfoImpl;
import com.ralnoro.analytics.modelmanager.core.template.FolderTemplate;
import com.ralnoro.analytics.modelmanager.core.template.TemplateFactoryException;
import com.ralnoro.analytics.modelmanager.dto.BuildInfoDTO;
import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.TemplateInterface;
import com.ralnoro.analytics.modelmanager.template.LifecycleTemplate;
import com.ralnoro.analytics.modelmanager.template.LifecycleTemplateManager;
import com.ralnoro.analytics.modelmanager.template.ModelTemplate;
import com.ralnoro.analytics.modelmanager.util.DAVUtility;
import com.ralnoro.analytics.modelmanager.util.ResourceBundleHandler;
import com.ralnoro.analytics.modelmanager.util.XML;
import com.ralnoro.analytics.modelmanager.util.XMLParseException;
import com.ralnoro.entities.GUID;
import com.ralnoro.framework.commons.util.BuildInfo;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityGroupInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PersonInterface;
import com.ralnoro.services.information.metadata.RoleInterface;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.session.SessionServiceInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.webdav.DAVException;
import com.ralnoro.services.webdav.DAVResource;
import com.ralnoro.svcs.authentication.client.AuthenticationException;
import com.ralnoro.svcs.authentication.client.AuthenticationServiceInterface;
import com.ralnoro.svcs.authentication.client.SecurityContext;
import com.ralnoro.svcs.authentication.client.SecurityContextHolder;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.text.Message;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

public class RemoteModelManagementImpl  {
    /**
     * The bundle name is the package of className plus ".Resources"; for example, "a.b.C" gives
     * "a.b.Resources".
     */
    private static final String resourceBundleName = className.substring(0, className.lastIndexOf(".")) + ".Resources";

    private  static Logger logger = Logger.getLogger(className);
    private static boolean initialized = false;
    
    

    private LifecycleTemplateManager _lifecycleTemplateManager;

    private String auditFolder = null;
    private String _sascodeDirPath;
    private File _extDirectory; 
    private File _reportTemplatesDirectory;
    private File _modelTemplatesDirectory;
    private File _lifecycleTemplatesDirectory;
    private File _folderTemplatesDirectory;
    private static String localMMConfigFolder;
    private static String TMPCONFIG = "_mm_config";

    private SessionServiceInterface _remoteSessionService;
    private UserContextInterface _securedUser;
    private AuthenticationServiceInterface authenticationService;
    private Properties environmentProperties;
    private ConfigurationServiceInterface configService;
    
    private Map<String,MMRepositoryInterface> repoMap = new HashMap<String,MMRepositoryInterface>();
    
    public MMRepositoryImpl getRepository() throws RemoteException {
        
        try {
            
            
            InformationServiceInterface info = getLocalInfoService();
            
            RepositoryInterface ri= null;
            UserContextInterface userContext = null;
            
            boolean alreadyConnected = false;
            userContext = getLocalUserContext();
            // Repositories are cached per security-context key, so each logged-on caller gets its
            // own MMRepositoryImpl. A caller whose key is already cached gets the same instance
            // back without reconnecting.
            String key = SecurityContextHolder.getSecurityContext().getKey();
            if ( repoMap.get(key) != null ) {
                return (MMRepositoryImpl) repoMap.get(key);
            }
            
            // The whole cache is dropped, not just one entry, once it holds more than 50
            // repositories. The check runs before the put, so the map can reach 51 entries, and
            // the next miss clears it and stores just one.
            if ( repoMap.size() > 50) { //this helps making sure the map doesn't get unbounded.
                repoMap.clear();
            }
            // An existing connection to ModelManagerDefaultRepo in the user context is reused;
            // connectByName runs only when none is found.
            List<RepositoryInterface> connectedRepoList =  userContext.getRepositories();
            for (RepositoryInterface conectedRi : connectedRepoList){
                if (conectedRi.getISName().equals("ModelManagerDefaultRepo")){
                    alreadyConnected =true;
                    ri = conectedRi;
                    break;
                }
            }

            
            if (!alreadyConnected ){
                ri = info.connectByName(userContext, "ModelManagerDefaultRepo");
            }
            
            
            // The repository also gets the foundation repository from the user's auth server, so
            // both stores are reachable from one object.
            MMRepositoryImpl rtnVal = new MMRepositoryImpl(this, userContext, ri, "ModelManagerDefaultRepo",
                    "", null, getInformationService(), getModelTemplateManager() );
            rtnVal.setFoundationRepository(getFoundationRepository());
            logger.debug ("repository map size is " + repoMap.size() );
            logger.debug ("repository was added by " + userContext.getPerson().getDisplayName() );
            repoMap.put(key, rtnVal);
            return rtnVal;
        }
        catch (Exception e) {
            logger.error("RemoteModelManagementImpl: getRepository() failed.", e);
            throw new RuntimeException(e);
        }
    }

    
    public RepositoryInterface getFoundationRepository() throws ServiceException, RemoteException {
        UserContextInterface userContext = getLocalUserContext();
        return userContext.getAuthServer().getFoundationRepository();
    }


    /**
     * Uploads a template file to the server. An existing file is reused only when overwrite is set.
     * 
     * @param file file to be uploaded
     * @param fileName name of file
     * @param templateType type of template
     * @param overwrite whether an existing template with the same name may be replaced
     */
    public void uploadTemplate(byte[] file, String fileName, String templateType, boolean overwrite) throws ServiceException, ConfigurationReadException, DAVException, TemplateFactoryException, RemoteException, XMLParseException {
        // The file name is checked first so a path such as "../x.xml" can never reach the
        // repository folder.
        checkTemplateFileName(fileName);
        FolderInterface targetFolder = getTemplatesExtFolder();

        // Files of type "sas file" go to the SASCode folder without parsing. Every other type must
        // be well-formed XML and is validated first.
        if ("sas file".equals(templateType)) {
            targetFolder = getExtensionSasFolder();
        }
        else {
            Document doc = XML.parse(new ByteArrayInputStream(file));
            // Validation happens before anything is written, so a duplicate name rejected here
            // leaves the stored content unchanged.
            validateTemplate(doc, fileName, templateType, overwrite);
        }

        ContentInterface content = addFileToFolder(targetFolder, fileName, overwrite);
        
        content.setContentFromBytes(file);
        content.update();
        content.refresh();
        targetFolder.refresh();
                
        // Templates are reloaded only after the content and folder have been refreshed, so the
        // local copy pulled from DAV includes the new file.
        reloadTemplates(templateType);
    }

    /**
     * Deletes template from the server
     * @param templateID id of the template to be deleted
     */
    public void deleteTemplate(String templateID)
            throws ServiceException, RemoteException, ConfigurationReadException, DAVException {
        
        // The parent folder is captured before deletion because the deleted item cannot be asked
        // for it afterwards.
        ContentInterface template =  (ContentInterface) getRepository().getObject(templateID);
        FolderInterface folder =  template.getParent();
        template.delete();
        folder.refresh();
        
        reloadTemplates();
    }
    
    public static String getLocalMMConfigFolder() {
        return localMMConfigFolder;
    }
    
    public static String getMulticastAddress()  {
        
        return System.getProperty("multicast.address");
    }

    public static String  getMulticastPort() {
        return System.getProperty("multicast.port") ;
    }

    /**
     * Results are ordered lifecycle, model, report, then ext templates. Only .xml files from each
     * subfolder are listed.
     */
    public List<ContentInterface> getTemplates() throws RemoteException, ServiceException {
        
        List<ContentInterface> rtnVal = new ArrayList<ContentInterface>();
        FolderInterface folder = getTemplatesConfigFolder();
        
        FolderInterface lifecycleTemplateFolder = folder.getSubfolder("lifecycleTemplates");
        List<ContentInterface> lifecycleTemplates = getContentInFolder(lifecycleTemplateFolder, "xml");
        
        
        FolderInterface modelTemplateFolder = folder.getSubfolder("modelTemplates");
        List<ContentInterface> modelTemplates = getContentInFolder(modelTemplateFolder, "xml");

        FolderInterface reportTemplateFolder = folder.getSubfolder("reportTemplates");
        List<ContentInterface> reportTemplates = getContentInFolder(reportTemplateFolder, "xml");
     
        FolderInterface extFolder = folder.getSubfolder("ext");
        List<ContentInterface> userTemplates= getContentInFolder(extFolder, "xml");
  
        rtnVal.addAll(lifecycleTemplates);
        rtnVal.addAll(modelTemplates);
        rtnVal.addAll(reportTemplates);
        rtnVal.addAll(userTemplates);
        
        return rtnVal;
        
    }
    
    public List<ContentInterface> getSasFiles() throws RemoteException, ServiceException {
        
        FolderInterface extentionSasFolder = getExtensionSasFolder();
        
        return getContentInFolder(extentionSasFolder, "sas");
    }
    
    public boolean isInitialized() {
        return initialized;
    }
    
    public List<IdentityGroupInterface> getAllGroups() throws ServiceException, RemoteException {

        UserContextInterface userContext;

        userContext = getLocalUserContext();

        PersonInterface person = (PersonInterface) userContext.getPerson();
        return getAllGroups(person);
    }
    
    public List<AuthenticationEntry>  getAuthenticationEntries( AuthenticationFilter filter) throws RemoteException,
        ServiceException {
    
        List<AuthenticationEntry> rtnVal = new ArrayList<AuthenticationEntry>();
        List<AuthenticationEntry> allEntries = getAuthenticationEntries();
        
        // The filter must not be null. A blank or whitespace-only name returns every entry of the
        // filter's type. Otherwise entries of that type are kept only when their account contains
        // the name, which is case-sensitive: "adm" matches "sasadm".
        if (null != filter.getName()  && filter.getName().trim().length() > 0) {
            for (AuthenticationEntry entry:allEntries) {
                if (entry.getType().equals(filter.getType())) {
                    if (entry.getAccount().contains(filter.getName())) {
                        rtnVal.add(entry);
                    }
                }
            }
        }
        else {
            for (AuthenticationEntry entry:allEntries) {
                if (entry.getType().equals(filter.getType())) {
                    rtnVal.add(entry);
                }
            }
        }
        return rtnVal;
    }
    
    
    /**
     * Any failure while reading build information yields null rather than an exception.
     */
    public BuildInfoDTO getBuildInfo() {
        try {
            BuildInfo buildInfo = new BuildInfo();
            return BuildInfoDTO.getBuildDTOfromBuildInfo(buildInfo);
        }
        catch (Exception ex) {
            return null;
        }
    }
    
    public FolderTemplate getUserDefinedPropertyTemplate() {
        File userDefinedPropertyFile = null;
        // This relies on init() having set _extDirectory. If UserDefinedProperties.xml is not
        // found, null is passed to makeComponent.
        for (File file : _extDirectory.listFiles()) {
            if ("UserDefinedProperties.xml".equals(file.getName())) {
                userDefinedPropertyFile = file;
                break;
            }
        }
        
        return FolderTemplate.makeComponent(userDefinedPropertyFile);
    }
        
    /**
     * moves templates and sas files from server to a local directory
     * 
     * @throws ConfigurationReadException
     */
    public synchronized void init() 
        throws Exception, RemoteException, ConfigurationReadException {

        // The caller's security context is saved here because login() replaces it with the service
        // user's context. It is put back near the end, once setup has succeeded.
        SecurityContext securityContext =
            SecurityContextHolder.getSecurityContext();
        // This is a one-time setup. The method is synchronized, so concurrent callers wait, and
        // those arriving after success return at once.
        if (initialized) {
            return;
        }
        
        login();
        try {
            auditFolder = null;
            Properties props = configService.getSettings("Model Manager JavaSvcs 3.1");
            if( props != null && !props.isEmpty() ) {
                auditFolder = props.getProperty("App.AuditTrailDir");
            } 
            
            //above have failed, use system property
            if( auditFolder == null || auditFolder.length() < 1 ) {
                auditFolder = System.getProperty("user.home");
            }
            logger.debug("auditTrailFolder is now at " + auditFolder);
            
            //initialize the audit trail manager
            AuditTrailManagerImpl atManager = AuditTrailManagerImpl.getInstance();
            atManager.initialize(auditFolder);
            String userid = (String)environmentProperties.get("secure.userid");
            atManager.addEntry(ResourceBundleHandler.getRBString("rmmi.audit.trail.initialize.txt",
                    resourceBundleName), userid, "", ResourceBundleHandler.getRBString("rmmi.audit.trail.log.initialize.txt",
                            resourceBundleName));

            String mdlmgrConfig = getLocalTemplateDir().getAbsolutePath();
            String mdlmgrInstallConf = mdlmgrConfig;
            setLocalMMConfigFolder(mdlmgrConfig);
            // This is a JVM-wide system property, so every component in the process sees the same
            // local config path.
            System.setProperty("mdlmgrinstallconf", mdlmgrConfig);
            String extDirPath = mdlmgrConfig + File.separator + "ext" + File.separator;
            String folderTemplatesDirPath =
                mdlmgrInstallConf + File.separator +  "folderTemplates" + File.separator;
            String lifecyceTemplateDirPath =
                mdlmgrInstallConf + File.separator +  "lifecycleTemplates" + File.separator;
            String modelTemplatesDirPath =
                mdlmgrInstallConf + File.separator +  "modelTemplates" + File.separator;
            String reportTemplatesDirPath =
                mdlmgrInstallConf + File.separator +  "reportTemplates" + File.separator;
            _sascodeDirPath =
                mdlmgrInstallConf + File.separator +  "SASCode" + File.separator;
            
            _extDirectory = new File(extDirPath);
            _folderTemplatesDirectory = new File(folderTemplatesDirPath);
            _lifecycleTemplatesDirectory = new File(lifecyceTemplateDirPath);
            _modelTemplatesDirectory = new File(modelTemplatesDirPath);
            _reportTemplatesDirectory = new File(reportTemplatesDirPath);
            
            MMRepositoryImpl repo = getRepository();
            
            //place a guid on the root folder in the repository
            try {
                FolderInterface mmroot = null;
                mmroot = repo.getRootFolder();
                String guid = mmroot.getGUID();
                // The GUID is written only when absent, so repeated inits keep the root folder's
                // existing identity.
                if ( guid == null) {
                    mmroot.setGUID(GUID.newGUID());
                    mmroot.setAttribute("{http://www.jcp.org/jcr/1.0}enforce-versionable", "true");
                    mmroot.update();
                    mmroot.refresh();
                }
            }
            catch (Exception e) {
                throw new RuntimeException(e);
            } 
            
            //place a guid on the lifecycle folder in the repository
            try {
                TemplateInterface dir = repo.getLifecycleTemplateFolder();
                if (dir != null) {
                    String guid = dir.getGUID();
                    if ( guid == null) {
                        dir.setGUID(GUID.newGUID());
                        dir.update();
                        dir.refresh();
                    }
                }
            }
            catch (ServiceException e) {
                throw new RuntimeException(e);
            }
            // The local template copy is wiped and refetched from DAV on every init, so files left
            // in the temp directory by earlier runs are discarded.
            deleteFolder(getLocalTemplateDir().getPath());

            String configTemplatesDir = repo.getTemplatesFolderUrl();
            moveFilesFromDavToLocal(getLocalTemplateDir(), configTemplatesDir);
            
            // Model templates must be loaded before the manager is handed to the repository, or
            // the repository would get an empty manager.
            loadModelTemplates();
            repo.setModelTemplateManager(getModelTemplateManager());
            
            // A lifecycle template that fails to load is logged and skipped so the other template
            // kinds still load and init can finish.
            try {
                loadLifecycleTemplates();
            }
            catch (Exception e) {
                logger.error("Loading lifecycle templates failed. " +
                        "Some of the templates are not loaded.", e);
            }
            loadFolderTemplates();
            loadReportTemplates();
            loadDAVDataCache(repo);
            UUIDInfoImpl.getInstance();
            SummaryInfoImpl.getInstance();
            
            // This runs after every template kind is loaded so DAV is updated from the freshly
            // loaded lifecycle templates.
            _lifecycleTemplateManager.updateDAVTemplates(repo);
            SecurityContextHolder.setSecurityContext(securityContext);
            
            
           
            // The flag is set only after every step succeeds; any failure above leaves it false,
            // so the next init() retries the whole setup.
            initialized = true;
        }
        catch (Exception e) {
            
            logger.error("mmapi failed to initialize in init()", e);
            throw new RuntimeException(e);
        }
    }
    
    private List<AuthenticationEntry> getAuthenticationEntries() throws RemoteException,
        ServiceException  {
        
        SecurityContext securityContext =
            SecurityContextHolder.getSecurityContext();
        // The service user is logged in so the Person and IdentityGroup lists cover everyone. If
        // login fails, the search still runs under the caller's context.
        try {
            //log in the mmapi user it needs to search all.  
            login();
        }
        catch(AuthenticationException ae) {
            logger.error("login failed during fetching authentication entries", ae);
        }
        
        List<AuthenticationEntry> rtnVal = new ArrayList<AuthenticationEntry>();
        List<PersonInterface> personList = getOMRList("Person");
        List<IdentityGroupInterface> groupList = getOMRList("IdentityGroup");
        
        for(PersonInterface person:personList) {
            AuthenticationEntry entry = new AuthenticationEntry();
            entry.setDisplayName(person.getDisplayName());
            entry.setAccount(person.getName());
            entry.setType(AuthenticationEntry.AuthenticationType.User);
            rtnVal.add(entry);
        }
        
        for(IdentityGroupInterface group:groupList) {
            AuthenticationEntry entry = new AuthenticationEntry();
            entry.setAccount(group.getName());
            entry.setDisplayName(group.getDisplayName());
            
            // A role is also an IdentityGroup, so roles are told apart by their interface.
            // Everything else is tagged as a group.
            if (group instanceof RoleInterface) {
                entry.setType(AuthenticationEntry.AuthenticationType.Role);
            }
            else {
                entry.setType(AuthenticationEntry.AuthenticationType.Group);
            }
            rtnVal.add(entry);
        }
        
        // The caller's security context is restored before returning, so the service login does
        // not leak to later calls.
        SecurityContextHolder.setSecurityContext(securityContext);
        
        return rtnVal;
    }

    private List<ContentInterface> getContentInFolder (FolderInterface folder, String extension) 
        throws ServiceException, RemoteException{
        List<ContentInterface> rtnVal = new ArrayList<ContentInterface>();
        
        List<MetadataInterface> children = folder.getChildren();

        for (MetadataInterface metadata:children) {
            if (metadata instanceof ContentInterface) {
                // Only Content children whose name ends in "." plus the extension are returned,
                // and the match is case-sensitive: "a.XML" is skipped for "xml".
                if (metadata.getName().endsWith("."+extension)) {
                    ContentInterface template =  (ContentInterface) metadata;
                    rtnVal.add(template);
                }
            }
        }
        return rtnVal;
    }
    
    private void validateTemplate (Document doc, String fileName, String templateType, boolean overwrite) throws XMLParseException, 
        TemplateFactoryException, RemoteException, ServiceException {

        if ("lifecycle template".equals(templateType)) {
            LifecycleTemplate lifecycleTemplate = new LifecycleTemplate(doc.getDocumentElement());
            String name = lifecycleTemplate.getName();
            
            //check DAV for duplicates
            List<LifecycleInterface> lifecycleList = getRepository().getLifecycleTemplates();
            for (LifecycleInterface lifecycle:lifecycleList) {
                if ( lifecycle.getName().equals(name) && !overwrite) {
                    String message =
                        Message.format(ResourceBundleHandler.getRBString("duplicate.lifecycletemplate.name.fmt.txt", resourceBundleName),
                                            name);
                    throw new TemplateFactoryException(message);
                }
            }
            
        }
        else if ("model template".equals(templateType)) {
            ModelTemplate modelTemplate = new ModelTemplate(doc.getDocumentElement());
            String name = modelTemplate.getName();
            List<ModelTemplate> modelTemplates = getModelTemplateManager().getModelTemplates();

            for (ModelTemplate template:modelTemplates) {
                if ( template.getName().equals(name) && !overwrite) {
                    String message =
                        Message.format(ResourceBundleHandler.getRBString("duplicate.modeltemplate.name.fmt.txt", resourceBundleName),
                                            name);
                    throw new TemplateFactoryException(message);
                }
            }
            
        }
    }

    /**
     * add a file to the given folder, checking for any file with the same name.
     * 
     * @param folder
     * @param fileName
     * @param overwrite
     * @return ContentInterface
     * @throws ServiceException, RemoteException
     */
    private ContentInterface addFileToFolder(FolderInterface folder,
                                             String fileName, boolean overwrite)
        throws ServiceException, RemoteException {

        // With overwrite set, an existing Content item of the same name is returned for reuse. A
        // non-Content item of that name raises ItemAlreadyExistsException. Otherwise a new Content
        // item is added.
        ContentInterface content = null;
        List<MetadataInterface> children = folder.getChildren();
        for (MetadataInterface metadata:children) {
            if (fileName.equals(metadata.getName()) && overwrite) {
                if (metadata instanceof ContentInterface) {
                    return (ContentInterface) metadata;
                } else {
                    throw new ItemAlreadyExistsException("A file with same name exists.");
                }
            }
        }
        
        if (content == null) {
            content =
                (ContentInterface)folder.addNewItem(fileName, "Content");
        }
        
        return content;
    }
    
    
    /**
     * The name must be a single non-empty path segment. Null, "", ".", "..", and any name
     * containing / or \ are rejected. So is any name that File.getName would shorten; for example,
     * "a/b.xml" becomes "b.xml" and fails.
     */
    private static void checkTemplateFileName(String fileName) {
        if (fileName == null || fileName.length() == 0
                || fileName.indexOf('/') >= 0 || fileName.indexOf('\\') >= 0
                || ".".equals(fileName) || "..".equals(fileName)
                || !fileName.equals(new File(fileName).getName())) {
            throw new IllegalArgumentException("Invalid template file name: " + fileName);
        }
    }

    private void reloadTemplates(String templateType) throws RemoteException,
        ServiceException, ConfigurationReadException, DAVException {

        //just delete the "ext" folder in current info dir.. retrieve all files to it

        File extFolder = new File(getLocalTemplateDir().getPath() + File.separator + "ext");
        deleteFolder(extFolder.getPath());
        MMRepositoryImpl repo = getRepository();
        String configTemplatesExtUrl = repo.getTemplatesExtFolderUrl();
        moveFilesFromDavToLocal(extFolder, configTemplatesExtUrl);

        // Type strings must match exactly, including "ReportTemplate", which differs in form from
        // the others. Any other type, such as "sas file", reloads only the ext files.
        if ("lifecycle template".equals(templateType)) {

            loadLifecycleTemplates(); //this needs to be done first, then updated in DAV resources
            _lifecycleTemplateManager.updateDAVTemplates(getRepository());
        }
        else if ("model template".equals(templateType))  {

            loadModelTemplates();
        }
        else if ("ReportTemplate".equals(templateType)) {
            loadReportTemplates();
        }
    }

   
    
    private void login() throws AuthenticationException{


        String user = (String)environmentProperties.get("secure.userid");
        String pwd = (String)environmentProperties.get("secure.password");

        SecurityContext context = authenticationService.logon(user,pwd);
        SecurityContextHolder.setSecurityContext(context);   
    }
    
    private static void setLocalMMConfigFolder(String folder) {
        localMMConfigFolder = folder;
    }
    
    private FolderInterface getTemplatesConfigFolder() throws RemoteException {
        
        String configHomeId = "SBIP://ModelManagerDefaultRepo/ConfigTemplates(Folder)";
        
        return (FolderInterface) getRepository().getObject(configHomeId);
    }
    
    private FolderInterface getTemplatesExtFolder() throws RemoteException {
        
        String configHomeId = "SBIP://ModelManagerDefaultRepo/ConfigTemplates/ext(Folder)";
        
        return (FolderInterface) getRepository().getObject(configHomeId);
    }
    
    private FolderInterface getExtensionSasFolder() throws RemoteException{
        
        String extensionSasFolderId = "SBIP://ModelManagerDefaultRepo/ConfigTemplates/ext/SASCode(Folder)";
        
        return (FolderInterface) getRepository().getObject(extensionSasFolderId);
    }
    
    /**
     * Every instance in the JVM shares the same directory, "_mm_config" under java.io.tmpdir.
     * mkdir is attempted on each call and its result is not checked.
     */
    private File getLocalTemplateDir() {
        String tmpDirName = System.getProperty("java.io.tmpdir");
        File configRoot = new File(new File(tmpDirName),TMPCONFIG);
        configRoot.mkdir();
        
        return configRoot;
    }

    private void moveFilesFromDavToLocal(File configRoot, String configUrl)
        throws ConfigurationReadException, DAVException, RemoteException {

        String user = (String)environmentProperties.get("secure.userid");
        String pwd = (String)environmentProperties.get("secure.password");

        // A null or empty DAV URL cannot be fetched, so it is reported as a configuration error.
        // The DAV resource uses the service credentials from the environment properties.
        if (configUrl != null && configUrl.length() >= 1) {
            DAVResource resource =
                new DAVResource( configUrl, user, pwd);
            DAVUtility.moveFilesToLocal(resource, configRoot);
        } else {
            throw new ConfigurationReadException("The location of the ConfigTemplates URL in DAV was not able to be determined.");
        }
    }
    
    
    /**
     * The session is looked up by the current security-context key; a RemoteException yields null.
     */
    private SessionContextInterface getSessionContext() {
        SecurityContext remoteSecurityContext =  SecurityContextHolder.getSecurityContext();


        try {
            SessionContextInterface remoteSessionContext =
                _remoteSessionService.getSessionContext(_securedUser, remoteSecurityContext.getKey());
            return remoteSessionContext;
        }
        catch (RemoteException e) {
            return null;
        }
    }
}
