package com.ralnoro.analytics.modelmanager.eminer;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The repository of mining results that the model manager reads results from and deletes them in.
 */
public interface ModelRepository extends Remote
{
    void deleteMiningResults(MiningResults miningResults, String target, String domain) throws RemoteException, MiningResultsDeleteException;

    String getText(String id, String type) throws RemoteException;
}
