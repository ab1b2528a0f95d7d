package com.ralnoro.analytics.crm.ma;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextFactory;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.FlowBeanState;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowStateID;
import com.ralnoro.analytics.crm.flow.client.FlowStateInfoDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This is a helper class for FlowBeanStates, holding the state map
 * of FlowBeanState.
 *
 */
public
class FlowBeanStateHelper
{
  /** Map of FlowStateID to the CIFlow/Campaign state beans. */
  private static ConcurrentHashMap<FlowStateID, FlowBeanState> flowBeanStateMap =
  	new ConcurrentHashMap<FlowStateID, FlowBeanState>();
  
  /**
   * Retrieve and return a FlowBeanState from the Map if there is one
   * associated with the flowStateID key passed in.  If no such FlowBeanState could be
   * found, then return null.
   * @param flowStateID FlowStateID, the key.
   * @return FlowBeanState the value retrieved from the Map.
   */
  public static FlowBeanState getFlowBeanState(FlowStateID flowStateID) {
    // Returns null when no state is stored; ConcurrentHashMap throws NullPointerException for a
    // null key, so check with isFlowBeanStateValid first when the ID may be null.
    return (FlowBeanState)flowBeanStateMap.get(flowStateID);
  }

  /**
   * Add a new entry in the Map for the passed FlowStateID and FlowBeanState
   *
   * @param flowBeanStateID FlowStateID for the FlowBeanState.
   * @param flowBeanState FlowBeanState to store.
   */
  public static void addFlowBeanState(FlowStateID flowBeanStateID, FlowBeanState flowBeanState) throws ApplicationException {

    // ConcurrentHashMap rejects null keys and values, so nulls are turned into an
    // ApplicationException here instead of a NullPointerException.
    if ((flowBeanStateID == null) || (flowBeanState == null)) {
      throw new ApplicationException("Attempt to add null FlowStateID or FlowBeanState to FlowBeanStateMap");
    }
    
    // An existing state under the same ID is replaced without nullState() being called on it.
    flowBeanStateMap.put(flowBeanStateID, flowBeanState);
  }
  
  /** Remove entry from Map and call nullState() on the FlowBeanState
   * that was removed.
   * @param flowStateID FlowStateID of the FlowBeanState to remove and take down.
   * @param log Log to use for debug messages, may be null.
   */
  public static void releaseFlowBeanState(FlowStateID flowStateID, Log log) throws ApplicationException {
    // Removing first means later lookups cannot return a state that is being torn down;
    // nullState() runs only when an entry was actually present.
    FlowBeanState fbs = (FlowBeanState)flowBeanStateMap.remove(flowStateID);
    if (fbs != null) {
      fbs.nullState();
    }
    
    if ((log!=null) && log.isDebugEnabled()) {
      StringBuffer stb = new StringBuffer();
      stb.append("Released FlowBeanState FlowStateID: ");
      if (flowStateID != null) {
        if (flowStateID.getFolder() != null) {
          stb.append(flowStateID.getFolder());
        }
        
        stb.append(flowStateID.getName());
      }
      
      log.debug(stb);
    }

  }


  /** Get list of FlowStateInfoDOs for all flows except for the flow specified
   * by initialFlowID, with info about currently active flows.
   * @param initialFlowID String id of the flow that had the Flow Manager
   * invoked against it - the flow to reactivate.
   * @param log Log to use for log messages
   * @return List of FlowStateInfoDO for all active flows
   * excluding any that correspond to the initial FlowID, or null if there are none.
   */
  public static List<FlowStateInfoDO> getActiveFlowStateInfoDOList(String initialFlowID, Log log)
    throws ApplicationException
  {
    // Stays null until the first flow qualifies, so callers get null rather than an empty list.
    List<FlowStateInfoDO> activeFlowStateDOList = null;

    //  Loop over the flowBeanStateMap entries
    for(Map.Entry<FlowStateID, FlowBeanState> entry : flowBeanStateMap.entrySet()){
      // Iteration over a ConcurrentHashMap is weakly consistent: entries added or removed
      // meanwhile may or may not be seen, and no ConcurrentModificationException is thrown.
      FlowStateID flowStateID = entry.getKey();
      FlowBeanState flowBeanState = entry.getValue();
      
      String thisFlowID = flowStateID.getFlowId();

      if (thisFlowID == null) {
        if (log.isWarnEnabled()) {
          StringBuffer stb = new StringBuffer();
          stb.append("FlowStateInfo with null FlowID: ");
          stb.append(flowStateID.toString());

          log.warn(stb);
        }
          continue;
      }
      
      // A null initialFlowID excludes no flow here and also turns off the loaded-by filter below.
      if (!thisFlowID.equals(initialFlowID)) {
        FlowStateInfoDO flowStateInfoDO = new FlowStateInfoDO();

        CIFlow ciFlow = flowBeanState.getCiflow();
        
        if (ciFlow == null){
          StringBuffer errMess = new StringBuffer();
          errMess.append("FlowStateMap in MAConfigBean contains a FlowBeanState with no CIFlow.  Recomment a midtier restart.  Continuing.");
          log.error(errMess);
          continue;
        }
        
        // Get the SID from the CIFlow and then from the SID get the MASession
        SID sid = ciFlow.getSID();
        MASessionInterface maSession = null;
        try {
        	maSession = MASessionHelper.getMASession(sid);
        }catch(UserException ue){
        	// Every UserException skips this flow; only OBJECT_DOES_NOT_EXIST is logged, and only
        	// at debug level.
        	if(ue.getErrorCode() != null && 
        			ErrorCode.OBJECT_DOES_NOT_EXIST.getKey().equals(ue.getErrorCode().getKey())){
        		//a flow may exist in memory with no MASession matching the flow SID;
        		//such flows are left out of the list
        		if (log.isDebugEnabled()) {
        			StringBuffer stb = new StringBuffer();
        			stb.append("FlowBeanStateHelper: in-memory flow ");
        			stb.append(ciFlow.getName());
        			stb.append(" with SID ");
        			stb.append(sid);
        			stb.append(" found BUT no matching MASession associated with the SID was found");
        			stb.append(" - leaving flow out of list");
        			log.debug(stb);
        		}
        	}        	
        	continue;
        }
        
        //skip flows that the session does not report as loaded by the initial flow
        if(initialFlowID!=null && !maSession.isFlowLoadedBy(flowStateID.getFlowId(), initialFlowID)){
        	// With an initial flow given, only flows the session reports as loaded by it are
        	// listed.
        	continue;
        }
        
        //get the MAUser of the MASession and the userName associated with that user
        MAUser maUser = null;
        if (maSession != null) {
	        if (maSession.getMAUser() != null) {
	          maUser = maSession.getMAUser();
	        }
	        if (maUser != null) {
	          flowStateInfoDO.setUserName(maUser.getUserName());
	        }
	      }
        
        flowStateInfoDO.setFlowStateID(flowStateID);
        
        if (flowBeanState != null) {
          flowStateInfoDO.setIsCampaign(flowBeanState.getCampaign() != null);
          String name = null;
          // The last-referenced time is filled in only for campaigns.
          if (flowStateInfoDO.isCampaign()) {
	            name = flowBeanState.getCampaign().getName();  
	            flowStateInfoDO.setLastRef(flowBeanState.getTimeLastReferenced());
          } else {
            name = flowBeanState.getCiflow().getName();
          }
          flowStateInfoDO.setName(name);
          FlowDO flowDO = flowBeanState.getCiflow().getFlowDO();
          
          flowStateInfoDO.setIsModified(ciFlow.isFlowModified());
          
          //"isLocked" has the opposite sense of the flow's read-only state
          flowStateInfoDO.setIsLocked(!flowDO.isReadOnly());
          
          flowStateInfoDO.setIsAsyncExecActive(flowDO.isExecuting());
          FolderDO folderDO = flowDO.getFolderDO();
          
          if (folderDO != null){
            flowStateInfoDO.setFolder(folderDO.getFullPathName());
          }

          // -- Talk to business context layer to get the name of the context for this flow. --
          String bcID = flowDO.getBusinessContextId();
          String bcName = null;
          
          // Scans every concise context for a matching ID; no match leaves the name null and the
          // entry is still listed.
          if( bcID != null && maUser != null ){
        	  BusinessContextFactory bcFactory = BusinessContextFactory.getInstance();
        	  
        	  try {
				  BusinessContextInterface bc = bcFactory.getBusinessInterfaceImpl(maUser);
	        	  List<BusinessContextConciseInfoDO> conciseList = bc.getAllConcise(maUser.getSessionId());
	        	  for( BusinessContextConciseInfoDO bcDO : conciseList ){
	        		 if( bcID.equals(bcDO.getId()) ){
	        			 bcName = bcDO.getName();
	        			 break;
	        		 }
	        	  }
        	  }catch( RemoteException re ){
        		  StringBuffer errMess = new StringBuffer();
            	  errMess.append("RemoteException retrieving business context name in FlowBeanStateHelper#getActiveFlowStateInfoDOList: ");
            	  errMess.append(re.getMessage());
            	  errMess.append(" Continuing.");
            	  // The failure is only logged; the entry is still added with a null business
            	  // context name.
            	  log.warn(errMess);
        	  }
          }

        	flowStateInfoDO.setBusinessContextName(bcName);
        } else {
        	log.warn("No FlowBeanState in state map for StateID "+flowStateID.toString()+" even though it is in the map keyset.  Continuing.");
        }
        
        // Every listed entry is marked master and never an orphan lock.
        flowStateInfoDO.setIsMaster(true);
        
        // The "orphan lock" setting is always reported as false.
        flowStateInfoDO.setIsOrphanLock(Boolean.FALSE);
        
        if (activeFlowStateDOList == null) {
          activeFlowStateDOList = new ArrayList<FlowStateInfoDO>();
        }

        activeFlowStateDOList.add(flowStateInfoDO);
      }
    }
  
    return activeFlowStateDOList;
  }

  /**
   * Retrieve and return the list of FlowStateIDs of the currently
   * active set of FlowBeanStates.
   *
   * @return List of FlowStateID objects
   */
  public static List getActiveFlowIDs() {
    // Returns a copy of the keys, so later map changes do not affect the list; returns an empty
    // list, never null, when no states exist.
    return new ArrayList(flowBeanStateMap.keySet());
  }

  /** Visit every FlowBeanState in the stateMap and zap the ones with the
   * sid specified.  This simply triggers the release call for the entries for that sid.
   * @param sid SID of the session for which to release the flows.
   * @param log Log to use for debug messages.
   */
  public static void releaseAllFlowsForSession(SID sid, Log log)
  {
    // IDs are collected first and removed afterwards in one call instead of during key iteration.
    List<FlowStateID> zapList = new ArrayList<FlowStateID>();
    
    if (log.isDebugEnabled()) {
      StringBuffer stb = new StringBuffer();
      stb.append("Releasing all Flows associated with session ");
      if (sid != null) {
        stb.append(sid.toString());
      }
      log.debug(stb);
    }

    // A null sid releases nothing; an empty list is passed on.
    if (sid != null) {
      Set<FlowStateID> keySet = flowBeanStateMap.keySet();

      Iterator<FlowStateID> keyIter = keySet.iterator();
      while (keyIter.hasNext()) {
        FlowStateID flowStateID = keyIter.next();
        
        if (flowStateID.getSid() != null) {
          // Compared by string form so different SID instances with the same value match; keys
          // with a null SID are never released here.
          if (sid.asString().equals(flowStateID.getSid().asString())) {
            zapList.add(flowStateID);
          }
        }
      }
    }

    releaseFlowBeanState(zapList, log);
  }

  /**
   * Removes the given IDs from the map only; unlike the single-ID release, nullState() is not
   * called on the removed states. Elements are cast to FlowStateID for debug output. A null
   * collection removes nothing.
   */
  public static void releaseFlowBeanState(Collection flowStateIds, Log log) {
    
    if (log.isDebugEnabled()) {
      StringBuffer stb = new StringBuffer();
      stb.append("Releasing FlowBeanState for List of FlowStateIDs: ");
      if (flowStateIds != null) {
        Iterator iter = flowStateIds.iterator();
        while (iter.hasNext()) {
          FlowStateID flowStateID = (FlowStateID)iter.next();
          if (flowStateID.getFolder() != null) {
            stb.append(flowStateID.getFolder());
          }
          
          stb.append(flowStateID.getName());
          if (iter.hasNext()) {
            stb.append(", ");
          }
        }
      }
      
      log.debug(stb);
    }

    if (flowStateIds != null) {
      flowBeanStateMap.keySet().removeAll(flowStateIds);
    }
  }
  
  /**
   * Remove all FlowBeanState entries from the map.
   */
  public static void releaseAllFlowBeanState() {
	  // Clears the map without calling nullState() on any stored state.
	  flowBeanStateMap.clear();
  }
  
  /**
   * True only while a state is stored for the ID; a null ID gives false instead of an exception.
   */
  public static boolean isFlowBeanStateValid(FlowStateID flowStateID){
	  if(flowStateID == null || flowBeanStateMap == null){
		  return false;
	  }
	  
	  return null != flowBeanStateMap.get(flowStateID);
  }
}
