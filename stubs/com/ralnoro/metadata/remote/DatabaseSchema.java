// Stand-in for the platform's com.ralnoro.metadata.remote.DatabaseSchema (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.metadata.remote;

public class DatabaseSchema extends com.ralnoro.metadata.remote.RelationalSchema
{
    public DatabaseSchema() { }

    // ---- members used by the CRM core's administration services
    private MdStore objectStore;
    public MdStore getObjectStore() throws MdException, java.rmi.RemoteException { return objectStore; }
    public void setObjectStore(MdStore store) { this.objectStore = store; }
}
