/*
 * Runs cleanup when the servlet container destroys an HTTP session. For sessions that finished
 * their login processing, it notifies every licensed plugin. Then, whenever a service context is
 * available, it clears the session sequence and the locally cached session under the context's
 * shared key, and terminates the context. sessionCreated does nothing with its event.
 */
package com.ralnoro.ci.services.common.plugins.listeners;

import com.ralnoro.ci.services.common.ServiceContext;
import com.ralnoro.ci.services.common.cache.CISharedCache;
import com.ralnoro.ci.services.common.plugins.CIPlugin;
import com.ralnoro.ci.services.common.plugins.CIPluginService;
import com.ralnoro.ci.services.common.session.SessionCacheAdmin;
import com.ralnoro.ci.services.common.session.SessionSequence;

import java.util.List;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.apache.log4j.Logger;

/**
 * Listener for when server side http sessions expire.
 */
public class CIHttpSessionListener implements HttpSessionListener {
	private static final Logger logger = Logger.getLogger(CIHttpSessionListener.class);

	private static volatile CISharedCache sessionToNodeMap = null;

	@Override
	public void sessionCreated(final HttpSessionEvent event) {
	    final boolean debugme = true;
	}

	@Override
	public void sessionDestroyed(final HttpSessionEvent event) {
	    boolean contextAvailable = false;
	    try {
	        contextAvailable = ServiceContext.isAvailable(); 
	        // The attribute is compared by identity, so only the Boolean.TRUE instance counts.
	        // Sessions that never completed login skip plugin notification but still get the
	        // cleanup in the finally block.
	        if (contextAvailable &&
	        		event.getSession().getAttribute("ci.init.login.processing.complete") == Boolean.TRUE) {
	            List<CIPlugin> listeners = CIPluginService.getLicensedPlugins();
	            for (CIPlugin listener : listeners) {
	            	if (null==listener){
	            		continue;
	            	}
	                // Each plugin call is guarded on its own, so a failure in one is logged and
	                // the remaining plugins are still told.
	                try {
	                    listener.sessionDestroyed();
	                } catch (final Throwable t) {
	                    logger.error("Error telling " + listener.getName() + " about session destroy:", t);
	                }
	            }
	            
	        }
	    } catch (Throwable t) {
	        logger.error(t.getMessage(), t);
	    } finally {
	        // the context is only torn down after all listeners have run
	        try {
	            // Uses the flag captured before the try, so cleanup is skipped if the context was
	            // absent or if isAvailable itself threw.
	            if (contextAvailable) {
	                SessionSequence.clear(ServiceContext.get().getSharedKey());
	                final String sharedKey = ServiceContext.get().getSharedKey();
	                SessionCacheAdmin.removeLocalSession(sharedKey);
	                ServiceContext.get().terminate();
	            }
	        } catch (Throwable t2) {
	            logger.error(t2.getMessage(), t2);
	        }
	    }
	}
}
