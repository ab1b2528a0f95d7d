package com.ralnoro.analytics.crm.webservices.integration.server.callback;

import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;
import org.apache.ws.security.message.token.Timestamp;

/**
 * Stores request header Created and expire date, so that an incoming request's Created can be checked to see if the request has been
 * used before (replay attack).
 */
public class MessageCache {

	static MessageCache _instance = null;
	Map<String, Date> cache = new ConcurrentHashMap<String, Date>();

	// Formats for timestamps with and without a zone offset.
	SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
	SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");;

	public static final Long DEFAULT_REQUEST_TIMEOUT = 3600000L;

	// =======================================================
	// Global data
	// =======================================================
	private static final Logger logger = Logger
			.getLogger(MessageCache.class);

	// =======================================================
	// Methods
	// =======================================================

	/**
	 * Singleton instance of message cache object
	 */
	public static synchronized MessageCache getInstance() {
		MarketingIntegrationLog.logTrace(">> Into MessageCache:getInstance");

		if (_instance == null) {
			_instance = new MessageCache();

		}

		MarketingIntegrationLog.logTrace("<< Out of Into MessageCache:getInstance");
		return _instance;
	}

	/**
	 * Remove old cache entries that are earlier than the current time
	 * 
	 * @throws ParseException
	 */
	protected synchronized void removeOldEntries() throws ParseException {
		MarketingIntegrationLog
				.logTrace(">> Into MessageCache:removeOldEntries");
		Set<String> keySet = cache.keySet();
		for (String key : keySet) {
			Date cacheExpireDate = cache.get(key);
			Date now = new Date();
			if (cacheExpireDate.before(now)) {
				cache.remove(key);
				if (logger.isInfoEnabled()) {
					logger.info("Request removed from cache: " + key
							+ ", time now = " + now);
				}
			}
		}

		MarketingIntegrationLog
				.logTrace("<< Out of MessageCache:removeOldEntries");
	}

	/**
	 * Check whether a request with the same Created time is already in the cache.
	 */
	public synchronized boolean hasDuplicateEntry(Timestamp timestamp) {
		MarketingIntegrationLog.logTrace(">> Into MessageCache:hasDuplicateEntry");
		boolean ret = false;
		// Use the same key format as addEntry(Timestamp, Long).
		String created = dateFormat1.format(timestamp.getCreated()
				.getTimeInMillis());
		// Check if a cache entry already exists
		Date cacheExpireDate = cache.get(created);

		// If already in the cache, reject
		if (null != cacheExpireDate) {
			ret = true;
		}

		MarketingIntegrationLog
				.logTrace("<< Out of MessageCache:hasDuplicateEntry");
		return ret;
	}

	/**
	 * Add another entry into the MessageCache. The given request timeout is used to force a timeout.
	 * 
	 * @param timestamp
	 * @param msRequestTimeout
	 * @throws ParseException
	 */
	public synchronized void addEntry(Timestamp timestamp, Long msRequestTimeout)
			throws ParseException {
		String created = dateFormat1.format(timestamp.getCreated()
				.getTimeInMillis());
		String expires = dateFormat1.format(timestamp.getExpires()
				.getTimeInMillis());

		addEntry(created, expires, msRequestTimeout);

	}

	/**
	 * Add another entry into the MessageCache
	 * 
	 * @param created
	 * @param expired
	 * @param msRequestTimeout
	 * @throws ParseException
	 */
	public synchronized void addEntry(String created, String expired,
			Long msRequestTimeout) throws ParseException {

		MarketingIntegrationLog.logTrace(">> Into MessageCache:addEntry");
		Date expiredDate = null;
		if (expired.endsWith("Z") || expired.endsWith("z")) {
			expired = expired.substring(0, expired.length() - 1);
			expiredDate = dateFormat2.parse(expired);
		} else {
			expiredDate = dateFormat1.parse(expired);
		}

		// Make sure the request isn't kept longer than the maximum specified period.
		Date timeoutDate = new Date();

		Calendar cal = Calendar.getInstance();
		cal.setTime(timeoutDate);

		if (logger.isInfoEnabled()) {
			logger.info("Time now is " + cal.getTime());
		}

		// Add the timeout as milliseconds when it fits in an int, otherwise as seconds capped at Integer.MAX_VALUE.
		if (msRequestTimeout <= Integer.MAX_VALUE) {
			cal.add(Calendar.MILLISECOND, msRequestTimeout.intValue());
		} else {
			msRequestTimeout = (msRequestTimeout / 1000);

			if (msRequestTimeout > Integer.MAX_VALUE)
				msRequestTimeout = (long) Integer.MAX_VALUE;

			cal.add(Calendar.SECOND, msRequestTimeout.intValue());
		}

		if (logger.isInfoEnabled()) {
			logger.info("Request timeout at " + cal.getTime());
		}

		Date cacheExpireDate;

		// Whichever is earliest, the timeout or the expires time is used to timeout the request.

		if (expiredDate.before(cal.getTime())) {
			// The header expires time expires before the timeout period so use the expires time to timeout the request.
			cacheExpireDate = expiredDate;
		} else {
			// The timeout period expires first so use the calculated timeout date to timeout the request.
			cacheExpireDate = cal.getTime();
		}

		// Add into the cache.
		cache.put(created, cacheExpireDate);
		MarketingIntegrationLog.logTrace("<< Out of MessageCache:addEntry");

	}
}
