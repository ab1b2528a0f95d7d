package com.ralnoro.analytics.crm.webservices.integration.client.cache;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.spring.client.CICoreClientContext;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingExceptionHolder;
import com.ralnoro.analytics.crm.webservices.integration.client.error.ArtefactInUseException;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationHelper;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationLog;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationResources;
import com.ralnoro.analytics.crm.webservices.integration.client.operations.CloseCampaignAndDiagram;
import com.ralnoro.analytics.crm.webservices.integration.client.operations.LogoutOperation;
import com.ralnoro.framework.config.ApplicationNotFoundException;
import com.ralnoro.framework.config.ConfigurationServiceInterface;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The ArtefactCache contains artefacts we hold or retrieve using Campaign
 * objects we retrieve from the AdminManager (such as MAUser objects) or objects
 * we retrieve by opening them with the npi (such as CampaignInterface)
 */

public class ArtefactCache implements Runnable {
	/**
	 * Specify how frequently we check the cache for stale entries we can clean
	 * out.
	 */
	private static final long DEFAULTTIMEOUTSLEEPINMILLISECONDS = 60 * 60 * 1000;
	
	/**
	 * One hour, 3,600,000 ms. It is used when the configuration cannot be read.
	 */
	private static final long DEFAULTTIMEOUTINMILLISECONDS = 60 * 60 * 1000;
	
	// interval between cache checks, read from the configuration
	private static long _timeOutSleepInMilliSeconds = -1;
	
	// maximum artefact idle time, read from the configuration
	private static long _timeOutInMilliSeconds = -1;
	
	/**
	 * ConcurrentHashMap lets the cleanup thread walk values() while other threads put and remove.
	 * Removing during that walk does not throw ConcurrentModificationException.
	 */
	private static Map<String, Artefact> _cache = new ConcurrentHashMap<String, Artefact>();
	private final static String CONFIGURATION_SERVICE = "config";
	private static ArtefactCache _singleton = null;
	public static boolean _cacheUsers = false; 
	public static boolean CACHE_ARTEFACTS = false;

	/**
	 * Specify the settings we look for from the configuration web service
	 */
	private static final String TIMEOUTSLEEPINSECONDS_SETTING = "Session Timeout";
	/**
	 * Both timeouts are read from this same setting name, so when configured the check interval
	 * equals the idle limit.
	 */
	private static final String TIMEOUTINSECONDS_SETTING = "Session Timeout";
	private static final String CACHE_USERS_SETTING = "Cache Users";

	// start the cache thread only once
	static {

		if (_singleton == null) {
			_singleton = new ArtefactCache();
			new Thread(_singleton).start();
		}

		/*
		 * Get the cache timeout values via the config service if they are not
		 * set yet.
		 */
		if (_timeOutSleepInMilliSeconds == -1 || _timeOutInMilliSeconds == -1) {
			// Any exception here lands in the outer catch and resets both timeouts to the one-hour
			// default, even if one of them had already parsed. This includes a missing service, a
			// missing setting or a non-numeric value.
			try {
				/*
				 * Create the config service
				 */
				ConfigurationServiceInterface configService = (ConfigurationServiceInterface) CICoreClientContext.getInstance().getBean("spring-config/ci-mi-client-config.xml", CONFIGURATION_SERVICE);
				if (configService != null) {
					Properties settings = null;
					try {
						settings = configService.getSettings("Marketing Automation Integration Services");
					} catch (ApplicationNotFoundException e) {
						throw e;
					}
					if (settings != null) {
						
						try {
							String timeString = (String) settings.get(TIMEOUTSLEEPINSECONDS_SETTING);
							// A missing setting gives parseInt a null, which throws and so falls
							// back to the defaults.
							int overrideTime = Integer.parseInt(timeString);
							// A negative setting leaves the value at -1. timeOut then does
							// nothing, and run sleeps Integer.MAX_VALUE ms between passes.
							if (overrideTime >= 0) {
								// Seconds to milliseconds, e.g. 1800 gives 1,800,000. The product
								// is an int before widening, so settings stay in range only up to
								// 2,147,483 seconds.
								_timeOutSleepInMilliSeconds = overrideTime * 1000;
							}
						} catch (Exception e) {
							throw e;
						}
						
						try {
							String timeString = (String) settings.get(TIMEOUTINSECONDS_SETTING);
							int overrideTime = Integer.parseInt(timeString);
							if (overrideTime >= 0) {
								_timeOutInMilliSeconds = overrideTime * 1000;
							}
						} catch (Exception e) {
							throw e;
						}
						
						try {
							String cacheUsers = (String)settings.get(CACHE_USERS_SETTING);
							// Only the exact value "0" is acted on; any other value leaves
							// _cacheUsers as it was.
							if (null != cacheUsers && cacheUsers.equals("0"))
								_cacheUsers = false;
						} catch (Exception e) {
							throw e;
						}
					}
				}
			} catch (Exception e) {
				/*
				 * No timeout properties set, use defaults
				 */
				_timeOutSleepInMilliSeconds = DEFAULTTIMEOUTSLEEPINMILLISECONDS;
				_timeOutInMilliSeconds = DEFAULTTIMEOUTINMILLISECONDS;
			}
		}
		String cacheUserTxt = _cacheUsers ? ">> Starting ArtefactCache to cache users, timeout = "+(_timeOutInMilliSeconds) + " milliseconds." : ">> Starting ArtefactCache but currently not caching users";
		MarketingIntegrationLog.logInfo(cacheUserTxt);
	}

	private ArtefactCache() {
	}

	/**
	 * Time out items in the cache.
	 * @throws MarketingExceptionHolder 
	 */
	private void timeOut() throws MarketingExceptionHolder {
		/*
		 * Just return if we don't have a valid timeout value
		 */
		long timeoutInMilliSeconds = getTimeoutInMilliSeconds();
		// A non-positive limit switches expiry off for this pass.
		if (timeoutInMilliSeconds <= 0) 
			return;

		boolean turnTimeOutsOn = true;
		if (!turnTimeOutsOn)
			return;

		/*
		 * Log off any expired artefacts
		 */
		Date date = new Date();
		long timeNow = date.getTime();

		/**
		 * Iterate down the list checking the object and cleaning down any whose
		 * timeouts have passed
		 */
		Collection<Artefact> values = _cache.values();
		for (Artefact artefact : values) {
			// Idle time in ms. For example, 3,700,000 idle against a 3,600,000 limit is removed.
			long lastTouched = timeNow - artefact.getTimeLastAccessed();
			// Seconds for the log, e.g. 90500 ms gives "90.5".
			String lastTouchedStr = Double.toString(new Double(lastTouched).doubleValue() / 1000);
			// Strictly greater, so an entry idle exactly the limit waits for the next pass.
			if (lastTouched > timeoutInMilliSeconds) {
				// remove from the cache - logs off user if this is the last
				// reference to this user
				remove(artefact);
			} else {
				MarketingIntegrationLog.logDebug(getRetainedMsg(artefact, lastTouchedStr));
			}
		}
	}

	/**
	 * Remove from the cache (in response to timeout or if referenced count drops to zero)
	 * @param artefact
	 * @throws MarketingExceptionHolder 
	 */
	private static void remove(Artefact artefact) throws MarketingExceptionHolder {
		// An artefact held by anyone else is kept and only logged. A user is logged out only after
		// everything it owns has left the cache.
		Date date = new Date();
		long timeNow = date.getTime();

		long lastTouched = timeNow - artefact.getTimeLastAccessed();

		String lastTouchedStr = Double.toString(new Double(lastTouched).doubleValue() / 1000);

		// try and remove the artefact
		try {
			// Throws when the count is above 1; nothing else is then done for this artefact.
			removeAndClose(artefact.getKey());
		} catch (ArtefactInUseException e1) {
			MarketingIntegrationLog.logDebug(getRetainedMsg(artefact, lastTouchedStr));
			return;
		}

		// if artefact is a user, we also log them out (to free up their sas
		// token)
		if (artefact.getType().equals("MAUSER")) {
			MAUser mauser = (MAUser) artefact.getArtefact();
			try {
				// first remove from cache (which will succeed if no-one using
				// it)
				String scrambledPassword = MarketingIntegrationHelper.scramble(mauser.getPassword());
				// This userId "/" scrambled-password form is compared against each artefact's
				// owner id/password value.
				String mauserIdPassword = mauser.getUserId() + "/" + scrambledPassword;
				removeByUserIdPassword(mauserIdPassword);
			} catch (ArtefactInUseException e) {
				// log that we can't log out of the user because it is still in
				// use
				MarketingIntegrationLog.logDebug(getRetainedMsg(artefact, lastTouchedStr));
				// Owned artefacts removed before the in-use one stay removed, but the user is not
				// logged out; it goes back into the cache so a later pass can log it out.
				_cache.put(artefact.getKey(), artefact);
				return;
			} catch (ApplicationException e) {
				MarketingExceptionHolder meh = MarketingIntegrationHelper.getMarketingExceptionHolder(e);
				throw meh;
			}
			// now logout
			logout(mauser);
			MarketingIntegrationLog.logDebug("Logged out : " + artefact.getName());
		} 
	}

	/**
	 * Generate a message to display in the log about an artefact that's been retained in the cache
	 * @param artefact
	 * @param lastTouchedStr
	 * @return
	 */
	private static String getRetainedMsg(Artefact artefact, String lastTouchedStr) {
		String msg = "Retained in cache : " + artefact.getName() + " (last touched " + lastTouchedStr + " seconds ago, type = " + artefact.getType() + ", id = " + artefact.getId() + ")";
		return msg;
	}
	
	private static String getRemovedMsg(Artefact artefact, String lastTouchedStr) {
		String msg = "Removed from cache : " + artefact.getName() + " (last touched " + lastTouchedStr + " seconds ago, type = " + artefact.getType() + ", id = " + artefact.getId() + ")";
		return msg;
	}

	private static String getRemovedMsg2(Artefact artefact, String lastTouchedStr) {
		String msg = "Removed from cache : " + artefact.getName() + " (last touched " + lastTouchedStr + " seconds ago, type = " + artefact.getType() + ", id = " + artefact.getId() + ")";
		return msg;
	}

	/**
	 * Logout of the supplied user (for timeout processing)
	 * @param mauser
	 * @throws MarketingExceptionHolder 
	 */
	private static void logout(MAUser mauser) throws MarketingExceptionHolder {
		LogoutOperation logoutOperation = new LogoutOperation();
		logoutOperation.logout(mauser);
	}

	/**
	 * Put an object into the cache
	 * 
	 * @param key
	 * @param artefact
	 * @param mauser
	 */
	public static void put(String key, Artefact artefact, MAUser mauser) {
		MarketingIntegrationLog.logDebug("Artefact cache: Adding to cache, key = "+MarketingIntegrationHelper.getKeyLogValue(key));
		artefact = touchArtefact(artefact);
		// Replaces any entry already under this key. The new artefact keeps whatever count it was
		// built with.
		_cache.put(key, artefact);
	}

	/**
	 * Get an object from the cache
	 * 
	 * @param key
	 * @return
	 */
	public static Artefact get(String key) {
		return get(key, true);
	}
	
	/**
	 * Get an object from the cache with no touch and increment of usage
	 * @param key
	 * @return
	 */
	public static Artefact getWithNoTouch(String key) {
		// Neither refreshes the access time nor adds to the usage count.
		return get(key, false);
	}
	
	/**
	 * Get an object from the cache
	 * 
	 * @param key
	 * @return
	 */
	private static Artefact get(String key, boolean bTouch) {
		// Each touching get adds one to the usage count and must be balanced by
		// decrementUsageCount(key). Otherwise the entry looks in use by others and removal throws.
		Artefact artefact = _cache.get(key);
		if (null != artefact && bTouch) {
			artefact = touchArtefact(artefact);
			artefact.incrementUsageCount();
		}
		MarketingIntegrationLog.logDebug(artefact == null ? "Artefact cache: Not in cache, key = "+MarketingIntegrationHelper.getKeyLogValue(key) : "Artefact cache: Got from cache, key = "+MarketingIntegrationHelper.getKeyLogValue(key) + ", _usageCount now = " + artefact.getUsageCount());
		return artefact;
	}

	/**
	 * Check if a key is in the cache
	 * 
	 * @param key
	 * @return
	 */
	public static boolean containsKey(String key) {
		// No touch and no count change.
		Artefact artefact = _cache.get(key);
		return artefact != null;
	}
	
	/**
	 * Remove an object from the cache and close it if it is a campaign or flow.
	 * 
	 * @param key
	 * @throws MarketingExceptionHolder 
	 */
	public static boolean removeAndClose(String key) throws ArtefactInUseException, MarketingExceptionHolder {
		// Fetched before removal so it can still be closed once it is out of the map. If removal
		// throws for an in-use artefact, nothing is closed.
		Artefact artefact = _cache.get(key);
		if (!remove(key)) return false;
		
		if (!artefact.getReadOnly() || artefact.getReadOnly()) {
			String type = artefact.getType();
			// Only campaigns and flows are closed; other types are just dropped from the map.
			if (type.equals("campaign") || type.equals("flow")) {
				/* close campaign */
				CloseCampaignAndDiagram closeCampaign = new CloseCampaignAndDiagram();
				Serializable campaignOrFlowInterface = artefact.getArtefact();
				closeCampaign.closeCampaignOrFlow(type,campaignOrFlowInterface);
			}
		}
	
		return true;
	}
	
	/**
	 * Remove an object from the cache.
	 * Only removes if no-one else is using it.
	 * 
	 * @param key
	 * @throws ArtefactInUseException
	 */
	public static boolean remove(String key) throws ArtefactInUseException {
		Artefact artefact = _cache.get(key);
		if (null == artefact) {
			return false;
		}
		// Counts of 0 or 1 are removed, so the caller's own hold does not block removal.
		if (artefact.getInUseByOther()) {
			Object[] args = {artefact.getName()};
			String errorTxt = MarketingIntegrationResources.getResource("ArtefactCache.InUseCantDelete.fmt", args);
			throw new ArtefactInUseException(errorTxt);
		} else {
			_cache.remove(key);
			Date date = new Date();
			long lastTouched = date.getTime() - artefact.getTimeLastAccessed();
			String lastTouchedStr = Double.toString(new Double(lastTouched).doubleValue() / 1000);
			MarketingIntegrationLog.logDebug(getRemovedMsg2(artefact, lastTouchedStr));
		}
		return true;
	}

	/**
	 * This is the thread that cleans up the cache.
	 */
	public void run() {
		// Loops for the life of the thread started at class load. Only MarketingExceptionHolder is
		// caught, and that pass is just logged.
		MarketingIntegrationLog.logTrace(">> Into ArtefactCache:run()");
		while (true) {
			// process for timeout
			try {
				// This cleans out the cache of any stale artefacts
				timeOut();
			} catch (MarketingExceptionHolder e1) {
				// log the error and carry on
				MarketingIntegrationLog.logError("MarketingExceptionHolder in ArtefactCache:timeOut(), stack trace follows.");
				MarketingIntegrationLog.logError("Error is: "+e1.getLocalizedMessage());
				e1.printStackTrace();
			}
			try {
				long timeoutSleepInMilliSeconds = getTimeoutSleepInMilliSeconds();
				if (timeoutSleepInMilliSeconds <= 0)
					timeoutSleepInMilliSeconds = Integer.MAX_VALUE;
				Thread.sleep(timeoutSleepInMilliSeconds);
			} catch (InterruptedException e) {
				MarketingIntegrationLog.logError("InterruptedException in ArtefactCache:timeOut(), stack trace follows:");
				MarketingIntegrationLog.logError("Error is: "+e.getLocalizedMessage());
				e.printStackTrace();
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	/**
	 * Touch the item to say our time interest is current
	 * 
	 * @param artefact
	 * @return
	 */
	private static Artefact touchArtefact(Artefact artefact) {
		artefact.setTimeLastAccessed();
		return artefact;
	}

	/**
	 * Remove from the cache any artefacts matching a type, name and folderPath
	 * 
	 * @param artefactType
	 * @param name
	 * @param folderPath
	 * @throws ApplicationException
	 */
	public static void removeByName(String artefactType, String name, String folderPath) throws ApplicationException {
		/*
		 * Throw exception if any parameter is null
		 */
		if (null == artefactType || null == name || null == folderPath)
			throw new CodingException("ArtefactCache:removeByName does not accept null parameters");
		// Matches go through remove(key), not removeAndClose, so matching campaigns and flows are
		// not closed. An in-use match throws out of the loop, and earlier matches stay removed.
		Collection<Artefact> values = _cache.values();
		for (Artefact artefact : values) {
			String thisType = artefact.getType();
			String thisName = artefact.getName();
			String thisFolderPath = artefact.getFolderPath();
			if (artefactType.equals(thisType) && name.equals(thisName) && folderPath.equals(thisFolderPath)) {
				remove(artefact.getKey());
			}
		}
	}

	/**
	 * Remove anything from the cache related to a given user
	 * 
	 * @param userId
	 * @throws ApplicationException
	 * @throws MarketingExceptionHolder 
	 */
	public static void removeByUserIdPassword(String userId) throws ApplicationException, MarketingExceptionHolder {
		// Expects the userId "/" scrambled-password form built in remove(Artefact).
		if (null == userId)
			throw new CodingException("ArtefactCache:removeByUserId does not accept a null userId");
		Collection<Artefact> values = _cache.values();
		for (Artefact artefact : values) {
			String thisOwner = artefact.getOwnerIdPassword();
			if (userId.equals(thisOwner)) {
				// An in-use artefact throws out of the loop; artefacts handled before it stay
				// removed and closed.
				removeAndClose(artefact.getKey());
			}
		}
	}

	/**
	 * Decrement usage count for a given object we get off the cache
	 * 
	 * @param key
	 * @throws MarketingExceptionHolder 
	 */
	public static void decrementUsageCount(String key) throws MarketingExceptionHolder {
		Artefact artefact = _cache.get(key);
		// A key not in the cache is ignored.
		if (null != artefact) {
			artefact.decrementUsageCount();
			MarketingIntegrationLog.logDebug("Artefact cache: Decremented _usageCount, now = " + artefact.getUsageCount() + ", key = "+MarketingIntegrationHelper.getKeyLogValue(key));
			// Removal happens only when the count lands exactly on 0. A count pushed below 0 stays
			// cached until it times out.
			if (artefact.getUsageCount()==0) {
				// remove from cache - logs off user if this is the last reference to this user
				remove(artefact);
			}
		}
	}

	/**
	 * Decrement usage counts for all given cache keys
	 * 
	 * @param artefactsInCache
	 * @throws MarketingExceptionHolder 
	 */
	public static void decrementUsageCount(List<String> artefactsInCache) throws MarketingExceptionHolder {
		// Null keys are skipped, and a key listed twice is decremented twice.
		for (String key : artefactsInCache) {
			if (null!=key) {
				decrementUsageCount(key);
			}
		}
	}
	
	public static boolean cacheUsers() {
		return _cacheUsers;
	}
	
	/**
	 * Get how long we wait between checking the cache
	 * 
	 * @return
	 */
	private long getTimeoutSleepInMilliSeconds() {
		return _timeOutSleepInMilliSeconds;
	}

	/**
	 * Get the timeout we'll impose on artefact life
	 * 
	 * @return
	 */
	private long getTimeoutInMilliSeconds() {
		return _timeOutInMilliSeconds;
	}

	/**
	 * Debug tool to display keys in the artefact cache at any point
	 * @throws MarketingExceptionHolder 
	 */
	public static void displayLocks() throws MarketingExceptionHolder {
		MarketingIntegrationLog.logTrace("Displaying artefact cache contents:");
		Collection<Artefact> values = _cache.values();
		// Keys are logged at trace level, numbered from 1.
		int i = 1;
		for (Artefact artefact : values) {
			String thisKey = artefact.getKey();
			MarketingIntegrationLog.logTrace("Artefact key " + i++ + ": " + thisKey);
		}
	}
}
