package com.ralnoro.analytics.crm.bctx.ejb;

import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.ci.services.common.coordinator.ActivePassiveService;
import com.ralnoro.ci.services.common.coordinator.CoordinatedService;
import com.ralnoro.ci.services.common.coordinator.ServiceAbortedException;

/**
 * This is the Business Context Caching Service.  
 * 
 *  Determines whether to enable or disable the Business Context caching service.
 *  On activate, it populates the business context cache and then waits before
 *  the next full re-cache.
 */
public class BusinessContextCachingService implements ActivePassiveService {
    
    private static Log log = LoggingService.getInstance().getLog(BusinessContextCachingService.class);
    private static final String BC_LOGIN_START_INTERVAL = "com.ralnoro.analytics.crm.bctx.cache.start.minutes";
    private static final String BC_FULL_CACHE_INTERVAL = "com.ralnoro.analytics.crm.bctx.cache.recache.minutes";
    private static final String BC_CACHING_SERVICE = "Business-Context-Caching";
    
    // Whether or not we are active/passive in the cache.
    private volatile CoordinatedService.State state = CoordinatedService.State.PASSIVE;
    
    // we delay our start
    private volatile boolean delayStart = true;
    
    private boolean enabled = false;
    
    public BusinessContextCachingService() {        
        // Same enable rule as BusinessContextCachingBean; keep the two in step.
        if( Boolean.getBoolean("com.ralnoro.analytics.crm.bctx.enable_cache") ) {
            enabled = true;
        } else if ( Boolean.getBoolean("sas.development.mode") ) {
            enabled = false;
        } else {
            enabled = true;
        }        
    }
    
    @Override
    public String getName() {
        return BC_CACHING_SERVICE;
    }

    @Override
    public CoordinatedService.State getState() {
        return state;
    }

    /**
     * Each call makes one pass. Only the first call waits the start interval (10 minutes by
     * default), then the cache is repopulated, then the call sleeps for the re-cache interval.
     */
    @Override
    public void activate() {
        // Initialize the BC Cache when the service is enabled
        state = CoordinatedService.State.ACTIVE;
        
        if( !enabled ) {
            log.trace("BusinessContext Caching is not enabled.  Business Context caching will halt.");
            // Disabled caching ends the service by throwing rather than returning.
            throw new ServiceAbortedException();
        }
        
        // We only want to delay the first go around...
        if( delayStart ) {
            // Cleared before sleeping, so an interrupted first wait is never repeated. An
            // interrupt ends the service without populating the cache.
            delayStart = false;
            try {
                log.trace("Waiting 10 minutes before attempting to start business context cache.");
                // The property is in minutes and is converted with int arithmetic: 10 gives 600000
                // ms.
                Thread.sleep( Integer.getInteger(BC_LOGIN_START_INTERVAL, 10) * 1000 * 60 );
            } catch( InterruptedException logAndIgnore ) {
                log.warn("Business Context caching interrupted!", logAndIgnore);
                Thread.currentThread().interrupt();
                throw new ServiceAbortedException();
            }
        }
        
        WebAppContext.getBusinessContextCachingBean().populateCache();
        
        try {
            // and then wait (240 minutes by default) before rebuilding the 
            // cache from scratch.
            Thread.sleep( Integer.getInteger(BC_FULL_CACHE_INTERVAL, 240) * 1000 * 60);
        } catch(InterruptedException logAndReturn) {
            log.warn("Business Context caching interrupted!", logAndReturn);
            // An interrupt during the re-cache wait ends this pass early and stays set for the
            // coordinator.
            Thread.currentThread().interrupt();
            return;
        }
    }

    @Override
    public void passivate() {
        state = CoordinatedService.State.PASSIVE;
    }
}
