package com.ralnoro.services.information;

import java.rmi.RemoteException;
import java.util.List;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.user.UserContextInterface;

/** Stand-in for the platform's InformationServiceInterface: the search service over the metadata server. */
public interface InformationServiceInterface {
    List<?> search(UserContextInterface user, Filter filter) throws ServiceException, RemoteException;
}
