/*
 * Keeps a shared cache of business contexts as XML fragments keyed by their numeric code, plus one
 * combined XML document and its MD5 hex digest stored under two reserved keys in the same map.
 * populateCache loads every context and the system environment through a services user session.
 * deleteEntry, scheduleUpdateEntry and changeEnvironment hand their work to the executor and
 * adjust one entry or the two separators. Each of these paths takes the global mutex, changes the
 * map, then calls writeToCache to rebuild the combined document from all non-reserved values, and
 * releases the mutex in a finally block. The separators are set only by
 * extractEnvironmentVariables, so every rebuild uses whatever values the last populate or
 * environment change left. When caching is disabled, every entry point returns at once and the
 * lock, map and executor fields stay null.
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

public class BusinessContextCachingBean {

   /**
    * Fixed mutex id, so every bean that builds its mutex on the same global lock cache contends
    * for one lock.
    */
   private final static String BUSINESS_CONTEXT_LOCK_ID = "bc-caching-bean";

   private static Log log = LoggingService.getInstance().getLog(BusinessContextCachingBean.class);
   
   private Map<String, String> contextCache;
   private CIMutex cacheLock;
   private CISynchronizationService syncService;

   private boolean enabled = false;

   private String treatmentUDFSeparator;
   private String listUdfSeparator;
   private ServicesUserProvider servicesUserProvider;
   private ScheduledThreadExecutorImpl executor;

   /**
    * Boolean.getBoolean is true only for a system property equal to "true" ignoring case. So
    * caching is off only when enable_cache is not "true" and sas.development.mode is "true"; for
    * example, enable_cache=true turns it on even in development mode.
    */
   public BusinessContextCachingBean(CISharedCache contextCache, ScheduledThreadExecutorImpl executor) {
      if (Boolean.getBoolean("com.ralnoro.analytics.crm.bctx.enable_cache")) {
         enabled = true;
      }
      else if (Boolean.getBoolean("sas.development.mode")) {
         enabled = false;
      }
      else {
         // non-development mode
         enabled = true;
      }

      log.trace("Business Context Caching enabled: " + enabled);

      if (enabled) {
         
         // The mutex is backed by a separate global-scope sub-cache, not by the context cache it
         // guards.
         CISharedCache globalCache = CISharedCaches.ciSubCache("CI_lockBcCache", ContextHolder.getContext(), CISharedCaches.Scope.GLOBAL, null);
         syncService = CISynchronizationServiceFactory.createCISynchronizationService("ApplicationId", "Prefix", globalCache, globalCache);
         cacheLock = this.syncService.createCIMutex(BUSINESS_CONTEXT_LOCK_ID);
         // This map holds both the per-code XML fragments and the two reserved keys written by
         // writeToCache.
         this.contextCache = contextCache.asMap();
         this.executor = executor;
      }
   }
   
   public void setServicesUserProvider(ServicesUserProvider servicesUserProvider){
      this.servicesUserProvider = servicesUserProvider;
   }

   public void populateCache() {
      if (!enabled) {
         return;
      }

      MAUser servicesUser = null;
      try {
         log.trace("-> populateCache()");

         cacheLock.acquireInterruptibly();
         log.trace("Getting Service User");

         servicesUser = servicesUserProvider.getServiceUserSession();

         log.trace("Fetching business contexts");
         // Existing entries are only overwritten, never cleared, so a code no longer returned here
         // keeps its old fragment.
         List<BusinessContextDO> contexts = WebAppContext.getBusinessContextBean().getAllWithSubjects(
               servicesUser.getSessionId());

         log.trace("Loading environment data");
         EnvironmentDataDO env = WebAppContext.getMAConfigBean().getSystemEnvironment(servicesUser.getSessionId());

         // Separators must be set before writeToCache, because the ENVIRONMENT block is built from
         // them.
         extractEnvironmentVariables(env);

         CICommonBC2XMLConverter converter = new CICommonBC2XMLConverter();
         for (BusinessContextDO context : contexts) {
            if (log.isTraceEnabled()) {
               log.trace("Caching business context: " + context.getName());
            }
            // A failed conversion is logged and skips only that context; the rest are still
            // cached.
            try {
               contextCache.put(String.valueOf(context.getCode()), converter.convertBusinessContextDOIntoXML(context,
                     false));
            }
            catch (Exception e) {
               log.error(
                     "General exception trying to work with single business context: " + context.getName() + " : " + context.getCode(),
                     e);
            }
         }

         // The combined document is rebuilt once, after all fragments are in place.
         writeToCache();
      }
      catch (Exception e) {
         log.error("Exception retrieving business contexts", e);
      }
      finally {
         // The inner finally releases the lock even when logout throws. An exception from either
         // step is logged as a warning rather than propagated.
         try {
            try {
               if (servicesUser != null) {
                  servicesUserProvider.logout(servicesUser);
               }
            }
            finally {
               cacheLock.release();
            }

         }
         catch (Exception logAndIgnore) {
            log.warn("Unable to log out from services user",logAndIgnore);        
         }
         
         log.trace("<- populateCache()");

      }
   }

   /**
    * Runs on the executor, so the caller returns before the removal happens. Code 42 maps to key
    * "42", and the document is rebuilt only if that key was present.
    */
   void deleteEntry(final int code) {
      if (!enabled) {
         return;
      }
      executor.execute(new Runnable() {
         @Override
         public void run() {

            try {            
               log.trace("-> deleteEntry()");
               cacheLock.acquireInterruptibly();
               if (contextCache.containsKey(String.valueOf(code))) {
                  contextCache.remove(String.valueOf(code));
                  writeToCache();
               }                
            }
            finally { 
               try {
                  cacheLock.release();
               }
               catch(Exception logAndIgnore){
                  log.warn("Warning trying to unlock cache.", logAndIgnore);
               }
               log.trace("<- deleteEntry");
            }
         }
      });

   }

   /**
    * The update runs one minute later on an executor thread, not on the caller's thread.
    */
   public void scheduleUpdateEntry(final String id, final int code) {
      if (!enabled) {
         return;
      }
      executor.schedule(new Runnable() {
         @Override
         public void run() {
            updateEntry(id, code);
         }
      }, 1L, TimeUnit.MINUTES);

   }

   /**
    * The fetched context decides the case. A changed fragment is replaced, an uncached one is
    * added, and a missing context removes the key built from the passed code. The key stored in
    * the first two cases comes from the fetched context's own code.
    */
   void updateEntry(String id, int code) {
      if (id == null) {
         return;
      }
      if (!enabled) {
         return;
      }
      
      MAUser serviceUser = null;
      try {
         log.trace("-> updateEntry()");

         cacheLock.acquireInterruptibly();

         serviceUser = servicesUserProvider.getServiceUserSession();
         // Returning here still runs the finally block, which releases the lock.
         if (serviceUser == null) {
            log.warn("Couldn't obtain a service login");
            return;
         }

         BusinessContextInterface businessContext = WebAppContext.getBusinessContextBean();
         BusinessContextDO trustedBCDO = businessContext.getBusinessContextWithSubjects(serviceUser.getSessionId(), id);
         String sCode = String.valueOf(code);

         if (trustedBCDO != null && contextCache.containsKey(sCode)) {
            CICommonBC2XMLConverter converter = new CICommonBC2XMLConverter();
            String newXML = converter.convertBusinessContextDOIntoXML(trustedBCDO, false);
            // If the XML is unchanged, nothing is rewritten, so the stored digest stays the same.
            if (!contextCache.get(sCode).equals(newXML)) {
               if (log.isDebugEnabled()) {
                  log.debug("Updating cache with new business context details");
               }
               contextCache.put(String.valueOf(trustedBCDO.getCode()), newXML);
               writeToCache();
            }
         }
         else if (trustedBCDO != null && !contextCache.containsKey(sCode)) {

            CICommonBC2XMLConverter converter = new CICommonBC2XMLConverter();
            String newXML = converter.convertBusinessContextDOIntoXML(trustedBCDO, false);
            log.debug("Adding new business context to cache");
            contextCache.put(String.valueOf(trustedBCDO.getCode()), newXML);
            writeToCache();
         }
         else if (trustedBCDO == null) {
            if (contextCache.remove(sCode) != null) {
               writeToCache();
            }
         }
      }
      catch (UserException ue) {
         if (log.isDebugEnabled()) {
            log.debug("Unable to open business context: " + code);
         }
         if (contextCache.remove(String.valueOf(code)) != null) {
            writeToCache();
         }
      }
      catch (Exception e) {
         log.warn("Failed to update cache with business context code: " + code, e);
      }
      finally {
         if (serviceUser != null) {
            try {
               servicesUserProvider.logout(serviceUser);
            }
            catch (Exception logAndIgnore) {
               log.warn("Unable to log out from services user", logAndIgnore);
            }
         }
         // The lock is released after logout, and logout failures are swallowed, so they cannot
         // skip the release.
         cacheLock.release();
         log.trace("<- updateEntry()");
      }
   }

   /**
    * Runs asynchronously and changes only the separators. The existing fragments are reused as
    * they are in the rebuilt document.
    */
   public void changeEnvironment(final EnvironmentDataDO env) {

      if (!enabled) {
         return;
      }

      executor.execute(new Runnable() {
         @Override
         public void run() {
            try {
               cacheLock.acquireInterruptibly();

               extractEnvironmentVariables(env);
               writeToCache();
            }
            finally {
               cacheLock.release();
            }
         }
      });
   }

   private void extractEnvironmentVariables(EnvironmentDataDO env) {
      treatmentUDFSeparator = FlowUtility.convertExportDelimiter(env.getTreatmentSeperator());
      listUdfSeparator = FlowUtility.convertExportDelimiter(env.getExportDelimiter());
   }

   /**
    * The MD5 is computed over the exact XML string stored beside it, as 32 lowercase hex
    * characters. Trace level logs the masked XML, while debug level logs only the digest.
    */
   private void writeToCache() {
      String bcXML = getBusinessContextsXML();
      String payloadMd5 = DigestUtils.md5Hex(bcXML);
            
      contextCache.put("CI_BUSINESS_CONTEXT_XML", bcXML);
      contextCache.put("CI_BUSINESS_CONTEXT_MD5", payloadMd5);

      if (log.isTraceEnabled()) {
         log.debug("Writing new BC XML to the cache: " + PasswordUtils.maskLibname(bcXML));
      } else if (log.isDebugEnabled()) {
         log.debug("Writing new BC XML to the cache: " + payloadMd5);
      }
        
      }

   /**
    * The layout is BUSINESSCONTEXTS wrapping one ENVIRONMENT element with both separators,
    * followed by each cached fragment in the map's iteration order.
    */
   private String getBusinessContextsXML() {
      StringBuilder out = new StringBuilder();

      out.append("<BUSINESSCONTEXTS>");

      out.append("<ENVIRONMENT>");
      out.append(XMLUtil.xmlTag("TREATMENTSEPARATOR", treatmentUDFSeparator));
      out.append(XMLUtil.xmlTag("LISTSEPARATOR", listUdfSeparator));
      out.append("</ENVIRONMENT>");

      for (Map.Entry<String, String> me : contextCache.entrySet()) {
         // filter reserved cache keys
         if ( ! me.getKey().equals("CI_BUSINESS_CONTEXT_XML") && ! me.getKey().equals("CI_BUSINESS_CONTEXT_MD5") ) {
             out.append(me.getValue().toString());
         }
      }

      out.append("</BUSINESSCONTEXTS>");

      return out.toString();
   }

}
