package com.ralnoro.analytics.crm.ejb;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.client.SessionListItemDO;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.ci.services.common.util.ClusterUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

/**
 * This class tracks which campaigns are using which objects. The goal is to determine:
    1) For a given campaign object (referencingObject), what are all of the objects used by that object ?
    2) For a given object (typically a campaign object) that is used by other objects, what are all the objects
    	that are referencing the given object ?

    A hashtable with a one-to-many mapping is used. Most references will be 1-1 but there will
    be cases where a condition or calculation (referencing object) uses multiple base objects.

    This map is keyed off the sessionId and nodeId, because sessions on different nodes might reuse SID values.
 */

public class IdTracker {

    // Class used to support the version on Map where the keys are objects involving both session and node
    protected static final class SessionAndNodeId implements Serializable, Comparable<SessionAndNodeId> {

        /**
         * The key form is "<sessionId> <nodeId>" split at the first space, so a session id must
         * not contain a space, though a node id may. For example, session "42" on node "n1" gives
         * "42 n1".
         */
        private static final long serialVersionUID = 1L;
        private final String _sessionId;
        private final String _nodeId;

        /**
         * Reverses toKey. A key without a space makes indexOf return -1, and substring then throws
         * StringIndexOutOfBoundsException.
         */
        public static SessionAndNodeId createFromKey(String key){

            int index = key.indexOf( ' ' ) ;
            String sessionId = key.substring(0, index);
            String nodeId = key.substring(index + 1, key.length());
            return new SessionAndNodeId( sessionId, nodeId );
        }

        public static String getSessionIdFromKey(String key){
            return key.substring(0, key.indexOf( ' ' ));
        }

        /**
         * Session "0" on the local cluster node.
         */
        public SessionAndNodeId(){
            this( "0", ClusterUtil.getClusterID() );
        }

        /**
         * The node is always the local cluster id, so every instance method below reads and writes
         * only this node's entries.
         */
        public SessionAndNodeId( String sessionId ){
            this( sessionId, ClusterUtil.getClusterID() );
        }

        public SessionAndNodeId( String sessionId, String nodeId ){
            _sessionId = sessionId;
            _nodeId = nodeId;
        }

        public String toKey(){
            return getSessionId() + " " + getNodeId();
        }

        public String getSessionId(){
            return _sessionId;
        }

        public String getNodeId() {
            return _nodeId;
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof SessionAndNodeId) {
                SessionAndNodeId other = (SessionAndNodeId)o;
                return StringUtils.equals(this.getSessionId(), other.getSessionId())
                    && StringUtils.equals(this.getNodeId(), other.getNodeId() )
                    ;
            }

            return false;
        }

        @Override
        public int hashCode() {
           return null == this.getSessionId()? 0 : this.getSessionId().hashCode();
        }

        @Override
        public String toString() {
            return "node " + getNodeId() + " session " + getSessionId();
        }

        @Override
        public int compareTo(IdTracker.SessionAndNodeId other) {
            return this.toKey().compareTo( other.toKey() );
        }
    }

    // static logic to guarantee only one instance per use type
    protected static HashMap<UseType, IdTracker> instanceMap = new HashMap<UseType, IdTracker>();

    private Log _log = null;

    /**
     * Lazily creates one tracker per UseType. It is static and synchronized so two callers cannot
     * create two trackers for the same type.
     */
    public static synchronized IdTracker getInstance(UseType use) {
        // instanceMap is protected and not final, so it is re-created if something has set it to
        // null.
        if (instanceMap == null) {
            instanceMap = new HashMap<UseType, IdTracker>();
        }

        if (instanceMap.get(use) == null) {
            IdTracker idTracker = new IdTracker(use);
            instanceMap.put(use, idTracker);
        }

        return instanceMap.get(use);
    }

    private UseType _use;

    /**
     * Maps a composite key of SessionAndNodeId to the referencing map for that session/node pair
     */
    private Map<String, HashMap<String, HashSet<String>>> _sessionMap; // composite key of sessionid and nodeid
                                                                      // to map of referencing object id / set of base object ids

    public enum UseType {
        SEED_LISTS
    };

    protected Map<String, HashMap<String, HashSet<String>>> getSessionMap(){
        return _sessionMap;
    }

    /**
     * Any UseType without a case here makes the constructor, and so getInstance, throw
     * UnsupportedOperationException.
     */
    private IdTracker(UseType use){
        _use = use;
        switch(use){
            case SEED_LISTS:
                _sessionMap = WebAppContext.getSeedListSessionCache().asMap();
                break;
            default:
                // if we get here, it means we have an undefined case
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Works in two stages. Under the lock it only collects matching cache keys. The session
     * lookups happen after the lock is released, so MASessionHelper is never called while the
     * tracker is locked. Keys from every node are scanned, and a session that appears on several
     * nodes is looked up once per key.
     */
    public Set<SessionListItemDO> getSessionsUsingBaseObject(String baseObjectId) throws ApplicationException{
        HashSet<SessionListItemDO> result = new HashSet<SessionListItemDO>();
        // scan the entire map, taking the lock for synchronization, and building a set of sessions that reference the baseobjectid
        // by accumulating the set of referencing objects that reference the base object, and populating
        // the "set of references keyed by sessionandnode". We then do a second stage to build the set
        // of sessions keyed by session.

        HashSet<String> cacheKeysReferenced = new HashSet<String>();

        synchronized(this){
            for (String cacheKey : getSessionMap().keySet()){

                Map<String, HashSet<String>> referencingObjectMap = getSessionMap().get(cacheKey);
                if (referencingObjectMap != null){

                    for (Iterator iterator = referencingObjectMap.values().iterator(); iterator.hasNext();) {
                        Set<String> baseObjectIDs = (HashSet<String>) iterator.next();

                        if (baseObjectIDs.contains( baseObjectId ) ){
                            cacheKeysReferenced.add( cacheKey );
                        }
                    }
                }
            }
        }

        for(String cacheKey : cacheKeysReferenced){
            String sessionId = SessionAndNodeId.getSessionIdFromKey( cacheKey );

            SessionListItemDO sessionListItemDO = MASessionHelper.getDistributedSession( new SID( sessionId ) );

            // Sessions that the helper cannot find are left out of the result, so the result may
            // be smaller than the number of matching keys.
            if(null != sessionListItemDO){
                result.add( sessionListItemDO );
            }
        }

        return result;
    }

    /**
     * Replaces, not merges, the base objects recorded for this referencing object. A null
     * baseObjectIds only removes the existing entry.
     */
    public void putBaseObjectsInUse(String sessionId, String referencingObjectId, Set<String> baseObjectIds){

        getLog().debug("For " + _use + " on node " + ClusterUtil.getClusterID() + " for SID " + sessionId + " : putBaseObjectsInUse ref " + referencingObjectId + " base " + baseObjectIds);

        String cacheKey = new SessionAndNodeId(sessionId).toKey();

        synchronized(this){
            // remove any existing mapping for the referencing object just to be clean
            this.removeObject(sessionId, referencingObjectId);

            if(baseObjectIds != null){
                // get the existing referencing map or create a new one
                HashMap<String, HashSet<String>> referencingObjectMap = getSessionMap().get( cacheKey );

                if(null == referencingObjectMap){
                    referencingObjectMap = new LinkedHashMap<String, HashSet<String>>();
                }

                // The set is copied, so the caller's set can change later without touching the
                // tracked one.
                referencingObjectMap.put(referencingObjectId, new HashSet<String>(baseObjectIds));
                // Always put back, whether or not the map was just created, so the session map
                // holds the updated inner map.
                getSessionMap().put(cacheKey, referencingObjectMap);
            }
        }
    }

    public void removeObject(String sessionId, String referencingObjectId){
        synchronized(this){
            List<String> refObjs = new ArrayList<String>();
            refObjs.add(referencingObjectId);
            removeObjects(sessionId, refObjs);
        }
    }
    
    /**
     * Remove an object if it is tieing up resources
     */
    public void removeObjects(String sessionId, List<String> referencingObjectIds){
        getLog().debug("For " + _use + " on node " + ClusterUtil.getClusterID() + " for SID " + sessionId + " : removeObjects refs " + referencingObjectIds);

        if(referencingObjectIds != null){
            String cacheKey = new SessionAndNodeId(sessionId).toKey();

            synchronized(this){
                // get the existing referencing map, if any
                HashMap<String, HashSet<String>> referencingObjectMap = getSessionMap().get( cacheKey );
                if(null != referencingObjectMap){
                    for (String referencingObjectId : referencingObjectIds) {
                        referencingObjectMap.remove(referencingObjectId);
                    }

                    // An empty inner map is dropped so that scans and audits never see sessions
                    // with no references.
                    if(referencingObjectMap.isEmpty()){
                        getSessionMap().remove(cacheKey);
                    } else {
                        getSessionMap().put(cacheKey, referencingObjectMap);
                    }
                }
            }
        }
    }

    /**
     * Delete all associations for a session
     * @param sid
     */
    public void closeSession(String sid){
        getLog().debug("For " + _use + " on node " + ClusterUtil.getClusterID() + " for SID " + sid + " : closing session ");

        String cacheKey = new SessionAndNodeId(sid).toKey();

        synchronized(this){
            getSessionMap().remove(cacheKey);
        }
    }

    /**
     * Remove all of the sessions in the map for any session not known to the local session manager
     * @throws ApplicationException
     */
    public void auditLocalSessions() throws ApplicationException{
        // The SID list is read before taking the lock, so the helper is not called while the
        // tracker is locked.
        List<SID> existingSIDs = MASessionHelper.allSessionIds();

        Set<String> existingSessionIds = new HashSet<String>();

        for(SID sid : existingSIDs){
            existingSessionIds.add( sid.getSID() );
        }

        synchronized(this){

            for (String cacheKey : getSessionMap().keySet()){
                SessionAndNodeId sessionAndNodeId = SessionAndNodeId.createFromKey( cacheKey );
                // The node id is compared, not the session id alone, because sessions on different
                // nodes can reuse the same SID value.
                String localNode = ClusterUtil.getClusterID();

                if(localNode.equals( sessionAndNodeId.getNodeId() )){
                    String sessionId = sessionAndNodeId.getSessionId();

                    if(!existingSessionIds.contains( sessionId )){
                        // only sessions of the local node that no longer exist are closed
                        getLog().debug( "audit is closing session " + sessionId );
                        this.closeSession( sessionId );
                    }
                }
            }
        }
    }

    protected Log getLog() {
        if (_log == null) {
            LoggingService ls = LoggingService.getInstance();
            String className = getClass().getName();
            _log = ls.getLog(className);
        }

        return _log;
    }

    protected void logDataStructures() {
        StringBuffer sb = new StringBuffer();

        // The text is built only when debug is enabled. It is built under the lock, so each line
        // reflects one consistent state of the map.
        if (getLog().isDebugEnabled()) {
            sb.append("info for " + _use + " on node " + ClusterUtil.getClusterID() + "\n");

            synchronized(this){
                for (String cacheKey : getSessionMap().keySet()){

                    // list out the map

                    Map<String, HashSet<String>> referencingObjectMap = getSessionMap().get(cacheKey);
                    if (referencingObjectMap != null){
                        for (Iterator i = referencingObjectMap.keySet().iterator(); i.hasNext();) {
                            String referencingObjectID = (String) i.next();
                            Set<String> baseObjectIDs = referencingObjectMap.get(referencingObjectID);
                            sb.append(cacheKey + " -> " + referencingObjectID + " -> " + baseObjectIDs + "\n");
                        }
                    }

                }
            }

            getLog().debug(sb.toString());
        }
    }

    public static void main(String[] args) {
        System.out.println("hello world");
    }
}
