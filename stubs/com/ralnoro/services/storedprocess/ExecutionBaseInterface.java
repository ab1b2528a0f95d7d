/*
 * Stand-in for the platform's com.ralnoro.services.storedprocess.ExecutionBaseInterface (outside code that cannot be had here): the
 * calls that the CRM stored-process runners make on an execution (its state, its exceptions, its log); nothing implements it here.
 */
package com.ralnoro.services.storedprocess;

import java.rmi.RemoteException;

public interface ExecutionBaseInterface
{
    int getStatus() throws RemoteException;

    ExecutionException[] getExceptions() throws RemoteException;

    String readSASLog(int format, int lines) throws RemoteException;
}
