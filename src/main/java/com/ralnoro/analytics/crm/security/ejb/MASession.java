/*
 * Holds the server-side state of one logged-in user's session: its session context, user,
 * permissions, a general attribute map, creation and last-use times, flows linked to an initial
 * flow, a count of threads using it and a lazily built information map pool. The attribute map is
 * locked on itself for every access here, and that same monitor also guards the pool; the
 * linked-flow map is created on first add under a separate lock object. Setting or removing an
 * attribute whose key starts with "Object Execution Prefix." also updates the distributed lock
 * state cache and asks MASessionHelper to refresh the session cache. Server-wide settings such as
 * the repository and scheduling server names are read from the MASessionCache singleton rather
 * than stored per session.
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
 * This class represents a MA application level session.
 * 	- The session will store application level session data such as 
 * 	  the connection to the LASR Server and other session specific 
 *    data.
 * 	- Each logged in user has a session represented by an instance 
 * 	  of this class. Note: This is an internal class - use the calls
 *    on the AppServer to get/use sessions.
 */
class MASession implements MASessionInterface {
	private static final long serialVersionUID = 5L;
	
	private SessionContextInterface _sessionContext=null;
	private MAUser              _maUser=null;
	private Locale			    locale;
	private MAUserPermissions   _permissions=null; 
	/**
	 * Arbitrary per-session values; every method in this class that touches it synchronizes on the
	 * map itself, and that monitor also protects _infoMapPool.
	 */
	private Map<Object, Object>    _attributes = new HashMap<Object, Object>();
	private long                _creationTime = System.currentTimeMillis();
	/**
	 * Starts equal to the creation time and moves forward only through touch(); both values are
	 * epoch milliseconds.
	 */
	private long                _lastTouched = _creationTime;  
	private RepositoryInterface davConnection;
	/**
	 * Null until the first addLinkedFlow or addOrReplaceLinkedFlow; keyed by initial flow ID plus
	 * linked flow ID.
	 */
	private Map<LinkedFlowMapKey, CIFlow> _linkedDiagrams = null;
	/**
	 * Serializes lazy creation of _linkedDiagrams together with the duplicate check and put in the
	 * add methods.
	 */
	private Object              _linkedDiagramLock = new Object();
	// set the allowEditMode flag
	private boolean _allowBCEdit = false; 
    // keep a counter of threads using the session
	private AtomicInteger _counter = new AtomicInteger(0);
	private InformationMapPoolInterface _infoMapPool = null;
	private SecurityContext _securityContext;
	private boolean closeSession = false; 
	/**
	 * Handed out as-is by getDefaultNamesCache, so callers update this map directly.
	 */
	private Map<String, Integer> defaultNamesCache = new ConcurrentHashMap<String, Integer>();
	
	/**
	 * Locale, security context, DAV connection and information map pool are left unset here and
	 * are filled in later through their setters or, for the pool, on first use.
	 */
	public MASession(SessionContextInterface sessionContext,
			         MAUser               user,
			         MAUserPermissions    permissions
	) {
		_sessionContext = sessionContext;
		_maUser = user;
		_permissions=permissions;

	}

	public SessionContextInterface getSessionContext() {
		return _sessionContext;
	}
	/**
	 * Set the business context of the session's user
	 */
	public void setBusinessContext(BusinessContextDO bctx){
		// The business context lives on the MAUser, so reads and writes go through that object; a
		// session built with a null user fails here with NullPointerException.
		_maUser.setBusinessContext(bctx);
	}
	
	public BusinessContextDO getBusinessContext(){
		return _maUser.getBusinessContext();
	}
	public String getDefaultAuthDomain() {
	    // This getter and the scheduling getters after it read the MASessionCache singleton, so
	    // every session sees the same values.
	    return MASessionCache.getInstance().getDefaultAuthDomain();
	}
	public String getOMRRepositoryName() {
	    return MASessionCache.getInstance().getOMRRespositoryName();
	}
	public String getSchedulingServerName() {
	    return MASessionCache.getInstance().getSchedulingServerName();    
	}
	public String getSchedulingTriggerPath() {
	    return MASessionCache.getInstance().getSchedulingTriggerPath();    
	}
	public String getSchedulingServerUserId() {
	    return MASessionCache.getInstance().getSchedulingServerUserId();    
	}
	public String getSchedulingServerPassword() {
	    return MASessionCache.getInstance().getSchedulingServerPassword();    
	}
	public InformationServiceInterface getInformationService() {
	    return CorePlatformServices.getInformationService();
	}
	/**
	 * Connects with this session's user context; a ServiceException is wrapped in
	 * ApplicationException, while RemoteException passes through.
	 */
	public RepositoryInterface getRepository(String repositoryName) throws RemoteException, ApplicationException {
        RepositoryInterface repository = null;
        try {
            repository = getInformationService()
                .connectByName(getSessionContext().getUserContext(),
                               repositoryName);
        }
        catch (ServiceException se) {
            throw new ApplicationException("Error getting repository.",
                                           se);
        }
        return repository;
    }
	public void resetInformationMap() {
    	// Done under the attribute lock so getInformationMapPool cannot hand out the old pool
    	// mid-reset; the next call builds a fresh pool from the current business context's map
    	// URL.
    	synchronized (_attributes) {
    	    _attributes.remove("MAInfoData");
    	    _infoMapPool=null;
    	    _attributes.remove("SubjectMetadata");
    	    _attributes.remove("LASRClientInterface");
    	    _attributes.remove("LASRDataManager");
    	}
	}
	public SID getSessionId(){
	    // Guards the user-less case, which then reaches getInformationMapPool and the
	    // execution-key handling as a null session ID.
	    if (null == _maUser) {
	        return null;
	    }
		return _maUser.getSessionId();
	}
	public MAUser getMAUser(){
		return _maUser;
	}
	public MAUserPermissions getMAUserPermissions(){
		return _permissions;
	}
	
	public String getInformationMapURL() throws ApplicationException{
	    String mapURL=null; 
		BusinessContextDO	 bcdo = getBusinessContext();
		// The result is null when there is no business context, or when that context has no map
		// URL.
		if(null != bcdo) {
		    mapURL = bcdo.getInformationMapUrl();
		}
		return mapURL;
	}
	
	public Object getAttribute(Object key) {
		synchronized(_attributes){
			return _attributes.get(key);	
		}
	}
	
	public boolean hasExecutingObjects() {
	    synchronized(_attributes){
	        // Only String keys are checked; the scan returns on the first key carrying the
	        // execution prefix that setAttribute uses to mark a running object.
	        Iterator i = _attributes.keySet().iterator();
	        while (i.hasNext()) {
	            Object key = i.next();
	            if (key instanceof String) {
	                if (((String)key).startsWith("Object Execution Prefix.")) {
	                    return true;
	                }
	            }
	        }
	    }
	    return false;
	}
	
	public Object getAttributeWithProvider(Object key, 
	        AttributeValueProviderInterface attributeProvider) {
	    if (null == attributeProvider) {
	        // this really shouldn't happen
	        return getAttribute(key);
	    }
	    Object rv = null;
	    synchronized (_attributes) {
            rv = _attributes.get(key);
            // The provider sees the stored value (possibly null) and may substitute another; the
            // comparison is by identity, so only a different object changes the map. E.g. provider
            // returns null for stored V: the key is removed and null is returned; provider returns
            // V itself: nothing is written.
            Object filtered = attributeProvider.checkAttributeValue(rv);
            if (filtered != rv) {
                rv = filtered;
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
	
	public Object setAttribute(Object key, Object attr){
		synchronized(_attributes){
		    try {
		        // Returns the previous value for the key, or null. The finally block runs after
		        // the put while the lock is still held, and also runs if put throws.
		        return _attributes.put(key, attr);
		    }
		    finally {
                if (key instanceof String) {
                    String sKey = (String)key;
                    if (sKey.startsWith("Object Execution Prefix.")) {
                        // possibly update Session Cache with latest on running objects
                        MASessionHelper.asyncUpdateCacheStatus(getSessionId()); 
                        // update distributed cache with exec state of the object
                        String objectID = sKey.substring("Object Execution Prefix.".length());
                        // The object ID is the key text after the prefix, e.g. "Object Execution
                        // Prefix.abc" marks "abc" as TRUE; a blank suffix skips the distributed
                        // cache, but the session cache refresh above has already been requested.
                        if (!MAUtil.isStringAllBlank(objectID)) {
                            WebAppContext.getDistributedLockStateCache().put(objectID, Boolean.TRUE);
                        }
                    }
                }
		    }
		}
	}
	
	public Object removeAttribute(Object key){
		synchronized(_attributes){
		    try {
		        return _attributes.remove(key);	
		    }
            finally {
                if (key instanceof String) {
                    String sKey = (String)key;
                    if (sKey.startsWith("Object Execution Prefix.")) {
                        // possibly update Session Cache with latest on running objects
                        MASessionHelper.asyncUpdateCacheStatus(getSessionId()); 
                        // update distributed cache with exec state of the object
                        String objectID = sKey.substring("Object Execution Prefix.".length());
                        // Mirrors setAttribute: the object's entry leaves the distributed cache
                        // even when the session held no such attribute.
                        if (!MAUtil.isStringAllBlank(objectID)) {
                            WebAppContext.getDistributedLockStateCache().remove(objectID);
                        }
                    }
                }
            }
		}
	}

	/**
	 * Package-private; records the current time as the last use, which getLastTouched reports.
	 */
	void touch(){
		_lastTouched = System.currentTimeMillis(); 
	}

	public long getCreationTime() {

		return _creationTime;
	}

	public long getLastTouched() {

		return _lastTouched;
	}

    public RepositoryInterface getDavConnection() throws ApplicationException, RemoteException {
            // Each call builds a new DAV repository folder connection from the information service
            // and the user context; the davConnection field is neither read nor set here.
            IODavUtil ioDavUtil = new IODavUtil();
            UserContextInterface uci = getSessionContext().getUserContext();
            return (ioDavUtil.getDAVRepositoryFolder(getInformationService(),
                                              uci));

    }

    public void setDavConnection(RepositoryInterface ri) {
        this.davConnection = ri;
    }

    /**
     * Close and release the DAV connection
     * @throws RemoteException 
     */
    public void releaseDavConnection() throws RemoteException {
        // Closes only the connection stored through setDavConnection, then clears the field so a
        // repeated call does nothing.
        if ( null != davConnection) {
            davConnection.close();
            davConnection = null;
        }
    }

    public void addLinkedFlow(String initialFlowID, CIFlow ciFlowToAdd) throws ApplicationException {
        // Null arguments are reported as a CodingException rather than an ApplicationException.
        if (initialFlowID == null  || ciFlowToAdd == null) {
            // throw exception  - bad args
            StringBuffer errMess = new StringBuffer(120);
            errMess.append("MASession#addLinkedFlow called with null required param - initialFlowID = '");
            errMess.append(initialFlowID);
            errMess.append("'");
            if (ciFlowToAdd == null) {
                errMess.append(", ciFlow = null");
            }
            throw new CodingException(errMess.toString());
        }
        // The key pairs the initial flow ID with the linked flow's own ID.
        LinkedFlowMapKey key = new LinkedFlowMapKey(initialFlowID ,ciFlowToAdd.getId());
        // Holding the lock across creation, the duplicate check and the put keeps two concurrent
        // adds of the same key from both succeeding.
        synchronized (_linkedDiagramLock ) {
            if (getLinkedDiagramMap() == null ) {
                // use a Concurrent map for this..
                setLinkedDiagramMap(new ConcurrentHashMap< LinkedFlowMapKey, CIFlow>(16));
            }
            // An existing link for the same pair is an error and the stored flow stays unchanged;
            // addOrReplaceLinkedFlow is the variant that overwrites.
            if (getLinkedDiagramMap().containsKey(key)) {
                    StringBuffer errMess = new StringBuffer(120);
                    errMess.append("MASession#addLinkedFlow called to add a link to a flow that has already been linked - ");
                    errMess.append("initialFlowID = '");
                    errMess.append(initialFlowID);
                    errMess.append("', linked Flow name = ");
                    errMess.append(ciFlowToAdd.getFlowName());
                    throw new ApplicationException(errMess);
            }
            getLinkedDiagramMap().put(key,ciFlowToAdd);
        }
    }

    public CIFlow getLinkedCIFlow(String initialFlowID, String linkedFlowID) throws ApplicationException {
        CIFlow ciFlow = null;


        // Unlike the private overload, null IDs here are reported as a CodingException.
        if (initialFlowID ==null || linkedFlowID == null) {
            StringBuffer errMess = new StringBuffer(120);
            errMess.append("MASession#getLinkedCIFlow() called with null input param: initialFlowID='");
            errMess.append(initialFlowID);
            errMess.append("', linkedFlowID='");
            errMess.append(linkedFlowID);
            errMess.append("'");
            throw new CodingException(errMess.toString()); 
        }
        LinkedFlowMapKey key = new LinkedFlowMapKey(initialFlowID, linkedFlowID); 
        if (getLinkedDiagramMap() != null ) {  // having a null linked diagram map takes care of the do nothing 
            ciFlow = getLinkedCIFlow(key);
        }

        return(ciFlow);


    }

    /**
     * Returns null for a null key, a missing map or an absent entry.
     */
    private CIFlow getLinkedCIFlow(LinkedFlowMapKey key) throws ApplicationException {
        if (key==null) {
            return null;
        }
        CIFlow ciFlow = null;
        if (getLinkedDiagramMap() != null ) {
            ciFlow = (CIFlow)getLinkedDiagramMap().get(key);
        }
        return ciFlow;
    }

    // find the node in any flow linked to the initial flow
    public CINode getNodeInLinkedFlows(String nodeID, String initialFlowID) throws ApplicationException {
        CINode foundNode = null;
        if ( nodeID ==null  || initialFlowID == null) {
            return foundNode;
        }
        if ( getLinkedDiagramMap() != null ) {
            Collection keyset = getLinkedDiagramMap().keySet();
            if (keyset != null ) {
                Iterator keyIter = keyset.iterator();
                LinkedFlowMapKey key;
                // Map iteration order decides which linked flow is searched first, so when several
                // flows under the same initial flow hold the node ID, the result comes from
                // whichever is reached first.
                while (keyIter.hasNext()) {
                    key = (LinkedFlowMapKey)keyIter.next();
                    if (initialFlowID.equals(key.getInitialFlowID())) {
                        CIFlow foundFlow = getLinkedCIFlow(key);
                        if (foundFlow != null ) {
                            foundNode = foundFlow.getCINodeLocal(nodeID);
                            if (foundNode != null ) {
                                return foundNode;
                            }
                        }
                    }
                }
            }
        }    
        return foundNode;

    }

    public void removeLinkedFlow(LinkedFlowMapKey key) throws ApplicationException{
        // Runs without _linkedDiagramLock; the map is always created as a ConcurrentHashMap, which
        // handles the single removal on its own.
        if ( (getLinkedDiagramMap() == null) || (key == null)) {
            return;
        }
        getLinkedDiagramMap().remove(key);
    }

    public void removeLinkedFlowsForInitialFlow(String initialFlowID)  throws ApplicationException{
        if ((getLinkedDiagramMap() == null) || (initialFlowID == null) ) {
            return;
        }
        Collection keyCollection = getLinkedDiagramMap().keySet();
        if (keyCollection == null) {
            return;
        }
        // Matching keys are gathered first and removed in a second pass, so the key set is not
        // modified while it is being iterated.
        List keysToDeleteList = new ArrayList();
        Iterator keyIterator = keyCollection.iterator();
        LinkedFlowMapKey key;
        while (keyIterator.hasNext()) {
            key = (LinkedFlowMapKey)keyIterator.next();
            if (initialFlowID.equals(key.getInitialFlowID())) {
                keysToDeleteList.add(key);
            }
        }
        Iterator keysToDeleteIter = keysToDeleteList.iterator();
        while (keysToDeleteIter.hasNext()) {
            key = (LinkedFlowMapKey)keysToDeleteIter.next();
            removeLinkedFlow(key);
        }
            
    } 

   private void setLinkedDiagramMap(Map linkedDiagrams) {
        synchronized (_linkedDiagramLock) {
            _linkedDiagrams = linkedDiagrams;
        }
    }

   private Map getLinkedDiagramMap() {
            // Read without the lock; returns null until a flow has been added.
            return(_linkedDiagrams);
    }    
    
    /**
     * Obtain all the linkedFlowIDs for a given initialFlowID
     * 
     * @param initialFlowID
     * @return linkedFlowIDs
     */
    public Set<String> getLinkedFlowIDs(String initialFlowID) {
        // Stays null, not empty, when the ID is null, no flows are linked or none match, so
        // callers must check for null.
        Set<String> linkedFlowIDs = null;
        
        if (null!=initialFlowID) {
            Set<LinkedFlowMapKey> keys = getLinkedFlowKeySet();
            if (null!=keys) {
                Iterator<LinkedFlowMapKey> keysIter = keys.iterator();
                while (keysIter.hasNext()) {
                    LinkedFlowMapKey key = keysIter.next();
                    if (initialFlowID.equals(key.getInitialFlowID())) {
                        if (null==linkedFlowIDs) {
                            linkedFlowIDs = new HashSet<String>();
                        }
                        linkedFlowIDs.add(key.getLinkedFlowID());
                    }
                }
            }
        }
        
        return linkedFlowIDs;
    }
    
    public Set<LinkedFlowMapKey> getLinkedFlowKeySet() {
        Set<LinkedFlowMapKey> keys = null;
        if (null!=_linkedDiagrams) {
            // This is the map's live key-set view, so later adds and removals show through it, and
            // removing a key from it removes the flow.
            keys = _linkedDiagrams.keySet();
        }
        return keys;
    }

    /**
     * Check whether a given flowID is loaded by initial flowID
     * 
     * @param flowID
     * @param initialFlowID
     * @return
     */
    public boolean isFlowLoadedBy(String flowID, String initialFlowID) {
        boolean rv = false;
        // Linear scan over all keys; the result is false for null arguments or before any flow is
        // linked.
        if (null!=flowID && null!=initialFlowID) {
            Set<LinkedFlowMapKey> keys = getLinkedFlowKeySet();
            if (null!=keys) {
                Iterator<LinkedFlowMapKey> keysIter = keys.iterator();
                while (keysIter.hasNext()) {
                    LinkedFlowMapKey key = keysIter.next();
                    if (initialFlowID.equals(key.getInitialFlowID()) && flowID.equals(key.getLinkedFlowID())) {
                        rv = true;
                        break;
                    }
                }
            }
        }
        return rv;
    }
    
    public void setAllowBCEdit(boolean allow){
    	_allowBCEdit=allow;
    }
    public boolean getAllowBCEdit(){
    	return _allowBCEdit;
    }

	/**
	 * Returns true if no threads are currently counted as using the session
	 */
	public boolean isCounterZero() {
        // Zero means no thread is currently counted through incrementCounter and decrementCounter.
        return (_counter.intValue() == 0)?true:false;
	}
	
	/**
	 * Increment the counter (CompareAndSwap type atomic increment
	 * @return
	 */
	public int incrementCounter() {
	    // Returns the count after adding one, e.g. 1 for the first counted thread.
	    return _counter.incrementAndGet();
	}
	
	/**
	 * Decrement the counter (CompareAndSwap type atomic decrement
	 * @return
	 */
	public int decrementCounter() throws ApplicationException {
        // Returns the count after subtracting one, so 0 means this caller was the last counted
        // thread.
        return _counter.decrementAndGet();
	}
	
	/**
	 * Return the current value
	 * @return
	 */
	public int getCounter() {
	    return _counter.intValue();
	}

    public void setInformationMapPool(InformationMapPoolInterface poolIf) throws ApplicationException {
        // Uses the attribute lock so it cannot interleave with the lazy creation in
        // getInformationMapPool or with resetInformationMap.
        synchronized(_attributes) {
            _infoMapPool = poolIf;
        }
    }
	
    /**
     * Returns the information map pool, creating the default pool if none is set
     * @return
     * @throws ApplicationException
     */
    public InformationMapPoolInterface getInformationMapPool() throws ApplicationException {
        InformationMapPoolInterface impi = null;
        synchronized(_attributes) {
            // The check and the assignment happen under one lock, so concurrent first callers
            // share a single default pool built from the session ID and the current information
            // map URL.
            if (null == _infoMapPool) {
                impi = _infoMapPool = InformationMapPool.defaultPool(getSessionId(), getInformationMapURL());
            }
            else {
                impi = _infoMapPool;
            }
        }
        return impi;
    }
    
    // generate a session DO by hand based on session information already avaliable
    public PersistenceSessionDO getPersistenceSessionDO() throws ApplicationException {
        PersistenceSessionDO psDO = null;
        try {
			// A null business context gives a null data folder path instead of an exception.
			String dataFolderPath = getBusinessContext() == null ? null : getBusinessContext().getRootDataFolderPath();
            // Each call opens a new DAV connection and a new repository connection for the OMR
            // repository name; a RemoteException from either is wrapped below.
            psDO = new PersistenceSessionDO(_maUser,
                                            getDavConnection(),
                                            getOMRRepositoryName(), 
                                            getSessionContext(),
                                            null,
                                            getSchedulingServerName(),
                                            getSchedulingServerUserId(),
                                            getSchedulingServerPassword(),
											true,
											dataFolderPath,getRepository(getOMRRepositoryName()));
        }
        catch (RemoteException re) {
            throw new ApplicationException(re);
        }
        return psDO;
    }
    
    /**
     * Obtain CalculatedItemDeduplicator object associated with this MASession.
     * <p>
     * It's sometimes required to have unique Calculated Item Name within
     * either a subject level or a flow level. To avoid name duplications
     * CalculatedItemDeduplicate object is designed with a counter inside
     * per each name, which produces unique names upon request.
     * <p>
     * 
     *         
     * @return  a CalculatedItemDeduplicator object
     */
    public CalculatedItemDeduplicator getCalculatedItemDeduplicator() {
        CalculatedItemDeduplicator rv = null;
        // getAttribute and setAttribute lock the same map again, which Java's reentrant monitors
        // allow; holding the outer lock makes lookup and creation one step, so each session ends
        // up with one deduplicator.
        synchronized (_attributes) {
            rv = (CalculatedItemDeduplicator)getAttribute("Calculated Item Deduplicator");
            if (null == rv) {
                // Built with the JVM default locale, not the session's locale field.
                rv = new CalculatedItemDeduplicator(Locale.getDefault());
                setAttribute("Calculated Item Deduplicator", rv);
            }                
        }
        return rv;
    }
    
    /**
     * Obtain the Spring Sec. SecurityContext associated with this session
     * 
     * @return
     */
    public SecurityContext getSecurityContext() {
        return _securityContext;   
    }
    
    /**
     * Set the <code>SecurityContext</code> into this session.
     * 
     * @param securityContext
     */
    public void setSecurityContext(SecurityContext securityContext) {
        _securityContext = securityContext;        
    }
    
    /**
	 * @return Returns the locale.
	 */
	public Locale getLocale() {
		return locale;
	}
	/**
	 * @param locale The locale to set.
	 */
	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	public Map<String, Integer> getDefaultNamesCache() {
		return defaultNamesCache;
	}
	public boolean isClosedSession() {
		// Only a flag; setting it closes nothing by itself.
		return closeSession;
	}
	public void setClosedSession (boolean closed) {
		closeSession = closed;
	}

	public void addOrReplaceLinkedFlow(CIFlow ciFlowToAdd) throws ApplicationException {

        // A null flow, or one lacking an initial flow ID or its own ID, is ignored without error.
        if (ciFlowToAdd != null) {
        	// Unlike addLinkedFlow, the initial flow ID comes from the flow itself.
        	String initialFlowID = ciFlowToAdd.getInitialFlowID();
	        String linkedFlowID = ciFlowToAdd.getId();
	        
	        if ((initialFlowID != null)  && (linkedFlowID != null)) {
	            LinkedFlowMapKey key = new LinkedFlowMapKey(initialFlowID ,linkedFlowID);
	            // Same lock as addLinkedFlow, so a replace and an add of the same key cannot
	            // interleave; an existing entry is overwritten instead of causing an error.
	            synchronized (_linkedDiagramLock ) {
	                if (getLinkedDiagramMap() == null ) {
	                    // use a Concurrent map for this..
	                    setLinkedDiagramMap(new ConcurrentHashMap< LinkedFlowMapKey, CIFlow>(16));
	                }
	        		// remove any existing entry before putting the new one
	        		getLinkedDiagramMap().remove(key);
	                getLinkedDiagramMap().put(key,ciFlowToAdd);
	        	}
	        } 
        }
	}
	

}
