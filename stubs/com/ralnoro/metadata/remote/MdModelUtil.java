// Stand-in for the metadata server's model utilities (com.ralnoro.metadata.remote.MdModelUtil): the library code
// generator of a user's metadata connection. The generator reads the library's connection, paths and options from
// the metadata server, which is not here: its calls refuse with MdException.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

import com.ralnoro.services.user.UserContextInterface;

public final class MdModelUtil
{
    private MdModelUtil()
    {
    }

    public static MdLibGenInterface getInstance(UserContextInterface userContext, String serverName, boolean encodePasswords)
        throws MdException, RemoteException
    {
        return getInstance(userContext, serverName, encodePasswords, false, false, false);
    }

    public static MdLibGenInterface getInstance(UserContextInterface userContext, String serverName, boolean encodePasswords,
        boolean genFileNameForXMLLibs) throws MdException, RemoteException
    {
        return getInstance(userContext, serverName, encodePasswords, genFileNameForXMLLibs, false, false);
    }

    public static MdLibGenInterface getInstance(UserContextInterface userContext, String serverName, boolean encodePasswords,
        boolean genFileNameForXMLLibs, boolean ignorePreassigned) throws MdException, RemoteException
    {
        return getInstance(userContext, serverName, encodePasswords, genFileNameForXMLLibs, ignorePreassigned, false);
    }

    public static MdLibGenInterface getInstance(UserContextInterface userContext, String serverName, boolean encodePasswords,
        boolean genFileNameForXMLLibs, boolean ignorePreassigned, boolean createAsReadonly) throws MdException, RemoteException
    {
        return new MdLibGenInterface()
        {
            public String genLibname(SASLibrary library) throws MdException
            {
                throw new MdException("No metadata server here to generate the LIBNAME statement of the library");
            }

            public String genConnectionOptions(SASLibrary library) throws MdException
            {
                throw new MdException("No metadata server here to generate the connection options of the library");
            }

            public void finalize()
            {
                // nothing is held on a metadata server here
            }
        };
    }
}
