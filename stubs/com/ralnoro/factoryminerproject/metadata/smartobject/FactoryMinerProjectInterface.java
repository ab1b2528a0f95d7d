package com.ralnoro.factoryminerproject.metadata.smartobject;

import java.rmi.RemoteException;
import com.ralnoro.services.ServiceException;

/** Stand-in for the platform's FactoryMinerProjectInterface: the metadata object of a factory-mining project. */
public interface FactoryMinerProjectInterface {
    String getIdentifier();
    String getName();
    void setName(String name);
    boolean isAuthorized(String permission) throws ServiceException, RemoteException;
    void update() throws ServiceException, RemoteException;
    void delete() throws ServiceException, RemoteException;
}
