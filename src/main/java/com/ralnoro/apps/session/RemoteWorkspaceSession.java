package com.ralnoro.apps.session;

import com.ralnoro.rio.XUtil;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Map;
import java.util.Properties;

/**
 * Remote handle to one workspace session. Most file and code operations can fail remotely or with
 * a PlatformException.
 */
public interface RemoteWorkspaceSession
    extends Remote
{

    /**
     * Identifies this workspace session, separate from the client session ID.
     */
    public abstract String getID()
        throws RemoteException;

    /**
     * Ends this workspace session.
     */
    public abstract void close()
        throws RemoteException;

    /**
     * Gets an InputStream connection to a server file.
     */
    public abstract RemoteInputStream getBinaryInputStream(
        final String serverFile, 
        final Map options)
        throws RemoteException, PlatformException;

    /**
     * Gets an OutputStream connection to a server file.
     */
    public abstract RemoteOutputStream getBinaryOutputStream(
        final String serverFile, 
        final Map options)
        throws RemoteException, PlatformException;

    /**
     * Gets a list of SAS log records produced by the last submitted job.
     */
    public abstract LogList getSASLog()
        throws RemoteException;

    /**
     * Gets a list of SAS LST records produced by the last submitted job.
     */
    public abstract LogList getSASOutput()
        throws RemoteException;

    /**
     * Text counterpart of getBinaryInputStream. The options map is passed through as given.
     */
    public abstract RemoteInputStream getTextInputStream(
        final String serverFile, 
        final Map options)
        throws RemoteException, PlatformException;

    /**
     * Gets an OutputStream connection to a server file.
     */
    public abstract RemoteOutputStream getTextOutputStream(
        final String serverFile, 
        final Map options)
        throws RemoteException, PlatformException;

    /**
     * Returns an XUtil configured from the supplied properties.
     */
    public abstract XUtil getXUtil(
        final Properties properties)
        throws RemoteException, PlatformException;

    /**
     * Returns true if the server is in a connected state.
     * 
     * @returns
     * True if the server is in a connected state.
     */
    public abstract boolean isConnected()
        throws RemoteException;

    /**
     * Runs the given code. getSASLog and getSASOutput then report on this job, the last one
     * submitted.
     */
    public abstract void submit(
        final String sasCode)
        throws RemoteException, PlatformException;
}
