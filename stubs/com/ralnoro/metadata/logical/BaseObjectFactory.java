// Stand-in for the platform's logical object framework of its metadata tools (com.ralnoro.metadata.logical.BaseObjectFactory,
// outside code that cannot be had here): the common base of the factories of logical objects, with their type.
package com.ralnoro.metadata.logical;

public abstract class BaseObjectFactory
{
    private final TypeInterface type;

    protected BaseObjectFactory(TypeInterface type) { this.type = type; }

    /** The type whose objects the factory makes. */
    public TypeInterface getType() { return type; }

    // ---- members used by the CRM core's logical objects
    /** No actions. */
    protected static final javax.swing.Action[] EMPTY_ACTION_ARRAY = new javax.swing.Action[0];

    /** The actions of several objects: those of the object when one is given, else none. */
    public javax.swing.Action[] getActions(LogicalObjectInterface[] logicalObjects, com.ralnoro.metadata.remote.Root[] complexSPs, com.ralnoro.metadata.logical.visuals.Config config) throws java.rmi.RemoteException
    {
        if (logicalObjects == null || logicalObjects.length != 1 || !(this instanceof ObjectFactoryInterface)) return EMPTY_ACTION_ARRAY;
        return ((ObjectFactoryInterface) this).getActions(logicalObjects[0], complexSPs == null || complexSPs.length == 0 ? null : complexSPs[0], config);
    }
}
