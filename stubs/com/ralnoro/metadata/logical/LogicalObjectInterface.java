// Stand-in for the platform's logical object framework of its metadata tools (com.ralnoro.metadata.logical.LogicalObjectInterface,
// outside code that cannot be had here): an object of a logical type, backed by a metadata object.
package com.ralnoro.metadata.logical;

public interface LogicalObjectInterface
{
    String getName() throws java.rmi.RemoteException;
    TypeInterface getTypeInterface();
    /** The value of the attribute of the backing metadata object. */
    String getAttributeValue(String name);
    boolean isDeleteAllowed() throws LogicalTypeException, java.rmi.RemoteException;
    /** Deletes the object, asking through the interaction where it may. */
    boolean delete(OperationUserInteractionInterface interaction) throws LogicalTypeException, java.rmi.RemoteException;
    // ---- member used by the CRM core's logical objects
    /** Whether the object may be renamed. */
    default boolean isRenameAllowed() throws LogicalTypeException { return false; }
}
