package com.ralnoro.analytics.forecasting.midtier.impl.change;

import com.ralnoro.analytics.forecasting.client.api.ProjectStatus;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

/**
 * Manages transmission of changes within a project to clients
 */
public class ChangeManager {

    private final static Logger logger = Logger.getLogger(ChangeManager.class);
    
    private final LinkedBlockingQueue<ProjectStatus> queue;
    private volatile Thread occupant;
    private long timeout;
    private volatile boolean enabled, destroyed;

    /**
     * Create a new ChangeManager instance
     * <br /><br />
     * @param limit maximum number of buffered updates; 0 or less for no limit
     * @param timeout seconds a fetch waits for an update; less than 1 to wait indefinitely
     */
    public ChangeManager(int limit, long timeout) {
        // A bounded queue makes add throw IllegalStateException when full, which post turns into a
        // discarded update.
        queue = limit > 0 ? new LinkedBlockingQueue<ProjectStatus>(limit) : new LinkedBlockingQueue<ProjectStatus>();
        this.timeout = timeout;
        enabled = false;
        destroyed = false;
    }

    /**
     * Enable or disable buffering of project updates
     * <br /><br />
     * @param enabled true if buffering is enabled, false otherwise
     */
    public void setEnableBuffering(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Posts a ProjectStatus into the change manager.  
     * Posting updates are only buffered if buffering is enabled.
     * <br /><br />
     * @param status the updates to be posted to the buffer
     */
    public void post(ProjectStatus status) {
        if (destroyed) {
            return;
        }
        
        // While buffering is disabled, updates are dropped rather than held for later.
        if (enabled) {
            try {
                queue.add(status);
            } catch (IllegalStateException ex) {
                // On overflow the newest update is lost and the older buffered ones are kept.
                logger.warn("Status update queue overflow - update discarded");
            }    
        }
    }

    /**
     * Fetch the posted updates into an array.  If the update buffer is empty this
     * method blocks until there is an update to return.  
     * An empty array indicates that the timeout period expired without an update, 
     * and a null value indicates that the manager was destroyed during a wait.
     * <br /><br />
     * @return An array of ProjectStatus objects that are to be sent to a client
     */
    public ProjectStatus[] fetch() {
        if (destroyed) {
            return null;
        }
        
        // Only one caller waits at a time. Others block on this monitor, where destroy's interrupt
        // cannot reach them until they get the lock.
        synchronized (queue) {
            ArrayList<ProjectStatus> copy = new ArrayList<ProjectStatus>();
        
            if (queue.drainTo(copy) == 0) {
                // Set before the destroyed check, so a destroy that runs after the check still
                // finds and interrupts this thread.
                occupant = Thread.currentThread();

                try {
                    if (!destroyed) {
                        // A timeout below 1 waits indefinitely. Otherwise poll returns null when
                        // time runs out, which gives an empty array.
                        ProjectStatus ps = timeout < 1 ? queue.take() : queue.poll(timeout, TimeUnit.SECONDS);

                        if (ps != null) {
                            copy.add(ps);
                            queue.drainTo(copy);
                        }
                    } else {
                        //manager destroyed, return null to signal for escape
                        return null;
                    }
                } catch (InterruptedException ex) {
                    return null;
                } finally {
                    occupant = null;
                }
            } else {
                // Updates already buffered are returned at once, without waiting.
                return copy.toArray(new ProjectStatus[] {});
            }

            return copy.toArray(new ProjectStatus[] {});
        }
    }
    
    /**
     * After this, post ignores updates and fetch returns null.
     */
    public void destroy() {
        destroyed = true;
        
        Thread t = occupant;
        
        if (t != null) {
            t.interrupt();
        }
    }
}
