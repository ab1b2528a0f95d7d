package com.ralnoro.ci.services.common.coordinator.internal;

import com.ralnoro.ci.services.common.cache.CISharedCache;
import com.ralnoro.ci.services.common.coordinator.ActivePassiveService;
import com.ralnoro.ci.services.common.coordinator.CoordinatedService;
import com.ralnoro.ci.services.common.coordinator.CoordinationService;
import com.ralnoro.ci.services.common.coordinator.ServiceAbortedException;
import com.ralnoro.ci.services.common.coordinator.StartupCompleteLatches;
import com.ralnoro.ci.services.common.synchronization.CIMutex;
import com.ralnoro.ci.services.common.synchronization.CISynchronizationService;
import com.ralnoro.ci.services.common.synchronization.CISynchronizationServiceFactory;
import com.ralnoro.ci.services.common.util.ClusterUtil;
import com.ralnoro.svcs.registry.client.ServiceRegistryInterface;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.log4j.Logger;

/**
 * Implementation of the CoordinationService where the basic locking mechanism
 * is through mutexes. Unless otherwise specified, this will be the default
 * implementation.
 * <p>
 * This logic will very quickly grab as many of the registered services as it 
 * can.
 * <p>
 * If a given CI node fails, any services that it was hosting will be available
 * for other CI nodes to acquire.
 * <p>
 * The current implementation will only support ActivePassive services.
 */
public class LockCoordinationServiceImpl implements CoordinationService {
    private static final Logger log = Logger.getLogger(LockCoordinationServiceImpl.class);
    private final CISynchronizationService syncService;
    private final CISharedCache globalCache;
    private AtomicLong threadIncrementor = new AtomicLong(1);
    /**
     * A cached pool gives each active-passive service its own thread for as long as the service
     * runs. A fixed-size pool could leave later services never started.
     */
    private Executor serviceExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r);
            // hashCode() here is the ThreadFactory's, so all threads from one factory share a
            // prefix, e.g. "CILCSI-1b6d3586-1", then "-2".
            t.setName("CILCSI-" + Integer.toHexString(hashCode()) 
                    + "-" + threadIncrementor.getAndIncrement());
            return t;
        }
    });
    private AtomicReference<ServiceRegistryInterface> serviceRegistry = new AtomicReference<>();
    
    public LockCoordinationServiceImpl(CISharedCache globalCache) {
        this.globalCache = globalCache;
        syncService = CISynchronizationServiceFactory.
                createCISynchronizationService("CISynchronizationService", "Prefix", globalCache, globalCache);
    }

    @Override
    public void registerSingletonService(CoordinatedService service) {
        // Services that are not ActivePassiveService are not run at all.
        if(service instanceof ActivePassiveService)
            serviceExecutor.execute(new APServiceRunnable((ActivePassiveService) service));
        //TODO: Handle AAServices
    }    
    
    @Override
    public void setServiceRegistry(ServiceRegistryInterface sri) {
        // Runner threads poll this reference while the container sets it, so it is held
        // atomically.
        serviceRegistry.set(sri);
    }

    /**
     * Internal runnable wrapper class. This will allow the ActivePassive 
     * service to be run in a loop and restart itself if it ever
     * returns or fails.
     */
    private class APServiceRunnable implements Runnable {
        private final ActivePassiveService service;

        APServiceRunnable(@NonNull ActivePassiveService service) {
            this.service = service;
        }

        @Override
        public void run() {
            CIMutex mutex =null;
            boolean continueRunning = true;
            String serviceLockedByName = service.getName() + "_lockedByNode";
            while(continueRunning) {
                try {
                    // A fresh mutex is created on each pass, so a retry after a failure starts
                    // from a new lock object.
                    CIMutex tryMutex = syncService.createCIMutex(service.getName());
                    // This blocks until this node holds the lock for the service name, so only the
                    // holder goes on to activate the service.
                    tryMutex.acquireInterruptibly();
                    // mutex is assigned only after the acquire succeeds, so the finally block
                    // releases only a lock that is actually held.
                    mutex = tryMutex;
                    //if we make it to here we have a 'lock' on the resource.
                    
                    //Save the cache key of the currently running node.
                    // This is for JMX and diagnostics only. 
                    globalCache.put(serviceLockedByName, ClusterUtil.getClusterID());
                    // wait for WIP Service to start.
                    // Check for the existence of spring.
                    // This is a cheat, but this should be the first library that needs the SR.
                    while(null == serviceRegistry.get()) {
                        // The registry is polled once a second, with no timeout. An interrupt here
                        // ends the loop for good.
                        Thread.sleep(1000L);
                    }
                    
                    // Activation waits until the configuration service answers, even after the
                    // lock is held.
                    StartupCompleteLatches.waitWIPAvailableLatch(serviceRegistry.get()).waitForStartupComplete();
                    
                    //activate the service.
                    service.activate();
                } catch (InterruptedException e) {
                    log.debug("Caught InterruptedException while running service: " + service.getName());
                    // Interrupt and abort are the only ways out of the loop. The lock is still
                    // released in finally.
                    continueRunning = false;
                } catch (ServiceAbortedException e) {
                    log.debug("Caught ServiceAbortedException while running service: " + service.getName());
                    continueRunning = false;
                } catch(Exception e) {
                    // Any other failure is logged and the loop retries. The lock is released
                    // first, so another node may acquire it before this one does.
                    log.error("Problem while running service '" 
                                    + service.getName() + "'", e);
                } finally {
                    //release the lock
                    if(null != mutex) {
                        try {
                            // A failed cache removal is only logged, so passivate and release
                            // still run.
                            globalCache.remove(serviceLockedByName);
                        } catch(Throwable t) {
                            log.error("Exception removing serviceLockedBy from globalCache:", t);
                        }
                        try {
                            // passivate runs before release, so the next holder cannot activate
                            // while this node is still active. If passivate throws, the lock is
                            // still released, but the exception leaves run() and the thread ends.
                            service.passivate();
                        } finally {
                            try {
                                mutex.release();
                            } catch (Exception e) {
                                log.error("Caught exception during mutex.release():", e);
                                //continue
                            }
                            // Cleared so the next pass's finally does not release the same mutex
                            // again.
                            mutex = null;
                        }
                    }
                }
            }
        }
    }
}
