/*
 * Delivers audit records off the caller's thread. Post appends to a queue, a daemon thread per
 * instance takes batches from it and passes each record to MidtierContext.midtier.log, and destroy
 * stops new posts and wakes that thread so it drains what remains and exits.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.audit;

import com.ralnoro.analytics.forecasting.midtier.impl.MidtierContext;
import com.ralnoro.svcs.audit.client.Audit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.log4j.Logger;

public class AuditManager {

    private final static Logger logger = Logger.getLogger(AuditManager.class);
    
    private final LinkedBlockingQueue<Audit> queue = new LinkedBlockingQueue<Audit>();
    private Thread executor;
    private volatile boolean destroyed = false;
    
    public AuditManager(String sessionKey) {
        
        Runnable listen = new Runnable() {
            public void run() {
                AuditManager.this.listen();
            }
        };

        executor = new Thread(listen, "AuditExecutor-" + sessionKey);
        executor.setDaemon(true);
        executor.start();
    }
    
    /**
     * Synchronized with destroy, so no record is queued once destroy has returned.
     */
    public synchronized void post(Audit record) {
        
        if (destroyed) {
            throw new IllegalStateException("Manager has been destroyed");
        }
        
        if (logger.isDebugEnabled()) {
            logger.debug("Audit record posted: " + record);
        }
        
        queue.add(record);
    }
    
    /**
     * Returns all queued records at once; with wait set, an empty queue blocks until one arrives
     * and an interrupt yields null; without wait, an empty queue yields an empty list.
     */
    private List<Audit> fetch(boolean wait) {
        synchronized (queue) {
            ArrayList<Audit> copy = new ArrayList<Audit>();
        
            if (queue.drainTo(copy) == 0) {
                if (wait) {
                    try {
                        copy.add(queue.take());
                        queue.drainTo(copy);
                    } catch (InterruptedException ex) {
                        return null;
                    }
                } else {
                    return Collections.<Audit>emptyList();
                }
            }

            return copy;
        }
    }
    
    private void listen() {
        // Keeps looping after destroy until the queue is empty; the interrupt makes fetch(true)
        // return null, and fetch(false) then picks up leftovers without blocking.
        while (!destroyed || !queue.isEmpty()) {
            List<Audit> records = fetch(true);

            if (records == null) {
                records = fetch(false);
            }
        
            for (Audit rec : records) {             
                try {
                    MidtierContext.midtier.log(rec);
                } catch (Throwable t) {
                    logger.error("Exception thrown during audit post; ignoring", t);
                }
            }
        }
        
        logger.info("Audit executor thread shutting down");
    }

    public synchronized void destroy() {
        destroyed = true;
        executor.interrupt();
    }
}
