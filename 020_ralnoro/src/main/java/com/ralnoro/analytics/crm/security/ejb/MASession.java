/*
 * Holds one user's session state: the user and permissions, locale, security context, a keyed
 * attribute store, a lazily opened repository connection, a lazily built information map pool and
 * a map of linked flows. Server-wide settings such as the auth domain, repository name and
 * scheduling server are read from the MASessionCache singleton on each call instead of being kept
 * per session. Setting or removing an attribute whose String key starts with "Object Execution
 * Prefix." also triggers MASessionHelper.asyncUpdateCacheStatus and updates the distributed lock
 * state cache, and hasExecutingObjects scans for that same prefix. An atomic counter is raised and
 * lowered by incrementCounter and decrementCounter. getPersistenceSessionDO gathers the user,
 * business context, repository connection and cached scheduling settings into one persistence
 * descriptor.
 */
package com.ralnoro.analytics.crm.security.ejb;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDeduplicator;
import com.ralnoro.analytics.crm.custdata.datapattern.InformationMapPool;
import com.ralnoro.analytics.crm.custdata.datapattern.InformationMapPoolInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.CINode;
import com.ralnoro.analytics.crm.flow.LinkedFlowMapKey;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.objects.IODavUtil;
import com.ralnoro.analytics.crm.security.client.AttributeValueProviderInterface;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.MAUserPermissions;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.deployment.CorePlatformServices;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.springframework.security.core.context.SecurityContext;

/**
 * Holds per-user session state. _attributes is the monitor for the attribute map and _infoMapPool.
 * The linked-diagram map is a concurrent map, created, filled and emptied under _linkedDiagramLock;
 * single-key readers and some iterations take no lock.
 */
class MASession implements MASessionInterface {
    /**
     * Serialization version identifier; changing it makes previously serialized instances
     * incompatible with this class.
     */
    private static final long serialVersionUID = 5L;

    /**
     * Platform session context; its user context is what getRepository and getDavConnection use to
     * open repository connections.
     */
    private SessionContextInterface sessionContext;

    /**
     * Carries the business context and the session ID; getSessionId allows it to be null, but
     * getBusinessContext and setBusinessContext call it without a check, so those need a non-null
     * user.
     */
    private MAUser _maUser;

    /**
     * Null until setLocale is called; getCalculatedItemDeduplicator does not read this field.
     */
    private Locale locale;

    private MAUserPermissions _permissions;

    /**
     * Plain HashMap, so every read and write synchronizes on the map itself; keys may be any
     * object, and only String keys are checked for the execution prefix.
     */
    private Map<Object, Object> _attributes = new HashMap<Object, Object>();

    /**
     * Wall-clock milliseconds captured when the instance is built; _lastTouched starts at the same
     * value.
     */
    private long _creationTime = System.currentTimeMillis();

    // The last time this session was touched, ie used.
    private long _lastTouched = _creationTime;

    /**
     * Opened on first getDavConnection call and reused until releaseDavConnection closes it or
     * setDavConnection replaces it.
     */
    private RepositoryInterface davConnection;

    /**
     * Stays null until the first addLinkedFlow; keys pair an initial flow ID with a linked flow
     * ID.
     */
    private Map<LinkedFlowMapKey, CIFlow> _linkedDiagrams = null;

    /**
     * Monitor used only for the linked-diagram map, separate from the _attributes monitor.
     */
    private Object _linkedDiagramLock = new Object();

    /**
     * Plain flag with no effect inside this class; it starts false.
     */
    private boolean _allowBCEdit = false;

    // counter used to keep track of async threads performing work on behalf of
    // the session
    // a counter of zero means no threads are working on the session
    private AtomicInteger _counter = new AtomicInteger(0);

    /**
     * Null until getInformationMapPool builds a default pool or setInformationMapPool supplies
     * one; resetInformationMap sets it back to null.
     */
    private InformationMapPoolInterface _infoMapPool = null;

    /**
     * Null until setSecurityContext is called.
     */
    private SecurityContext _securityContext;

    /**
     * true once this MASession has been flagged as closed
     */
    private boolean closeSession = false;

    /**
    * Cache of default names.
    */
    private Map<String, Integer> defaultNamesCache = new ConcurrentHashMap<String, Integer>();

    /**
     * Only the context, user and permissions are set here; locale, security context and repository
     * connection remain null until their setters or lazy getters run.
     */
    public MASession(SessionContextInterface sessionContext_, MAUser user,
            MAUserPermissions permissions) {
        sessionContext = sessionContext_;
        _maUser = user;
        _permissions = permissions;
    }

    @Override
    public SessionContextInterface getSessionContext() {
        return sessionContext;
    }

    /**
     * Writes through to the user object, so getInformationMapURL and getPersistenceSessionDO see
     * the new context on their next call.
     */
    public void setBusinessContext(BusinessContextDO bctx) {
        _maUser.setBusinessContext(bctx);
    }

    @Override
    public BusinessContextDO getBusinessContext() {
        return _maUser.getBusinessContext();
    }

    @Override
    public String getDefaultAuthDomain() {
        // Same value for every session, since it comes from the shared MASessionCache instance.
        return MASessionCache.getInstance().getDefaultAuthDomain();
    }

    @Override
    public String getOMRRepositoryName() {
        return MASessionCache.getInstance().getOMRRespositoryName();
    }

    @Override
    public String getSchedulingServerName() {
        return MASessionCache.getInstance().getSchedulingServerName();
    }

    @Override
    public String getSchedulingTriggerPath() {
        return MASessionCache.getInstance().getSchedulingTriggerPath();
    }

    @Override
    public String getSchedulingServerUserId() {
        return MASessionCache.getInstance().getSchedulingServerUserId();
    }

    @Override
    public String getSchedulingServerPassword() {
        return MASessionCache.getInstance().getSchedulingServerPassword();
    }

    @Override
    public InformationServiceInterface getInformationService() {
        // Looked up from the platform on every call rather than held in a field.
        return CorePlatformServices.getInformationService();
    }

    @Override
    public RepositoryInterface getRepository(String repositoryName)
            throws RemoteException, ApplicationException {
        try {
            // Uses the session's user context for the connection; a ServiceException is wrapped in
            // an ApplicationException with the cause kept, while RemoteException passes straight
            // through.
            return getInformationService().connectByName(
                    getSessionContext().getUserContext(), repositoryName);
        } catch (ServiceException e) {
            throw new ApplicationException("Error getting repository.", e);
        }
    }

    @Override
    public void resetInformationMap() {
        // Held under the attributes lock so the reset cannot interleave with getInformationMapPool
        // building a pool under the same lock; the next getInformationMapPool call builds a fresh
        // default pool.
        synchronized (_attributes) {
            // Removed directly from the map, not through removeAttribute, so no execution-prefix
            // handling runs.
            _attributes.remove("MAInfoData");
            _infoMapPool = null;

            // Remove cached subject metadata
            _attributes.remove("SubjectMetadata");
        }
    }

    @Override
    public SID getSessionId() {
        // A missing user yields a null session ID instead of an exception.
        if (_maUser == null) {
            return null;
        }
        return _maUser.getSessionId();
    }

    @Override
    public MAUser getMAUser() {
        return _maUser;
    }

    @Override
    public MAUserPermissions getMAUserPermissions() {
        return _permissions;
    }

    /**
     * This method returns the default information map URL associated to currently selected Business Context for the User.
     */
    @Override
    public String getInformationMapURL() throws ApplicationException {
        // get user's default information map URL.
        String mapURL = null;

        // get user's Business Context
        BusinessContextDO bcdo = getBusinessContext();

        // get Business Context's information Map URL
        if (null != bcdo) {
            // May still be null when the business context has no map URL configured.
            mapURL = bcdo.getInformationMapUrl();
        }

        // Null when there is no business context or it carries no map URL.
        return mapURL;
    }

    /**
     * This method will return the given attribute. No deep cloning will be done.
     */
    @Override
    public Object getAttribute(Object key) {
        // Locked so the read never sees the HashMap in the middle of another thread's update.
        synchronized (_attributes) {
            return _attributes.get(key);
        }
    }

    @Override
    public boolean hasExecutingObjects() {
        synchronized (_attributes) {
            // Linear scan that stops at the first String key with the execution prefix; for
            // example a key "Object Execution Prefix.42" makes this return true, while non-String
            // keys are skipped.
            for (Object key : _attributes.keySet()) {
                if (key instanceof String) {
                    String sKey = (String) key;
                    if (sKey.startsWith("Object Execution Prefix.")) {
                        // an executing object was found
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * This will return the given attribute. It will use the provider passed in to potentially filter the returned value or the
     * value currently in the session.
     */
    @Override
    public Object getAttributeWithProvider(Object key, AttributeValueProviderInterface attributeProvider) {

        // With no provider nothing is filtered and the stored value is returned unchanged.
        if (null == attributeProvider) {
            // If no provider is used then this call
            // will behave just like the method above: getAttribute(Object key)
            return this.getAttribute(key);
        }

        Object rv = null;
        // The lock covers the read, the provider check and any write, so the value written back
        // replaces exactly the value the provider inspected.
        synchronized (_attributes) {
            rv = _attributes.get(key);

            // The provider receives the current value, which may be null, and returns either that
            // same instance or a replacement.
            Object filtered = attributeProvider.checkAttributeValue(rv);

            // Identity comparison: returning the same instance leaves the map untouched, while an
            // equal but distinct object is still stored.
            if (filtered != rv) {
                rv = filtered;

                // A null result deletes the key; both branches write the map directly, so
                // setAttribute's execution-prefix notifications are not triggered.
                if (null == rv) {
                    _attributes.remove(key);
                }
                else {
                    _attributes.put(key, rv);
                }
            }
        }
        return rv;
    }

    @Override
    public Object setAttribute(Object key, Object attr) {
        synchronized (_attributes) {
            try {
                // Returns the previous value for the key, or null if there was none.
                return _attributes.put(key, attr);
            }
            finally {
                // Runs after the put, still inside the lock, and also runs if the put throws.
                if (key instanceof String) {
                    String sKey = (String) key;
                    if (sKey.startsWith("Object Execution Prefix.")) {
                        // running status of a custom object has changed
                        // need to inform security manager cache

                        // this call will be executed asynchronous to prevent
                        // locking up the calling thread
                        MASessionHelper.asyncUpdateCacheStatus(getSessionId());

                        // The object ID is the key with the prefix stripped; for example "Object
                        // Execution Prefix.abc" gives "abc".
                        String objectID = sKey.substring("Object Execution Prefix.".length());

                        // IDs that MAUtil.isStringAllBlank rejects leave the distributed cache
                        // unchanged, though the asynchronous status update above has already been
                        // requested.
                        if (!MAUtil.isStringAllBlank(objectID)) {
                            // Marks the object ID with Boolean.TRUE in the distributed cache;
                            // removeAttribute deletes the same entry.
                            WebAppContext.getDistributedLockStateCache().put(objectID, Boolean.TRUE);
                        }
                    }
                }
            }
        }
    }

    @Override
    public Object removeAttribute(Object key) {
        synchronized (_attributes) {
            try {
                // Returns the removed value, or null if the key was absent.
                return _attributes.remove(key);
            }
            finally {
                // Same prefix handling as setAttribute; it runs whether or not the key was present
                // in the map.
                if (key instanceof String) {
                    String sKey = (String) key;
                    if (sKey.startsWith("Object Execution Prefix.")) {
                        // running status of a custom object has changed
                        // need to inform security manager cache

                        // this call will be executed asynchronous to prevent
                        // locking up the calling thread
                        MASessionHelper.asyncUpdateCacheStatus(getSessionId());

                        // Stripped the same way as in setAttribute, so a set and a later remove of
                        // one key address the same cache entry.
                        String objectID = sKey.substring("Object Execution Prefix.".length());

                        if (!MAUtil.isStringAllBlank(objectID)) {
                            // Deletes the entry that setAttribute placed for this object ID.
                            WebAppContext.getDistributedLockStateCache().remove(objectID);
                        }
                    }
                }
            }
        }
    }

    /**
     * Package-private; the only writer of _lastTouched shown here, which getLastTouched reports.
     */
    void touch() {
        _lastTouched = System.currentTimeMillis();
    }

    @Override
    public long getCreationTime() {
        return _creationTime;
    }

    @Override
    public long getLastTouched() {
        return _lastTouched;
    }

    @Override
    public RepositoryInterface getDavConnection() throws ApplicationException, RemoteException {
        // Opened lazily on first use and cached for later calls.
        if (davConnection == null) {
            IODavUtil ioDavUtil = new IODavUtil();
            UserContextInterface uci = getSessionContext().getUserContext();
            // Builds the repository folder through IODavUtil, using the information service and
            // the session's user context.
            davConnection = ioDavUtil.getDAVRepositoryFolder(getInformationService(), uci);
        }
        return davConnection;
    }

    @Override
    public void setDavConnection(RepositoryInterface ri) {
        // Replaces the cached connection; this method does not close the one previously held.
        davConnection = ri;
    }

    @Override
    public void releaseDavConnection() throws RemoteException {
        if (null != davConnection) {
            // Closed before clearing so the next getDavConnection opens a new connection; if close
            // throws, the field keeps its old value.
            davConnection.close();
            davConnection = null;
        }
    }

    /**
     * Its only caller, addLinkedFlow, already holds this lock; Java monitors are reentrant, so
     * taking it again does not block.
     */
    private void setLinkedDiagramMap(Map linkedDiagrams) {
        synchronized (_linkedDiagramLock) {
            _linkedDiagrams = linkedDiagrams;
        }
    }

    /**
     * Takes no lock and may return null when no flow has been linked yet.
     */
    private Map getLinkedDiagramMap() {
        return _linkedDiagrams;
    }

    @Override
    public void addLinkedFlow(String initialFlowID, CIFlow ciFlow) throws ApplicationException {
        // Both arguments are required; the CodingException message includes initialFlowID and
        // notes when ciFlow is null.
        if ((initialFlowID == null) || (ciFlow == null)) {
            StringBuffer errMess = new StringBuffer(120);
            errMess.append("MASession#addLinkedFlow called with null required param - initialFlowID = '");
            errMess.append(initialFlowID);
            errMess.append("'");
            if (ciFlow == null) {
                errMess.append(", ciFlow = null");
            }
            throw new CodingException(errMess.toString());
        }

        // The key pairs the initial flow ID with the flow's own ID, the same pair that
        // getLinkedCIFlow(initialFlowID, linkedFlowID) looks up.
        LinkedFlowMapKey key = new LinkedFlowMapKey(initialFlowID, ciFlow.getId());

        synchronized (_linkedDiagramLock) {

            // The map is created on the first add with an initial capacity of 16.
            if (getLinkedDiagramMap() == null) {
                this.setLinkedDiagramMap(new ConcurrentHashMap(16));
            }

            // Duplicate pairs are rejected and the existing entry kept; adding flow B under
            // initial flow A a second time throws an ApplicationException.
            if (getLinkedDiagramMap().containsKey(key)) {
                StringBuffer errMess = new StringBuffer(120);
                errMess.append("MASession#addLinkedFlow called to add a link to a flow that has already been linked - initialFlowID = '");
                errMess.append(initialFlowID);
                errMess.append("', linked Flow name = ");
                errMess.append(ciFlow.getFlowName());
                throw new ApplicationException(errMess);
            }
            else {
                getLinkedDiagramMap().put(key, ciFlow);
            }
        }
    }

    @Override
    public CIFlow getLinkedCIFlow(String initialFlowID, String linkedFlowID) throws ApplicationException {
        CIFlow ciFlow = null;

        // Both IDs are required; a null one raises a CodingException naming both values.
        if ((initialFlowID == null) || (linkedFlowID == null)) {
            StringBuffer errMess = new StringBuffer(120);
            errMess.append("MASession#getLinkedCIFlow() called with null input param: initialFlowID='");
            errMess.append(initialFlowID);
            errMess.append("', linkedFlowID='");
            errMess.append(linkedFlowID);
            errMess.append("'");
            throw new CodingException(errMess.toString());
        }

        LinkedFlowMapKey key = new LinkedFlowMapKey(initialFlowID, linkedFlowID);

        // With no map yet, no flow has been linked and the result is null.
        if (getLinkedDiagramMap() != null) {
            ciFlow = this.getLinkedCIFlow(key);
        }

        return ciFlow;
    }

    private CIFlow getLinkedCIFlow(LinkedFlowMapKey key) throws ApplicationException {
        CIFlow ciFlow = null;

        // A null key or a missing map gives null.
        if ((key != null) && (getLinkedDiagramMap() != null)) {
            ciFlow = (CIFlow) this.getLinkedDiagramMap().get(key);
        }
        return ciFlow;
    }

    @Override
    public CINode getNodeInLinkedFlows(String nodeID, String initialFlowID) throws ApplicationException {

        CINode foundNode = null;

        // Null inputs or an empty session return null rather than throwing.
        if ((nodeID == null) || (initialFlowID == null)) {
            return foundNode;
        }
        if (getLinkedDiagramMap() == null) {
            return foundNode;
        }

        Collection keyset = getLinkedDiagramMap().keySet();
        if (keyset == null) {
            return foundNode;
        }

        // Checks each key whose initial flow ID matches, asking that flow for the node through
        // getCINodeLocal; iteration order over the map is unspecified, so when several linked
        // flows hold the node, which one supplies it is not fixed.
        synchronized (_linkedDiagramLock) {
            Iterator keyIter = keyset.iterator();
            while (keyIter.hasNext()) {

                LinkedFlowMapKey key = (LinkedFlowMapKey) keyIter.next();
                String keysInitialFlowID = key.getInitialFlowID();
                if (initialFlowID.equals(keysInitialFlowID)) {

                    CIFlow foundFlow = this.getLinkedCIFlow(key);
                    if (foundFlow != null) {
                        foundNode = foundFlow.getCINodeLocal(nodeID);

                        // return first found node
                        if (foundNode != null) {
                            return foundNode;
                        }
                    }
                }
            }
        }

        return foundNode;
    }

    @Override
    public void removeLinkedFlow(LinkedFlowMapKey key) throws ApplicationException {

        // A null key or a missing map makes this a no-op.
        synchronized (_linkedDiagramLock) {
            if ((key != null) && (getLinkedDiagramMap() != null)) {
                getLinkedDiagramMap().remove(key);
            }
        }
    }

    @Override
    public void removeLinkedFlowsForInitialFlow(String initialFlowID) throws ApplicationException {
        // Null map or null initial flow ID returns without changes.
        if ((getLinkedDiagramMap() == null) || (initialFlowID == null)) {
            return;
        }

        Collection keyCollection = this.getLinkedDiagramMap().keySet();
        if (keyCollection == null) {
            return;
        }

        // First collects all keys with the matching initial flow ID, then removes each through
        // removeLinkedFlow, which takes the lock once per key.
        List keysToDeleteList = new ArrayList();
        Iterator keyIterator = keyCollection.iterator();
        while (keyIterator.hasNext()) {
            LinkedFlowMapKey key = (LinkedFlowMapKey) keyIterator.next();
            String currentInitialFlowID = key.getInitialFlowID();
            if (initialFlowID.equals(currentInitialFlowID)) {
                keysToDeleteList.add(key);
            }
        }

        Iterator keysToDeleteIter = keysToDeleteList.iterator();
        while (keysToDeleteIter.hasNext()) {
            this.removeLinkedFlow((LinkedFlowMapKey) keysToDeleteIter.next());
        }
    }

    @Override
    public Set<LinkedFlowMapKey> getLinkedFlowKeySet() {
        Set<LinkedFlowMapKey> keys = null;

        // Returns the map's live key set view rather than a copy, or null when no flow has been
        // linked.
        if (_linkedDiagrams != null) {
            keys = _linkedDiagrams.keySet();
        }

        return keys;
    }

    @Override
    public Set<String> getLinkedFlowIDs(String initialFlowID) {
        Set<String> linkedFlowIDs = null;

        // A null initial ID returns null; so does a search with no match, so the result is never
        // an empty set. For keys (A,B), (A,C) and (X,B), asking for A yields {B, C}.
        if (initialFlowID != null) {
            synchronized (_linkedDiagramLock) {
                Set<LinkedFlowMapKey> keys = getLinkedFlowKeySet();
                if (keys != null) {
                    for (LinkedFlowMapKey key : keys) {
                        if (initialFlowID.equals(key.getInitialFlowID())) {
                            if (linkedFlowIDs == null) {
                                linkedFlowIDs = new HashSet<String>();
                            }
                            linkedFlowIDs.add(key.getLinkedFlowID());
                        }
                    }
                }
            }
        }

        return linkedFlowIDs;
    }

    /**
     * Does the given flowID exist as a Linked Flow to the given initialFlowID
     */
    @Override
    public boolean isFlowLoadedBy(String flowID, String initialFlowID) {
        // True only when one key matches both IDs; found by scanning the key set and comparing
        // each key's two IDs.
        boolean rv = false;

        if ((flowID != null) && (initialFlowID != null)) {
            Set<LinkedFlowMapKey> keys = getLinkedFlowKeySet();
            if (keys != null) {
                for (LinkedFlowMapKey key : keys) {
                    if (initialFlowID.equals(key.getInitialFlowID()) && flowID.equals(key.getLinkedFlowID())) {
                        return true;
                    }
                }
            }
        }

        return rv;
    }

    @Override
    public void setAllowBCEdit(boolean allowBCEdit) {
        // Only stored and returned here; it starts false.
        _allowBCEdit = allowBCEdit;
    }

    @Override
    public boolean getAllowBCEdit() {
        return _allowBCEdit;
    }

    @Override
    public boolean isCounterZero() {
        // A snapshot; another thread may change the count right after this read.
        return _counter.intValue() == 0;
    }

    @Override
    public int incrementCounter() {
        // Returns the count after incrementing, for example 1 after the first call on a fresh
        // session.
        return _counter.incrementAndGet();
    }

    @Override
    public int decrementCounter() throws ApplicationException {
        // Returns the count after decrementing; going from 1 to 0 makes isCounterZero report true.
        return _counter.decrementAndGet();
    }

    @Override
    public int getCounter() {
        return _counter.intValue();
    }

    @Override
    public void setInformationMapPool(InformationMapPoolInterface poolIf) throws ApplicationException {
        // Written under the same lock that getInformationMapPool and resetInformationMap use.
        synchronized (_attributes) {
            _infoMapPool = poolIf;
        }
    }

    @Override
    public InformationMapPoolInterface getInformationMapPool() throws ApplicationException {
        InformationMapPoolInterface impi = null;

        // Get-or-create under the attributes lock, so concurrent first callers share one pool; it
        // is built from the session ID and the business context's map URL, which may be null.
        synchronized (_attributes) {
            if (null == _infoMapPool) {
                _infoMapPool = InformationMapPool.defaultPool(getSessionId(), getInformationMapURL());
            }

            impi = _infoMapPool;
        }

        return impi;
    }

    @Override
    public PersistenceSessionDO getPersistenceSessionDO() throws ApplicationException {
        PersistenceSessionDO psDO;
        try {
            // A missing business context gives a null data folder path.
            String dataFolderPath = getBusinessContext() == null ? null : getBusinessContext().getRootDataFolderPath();
            // getDavConnection may open the repository connection as a side effect; a
            // RemoteException from it is wrapped in an ApplicationException.
            psDO = new PersistenceSessionDO(_maUser, getDavConnection(), getOMRRepositoryName(), getSessionContext(), getSchedulingServerName(),
                    getSchedulingServerUserId(), getSchedulingServerPassword(), true, dataFolderPath, null);
        } catch (RemoteException e) {
            throw new ApplicationException(e);
        }
        return psDO;
    }

    @Override
    public CalculatedItemDeduplicator getCalculatedItemDeduplicator() {
        CalculatedItemDeduplicator rv = null;

        // Get-or-create under the attributes lock; the nested getAttribute and setAttribute calls
        // take the same monitor again, which is reentrant, and the key lacks the execution prefix
        // so no notification runs.
        synchronized (_attributes) {
            rv = (CalculatedItemDeduplicator) this.getAttribute("Calculated Item Deduplicator");

            if (null == rv) {
                // Built with the JVM default locale, not this session's locale field.
                rv = new CalculatedItemDeduplicator(Locale.getDefault());
                this.setAttribute("Calculated Item Deduplicator", rv);
            }
        }

        return rv;
    }

    @Override
    public SecurityContext getSecurityContext() {
        return _securityContext;
    }

    public void setSecurityContext(SecurityContext securityContext) {
        _securityContext = securityContext;
    }

    @Override
    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    @Override
    public Map<String, Integer> getDefaultNamesCache() {
        // Returns the session's own concurrent map, so callers' changes are visible to every later
        // caller.
        return defaultNamesCache;
    }

    @Override
    public boolean isClosedSession() {
        // Only reports the flag; setting it releases no resources.
        return closeSession;
    }

    public void setClosedSession(boolean closed) {
        this.closeSession = closed;
    }
}
