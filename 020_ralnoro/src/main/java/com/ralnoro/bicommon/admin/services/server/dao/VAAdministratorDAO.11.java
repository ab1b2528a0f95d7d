package com.ralnoro.bicommon.admin.services.server.dao;
import com.ralnoro.bicommon.admin.services.client.DALibrary;
import com.ralnoro.bicommon.admin.services.client.DBMSOptions;
import com.ralnoro.bicommon.admin.services.client.LASRConnection;
import com.ralnoro.bicommon.admin.services.client.LASRServer;
import com.ralnoro.bicommon.admin.services.client.SourceTable;
import com.ralnoro.bicommon.admin.services.client.StorageOptions;
import com.ralnoro.bicommon.admin.services.client.TargetTable;
import com.ralnoro.bicommon.admin.services.server.impl.DesignerService;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.Extension;
import com.ralnoro.metadata.remote.LogicalServer;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.PhysicalTable;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.PropertySet;
import com.ralnoro.metadata.remote.RelationalSchema;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.SASClientConnection;
import com.ralnoro.metadata.remote.SASLibrary;
import com.ralnoro.metadata.remote.ServerComponent;
import com.ralnoro.metadata.remote.ServerContext;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterComponent;
import com.ralnoro.services.information.OMIServer;
import com.ralnoro.services.information.UserFolderType;
import com.ralnoro.services.information.browse.BrowseMetadata;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.OMRServerContext;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.svcs.authentication.client.MissingIdentityForDomainException;
import com.ralnoro.svcs.common.client.dao.omr.AbstractOmrDAO;
import com.ralnoro.svcs.common.client.dao.omr.MetadataTemplate;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.svcs.validation.client.SystemValidationServiceInterface;
import com.ralnoro.svcs.workspace.client.ConnectionExceptionHolder;
import com.ralnoro.svcs.workspace.client.GeneralServiceExceptionHolder;
import com.ralnoro.svcs.workspace.client.IllegalArgumentExceptionHolder;
import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;
import com.ralnoro.util.ChainedException;

import flex.messaging.FlexContext;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;

/**
 * Data access over the metadata server for the administrator services. Table queries build filters
 * and templates here, while source table, DBMS and registration work is handed to a fresh
 * DesignerService set up against the workspace logical server of the given context.
 */
public class VAAdministratorDAO extends AbstractOmrDAO {

    private MetadataTemplate m_metadataTemplate;
    private ConfigurationServiceInterface configService;
    private WorkspaceFactoryServiceInterface workspaceFactory;
    private SystemValidationServiceInterface sysValService;



    /**
     * This method is a generic and fast way to get a list of records from the
     * metadata server
     * @param omirequest
     * @param searchcontext
     * @param omrflags
     * @param selectType
     * @return
     */
    @SuppressWarnings("unchecked")
    public List doLightweightMetadataBrowse(String omirequest,
                                            String searchcontext,
                                            int omrflags,
                                            String selectType) {
        // Any failure, including Errors, is printed to System.out and swallowed, so callers get an
        // empty list and cannot tell failure from no results.
        List mainList = new Vector(0);
        try {
            OMIServer server = (OMIServer)m_metadataTemplate.getServer();
            Filter filter = new Filter();
            filter.setExplicitSearchString("omi", omirequest);
            filter.setOMRFlags(omrflags);
            // Empty strings count as absent, so the server's default template and type are used.
            if (searchcontext != null && !searchcontext.equals(""))
                filter.setOMRTemplate(searchcontext);
            if (selectType != null && !selectType.equals(""))
                filter.setType(selectType);
            mainList = server.browseSearch(filter);
        } catch (Throwable ex) {
            ChainedException.printStackTrace(ex, System.out, true);
        }
        return mainList;
    }

    /**
     * Lists every table whose schema is used by a library with the SASIOLA engine, as TargetTable
     * objects carrying folder, DBMS naming flags, load-on-start options and a LASR library with
     * its connection.
     */
    @SuppressWarnings("unchecked")
    public List<SourceTable> getAllLasrServerTables() throws ServiceException, RemoteException, MdException {

            String select =
            "<XMLSelect search=\"*[TablePackage/*/UsedByPackages/*[@engine ? 'SASIOLA'] ]\"/>";

            String template = "<Templates>";
            template +=
            "<PhysicalTable><Extensions/><TablePackage><UsedByPackages/></TablePackage><Trees/></PhysicalTable>";

            template +=
            "<SASLibrary><UsingPackages/><UsedByPackages/><LibraryConnection/><Properties/><Extensions/><Trees/><TargetTransformations/></SASLibrary>";

            template +=
            "<SASClientConnection><Properties/><Source/></SASClientConnection>";

            template +=
            "<ServerComponent><Properties/></ServerComponent>";

            template += "</Templates>";
            Filter filter = new Filter();

            // Only objects whose PublicType is Table are returned.
            FilterComponent filterComponent =
            new FilterComponent("PublicType", 0, "Table");
            filter.setFilterComponent(filterComponent);

            filter.setExplicitSearchString("omi", select);
            filter.setType("PhysicalTable");
            OMIServer server = (OMIServer)m_metadataTemplate.getServer();
            int flags = 10380;
            filter.setOMRFlags(flags);
            // The template asks the server to return library, connection and server component
            // properties with each table, so the loops below read associations already fetched in
            // the same search.
            filter.setOMRTemplate(template);

            List<BrowseMetadata> listOfTables =
                server.search(filter);
            List<SourceTable> tables =
                new ArrayList<SourceTable>();
            Map<SASLibrary, DALibrary> libs =
                new HashMap<SASLibrary, DALibrary>();
        for (int i = 0; i < listOfTables.size(); i++) {
            PhysicalTableInterface tableInterface =
                (PhysicalTableInterface)listOfTables.get(i);
            PhysicalTable physicalTable =
                (PhysicalTable)tableInterface.getRepositoryEntity();
               MdObjectStore store =
                (MdObjectStore)physicalTable.getObjectStore();
            // Each table is refreshed from the server before its associations are read.
            store.refreshObjectFromServer(
                physicalTable, false,
                true, true);
            TargetTable targetTable =
                new TargetTable();

            targetTable.setId(physicalTable.getId());

            AssociationList trees = physicalTable.getTrees();
            // Only the first tree is used. The folder id is its FQID with "/Tree" appended, and
            // the folder path is resolved from that id.
            if (trees != null && trees.size() > 0) {
                Tree mdoTree =
                    (Tree)trees.get(0);
                targetTable.setFolderId(mdoTree.getFQID() + "/" +
                                        "Tree");
                targetTable.setFolderPath(getFolder(targetTable.getFolderId()));
            }

            targetTable.setName(physicalTable.getName());
            targetTable.setSasTableName(physicalTable.getSASTableName());
            targetTable.setDescription(physicalTable.getDesc());

            List<Extension> extendedAttributes =
                physicalTable.getExtensions();
            // Load-on-start options come only from the table's extensions.
            targetTable.setLoadOnStartOptions(getLoadOnStartOptionsFromExtendedAttributes(extendedAttributes));

            AssociationList listOfPropertySets =
                physicalTable.getPropertySets();
            //gets the list of property sets from the physical table

            boolean found =
                false; //switch goes off at true if we find the dbms props we want
            PropertySet whatSet =
                null;
            int size =
                listOfPropertySets.size(); //fetch once

            for (int z = 0; z < size && !found; z++) {
                //loops through the list of property sets until we find DBMS names
                whatSet =
                    (PropertySet)listOfPropertySets.get(z);
                // Only the first property set named DBMSNames (any case) is read, and the outer
                // loop then stops. A property named Case or SpecChar turns its flag on by its
                // presence alone; its value is never read, and neither flag is ever set to false
                // here.
                if (whatSet.getName().equalsIgnoreCase("DBMSNames")) {
                    //set the switch and go forward
                    AssociationList listOfProperties =
                        whatSet.getProperties(); //gets the list of properties

                    int sizeProps =
                        listOfProperties.size(); //fetch once
                    for (int t = 0; t < sizeProps; t++) {
                        //loop through the properties
                        Property whatProperty =
                            (Property)listOfProperties.get(t);
                        if (whatProperty.getName().equalsIgnoreCase("Case")) {
                            //if it has the case=yes must be set to true
                            targetTable.setCaseProperty(true);
                        } else if (whatProperty.getName().equalsIgnoreCase("SpecChar")) {
                            // if it has the specchar = yes must be set to true
                            targetTable.setSpecialChars(true);
                        }
                    }
                    found =
                        true; //switch on to stop looping
                }
            } //end of all property sets

            RelationalSchema tablePackage =
                physicalTable.getTablePackage();
            if (tablePackage != null) {
                AssociationList usedByPackages =
                    tablePackage.getUsedByPackages();
                if (usedByPackages != null && usedByPackages.size() > 0) {
                    // Only the first library using the schema is taken. Tables with no schema or
                    // no using library are still returned, just without library, tag or
                    // connection.
                    SASLibrary sasLibrary =
                        (SASLibrary)usedByPackages.get(0);
                    DALibrary lasrLibrary =
                        null;
                    // Libraries are cached per SASLibrary object, so tables in the same library
                    // share one DALibrary and its connection is built only once. Later tables take
                    // the cached instance in the else branch and skip all connection parsing.
                    if (!libs.containsKey(sasLibrary)) {
                        lasrLibrary =
                            populateDALibraryFromSASLibrary(sasLibrary);
                        libs.put(sasLibrary, lasrLibrary);
                            SASClientConnection connection =
                                sasLibrary.getLibraryConnection();
                        // Without a library connection the cached library has no LASRConnection,
                        // so no host, ports or server settings reach the client.
                        if (connection != null) {
                            LASRConnection conn =
                                new LASRConnection();
                            lasrLibrary.setConnection(conn);

                            conn.setPort(connection.getPort());
                            conn.setId(connection.getId());
                            conn.setName(connection.getName());

                            AssociationList listOfConnProperties =
                                connection.getProperties();
                            int sizeProperties =
                                listOfConnProperties.size();
                            for (int t =
                                0; t < sizeProperties; t++) {
                                Property property =
                                    (Property)listOfConnProperties.get(t);
                                    // HOST and SERVER both feed the host. If both are present, the
                                    // one that comes later in the property list wins.
                                    if (property.getPropertyName().equals("HOST") || property.getPropertyName().equals("SERVER")) {
                                    // strip single quotes from a quoted host value
                                    String hostValue =
                                        property.getDefaultValue();
                                    String removeQuotes = "";
                                    // A host value that starts with a single quote is split on
                                    // every quote and rejoined with no separator, so "'host1'"
                                    // becomes "host1" and any inner quotes are dropped too. A
                                    // value that does not start with a quote is kept exactly as
                                    // stored, even if it ends with one.
                                    if (hostValue.indexOf("\'") == 0) {
                                        String[] stringsArray =
                                            hostValue.split("\'");
                                        removeQuotes =
                                                StringUtils.join(stringsArray);
                                    } else
                                        removeQuotes =
                                                hostValue;
                                    conn.setHost(removeQuotes);
                                } else if (property.getPropertyName().equals("SIGNER")) {
                                    conn.setSigner(property.getDefaultValue());
                                }
                            }
                            ServerComponent serverComp =
                                (ServerComponent)connection.getSource();

                            // Server properties and the LASRServer name are set only when the
                            // connection has a ServerComponent source; otherwise nodes stay null
                            // and no default is applied.
                            if (serverComp != null) {
                                List serverProperties =
                                    serverComp.getProperties();

                                int sizePropList =
                                    serverProperties.size();
                                int p =
                                    0;
                                for (p =
                                    0; p < sizePropList; p++) {
                                    Property whatIsIt =
                                        (Property)serverProperties.get(p);
                                    String propertyName =
                                        whatIsIt.getPropertyName();
                                    String propertyValue =
                                        whatIsIt.getDefaultValue();
                                    if (propertyName.equals("SMPMODE")) {
                                        // Only the exact value "1" marks the server as single
                                        // machine; any other value, including empty, sets it to
                                        // false.
                                        if (whatIsIt.getDefaultValue().equals("1"))
                                            conn.setSingleMachineLASR(true);
                                        else
                                            conn.setSingleMachineLASR(false);
                                    } else if (propertyName.equals("TABLEMEM") &&
                                                !propertyValue.isEmpty()) {
                                        // Empty TABLEMEM and EXTERNALMEM values are skipped and
                                        // leave the connection default. Any other value must parse
                                        // as an int, or NumberFormatException leaves this method.
                                        conn.setTableMem(Integer.parseInt(whatIsIt.getDefaultValue()));
                                    } else if (propertyName.equals("EXTERNALMEM") &&
                                                !propertyValue.isEmpty()) {
                                        conn.setExternalMem(Integer.parseInt(whatIsIt.getDefaultValue()));
                                    } else if (propertyName.equals("INSTALL")) {
                                        conn.setInstallLocation(whatIsIt.getDefaultValue());
                                    } else if (propertyName.equals("PATH")) {
                                        conn.setSecurityPath(whatIsIt.getDefaultValue());
                                    } else if (propertyName.equals("NODES")) {
                                        conn.setNodes(whatIsIt.getDefaultValue());
                                    }
                                }
                                // Without a NODES property the connection falls back to "ALL".
                                if (conn.getNodes() == null) {
                                    conn.setNodes("ALL");
                                }
                                LASRServer lasrServer =
                                    new LASRServer();
                                lasrServer.setName(serverComp.getName());
                                conn.setLasrServer(lasrServer);
                            }
                        }
                    } else {
                        lasrLibrary =
                            libs.get(sasLibrary);
                    }
                    String tagName =
                        lasrLibrary.getTag();
                    // A missing or empty library tag defaults to "WORK".
                    if (tagName == null || tagName.length() == 0)
                        tagName =
                                "WORK";
                    // Builds the qualified name from tag and SAS table name, for example tag
                    // "WORK" and table "CARS" give "WORK.CARS".
                    targetTable.setTag(tagName + "." +
                                       targetTable.getSasTableName());
                    targetTable.setLibrary(lasrLibrary);

                    targetTable.setLibraryName(lasrLibrary.getName());
                    // The defaulted tag is written back onto the shared cached library, so later
                    // tables in the same library and callers reading the library see "WORK" rather
                    // than an empty tag.
                    lasrLibrary.setTag(tagName);
                    targetTable.setLibraryID(lasrLibrary.getId());
                }
            }
            tables.add(targetTable);
        }
        return tables;
    }

    /**
     * This method return the default LASR host and install path.
     * @return
     * @throws RemoteException
     * @throws ServiceException
     * @throws MdException
     */
    public StorageOptions getDefaultHostAndInstallPath() throws RemoteException,
            ServiceException,
            MdException {
            // When there is no default library or it has no connection, the returned options keep
            // their default field values.
            StorageOptions storageOptions =
            new StorageOptions();
        DALibrary library =
            getDefaultLibrary(true);
        if (library != null) {
            LASRConnection connection =
                library.getConnection();
            if (connection != null) {
                String installLocation =
                    connection.getInstallLocation();
                String dataServer =
                    connection.getHost();
                storageOptions.setInstallLocation(installLocation);
                storageOptions.setDataServerHost(dataServer);
            }
        }
        return storageOptions;
    }

    public String findLogicalServerName(String sServerName) throws RemoteException,
            ServiceException,
            MdException {
        // Callers get "" rather than null when no workspace logical server is found, and that ""
        // is passed straight to DesignerService.setUp.
        String slogicalServerName = "";
        Filter filter =
            new Filter();
        int flags = 10380;
        filter.setOMRFlags(flags);
        filter.setType("ServerContext");
        String template =
            "<Templates><ServerContext Name=\"\"><UsingComponents/></ServerContext><LogicalServer Name=\"\"/></Templates>";
        filter.setOMRTemplate(template);
        filter.setName(sServerName);

        OMIServer server = (OMIServer)m_metadataTemplate.getServer();

        List servers = server.search(filter);
        // Only an exact single match for the context name is used. No match, or several matches,
        // returns "".
        if (servers.size() == 1) {
            OMRServerContext omrContext =
                (OMRServerContext)servers.get(0);
            ServerContext context =
                (ServerContext)omrContext.getRepositoryEntity();
            AssociationList alLogicalServers =
                context.getUsingComponents();
            for (int i =
                0; i < alLogicalServers.size(); i++) {
                Root mdoRoot =
                    (Root)alLogicalServers.get(i);
                if (mdoRoot.getCMetadataType().equalsIgnoreCase("LogicalServer")) {
                    LogicalServer mdoLogical =
                        (LogicalServer)mdoRoot;
                    // The first using component of type LogicalServer with public type
                    // LogicalServer.Workspace wins. If there is none, the empty default is
                    // returned.
                    if (mdoLogical.getPublicType().equals("LogicalServer.Workspace"))
                        return mdoLogical.getName();
                }
            }
        }
        return slogicalServerName;
    }

    public List<String> getSourceTableList(String objId, String serverContext,int Case, int SpecChar) throws Exception,
                                                                      ServiceException,
                                                                      MdException,
                                                                      MissingIdentityForDomainException,
                                                                      ConnectionExceptionHolder,
                                                                      GeneralServiceExceptionHolder,
                                                                      IllegalArgumentExceptionHolder {

            // Each call uses its own DesignerService. setUp needs the template and workspace
            // factory set first, and tearDown follows the call.
            String logicalServerName =
            findLogicalServerName(serverContext);

        DesignerService designerService =
            new DesignerService();
        designerService.setMetadataTemplate(this.m_metadataTemplate);
        designerService.setWorkspaceFactory(this.workspaceFactory);
        designerService.setUp(logicalServerName);
        ArrayList<String> tablelist =
            designerService.getSourceTableList(objId,Case,SpecChar);
        designerService.tearDown();

        return tablelist;
    }


    public List<String> getSourceTableListFromOptions(DBMSOptions dbmsoptions, String serverContext) throws Exception,
                                                                      ServiceException,
                                                                      MdException,
                                                                      MissingIdentityForDomainException,
                                                                      ConnectionExceptionHolder,
                                                                      GeneralServiceExceptionHolder,
                                                                      IllegalArgumentExceptionHolder {

            String logicalServerName =
            findLogicalServerName(serverContext);

        DesignerService designerService =
            new DesignerService();
        designerService.setMetadataTemplate(this.m_metadataTemplate);
        designerService.setWorkspaceFactory(this.workspaceFactory);
        designerService.setUp(logicalServerName);
        ArrayList<String> tablelist =
            designerService.getSourceTableListFromOptions(dbmsoptions);
        designerService.tearDown();

        return tablelist;
    }

    public List<String> getDBMSLicenseStatus(String serverContext) throws Exception,
                                                                      ServiceException,
                                                                      MdException,
                                                                      MissingIdentityForDomainException,
                                                                      ConnectionExceptionHolder,
                                                                      GeneralServiceExceptionHolder,
                                                                      IllegalArgumentExceptionHolder {

            String logicalServerName =
            findLogicalServerName(serverContext);

        DesignerService designerService =
            new DesignerService();
        designerService.setMetadataTemplate(this.m_metadataTemplate);
        designerService.setWorkspaceFactory(this.workspaceFactory);
        designerService.setUp(logicalServerName);
        ArrayList<String> dbmslist =
            designerService.getDBMSLicenseStatus();
        designerService.tearDown();

        return dbmslist;
    }

    public List<String> getDBMSLicenseStatusFromMetadata(String serverContext) throws Exception,
                                                                      ServiceException,
                                                                      MdException,
                                                                      MissingIdentityForDomainException,
                                                                      ConnectionExceptionHolder,
                                                                      GeneralServiceExceptionHolder,
                                                                      IllegalArgumentExceptionHolder {

            String logicalServerName =
            findLogicalServerName(serverContext);

        DesignerService designerService =
            new DesignerService();
        designerService.setMetadataTemplate(this.m_metadataTemplate);
        designerService.setWorkspaceFactory(this.workspaceFactory);
        // Only this variant passes the system validation service, since the license status is read
        // from metadata.
        designerService.setSystemValidationService(this.sysValService);
        designerService.setUp(logicalServerName);
        ArrayList<String> dbmslist =
            designerService.getDBMSLicenseStatusFromMetadata();
        designerService.tearDown();

        return dbmslist;
    }

    public Number getDBMSTableRowCount(DBMSOptions dbmsoptions, String serverContext) throws Exception,
                                                                      ServiceException,
                                                                      MdException,
                                                                      MissingIdentityForDomainException,
                                                                      ConnectionExceptionHolder,
                                                                      GeneralServiceExceptionHolder,
                                                                      IllegalArgumentExceptionHolder {

            String logicalServerName =
            findLogicalServerName(serverContext);

        DesignerService designerService =
            new DesignerService();
        designerService.setMetadataTemplate(this.m_metadataTemplate);
        designerService.setWorkspaceFactory(this.workspaceFactory);
        designerService.setUp(logicalServerName);
        Number dbmsrowcount =
            designerService.getDBMSTableRowCount(dbmsoptions);
        designerService.tearDown();

        return dbmsrowcount;
    }

    public String[] registerTables(String serverContext, String libFQID,
                                 String[] tables,
                                 String folder, int aCase, int specChar, String analyze) throws MdException,
                                         ServiceException,
                                         RemoteException,
                                         MissingIdentityForDomainException,
                                         ConnectionExceptionHolder,
                                         GeneralServiceExceptionHolder,
                                         IllegalArgumentExceptionHolder {

        String logicalServerName =
            findLogicalServerName(serverContext);
        DesignerService reg =
            new DesignerService();
        reg.setMetadataTemplate(this.m_metadataTemplate);
        reg.setWorkspaceFactory(this.workspaceFactory);
        reg.setUp(logicalServerName);
        // The logical server name is passed again so registration targets the same server that
        // setUp connected to.
        String[] result =
            reg.registerTables(logicalServerName, libFQID, tables, folder,
                               aCase, specChar, analyze);
        reg.tearDown();
        return result;

    }

    public String getExpandedFolderFromId(String fqid) throws ServiceException,
                                                              RemoteException {
            String path = "";
            MetadataInterface mi =
                getFolderMetadata(fqid);
            PathUrl url =
                mi.getPathUrl();
            path = url.getDisplayPath();
            return path;
    }

    public String getExpandedFolderFromDisplay(String myFolder) throws ServiceException,
                                                                       RemoteException {
            String expandedPath = null;
            FolderInterface home =
                m_metadataTemplate.getServer().getHomeFolder(null, UserFolderType.MYFOLDER,
                                                              null, true);
            m_metadataTemplate.getMyFolderPath();
            PathUrl url =
                home.getPathUrl();
            String fullPath =
                url.getDisplayPath();
            if (!fullPath.startsWith("/"))
                fullPath =
                        "/" + fullPath;
            // Keeps the home folder path up to its third slash and appends myFolder. For example
            // "/User Folders/user1/My Folder" has its third slash at index 19, so the prefix is
            // "/User Folders/user1" and "/My Folder/Reports" becomes "/User Folders/user1/My
            // Folder/Reports". A path with fewer than three slashes makes substring throw.
            int findSecond =
                fullPath.indexOf("/",
                                 1);
            int findThird =
                fullPath.indexOf("/",
                                 findSecond + 1);
            String firstPartOfExpanded =
                fullPath.substring(0, findThird);
            expandedPath = firstPartOfExpanded + myFolder;
            return expandedPath;
    }

    public String getDisplayFolderFromId(String fqid) throws ServiceException,
                                                             RemoteException {
            String path = "";
            MetadataInterface mi =
                getFolderMetadata(fqid);
            PathUrl url =
                mi.getPathUrl();
            String fullPath =
                url.getDisplayPath();
            if (!fullPath.startsWith("/"))
                fullPath =
                        "/" + fullPath;
            // Drops the first two path segments. For example "/User Folders/user1/My
            // Folder/Reports" cuts at index 19 and gives "/My Folder/Reports". This is the inverse
            // of getExpandedFolderFromDisplay.
            int findSecond =
                fullPath.indexOf("/",
                                 1);
            int findThird =
                fullPath.indexOf("/",
                                 findSecond + 1);
            path = fullPath.substring(findThird);
            return path;
    }

    public String getDisplayFolderFromExpanded(String expandedPath) throws ServiceException,
                                                                           RemoteException {
            // The search starts at index 1, so expandedPath must begin with "/"; unlike the other
            // folder methods, no slash is added here. With fewer than three slashes substring
            // throws.
            int findSecond =
                expandedPath.indexOf("/",
                                     1);
            int findThird =
                expandedPath.indexOf("/",
                                     findSecond + 1);
            String firstPartOfExpanded =
                expandedPath.substring(findThird);
            return firstPartOfExpanded;
    }

    public String isDetached(){
        // Must run inside a Flex request, since the application name comes from the servlet
        // context of the current HTTP session.
        String swc = FlexContext.getHttpRequest().getSession().getServletContext().getInitParameter("application-name");
        Properties settings = configService.getSettings(swc);
        // Returns the raw string stored under va.detachedDeployment, or "false" when the key is
        // absent.
        if(settings.containsKey("va.detachedDeployment")){
            return settings.getProperty("va.detachedDeployment");
        }
            return "false";
    }

    public void moveToFolder(String objectIdToMove, String newFolder) throws RemoteException,
                                                                             ServiceException {
        //collect the object from the server
        FolderInterface folder = null;
        MetadataInterface mi = m_metadataTemplate.searchMetadataObjectById(objectIdToMove);
        //collect the target folder
        folder =
        (FolderInterface)m_metadataTemplate.searchMetadataObjectById(newFolder);
        // The move is persisted only by the update call that follows.
        mi.moveTo(folder);
        mi.update();

    }

    public List<String> canMove(String objectID) throws ServiceException, RemoteException {
        boolean canMove = true;

        //split the id into the object id and its type
        String id = objectID.substring(0,17);
        String type = objectID.substring(18);

        //check permission on object type
        String objectURI = "OMSOBJ:" + type + "/" + id;
        canMove = this.hasPermission(objectURI,"WriteMetadata");

        //if permission is false on object don't check the parent folder
        String parentFolderId = "";
        // The parent folder is checked only when the object itself allows WriteMetadata. Otherwise
        // parentFolderId stays "".
        if(canMove) {
            //get the parent folder id
            MetadataInterface mi = m_metadataTemplate.searchMetadataObjectById(objectID);
            FolderInterface parent = mi.getParent();
            parentFolderId = parent.getReposId();

            // check permission on the parent folder
            objectURI = "OMSOBJ:" + "Tree" + "/" + parentFolderId;
            canMove = this.hasPermission(objectURI,"WriteMemberMetadata");
        }

        // The result is always two entries: "true" or "false", then the parent folder id, which is
        // "" when the object check failed.
        List<String> returnObj = new ArrayList<String>();
        returnObj.add(String.valueOf(canMove));
        returnObj.add(parentFolderId);

        return returnObj;
    }
}
