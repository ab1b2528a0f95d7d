// Stand-in for the metadata server's library code generator (com.ralnoro.metadata.remote.MdLibGenInterface): the
// LIBNAME statement and the connection options of a library, made from its metadata on the server.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface MdLibGenInterface
{
    /** The LIBNAME statement that assigns the library. */
    String genLibname(SASLibrary library) throws MdException, RemoteException;

    /** The options that connect to the library's database. */
    String genConnectionOptions(SASLibrary library) throws MdException, RemoteException;

    /** Releases what the generator holds on the server, once its statements are made. */
    void finalize() throws MdException, RemoteException;
}
