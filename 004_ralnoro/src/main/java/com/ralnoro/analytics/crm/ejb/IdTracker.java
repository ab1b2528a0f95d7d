/*
 * Tracks, for each session on each cluster node, which base object ids each referencing object is
 * using. The data lives in the map view of a cache from WebAppContext, keyed by "sessionId
 * nodeId". One tracker per use type is created lazily by getInstance, and every read or write of
 * the map happens inside synchronized(this). putBaseObjectsInUse replaces one referencing object's
 * set, while removeObjects and closeSession drop entries. getSessionsUsingBaseObject scans entries
 * from every node and turns matching session ids into distributed session records, and
 * auditLocalSessions drops this node's entries whose sessions no longer exist.
 */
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class IdTracker { 
    /**
     * Pairs a session id with a node id and round-trips through a single-space key.
     */
    protected static final class SessionAndNodeId implements Serializable, Comparable<SessionAndNodeId> {
        private static final long serialVersionUID = 1L;
        private final String _sessionId;
        private final String _nodeId;
        /**
         * Splits at the first space, so "abc n1" gives session "abc" and node "n1". A node id may
         * contain spaces but a session id must not. A key with no space makes indexOf return -1,
         * and substring then throws StringIndexOutOfBoundsException.
         */
        public static SessionAndNodeId createFromKey(String key) {
            int index = key.indexOf(' ');
            String sessionId = key.substring(0, index);
            String nodeId = key.substring(index+1,key.length());
            return new SessionAndNodeId(sessionId, nodeId);
        }
        public static String getSessionIdFromKey(String key) {
            return key.substring(0, key.indexOf(' '));
        }
        /**
         * Uses session "0" on the local node.
         */
        public SessionAndNodeId() {
            this("0", ClusterUtil.getClusterID());
        }
        /**
         * Binds the session to the local node, which is how every key this tracker writes is
         * built.
         */
        public SessionAndNodeId(String sessionId) {
            this(sessionId, ClusterUtil.getClusterID());
        }
        public SessionAndNodeId(String sessionId, String nodeId) {
            _sessionId = sessionId;
            _nodeId = nodeId;
        }
        public String toKey() {
            //A "key" is a concatenation of sessionId and nodeId, which serves primarily as a key in a java Map. But it is also
            //human readable:  "sessionId nodeId"
            return getSessionId() + " " + getNodeId();
        }
        public String getSessionId() {
            return _sessionId;
        }
        public String getNodeId() {
            return _nodeId;
        }
        public boolean equals(Object o) {
            if (o instanceof SessionAndNodeId) {
                SessionAndNodeId other = (SessionAndNodeId)o;
                return StringUtils.equals(getSessionId(), other.getSessionId())
                    && StringUtils.equals(getNodeId(), other.getNodeId());
            }
            return false;
        }
        /**
         * Hashes only the session id, which stays consistent with equals because equal pairs share
         * that id.
         */
        public int hashCode() {
            return null == getSessionId() ? 0 : getSessionId().hashCode();
        }
        public String toString() {
            return "node " + getNodeId() + " session " + getSessionId();
        }
		@Override
		public int compareTo(SessionAndNodeId other) {
			// Orders by the concatenated key string, so "a b" sorts before "ab c" because a space
			// sorts before letters.
			return toKey().compareTo(other.toKey());
		}
    }
    public static enum UseType{SEED_LISTS};
    
	/**
	 * Holds at most one tracker per UseType; getInstance fills it.
	 */
	protected static HashMap<UseType,IdTracker> instanceMap = new HashMap<UseType,IdTracker>();
	
	private Log _log = null;
	private UseType _use;
	
	/**
	 * The static lock stops two threads from creating separate trackers for the same use; a map
	 * set to null by a subclass is rebuilt.
	 */
	public static synchronized IdTracker getInstance(UseType use) {
		if (instanceMap == null) {
			instanceMap = new HashMap<UseType,IdTracker>();
		}
		if (instanceMap.get(use) == null) {
			IdTracker idTracker = new IdTracker(use);
			instanceMap.put(use, idTracker);
		}
		return instanceMap.get(use);
	}
	
	/**
	 * Maps cache key to referencing object id to the set of base object ids that object uses.
	 */
	private Map<String, HashMap<String, HashSet<String>>> _sessionMap;
	
	//Should only be called from within a synchronized block
	protected Map<String, HashMap<String, HashSet<String>>> getSessionMap() {
		return _sessionMap;
	}
	private IdTracker(UseType use) {
		_use = use;
		switch (use) {
		case SEED_LISTS:
			// SEED_LISTS binds the tracker to the seed list session cache's map view.
			_sessionMap = WebAppContext.getSeedListSessionCache().asMap();
		break;
		default:
			throw new UnsupportedOperationException();
		}

	}
	/**
	 * 
	 * @param baseObjectId
	 * @return the sessions that currently reference the given base object
	 */
	public Set<SessionListItemDO> getSessionsUsingBaseObject(String baseObjectId) throws ApplicationException {
		HashSet<SessionListItemDO> result = new HashSet<SessionListItemDO>();
		HashSet<String> cacheKeysReferenced = new HashSet<String>();
		// Matching keys are collected under the lock, and the session lookups below run after it
		// is released.
		synchronized (this) {
			for (String cacheKey : getSessionMap().keySet()) {
				Map<String,HashSet<String>> referencingObjectMap = getSessionMap().get(cacheKey);
				if (null != referencingObjectMap) {
					for (Set<String> baseObjectIDs : referencingObjectMap.values()) {
						// Keys from all nodes are checked, and a key is recorded once even if
						// several of its referencing objects hold the id.
						if (baseObjectIDs.contains(baseObjectId)) {
							cacheKeysReferenced.add(cacheKey);
						}
					}
				}
			}
		}
		for (String cacheKey : cacheKeysReferenced) {
			String sessionId = SessionAndNodeId.getSessionIdFromKey(cacheKey);
			SessionListItemDO sessionListItemDO = MASessionHelper.getDistributedSession(new SID(sessionId));
			// Sessions the helper cannot find are left out of the result.
			if (null != sessionListItemDO) {
				result.add(sessionListItemDO);
			}
		}
		return result;
	}

	public void putBaseObjectsInUse(String sessionId, String referencingObjectId, Set<String> baseObjectIds) {
		                      
        getLog().debug("For " + _use + " on node " + ClusterUtil.getClusterID() + " for SID " + sessionId + " : putBaseObjectsInUse ref " + referencingObjectId + " base " + baseObjectIds );
		// The key always carries the local node id, so a node only writes its own entries.
		String cacheKey = new SessionAndNodeId(sessionId).toKey();
		synchronized (this) {
			// Clears the previous set first (the monitor is re-entrant), so a null baseObjectIds
			// simply unregisters the referencing object. If that emptied the entry, the key is
			// gone and a fresh map is built below.
			removeObject(sessionId, referencingObjectId);
			if (null != baseObjectIds) {
				HashMap<String,HashSet<String>> referencingObjectMap = getSessionMap().get(cacheKey);
				if (null == referencingObjectMap) {
					referencingObjectMap = new LinkedHashMap<String,HashSet<String>>();
				}
				// Copies the set so later changes to the caller's set do not alter what is
				// tracked.
				referencingObjectMap.put(referencingObjectId, new HashSet<String>(baseObjectIds));
				// Writes the map back so a newly created map is stored.
				getSessionMap().put(cacheKey, referencingObjectMap);
			}
		}
	}

	public void removeObject(String sessionId, String referencingObjectId) {
		synchronized (this) {
			List<String> refObjs = new ArrayList<String>();
			refObjs.add(referencingObjectId);
			removeObjects(sessionId, refObjs);
		}
	}
	
	public void removeObjects(String sessionId, List<String> referencingObjectIds) {
		                      
        getLog().debug("For " + _use + " on node " + ClusterUtil.getClusterID() + " for SID " + sessionId + " : removeObjects refs " + referencingObjectIds );

		// A null list does nothing, and a session with no entry is ignored.
		if (null != referencingObjectIds) {
			String cacheKey = new SessionAndNodeId(sessionId).toKey();
			synchronized (this) {
				HashMap<String,HashSet<String>> referencingObjectMap = getSessionMap().get(cacheKey);
				if (null != referencingObjectMap) {
					for (String referencingObjectId : referencingObjectIds) {
						referencingObjectMap.remove(referencingObjectId);
					}
					// Removes a key once it has no referencing objects, so no key is left pointing
					// at an empty map.
					if (referencingObjectMap.isEmpty()) {
						getSessionMap().remove(cacheKey);
					} else {
						getSessionMap().put(cacheKey, referencingObjectMap);
					}
				}
			}
		}
	}
	
	public void closeSession(String sid) {
		                      
        getLog().debug("For " + _use + " on node " + ClusterUtil.getClusterID() + " for SID " + sid + " : closing session ");

		// Removes only this node's entry for the session; entries held by other nodes stay.
		String cacheKey = new SessionAndNodeId(sid).toKey();
		synchronized (this) {
			getSessionMap().remove(cacheKey);
		}
	}
	public void auditLocalSessions() throws ApplicationException {
		// Gathers every live session id once, before taking the lock.
		List<SID> existingSIDs = MASessionHelper.allSessionIds();
		Set<String> existingSessionIds = new HashSet<String>();
		for (SID sid : existingSIDs) {
			existingSessionIds.add(sid.getSID());
		}		
		synchronized (this) {
			for (String cacheKey : getSessionMap().keySet()) {
				SessionAndNodeId sessionAndNodeId = SessionAndNodeId.createFromKey(cacheKey);
				String localNode = ClusterUtil.getClusterID();
				// Entries owned by other nodes are skipped; each node audits only its own.
				if (localNode.equals(sessionAndNodeId.getNodeId())) {
					String sessionId = sessionAndNodeId.getSessionId();
					if (! existingSessionIds.contains(sessionId)) {
						getLog().debug("audit is closing session " + sessionId);
						closeSession(sessionId);
					}
				}
			}
		}
	}

	/**
	 * Creates the logger on first use, named after the runtime class.
	 */
	protected Log getLog() {
		if (_log == null) {
			LoggingService ls = LoggingService.getInstance();
			String className = this.getClass().getName();
			_log = ls.getLog(className);
		}
		return _log;
	}
	
	protected void logDataStructures() {
        StringBuffer sb = new StringBuffer();
        // Builds the dump only at debug level, one line per referencing object in the form "key ->
        // refId -> [ids]".
        if (getLog().isDebugEnabled()) {
        	sb.append("info for " + _use + " on node " + ClusterUtil.getClusterID() + "\n");
			synchronized (this) {
				for (String cacheKey : getSessionMap().keySet()) {
					Map<String,HashSet<String>> referencingObjectMap = getSessionMap().get(cacheKey);
					if (null != referencingObjectMap) {
						for (String referencingObjectID : referencingObjectMap.keySet()) {
							Set<String> baseObjectIDs = referencingObjectMap.get(referencingObjectID);
							sb.append(cacheKey + " -> " + referencingObjectID + " -> " + baseObjectIDs + "\n");
						}
					}
				}
			}
        	getLog().debug(sb.toString());
        }
	}

    /**
     * Only prints a fixed message and never touches a tracker.
     */
    public static void main(String[] args) {
        System.out.println("hello world");
    }
}
