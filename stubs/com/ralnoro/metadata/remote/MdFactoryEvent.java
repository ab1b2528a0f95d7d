// Stand-in for the platform's metadata-server client (com.ralnoro.metadata.remote.MdFactoryEvent): a
// change of metadata objects that the factory tells its listeners of.
package com.ralnoro.metadata.remote;

public class MdFactoryEvent extends java.util.EventObject {
    public MdFactoryEvent(Object source) { super(source); }
    private final java.util.Map objectMap = new java.util.HashMap();

    /** The objects changed, by id. */
    public java.util.Map getObjectMap() { return objectMap; }

    // ---- members used by the CRM core's logical objects
    /** A change of the objects given, by id. */
    public MdFactoryEvent(Object source, java.util.Map objectMap) { this(source); this.objectMap.putAll(objectMap); }
}
