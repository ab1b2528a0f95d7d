package com.ralnoro.iquery.metadata.impl;

import com.ralnoro.services.session.SessionContextInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Values kept for a session, by key, until the session ends. Each value comes with the listener that the
 * end of its session is told to ({@link #sessionEnded}); a session that is no longer referenced takes its
 * values with it.
 */
public class SessionContextDependentCache {

    /** Told when a session whose values the cache keeps ends. */
    public interface SessionContextEndListener {

        void sessionEnd(SessionContextInterface sessionContext);
    }

    private static final class Entry {
        final Object value;
        final SessionContextEndListener listener;

        Entry(Object value, SessionContextEndListener listener) {
            this.value = value;
            this.listener = listener;
        }
    }

    private final Map<SessionContextInterface, Map<String, Entry>> _bySession =
        new WeakHashMap<SessionContextInterface, Map<String, Entry>>();

    /** A new, empty cache. */
    public static SessionContextDependentCache getNewInstance() {
        return new SessionContextDependentCache();
    }

    /** The session's value of that key, or null. */
    public synchronized Object get(SessionContextInterface session, String key) {
        Map<String, Entry> values = session == null ? null : _bySession.get(session);
        Entry entry = values == null ? null : values.get(key);
        return entry == null ? null : entry.value;
    }

    /** Keeps the value for the session under the key (in place of any value kept before). */
    public synchronized void put(SessionContextInterface session, String key, Object value, SessionContextEndListener listener)
            throws SessionContextDependentCacheException {
        if (session == null || key == null) {
            throw new SessionContextDependentCacheException("A cached value needs a session and a key (session " + session
                + ", key " + key + ").");
        }
        Map<String, Entry> values = _bySession.get(session);
        if (values == null) {
            values = new HashMap<String, Entry>();
            _bySession.put(session, values);
        }
        values.put(key, new Entry(value, listener));
    }

    /**
     * Forgets the listener of the session (and the values it came with, where removeValues is true).
     *
     * @throws IllegalStateException where the session has no value with that listener
     */
    public synchronized void removeSessionContextEndListener(SessionContextInterface session, SessionContextEndListener listener,
            boolean removeValues) {
        Map<String, Entry> values = session == null ? null : _bySession.get(session);
        boolean found = false;
        if (values != null) {
            for (Map.Entry<String, Entry> e : new ArrayList<Map.Entry<String, Entry>>(values.entrySet())) {
                if (e.getValue().listener == listener) {
                    found = true;
                    if (removeValues) {
                        values.remove(e.getKey());
                    } else {
                        values.put(e.getKey(), new Entry(e.getValue().value, null));
                    }
                }
            }
            if (values.isEmpty()) {
                _bySession.remove(session);
            }
        }
        if (!found) {
            throw new IllegalStateException("The session " + session + " has no cached value with that listener.");
        }
    }

    /** Tells the listeners of the session's values that it ended. */
    public void sessionEnded(SessionContextInterface session) {
        List<SessionContextEndListener> listeners = new ArrayList<SessionContextEndListener>();
        synchronized (this) {
            Map<String, Entry> values = _bySession.get(session);
            if (values != null) {
                for (Entry entry : values.values()) {
                    if (entry.listener != null && !listeners.contains(entry.listener)) {
                        listeners.add(entry.listener);
                    }
                }
            }
        }
        for (SessionContextEndListener listener : listeners) {
            listener.sessionEnd(session);
        }
    }
}
