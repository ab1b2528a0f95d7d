package com.ralnoro.analytics.crm.cm;

import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.client.ControlProperties;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

public class VerifiedObjectCache {

	public static enum RemovalReason { INVALID, DELETED, STALE }
	public static enum ObjectType { DIRECTORIES, LIBRARIES, TABLES }
	
	private static VerifiedObjectCache MY_INSTANCE = null;

	/**
	 * The property is in seconds and is stored in milliseconds, so 300 becomes 300000. The default
	 * of 0 disables the cache, and every public method below then does nothing.
	 */
	private long _tableVerificationExpirationInMilliseconds = 1000L * ControlProperties.getLongProperty("sas.ci.table.verification.expire.seconds", 0L);

	/**
	 * Created lazily under the class lock, so concurrent first calls share one instance. The
	 * public methods are synchronized on that instance, so a check-and-prune pass does not
	 * interleave with puts or removes made through this class.
	 */
	public static synchronized VerifiedObjectCache getInstance()
	{
		if(MY_INSTANCE == null)
			MY_INSTANCE = new VerifiedObjectCache();
		
		return MY_INSTANCE;
	}

	private VerifiedObjectCache()
	{
	}

	/**
	 * invoked when we've just verified the items that were passed in and
	 * they are known to be valid (items not verified would throw exceptions 
	 * and not get this far in the code).
	 * 
	 * @param directoryNames
	 * @param libraryNames
	 * @param tableNames
	 */
	public synchronized void putDataInCache(SID sid, List<String> directoryNames, 
			List<String> libraryNames, 
			List<String> tableNames) {

		if(isCacheEnabled())
		{
			// One timestamp serves the whole batch, so names verified together also expire
			// together.
			long timestamp = System.currentTimeMillis();
	
			putEntriesInMap(sid, directoryNames, ObjectType.DIRECTORIES, timestamp);
			putEntriesInMap(sid, libraryNames, ObjectType.LIBRARIES, timestamp);
			putEntriesInMap(sid, tableNames, ObjectType.TABLES, timestamp);
		}
	}

	/**
	 * invoked when we find that an item is known to be stale (either deleted or no
	 * longer valid). Can also be used to clean up the cache over time. removes all 
	 * the entries for the data passed in
	 * @param directoryNames
	 * @param libraryNames
	 * @param tableNames
	 * @param reason 
	 */
	public synchronized void removeEntriesFromCache(SID sid, Set<String> directoryNames, 
			Set<String> libraryNames, 
			Set<String> tableNames, RemovalReason reason) {

		if(isCacheEnabled())
		{
			removeEntriesFromMap(sid, directoryNames, ObjectType.DIRECTORIES, reason);
			removeEntriesFromMap(sid, libraryNames, ObjectType.LIBRARIES, reason);
			removeEntriesFromMap(sid, tableNames, ObjectType.TABLES, reason);
		}
	}

	/**
	 * modifies the lists passed in, removing all the entries that are already valid
	 * and therefore don't need to be re-verified
	 * 
	 * @param directoryNames
	 * @param librefNames
	 * @param tableNames
	 */
	public synchronized void removeVerifiedEntriesFromLists(SID sid, List<String> directoryNames, List<String> librefNames,
			List<String> tableNames) {

		// When the cache is disabled the lists keep every entry, so everything is verified again.
		if(isCacheEnabled())
		{
			removeVerifiedEntriesFromList(sid, directoryNames, ObjectType.DIRECTORIES);
			removeVerifiedEntriesFromList(sid, librefNames, ObjectType.LIBRARIES);
			removeVerifiedEntriesFromList(sid, tableNames, ObjectType.TABLES);
		}
		
	}

	protected Log getLog(SID sid)
	{
		return LoggingService.getInstance().getLog(sid, getClass().getName());
	}

	protected boolean isCacheEnabled() {
		return getTableVerificationInMilliseconds() != 0;
	}

	protected long getTableVerificationInMilliseconds() {
		return _tableVerificationExpirationInMilliseconds;
	}
	
	/**
	 * gets the right map from the cache
	 */
	protected Map<String, Long> getCache(ObjectType objectType)
	{
		switch (objectType) {
			case DIRECTORIES: return WebAppContext.getVerifiedDirectoryCache().asMap();
			case LIBRARIES: return WebAppContext.getVerifiedLibraryCache().asMap();
			case TABLES: return WebAppContext.getVerifiedTableCache().asMap();
			default:
				throw new UnsupportedOperationException();
		}
	}

	protected boolean isTimeWithinWindow(Long cacheTime)
	{
		long currentTime = System.currentTimeMillis();
		long window = currentTime - cacheTime;
		// The check is strictly less than. With a 300-second window (300000 ms), an entry stamped
		// at 1000 is fresh through 300999 and stale from 301000 on.
		return window < getTableVerificationInMilliseconds();
	}
	
	/**
	 * determines if the passed in data was verified recently.
	 * 
	 * @param sid
	 * @param entryName
	 * @param objectType
	 * @return Boolean.TRUE if the entry was verified recently (present and newer then
	 * expiration time)
	 * Boolean.FALSE if the entry was verified, but too stale in the cache (and should 
	 * be removed)
	 * null if the entry wasn't verified recently (not found in the cache)
	 */
	protected Boolean isEntryCurrent(SID sid, String entryName, ObjectType objectType)
	{
		Long cacheTime = getCache(objectType).get(entryName);
		// Null means the name is not in the cache at all. Callers must test for null before using
		// the result as a boolean.
		if(cacheTime == null) return null;
		
		return isTimeWithinWindow(cacheTime);
	}
	
	/**
	 * removes the passed in entries from the cache (logs the reason)
	 * 
	 * @param entryNames
	 * @param objectType
	 * @param reason
	 */
	protected void removeEntriesFromMap(SID sid, Set<String> entryNames, ObjectType objectType, RemovalReason reason)
	{
		// isEmpty is true for null, so a null set is a no-op. For STALE, the logged reason also
		// carries the window in seconds.
		if(!CollectionUtils.isEmpty(entryNames))
		{
			String reasonString = reason.toString();
			if(reason == RemovalReason.STALE)
				reasonString += " " + (getTableVerificationInMilliseconds()/1000);

			getLog(sid).debug("VOC: removing " + objectType + " from cache: " + entryNames + ".  reason: " + reasonString);
			
			for(String entryName : entryNames)
				getCache(objectType).remove(entryName);
		}
	}
	
	/**
	 * adds the passed-in entries to the cache (logs entry)
	 * 
	 * @param entryNames
	 * @param objectType
	 * @param timestamp
	 */
	protected void putEntriesInMap(SID sid, List<String> entryNames, ObjectType objectType, long timestamp)
	{
		// A null or empty list adds nothing and logs nothing.
		if(!CollectionUtils.isEmpty(entryNames))
		{
			getLog(sid).debug("VOC: adding " + objectType + " to cache: " + entryNames);

			for(String entryName : entryNames)
				getCache(objectType).put(entryName, timestamp);
		}
	}
	
	/**
	 * removes the entries in the passed in list from the list if they've 
	 * been verified recently.  updates the list in place. Also maintains the
	 * cache (removing stale entries).
	 * 
	 * @param entryNames list of entries.  Entries fresh in the cache are removed.
	 * @param objectType
	 */
	protected void removeVerifiedEntriesFromList(SID sid, List<String> entryNames, ObjectType objectType)
	{
		// A null list is skipped.
		if(entryNames != null)
		{
			Iterator<String> iterator = entryNames.iterator();
			
			List<String> alreadyVerifiedList = new LinkedList<String>();
			Set<String> staleEntriesList = new HashSet<String>();
			while(iterator.hasNext())
			{
				String entryName = iterator.next();

				Boolean result = isEntryCurrent(sid, entryName, objectType);
				if(result != null)
				{
					if(result)
					{
						// entry is fresh in cache. remove from list
						alreadyVerifiedList.add(entryName);
						// Removes through the iterator, so the caller's list must support removal.
						// A name listed twice is checked, and removed, at each position.
						iterator.remove();
					}
					else
						// entry wasn't fresh in cache. flag for removal
						staleEntriesList.add(entryName);
				}
			}

			if(!alreadyVerifiedList.isEmpty())
				getLog(sid).debug("VOC: already verified " + objectType + " " + alreadyVerifiedList + " within the last " + (getTableVerificationInMilliseconds()/1000) + " seconds");

			// remove the stale entries from the map
			removeEntriesFromMap(sid, staleEntriesList, objectType, RemovalReason.STALE);
		}
	}

}
