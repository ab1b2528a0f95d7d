// Stand-in for the metadata server's text object (com.ralnoro.metadata.remote.Text): a stored text, such as the
// source code of a model, whose attributes ("StoredText" the text itself) are read from the server.
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;
import java.util.Map;

public interface Text
{
    /** The attributes of the text by name. */
    Map getAttrs() throws MdException, RemoteException;
}
