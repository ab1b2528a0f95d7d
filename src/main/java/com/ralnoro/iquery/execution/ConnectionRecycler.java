package com.ralnoro.iquery.execution;

import com.ralnoro.iquery.dataretrieval.ConnectionConfiguration;
import com.ralnoro.iquery.dataretrieval.QueryConnector;
import com.ralnoro.iquery.dataretrieval.RetrievalPolicy;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryConfiguration;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryManager;
import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.services.session.SessionContextInterface;

import java.lang.ref.WeakReference;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.apache.log4j.Logger;

/**
 * The workspace connections of one session. A connection whose retrieval policy keeps it for the user session is
 * handed out again for the same server until the session's connections are closed; one acquired for the work alone
 * is the caller's to close.
 */
public class ConnectionRecycler
{
    private static final Logger _logger = Logger.getLogger(ConnectionRecycler.class);

    private static final Map<SessionContextInterface, ConnectionRecycler> _recyclers =
            new WeakHashMap<SessionContextInterface, ConnectionRecycler>();

    private final WeakReference<SessionContextInterface> _session;

    /** The connections kept for the session, by logical server. */
    private final Map<LogicalServerInterface, ConnectionInterface> _sessionConnections =
            new LinkedHashMap<LogicalServerInterface, ConnectionInterface>();

    private ConnectionRecycler(SessionContextInterface session)
    {
        _session = new WeakReference<SessionContextInterface>(session);
    }

    /**
     * @return the recycler of the session, made on first use.
     */
    public static ConnectionRecycler getInstance(SessionContextInterface session)
    {
        synchronized (_recyclers)
        {
            ConnectionRecycler recycler = _recyclers.get(session);
            if (recycler == null)
            {
                recycler = new ConnectionRecycler(session);
                _recyclers.put(session, recycler);
            }
            return recycler;
        }
    }

    /**
     * A connection to the server, as the session's user, for the data selection's work.
     */
    public synchronized ConnectionInterface getConnection(DataSelection dataSelection, LogicalServerInterface server,
            RetrievalPolicy retrievalPolicy) throws ConnectionFactoryException, RemoteException
    {
        boolean keep = retrievalPolicy.getConnectionConfiguration().getConnectionLifetime() == ConnectionConfiguration.USER_SESSION;
        if (keep)
        {
            ConnectionInterface kept = _sessionConnections.get(server);
            if (kept != null)
            {
                return kept;
            }
        }
        ConnectionInterface connection = PlatformConnectionFactoryManager
                .getPlatformConnectionFactory(new PlatformConnectionFactoryConfiguration(server))
                .getConnection(_session.get().getUserContext());
        if (keep)
        {
            _sessionConnections.put(server, connection);
        }
        return connection;
    }

    /**
     * Closes the kept connections of the kinds in options ({@link QueryConnector.CloseOptions}); the recycler keeps
     * workspace (tabular) connections only.
     */
    public void closeResources(SessionContextInterface session, int options)
    {
        if ((options & QueryConnector.CloseOptions.TABULAR_CONNECTION) != 0)
        {
            closeKeptConnections();
        }
    }

    /**
     * Closes every connection kept for the session and forgets the session's recycler.
     */
    public void closeConnections(SessionContextInterface session)
    {
        closeKeptConnections();
        synchronized (_recyclers)
        {
            _recyclers.remove(session);
        }
    }

    private void closeKeptConnections()
    {
        List<ConnectionInterface> closing;
        synchronized (this)
        {
            closing = new ArrayList<ConnectionInterface>(_sessionConnections.values());
            _sessionConnections.clear();
        }
        for (ConnectionInterface connection : closing)
        {
            try
            {
                connection.close();
            } catch (RuntimeException e)
            {
                _logger.warn("A session connection could not be closed", e);
            }
        }
    }
}
