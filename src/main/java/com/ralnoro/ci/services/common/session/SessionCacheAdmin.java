package com.ralnoro.ci.services.common.session;

import com.ralnoro.ci.services.common.ServiceContext;
import com.ralnoro.ci.services.common.cache.CISharedCache;
import com.ralnoro.ci.services.common.cache.listener.DestroyEventListener;
import com.ralnoro.ci.services.common.config.ConfigurationService;
import com.ralnoro.ci.services.common.plugins.CIPlugin;
import com.ralnoro.ci.services.common.plugins.CIPluginService;
import com.ralnoro.ci.services.common.util.SessionUtil;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicReference;

import javax.servlet.http.HttpSession;

import org.apache.commons.collections.map.LRUMap;
import org.apache.log4j.Logger;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Administration class for the distributed session cache which tracks
 * sessions.
 * 
 */
public class SessionCacheAdmin {

  /**
   * prefix for session identifiers.
   */
  public static final String ON_SID_PREFIX = "SID.";

  private static final Logger logger = Logger.getLogger(SessionCacheAdmin.class);

  /**
   * Filled lazily by getApplicationName from the first request that has a session. Once it holds a
   * non-null value the lookup is skipped.
   */
  private static final AtomicReference<String> applicationName = new AtomicReference<String>(null);

  /*
   * set to true if code executing on the current thread is already trying to
   * add information to the local session cache no matter if distributed or not
   */
  private static final ThreadLocal<Boolean> loopAvoidance = new ThreadLocal<Boolean>();

  /*
   * The distributed cache
   */
  private static CISharedCache distributedCache = null;

  /*
   * Touch thread
   */
  private static Timer timer = null;

  /**
   * non distributed map (local only). Only maximum 2000 elements in local
   * session cache.
   */
  private static Map<String, SecurityContext> localSessionCache = Collections.synchronizedMap(new LRUMap(2000));

  /**
   * Get the SecurityContext for the session, given the shared session
   * identifier.
   * 
   * @param sharedKey the unique identifier of the session whose
   *                  {@link SecurityContext} should be retrieved. This should
   *                  come from a call to {@link #getContextKey(SecurityContext)}
   * @return the {@link SecurityContext} held for the specified session or null
   *         if the local session cache doesn't hold that session.
   */
  public static SecurityContext getSecurityContext(String sharedKey) {
    // Returns null for keys never cached here and for sessions evicted from the 2000-entry LRU
    // map. A session that is used again is re-added by checkLocalSessionData.
    return localSessionCache.get(sharedKey);
  }

  /**
   * Method used to verify that at least a local session value has been cached
   * in regards to the current security context. If it has not, then the
   * security context will be added to the local cache.
   * 
   * @throws Exception if anything goes wrong accessing the cache.
   */
  public static void checkLocalSessionData() throws Exception {
    // extract the user session and store it
    SecurityContext context = SecurityContextHolder.getContext();

    // No context bound to this thread means there is nothing to cache.
    if (null == context) {
      return;
    }

    String sharedKey = SessionUtil.getSharedKey(context);

    // While the flag is set, a re-entrant call on this thread returns at once, so caching work
    // cannot loop back into itself.
    if (null == localSessionCache.get(sharedKey) && null == loopAvoidance.get()) {
      try {
        loopAvoidance.set(Boolean.TRUE);
        ServiceContext sc = ServiceContext.get();
        // Only requests whose service context carries a shared key are cached. Other requests are
        // left out of both caches.
        if (null != sc && null != sc.getSharedKey()) {
          // make sure it is in the local cache
          updateLocalSessionCache(sharedKey, SecurityContextHolder.getContext());
        }
      } finally {
        // The flag is removed rather than set to false, so a pooled thread starts its next request
        // with no flag.
        loopAvoidance.remove();
      }
    }
  }

  /**
   * Update the session cache with a security context. If a clustered session
   * cache is available, the local session cache and the clustered version will
   * be updated, otherwise the context will only be added to the JVM's own
   * session cache.
   * 
   * @param key The key that should be associated with the context.
   * @param sc The context to be cached
   */
  public static void updateLocalSessionCache(String key, SecurityContext sc) {

    // A null context means removal. In distributed mode only the distributed entry is removed
    // here. The local entry is dropped by RemovedSessionListener when the cache reports the key
    // destroyed.
    if (null == sc) {
      if (isDistributed()) {
        logger.debug("distributed remove " + key);
        distributedCache.remove(key);
      } else {
        logger.debug("local remove " + key);
        localSessionCache.remove(key);
      }
    } else {
      // add to the local cache
      localSessionCache.put(key, sc);
      if (isDistributed()) {
        // enable automatic distributed removal
        logger.debug("local + distributed add " + key);
        // The distributed cache holds only a Boolean marker, never the context. SessionCacheExpiry
        // gives Boolean values an expiry, so sessions nobody touches are destroyed and the
        // listener drops the local copy.
        distributedCache.put(key, Boolean.TRUE);
      } else {
        logger.debug("local add " + key);
      }
    }
  }

  /**
   * Completely remove a session.
   * 
   * @param sharedKey shared key for the session identifies how the session is
   *          distributed across services.
   */
  public static void removeLocalSession(String sharedKey) {
    // A null key is ignored.
    if (null != sharedKey) {
      localSessionCache.remove(sharedKey);
      if (isDistributed()) {
        distributedCache.remove(sharedKey);
      }
    }
  }

  /**
   * Return the ID of the session given the context associated with it.
   * 
   * @param sc the context associated with the session
   * @return the shared key for the session context thr specified context
   */
  public static String getContextKey(SecurityContext sc) {
    return null == sc ? null : SessionUtil.getSharedKey(sc);
  }

  /**
   * Get the name of the application associated with the current servlet
   * context.
   * 
   * @return the name of the application associated with the current servlet
   *         context
   */
  public static String getApplicationName() {
    if (null == applicationName.get()) {
      ServletRequestAttributes attr = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
      // getSession(false) never creates a session. Without a current request or session, null is
      // returned and the lookup is tried again on the next call.
      HttpSession rv = null == attr || null == attr.getRequest() ? null : attr.getRequest().getSession(false);
      if (null != rv && null != rv.getServletContext()) {
        Object o = rv.getServletContext().getInitParameter("application-name");
        String contextAplicationName = (o == null) ? null : o.toString();
        if (null != contextAplicationName) {
          applicationName.set(contextAplicationName);
        }
      }
    }
    return applicationName.get();
  }

  /**
   * Told directly, before the plugins, when an administrator removes a session.
   */
  public interface DirectLogoutListener {
    void directSessionRemovedByAdmin(String sharedKey) throws Throwable;
  }

  private static DirectLogoutListener directLogoutListener;

  /**
   * Set the listener that is told directly when an administrator removes a session.
   * 
   * @param listener the listener, or null for none
   */
  public static void setDirectLogoutListener(DirectLogoutListener listener) {
    directLogoutListener = listener;
  }

  /**
   * Have we been initialized with a distributed session cache?
   * 
   * @return true if the {@link FlexInitializer} has been created.
   */
  private static boolean isDistributed() {
    return null != distributedCache;
  }

  /**
   * Initializes the distributed cache so that it is ready to use.
   */
  public static class FlexInitializer {    
    
    /**
     * Load the distributed cache into the
     * {@link SessionCacheAdmin#distributedCache} variable.
     * 
     * @param sharedCache the distributed cache to use for sessions.
     */
    public FlexInitializer(CISharedCache sharedCache) {
      // Setting this field switches the whole class to distributed mode. Each construction also
      // adds another listener and starts another timer.
      distributedCache = sharedCache;
      distributedCache.addListener(new RemovedSessionListener());
      // start the timer thread to keep entries alive in the distributed cache
      timer = new Timer();
      // The first touch runs after 30 seconds, then every sas.ci.session.touchInterval
      // milliseconds (default 300000, five minutes). A missing or non-numeric property gives the
      // default.
      timer.schedule(new TouchSessions(), 30 * 1000, Integer.getInteger("sas.ci.session.touchInterval", 300000));
    }
  }
  
  /**
   * {@link DestroyEventListener} class which listens for removal of keys
   * from the {@link SessionCacheAdmin#distributedCache}. Entries removed from the clustered 
   * cache cause the local cache's SecurityContext for the session to be removed.
   * 
   * 
   */
  private static class RemovedSessionListener implements DestroyEventListener {

    @Override
    public String getListenerName() {
      return "CIServicesRemovedSessionListener";
    }

    @Override
    public void destroyedItem(String sharedKey, Serializable value, boolean originRemote) {
       // this session is invalid, logout
      if (localSessionCache.containsKey(sharedKey)) {
        logger.debug("Received distributed remove of " + sharedKey);
        // The removed context is handed to the notifying thread. SecurityContextHolder is per
        // thread by default, and the plugins run under the removed session's context.
        final SecurityContext sc = localSessionCache.remove(sharedKey);
        Runnable r = new Runnable() {
          @Override
          public void run() {
            SecurityContextHolder.setContext(sc);
            try {
              if (null != directLogoutListener) {
                directLogoutListener.directSessionRemovedByAdmin(sharedKey);
              }
              // inform the plugins about the removal
              List<CIPlugin> listeners = CIPluginService.getLicensedPlugins();
              for (CIPlugin listener: listeners) {
                listener.sessionRemovedByAdmin(sharedKey);
              }
            } catch (Throwable t) {
              // errors while informing the listener or the plugins are ignored
            } finally {
              SecurityContextHolder.clearContext();
            }
          }
        };
        // Plugins are notified on their own thread so the cache's event callback does not wait for
        // them. Their errors are discarded, and the context is cleared before the thread ends.
        new Thread(r).start();            
      }
    }
  }
   
  /**
   * Class to tell the distributed cache that sessions stored by this JVM are still in use.
   * 
   * 
   */
  private static class TouchSessions extends TimerTask {

    @Override
    public void run() {
      // Catching everything keeps the Timer alive. An exception escaping a TimerTask would cancel
      // the timer and stop all later touches.
      try {
        String myAppUrl;        
        Set<String> keys = new HashSet<String>();
        synchronized (localSessionCache) {
          // Iterating a synchronized map's views needs the map's lock. Copying the keys lets the
          // slower cache calls below run without holding it.
          keys.addAll(localSessionCache.keySet());
          myAppUrl = null;
        }
        try {
          myAppUrl = new ConfigurationService().getCIApp().getRegistration().getExternalUrl();
        } catch (Throwable t) {
          logger.error("Error acquiring my service URL: ", t);
        }
        for (String key : keys) {
          if (null == key) {
            continue;
          }
          // Keys missing from the distributed cache are not re-created here. Only entries still
          // present are refreshed.
          Serializable o = (Serializable) distributedCache.get(key);
          if (null != o) {
            // touch this session adjusting its eviction time
            distributedCache.put(key, o);
          }
          if (null != myAppUrl) {
            SessionUtil.touchContext(localSessionCache.get(key), myAppUrl);
          }
        }
      } catch (Throwable t) {
        // shouldn't happen so log an error
        logger.error("Error touching sessions: " + t);
      }
    }
  }

}
