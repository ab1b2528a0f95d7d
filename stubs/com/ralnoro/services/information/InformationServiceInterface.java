package com.ralnoro.services.information;

import java.rmi.RemoteException;
import java.util.List;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.user.UserContextInterface;

/** Stand-in for the platform's InformationServiceInterface: the search service over the metadata server. */
public interface InformationServiceInterface {
    List<?> search(UserContextInterface user, Filter filter) throws ServiceException, RemoteException;
    /** The search of a filter given by its interface (the CRM core's process runner factory): filters are Filters here. */
    default List<?> search(UserContextInterface user, FilterInterface filter) throws ServiceException, RemoteException { return search(user, (Filter) filter); }
    /** The object at the metadata path, as the user sees it. */
    default Object getObjectByPath(UserContextInterface user, com.ralnoro.services.information.metadata.PathUrl path) throws ServiceException, RemoteException { throw new UnsupportedOperationException("getObjectByPath"); }
    /** Snapshots of the objects that the filter selects, as the user sees them. */
    /** Connects the user to the repository. */
    default RepositoryInterface connect(UserContextInterface user, RepositoryDef repository) throws ServiceException, RemoteException { throw new UnsupportedOperationException("connect"); }
    default List<?> browseSearch(UserContextInterface user, Filter filter) throws ServiceException, RemoteException { throw new UnsupportedOperationException("browseSearch"); }

    // ---- members used by the model-management parts
    default <T> T connect(com.ralnoro.services.user.UserContextInterface user, com.ralnoro.services.information.ServerDef server) { return null; }
    default <T> T connectByName(com.ralnoro.services.user.UserContextInterface user, java.lang.String name) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default <T> T fetchEntityByKey(com.ralnoro.services.user.UserContextInterface user, java.lang.String entityKey) throws com.ralnoro.services.ServiceException { return null; }
    default java.util.List getReposDefs() { return null; }
    default <T> T getRepositoryGroup(java.lang.String name) { return null; }
    default <T> T getServerDefs() { return null; }
    default <T> T newMetadata(java.lang.Object parent, java.lang.String name, com.ralnoro.services.information.OMIRepositoryInterface repository, java.lang.String type) { return null; }

    // ---- members used by the smart objects
    default <T> T newMetadata(java.lang.Object parent, java.lang.String name, com.ralnoro.services.information.RepositoryInterface repository, java.lang.String type) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }

    // ---- members used by the CRM persistence and the risk client
    /** The objects that the filter selects in the repositories of the named protocols; the stand-in's metadata server holds none. */
    default <T> List<T> searchProtocols(UserContextInterface user, List<String> protocols, FilterInterface filter) throws ServiceException, RemoteException { return new java.util.ArrayList<T>(); }

    // ---- member used by the real-time decision parts
    /** The service's state (1: running); a stand-in service runs as long as this process does. */
    default int getServiceState() throws java.rmi.RemoteException { return 1; }
    // ---- members used by the CRM core
    /** The value of the service option of that number. */
    default Object getOption(int option) { throw new UnsupportedOperationException("getOption"); }
    default void setOption(int option, Object value) { throw new UnsupportedOperationException("setOption"); }
    // ---- members used by the optimization mid tier's metadata server (095)
    /** A new object of the type, with the name, in the folder: no metadata server here to hold it. */
    default Object newMetadataInFolder(com.ralnoro.services.information.metadata.FolderInterface folder, RepositoryInterface repository, String type, String name) throws ServiceException, RemoteException { throw new ServiceException("No metadata server is available to create " + type + " " + name); }
}
