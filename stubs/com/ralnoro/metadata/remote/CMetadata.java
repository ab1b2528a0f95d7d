// Stand-in for the platform's class (com.ralnoro.metadata.remote.CMetadata).
package com.ralnoro.metadata.remote;

public class CMetadata {
    public String getId() throws java.rmi.RemoteException { return null; }
    public Object getName() { return null; }
}
