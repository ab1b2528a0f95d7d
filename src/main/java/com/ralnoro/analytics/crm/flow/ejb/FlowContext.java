package com.ralnoro.analytics.crm.flow.ejb;

import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.cm.client.LocalContext;
import com.ralnoro.analytics.crm.cm.client.LocalContextImpl;
import com.ralnoro.analytics.crm.custdata.datapattern.ConsolidatedExportData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.flow.DataPatternBaseAndPrecedence;
import com.ralnoro.analytics.crm.flow.client.FlowConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBGlobalVariableConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessConciseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;
import com.ralnoro.analytics.crm.ma.client.SequenceCache;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.util.client.ControlProperties;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Encapsulation of a thread bound repository of context information and operations.
 *
 */
public class FlowContext {

	/**
	 * One static instance shared by every caller. All state below is stored in it under the names
	 * or constants of Keys, and per the class comment it is bound to the current thread.
	 */
	private static final LocalContext context = new LocalContextImpl();
	
	/**
	 * Some accessors key by the constant's name() and others by the constant itself. Keep each
	 * getter and its setter on the same form, or they will address different entries.
	 */
	private static enum Keys {
		VALIDATING,
		INITIAL_SEQUENCE,
		INITIAL_SEQUENCE_STACK,
		DELEGATING_SID,
		GEN_PREVIEW_EXP_TABLES,
		PREVIEWING_WITH_COUNTS,
		SUPPRESS_NODE_MARKDIRTY_MESSAGES,
		TREATMENT_CAMPAIGN_SETS,
		TREATMENT_CAMPAIGN_SET_EVENTS_CREATED,
		TREATMENT_CAMPAIGN_SETS_CONCISE,
		TREATMENT_CAMPAIGN_SET_MEMBERS,
		GLOBAL_VARIABLES,
		EVENTS,
		PROCESSES,
		PROCESSES_BY_NAME,
		PROCESS_CONCISES,
		GUARANTEED_UPSTREAM_NODES,
		USERS_AND_GROUPS,
		CAMPAIGNS,
		TREATMENT_CAMPAIGN_SET_MEMBER_FLOWS,
		CUSTOM_DETAIL_TAGS,
		CONSOLIDATED_EXPORT_QUERIES,
		CHANNELS
	}
	
	/**
	 * Causes the underlying context to initialized for the current thread if it is not already in use on the thread.
	 * If it is already in use then its use count is simply incremented.  This means that every call to begin() must have 
	 * a matching call to end().
	 * @return The value of the use count after incrementing.
	 */
	public static int begin() {
		// This is the use count after incrementing: 1 on the outermost call, more than 1 when
		// nested.
		int rv = context.begin();
		// push a new stack to use for sequence caches only if there is no current stack
		LinkedList<SequenceCache> stack = getSequenceCacheStack();
		// The stack is created only once for the context. Nested begin() calls reuse it until
		// terminate() clears it.
		if (null == stack) {
			context.put(Keys.INITIAL_SEQUENCE_STACK.name(), new LinkedList<SequenceCache>());
		}
		// A nested begin saves the current sequence cache so the matching end() can restore it.
		// For example, begin() returns 1 and nothing is pushed. A second begin() returns 2 and
		// pushes cache A. Its end() pops A back, and the outer end() finds an empty stack and
		// clears the cache.
		if (1 < rv) {
			// if the return use count for begin is more than 1 goto to the next level in the nest
			// push a context to overwrite and restore the current sequence cache context
			getSequenceCacheStack().push(getSequenceCache());
		}
		return rv;
	}
	
	/**
	 * Causes the underlying context to be terminated for the current thread if it is not used again in the calling stack.
	 * @return The value of the use count before decrementing.
	 */
	public static int end() {
		// The cache is restored before context.end(), while this thread's context is still in use.
		LinkedList<SequenceCache> stack = getSequenceCacheStack();
		// check for an empty stack
		if (null == stack || stack.isEmpty()) {
			// if it is null then emptying the cache entirely will start fresh
			setSequenceCache(null);
		} else {
			// otherwise it can be popped for restory or, if it is null then it will be reverted back to the starting null
			setSequenceCache(stack.pop());
		}
		// This is the count before decrementing, so 1 means the outermost end().
		return context.end();
	}
	
	private static LinkedList<SequenceCache> getSequenceCacheStack() {
		return context.getCastObject(Keys.INITIAL_SEQUENCE_STACK.name(), null);
	}

	/**
	 * Causes the underlying context to be unconditionally terminated.
	 * @return The value of the use count before terminating.
	 */
	public static int terminate() {
		// reset the stack so the next begin() will trigger allocation of a new one
		context.put(Keys.INITIAL_SEQUENCE_STACK.name(), null);
		// The stack is cleared first, so the next begin() allocates a fresh one even though the
		// use count is discarded.
		return context.terminate();
	}
	
	/**
	 * Used to indicate that the flow engine should take action to prevent any persistent alteration to data used by the flow
	 * including:
	 * <br> 
	 * node
	 * flows
	 * events
	 * @return True if the environment is set as validation only.  False if it is attempting to apply any changes.
	 */
	public static boolean isValidating() {
		// Reads false when the flag was never set on this context.
		return context.getCastObject(Keys.VALIDATING.name(), Boolean.valueOf(false));
	}
	
	/**
	 * Set the environment as validation only or not.
	 * @param validating A boolean used to determine if its to be set as validation or not.
	 * @see #isValidating()
	 */
	public static void setValidating(boolean validating) {
		context.put(Keys.VALIDATING.name(), Boolean.valueOf(validating));
	}
	
	/**
	 * Set a sequence cache for the current context.
	 * @param sc The cache to set.
	 */
	public static void setSequenceCache(SequenceCache sc) {
		context.put(Keys.INITIAL_SEQUENCE.name(), sc);
	}
	
	/**
	 * Get the sequence cache for the current context.
	 * @return sc The current cache.
	 */
	public static SequenceCache getSequenceCache() {
		return context.getCastObject(Keys.INITIAL_SEQUENCE.name(), null);
	}
	
	/**
	 * Sets the user on whose behalf of the current user the current action is taking place.
	 * This is not a stack so any called reentrantly should manage this be restoring the value af the return.
	 * @param sid sets delegate SID
	 */
	public static void setDelegatingSID(SID sid) {
		context.put(Keys.DELEGATING_SID.name(), sid);
	}
	
	/**
	 * Get the delegating SID, if any
	 * @return the SID
	 */
	public static SID getDelegatingSID() {
		return context.getCastObject(Keys.DELEGATING_SID.name(), null);
	}
	
	/**
	 * Get the delegate SID, if any
	 * @param ifNotDelegating the delegate if there is no delegating SID
	 * @return the SID
	 */
	public static SID getDelegatingSID(SID ifNotDelegating) {
		return context.getCastObject(Keys.DELEGATING_SID.name(), ifNotDelegating);
	}
	
	/**
	 * The delegating SID wins over backupSID. The result is null only when both are null, and no
	 * session is looked up in that case.
	 */
	public static MASessionInterface getDelegatingSession(SID backupSID) throws ApplicationException {
		SID sidToUse = getDelegatingSID();
		if (null == sidToUse) {
			sidToUse = backupSID;
		}
		if (null == sidToUse) {
			return null;
		} else {
			return MASessionHelper.getMASession(sidToUse);
		}
	}

	public static boolean isGenPreviewExportTables() {
		return context.getCastObject(Keys.GEN_PREVIEW_EXP_TABLES.name(), Boolean.valueOf(false));
	}

	public static void setGenPreviewExportTables(boolean previewExportTable) {
		context.put(Keys.GEN_PREVIEW_EXP_TABLES.name(), Boolean.valueOf(previewExportTable));
	}
	
	/**
	 * Set if a preview is taking place with counts.
	 * @param previewExportTable
	 */
	public static void setPreviewingWithCounts(boolean previewExportTable) {
		context.put(Keys.PREVIEWING_WITH_COUNTS.name(), Boolean.valueOf(previewExportTable));
	}
	
	public static boolean isPreviewingWithCounts() {
		return context.getCastObject(Keys.PREVIEWING_WITH_COUNTS.name(), Boolean.valueOf(false));
	}
	
	/**
	 * Set if node mark dirty messages are suppressed.
	 * @param suppressed true to suppress node changed events.
	 */
	public static void setNodeChangedEventSuppressed(boolean suppressed) {
		// This is keyed by the enum constant rather than its name, matching
		// isNodeChangedEventSuppressed().
		context.put(Keys.SUPPRESS_NODE_MARKDIRTY_MESSAGES, Boolean.valueOf(suppressed));
	}
	
	public static boolean isNodeChangedEventSuppressed() {
		return context.getCastObject(Keys.SUPPRESS_NODE_MARKDIRTY_MESSAGES, Boolean.valueOf(false));
	}
	
	/**
	 * Lets a try-with-resources block close a begin(). Each close() calls end() once, so close it
	 * exactly once per begin().
	 */
	public static Closeable getCloseAdapter() {
		return closeAdapter;
	}
	
	/**
	 * This instance is stateless and shared by all threads. It acts only on the calling thread's
	 * context through end().
	 */
	private static final Closeable closeAdapter = new Closeable() {
		public void close() {
			FlowContext.end();
		}
	};
	
	public static Map<String, EventDataDO> getEvents() {
		// A null result means the value was never loaded on this context, which is different from
		// an empty map. Callers load and set it on null.
		if (isInitialized(Keys.EVENTS)) return context.getCastObject(Keys.EVENTS, new HashMap<String, EventDataDO>());
		return null; // if not loaded then return null;
	}
	public static void setEvents(Map<String, EventDataDO> events) {
		context.put(Keys.EVENTS, events);
	}
	
	public static Map<String, ChannelDefinitionDO> getChannels() {
		if (isInitialized(Keys.CHANNELS)) return context.getCastObject(Keys.CHANNELS, new HashMap<String, ChannelDefinitionDO>());
		return null; // if not loaded then return null;
	}
	public static void setChannels(Map<String, ChannelDefinitionDO> events) {
		context.put(Keys.CHANNELS, events);
	}
	
	public static List<IBGlobalVariableConciseInfoDO> getGlobalVariables() {
		if (isInitialized(Keys.GLOBAL_VARIABLES)) return context.getCastObject(Keys.GLOBAL_VARIABLES, new ArrayList<IBGlobalVariableConciseInfoDO>());
		return null; // if not loaded then return null;
	}
	public static void setGlobalVariables(List<IBGlobalVariableConciseInfoDO> globalVariables) {
		context.put(Keys.GLOBAL_VARIABLES, globalVariables);
	}
	
	public static List<FieldInfoTagDO> getCustomDetailTags() {
		if (isInitialized(Keys.CUSTOM_DETAIL_TAGS)) return context.getCastObject(Keys.CUSTOM_DETAIL_TAGS, new ArrayList<FieldInfoTagDO>());
		return null; // if not loaded then return null;
	}
	public static void setCustomDetailTags(List<FieldInfoTagDO> customDetailTags) {
		context.put(Keys.CUSTOM_DETAIL_TAGS, customDetailTags);
	}
	
	public static Map<String, ProcessDO> getProcesses() {
		if (isInitialized(Keys.PROCESSES)) return context.getCastObject(Keys.PROCESSES, new HashMap<String, ProcessDO>());
		return null; // if not loaded then return null;
	}
	
	public static void setProcesses(Map<String, ProcessDO> processes) {
		context.put(Keys.PROCESSES, processes);
	}
	
	public static Map<String, Object> getProcessesByName() { // maybe better to make this Map<String, ProcessDO>
		if (isInitialized(Keys.PROCESSES_BY_NAME)) return context.getCastObject(Keys.PROCESSES_BY_NAME, new HashMap<String, Object>());
		return null; // if not loaded then return null;
	}
	
	public static void setProcessesByName(Map<String, Object> processes) { // maybe better to make this Map<String, ProcessDO>
		context.put(Keys.PROCESSES_BY_NAME, processes);
	}
	
	public static List<ProcessConciseDO> getProcessConcises() {
		if (isInitialized(Keys.PROCESS_CONCISES)) return context.getCastObject(Keys.PROCESS_CONCISES, new ArrayList<ProcessConciseDO>());
		return null; // if not loaded then return null;
	}
	
	public static void setProcessConcises(List<ProcessConciseDO> processes) {
		context.put(Keys.PROCESS_CONCISES, processes);
	}
	
	public static Map<String, List<String>> getGuaranteedUpstreamNodes() {
		if (isInitialized(Keys.GUARANTEED_UPSTREAM_NODES)) return context.getCastObject(Keys.GUARANTEED_UPSTREAM_NODES, new HashMap<String, List<String>>());
		return null; // if not loaded then return null
	}
	
	public static void setGuaranteedUpstreamNodes(Map<String, List<String>> guaranteedUpstreamNodes) {
		context.put(Keys.GUARANTEED_UPSTREAM_NODES, guaranteedUpstreamNodes);
	} 
	
	public static Map<String, TreatmentCampaignSetDO> getTreatmentCampaignSets() {
		if (isInitialized(Keys.TREATMENT_CAMPAIGN_SETS)) return context.getCastObject(Keys.TREATMENT_CAMPAIGN_SETS, new HashMap<String, TreatmentCampaignSetDO>());
		return null; // if not loaded then return null
	}
	
	public static void setTreatmentCampaignSets(Map<String, TreatmentCampaignSetDO> treatmentCampaignSets) {
		context.put(Keys.TREATMENT_CAMPAIGN_SETS, treatmentCampaignSets);
	}
	
	public static List<String> getTreatmentCampaignSetEventsCreated() {
		if (isInitialized(Keys.TREATMENT_CAMPAIGN_SET_EVENTS_CREATED)) return context.getCastObject(Keys.TREATMENT_CAMPAIGN_SET_EVENTS_CREATED, new ArrayList<String>());
		return null; // if not loaded then return null
	}
	
	public static void setTreatmentCampaignSetEventsCreated(List<String> treatmentCampaignSetEventsCreated) {
		context.put(Keys.TREATMENT_CAMPAIGN_SET_EVENTS_CREATED, treatmentCampaignSetEventsCreated);
	}
	
	public static Map<String, List<CampaignConciseInfoDO>> getTreatmentCampaignSetMembers() {
		if (isInitialized(Keys.TREATMENT_CAMPAIGN_SET_MEMBERS)) return context.getCastObject(Keys.TREATMENT_CAMPAIGN_SET_MEMBERS, new HashMap<String, List<CampaignConciseInfoDO>>());
		return null; // if not loaded then return null
	}
	
	public static void setTreatmentCampaignSetMembers(Map<String, List<CampaignConciseInfoDO>> members) {
		context.put(Keys.TREATMENT_CAMPAIGN_SET_MEMBERS, members);
	}
	public static Map<String, List<FlowConciseInfoDO>> getTreatmentCampaignSetMemberFlows() {
		if (isInitialized(Keys.TREATMENT_CAMPAIGN_SET_MEMBER_FLOWS)) return context.getCastObject(Keys.TREATMENT_CAMPAIGN_SET_MEMBER_FLOWS, new HashMap<String, List<FlowConciseInfoDO>>());
		return null; // if not loaded then return null
	}
	public static void setTreatmentCampaignSetMemberFlows(Map<String, List<FlowConciseInfoDO>> members) {
		context.put(Keys.TREATMENT_CAMPAIGN_SET_MEMBER_FLOWS, members);
	}
	
	public static List<TreatmentCampaignSetConciseInfoDO> getTreatmentCampaignSetsConcise() {
		if (isInitialized(Keys.TREATMENT_CAMPAIGN_SETS_CONCISE)) return context.getCastObject(Keys.TREATMENT_CAMPAIGN_SETS_CONCISE, new ArrayList<TreatmentCampaignSetConciseInfoDO>());
		return null; // if not loaded then return null
	}
	
	public static void setTreatmentCampaignSetsConcise(List<TreatmentCampaignSetConciseInfoDO> campaigns) {
		context.put(Keys.TREATMENT_CAMPAIGN_SETS_CONCISE, campaigns);
	}
	
	public static List<UserAndGroupDO> getUsersAndGroups() {
		if (isInitialized(Keys.USERS_AND_GROUPS)) return context.getCastObject(Keys.USERS_AND_GROUPS, new ArrayList<UserAndGroupDO>());
		return null; // if not loaded then return null
	}
	
	public static void setUsersAndGroups(List<UserAndGroupDO> usersAndGroups) {
		context.put(Keys.USERS_AND_GROUPS, usersAndGroups);
	}
	
	public static Map<String, List<Object>> getCampaigns() {
		if (isInitialized(Keys.CAMPAIGNS)) return context.getCastObject(Keys.CAMPAIGNS, new HashMap<String, List<Object>>());
		return null; // if not loaded then return null
	}
	
	public static void setCampaigns(Map<String, List<Object>> campaigns) {
		context.put(Keys.CAMPAIGNS, campaigns);
	}
	
	/**
	 * Any exception from the lookup without a default counts as "not set". This is what lets the
	 * cache getters return null rather than an empty collection.
	 */
	private static boolean isInitialized(Enum<?> key) {
		try {
			context.getCastObject(key);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Returns true is consolidated export queries are enable.
	 * If not then consolidation may still force disabled with properties files setting.
	 * <br>
	 * {@code com.ralnoro.ci.export.consolidate.disable=/}.
	 * @return
	 * @throws ApplicationException
	 */
	public static boolean isConsolidationEnabled() throws ApplicationException {
		// consolidation for export cannot be enabled if it is set to disable in the properties file
		return null != context.getCastObject(Keys.CONSOLIDATED_EXPORT_QUERIES, null);
	}
	
	/**
	 * Enables consolidated export queries in current context.
	 * <br>
	 * <b>Note:</b> Enabling of consolidated export queries may not occur if it is forcefully set as disable in the properties file with
	 * setting: {@code com.ralnoro.ci.export.consolidate.disable=/}. In that case this method will return without any side effect.
	 * @see #setConsolidatedExportData(ConsolidatedExportData)
	 * @throws ApplicationException
	 */
	public static void enableConsolidation() throws ApplicationException {
		// When the property is present the map is never created, so isConsolidationEnabled() stays
		// false and setConsolidatedExportData() throws.
		if (isForceDisableConsolidation()) return; // disable it even if it is enabled does not matter, life goes on.
		// Enabling again keeps the existing map, so data already stored survives repeated calls.
		Map<ConsolidatedExportData, DataPatternBaseAndPrecedence> map = context.getCastObject(Keys.CONSOLIDATED_EXPORT_QUERIES, null);
		if (null == map) {
			// A TreeMap without a comparator orders keys by compareTo, so ConsolidatedExportData
			// keys must be mutually Comparable. Lookups match on compareTo == 0, not equals().
			map = new TreeMap<ConsolidatedExportData, DataPatternBaseAndPrecedence>();
			context.put(Keys.CONSOLIDATED_EXPORT_QUERIES, map);
		}
	}
	/**
	 * Disables consolidated export queries in the current context.
	 * If nothing has bee stored prior nothing will be done.
	 * @see #setConsolidatedExportData(ConsolidatedExportData)
	 * @throws ApplicationException
	 */
	public static void disableConsolidation() throws ApplicationException {
		// Storing null, rather than leaving the entry, is what makes isConsolidationEnabled() read
		// false afterwards.
		if (isInitialized(Keys.CONSOLIDATED_EXPORT_QUERIES)) {
			context.put(Keys.CONSOLIDATED_EXPORT_QUERIES, null);
		}
	}
	/**
	 * Adds ConsolidatedExportData to the ConsolidatedExportDataMap.
	 * @param consolidatedData Object to be added.
	 * @throws ApplicationException 
	 */
	public static void setConsolidatedExportData(ConsolidatedExportData consolidatedData) throws ApplicationException {
		// enableConsolidation() must have been called on this context first; otherwise this throws
		// CodingException.
		Map<ConsolidatedExportData, ConsolidatedExportData> map = context.getCastObject(Keys.CONSOLIDATED_EXPORT_QUERIES);
		if (null != map) {
			// A key that compares equal to an earlier one replaces that entry, keeping the latest
			// instance.
			map.put(consolidatedData, consolidatedData);
		} else {
			throw new CodingException("consolidation not enabled!");
		}
	}
	/**
	 * Gets EcconsolidatedExportQueries
	 * @return ConsolidatedExportDataMap which is a mapping of ConsolidatedExportData objects.
	 * @throws ApplicationException 
	 */
	public static Map<ConsolidatedExportData, ConsolidatedExportData> getConsolidatedExportData() throws ApplicationException {
		return context.getCastObject(Keys.CONSOLIDATED_EXPORT_QUERIES, null);
	}
	
	/**
	 * Get the ConsolidatedExportData matching the data passed in. Checks for ConsolidatedExportDataMap key.
	 * @param ced ConsolidatedExportData object to check key with.
	 * @return ConsolidatedExportData.
	 * @throws ApplicationException 
	 */
	public static ConsolidatedExportData getConsolidatedExportData(ConsolidatedExportData ced) throws ApplicationException {
		Map<ConsolidatedExportData, ConsolidatedExportData> map = getConsolidatedExportData();
		if (null != map) {
			// Returns the stored instance that compares equal to ced. The result is null when
			// consolidation is disabled or nothing matching was stored.
			return map.get(ced);
		}
		return null;
	}
	/**
	 * True if the property has been set to disable consolidation.
	 * @return true if the property file has set export consolidation disable
	 */
	public static boolean isForceDisableConsolidation() {
		// Only the property's presence matters. Its value is never read, so any value, including
		// one meaning false, forces consolidation off.
		return null != ControlProperties.getProperty("com.ralnoro.ci.export.consolidate.disable");
	}

}
