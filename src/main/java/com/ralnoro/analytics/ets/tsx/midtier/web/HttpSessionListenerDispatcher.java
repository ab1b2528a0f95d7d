/*
 * Lets code attach extra session-destroyed callbacks to one specific HTTP session at runtime,
 * keyed by session ID. Two maps are kept under the listenerMap monitor: one maps a session ID to
 * its listeners, and the other maps each listener back to its ID. Add and remove update both maps
 * together. When the container reports a destroyed session, the dispatcher copies that session's
 * listeners, calls them outside the lock, then drops every entry for the ID. getInstance returns
 * null until the container has constructed the dispatcher.
 */
package com.ralnoro.analytics.ets.tsx.midtier.web;

import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.apache.log4j.Logger;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

public class HttpSessionListenerDispatcher implements HttpSessionListener {
    private static final Logger logger = Logger.getLogger(HttpSessionListenerDispatcher.class);

    /**
     * Set by the constructor, so it holds the most recently constructed dispatcher and stays null
     * before any is created.
     */
    private static HttpSessionListenerDispatcher instance = null;
    
    public static HttpSessionListenerDispatcher getInstance() {
        return instance;
    }

    private final HashMap<String, ArrayList<HttpSessionListener>> listenerMap = new HashMap<String, ArrayList<HttpSessionListener>>(50);
    /**
     * Reverse index used to reject one listener on two sessions and to find a listener's session
     * on removal; listeners are matched by equals and hashCode.
     */
    private final HashMap<HttpSessionListener, String> listenerLookupMap = new HashMap<HttpSessionListener, String>(50);
    
    public HttpSessionListenerDispatcher() {
        instance = this;
    }
    
    /**
     * Nothing to do on creation; listeners are registered later against an already existing
     * session ID.
     */
    @Override
    public void sessionCreated(HttpSessionEvent event) {
    }

    @Override
    public void sessionDestroyed(HttpSessionEvent event) {
        String id = event.getSession().getId();
        if (logger.isDebugEnabled()) {
            logger.debug("Received notification of HTTP session invalidation: " + id);
        }
        
        ArrayList<HttpSessionListener> list = null;

        // The lock covers only the lookup and copy, so listeners run without holding it.
        synchronized (listenerMap) {
            list = listenerMap.get(id);
            if (list != null) {
                // Copying gives the loop below a snapshot that concurrent add or remove calls
                // cannot change while the callbacks run without the lock.
                list = new ArrayList<HttpSessionListener>(list);
            }
        }
        
        if (list == null) {
            return;
        }
        
        for (HttpSessionListener listener : list) {
            try {
                if (logger.isInfoEnabled()) {
                    logger.info("Invoking HTTP session listener: " + listener);
                }
                // Each call has its own try, so one failing listener is logged and the remaining
                // ones still run.
                listener.sessionDestroyed(event);
            } catch (Exception ex) {
                logger.warn("Exception caught from HTTP session listener: " + listener, ex);
            }
        }

        synchronized (listenerMap) {
            // Removes whatever is registered now, not the snapshot, so a listener added for this
            // ID while the callbacks ran is also dropped without having been called.
            ArrayList<HttpSessionListener> current = listenerMap.remove(id);
            if (current != null) {
                for (HttpSessionListener listener : current) {
                    listenerLookupMap.remove(listener);
                }
            }
        }
        
        if (logger.isInfoEnabled()) {
            for (HttpSessionListener listener : list) {
                 logger.info("Automatically removed HTTP session listener due to destroyed event: " + listener);
            }
        }
    }
    

    /**
     * Only works on a thread with a bound Spring request, because the session ID is read from it;
     * otherwise this throws IllegalStateException.
     */
    public void addHttpSessionListener(HttpSessionListener listener) {
        RequestAttributes attr = RequestContextHolder.getRequestAttributes();
        if (attr == null) {
            throw new IllegalStateException("No RequestAttributes available in thread context.");
        }
        addHttpSessionListener(attr.getSessionId(), listener);
    }
    
    public void addHttpSessionListener(String id, HttpSessionListener listener) {
        String existingServiceTicket = null;

        synchronized (listenerMap) {
            // A listener already present is not added again: under the same ID the call changes
            // nothing, and under another ID it throws below, after the lock is released.
            existingServiceTicket = listenerLookupMap.get(listener);
            
            if (existingServiceTicket == null) {
                ArrayList<HttpSessionListener> list = listenerMap.get(id);
                if (list == null) {
                    list = new ArrayList<HttpSessionListener>();
                    listenerMap.put(id, list);
                }
                listenerLookupMap.put(listener, id);
                list.add(listener);
            }
        }
        
        if (existingServiceTicket != null && !existingServiceTicket.equals(id)) {
            throw new IllegalStateException("Same HTTP session listener has been registered on multiple sessions: " + listener);
        }
        
        if (logger.isInfoEnabled()) {
            logger.info("Added listener for HTTP session " + id + ": " + listener);
        }
    }

    
    public void removeHttpSessionListener(HttpSessionListener listener) {
        String id = null;
        
        synchronized (listenerMap) {
            id = listenerLookupMap.get(listener);
            if (id != null) {
                listenerLookupMap.remove(listener);
                ArrayList<HttpSessionListener> list = listenerMap.get(id);
                // Not null here, because both maps are always updated together under the same
                // lock.
                list.remove(listener);
                if (list.isEmpty()) {
                    listenerMap.remove(id);
                }
            }
        }
        
        
        // A null ID means the listener was never registered or sessionDestroyed already removed
        // it.
        if (id == null) {
            logger.warn("HTTP session listener removal failed; possibly the listener was already removed automatically: " + listener);
        } else if (logger.isInfoEnabled()) {
            logger.info("Removed listener for HTTP session " + id + ": " + listener);
        }
    }
}
