/*
 * Keeps a shared cache of business contexts as XML, one entry per business context code, plus a
 * combined document and its MD5 hash under two reserved keys. populateCache fills it from a full
 * fetch, while updateEntry, deleteEntry and changeEnvironment adjust it afterwards. deleteEntry,
 * changeEnvironment and scheduleUpdateEntry hand their work to the executor, the last one after a
 * one-minute delay. Each writer takes the same mutex, backed by a global-scope shared cache,
 * before touching the map and releases it when done, so per-code entries and the combined document
 * change together. The environment fields are shared state read by the XML builder and must be
 * loaded before any rebuild of the combined document.
 */
package com.ralnoro.analytics.crm.bctx.ejb;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextInterface;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.ServicesUserProvider;
import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.task.ejb.ScheduledThreadExecutorImpl;
import com.ralnoro.analytics.crm.util.CICommonBC2XMLConverter;
import com.ralnoro.analytics.crm.util.XMLUtil;
import com.ralnoro.ci.services.common.cache.CISharedCache;
import com.ralnoro.ci.services.common.cache.CISharedCaches;
import com.ralnoro.ci.services.common.synchronization.CIMutex;
import com.ralnoro.ci.services.common.synchronization.CISynchronizationService;
import com.ralnoro.ci.services.common.synchronization.CISynchronizationServiceFactory;
import com.ralnoro.ci.services.common.util.ContextHolder;
import com.ralnoro.ci.services.common.util.PasswordUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * Contains the logic for caching business contexts on the system
 */
public class BusinessContextCachingBean {
    
    /**
     * Identifier passed to createCIMutex for the lock that guards every cache write in this class.
     */
    private static final String BUSINESS_CONTEXT_LOCK_ID = "bc-caching-bean";

    private static Log log = LoggingService.getInstance().getLog(BusinessContextCachingBean.class);
        
    // We use a CISharedCache to store the cache
    private Map<String, String> contextCache;
    // And a CIMutex to control locking on the processing of and
    // accessing the cache
    private CIMutex cacheLock;
    private CISynchronizationService syncService;

    // whether the caching system is enabled or not
    private boolean enabled = false;

    /**
     * Environment settings copied by extractEnvironmentVariables and written into the ENVIRONMENT
     * section of the combined XML; they stay null until the first copy.
     */
    private Integer recordThreshold = null;
    private Integer timeThreshold;  
    private Integer retryMaximum;
    private Integer retryDuration;
    private String treatmentUDFSeparator;
    private String listUdfSeparator;
    /**
     * Set after construction through the setter; populateCache and updateEntry use it to log in
     * and out as the services user.
     */
    private ServicesUserProvider servicesUserProvider;
    private ScheduledThreadExecutorImpl executor;
    
    /**
     * Caching is off only when the enable_cache property is not true and development mode is true;
     * with neither property set it is on. When off, the lock, map and executor stay null, which is
     * why every entry point returns early on !enabled.
     */
    public BusinessContextCachingBean(CISharedCache contextCache, ScheduledThreadExecutorImpl executor) {
        
        if( Boolean.getBoolean("com.ralnoro.analytics.crm.bctx.enable_cache") ) {
            enabled = true;
        } else if ( Boolean.getBoolean("sas.development.mode") ) {
            enabled = false;
        } else {
            enabled = true;
        }

        log.trace("Business Context Caching enabled: " + enabled);
        
        if( enabled ) {
            // The lock lives in its own global-scope sub-cache, separate from the context cache
            // passed in.
            CISharedCache globalCache = CISharedCaches.ciSubCache( "CI_lockBcCache", ContextHolder.getContext(),
                    CISharedCaches.Scope.GLOBAL, null );
            
            syncService = CISynchronizationServiceFactory.createCISynchronizationService(
                    "ApplicationId", "Prefix", globalCache, globalCache);        
            cacheLock = syncService.createCIMutex(BUSINESS_CONTEXT_LOCK_ID);
            
            // All reads and writes in this class go through this map view of the supplied shared
            // cache.
            this.contextCache = contextCache.asMap();
            
            this.executor = executor;
        }
    }

    public void setServicesUserProvider(ServicesUserProvider servicesUserProvider) {
        this.servicesUserProvider = servicesUserProvider;
    }
    
    /**
     * Iterates through all the business contexts and adds them to the cache.
     */
    public void populateCache() {
        
        if( !enabled ) {
            return;
        }

        // Declared outside the try so the finally block logs out only when a session was obtained.
        MAUser servicesUser = null;
        
        try {
            // The lock is taken before the service session, and the finally block undoes them in
            // reverse order: logout first, then release.
            log.trace("-> populateCache()");
            
            // Acquire a lock so that only one person can update the cache at
            // any given moment
            cacheLock.acquireInterruptibly();

            // ok, we have the lock, go get the services user
            log.trace("Getting Service User");
            servicesUser = servicesUserProvider.getServiceUserSession();
            
            log.trace("Fetching business contexts");
            // Now fetch all business contexts, and throw them in the cache
            List<BusinessContextDO> contexts = WebAppContext.getBusinessContextBean()
                .getAllWithSubjects(servicesUser.getSessionId());
            
            log.trace("Loading environment data");
            // And get the system vars
            EnvironmentDataDO env = WebAppContext.getMAConfigBean().getSystemEnvironment(servicesUser.getSessionId());            
            
            // Must run before writeToCache, since the combined XML reads these fields.
            extractEnvironmentVariables(env);

            CICommonBC2XMLConverter converter = new CICommonBC2XMLConverter();
            
            // iteratively convert each one to XML and throw them into the cache
            for( BusinessContextDO context : contexts ) {
                if( log.isTraceEnabled() ) {
                    log.trace("Caching business context: " + context.getName());
                }
                // Each context is keyed by its code as a string, e.g. code 42 under "42". One
                // failing conversion is logged and skipped so the rest still load; existing keys
                // are overwritten and none are removed here.
                try {
                    contextCache.put(
                        String.valueOf( context.getCode() ), converter.convertBusinessContextDOIntoXML(context, false));
                } catch(Exception e) {
                    log.error("General exception trying to work with single business context: " + context.getName() +
                        " : " + context.getCode(), e);
                }
            }
            
            // now finally load the BC XML into the cache
            writeToCache();
            
    	} catch( Exception e ) {
    		log.error("Exception retrieving business contexts", e);
            // On failure the combined XML is not rewritten, but the finally block still logs out
            // and releases the lock.
            return;
    	} finally {
            // cleanup the service login and unlock the cache
            try {
            	// Nested try so release runs even when logout throws; an exception from either is
            	// only logged.
            	try {
            		if( servicesUser != null ) {
            			servicesUserProvider.logout(servicesUser);
            		}
            	} finally {
            		cacheLock.release();
            	}
            } catch( Exception logAndIgnore ) {
                log.warn("Unable to log out from services user", logAndIgnore);
            }
            log.trace("<- populateCache()");
    	}
    }

    /**
     * Package-private; returns at once and removes the entry on an executor thread. The combined
     * XML is rebuilt only if the code was cached, so deleting an unknown code writes nothing.
     */
    void deleteEntry(final int code) {
        if( !enabled ) {
            return;
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    log.trace("-> deleteEntry()");
                    
                    cacheLock.acquireInterruptibly();
                
                    if( contextCache.containsKey(String.valueOf(code)) ) {
                        contextCache.remove(String.valueOf(code));       
                        writeToCache();
                    }
                } finally {
                    try {
                        cacheLock.release();
                    } catch( Exception logAndIgnore ) {
                        log.warn("Warning trying to unlock cache.", logAndIgnore);
                    }
                    log.trace("<- deleteEntry");
                }
            }
        });
    }
    
    /**
     * Defers updateEntry by one minute on the executor; the caller neither waits nor sees any
     * failure.
     */
    public void scheduleUpdateEntry(final String id, final int code) {
    	if( !enabled ) {
    		return;
    	}
    	
    	executor.schedule(new Runnable() {            
            @Override
            public void run() {
                updateEntry(id, code);
            }
        }, 1, TimeUnit.MINUTES);
    }
    
    /**
     * Re-reads the business context by id as the services user and reconciles the cached entry
     * under the lock: changed XML is replaced, a new context is added, and a missing one is
     * removed. The combined XML is rewritten only when an entry actually changed.
     */
    void updateEntry(final String id, int code) {
        
        if( id == null ) {
        	return;
        }
    	
    	if( !enabled ) {
            return;
        }
        
        MAUser serviceUser = null;
        
        try {
            log.trace("-> updateEntry()");
            cacheLock.acquireInterruptibly();

            serviceUser = servicesUserProvider.getServiceUserSession();
            if( serviceUser == null ) {
                log.warn("Couldn't obtain a service login");
                // Returning here still releases the lock in the finally block.
                return;
            }

            BusinessContextInterface businessContext = WebAppContext.getBusinessContextBean();
    
            // As soon as we aquire the lock, we need to try to see if the cache is up to date
            // if it is, we don't need to update the cache
            // if its not, we need to get the business context and apply it to the cache
            BusinessContextDO trustedBCDO = businessContext.getBusinessContext(serviceUser.getSessionId(), id);

            // Lookups use the code argument, while the puts below use the fetched context's own
            // code.
            String sCode = String.valueOf(code);
            
            // this is an Update
            if( trustedBCDO != null && contextCache.containsKey(sCode) ) {
                
                CICommonBC2XMLConverter converter = new CICommonBC2XMLConverter();
                // If this XML equals the cached string, the cache already holds this version and
                // nothing is written.
                String newXML = converter.convertBusinessContextDOIntoXML(trustedBCDO, false);
                
                // if the cache does not represent the most recent update, then update the cache
                if( !contextCache.get(sCode).equals(newXML) ) {
                    if( log.isDebugEnabled() ) {
                        log.debug("Updating cache with new business context details");
                    }
                    // replace the entry in the cache
                    contextCache.put( String.valueOf( trustedBCDO.getCode() ), newXML);
                    writeToCache();
                }
            } else if( trustedBCDO != null && !contextCache.containsKey(sCode)) {
                
                CICommonBC2XMLConverter converter = new CICommonBC2XMLConverter();
                String newXML = converter.convertBusinessContextDOIntoXML(trustedBCDO, false);
                
                log.debug("Adding new business context to cache");
                
                contextCache.put(
                    String.valueOf(trustedBCDO.getCode()), newXML);
                writeToCache();
            } else if ( trustedBCDO == null ) {
                // the BC should not be in the cache anymore, and the cache was changed
                if( contextCache.remove(sCode) != null) {
                    writeToCache();
                }
            }
        } catch(UserException ue) {
            // A UserException from the fetch is treated like a context that can no longer be
            // opened: its entry is dropped, and the combined XML is rebuilt only if it was cached.
            if( log.isDebugEnabled() ) {
                log.debug("Unable to open business context: " + code);
            }
            
            if( contextCache.remove(String.valueOf(code)) != null  ) {
                writeToCache();
            }        	
        } catch(Exception e) {
            log.warn("Failed to update cache with business context code: " + code, e);
        } finally {
            if( serviceUser != null ) {
                try {
                    servicesUserProvider.logout(serviceUser);
                } catch(Exception logAndIgnore) {
                    log.warn("Unable to log out from services user", logAndIgnore);
                }
            }
            cacheLock.release();            
            log.trace("<- updateEntry()");
        }
    }

    /**
     * Applies new environment settings asynchronously and rebuilds the combined XML so its
     * ENVIRONMENT section reflects them; per-code entries are left as they are.
     */
    public void changeEnvironment(final EnvironmentDataDO env) {
        if( !enabled ) {
            return;
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    cacheLock.acquireInterruptibly();
                    extractEnvironmentVariables(env);
                    writeToCache();
                } finally {
                    cacheLock.release();
                }
            }
        });
    }
    
    private void extractEnvironmentVariables(EnvironmentDataDO env) {
        recordThreshold = env.getRecordThreshold();
        timeThreshold = env.getTimeThreshold();
        retryMaximum = env.getRetryMaximum();
        retryDuration = env.getRetryDuration();
        // Both separators pass through FlowUtility.convertExportDelimiter before storage, so the
        // XML carries the converted form.
        treatmentUDFSeparator = FlowUtility.convertExportDelimiter( env.getTreatmentSeperator() );
        listUdfSeparator = FlowUtility.convertExportDelimiter( env.getExportDelimiter() );        
    }
    
    /**
     * Rebuilds the combined document from the current entries and stores it with its 32-character
     * MD5 hex digest under a separate key. Every caller holds the lock when this runs.
     */
    private void writeToCache() {
        String bcXML = getBusinessContextsXML();
        String payloadMd5 = DigestUtils.md5Hex(bcXML);
        
        contextCache.put("CI_BUSINESS_CONTEXT_XML", bcXML);
        contextCache.put("CI_BUSINESS_CONTEXT_MD5", payloadMd5);
        
        // At trace level the masked XML itself is logged, through the debug call; at debug level
        // only the digest is logged.
        if( log.isTraceEnabled() ) {
            log.debug("Writing new BC XML to the cache: " + PasswordUtils.maskLibname(bcXML));
        } else if( log.isDebugEnabled() ) {
            log.debug("Writing new BC XML to the cache: " + payloadMd5 );
        }        
    }
    
    /**
     * Requires recordThreshold and timeThreshold to be set; if either is still null, toString or
     * unboxing throws NullPointerException. Retry values may be null and become empty tags.
     */
    private String getBusinessContextsXML() {
    	StringBuilder out = new StringBuilder();
    	out.append("<BUSINESSCONTEXTS>");
	    out.append("<ENVIRONMENT>");
	        out.append(XMLUtil.xmlTag("RT", recordThreshold.toString()));
	        // timeThreshold is multiplied by 1000 as a long, so 30 becomes "30000" with no int
	        // overflow.
	        out.append(XMLUtil.xmlTag("TT", Long.toString(timeThreshold * 1000L)));
	        out.append(XMLUtil.xmlTag("TREATMENTSEPARATOR", treatmentUDFSeparator));
	        out.append(XMLUtil.xmlTag("LISTSEPARATOR", listUdfSeparator));
	        out.append(XMLUtil.xmlTag("RETRYMAXIMUM", retryMaximum == null ? "" : retryMaximum.toString()));
	        out.append(XMLUtil.xmlTag("RETRYDURATION", retryDuration == null ? "" : retryDuration.toString()));
	    out.append("</ENVIRONMENT>");
	
	    // append all the business contexts into the XML
	    for(Map.Entry<String, String> me : contextCache.entrySet()) {
	    	// The two reserved keys are skipped so the previous combined XML and its hash are not
	    	// nested into the new one; entries appear in the map's iteration order.
	    	if( !me.getKey().equals("CI_BUSINESS_CONTEXT_XML") &&
	    		!me.getKey().equals("CI_BUSINESS_CONTEXT_MD5")) {
	    		
	    		out.append(me.getValue().toString());
	    	}
	    }
	    
	    out.append("</BUSINESSCONTEXTS>");
	    
	    return out.toString();    	
    }
}
