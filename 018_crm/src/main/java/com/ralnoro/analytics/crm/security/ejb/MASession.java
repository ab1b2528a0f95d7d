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
import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.objects.IODavUtil;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.MAUserPermissions;
import com.ralnoro.analytics.crm.security.client.SID;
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
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * This holds MA's state corresponding to a particular user session.
 */
class MASession implements MASessionInterface
{
   /**
    * Identifies the serialized form of this class; change it only when that form changes
    * incompatibly.
    */
   private static final long serialVersionUID = 4L;

   // SessionContextInterface supplies access to callbacks and the like
   private SessionContextInterface _sessionContext;

   // The user of this session and the user's permissions
   private MAUser               _maUser;
   private MAUserPermissions    _permissions;

   // For storing dav/rep connection
   private RepositoryInterface davConnection;

   // DataContainer to hold information associated with CRM
   private Object _maInfoData = null;

   // Environment data for this session
   private EnvironmentDataDO _environmentData = null;

   // Flows linked to an initial flow in this session, keyed by
   // initial flow id and linked flow id.
   private Map<LinkedFlowMapKey,CIFlow> _linkedDiagrams = null;
   /**
    * Monitor held while the linked-flow map is created, changed or searched for a node.
    */
   private Boolean _linkedDiagramLock = Boolean.TRUE;

   //
   // Used to keep track of a caller's authorization regarding
   // editing Business Context data. 
   //
   private boolean _allowBCEdit = false;

   //
   // Used to keep track of the number of active threads working against this
   // session.  This can be used to determine when a session is idle, so that 
   // the MASession object can be removed from the MASessionCache
   //
   private AtomicInteger _counter = new AtomicInteger(0);

   //
   // Pool of InformationMap connections held by this session.
   //
   private InformationMapPoolInterface _infoMapPool = null;

   /**
    * Besides guarding the attributes, this table is the monitor for _maInfoData, _infoMapPool and
    * the creation of the deduplicator. That lets check-then-set steps run atomically.
    */
   private Hashtable _attributes;
   /**
    * Both values are epoch milliseconds. _lastTouched starts equal to the creation time and moves
    * only through touch().
    */
   private long _creationTime, _lastTouched;

   
   /**
    * Context and permissions may be null, as in the test session built by MASessionHelper. maUser
    * must not be null, because the session id and business context are read from it.
    */
   public MASession (SessionContextInterface context, MAUser maUser, MAUserPermissions maPerms) {
      
      _attributes   = new Hashtable();
      _creationTime = System.currentTimeMillis ();
      _lastTouched  = _creationTime;

      // Dependency Injects
      _sessionContext = context;
      _maUser         = maUser;
      _permissions    = maPerms;
   }

   
   @Override
   public SessionContextInterface getSessionContext() {
      return _sessionContext;
   }
   
   @Override
   public void setBusinessContext(BusinessContextDO bctx) {
      // The business context is kept on the MAUser, not on the session, so anything holding the
      // same MAUser sees the change.
      _maUser.setBusinessContext(bctx);
   }
   
   @Override
   public BusinessContextDO getBusinessContext() {
      return _maUser.getBusinessContext();
   }
   
   @Override
   public String getOMRRepositoryName() {
      // Deployment-wide settings come from the MASessionCache singleton, not from this session.
      return MASessionCache.getInstance().getOMRRespositoryName();
   }
   
   @Override
   public String getDefaultAuthDomain() {
      return MASessionCache.getInstance().getDefaultAuthDomain();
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
   public String getPlatformServicesDeploymentName() {
      return MASessionCache.getInstance().getPlatformServicesDeploymentName();
   }
  
   @Override
   public InformationServiceInterface getInformationService() {
      
      return CorePlatformServices.getInformationService();
   }
   
   @Override
   public RepositoryInterface getRepository(String respositoryName) throws RemoteException, ApplicationException{
      
      
      try {
         // Connects as this session's user. A ServiceException is wrapped in an
         // ApplicationException.
         return getInformationService().connectByName(getSessionContext().getUserContext(), respositoryName);
      } catch (ServiceException e) {
         throw new ApplicationException("Error getting repository.",e);
      }
   }
   
   @Override
   public void resetInformationMap() {
      // The info data, the pool and the subject metadata are cleared under one lock, so
      // getInformationMapPool never sees a partial reset. Its next call builds a new pool from the
      // current map URL.
      synchronized ( _attributes ) {
         _maInfoData = null;
         _infoMapPool = null;
         //clear the information map subject metadata associated with the MASession.
         _attributes.remove( "SubjectMetadata" );
      }
   }

   @Override
   public SID getSessionId() {
      return _maUser.getSessionId ();
   }

   @Override
   public MAUser getMAUser() {
      return _maUser;
   }

   @Override
   public MAUserPermissions getMAUserPermissions () {
      
      return _permissions;
   }

   @Override
   public String getInformationMapURL() throws ApplicationException
   {
      String mapURL = null;
      // Returns null when no business context is set.
      BusinessContextDO bcdo = getBusinessContext();
      if (null != bcdo) {
         mapURL = bcdo.getInformationMapUrl();
      }
      return mapURL;
   }

   
   @Override
   public Object getAttribute( Object key )
   {
      synchronized ( _attributes ) {
         return _attributes.get( key );
      }
   }
   
   @Override
   public Object setAttribute( Object key, Object attr )
   {
      synchronized ( _attributes ) {
         // Hashtable throws NullPointerException for a null key or value. Returns the previous
         // value, or null if there was none.
         return _attributes.put( key, attr );
      }
   }
   
   @Override
   public Object removeAttribute( Object key )
   {
      synchronized ( _attributes ) {
         return _attributes.remove( key );
      }
   }

   void touch ()
   {
      // This is the only place _lastTouched moves forward.
      _lastTouched = System.currentTimeMillis ();
   }

   long getCreationTime ()
   {
      return _creationTime;
   }
   
   long getLastTouched ()
   {
      return _lastTouched;
   }
   
   @Override
   public synchronized RepositoryInterface getDavConnection() throws ApplicationException, RemoteException
   {
      // The connection is opened on first use and reused until it is released or replaced.
      if ( davConnection == null )
      {
         IODavUtil ioDavUtil = new IODavUtil();
         UserContextInterface uci = getSessionContext().getUserContext();
         davConnection = ioDavUtil.getDAVRepositoryFolder(getInformationService(), uci);
      }
      
      return davConnection;
   }
   
   @Override
   public void setDavConnection(RepositoryInterface ri)
   {
      davConnection = ri; 
   }
  
   @Override 
   public void releaseDavConnection() throws RemoteException
   {
      // Expects an open connection. Clearing the field makes the next getDavConnection open a new
      // one.
      davConnection.close();
      davConnection = null;
   }
   
   @Override
   public Object getMAInfoData() {
      return _maInfoData;
   }
   
   @Override
   public void setMAInfoData(Object maInfoData) {
      _maInfoData = maInfoData;
   }
   
   @Override
   public EnvironmentDataDO getEnvironmentDataDO() throws ApplicationException {
      return _environmentData;
   }
   
   @Override
   public void setEnvironmentData(EnvironmentDataDO data) 
   {
      _environmentData = data;
   }

   /**
    * Called from addLinkedFlow while _linkedDiagramLock is already held; Java monitors are
    * reentrant, so taking it again does not block.
    */
   private void setLinkedDiagramMap(Map linkedDiags) {
      synchronized (_linkedDiagramLock) {
         _linkedDiagrams = linkedDiags;
      }      
   }

   private Map getLinkedDiagramMap() {
      return _linkedDiagrams;
   }

   /**
    * Add a flow to the Map of linked flows that are currently in-use
    * in this session. 
    * 
    * @param initialFlowID - The id of the flow that triggered the child flow
    * becoming "linked" to this session. 
    * @param childCIFlow the linked flow
    * @throws ApplicationException if the flow is already linked
    */  
   @Override
   public void addLinkedFlow(
      String initialFlowID, 
      CIFlow childCIFlow) 
   throws ApplicationException {
      
      // Both arguments are required. A null one is treated as a programming error and reported as
      // a CodingException.
      if ((initialFlowID != null) && (childCIFlow != null)) {
         // The key pairs the initial flow id with the child's own id, so one child flow may be
         // linked under several initial flows.
         LinkedFlowMapKey key = new LinkedFlowMapKey(initialFlowID, childCIFlow.getId());
         
         synchronized (_linkedDiagramLock) {
            // Initialize collection?
            if (getLinkedDiagramMap() == null) {
               // The map is created lazily. Until the first add, lookups return null and removals
               // do nothing.
               setLinkedDiagramMap(new HashMap(16));
            }
            
            // A flow may be linked to the same initial flow only once.
            if (getLinkedDiagramMap().containsKey(key)) {
               StringBuffer errMess = new StringBuffer(120);
               errMess.append("MASession#addLinkedFlow called to add a link to a flow that has already been linked - initialFlowID = '");
               errMess.append(initialFlowID);
               errMess.append("', linked Flow name = ");
               errMess.append(childCIFlow.getFlowName());
               throw new ApplicationException(errMess);
            }
            
            getLinkedDiagramMap().put(key, childCIFlow);
         }
         
      }
      else {
         StringBuffer errMess = new StringBuffer(120);
         errMess.append("MASession#addLinkedFlow called with null required param - initialFlowID = '");
         errMess.append(initialFlowID);
         errMess.append("'");
         if (childCIFlow == null) {
            errMess.append(", ciFlow = null");
         }
         throw new CodingException(errMess.toString());
      }
      
   }
   
   /**
    * Will return a reference to the CIFlow object IFF the initialFlowID && linkedFlowID
    * specified by the input are in the Map of linked flows. 
    * 
    * @param initialFlowID
    * @param linkedFlowID
    * @return the linked flow, or null if not found
    * @throws ApplicationException
    */
   @Override
   public CIFlow getLinkedCIFlow(String initialFlowID, String linkedFlowID)
   throws ApplicationException {
      
      CIFlow ciFlow = null;
      
      if ((initialFlowID != null) && (linkedFlowID != null)) {
         LinkedFlowMapKey key = new LinkedFlowMapKey(initialFlowID, linkedFlowID);
         // A null map means nothing has been linked yet. The result is then null, not an error.
         if (getLinkedDiagramMap() != null) {
            ciFlow = getLinkedCIFlow(key);
         }         
      }
      else {
         StringBuffer errMess = new StringBuffer(120);
         errMess.append("MASession#getLinkedCIFlow() called with null input param: initialFlowID='");
         errMess.append(initialFlowID);
         errMess.append("', linkedFlowID='");
         errMess.append(linkedFlowID);
         errMess.append("'");
         throw new CodingException(errMess.toString());
      }
      
      return ciFlow;
   }

   /**
    * Will return a reference to the CIFlow object IFF the LinkedFlowMapKey specified by the 
    * input is in the Map of linked flows. 
    * 
    * @param key
    * @return the linked flow, or null if not found
    * @throws ApplicationException
    */
   private CIFlow getLinkedCIFlow(LinkedFlowMapKey key)
   throws ApplicationException {
      
      if ((key != null) && (getLinkedDiagramMap() != null)) {
         return (CIFlow)(getLinkedDiagramMap().get(key));
      }
      
      // Unsuccessful retrieval
      return null;
   }

   /**
    * This method searches through all of the CIFlows currently linked to initialFlowID
    * for the CINode with id matching nodeID.
    * 
    * @param nodeID The Global CINode ID that we're trying to find
    * @param initialFlowID The initial CIFlow that started the "flow group"
    * @return The first node found with id matching nodeID, or null.
    */
   @Override
   public CINode getNodeInLinkedFlows(String nodeID, String initialFlowID)
   throws ApplicationException {
      
      CINode foundNode = null;
      
      // Null ids or an empty session give null here, whereas getLinkedCIFlow throws for null ids.
      synchronized (_linkedDiagramLock) {
      if ((nodeID != null) && (initialFlowID != null) && (getLinkedDiagramMap() != null)) {
         Collection keyset = getLinkedDiagramMap().keySet();
         if (keyset != null) {
            CIFlow foundFlow = null;
            Iterator keyIter = keyset.iterator();
            while (keyIter.hasNext()) {
               LinkedFlowMapKey key = (LinkedFlowMapKey)(keyIter.next());
               // This is a linear scan over every linked flow. Because HashMap order is
               // unspecified, "first" is arbitrary when several flows linked to the same initial
               // flow hold a node with this id.
               if (initialFlowID.equals(key.getInitialFlowID())) {
                  
                  foundFlow = getLinkedCIFlow(key);
                  if (foundFlow != null) {
                     foundNode = foundFlow.getCINodeLocal(nodeID);
                     if (foundNode != null) {
                        break;
                     }
                  }
               }
            }
         }
      }
      }
      
      return foundNode;
      
   }

   /**
    * This method deletes the specified key and its corresponding mapping from
    * the collection of Linked Flows
    * 
    * @param key LinkedFlowMapKey
    * @throws ApplicationException
    */
   @Override
   public void removeLinkedFlow(LinkedFlowMapKey key)
   throws ApplicationException {
      
      synchronized (_linkedDiagramLock) {
         if ((getLinkedDiagramMap() != null) && (key != null)) {
            getLinkedDiagramMap().remove(key);
         }
      }
      
   }
   
   /**
    * This method deletes all linked flows whose initial flow is the one
    * specified by initialFlowID
    * 
    * @param initialFlowID
    * @throws ApplicationException
    */
   @Override
   public void removeLinkedFlowsForInitialFlow(String initialFlowID)
   throws ApplicationException {

      if ((getLinkedDiagramMap() != null) && (initialFlowID != null)) {
         Collection keyCollection = getLinkedDiagramMap().keySet();
         if (keyCollection != null) {
            // Keys are collected first and removed afterwards, because removing from a HashMap
            // while iterating its key set throws ConcurrentModificationException.
            List keysToDeleteList = new ArrayList();
            Iterator keyIterator = keyCollection.iterator();
            while (keyIterator.hasNext()) {
               LinkedFlowMapKey key = (LinkedFlowMapKey)(keyIterator.next());
               if (initialFlowID.equals(key.getInitialFlowID())) {
                  keysToDeleteList.add(key);
               }
            }
            // Now remove all of the collected keys from the Map
            Iterator keysToDeleteIter = keysToDeleteList.iterator();
            while (keysToDeleteIter.hasNext()) {
               removeLinkedFlow((LinkedFlowMapKey)(keysToDeleteIter.next()));
            }
         }
      }
      
   }
   
   /**
    * This is a convenience method that provides the Linked Flow keyset.
    * @return A Set of LinkedFlowMapKeys for all of the linked flows that
    * have been created in this session, or null if none have been.
    */
   @Override
   public Set<LinkedFlowMapKey> getLinkedFlowKeySet() {
      Set<LinkedFlowMapKey> keys = null;
      if (_linkedDiagrams != null) {
         // The returned set is the map's live key view. Later adds and removals show through it,
         // and removing from it removes the linked flow.
         keys = _linkedDiagrams.keySet();
      }
      return keys;
   }
   
   /**
    * This method looks for all of the flows currently loaded into the session
    * that have an initialFlowID equal to the one provided by the input parm
    * and returns a collection of all of the linked flowIDs.
    * 
    * @param initialFlowID Initial flow ID to search for
    * @return A Set of Strings, or null if no flow is linked. Each String
    * represents the id of a flow that has been linked to the initial flow
    * specified by the input param.
    */
   @Override
   public Set<String> getLinkedFlowIDs(String initialFlowID) {
      Set<String> linkedFlowIDs = null;
      
      if (initialFlowID != null) {
         Set<LinkedFlowMapKey> keys = getLinkedFlowKeySet();
         if (keys != null) {
            
            Iterator<LinkedFlowMapKey> keyIterator = keys.iterator();
            while (keyIterator.hasNext()) {
               LinkedFlowMapKey key = keyIterator.next();
               if (initialFlowID.equals(key.getInitialFlowID())) {
                  // The set is created only on the first match, so no match returns null rather
                  // than an empty set.
                  if (linkedFlowIDs == null) {
                     linkedFlowIDs = new HashSet<String>();
                  }
                  linkedFlowIDs.add(key.getLinkedFlowID());
               }
            }
            
         }
      }
      
      return linkedFlowIDs;
   }
   
   /**
    * Convenience method for doing reverse lookups in the linked flow mappings. Use this
    * method when you have a flow and an initial flow and need to determine if linking
    * has occurred.
    * 
    * @param flowID
    * @param initialFlowID
    * @return true if the flow is linked to the initial flow in this session;
    * false otherwise, including when one or both of the input params is null.
    */
   @Override
   public boolean isFlowLoadedBy(String flowID, String initialFlowID) {
      
      if ((flowID != null) && (initialFlowID != null)) {
         Set<LinkedFlowMapKey> keys = getLinkedFlowKeySet();
         if (keys != null) {
            for (LinkedFlowMapKey key : keys) {
               if (initialFlowID.equals(key.getInitialFlowID())) {
                  if (flowID.equals(key.getLinkedFlowID())) {
                     return true;
                  }
               }
            }
         }
      }
      
      return false;
   }
   
   @Override
   public void setAllowBCEdit(boolean allowBCEdit) {
      _allowBCEdit = allowBCEdit;
   }
   
   @Override
   public boolean getAllowBCEdit() {
      return _allowBCEdit;
   }
   
   /**
    * Increments and decrements must be paired per working thread. AtomicInteger keeps the count
    * consistent across threads without a lock.
    */
   @Override
   public boolean isCounterZero() {
      return _counter.intValue() == 0;
   }
   
   @Override
   public int incrementCounter() {
      return _counter.incrementAndGet();
   }
   
   @Override
   public int decrementCounter() throws ApplicationException {
      // Declared to throw ApplicationException, though this implementation never does.
      return _counter.decrementAndGet();
   }

   @Override
   public int getCounter() {
      return _counter.intValue();
   }

   /**
    * This will allow an InformationMap connection from a pool to an MASession to be stored.
    */
   @Override
   public void setInformationMapPool( InformationMapPoolInterface poolIf )
      throws ApplicationException {
      
      // Uses the _attributes monitor so the assignment is ordered with resetInformationMap and
      // getInformationMapPool.
      synchronized ( _attributes ) {
         
         _infoMapPool = poolIf;
         
      }
   }

   /**
    * This will retrieve a pool of InformationMap connections held by the MASession.
    * If no such pool exists, one is created and then cached by the MASession.
    */
   @Override
   public InformationMapPoolInterface getInformationMapPool()
      throws ApplicationException {
      
      InformationMapPoolInterface impi;
      
      synchronized ( _attributes ) {

         if ( null == _infoMapPool ) {
            // The pool is built from the current session id and map URL. The URL is null when no
            // business context is set.
            _infoMapPool = new InformationMapPool( getSessionId(), getInformationMapURL() );
         }
         
         impi = _infoMapPool;
         
      }
      
      return impi;
   }

   @Override
   public PersistenceSessionDO getPersistenceSessionDO() throws ApplicationException {
      try {
         // A null business context gives a null data folder path.
         String dataFolderPath = getBusinessContext()==null?null:getBusinessContext().getRootDataFolderPath();
         // Opens the DAV connection here if it is not open yet. A RemoteException from that is
         // wrapped below.
         PersistenceSessionDO psDO = 
            new PersistenceSessionDO( 
               _maUser, 
               getDavConnection(), 
               getOMRRepositoryName(),
               getSessionContext(),
               _environmentData,
               getSchedulingServerName(), 
               getSchedulingServerUserId(), 
               getSchedulingServerPassword(), 
               true, 
               dataFolderPath,
               null);
               return psDO;
      } catch (RemoteException e) {
         throw new com.ralnoro.analytics.crm.error.client.ApplicationException(e);
      }
   }

   /**
    * Get the MASession's CalculatedItemDeduplicator object. The instance is created
    * once per MASession and cached in the session's attributes.
    * @return The session's CalculatedItemDeduplicator instance
    */
   @Override
   public CalculatedItemDeduplicator getCalculatedItemDeduplicator() {
      
      CalculatedItemDeduplicator rv = null;

      synchronized ( _attributes ) {
         
         // The lock is held across lookup and insert, so concurrent callers get the same instance.
         // The nested getAttribute and setAttribute calls reenter the same monitor.
         rv = (CalculatedItemDeduplicator)getAttribute( "Calculated Item Deduplicator" );
         if ( null == rv ) {
            // Captures the JVM default locale at creation. Later changes to the default do not
            // affect the cached instance.
            rv = new CalculatedItemDeduplicator( Locale.getDefault() );
            setAttribute("Calculated Item Deduplicator", rv);
         }
      }
      
      return rv;
   }

}
