/*
 * Keeps lookup data for a flow validation in a per-session HashMap, stored in the session found
 * for a SID under one attribute name. begin puts a new empty map there and end removes it. Every
 * setter needs begin to have run first, and the getters return null before begin or after end.
 * Each kind of data has a getter and setter pair keyed by a Keys constant, and the getters give an
 * empty collection when nothing has been set.
 */
package com.ralnoro.analytics.crm.flow.ejb;

import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBGlobalVariableConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Maintains the current context of an Flow validation.
 */
public class FlowContext {

    /**
     * Session attribute name under which the context map lives; begin, end and getContext all use
     * it, so they share one map per session.
     */
    private static final String FLOW_CONTEXT_KEY = "FlowContextKey";
            
    /**
     * Names the entries of the context map. VALIDATING is stored under its name() string, while
     * every other entry is stored under the enum constant itself, so reading an entry with the
     * other form finds nothing.
     */
    private static enum Keys {
        VALIDATING,
        TREATMENT_CAMPAIGN_SETS,
        TREATMENT_CAMPAIGN_SETS_CONCISE,
        TREATMENT_CAMPAIGN_SET_MEMBERS,
        GLOBAL_VARIABLES,
        EVENTS,
        PROCESSES,
        USERS_AND_GROUPS,
        CAMPAIGNS,
    }
    
    /**
     * Replaces any existing context map with an empty one, dropping earlier entries for this
     * session.
     */
    public static void begin(SID sid) throws ApplicationException {
        MASessionInterface session = MASessionHelper.getMASession(sid);
        session.setAttribute(FLOW_CONTEXT_KEY, new HashMap());
    }
    
    /**
     * After this, getContext returns null and the setters throw NullPointerException until begin
     * is called again.
     */
    public static void end(SID sid) throws ApplicationException {
        MASessionInterface session = MASessionHelper.getMASession(sid);
        session.removeAttribute(FLOW_CONTEXT_KEY);
    }

    /**
     * Returns null when begin has not run for this session, or end has run since.
     */
    public static HashMap getContext(SID sid) throws ApplicationException {
        MASessionInterface session = MASessionHelper.getMASession(sid);
        return (HashMap) session.getAttribute(FLOW_CONTEXT_KEY);
    }
    
    /**
     * Returns false both when no context exists and when the flag was never set, so callers can't
     * tell those cases apart.
     */
    public static boolean isValidating(SID sid) throws ApplicationException {
        HashMap map = getContext(sid);
        if(map != null) {
            Boolean ret = (Boolean) map.get(Keys.VALIDATING.name());
            // Unboxes only after the null check; a missing entry would otherwise throw
            // NullPointerException.
            return ret != null && ret;
        }
        return false;
    }
    
    public static void setValidating(SID sid, boolean validating) throws ApplicationException {
        // Dereferences getContext without a null check, so this throws NullPointerException if
        // begin hasn't run.
        getContext(sid).put(Keys.VALIDATING.name(), new Boolean(validating));
    }
    
    
    /**
     * Has three outcomes: the stored map, a new empty map when the context exists but no events
     * were set, or null when there is no context. The empty map is not put into the context, so
     * entries added to it are not kept; pass a map to setEvents to store it.
     */
    public static Map<String, EventDataDO> getEvents(SID sid) throws ApplicationException {
        HashMap map = getContext(sid);
        if(map != null) {
            // Unchecked cast; a value of another type stored under this key would only fail where
            // an element is used.
            Map<String, EventDataDO> ret = (Map<String, EventDataDO>)map.get(Keys.EVENTS);
            return ret != null ? ret : new HashMap();
        }
        return null;
    }
    
    /**
     * Stores the caller's map reference as given, so later changes through that reference show up
     * in getEvents.
     */
    public static void setEvents(SID sid, Map<String, EventDataDO> events) throws ApplicationException {
        getContext(sid).put(Keys.EVENTS, events);
    }
    
    
    /**
     * Same three outcomes as getEvents, with a fresh ArrayList standing in when no list was set.
     */
    public static List<IBGlobalVariableConciseInfoDO> getGlobalVariables(SID sid) throws ApplicationException {
        HashMap map = getContext(sid);
        if(map != null) {
            List<IBGlobalVariableConciseInfoDO> ret = (List<IBGlobalVariableConciseInfoDO>)map.get(Keys.GLOBAL_VARIABLES);
            return ret != null ? ret : new ArrayList();
        }
        return null;
    }
    
    public static void setGlobalVariables(SID sid, List<IBGlobalVariableConciseInfoDO> globalVariables) throws ApplicationException {
        getContext(sid).put(Keys.GLOBAL_VARIABLES, globalVariables);
    }
    
    
    public static Map<String, ProcessDO> getProcesses(SID sid) throws ApplicationException {
        HashMap map = getContext(sid);
        if(map != null) {
            Map<String, ProcessDO> ret = (Map<String, ProcessDO>)map.get(Keys.PROCESSES);
            return ret != null ? ret : new HashMap();
        }
        return null;
    }
    
    public static void setProcesses(SID sid, Map<String, ProcessDO> processes) throws ApplicationException {
        getContext(sid).put(Keys.PROCESSES, processes);
    }
    
    /**
     * Keyed by TREATMENT_CAMPAIGN_SETS, separate from the concise list under
     * TREATMENT_CAMPAIGN_SETS_CONCISE; setting one does not fill the other.
     */
    public static Map<String, TreatmentCampaignSetDO> getTreatmentCampaignSets(SID sid) throws ApplicationException {
        HashMap map = getContext(sid);
        if(map != null) {
            Map<String, TreatmentCampaignSetDO> ret = (Map<String, TreatmentCampaignSetDO>)map.get(Keys.TREATMENT_CAMPAIGN_SETS);
            return ret != null ? ret : new HashMap();
        }
        return null;
    }
    
    public static void setTreatmentCampaignSets(SID sid, Map<String, TreatmentCampaignSetDO> treatmentCampaignSets) throws ApplicationException {
        getContext(sid).put(Keys.TREATMENT_CAMPAIGN_SETS, treatmentCampaignSets);
    }
    
    public static List<CampaignConciseInfoDO> getTreatmentCampaignSetMembers(SID sid) throws ApplicationException {
        HashMap map = getContext(sid);
        if(map != null) {
            List<CampaignConciseInfoDO> ret = (List<CampaignConciseInfoDO>)map.get(Keys.TREATMENT_CAMPAIGN_SET_MEMBERS);
            return ret != null ? ret : new ArrayList();
        }
        return null;
    }
    
    public static void setTreatmentCampaignSetMembers(SID sid, List<CampaignConciseInfoDO> members) throws ApplicationException {
        getContext(sid).put(Keys.TREATMENT_CAMPAIGN_SET_MEMBERS, members);
    }
    
    public static List<TreatmentCampaignSetConciseInfoDO> getTreatmentCampaignSetsConcise(SID sid) throws ApplicationException {
        HashMap map = getContext(sid);
        if(map != null) {
            List<TreatmentCampaignSetConciseInfoDO> ret = (List<TreatmentCampaignSetConciseInfoDO>)map.get(Keys.TREATMENT_CAMPAIGN_SETS_CONCISE);
            return ret != null ? ret : new ArrayList();
        }
        return null;
    }
    
    public static void setTreatmentCampaignSetsConcise(SID sid, List<TreatmentCampaignSetConciseInfoDO> campaigns) throws ApplicationException {
        getContext(sid).put(Keys.TREATMENT_CAMPAIGN_SETS_CONCISE, campaigns);
    }
    
    public static List<UserAndGroupDO> getUsersAndGroups(SID sid) throws ApplicationException {
        HashMap map = getContext(sid);
        if(map != null) {
            List<UserAndGroupDO> ret = (List<UserAndGroupDO>)map.get(Keys.USERS_AND_GROUPS);
            return ret != null ? ret : new ArrayList();
        }
        return null;
    }
    
    public static void setUsersAndGroups(SID sid, List<UserAndGroupDO> usersAndGroups) throws ApplicationException {
        getContext(sid).put(Keys.USERS_AND_GROUPS, usersAndGroups);
    }
    
    /**
     * Each value is a List of Object, so callers cast the elements themselves.
     */
    public static Map<String, List<Object>> getCampaigns(SID sid) throws ApplicationException {
        HashMap map = getContext(sid);
        if(map != null) {
            Map<String, List<Object>> ret = (Map<String, List<Object>>)map.get(Keys.CAMPAIGNS);
            return ret != null ? ret : new HashMap();
        }
        return null;
    }
    
    /**
     * Like the other setters, stores null as given, after which getCampaigns returns a new empty
     * map again.
     */
    public static void setCampaigns(SID sid, Map<String, List<Object>> campaigns) throws ApplicationException {
        getContext(sid).put(Keys.CAMPAIGNS, campaigns);
    }
}
