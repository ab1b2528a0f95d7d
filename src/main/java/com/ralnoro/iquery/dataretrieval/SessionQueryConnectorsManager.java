/*
 * Tracks, for each session, the query connectors that registered with it, so that closeAll can ask
 * each one to close its result sets for that session. Registration and removal share one lock on
 * the map. closeAll reads the map under the same lock but closes the connectors outside it.
 */
package com.ralnoro.iquery.dataretrieval;

import com.ralnoro.iquery.execution2.ExecutionException;
import com.ralnoro.services.session.SessionContextInterface;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The query connectors that have run queries for each session, so that a close of session scope reaches them all.
 */
public final class SessionQueryConnectorsManager
{
    /**
     * Weak keys let a session's entry go once the session is no longer otherwise reachable;
     * WeakHashMap is not synchronized, hence the locks.
     */
    private static final Map<SessionContextInterface, Set<QueryConnector>> _connectorsBySession =
            new WeakHashMap<SessionContextInterface, Set<QueryConnector>>();

    private SessionQueryConnectorsManager()
    {
    }

    public static void registerQueryConnector(QueryConnector connector, SessionContextInterface session)
    {
        synchronized (_connectorsBySession)
        {
            Set<QueryConnector> connectors = _connectorsBySession.get(session);
            if (connectors == null)
            {
                // Insertion order is kept, and a connector registered twice is held once.
                connectors = new LinkedHashSet<QueryConnector>();
                _connectorsBySession.put(session, connectors);
            }
            connectors.add(connector);
        }
    }

    public static void unRegisterQueryConnector(QueryConnector connector, SessionContextInterface session)
    {
        synchronized (_connectorsBySession)
        {
            Set<QueryConnector> connectors = _connectorsBySession.get(session);
            if (connectors != null)
            {
                connectors.remove(connector);
                if (connectors.isEmpty())
                {
                    // Dropping the empty set keeps no entry for a session that has no connectors.
                    _connectorsBySession.remove(session);
                }
            }
        }
    }

    /**
     * Each connector registered for the session closes its own result sets of the kinds in options.
     */
    public static void closeAll(SessionContextInterface session, int options) throws DataRetrievalException,
            ExecutionException
    {
        List<QueryConnector> connectors;
        synchronized (_connectorsBySession)
        {
            Set<QueryConnector> registered = _connectorsBySession.get(session);
            if (registered == null)
            {
                return;
            }
            // The copy lets connectors close without the lock held and leaves the loop unaffected
            // if the set changes meanwhile.
            connectors = new ArrayList<QueryConnector>(registered);
        }
        // Only the result-set bits of options reach the connectors.
        int resultSetOptions = options & QueryConnector.CloseOptions.ALL_RESULTSET_OPTIONS;
        for (QueryConnector connector : connectors)
        {
            connector.closeResources(session, resultSetOptions);
        }
    }
}
