package com.ralnoro.bicommon.admin.services.server.dao;
import com.ralnoro.bicommon.admin.services.client.DAJob;
import com.ralnoro.bicommon.admin.services.client.DALoadJob;
import com.ralnoro.bicommon.admin.services.client.LASRConnectInfo;
import com.ralnoro.bicommon.admin.services.client.LASRTableStatus;
import com.ralnoro.bicommon.admin.services.client.SourceTable;
import com.ralnoro.bicommon.admin.services.client.TargetTable;
import com.ralnoro.bicommon.admin.services.server.codegen.BaseCode;
import com.ralnoro.lasr.LASRClient;
import com.ralnoro.lasr.LASRException;
import com.ralnoro.lasr.messages.LASRTableInfo;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.ClassifierMap;
import com.ralnoro.metadata.remote.DatabaseSchema;
import com.ralnoro.metadata.remote.Job;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.PhysicalTable;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.PropertySet;
import com.ralnoro.metadata.remote.SASLibrary;
import com.ralnoro.metadata.remote.TextStore;
import com.ralnoro.metadata.remote.TransformationActivity;
import com.ralnoro.metadata.remote.TransformationStep;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.UserFolderType;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.svcs.common.client.dao.omr.AbstractOmrDAO;
import com.ralnoro.svcs.common.client.dao.omr.MetadataTemplate;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.rmi.RemoteException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.JAXBException;

/**
 * A DAO that reads data-loader jobs, libraries, tables and folders through the metadata template,
 * and asks LASR servers directly whether tables are loaded.
 */
public class VAAdministratorDAO extends AbstractOmrDAO 
{	
	private MdObjectStore m_store;
	private MetadataTemplate m_metadataTemplate;

    /*
    *
    * Loop through all the steps and verify that each transformation is user-written
    * and verify that none have the option to "Create DIS Header and Footer".
    * @param alSteps the list of steps in the metadata object
    * @return true for pass muster (all are user-written) otherwise false
    */
    private boolean verifyAllStepsAreUserWritten(AssociationList alSteps) throws RemoteException, MdException
    {
        // An empty step list passes. A step fails if its user-defined flag is anything other than
        // 1, or if its GenerateDISHeaderFooter option defaults to "true".
        boolean isUserWritten = true;

        for (int i=0; i < alSteps.size(); i++)
        {
            TransformationStep step = (TransformationStep)alSteps.get(i);
            if (step.getIsUserDefined() != 1)
            {
                isUserWritten = false;
                break;
            }
            AssociationList alPropSets = step.getPropertySets();
            for (int j=0; j < alPropSets.size(); j++)
            {
                PropertySet mdoPSet = (PropertySet) alPropSets.get(j);
                if (mdoPSet.getSetRole().equalsIgnoreCase("OPTIONS"))
                {
                    AssociationList alSetProps = mdoPSet.getSetProperties();
                    for (int k=0; k < alSetProps.size(); k++)
                    {
                        Property mdoProp = (Property) alSetProps.get(k);
                        if ((mdoProp.getPropertyRole().equalsIgnoreCase("GenerateDISHeaderFooter")) &&
                                (mdoProp.getDefaultValue().equalsIgnoreCase("true")))
                        {
                            isUserWritten = false;
                            // This break leaves only the property loop. The outer loop keeps
                            // running, but isUserWritten can't become true again.
                            break;
                        }
                    }
                    // Only the first OPTIONS property set of a step is examined. Later sets with
                    // the same role are never read.
                    break;
                }
            }
        }
        return isUserWritten;
    }

    /*
    *
    * The checksum in the metadata is used to verify the user has not changed the
    * transformation code since it was last verified for extensions that are
    * not USER-written.  This function will calc the checksum and compare it to 
    * the given value for the input step.
    * @param step the transformation step
    * @param compareChecksum checksum associated with the given step
    * @result true is checksum is equal, else false (or no code is specified for step in which case, true)
    */
    private boolean compareCodeChecksum(TransformationStep step, String compareChecksum)
        throws RemoteException, MdException, NoSuchAlgorithmException, UnsupportedEncodingException
    {
        // A missing checksum always counts as a mismatch, even when the step has no code to hash.
        if (compareChecksum == null)
        {
            // if null, then it has not been calculated and needs to be, so assume not the same
            return false;
        }
        String code = "";
        if (step.getTransformations().size() > 0)
        {
            // Only the source code of the first transformation is hashed. A step with no
            // transformations, or one with no source code, counts as unchanged.
            ClassifierMap mdoCM = (ClassifierMap) step.getTransformations().get(0);
            TextStore mdoTS = (TextStore) mdoCM.getSourceCode();
            if (mdoTS != null)
            {
                code = mdoTS.getStoredText();
                String sChksum = getSHA1CheckSum (code);
                // The comparison ignores case, so a stored checksum in lowercase hex still matches
                // the uppercase output of getHex.
                if (!compareChecksum.equalsIgnoreCase(sChksum))
                    return false;
            }
        }
        return true;
    }

    /*
    *
    * Generate checksum for the input string using the SHA-1 algorithm.
    * @param code text
    * @result checksum
    */
    private String getSHA1CheckSum(String code) throws NoSuchAlgorithmException, UnsupportedEncodingException
    {
        String checksum = "";
        // SHA-1 gives 20 bytes, which getHex turns into 40 hex characters.
        MessageDigest digest = MessageDigest.getInstance("SHA1");
        // The code is hashed as UTF-8, so the same text always gives the same checksum.
        digest.update(code.getBytes("UTF-8"));
        checksum = getHex(digest.digest());
        return checksum;
    }

    /**
     * Index 0 to 15 maps each nibble value to its uppercase hex digit.
     */
    private String HEXES = "0123456789ABCDEF";

    private String getHex(byte[] raw)
    {
        // A null digest gives a null string rather than an empty one.
        if (raw == null)
        {
            return null;
        }
        // Each byte yields exactly two characters, so the capacity is twice the byte count.
        StringBuilder hex = new StringBuilder(2 * raw.length);
        for (byte b : raw)
        {
            // The byte is masked before shifting so sign extension can't give a negative index.
            // For example, byte 0xA7 is -89 as a Java byte; (b & 0xF0) is 160, shifted right by 4
            // gives 10 ('A'), and (b & 0x0F) gives 7 ('7').
            hex.append(HEXES.charAt((b & 0xF0) >> 4)).append(HEXES.charAt((b & 0x0F)));
        }
        return hex.toString();
    }

    /*
    *
    * Get the table name by id.
    * @param tableId the table id to look for in metadata
    * @return the table name
    */
    public String getTableName(String tableId) throws RemoteException
    {
        String tableName = "";
        // A null id gives an empty name, not null.
        if (null != tableId)
        {
            // This template requests the table with no associations, since only its name is
            // needed.
            String template = "<" + "PhysicalTable" + ">" + "</" + "PhysicalTable" + ">";
            MetadataInterface mi = m_metadataTemplate.searchMetadataObjectById(tableId, template);
            tableName = mi.getName();
        }
        return tableName;
    }

    /*
    *
    * Get the data loader job by table id.
    * @param tableId the table id to look for in metadata
    * @return the requested Job or null if not found
    */
    public DALoadJob getJobByTable(String tableId)
            throws RemoteException, ServiceException, MdException, JAXBException, NoSuchAlgorithmException, UnsupportedEncodingException
    {
        DALoadJob newJob = null;
        // A null tableId returns null without any metadata access.
        if (null != tableId)
        {
            String type = "";
            String idWithType = "";
            // The template has to list the classifier maps with their steps, activities and jobs,
            // because the chain walked below reads all of them.
            String template = "<" + "PhysicalTable" + ">" +
                                    "<" + "TargetClassifierMaps" + ">" +
                                        "<" + "Steps" + "/>" +
                                        "<" + "Activities" + "/>" +
                                        "<" + "Jobs" + "/>" +
                                    "</" + "TargetClassifierMaps" + ">" +
                              "</" + "PhysicalTable" + ">";
            // Text from index 18 on is taken as the type suffix, with index 17 taken to be the "/"
            // separator. For a 17-character id such as ABCDEFGH.AB000001 the type is empty, so
            // "/PhysicalTable" is appended below.
            if (tableId.length() > 17)
            {
                type = tableId.substring(18);
            }
            if (type.isEmpty())
            {
                type = "PhysicalTable";
                idWithType = tableId + "/" + type;
            }
            else
            {
                idWithType = tableId;
            }

            // identifiers containing '$' are not looked up
            if (idWithType.contains("$"))
            {
                return newJob;
            }

            MetadataInterface mi = m_metadataTemplate.searchMetadataObjectById(idWithType, template);		
            if (null != mi)
            {
                PhysicalTable table = (PhysicalTable) mi.getRepositoryEntity();
                MdObjectStore storeConn = (MdObjectStore)table.getObjectStore();
                // The associations in the template are only loaded after this refresh. Without it
                // the lists read below may be empty.
                storeConn.refreshObjectFromServer( table, false, true, true ); // get all associations
                AssociationList listOfCM = table.getTargetClassifierMaps();
                if (!listOfCM.isEmpty())
                {
                    int sizeCM = listOfCM.size();
                    // The loop stops at the first classifier map that yields a job of type 1. Only
                    // the first step, the first activity and the first job of each map are
                    // considered.
                    for (int i = 0; i < sizeCM && newJob == null; i++)
                    {
                        ClassifierMap map = (ClassifierMap)listOfCM.get(i);
                        AssociationList steps = map.getSteps();
                        if (!steps.isEmpty())
                        {
                            TransformationStep step = (TransformationStep)steps.get(0);
                            AssociationList activities = step.getActivities();
                            if (!activities.isEmpty())
                            {
                                TransformationActivity activity = (TransformationActivity)activities.get(0);
                                AssociationList jobs = activity.getJobs();
                                if (!jobs.isEmpty())
                                {
                                    Job job = (Job)jobs.get(0);
                                    // retrieve the job (grab typed job based on strongly typed o/r)
                                    DAJob tempJob = getFullJobById(job.getId() + "/" + "Job");
                                    if (null != tempJob && tempJob.getJobType() == 1)
                                    {
                                        // The cast relies on job type 1 always being built as a
                                        // DALoadJob.
                                        newJob = (DALoadJob)tempJob;   // recast to load job type because strongly typed
                                        // find the tables from the classifier elements
                                        AssociationList sources = map.getClassifierSources();
                                        // Only the first classifier source is used as the data
                                        // source. With no sources, the source fields of the
                                        // options are left as they were.
                                        if (!sources.isEmpty())
                                        {
                                            // use the first source
                                            PhysicalTable dataSource = (PhysicalTable)sources.get(0);
                                            String dataSourceId = dataSource.getId();
                                            SourceTable sourceTable = getSourceTableAttributes(dataSourceId);
                                            newJob.getOptions().setSourceTable(sourceTable);
                                            newJob.getOptions().setDataSourceID(sourceTable.getId());
                                            newJob.getOptions().setDataSourceLibraryID(sourceTable.getLibraryID());
                                        }

                                        // The target table id always gets "/PhysicalTable"
                                        // appended to tableId.
                                        TargetTable targetTable = getTargetTableAttributes(tableId + "/" + "PhysicalTable");
                                        newJob.getOptions().setTargetTable(targetTable);
                                        // This reads the target table set on the line above, so
                                        // the two lines must stay in this order.
                                        newJob.getOptions().setLibrary(newJob.getOptions().getTargetTable().getLibrary());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return newJob;
    }

    private Job getJob(String identifier) throws RemoteException
    {
        // The lookup uses the shared job template, and gives null when the job isn't found.
        String sTemplate = m_JobTemplate;
        MetadataInterface mi = m_metadataTemplate.searchMetadataObjectById(identifier, sTemplate);
        Job mdoJob = null;
        if (null != mi)
        {
            mdoJob = (Job) mi.getRepositoryEntity();
        }
        return mdoJob;
    }

    /*
    *
    * Get the path (fully qualified) of a given folder (fully or partially qualified)
    * @param folder identifier
    * @return the folder path, else empty string for no connection or no path
    */
    public String getFolder(String identifier) throws IllegalStateException, ServiceException, RemoteException
    {
        String path = "";
        MetadataInterface mi = getFolderMetadata(identifier);
        if (null != mi)
        {
            // A folder that isn't found, or has no path URL, gives an empty string.
            PathUrl url = mi.getPathUrl();
            if (null != url)
            {
                path = url.getDisplayPath();
            }
        }
        return path;
    }

    /*
    *
    * Get the folder id based on the given valid folder path
    * @param path the SAS metadata folder path
    * @return the id of the folder
    */
    public String getFolderIdByPath(String path) throws RemoteException, ServiceException
    {
        String folderId = null;
        // The "(Folder)" suffix limits the path lookup to folders.
        MetadataInterface folder = m_metadataTemplate.getMetadataObjectByPath(path + "(Folder)");
        folderId = folder.getIdentifier();
        return folderId;
    }

    /*
    *
    * Get the metadata for the given folder (fully or partially qualified)
    * @param folder identifier
    * @return MetadataInterface instance of folder metadata or null if error or not found
    */
    private MetadataInterface getFolderMetadata(String identifier)
    {
        // The identifier must not be null. One without "/" is typed as Tree before the search.
        if (identifier.indexOf("/") < 0)
        {
            identifier = identifier + "/" + "Tree";
        }
        MetadataInterface mi = m_metadataTemplate.searchMetadataObjectById(identifier);
        return mi;
    }

    /*
    *
    * Check the folder for the given name
    * @param sName name to look for
    * @param sFolderIdentifier fully or partially qualified folder
    * @param sType java class name of object type, use "Metadata" to search any type
    * @return true if unique else false
    */
    public boolean isNameUniqueInFolder(String sName, String sFolderIdentifier, String sType) throws ServiceException, RemoteException
    {		
        MetadataInterface mi = getFolderMetadata(sFolderIdentifier);
        if (mi instanceof FolderInterface)
        {	
            return (!((FolderInterface)mi).hasDuplicate(sName, sType));
        }
        // A folder that can't be found, or a result that isn't a folder, is reported as not
        // unique.
        return false;
    }

    /**
    * Get the current user's home folder (My Folder).
    *
    * @return List<String> path [0], id [1], display path [2]
    */
    public List<String> getCurrentUserHomeFolder() throws ServiceException, RemoteException
    {
        // get My Folder (user specific)
        FolderInterface home = m_metadataTemplate.getServer().getHomeFolder(null, UserFolderType.MYFOLDER, null, true);
        String fullpath = home.getPath();
        // A leading slash is added so element [2] is always an absolute path.
        if (!fullpath.startsWith("/")) {
            fullpath = "/" + fullpath;
        }
        // The list order is fixed: [0] the My Folder path, [1] the folder id, [2] the full path
        // with a leading slash.
        List<String> homeFolder = new ArrayList<String>();
        homeFolder.add(m_metadataTemplate.getMyFolderPath());
        // return the id that can be used to search for an instance of the folder
        // (parse a string that looks like this:
        // ForeignKey[identifier='dnm5h6n6.al00000u';entityId=2918645;id=A5X6E10H.AL00000U]
        String entityKey = home.getEntityKey();
        // indexOf is case-sensitive, so "entityId=" is not matched. Everything after the first
        // "id=" becomes the returned id.
        int where = entityKey.indexOf("id=");
        homeFolder.add(entityKey.substring(where+3));
        homeFolder.add(fullpath);
        return homeFolder;
    }

    /*
    *
    * Get the requested SASLibrary instance, either by library id or database id
    * @param identifier id of the library (Can be of an database linked to a library)
    * @return SASLibrary instance or null if not found
    */
    public SASLibrary getSASLibrary(String identifier) throws RemoteException, MdException
    {	
        SASLibrary library = null;
        String idWithType = identifier;
        String type = "";
        if (identifier.length() > 17)
        {
            type = identifier.substring(18);
        }
        // A bare id is treated as a SASLibrary id.
        if (type.isEmpty())
        {
            type = SASLibrary.class.getSimpleName();
            idWithType = idWithType + "/" + type;
        }

        // The type is compared ignoring case. For a DatabaseSchema id, the library is the first
        // package that uses the schema.
        if (type.equalsIgnoreCase(DatabaseSchema.class.getSimpleName()))
        {
            // The identifier is passed here as given, not with a type appended.
            DatabaseSchema db = getDatabaseSchema(identifier);
            if (null != db)
                library =  (SASLibrary)db.getUsedByPackages().get(0);
        }
        else
        {
            String template = "<" + SASLibrary.class.getSimpleName() + ">" +
                                    "<" + "DeployedComponents" + "/>" +
                                    "<" + "UsingPackages" + "/>" +
                                    "<" + "UsedByPackages" + "/>" +
                                    "<" + "LibraryConnection" + "/>" +
                                    "<" + "Extensions" + "/>" +
                                    "<" + "Properties" + "/>" +
                                    "<" + "Aliases" + "/>" +
                                    "<" + "PropertySets" + "/>" +
                                "</" + SASLibrary.class.getSimpleName() + ">";
            MetadataInterface mi = m_metadataTemplate.searchMetadataObjectById(idWithType, template);
            if (null != mi)
            {
                library = (SASLibrary) mi.getRepositoryEntity();
            }
        }
        return library;
    }

    /*
    *
    * Get the requested DatabaseSchema instance
    * @param identifier id of the database schema
    * @return DatabaseSchema instance or null if not found
    */
    public DatabaseSchema getDatabaseSchema(String identifier) throws RemoteException
    {
        // The template nests the libraries that use the schema, so getSASLibrary can read the
        // first one without a second lookup.
        String dbTemplate = "<" + DatabaseSchema.class.getSimpleName() + ">" +
                                "<" + "UsedByPackages" + ">" +
                                    "<" + SASLibrary.class.getSimpleName() + ">" +
                                        "<" + "DeployedComponents" + "/>" +
                                        "<" + "UsingPackages" + "/>" +
                                        "<" + "UsedByPackages" + "/>" +
                                        "<" + "LibraryConnection" + "/>" +
                                        "<" + "Extensions" + "/>" +
                                        "<" + "Properties" + "/>" +
                                        "<" + "Aliases" + "/>" +
                                        "<" + "PropertySets" + "/>" +
                                    "</" + SASLibrary.class.getSimpleName() + ">" +
                                "</" + "UsedByPackages" + ">" +
                            "</" + DatabaseSchema.class.getSimpleName() + ">";
        MetadataInterface mi = m_metadataTemplate.searchMetadataObjectById(identifier, dbTemplate);
        // A schema that isn't found gives null.
        DatabaseSchema db = (null == mi) ? null : (DatabaseSchema)mi.getRepositoryEntity();
        return db;
    }

    /*
    *
    * Get the requested PhysicalTable instance
    * @param identifier id of the table
    * @return PhysicalTable instance or null if not found
    */
    public PhysicalTable getPhysicalTable(String identifier) throws RemoteException, ServiceException, MdException
    {
        PhysicalTable table = null;
        // When an object store is set, this lookup is tried first. The template search below runs
        // only if it gives no table.
        if (null != m_store)
        {
            table = (PhysicalTable)acquireOMRObject(BaseCode.getFQID(identifier), "", PhysicalTable.class.getSimpleName());
        }
        if (null == table)
        {
            String template = "<" + PhysicalTable.class.getSimpleName() + ">" +
                                    "<" + "Columns" + "/>" +
                                    "<" + "Properties" + "/>" +
                                    "<" + "PropertySets" + "/>" +
                                    "<" + "TablePackage" + "/>" +
                                    "<" + "Indexes" + "/>" +
                                    "<" + "ForeignKeys" + "/>" +
                                    "<" + "UniqueKeys" + "/>" +
                               "</" + PhysicalTable.class.getSimpleName() + ">";
            MetadataInterface mi = m_metadataTemplate.searchMetadataObjectById(identifier, template);
            if (null != mi)
            {
                table = (PhysicalTable)mi.getRepositoryEntity();
            }
        }
        return table;
    }

    /*
    *
    * Query the specified server to see if the given table is loaded there
    * @param args LASR server as a host:port combination and the sasTableName to search for
    * @return true if a table on that server was found with the given name
    */
    public boolean isLASRTableLoaded(String host, int port, String serverTag, String sasTableName)
    {
        try
        {
            LASRClient client = new LASRClient();
            client.setHost(host);
            client.setPort(port);
            // Connection failures here fall through to the outer catches and return false.
            // Failures while listing tables are printed first and then also give false.
            client.getServerInfo();
            LASRTableInfo[] tableInfo = null;
            String query = serverTag + "." + sasTableName;
            try
            {
                tableInfo = client.getTableInfo();
                // The search is logged only when the server reports at least one table.
                if (tableInfo.length > 0)
                {
                    System.out.println("Searching for table " + query);
                    System.out.println("DATA: " + tableInfo.length + " tables");
                }
                for (int i=0; i < tableInfo.length; i++)
                {
                    System.out.println("      " + tableInfo[i].getName());		
                    if (query.equalsIgnoreCase(tableInfo[i].getName()))
                        return true;
                }
                return false;
            }
            catch (LASRException e)
            {
                System.out.println("TABLES CONNECT PROB: " + host + ":" + port + " for " + query);
                System.out.println(e.getLocalizedMessage());
            }
            catch (IOException e)
            {
                System.out.println("TABLES CONNECT FAIL: " + host + ":" + port + " for " + query);
                System.out.println(e.getLocalizedMessage());
            }
            return false;
        }
        catch (LASRException e)
        {
            return false;
        }
        catch (IOException e)
        {
            return false;
        }
    }

    /*
    *
    * Query the specified server to see if the given table is loaded there and get
    * the table's status if it is (record count, creation time, var count, etc)
    * @param args LASR server as a host:port combination and the sasTableName to search for
    * @return the table's status; status 1 if a table on that server was found with the given name, else 0
    */
    public LASRTableStatus getLASRTableStatusString(String host, int port, String serverTag, String sasTableName)
    {
        LASRTableStatus tableStatus = new LASRTableStatus();
        tableStatus.setSasTableName(sasTableName);
        // Status 0 is set before any connection attempt. Every failure path below returns this
        // same object, never null.
        tableStatus.setStatus(0);
        try
        {
            LASRClient client = new LASRClient();
            client.setHost(host);
            client.setPort(port);
            client.getServerInfo();
            LASRTableInfo[] tableInfo = null;
            // LASR names are matched as serverTag.sasTableName, ignoring case. For example, "WORK"
            // and "CARS" give WORK.CARS.
            String query = serverTag + "." + sasTableName;
            try
            {
                tableInfo = client.getTableInfo();
                if (tableInfo.length > 0)
                {
                    System.out.println("Searching for table " + query);
                    System.out.println("DATA: " + tableInfo.length + " tables");
                }
                for (int i=0; i < tableInfo.length; i++)
                {
                    System.out.println("      " + tableInfo[i].getName());
                    if (query.equalsIgnoreCase(tableInfo[i].getName()))
                    {
                        tableStatus.setStatus(1);
                        tableStatus.setLasrTableName(tableInfo[i].getName());
                        tableStatus.setCreationTime(tableInfo[i].getCreationTime());
                        tableStatus.setModificationTime(tableInfo[i].getModificationTime());
                        tableStatus.setNvars(tableInfo[i].getNvars());
                        tableStatus.setNrecs(tableInfo[i].getNrecs());
                        tableStatus.setOwner(tableInfo[i].getOwner());
                        return tableStatus;
                    }
                }
            }
            catch (LASRException e)
            {
                System.out.println("TABLES CONNECT PROB: " + host + ":" + port + " for " + query);
                System.out.println(e.getLocalizedMessage());
            }
            catch (IOException e)
            {
                System.out.println("TABLES CONNECT FAIL: " + host + ":" + port + " for " + query);
                System.out.println(e.getLocalizedMessage());
            }
            return tableStatus;
        }
        catch (LASRException e)
        {
            // setStatus will have already set this tableStatus to 0
            return tableStatus;
        }
        catch (IOException e)
        {
            // setStatus will have already set this tableStatus to 0
            return tableStatus;
        }
    }

    /*
    *
    * Query the specified server to see if the given list of tables are
    * loaded there and get the tables' statuses if it is (record count,
    * creation time, var count, etc)
    * @param host name of LASR server hosting the SAS tables
    * @param port port number for connecting to the LASR server
    * @param serverTag server alias, usually WORK
    * @param tablesToCheck a List of String SAS table names to check (not LASR table names)
    * @return a list of status info about the tables that were checked
    */
    public List<LASRTableStatus> getLASRTableStatusList(String host, int port, String serverTag, List<String> tablesToCheck)
    {
        List<LASRTableStatus> statuses = new ArrayList<LASRTableStatus>();
        LASRClient client = null;
        LASRTableInfo[] tableInfo = null;

        // A null serverTag falls back to WORK, so queries read as WORK.<table>.
        if (null == serverTag)
            serverTag = "WORK";  // assume if not passed in

        try
        {
            client = new LASRClient();
            client.setHost(host);
            client.setPort(port);
            client.getServerInfo();
            try
            {
                tableInfo = client.getTableInfo();
                if (tableInfo.length == 0)
                {
                    // This returns null, not an empty list, when the server has no tables loaded
                    // or can't be reached. Callers must check for null before iterating.
                    return null; // no tables loaded
                }
            }
            catch (LASRException e)
            {
                System.out.println("TABLES CONNECT PROB: " + host + ":" + port);
                System.out.println(e.getLocalizedMessage());
                return null;
            }
            catch (IOException e)
            {
                System.out.println("TABLES CONNECT FAIL: " + host + ":" + port);
                System.out.println(e.getLocalizedMessage());
                return null;
            }
        }
        catch (LASRException e)
        {
            return null;
        }
        catch (IOException e)
        {
            return null;
        }

        String query = null;
        LASRTableStatus thisStatus = null;

        // One status is added per requested name, in input order. Repeated names give repeated
        // entries, and names not found keep status 0.
        for (String thisTableName : tablesToCheck)
        {
            thisStatus = new LASRTableStatus();
            thisStatus.setSasTableName(thisTableName);
            thisStatus.setStatus(0);

            query = serverTag + "." + thisStatus.getSasTableName();
            // Each name is searched against the table list fetched once above, not with a new
            // server call.
            System.out.println("Searching for table " + query + " in list of " + tableInfo.length + " tables");
            for (LASRTableInfo thisTable : tableInfo)
            {
                System.out.println("      " + thisTable.getName());
                if (query.equalsIgnoreCase(thisTable.getName()))
                {
                    thisStatus.setStatus(1);
                    thisStatus.setLasrTableName(thisTable.getName());
                    thisStatus.setCreationTime(thisTable.getCreationTime());
                    thisStatus.setModificationTime(thisTable.getModificationTime());
                    thisStatus.setNvars(thisTable.getNvars());
                    thisStatus.setNrecs(thisTable.getNrecs());
                    thisStatus.setOwner(thisTable.getOwner());
                    break;
                }
            }
            statuses.add(thisStatus);
        }

        return statuses;
    }

    /*
    *
    * Query the specified server to see if the given table is
    * loaded there and get the tables' status if it is (record count,
    * creation time, var count, etc)
    * @param metaPath is the full path of the table in metadata
    * @return a obj with status info about the table that was checked
    */
    public LASRTableStatus getLASRTableStatus(String metaPath)
            throws RemoteException, MdException
    {
        PhysicalTable table = null;

        // The "(Table)" suffix makes the path lookup search for tables.
        metaPath = metaPath + "(Table)";
        MetadataInterface mi = m_metadataTemplate.getMetadataObjectByPath( metaPath );
        if( null == mi )
        {
            return null;
        }

        table = (PhysicalTable) mi.getRepositoryEntity();
        if(table==null)
            return null;
		
        LASRConnectInfo connectInfo = new LASRConnectInfo(table);
        // Invalid connection info returns null, the same as a table missing from metadata.
        if( ! connectInfo.validate() )
        {
            return null;
        }

        return getLASRTableStatusString(	
                    connectInfo.getHost(),
                    connectInfo.getPort(),
                    connectInfo.getServerTag(),
                    connectInfo.getTable().getSASTableName() );
    }

    /**
     * Element 1 of tableList must be a List of TargetTable. Each entry is updated in place, and
     * the same tableList is returned.
     */
    public List<Object> getLASRTableStatus2(List<Object> tableList)
            throws RemoteException, MdException
    {
        List<Object> myList = (List<Object>)tableList.get(1);

        for (int i=0; i < myList.size(); i++)
        {
            TargetTable tt = (TargetTable)myList.get(i);

            // The table is looked up by folder path plus name. getLASRTableStatus appends
            // "(Table)" to that path.
            String metaPath = tt.getFolderPath() + "/" + tt.getName();
            // A table stays "unloaded" when its metadata or connection info can't be resolved, or
            // when the server lacks it.
            String status = "unloaded";
            LASRTableStatus lts = getLASRTableStatus(metaPath);
            if (null != lts)
            {
                if (lts.getStatus() == 1)
                {
                    status = "loaded";
                }
                tt.setStatus(status);
                tt.setCreateTime(lts.getCreationTime());
                tt.setModTime(lts.getModificationTime());
                tt.setNrecs(lts.getNrecs());
                tt.setNvars(lts.getNvars());

            	// The times are also stored as text, using String.valueOf on the values returned
            	// by the status object.
            	tt.setStringCreateTime(String.valueOf(lts.getCreationTime()));
            	tt.setStringModTime(String.valueOf(lts.getModificationTime()));
            }
            tt.setStatus(status);
        }
        return tableList;
    }  //getLASRTableStatus2

    /*
    *
    * Return true or false based on whether the given table is a LASR table or not.
    * @param identifier the id of the table
    * @return true for lasr table, otherwise false
    */
    public boolean isLasrTable(String identifier) throws RemoteException, ServiceException, MdException
    {
        boolean isLasr = false;
        String withType = null;
        // An id without "/" is typed as PhysicalTable before the lookup.
        if (identifier.indexOf("/") < 0)
        {
            withType = identifier + "/" + "PhysicalTable";
        }
        else
        {
            withType = identifier;
        }

        PhysicalTable table = getPhysicalTable(withType);
        // take the first associated package of the table as its library
        if (null != table)
        {
            AssociationList listOfLibs = table.getTablePackages();
            String libraryID = null;
            if (!listOfLibs.isEmpty())
            {
                CMetadata what = (CMetadata)listOfLibs.get(0);
                libraryID = what.getId() + "/" + what.getCMetadataType();
                SASLibrary library = getSASLibrary(libraryID);
                if (null != library)
                {
                    // The engine name is matched exactly, case included. Only the first table
                    // package is checked as the table's library.
                    if (library.getEngine().equals("SASIOLA"))
                    {
                        isLasr = true;
                    }
                }
            }
        }
        return isLasr;
    }  // isLasrTable
}  // class
