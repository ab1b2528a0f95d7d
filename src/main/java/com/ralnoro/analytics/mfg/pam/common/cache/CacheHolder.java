/*
 * Keeps in-memory copies of mart metadata, subject selection use cases, navigation and content
 * items, identity groups and query results, so callers can reuse them until resetCache clears
 * them. Most getters create an empty list or map under synchLock when the field is null and return
 * that live collection, so fetch code fills the cache by adding to what it gets back. The update
 * methods either append to the live list or swap in a fresh copy. Query results sit in a map
 * paired with a recency list capped at MAXIMUM_QUERY_CACHE_SIZE. The groups have their own lock
 * and are fetched through a command on first request.
 */
package com.ralnoro.analytics.mfg.pam.common.cache;

import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.martmeta.dto.ContentMetaItem;
import com.ralnoro.analytics.mfg.pam.martmeta.dto.MartMetaError;
import com.ralnoro.analytics.mfg.pam.martmeta.dto.PAMTableMeta;
import com.ralnoro.analytics.mfg.pam.martmeta.dto.SubjectMetaItem;
import com.ralnoro.analytics.mfg.pam.martmeta.dto.SubjectSelectionUseCase;
import com.ralnoro.analytics.mfg.pam.model.dto.DimensionItem;
import com.ralnoro.analytics.mfg.pam.model.dto.DimensionMetadataItem;
import com.ralnoro.analytics.mfg.pam.model.dto.FactItem;
import com.ralnoro.analytics.mfg.pam.model.dto.FactMetadataItem;
import com.ralnoro.analytics.mfg.pam.model.dto.IdentityInfo;
import com.ralnoro.analytics.mfg.pam.model.dto.ReportNavigationMetadataItem;
import com.ralnoro.analytics.mfg.pam.model.dto.TagSourceMetadataItem;
import com.ralnoro.analytics.mfg.pam.services.command.FetchPAMGroupsCommand;
import com.ralnoro.analytics.mfg.pam.common.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hold cached items for numerous purposes.  All cached objects will be stored within this class until
 * the cache is reset.
 */
public class CacheHolder { 
	
	/**
	 * Upper bound on orderedQueries after each store; with 200, storing a 201st query drops the
	 * entry at index 200, the least recently used one.
	 */
	private int MAXIMUM_QUERY_CACHE_SIZE=200;
	
	/**
	 * Guards every cached field except pamGroups, which has its own lock so a group fetch running
	 * its command does not hold up metadata callers.
	 */
	private Object synchLock = new Object();
	private Object synchLockGroup= new Object();

	/**
	 * Set at construction and again at the start of each reset, so it marks when the current cache
	 * contents began.
	 */
	private Date cacheLastRefreshedStarting = new Date();

	/**
	 * Stays null until updateETLCompleteDateTime is called, and returns to null on each reset.
	 */
	private Date etlLastCompleteDateTime = null;
	
	/*** metadata tables stored for data retrieval and checking **/
	private List<PAMTableMeta> pamTableMeta = new ArrayList<PAMTableMeta>();
	/**
	 * Errors gathered while loading table metadata, appended one at a time through
	 * updateCachedTableMetadataErrors.
	 */
	private List<MartMetaError> pamTableMetaErrors = new ArrayList<MartMetaError>();
	
	/*** cached subject selection use cases **/
	private List<SubjectSelectionUseCase> subjectSelectionUseCases = new ArrayList<SubjectSelectionUseCase>();

	/** cache subject meta items **/
	private static List<SubjectMetaItem> cachedSubjectMetaItems;

	/** cache fact items **/
	private static List<FactItem> cachedFactItems;

	/** cache NavigationMetadataItems **/
	private static List<ReportNavigationMetadataItem> cachedReportNavigationMetadataItems;

	/** cache Content MetadataItems **/
	private static List<ContentMetaItem> cachedContentMetadataItems;

	/** cache for query results, keyed by query **/
	private Map<String, Object> cachedObjectsForQueries;

	/** queries ordered from most to least recently used **/
	private List<String> orderedQueries;
	
	/** cached mart metadata of the facts, tag sources and dimensions, and the type codes of their associations **/
	private List<FactMetadataItem> cachedFactMetadataItems;
	private List<TagSourceMetadataItem> cachedTagSourceMetadataItems;
	private List<DimensionMetadataItem> cachedDimensionMetadataItems;
	private List<String> cachedDimFactAssocDimensionTypeCodes;
	private List<String> cachedDimFactAssocFactTypeCodes;
	private List<String> cachedDimTagAssocDimensionTypeCodes;
	private List<String> cachedDimTagAssocFactTypeCodes;

	/** cached dimension page items, keyed by fact table code **/
	private Map<String, List<DimensionItem>> cachedDimensionPageItemLists;

	/** cached PAM groups **/
	private static List<IdentityInfo> pamGroups = null;

	private MfgCommonsLogger logger = LoggerUtil.getLogger(this.getClass());
	
	/* Resets all cached objects contained within the metadata cache holder object.
	 */
	public void resetCache() {
		// Fields are nulled rather than cleared, so collections already handed out keep their old
		// contents while the next getter call builds a fresh empty one.
		synchronized(synchLock) {
			cacheLastRefreshedStarting = new Date();

			pamTableMeta = null;
			pamTableMetaErrors = null;
			
			subjectSelectionUseCases = null;
			
			// These four lists and pamGroups are static, so clearing them here empties them for
			// every CacheHolder instance, not only this one.
			cachedSubjectMetaItems = null;
			cachedFactItems = null;
			cachedReportNavigationMetadataItems = null;
			cachedContentMetadataItems = null;
			cachedObjectsForQueries = null;
			orderedQueries = null;
			cachedFactMetadataItems = null;
			cachedTagSourceMetadataItems = null;
			cachedDimensionMetadataItems = null;
			cachedDimFactAssocDimensionTypeCodes = null;
			cachedDimFactAssocFactTypeCodes = null;
			cachedDimTagAssocDimensionTypeCodes = null;
			cachedDimTagAssocFactTypeCodes = null;
			cachedDimensionPageItemLists = null;
			pamTableMeta = null;
			pamTableMetaErrors = null;
			pamGroups = null;
			
			etlLastCompleteDateTime = null;
		}
	}

	/**
	 * @return datetime of last reset
	 */
	public Date getDateCacheLastReset() {
		return cacheLastRefreshedStarting;
	}


	/**
	 * Returns the live list rather than a copy, so entries a caller adds land directly in the
	 * cache.
	 */
	public List<PAMTableMeta> getCachedTableMetadata() {
		synchronized (synchLock) {
			if (pamTableMeta == null) {
				pamTableMeta = new ArrayList<PAMTableMeta>();
			}
			return pamTableMeta;
		}
	}
	
	public void updateCachedTableMetadata(List<PAMTableMeta> items) {
		synchronized (synchLock) {
			// Appends rather than replaces, so repeated calls accumulate entries until the next
			// reset. Java monitors are reentrant, so the getter taking synchLock again does not
			// deadlock.
			getCachedTableMetadata().addAll(items);
		}
	}

	public List<MartMetaError> getCachedTableMetadataErrors() {
		synchronized (synchLock) {
			if (pamTableMetaErrors == null) {
				pamTableMetaErrors = new ArrayList<MartMetaError>();
			}
			return pamTableMetaErrors;
		}
	}
	
	public void updateCachedTableMetadataErrors(MartMetaError error) {
		synchronized (synchLock) {
			getCachedTableMetadataErrors().add(error);
		}
	}
	
	public List<SubjectSelectionUseCase> getCachedSubjectSelectionUseCaseItems() {
		synchronized (synchLock) {
			if (subjectSelectionUseCases == null) {
				subjectSelectionUseCases = new ArrayList<SubjectSelectionUseCase>();
			}
			
			return subjectSelectionUseCases;
		}
	}
	
	/**
	 * Finds a cached use case by linear scan and, on a miss, creates one from the subject types,
	 * caches it and returns it.
	 */
	public SubjectSelectionUseCase getCachedSubjectSelectionUseCaseMetadata(List<String> subjectTypes) {
		SubjectSelectionUseCase outUseCase = null;
		synchronized (synchLock) {
			for (SubjectSelectionUseCase curUseCase : getCachedSubjectSelectionUseCaseItems()) {
				// A match relies on SubjectSelectionUseCase.equals accepting the list of subject
				// types itself.
				if (curUseCase.equals(subjectTypes)) {
					outUseCase = curUseCase;
					break;
				}
			}
		}
		// On a miss the add step takes synchLock again in addSubjectSelectionUseCaseMetadata,
		// separately from the scan above.
		if (outUseCase == null) {
			outUseCase = new SubjectSelectionUseCase(subjectTypes);
			addSubjectSelectionUseCaseMetadata(outUseCase);
		}
		return outUseCase;
	}
	
	public void addSubjectSelectionUseCaseMetadata(SubjectSelectionUseCase useCase) {
		synchronized (synchLock) {
			getCachedSubjectSelectionUseCaseItems().add(useCase);
		}
	}

	public List<SubjectMetaItem> getCachedSubjectMetaItems() {
		synchronized (synchLock) {
			if (cachedSubjectMetaItems == null) {
				cachedSubjectMetaItems = new ArrayList<SubjectMetaItem>();
			}

			return cachedSubjectMetaItems;
		}
	}

	public void updateCachedSubjectMetaItems(List<SubjectMetaItem> items) {
		// This call only makes sure a list exists; the block below then replaces it with a new
		// copy of items, so references to the old list do not see the update.
		getCachedSubjectMetaItems();
		
		synchronized (synchLock) {
			cachedSubjectMetaItems = new ArrayList<SubjectMetaItem>();
			cachedSubjectMetaItems.addAll(items);
		}
	}

	/**
	 * Unlike most getters this returns null until updateCachedFactItems has run, because it never
	 * creates an empty list; the call below only prepares the subject list.
	 */
	public List<FactItem> getCachedFactItems() {
		getCachedSubjectMetaItems();
		
		synchronized (synchLock) {
			return cachedFactItems;
		}
	}

	/**
	 * Copies items into a new list, so later changes to the caller's list do not reach the cache.
	 */
	public void updateCachedFactItems(List<FactItem> items) {
		synchronized (synchLock) {
			cachedFactItems = new ArrayList<FactItem>();
			cachedFactItems.addAll(items);
		}
	}

	public List<ReportNavigationMetadataItem> getCachedReportNavigationMetadataItems() {
		synchronized (synchLock) {
			if (cachedReportNavigationMetadataItems == null) {
				cachedReportNavigationMetadataItems = new ArrayList<ReportNavigationMetadataItem>();
			}

			return cachedReportNavigationMetadataItems;
		}
	}

	/**
	 * Case-insensitive linear search on function code that returns null when nothing matches; a
	 * cached item whose function code is null throws a NullPointerException here.
	 */
	public ReportNavigationMetadataItem getCachedReportNavigationMetadataItemByFunctionCode(String functionCode) {
		synchronized (synchLock) {
			ReportNavigationMetadataItem outItem = null;
			for (ReportNavigationMetadataItem curItem : getCachedReportNavigationMetadataItems()) {
				if (curItem.getFunctionCode().equalsIgnoreCase(functionCode)) {
					outItem = curItem;
					break;
				}
			}
			return outItem;
		}
	}
	
	// Returns the cached groups, fetching them on first use
	public List<IdentityInfo> getPamGroups(){
		// The null check and the fetch both run under the groups lock, so callers arriving during
		// the first fetch wait and then see the stored groups.
		synchronized (synchLockGroup) {
			if(pamGroups == null){
				try {
					storePamGroups();
				} catch (PAMException ex) {
					logger.error(ex.getDetailedStacktrace());
				}
			}
			return pamGroups;
		}
	}

	// Fetches the groups and stores them in the cache
	public void storePamGroups() throws PAMException{
		// Fetches on every call, even when groups are already cached, and replaces the static list
		// shared by all instances.
		synchronized (synchLockGroup) {
			FetchPAMGroupsCommand cmd = new FetchPAMGroupsCommand();
    		cmd.setIsRefreshIdentities(true);
    		cmd.execute();
    		CacheHolder.pamGroups = cmd.getGroups();
		}
	}

	public List<ContentMetaItem> getCachedContentMetadataItems() {
		synchronized (synchLock) {
			if (cachedContentMetadataItems == null) {
				cachedContentMetadataItems = new ArrayList<ContentMetaItem>();
			}
			return cachedContentMetadataItems;
		}
	}

	public void updateCachedContentMetadataItems(List<ContentMetaItem> items) {
		synchronized (synchLock) {
			cachedContentMetadataItems = new ArrayList<ContentMetaItem>();
			cachedContentMetadataItems.addAll(items);
		}
	}

	/**
	 * Returns null both for a query never stored and for one evicted or cleared by reset; a stored
	 * null value also reads as a miss. A hit moves the query to index 0 of orderedQueries.
	 */
	public Object getCachedObjectsForQuery(String query) {
		synchronized (synchLock) {
			restoreObjectsForQueryCache();
			Object outObject = cachedObjectsForQueries.get(query);
			if (outObject != null) {
				// move the query to the front as most recently used
				boolean foundQuery = false;
				// The map lookup is exact but this scan ignores case and stops at the first match;
				// with orderedQueries [A, B, C], a hit on C leaves [C, A, B].
				for (int c = 0; !foundQuery && c < orderedQueries.size(); c++) {
					String curQuery = orderedQueries.get(c);
					if (curQuery.equalsIgnoreCase(query)) {
						foundQuery = true;
						
						orderedQueries.remove(c);
						orderedQueries.add(0, query);
					}
				}
			}
			return outObject;
		}
	}
	
	/**
	 * Puts the result in the map and the query at the front of the recency list, then trims the
	 * tail back to the limit.
	 */
	public void setCachedObjectsForQuery(String query, Object objects) {
		synchronized (synchLock) {
			restoreObjectsForQueryCache();
			cachedObjectsForQueries.put(query, objects);
			orderedQueries.add(0, query);
			// evict the least recently used queries beyond the limit
			if (orderedQueries.size() > MAXIMUM_QUERY_CACHE_SIZE) {
				// Walks from the tail down to the limit, dropping each entry from both structures;
				// with a limit of 200 and 201 entries, c starts at 200, removes that one entry,
				// and indices 0 to 199 remain.
				for (int c = (orderedQueries.size() - 1); c >= MAXIMUM_QUERY_CACHE_SIZE; c--) {
					String oldQuery = orderedQueries.get(c);
					cachedObjectsForQueries.remove(oldQuery);
					orderedQueries.remove(c);
				}
			}
		}
	}

	/**
	 * Called only while synchLock is held, and builds the map and the recency list together so the
	 * two stay paired after a reset.
	 */
	private void restoreObjectsForQueryCache() {
		if (cachedObjectsForQueries == null) {
			cachedObjectsForQueries = new HashMap<String, Object>();
			orderedQueries = new ArrayList<String>();
		}
	}

	public void updateETLCompleteDateTime(Date etlLastCompleteDateTime) {
		synchronized(synchLock) {
			this.etlLastCompleteDateTime = etlLastCompleteDateTime;
		}
	}
	
	public Date getETLCompleteDateTime() {
		synchronized(synchLock) {
			return etlLastCompleteDateTime;
		}
	}
	

	/**
	 * The mart metadata lists below are filled by their fetch commands through add; each getter
	 * recreates an empty list after a reset.
	 */
	public List<FactMetadataItem> getCachedFactMetadataItems() {
		synchronized (synchLock) {
			if (cachedFactMetadataItems == null) {
				cachedFactMetadataItems = new ArrayList<FactMetadataItem>();
			}
			return cachedFactMetadataItems;
		}
	}

	public List<TagSourceMetadataItem> getCachedTagSourceMetadataItems() {
		synchronized (synchLock) {
			if (cachedTagSourceMetadataItems == null) {
				cachedTagSourceMetadataItems = new ArrayList<TagSourceMetadataItem>();
			}
			return cachedTagSourceMetadataItems;
		}
	}

	public List<DimensionMetadataItem> getCachedDimensionMetadataItems() {
		synchronized (synchLock) {
			if (cachedDimensionMetadataItems == null) {
				cachedDimensionMetadataItems = new ArrayList<DimensionMetadataItem>();
			}
			return cachedDimensionMetadataItems;
		}
	}

	public List<String> getCachedDimFactAssocDimensionTypeCodes() {
		synchronized (synchLock) {
			if (cachedDimFactAssocDimensionTypeCodes == null) {
				cachedDimFactAssocDimensionTypeCodes = new ArrayList<String>();
			}
			return cachedDimFactAssocDimensionTypeCodes;
		}
	}

	public List<String> getCachedDimFactAssocFactTypeCodes() {
		synchronized (synchLock) {
			if (cachedDimFactAssocFactTypeCodes == null) {
				cachedDimFactAssocFactTypeCodes = new ArrayList<String>();
			}
			return cachedDimFactAssocFactTypeCodes;
		}
	}

	public List<String> getCachedDimTagAssocDimensionTypeCodes() {
		synchronized (synchLock) {
			if (cachedDimTagAssocDimensionTypeCodes == null) {
				cachedDimTagAssocDimensionTypeCodes = new ArrayList<String>();
			}
			return cachedDimTagAssocDimensionTypeCodes;
		}
	}

	public List<String> getCachedDimTagAssocFactTypeCodes() {
		synchronized (synchLock) {
			if (cachedDimTagAssocFactTypeCodes == null) {
				cachedDimTagAssocFactTypeCodes = new ArrayList<String>();
			}
			return cachedDimTagAssocFactTypeCodes;
		}
	}

	/**
	 * Returns the live map; after a reset a new empty map is built, so lookups miss until page
	 * lists are put back.
	 */
	public Map<String, List<DimensionItem>> getCachedDimensionPageItemLists() {
		synchronized (synchLock) {
			if (cachedDimensionPageItemLists == null) {
				cachedDimensionPageItemLists = new HashMap<String, List<DimensionItem>>();
			}
			return cachedDimensionPageItemLists;
		}
	}
}
