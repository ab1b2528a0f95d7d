package com.ralnoro.analytics.mo.server;

import com.ralnoro.analytics.mo.exceptions.LibraryAlreadyExistsException;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.inputdata.SASLibraryDO;
import com.ralnoro.analytics.mo.model.user.UserGroup;
import com.ralnoro.meta.SASOMI.IOMI;
import com.ralnoro.services.information.metadata.PersonInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *
 * Introduces several useful methods to get data from the metadata server.
 * Ideally all the methods to implement in IMetadataServer could be implemented in other classes of the server side (such as ProjectDAO, WorkspaceConnection etc). 
 * Grouping them in the class MetadataServer allows them to be consumed by the same implementation more easily.
 * It facilitates also the management of one (SAS proprietary) IOM connection to the metadata server by the class MetadataServer.
 * It saves several time the ConnectionInterface to the metadata server. 
 * It saves the necessity to instantiate additional ConnectionInterface to use these methods and also the risk to introduce memory leaks linked to IOMConnection
 * when forgetting to close these additional ConnectionInterface.
 *
 */
public interface IMetadataServer {
    
    /**
     * This method creates a SAS IOM connection used in some of the methods implemented in this interface (IMetadataServer).
     * The best way to use this interface would be to call this method prior to all the other methods implemented in IMetadataServer/MetadataServer.
     * @param userContext
     * @return
     * @throws MOException 
     */
    public IOMI createMetadataServerConnection(UserContextInterface userContext)throws MOException;

    /**
     * 
     * @param userContext
     * @return the metadata id associated to the user logged in with the userContext passed in as a parameter.
     * @throws MOException 
     */
    public String getMetadataId(UserContextInterface userContext) throws MOException;
        
    /**
     * 
     * @param userContext
     * @return the email address associated with the user that logged in with the userContext passed in as a parameter
     * @throws MOException 
     */
    public String getEmailAddress(UserContextInterface userContext) throws MOException;

    /**
     * 
     * @param userContext
     * @return the PersonInterface associated with the user logged in with the userContext passed in as a parameter.
     * @throws MOException 
     */
    public PersonInterface getPerson(UserContextInterface userContext) throws MOException;

    /**
     * 
     * @param userContext
     * @param metaDataIdLoggedUser
     * @return the PersonInterface associated with the metadata id passed in as parameter.
     * @throws MOException 
     */
    public PersonInterface getPerson(UserContextInterface userContext, String metaDataIdLoggedUser) throws MOException;
    /**
     * 
     * @param id
     * @return the UserGroup with the id passed in as a parameter.
     * @throws MOException 
     */
    public UserGroup getUserGroupWithId(String id) throws MOException;
    
    /**
     * 
     * @param name
     * @return the UserGroup with the name passed in as a parameter.
     * @throws MOException 
     */
    public UserGroup getUserGroupWithName(String name) throws MOException;
    
    /**
     * 
     * @param userContext
     * @param appName
     * @return the HashMap (keys: name, values: permissions) of the named actions for the application passed in as a parameter. 
     * @throws MOException 
     */
    public HashMap getApplicationActions(UserContextInterface userContext,String appName) throws MOException ;
    

    /**
     * 
     * @param userContext
     * @param libraryMetadataId 
     * @param parseForProjectId: parse the name of the project to identify the project id, if metadata id available.
     * @return the SASLibraryDO associated with the metadataId passed in as a parameter.
     * @throws MOException 
     */
    public SASLibraryDO getSASLibrary(UserContextInterface userContext, String libraryMetadataId, boolean parseForProjectId) throws MOException;
    
    
    /**
     * Retrieves the SAS library metadata objects associated with the library metadata ids.
     * @param includeDetails 
     * @param libraryMetadataIds the list of all ids for the library metadata objects to retrieve
     * @return ArrayList of SASLibraryDO metadata objects
     * @throws MOException
     */
    public ArrayList getSASLibrariesWithMetadataIds(boolean includeDetails, List<String> libraryMetadataIds) throws MOException;
    
    /**
     * Retrieves the SAS library metadata objects associated with the given metadata ids.
     * @param libraryMetadataIds
     * @return
     * @throws MOException
     */
    public ArrayList getSASLibraries(List<String> libraryMetadataIds) throws MOException;
    
    /**
     * Retrieves the SAS library metadata objects associated with the given metadata ids.
     * @param includeDetails
     * @param libraryIds
     * @return
     * @throws MOException
     */
    public ArrayList getSASLibraries(boolean includeDetails, List<String> libraryIds) throws MOException;
    
    /**
     * 
     * @param metadataIds: list of metadata ids of SAS library to search by id.
     * @param getProjectId: whether to obtain the project id of the libraries found.
     * @return the list of SASLibraryDO whose metadata id matches one of the metadata ids specified.
     * @throws MOException 
     */
    public List getSASLibrariesWithMetadataId(List metadataIds, boolean getProjectId) throws MOException;
    
    /**
     * Retrieves the SAS library metadata object associated with the given metadata id.
     * @param libraryId The id of the SAS Library to look for
     * @param includeDetails whether to fill in details (other that the name) for the SASLibraryDO
     * @return the SASLibraryDO associated with the metadata id
     * @throws MOException
     */
    public SASLibraryDO getSASLibraryWithId(String libraryId,boolean includeDetails) throws MOException;
    /**
     * Retrieves the SAS library metadata object associated with the SAS library name passed in as a parameter.
     * @param sasLibrary name of the SAS library whose detailed information need to be retrieved.
     * @param includeDetails whether to fill in details (other that the name) for the SASLibraryDO
     * @return the SASLibraryDO associated with the SAS library name.
     * @throws MOException
     */
    public SASLibraryDO getSASLibraryWithName(String sasLibrary,boolean includeDetails) throws MOException;
    /**
     * 
     * @param name name of the library for which verify its existence
     * @param folderMetadataPath path of the metadata folder in which to look for the library.
     * @return true if a SASLibrary is defined in metadata in the specified folder.
     * @throws MOException 
     */
    
    public boolean isLibraryWithNameInFolder(String name,String folderMetadataPath) throws MOException;
    /**
     * 
     * @param libName name of the SAS library to create 
     * @param libRef name of the SAS library reference to the library created
     * @param engineName engine name of the library created
     * @param libPath path of the library created
     * @param libDescription description of the library
     * @return the SASLibraryDO created from the information passed in as a parameter.
     * @throws MOException 
     * @throws LibraryAlreadyExistsException 
     */
    public SASLibraryDO createLibrary(String libName, String libRef,String engineName,String libPath,String libDescription) throws MOException,LibraryAlreadyExistsException;
    
    /**
     * Creates a SASLibrary that maps to multiple paths.
     * 
     * @param libName name of the SAS library to create 
     * @param libRef name of the SAS library reference to the library created
     * @param engineName engine name of the library created
     * @param paths paths of the library created
     * @param libDescription description of the library
     * @return The corresponding SASLibraryDO
     * @throws MOException
     * @throws LibraryAlreadyExistsException
     */
    public SASLibraryDO createLibrary(String libName, String libRef,String engineName,String[] paths,String libDescription) throws MOException,LibraryAlreadyExistsException;

    /**
     * 
     * @param parentFolderMetaDataId metadata id of the folder in which to create a sub folder.
     * @param subFolderName name of the sub folder to create.
     * @throws MOException
     */
    public void createSubFolder(String parentFolderMetaDataId, String subFolderName) throws MOException;
    
    /**
     * 
     * @param parentFolderMetaDataId metadata id of the folder in which to create nested sub folders.
     * @param subFolderNames names of the nested sub folders to create.
     * @throws MOException
     */
    public void createNestedSubFolders(String parentFolderMetaDataId, String[] subFolderNames) throws MOException;
    
}
