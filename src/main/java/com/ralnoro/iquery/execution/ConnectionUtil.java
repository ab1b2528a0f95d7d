package com.ralnoro.iquery.execution;

import com.ralnoro.services.session.SessionContextInterface;

import java.rmi.RemoteException;

import org.apache.log4j.Logger;

/**
 * Access to the engine's connections of a session.
 */
public final class ConnectionUtil
{
    private ConnectionUtil()
    {
    }

    /**
     * @return the connection recycler of the session.
     */
    public static ConnectionRecycler getConnectionRecycler(SessionContextInterface session) throws RemoteException
    {
        return ConnectionRecycler.getInstance(session);
    }

    /**
     * Logs the message and the exception as an error.
     */
    public static void LoggerErrorWithObjects(Logger logger, String message, Throwable t)
    {
        logger.error(message, t);
    }
}
