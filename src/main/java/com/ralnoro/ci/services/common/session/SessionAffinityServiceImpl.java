package com.ralnoro.ci.services.common.session;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.ralnoro.ci.services.common.cache.CISharedCache;
import com.ralnoro.ci.services.common.cache.CISharedCaches;
import com.ralnoro.ci.services.common.cache.listener.internal.DebugEventListener;
import com.ralnoro.ci.services.common.services.SessionService;
import com.ralnoro.ci.services.common.services.SessionServiceFactory;
import com.ralnoro.ci.services.common.util.ClusterUtil;
import com.ralnoro.ci.services.common.util.ContextHolder;
import com.ralnoro.ci.services.common.util.SessionUtil;
import com.ralnoro.framework.commons.holders.ClientApplicationNameHolder;
import com.ralnoro.services.user.SummaryData;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * All state is static, so every instance shares the cache, its map view and the session service.
 */
public class SessionAffinityServiceImpl implements SessionAffinityService {

	/**
	 * Caps the shared affinity cache; defaults to 10000 when the property is unset or not an
	 * integer.
	 */
	public final static String SYSPROP_MAXIMUM_RETAINED_ENTRIES = "sas.ci.session.affinity.maxentries";
	
	// version stamp on cache name...
	private static final String SESSION_FILTER_CACHENAME = "ciSharedCache_2014_03_20";
	/**
	 * Created once by createNodeNameCache. cacheAsMap is its map view and is null until then, so
	 * every method needs a constructor to have run first.
	 */
	private static CISharedCache SASSessionCache = null;
	private static Map<String, SessionAffiliation> cacheAsMap = null;
	
	// cache the session start date looked up by checkAffinity for a short period of time (10 seconds after last access)
	private static final Cache<String, Long> dateStartedCache = CacheBuilder.newBuilder()
			.expireAfterAccess(10, TimeUnit.SECONDS)
			.build();
	
	/**
	 * Found once from the application context; while it is null, getSessionService builds a new
	 * service on each call.
	 */
	private static SessionService localSessionService = null;
	
	/**
	 * Constructor
	 * 
	 * Initializes the node name cache used by instances of this session affinity service so
	 * they can determine if the application is being moved to another node in an unexpected
	 * way, and picks up a local session service if one is available.
	 */
	SessionAffinityServiceImpl() {
		// Locks the runtime class, which for this class is the same monitor as the static
		// synchronized createNodeNameCache.
		synchronized(getClass()) {
			createNodeNameCache();
			// Looks up a local SessionService only when a client application name is set and none
			// was found yet; the first bean wins.
			if (null != ClientApplicationNameHolder.get() && null == localSessionService) {
				List<SessionService> sessionServices = ContextHolder.getBeansForInterface(SessionService.class);
				if (null != sessionServices && ! sessionServices.isEmpty()) {
					localSessionService = sessionServices.get(0);
				}
			}
		}
	}
	
	@Override
	public void initialize() {
		// no-op
	}
	
	/**
	 * uses the current thread's security context to determine the user's session and then update the stored session affiliation
	 * info to indicate they are in fact logged in.
	 */
	@Override
	public void setSessionAffinity() {
		SecurityContext sc = SecurityContextHolder.getContext();
		String SASSession = SessionUtil.getSASSession(sc);
		if (null != SASSession) {
			SummaryData sd = null;
			try {
				// Any failure getting summary data is swallowed, leaving sd null so nothing is
				// cached.
				sd = getSessionService().getSummaryData();
			} catch (Throwable t) {
				boolean debugme = true;
			}
			if (null != sd) {
				long startDate = sd.getStartDate().getTime();
				// Replaces any earlier entry for the session, which resets loggedIn to true and
				// the user to "Unknown".
				SessionAffiliation sa = new SessionAffiliation(ClusterUtil.getClusterID(),startDate,true); // came in the front door so user is logged in.
				cacheAsMap.put(SASSession, sa);
			}
		}
	}
	
	/**
	 * updates the current context's session affinity object to mark the user as logged off. This will not flush
	 * the data, just the logged in state.
	 */
	@Override
	public void updateSessionAffinity(String sessionUser) {
		SecurityContext sc = SecurityContextHolder.getContext();
		if (null != sc ) {
			String SASSession = SessionUtil.getSASSession(sc);
			if (null != SASSession) {
				SessionAffiliation cachedValue = cacheAsMap.get(SASSession);
				if (null != cachedValue) {
					cachedValue.setLoggedIn(false); // came in the front door so user is logged in, now they are logging off.
					cachedValue.setSessionUser(sessionUser);
					// Stored again so the change reaches the shared cache instead of relying on
					// the fetched object being the stored one.
					cacheAsMap.put(SASSession, cachedValue);
				}
			}
		}
	}
	
	private static SessionService getSessionService() {
		// Without a local service, a new service instance is created for every call.
		return ((null == localSessionService) ? new SessionServiceFactory(ContextHolder.getContext(),true).getServiceInstance() : localSessionService);
	}
	
	/**
	 * removes the cached affiliation for the session key, or for the current session if the key is null
	 */
	@Override
	public void clearSessionAffinity(String sessionKey) {
		// Falls back to the current session's key; if that is null too, nothing is removed.
		if (null == sessionKey) {
			SecurityContext sc = SecurityContextHolder.getContext();
			sessionKey = SessionUtil.getSASSession(sc);
		}
		if (null != sessionKey) {
			cacheAsMap.remove(sessionKey);
		}
	}
	
	/**
	 * returns the cached affiliation for the current session
	 */
	@Override
	public SessionAffiliation getAffiliation() {
		SecurityContext sc = SecurityContextHolder.getContext();
		String sharedKey = SessionUtil.getSASSession(sc);
		// Returns null when nothing is cached for the key.
		return cacheAsMap.get(sharedKey);
	}
	
	/**
	 * Validates the client application's session/cluster affinity. Note
	 * that if not authenticated, the affinity check returns OK.
	 */
	@Override
	public AffinityResult checkAffinity() {
		// check affinity...
		SecurityContext sc = SecurityContextHolder.getContext();
		// Unauthenticated requests, missing session keys and sessions with no cached entry all
		// return OK.
		if (null != sc && null != sc.getAuthentication() && sc.getAuthentication().isAuthenticated()) {
			String SASSession = SessionUtil.getSASSession(sc);
			if (null != SASSession) {
				SessionAffiliation cachedValue = cacheAsMap.get(SASSession);
				if (null != cachedValue) {
					// Checks run in order: node, then logged-in state, then start date; the first
					// mismatch is returned.
					if (! cachedValue.getClusterID().equals(ClusterUtil.getClusterID())) {
						return AffinityResult.WRONG_NODE;
					}
					if (!cachedValue.isLoggedIn()) {
						return AffinityResult.LOGGED_OFF;
					} else {
						// time to use the soft cache!
						long currentSessionTime = 0L;
						
						try {
							// The start date is fetched from the session service only on a cache
							// miss, so at most once per session per 10 seconds without access.
							currentSessionTime = dateStartedCache.get(SASSession,new Callable<Long> () {
								/*inject this into the cache in case it is not there*/
								@Override
								public Long call() throws Exception {
									try {
										/*
											if we have a local service use it instead of creating a new one
										*/
										SessionService ss = getSessionService();
										SummaryData sd = ss.getSummaryData();
										return sd.getStartDate().getTime();
									} catch(RuntimeException e) {
										// Runtime exceptions pass through unchanged; other
										// throwables are wrapped in RuntimeException.
										throw e;
									} catch (Throwable t) {
										throw new RuntimeException(t);
									}
								}
							});
							
						} catch (ExecutionException e) {
							throw new RuntimeException(e);
						}
						// A different start date means the session was recreated since this
						// affiliation was stored.
						if (cachedValue.getStartDate() != currentSessionTime) {
							return AffinityResult.WRONG_INSTANCE;
						}
					}
				}
			}
		}
		return AffinityResult.OK;
	}
	
	/**
	 * Builds the shared cache only on the first call; later calls return the existing one.
	 */
	private static synchronized CISharedCache createNodeNameCache() {
		if (null == SASSessionCache) {
			SASSessionCache = CISharedCaches.builder(SESSION_FILTER_CACHENAME)
					.setMaximumEntries(Integer.getInteger(SYSPROP_MAXIMUM_RETAINED_ENTRIES, 10000))
					.build();
			
			SASSessionCache.addListener(new DebugEventListener(ClientApplicationNameHolder.get()));
			cacheAsMap = SASSessionCache.asMap();
		}
		return SASSessionCache;
	}
}
