/*
 * Stand-in for the platform's com.ralnoro.services.information.metadata.DirectoryInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.services.information.metadata;

public interface DirectoryInterface extends MetadataInterface
{
    default <T> T getAbsolutePath() { return null; }

    /** The directory's path in the server's file system. */
    default String getFilePath() throws java.rmi.RemoteException { throw new UnsupportedOperationException("getFilePath"); }

    default DirectoryInterface getParentDirectory() { throw new UnsupportedOperationException("getParentDirectory"); }
    default void setParentDirectory(DirectoryInterface parent) { throw new UnsupportedOperationException("setParentDirectory"); }
    /** Sets the directory's path in the server's file system (095's library creation). */
    default void setPath(String path) throws java.rmi.RemoteException { throw new UnsupportedOperationException("setPath"); }
    /** A directory's name is known without asking the server again. */
    String getName() throws java.rmi.RemoteException;
}
