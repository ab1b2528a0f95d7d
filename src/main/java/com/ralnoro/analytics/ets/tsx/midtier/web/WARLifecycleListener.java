/*
 * On web application shutdown, destroys the MidtierContext held in that class's static midtier
 * field, if one is set. On startup it only logs.
 */
package com.ralnoro.analytics.ets.tsx.midtier.web;

import com.ralnoro.analytics.ets.tsx.midtier.MidtierContext;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.log4j.Logger;

public class WARLifecycleListener implements ServletContextListener {
    private static final Logger logger = Logger.getLogger(WARLifecycleListener.class);
    
    @Override
    public void contextDestroyed(ServletContextEvent event) {
        if (logger.isDebugEnabled()) {
            logger.debug("Context listener recieved destroyed signal");
        }
        
        // Read from a static field, so no Spring lookup is needed here; when it is null, nothing
        // is destroyed.
        MidtierContext ctx = MidtierContext.midtier;
        if (ctx != null) {
            ctx.destroy();
        }
    }

    @Override
    public void contextInitialized(ServletContextEvent event) {
        if (logger.isDebugEnabled()) {
            logger.debug("Context listener recieved initialized signal");
        }
    }

}
