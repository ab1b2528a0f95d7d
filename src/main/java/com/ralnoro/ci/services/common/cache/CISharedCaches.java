package com.ralnoro.ci.services.common.cache;

import com.ralnoro.ci.services.common.cache.expiry.ExpiryCallback;
import com.ralnoro.ci.services.common.communication.AsyncCommunicationService;
import com.ralnoro.ci.services.common.communication.AsyncKey;
import com.ralnoro.ci.services.common.services.AsyncCommunicationServiceFactory;
import com.ralnoro.ci.services.common.util.ClusterUtil;
import com.ralnoro.ci.services.common.util.ContextHolder;
import com.ralnoro.framework.commons.holders.ClientApplicationNameHolder;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import org.springframework.context.ApplicationContext;

/**
 * Factory for creating shared cache instances and associated service methods.
 *
 */
public class CISharedCaches {

	public static String GLOBAL_CACHE_NAME = "global_shared";
	public static String SESSION_CACHE_NAME = "distributedSessionCache";
	public static String BEAN_EXPIRATION = "custom_expiration";

	/**
	 * Cache scope.
	 */
	public static enum Scope {
		DEFAULT, GLOBAL, LOCAL
	}

	/**
	 * Keyed by full region name. TreeMap keeps dumps in name order. The synchronized wrapper
	 * covers single calls only, so check-then-put and iteration must hold this map's lock, as
	 * build and dumpRegisteredCacheContents do.
	 */
	static Map<String, CISharedCache> instantiatedCaches =
			Collections.synchronizedMap(new TreeMap<String, CISharedCache>());

	/**
	 * Returns a builder for creating a shared cache.
	 * 
	 * Note throws IllegalStateException for null applicationCacheId
	 * 
	 * @param applicationCacheId ID string
	 * @return cache builder
	 */
	public static CICacheBuilder builder(@NonNull String applicationCacheId) {
		// A null id throws IllegalStateException from the builder constructor.
		return new CICacheBuilderImpl(applicationCacheId);
	}

	/**
	 * Returns a global cache instance. 
	 * This cache is expected to be used by the entire cluster on every client.
	 * 
	 * @return valid CISharedCache
	 */
	public static CISharedCache ciGlobalCache() {
		return ciGlobalCache(ContextHolder.getContext());
	}

	/**
	 * Returns a global cache instance. 
	 * This cache is expected to be used by the entire cluster on every client.
	 * 
	 * @param parentContext the parent spring context
	 * @return valid CISharedCache
	 */
	public static CISharedCache ciGlobalCache(ApplicationContext parentContext) {
		return ciSubCache(GLOBAL_CACHE_NAME, parentContext);
	}

	/**
	 * Returns a shared cache instance. 
	 * 
	 * This cache is expected to be used by the entire cluster on every client.
	 * 
	 * @param applicationCacheId application-specific unique ID
	 * @return valid CISharedCache
	 */
	public static CISharedCache ciSubCache(String applicationCacheId) {
		return ciSubCache(applicationCacheId, ContextHolder.getContext());
	}

	/**
	 * Returns a shared cache instance. 
	 * 
	 * This cache is expected to be used by the entire cluster on every client.
	 * 
	 * @param applicationCacheId application-specific unique ID
	 * @param parentContext parent spring context
	 * @return valid CISharedCache
	 */
	public static CISharedCache ciSubCache(
			String applicationCacheId, 
			ApplicationContext parentContext) {
		return ciSubCache(applicationCacheId, parentContext, Scope.DEFAULT, null);
	}

	/**
	 * Returns a shared cache instance. 
	 * 
	 * This cache is expected to be used by the entire cluster on every client.
	 * 
	 * @param applicationCacheId application-specific unique ID
	 * @param parentContext parent spring context
	 * @param scope cache scope
	 * @param extraBeans optional extra settings, such as an expiry callback under BEAN_EXPIRATION
	 * @return valid CISharedCache
	 */
	public static CISharedCache ciSubCache(
			String applicationCacheId, 
			ApplicationContext parentContext,
			Scope scope,
			Map<String, Object> extraBeans) {
		// Null or empty extras mean no expiry callback.
		final boolean hasExtraBeans = null != extraBeans && !extraBeans.isEmpty();
		final CICacheBuilder builder = builder(applicationCacheId);
		
		builder.scope(scope);
		
		if (hasExtraBeans && extraBeans.containsKey(BEAN_EXPIRATION)) {
			// The value must be an ExpiryCallback, or a ClassCastException is thrown. A null value
			// leaves expiry unset.
			builder.expiry((ExpiryCallback) extraBeans.get(BEAN_EXPIRATION));
		}

		return builder.build();
	}

	/**
	 * Generates a unique application cache ID (either blank string or the configured unique id)
	 * based on the system properties associated with the given string.
	 *
	 * @param cacheName		Cache name
	 * @return valid, non-null string, should never be null
	 */
	public static String getUniqueCacheID(String cacheName) {
		// Example for cache "orders". If sas.ci.cache.partition.orders is "true", the cache is
		// partitioned. If it is absent, the cache is partitioned unless
		// sas.ci.cache.partition._ALL_ is set to something other than "true". If it is set to any
		// other value, such as "false" or "yes", the cache is not partitioned.
		final String cacheKey = "sas.ci.cache.partition." + cacheName;
		final boolean allSpecified = getDefaultTrueBoolean("sas.ci.cache.partition._ALL_");
		final boolean implicitPartition = getDefaultTrueBoolean(cacheKey);
		final boolean explicitPartition = Boolean.getBoolean(cacheKey);
		
		final String unique;
		if (explicitPartition || (implicitPartition && allSpecified)) {
			// With no sas.ci.cache.unique.id, a partitioned name equals the unpartitioned one.
			unique = System.getProperty("sas.ci.cache.unique.id", "");
		} else {
			unique = "";
		}
		return unique;
	}

	/**
	 * Helper method for collecting data from a service's caches. Sends the 
	 * contents of all registered shared caches as messages on the given key.
	 * 
	 * @param key valid communication broadcast key
	 */
	public static void dumpRegisteredCacheContents(AsyncKey key) {
		final AsyncCommunicationServiceFactory acsf = 
				new AsyncCommunicationServiceFactory(ContextHolder.getContext(), true);
		final AsyncCommunicationService comm = acsf.getServiceInstance();
		
		StringBuilder contents = new StringBuilder();
		// Messages are sent while the registry lock is held, so builds wait until the dump
		// finishes.
		synchronized(instantiatedCaches) {
			for (Map.Entry<String, CISharedCache> cacheEntry : instantiatedCaches.entrySet()) {
				// The buffer is reused and cleared per cache, giving one message per registered
				// cache.
				contents.setLength(0);
				contents.append("Cache Data:").
				append("\nCluster Node: ").
				append(ClusterUtil.getClusterID()).
				append("\nApplication:  "). 
				append(ClientApplicationNameHolder.get()).
				append("\nCache name:   "). 
				append(cacheEntry.getKey()).
				append("\nContents:\n").
				append(cacheEntry.getValue().toString());
				comm.sendMessage(key, contents.toString());
			}
		}
	}

	/**
	 * An absent property counts as true. A set property is true only for "true", in any case.
	 */
	private static boolean getDefaultTrueBoolean(String keyName) {
		return "true".equalsIgnoreCase(
				System.getProperty(keyName, "true"));
	}
}
