package com.ralnoro.services.information;

import java.rmi.RemoteException;
import java.util.List;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.user.UserContextInterface;

/** Stand-in for the platform's InformationServiceInterface: the search service over the metadata server. */
public interface InformationServiceInterface {
    List<?> search(UserContextInterface user, Filter filter) throws ServiceException, RemoteException;
    /** The object at the metadata path, as the user sees it. */
    default Object getObjectByPath(UserContextInterface user, com.ralnoro.services.information.metadata.PathUrl path) throws ServiceException, RemoteException { throw new UnsupportedOperationException("getObjectByPath"); }
    /** Snapshots of the objects that the filter selects, as the user sees them. */
    /** Connects the user to the repository. */
    default RepositoryInterface connect(UserContextInterface user, RepositoryDef repository) throws ServiceException, RemoteException { throw new UnsupportedOperationException("connect"); }
    default List<?> browseSearch(UserContextInterface user, Filter filter) throws ServiceException, RemoteException { throw new UnsupportedOperationException("browseSearch"); }
}
