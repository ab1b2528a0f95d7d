/*
 * Stand-in for the platform's com.ralnoro.metadata.remote.MdObjectStore (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.metadata.remote;

public class MdObjectStore implements MdStore
{
    private boolean goToServer = true;
    private final java.util.Map<String, Object> objects = new java.util.HashMap<String, Object>();

    public boolean getIsGoToServerForMetadata() { return goToServer; }
    public void setIsGotToServerForMetadata(boolean goToServer) { this.goToServer = goToServer; }
    /** The object of that id that the store holds, or null. */
    public Object getObject(String id) { return objects.get(id); }
    /** Tells the store that its objects were written to the server. */
    public void updatedMetadataAll() { }
    /** Releases the store's objects. */
    public void dispose() throws java.rmi.RemoteException { objects.clear(); }
    /** Deletes the object from the repository: no metadata server is reached here. */
    public void deleteObject(Object object) throws MdException, java.rmi.RemoteException { throw new MdException("no metadata server"); }

    // ---- members used by the model-management parts (issue 19)
    public MdFactory getFactory() { return null; }
}
