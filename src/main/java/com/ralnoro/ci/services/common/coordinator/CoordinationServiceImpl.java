package com.ralnoro.ci.services.common.coordinator;

import com.ralnoro.ci.services.common.cache.CISharedCache;
import com.ralnoro.ci.services.common.cache.CISharedCaches;
import com.ralnoro.ci.services.common.coordinator.internal.LockCoordinationServiceImpl;
import com.ralnoro.ci.services.common.services.registry.SharedServiceRegistry;
import com.ralnoro.ci.services.common.util.CollectionUtil;
import com.ralnoro.ci.services.common.util.ContextHolder;
import com.ralnoro.svcs.registry.client.ServiceRegistryInterface;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Singleton service instance which wraps the LockCoordinationServiceImpl and
 * hooks in the ServiceRegistry set by spring (if defined). 
 */
public class CoordinationServiceImpl implements CoordinationService {
    private final CoordinationService delegate;
    
    // Tells us which implementation to use.
    // For now, we only have the lock-based service.
    public enum Type {
        LOCK
    }
    
    public CoordinationServiceImpl(Type type) {
        // The mutexes and the locked-by entries live in this GLOBAL-scope sub-cache, so only
        // instances that open the same sub-cache name contend for the same service locks.
        CISharedCache globalCache = CISharedCaches.ciSubCache("CI_lockCache_2014_03_18", 
                ContextHolder.getContext(), CISharedCaches.Scope.GLOBAL, null);
        switch (type) {
            case LOCK:
            // LOCK and default share one branch, so the final delegate is assigned for every Type
            // value.
            default:
                delegate = new LockCoordinationServiceImpl(globalCache);
                break;
        }
    }
    
    @Autowired
    public void setServiceRegistries(List<ServiceRegistryInterface> serviceRegistries) {
        // A shared registry is preferred, and otherwise the first one listed. A null or empty list
        // leaves the registry unset, so the service loops keep waiting for one.
        serviceRegistries = CollectionUtil.nonNullList(serviceRegistries);
        //find the shared registry, if defined.
        // if not found, use the first one we find.
        ServiceRegistryInterface targetRegistry = null;
        for (ServiceRegistryInterface sri : serviceRegistries) {
            if(sri instanceof SharedServiceRegistry) {
                targetRegistry = sri;
                break;
            }
            if(null == targetRegistry) {
                targetRegistry = sri;
            }
        }
        if(null != targetRegistry) {
            delegate.setServiceRegistry(targetRegistry);
        }
    }
    
    @Override
    public void setServiceRegistry(ServiceRegistryInterface registry) {
        delegate.setServiceRegistry(registry);
    }
    
    @Override
    public void registerSingletonService(CoordinatedService service) {
        delegate.registerSingletonService(service);
    }
    

    //this method assumes that spring will delay this bean creation until 
    // after all the CoordinatedServices have been declared.
    public void setRegisteredServices(List<CoordinatedService> serviceList) {
        // A null list is ignored. Each service gets its own lock loop on its own thread, and this
        // call returns without waiting for any of them.
        if(null != serviceList) {
            for(CoordinatedService service : serviceList) {
                delegate.registerSingletonService(service);
            }
        }
    }    
}
