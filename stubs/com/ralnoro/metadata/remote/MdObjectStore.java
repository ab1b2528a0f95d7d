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

    // ---- members used by the model-management parts
    public MdFactory getFactory() { return null; }

    // ---- members used by the CRM core
    private final java.util.List newObjects = new java.util.ArrayList();
    /** Reads the object (and, as the flags ask, its associations) again from the metadata server: none is reached here. */
    public void refreshObjectFromServer(Object object, boolean attributesOnly, boolean associations, boolean recurse) throws MdException, java.rmi.RemoteException
    {
        throw new MdException("No metadata server is available");
    }
    public void setGoToServerForMetadata(boolean goToServer) { this.goToServer = goToServer; }
    /** The objects created in the store and not yet written to the server. */
    public java.util.List getNewObjects() throws MdException, java.rmi.RemoteException { return newObjects; }

    // ---- members used by the CRM core's administration services
    /** Takes the object (and what the template names) out of the store: it is no longer written to the server. */
    public void removeObjectFromStore(Object object, String template) throws MdException, java.rmi.RemoteException { newObjects.remove(object); }
}
