package com.ralnoro.risk.common;

import java.security.Principal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the platform's risk session (outside code): the signed-in user, the locale and the
 * attributes that the applications keep for that user; its listeners are told when it ends.
 */
public class RiskSession {

    private final Principal user;
    private final Locale locale;
    private final Map<String, Object> attributes = new ConcurrentHashMap<String, Object>();
    private final List<RiskSessionListener> listeners = new ArrayList<RiskSessionListener>();

    public RiskSession(final String userName, Locale locale) {
        this.user = new Principal() {
            public String getName() {
                return userName;
            }

            @Override
            public String toString() {
                return userName;
            }
        };
        this.locale = locale;
    }

    public Principal getUser() {
        return user;
    }

    public Locale getLocale() {
        return locale;
    }

    public Object getAttribute(String name) {
        return attributes.get(name);
    }

    /** Stores the value under the name; a null value removes it. */
    public void setAttribute(String name, Object value) {
        if (value == null) {
            attributes.remove(name);
        } else {
            attributes.put(name, value);
        }
    }

    public void removeAttribute(String name) {
        attributes.remove(name);
    }

    public synchronized void addSessionListener(RiskSessionListener listener) {
        listeners.add(listener);
    }

    /** Tells the listeners that the session ends, then drops its attributes. */
    public void destroy() {
        List<RiskSessionListener> toTell;
        synchronized (this) {
            toTell = new ArrayList<RiskSessionListener>(listeners);
        }
        for (RiskSessionListener listener : toTell) {
            listener.sessionWillBeDestroyed(this, NotificationLevel.APPLICATION);
        }
        for (RiskSessionListener listener : toTell) {
            listener.sessionDestroyed(this);
        }
        attributes.clear();
    }

    @Override
    public String toString() {
        return "RiskSession[" + user + "]";
    }

    private volatile boolean destroyed;
    private final String id = java.util.UUID.randomUUID().toString();

    /** Whether destroy has run. */
    public boolean isDestroyed() {
        return destroyed;
    }

    /** The session's own id, unique among sessions. */
    public String getId() {
        return id;
    }

    public synchronized void removeSessionListener(RiskSessionListener listener) {
        listeners.remove(listener);
    }
}
