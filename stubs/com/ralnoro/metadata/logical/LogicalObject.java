// Stand-in for the platform's logical object framework of its metadata tools (com.ralnoro.metadata.logical.LogicalObject,
// outside code that cannot be had here): the common base of the logical objects, backed by a metadata object of a type.
package com.ralnoro.metadata.logical;

import com.ralnoro.metadata.remote.Root;

public abstract class LogicalObject implements LogicalObjectInterface
{
    private Root root;
    private final TypeInterface type;
    private final Factory origin;

    protected LogicalObject(Root root, TypeInterface type, Factory origin)
    {
        this.root = root;
        this.type = type;
        this.origin = origin;
    }

    public String getName() throws java.rmi.RemoteException { return root.getName(); }
    /** The id of the backing metadata object. */
    public String getID() throws java.rmi.RemoteException { return root.getId(); }
    public TypeInterface getTypeInterface() { return type; }
    /** The factory (registry) that the object came from. */
    public Factory getFactory() { return origin; }
    public String getAttributeValue(String name)
    {
        Object value;
        try {
            value = root.getAttrs().get(name);
        } catch (java.rmi.RemoteException e) {
            throw new java.lang.reflect.UndeclaredThrowableException(e);
        }
        return value == null ? null : value.toString();
    }
    /** Whether this version of the tools can work with the object. */
    public boolean isCompatible() throws java.rmi.RemoteException { return true; }
    public String getNotCompatibleMessage() throws java.rmi.RemoteException { return "The object " + getName() + " cannot be used by this version."; }
    public String getNotDeletableMessage() throws java.rmi.RemoteException { return "The object " + getName() + " cannot be deleted."; }
    public boolean isDeleteAllowed() throws LogicalTypeException, java.rmi.RemoteException { return isCompatible(); }
    public boolean delete(OperationUserInteractionInterface interaction) throws LogicalTypeException, java.rmi.RemoteException
    {
        if (!isDeleteAllowed()) throw new LogicalTypeException(getNotDeletableMessage());
        try {
            root.delete();
        } catch (com.ralnoro.metadata.remote.MdException e) {
            throw new LogicalTypeException(e);
        }
        return true;
    }

    // ---- members used by the CRM core's logical objects
    private com.ralnoro.util.UsageVersion oldestVersion;
    private com.ralnoro.util.UsageVersion currentVersion;
    /** The usage versions of the objects that this version of the tools reads (oldest) and writes (current). */
    protected void setCompatibility(com.ralnoro.util.UsageVersion oldest, com.ralnoro.util.UsageVersion current)
    {
        oldestVersion = oldest;
        currentVersion = current;
    }
    // ---- member used by 031's campaigns
    /** Takes the backing metadata object anew, as it reads after a change made through another handle. */
    protected void refresh(Root root) { this.root = root; }
    /** The object's icon: the stand-in's types carry none. */
    public javax.swing.Icon getIcon() { return null; }
}
