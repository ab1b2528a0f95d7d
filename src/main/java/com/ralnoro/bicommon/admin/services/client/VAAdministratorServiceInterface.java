package com.ralnoro.bicommon.admin.services.client;

import com.ralnoro.bicommon.admin.services.client.security.Ex;
import com.ralnoro.bicommon.admin.services.server.dao.VAAdministratorDAO;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.svcs.authentication.client.MissingIdentityForDomainException;
import com.ralnoro.svcs.workspace.client.ConnectionExceptionHolder;
import com.ralnoro.svcs.workspace.client.GeneralServiceExceptionHolder;
import com.ralnoro.svcs.workspace.client.IllegalArgumentExceptionHolder;
import com.ralnoro.svcs.workspace.client.OptionErrorHolder;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.rmi.RemoteException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;

import javax.xml.bind.JAXBException;

/**
 * Interface for VAAdministrator services to be implemented by server-side classes.
 *
 */
public interface VAAdministratorServiceInterface
{

    /**
     * Set the DAO (data access object) implementation.
     * 
     * @param dao
     */
    public void setDao( VAAdministratorDAO dao );

    /**
     * Get the DAO (data access object) implementation.
     * 
     * @return
     */
    public VAAdministratorDAO getDao();

    /**
     * Given a metadata folder, determine which folders the user has permission to move objects into.
     * 
     * @param folderUri - the URI of the folder that you want to find out where the user has permission to move objects into.
     * @return List object containing folderURIs
     * @throws RemoteException
     * @throws ServiceException
     */
    public java.util.List<String> canMove( java.lang.String folderUri ) throws java.rmi.RemoteException, com.ralnoro.services.ServiceException;

    /**
     * Move a list of metadata objects to a metadata folder.
     * 
     * @param objectFqidList
     *            - comma separated list of FQIDs of objects to be moved
     * @param folderFqid
     *            - the destination folder
     * @throws RemoteException
     * @throws ServiceException
     */
    public void moveToFolder( java.lang.String objectFqidList, java.lang.String folderFqid ) throws java.rmi.RemoteException, com.ralnoro.services.ServiceException;

    /**
     * LASR table secondary method used for returning an LASR table's status
     * 
     * @param tableNameCriteria
     * @param applianceType
     * @param nodeName
     * @param securityLevel
     * @return
     */
    public LASRTableStatus getLASRTableStatusString( String tableNameCriteria, int applianceType, String nodeName, String securityLevel );

    /**
     * LASR table secondary method used for returning a list of LASR table status
     * 
     * @param host
     * @param port
     * @param securityLevel
     * @param tableNames
     * @return
     */
    public List<LASRTableStatus> getLASRTableStatusList( String host, int port, String securityLevel, List<String> tableNames );

    /**
     * LASR table secondary method used for returning a single LASR table status
     * 
     * @param tableObjectUri
     * @return
     * @throws RemoteException
     * @throws MdException
     */
    public LASRTableStatus getLASRTableStatus( String tableObjectUri ) throws RemoteException, MdException;

    /**
     * LASR table secondary method used for returning multiple LASR table status
     * 
     * @param ltsl
     * @return
     * @throws MdException
     * @throws RemoteException
     */
    public List<Object> getLASRTableStatus2( List<Object> ltsl ) throws RemoteException, MdException;

    /**
     * Get a DAJob by its FQID (Fully qualified Id)
     * 
     * @param jobFqid
     *            the Fully qualified Id for the object in metadata
     * @return the DAJob that was retrieved or null
     * @throws JAXBException
     * @throws MdException
     * @throws RemoteException
     */
    public abstract DAJob getJobById( String jobFqid ) throws RemoteException, ServiceException, MdException, JAXBException, NoSuchAlgorithmException, UnsupportedEncodingException;

    /**
     * Delete DAJob from metadata
     * 
     * @param jobFqid
     *            the Fully qualified Id for the DAJob object in metadata
     * @throws MdException
     * @throws RemoteException
     */
    public abstract void deleteJob( String jobFqid ) throws RemoteException, MdException;

    /**
     * Delete table from metadata.
     * 
     * @param table
     *            source table object.
     * @throws RemoteException
     * @throws MdException
     * @throws ServiceException
     */
    public abstract void deleteTable( SourceTable table ) throws RemoteException, MdException, ServiceException;

    /**
     * Get DAJob by the targetTable's ID.
     * 
     * @param targetTableFqid
     *            the Full Qualified ID of the target Table
     * @return the DAJob associated with the target table or null
     * @throws JAXBException
     * @throws MdException
     * @throws RemoteException
     */
    public abstract DAJob getJobByTable( String targetTableFqid ) throws RemoteException, ServiceException, MdException, JAXBException, NoSuchAlgorithmException, UnsupportedEncodingException;

    /**
     * For a given library ID recieve the engine type.
     * 
     * @param libraryID
     *            ID of the library
     * @return the engine name (BASE, ORACLE, LASR, etc.)
     * @throws MdException
     * @throws RemoteException
     */
    public String getEngineTypeFromLibrary( String libraryID ) throws RemoteException, MdException;

    /**
     * Gets SAS libname statement
     * 
     * @param libraryURI
     * @return String containing SAS libname statement
     * @throws RemoteException
     * @throws MdException
     * @throws IllegalStateException
     * @throws ServiceException
     */
    public String getSASLibraryPath( String libraryURI ) throws RemoteException, MdException, IllegalStateException, ServiceException;

    /**
     * Get a folder object from the default search path
     * 
     * @param displayFolderPath
     *            the display path in the default repo search paths
     * @return the folder id or null if not found
     * @throws ServiceException
     * @throws RemoteException
     */
    public String getFolderIdByPath( String displayFolderPath ) throws RemoteException, ServiceException;
    
    /**
     * Get a table object from the using default search path and givem libr ref
     * 
     * @param tableName
     *            the table name without any prefix
     * @param libraryID
     *            the fully qualified ID of the library
     * @return the table URI or null if not found
     * @throws ServiceException
     * @throws RemoteException
     */
    public String getTableIdByLibrary( String tableName, String libraryID ) throws RemoteException, ServiceException, MdException;

    /**
     * 
     * @param filename
     * @return
     */
    public boolean fileExists( String filename );

    /***
     * @param job DAJob object to generate preview code for
     */
    public abstract List<String> generatePreviewCode( DAJob job ) throws RemoteException, MdException, ServiceException;

    /**
     * Generates code for DAJob and exports to file or folder
     * 
     * @param job DAJob object
     * @param exportOpts export options
     * @return list of string property name/value pairs
     * @throws MdException 
     * @throws ServiceException 
     * @throws RemoteException
     */
    public List<String> generateCodeAndExportToFile( 
        DAJob job, ExportCodeOptions exportOpts ) throws RemoteException, MdException, ServiceException;
    
    /**
     * Determines whether user has certain permission to object
     * 
     * @param objectId FQID of an object
     * @param permission name of a permission
     * @return true if authorized
     * @throws RemoteException 
     * @throws ServiceException 
     */
    public boolean hasPermission( String objectId, String permission ) throws RemoteException, ServiceException;

    /**
     * generates code for an available job
     * 
     * @param job DAJob object
     * @return list of string property name/value pairs
     * @throws MdException 
     * @throws RemoteException
     * @throws ServiceException 
     */
    public abstract List<String> generateCodeAndSubmit( DAJob job ) throws RemoteException, MdException, ServiceException;

    /**
     * A method that will start the LASR server using the provided connection information, if it has not already been started. <br>
     * 
     * @param fqid
     * @param serverContextFQID
     * @throws MdException
     * @throws ServiceException
     * @throws RemoteException
     */
    public List<String> startLASRifNotStartedByFQIDServerContext( String fqid, String serverContextFQID ) throws RemoteException, ServiceException, MdException;

    /**
     * This method takes the given FQID of a server context, and starts the LASR server up that is described in that object.
     * 
     * @param serverContextFQID
     * @throws MdException
     * @throws ServiceException
     * @throws RemoteException
     */
    public List<String> startLASRifNotStartedByFQID( String serverContextFQID ) throws RemoteException, ServiceException, MdException;

    /**
     * This method takes the given connection information then starts the LASR server up that is described by that information.
     * 
     * @param library
     * @param serverContext
     * @throws MdException
     * @throws ServiceException
     * @throws RemoteException
     */
    public List<String> startLASRifNotStartedUsingServerContext( DALibrary library, String serverContext ) throws RemoteException, ServiceException, MdException;

    /**
     * This method takes the given connection information then starts the LASR server up that is described by that information.
     * 
     * @param connectionInfo
     * @throws MdException
     * @throws ServiceException
     * @throws RemoteException
     */
    public List<String> startLASRifNotStarted( DALibrary connectionInfo ) throws RemoteException, ServiceException, MdException;

    /**
     * Determines uniqueness of job name in given metadata folder
     * 
     * @param newJobName
     * @param METAFolderUri metadata folder URI string
     * @return true if the job name is unique in the folder
     */
    public abstract boolean isJobNameUniqueInFolder( String newJobName, String METAFolderUri ) throws ServiceException, RemoteException;

    /**
     * Saves or updates code generation metadata
     * 
     * @param job DAJob object
     * @return the saved DAJob
     * @throws MdException 
     * @throws ServiceException 
     * @throws RemoteException
     */
    public abstract DAJob saveJob( DAJob job ) throws RemoteException, ServiceException, MdException, JAXBException, NoSuchAlgorithmException,
            UnsupportedEncodingException;

    /**
     * Gets RMI server host name
     * 
     * @return string
     */
    public abstract String getRmiServerName();

    /**
     * Generates temporary file name assigned for a server
     * 
     * @param orig original file name
     * @param server host name of server
     * @param nServerPort port of server
     * @param nSecurityLevel security level flag
     * @return String containing the fully qualified file name
     */
    public String getLASRFileForServer( String orig, String server, int nServerPort, boolean nSecurityLevel );

    /**
     * Declares no checked exceptions, unlike deleteFileUsingSAS, so an implementation can report
     * failure only through the returned list or an unchecked exception. Callers get no
     * RemoteException to catch here.
     */
    public List<String> cleanupStaleLASRFiles( String server, boolean deleteAll );

    /**
     * Gets a list of files from a server
     * 
     * @param serverPath a server directory name including directory path
     * @return List of File objects containing properties of files on server specified in serverPath
     */
    public java.util.List<File> getFileListFromFolder( String serverPath );

    /**
     * Deletes existing file.
     * 
     * @param serverPath a server file name including directory path
     * @param hostName host name of the server
     * @return List of String objects containing statuses received from server
     */
    public java.util.List<String> deleteFileUsingSAS( String serverPath, String hostName ) throws RemoteException, MdException, ServiceException;

    /**
     * Retrieves current user's home folder.
     * 
     * @return current user's home folder information
     * @throws RemoteException 
     * @throws ServiceException 
     */
    public List<String> getCurrentUserHomeFolder() throws ServiceException, RemoteException;

    /**
     * Retrieves metadata list of LASR servers
     * 
     * @return List of LASR servers grouped by provider
     * @throws MdException 
     * @throws ServiceException
     * @throws RemoteException
     */
    public List<LASRServer> getServerList() throws ServiceException, RemoteException, MdException;

    /**
     * Retrieves metadata list of LASR servers
     * 
     * @return List of LASR servers
     * @throws MdException 
     * @throws ServiceException
     * @throws RemoteException
     */
    public List<LASRServer> getLasrServers() throws ServiceException, RemoteException, MdException;

    /**
     * Retrieves the status of LASR servers
     * 
     * @param servers A list of server objects
     * @return List of LASR servers
     * @throws MdException 
     * @throws ServiceException
     * @throws RemoteException
     */
    public List<LASRServer> getLasrServerStatus( List<LASRServer> servers ) throws ServiceException, RemoteException, MdException;

    /**
     * Returns List of the LASR tables.
     * 
     * @param oLibrary a library
     * @return List of SourceTables
     * @throws MdException 
     * @throws ServiceException
     * @throws RemoteException
     */
    public List<SourceTable> getLasrServerTables( DALibrary oLibrary ) throws ServiceException, RemoteException, MdException;

    /**
     * Retrieves Target Table
     * 
     * @param targetTableFQID target table metadata reference
     * @return target table object
     * @throws RemoteException 
     * @throws ServiceException 
     * @throws MdException 
     */
    public TargetTable getTargetTableAttributes( String targetTableFQID ) throws RemoteException, ServiceException, MdException;

    /**
     * Retrieves current appliance type
     * 
     * @return integer containing current appliance type
     * @throws RemoteException 
     * @throws ServiceException 
     */
    public int getIntegerApplianceType() throws RemoteException, ServiceException;

    /**
     * Retrieves the table name of the given fqid
     * 
     * @param fqid table reference
     * @return name of table
     * @throws RemoteException 
     */
    public String getTableName( String fqid ) throws RemoteException;

    /**
     * Gets the contents of database envelope
     * 
     * @param dbmsOptions DBMS access object DBMSOpions
     * @param libraryName name of the library
     * @return List of String properties
     * @throws ServiceException 
     * @throws Exception 
     * @throws MdException 
     * @throws RemoteException 
     */
    public List<String> getSourceTableListFromOptions( final DBMSOptions dbmsOptions, final String libraryName ) throws Exception, RemoteException,
            ServiceException, MdException;

    /**
     * Gets DBMS customer license code status
     * 
     * @return List containing license status
     * @throws ServiceException 
     * @throws Exception 
     * @throws MdException 
     * @throws RemoteException 
     */
    public List<String> getDBMSLicenseStatus( String mdlibname ) throws Exception, RemoteException, ServiceException, MdException;

    /**
     * Takes the same argument and returns the same type as getDBMSLicenseStatus. Because it
     * declares Exception, callers must catch or rethrow Exception itself; catching only the
     * narrower types listed is not enough to compile.
     */
    public List<String> getDBMSLicenseStatusFromMetadata( String mdlibname ) throws Exception, RemoteException, ServiceException, MdException;

    /**
     * Gets the number of rows in given table
     * 
     * @param oDBMSOptions DBSMOptions object
     * @param mdlibname library name
     * @return object containing number of rows
     * @throws RemoteException 
     * @throws ServiceException 
     * @throws MdException 
     * @throws Exception 
     */
    // CHECKSTYLE:OFF
    public Number getDBMSTableRowCount( DBMSOptions oDBMSOptions, String mdlibname ) throws Exception, RemoteException, ServiceException, MdException;

    // CHECKSTYLE:ON

    /**
     * Retrieves all attributes of DBMS (Library) entry object (MDLib)
     * 
     * @param mdlibURI DBMS metadata library reference reference
     * @return DBMS object containing library attributes
     * @throws RemoteException 
     * @throws ServiceException 
     * @throws MdException 
     */
    public DALibrary getLibraryAttributes( String mdlibURI ) throws RemoteException, ServiceException, MdException;

    /**
     * Determines if source table is LASR Table.
     * 
     * @param sourceTableURI SourceTable metadata reference
     * @return true if it is LASR source table otherwise false
     * @throws RemoteException 
     * @throws ServiceException 
     * @throws MdException 
     */
    public boolean isLasrTable( String sourceTableURI ) throws RemoteException, ServiceException, MdException;

    /**
     * Gets list of LASR tables.
     * 
     * @return List object containing all LASR tables in metadata
     * @throws ServiceException
     * @throws RemoteException
     */
    public List<SourceTable> getAllLasrServerTables() throws ServiceException, RemoteException, MdException;

    /**
     * Gets connection status to LASR server
     * 
     * @param lasrConnectionID containing connection credentials
     * @return the connection with its status
     * @throws RemoteException 
     * @throws ServiceException 
     * @throws MdException 
     */
    public LASRConnection getLASRConnectionStatus( LASRConnection lasrConnectionID ) throws RemoteException, ServiceException, MdException;

    /**
     * Saves TargetTable object in metadata
     * 
     * @param oDAJob DAJob object
     * @return assigned physical table URI
     * @throws ServiceException 
     * @throws RemoteException 
     * @throws MdException 
     */
    public String registerTargetTable( DAJob oDAJob ) throws ServiceException, RemoteException, MdException;

    /**
     * Grabs default LASR Library from metadata
     * 
     * @param withServerName optional. If set to true serverName is initialized otherwise it is kept unassigned.
     * @return default LASR Library Object
     * @throws RemoteException 
     * @throws ServiceException 
     * @throws MdException 
     */
    public DALibrary getDefaultLibrary( Boolean withServerName ) throws RemoteException, ServiceException, MdException;

    /**
     * Gets list of column objects for a given physical table
     * 
     * @param fqid table metadata reference
     * @return the list of column objects
     * @throws RemoteException 
     * @throws ServiceException 
     * @throws MdException 
     */
    public List getTableColumns( String fqid ) throws RemoteException, ServiceException, MdException;

    /**
     * converts formula tree Ex to string (RPN)
     * 
     * @param formula root of formula tree
     * @return formula tree string (reverse Polish notation)
     * @throws JAXBException 
     */
    public String getFormulaTreeString( Ex formula ) throws JAXBException;

    /**
     * converts formula tree string to an Ex object
     * 
     * @param formulaString formula tree string (reverse Polish notation)
     * @return formula tree root object
     * @throws JAXBException 
     */
    public Ex getFormulaTree( String formulaString ) throws JAXBException;

    /**
     * Finds the Logical Server Name associated with the given URI
     * 
     * @param levelURI Metadata reference to libname
     * @return Logical server name
     * @throws RemoteException 
     * @throws ServiceException 
     * @throws MdException 
     */
    public String findLogicalServerName( String levelURI ) throws RemoteException, ServiceException, MdException;

    /**
     * Returns default host name and install path
     * 
     * @return StorageOptions object containing host name and install path values
     * @throws MdException 
     * @throws ServiceException 
     * @throws RemoteException 
     */
    public StorageOptions getDefaultHostAndInstallPath() throws RemoteException, ServiceException, MdException;

    /**
     * Returns expanded folder name for given folder id
     * 
     * @param folderURI
     * @return String
     * @throws RemoteException 
     * @throws ServiceException 
     */
    public String getExpandedFolderFromId( String folderURI ) throws ServiceException, RemoteException;

    /**
     * Returns expanded folder name for display name part
     * 
     * @param displayFolder
     * @return String
     * @throws RemoteException 
     * @throws ServiceException 
     */
    public String getExpandedFolderFromDisplay( String displayFolder ) throws ServiceException, RemoteException;

    /**
     * Returns display folder name part for given folder URI
     * 
     * @param folderURI
     * @return String
     * @throws RemoteException 
     * @throws ServiceException 
     */
    public String getDisplayFolderFromId( String folderURI ) throws ServiceException, RemoteException;

    /**
     * Returns display name part for expanded folder path
     * 
     * @param expadedFolder
     * @return String
     * @throws RemoteException 
     * @throws ServiceException 
     */
    public String getDisplayFolderFromExpanded( String expadedFolder ) throws ServiceException, RemoteException;

    /**
     * @return a string containing the list of logged in users, which have the same sessionText param
     */
    public String isDetached();

    /**
     * Determines whether source and target tables reside on the same server
     * 
     * @param sourceTable
     * @param targetTable
     * @return true if both tables are on the same server
     */
    public boolean isCoLocated( SourceTable sourceTable, TargetTable targetTable );

    /**
     * checks for duplicate name of physical table in libname.
     * 
     * @param oLibrary library object
     * @param tableName new table name
     * @return true if same name table is absent in libname
     * @throws RemoteException 
     * @throws ServiceException 
     * @throws MdException 
     */
    public boolean isLasrTableUnique( DALibrary oLibrary, String tableName ) throws MdException, RemoteException, ServiceException;

    /**
     * Gets URI of duplicate physical table in libname.
     * 
     * @param oLibrary library object
     * @param tableName new table name
     * @return URI of duplicate table or null if no duplicate
     * @throws RemoteException 
     * @throws ServiceException 
     * @throws MdException 
     */
    public String getLasrDuplicateTableId( DALibrary oLibrary, String tableName ) throws MdException, RemoteException, ServiceException;

    /**
     * returns default folder for new target table
     * 
     * @return List of String containing display folder and expaned folder.
     * @throws RemoteException 
     * @throws ServiceException 
     * @throws MdException 
     */
    public List getDefaultLocation() throws RemoteException, ServiceException, MdException;

    /**
     * Checks whether the target table is unique in its library and folder
     * 
     * @param oTargetTable
     * @return map with the results of the check
     * @throws RemoteException 
     * @throws ServiceException 
     * @throws MdException 
     */
    public HashMap isLasrTableUniqueOnLibraryAndFolder( TargetTable oTargetTable ) throws MdException, RemoteException, ServiceException, JAXBException,
            NoSuchAlgorithmException, UnsupportedEncodingException;

    /**
     * Registers empty physical table in metadata
     * 
     * @param tableName
     * @param folderName
     * @param libraryName
     * @throws MdException 
     * @throws ServiceException 
     * @throws RemoteException 
     */
    public RegisteredTableInfo registerTable( String tableName, String folderName, String libraryName ) throws RemoteException, ServiceException,
            MdException;

    /**
     * @return array of SAS LASR and DBMS library names contained in metadata
     * @throws Exception 
     */
    public List<SASContentObject> getLasrLibraries() throws Exception;

    /**
     * Determines whether Library is on active server
     * 
     * @throws ServiceException
     */
    public boolean isLasrLibraryUsable( String fqid ) throws RemoteException, ServiceException;

    /**
     * Get the libraries available for the given engine
     * 
     * @param engineName
     * @return the list of libraries
     * @throws Exception 
     */
    public List<SASContentObject> getLibrariesForEngine( String engineName ) throws Exception;

    /**
     * extract relative path from full path using Data Provider in server selector
     * 
     * @param libraryURI libname URI
     */
    public List<String> getDataProviderLibNameInfo( String libraryURI ) throws RemoteException, ServiceException, MdException;

    /**
     * Tests whether folder is writable for user
     * 
     * @param folderURI folder URI string
     * @param folderName folder name
     * @param bCheckDuplicate whether to check for duplicates
     * @return HashMap with key FolderWritable to determine if true and key FoldertoWriteTo for the writeable folder if true or
     *         null if false
     * @throws RemoteException 
     * @throws ServiceException 
     * @throws JAXBException 
     * @throws MdException 
     * @throws UnsupportedEncodingException 
     * @throws NoSuchAlgorithmException 
     */
    public HashMap isLibraryFolderWritable( String folderURI, String folderName, boolean bCheckDuplicate ) throws RemoteException, ServiceException,
            MdException, JAXBException, NoSuchAlgorithmException, UnsupportedEncodingException;

    /**
     * Interface methods are already public and abstract, so the abstract modifier changes nothing.
     * Unlike the other methods, this one declares the workspace holder exceptions and
     * MissingIdentityForDomainException rather than RemoteException or ServiceException, and
     * callers must handle those.
     */
    public abstract String getSASSessionEncoding() throws GeneralServiceExceptionHolder, IllegalArgumentExceptionHolder, MissingIdentityForDomainException,
            ConnectionExceptionHolder, OptionErrorHolder;

    /**
     * @return VA Admin flex encoding from server (i.e. UTF-8, Latin1, etc.)
     */
    public String getFlexEncoding();

    /**
     * Returns the supported capabilities
     * 
     * @return list of supported capabilities
     * @throws RemoteException 
     * @throws ServiceException 
     */
    public List<String> getCapabilities() throws ServiceException, RemoteException;
    
    /**
     * @return list of DBMS limitations
     */
    public List< String > getDBMSLimits();
}
