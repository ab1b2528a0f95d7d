package com.ralnoro.analytics.modelmanager.core;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The summary of the repository's folders (counts of models, tasks, reports and variables below
 * each folder), kept up to date as folders are added, changed and deleted.
 */
public interface SummaryInfo extends Remote
{
    /** The summary of the folder with the entity key, or null when none is held. */
    SummaryDetail find(String entityKey) throws RemoteException, ServiceException;

    void add(MMFolderInterface child) throws RemoteException, ServiceException;

    void delete(String entityKey) throws RemoteException, ServiceException;

    void update(MMFolderInterface folder) throws RemoteException, ServiceException;
}
