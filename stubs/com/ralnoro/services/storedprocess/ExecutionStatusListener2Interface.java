// Stand-in for the platform's stored process client API (com.ralnoro.services.storedprocess.ExecutionStatusListener2Interface):
// told when a stored process execution changes state.
package com.ralnoro.services.storedprocess;

import java.rmi.RemoteException;

public interface ExecutionStatusListener2Interface {
    void executionStatusChanged(Execution2Interface execution) throws RemoteException;
}
