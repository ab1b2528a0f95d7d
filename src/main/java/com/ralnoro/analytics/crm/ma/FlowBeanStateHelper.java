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
import java.util.concurrent.ConcurrentHashMap;

/**
 * Global in-memory cache of {@link FlowBeanState} instances keyed by {@link FlowStateID}
 */
public class FlowBeanStateHelper
{
	/** Maps a unique identifier of a {@link FlowBeanState} to the {@link FlowBeanState} instance */
	private static ConcurrentHashMap<FlowStateID, FlowBeanState> flowBeanStateMap = new ConcurrentHashMap<FlowStateID, FlowBeanState>();

	/**
	 * Return the flow state from the global internal cache
	 * @param fsid
	 * @return Get the FlowBeanState by its identifier, null if it DNE in the cache
	 */
	public static FlowBeanState getFlowBeanState( final FlowStateID fsid )
	{
		// ConcurrentHashMap throws on a null key, so fsid must be non-null.
		return flowBeanStateMap.get( fsid );
	}
	
    /**
     * adds object flow bean state to cache map
     * @param flowBeanStateID non-null ID of {@code flowBeanState}
     * @param flowBeanState non-null instance to associate with {@code flowBeanStateID}
     * @throws ApplicationException if either is null
     */
	public static void addFlowBeanState( final FlowStateID flowBeanStateID, FlowBeanState flowBeanState )
            throws ApplicationException
    {
        // Nulls are rejected up front because ConcurrentHashMap would throw NullPointerException.
        // An existing entry for the same ID is replaced.
        if( (flowBeanStateID == null) || (flowBeanState == null) )
        {
            throw new ApplicationException("Attempt to add null FlowStateID or FlowBeanState to FlowBeanStateMap");
        }
        flowBeanStateMap.put(flowBeanStateID, flowBeanState);
    }
    
    /**
     * Remove the flow from the cache and attempt to null its state
     * @param flowStateID non-null
     * @throws ApplicationException on error
     */
	public static void releaseFlowBeanState( final FlowStateID flowStateID, Log log ) throws ApplicationException
    {
		// The entry is removed before nullState runs, so no other lookup can return the state
		// while it is being cleared. flowStateID must be non-null here.
		final FlowBeanState fbs = flowBeanStateMap.remove(flowStateID);
        if ( fbs != null )
        {
        	fbs.nullState();
        }
        if ( log != null && log.isDebugEnabled() )
        {
            StringBuffer stb = new StringBuffer();

            stb.append( "Released FlowBeanState" );
            stb.append(" FlowStateID: ");

            if( flowStateID != null )
            {
                if( flowStateID.getFolder() != null )
                {
                    stb.append( flowStateID.getFolder() );
                }
                // Folder and name are appended with no separator between them.
                stb.append( flowStateID.getName() );
            }
            log.debug( stb );
        }
    }
    
    /**
     * Get the list of in-memory flows
     * @param initialFlowID optional; if non-null, only flows loaded by the specified initial flow are listed
     * @param log
     */
	public static List<FlowStateInfoDO> getActiveFlowStateInfoDOList( final String initialFlowID, final Log log ) throws ApplicationException
    {
		// Stays null, not empty, when no flow qualifies, so callers must check for null.
		List<FlowStateInfoDO> activeFlowStateDOList = null;
        // Iteration over a ConcurrentHashMap is weakly consistent. Flows added or released
        // meanwhile may or may not be seen, and no exception is thrown.
        for(Map.Entry<FlowStateID, FlowBeanState> entry : flowBeanStateMap.entrySet()) 
        {
	        FlowStateID flowStateID = entry.getKey();
			FlowBeanState flowBeanState =  entry.getValue();
	        final String thisFlowID = flowStateID.getFlowId();
	        // Entries without a flow ID are only logged and skipped.
	        if( thisFlowID == null)
	        {
	            if (log.isWarnEnabled ())
	            {
	                StringBuffer stb = new StringBuffer();
	                stb.append( "FlowStateInfo with null FlowID: " );
	                stb.append( flowStateID.toString() );
	                log.warn( stb );
	            }
	            continue;
	        }
	        // The initial flow itself is never listed. Other flows are filtered further by
	        // isFlowLoadedBy below.
	        if (! thisFlowID.equals( initialFlowID ) )
	        {
	            FlowStateInfoDO flowStateInfoDO = new FlowStateInfoDO();
	            CIFlow ciFlow = flowBeanState.getCiflow();
	            if( ciFlow != null )
	            {
	            	SID sid = ciFlow.getSID();
	            	MASessionInterface maSession = null;
	            	// A UserException from the session lookup drops this flow from the list. Only
	            	// OBJECT_DOES_NOT_EXIST is logged, and only at debug level.
	            	try {
	            		maSession = MASessionHelper.getMASession(sid);
	            	}
	            	catch (UserException e) {
	            		// harmless - go to next flow
	            		if (e.getErrorCode() != null && ErrorCode.OBJECT_DOES_NOT_EXIST.getKey().equals(e.getErrorCode().getKey()) && log.isDebugEnabled()) {
		            		StringBuffer stb = new StringBuffer();
		            		stb.append("FlowBeanStateHelper: in-memory flow ");
		            		stb.append(ciFlow.getName());
		            		stb.append(" with SID ");
		            		stb.append(sid);
		            		stb.append(" found BUT no matching MASession associated with the SID was found - leaving flow out of list");
		            		log.debug(stb);
	            		}
	            		continue;
	            	}
	            	// With an initial flow ID, only flows the session reports as loaded by it are
	            	// kept; a flow without a session is left out.
	            	if (initialFlowID != null && (maSession == null || ! maSession.isFlowLoadedBy(flowStateID.getFlowId(), initialFlowID)))
	            	{
	            		continue;
	            	}

	            	MAUser maUser = null;
	            	if (maSession != null) {
	    	            if ( maSession.getMAUser() != null )
	    	            {
	    	                maUser = maSession.getMAUser();
	    	            }
		            	flowStateInfoDO.setUserName( maUser == null ? null : maUser.getUserName() );
	            	}
	            
	                flowStateInfoDO.setFlowStateID( flowStateID ); 
	                
	                if (flowBeanState != null) {
	             	   
	             	   // A campaign takes its name and last-reference time from the campaign. A
	             	   // plain flow takes only its name, from the CIFlow.
	             	   flowStateInfoDO.setIsCampaign( (flowBeanState.getCampaign () != null) );
	             	   
	             	   if (flowStateInfoDO.isCampaign () )
	                   {
	                       flowStateInfoDO.setName( flowBeanState.getCampaign ().getName () );
	                       flowStateInfoDO.setLastRef( flowBeanState.getTimeLastReferenced() );
	                   }
	                   else
	                   {
	                       flowStateInfoDO.setName( flowBeanState.getCiflow().getName() );
	                   }
	                   
	                   FlowDO flowDO = flowBeanState.getCiflow().getFlowDO();
	                   flowStateInfoDO.setIsModified( ciFlow.isFlowModified() );
	                   
	                   // Locked is reported as the inverse of read-only.
	                   flowStateInfoDO.setIsLocked( ! flowDO.isReadOnly() );
	                   flowStateInfoDO.setIsAsyncExecActive(flowDO.isExecuting());
	                   
	
	                   FolderDO folderDO = flowDO.getFolderDO();
	                   if( folderDO != null )
	                   {
	                       flowStateInfoDO.setFolder( folderDO.getFullPathName () );
	                   }
	                   String bcID = flowDO.getBusinessContextId();
	                   String bcName = null;
	                   // The name stays null when there is no ID or no user, when no concise entry
	                   // matches, or when a RemoteException is caught.
	                   if (bcID != null && maUser != null)
	                   {
	                       BusinessContextFactory bcFactory = BusinessContextFactory.getInstance();
	                       try
	                       {
	                           BusinessContextInterface bc = bcFactory.getBusinessInterfaceImpl(maUser);
	                           List<BusinessContextConciseInfoDO> conciseList = bc.getAllConcise(maUser.getSessionId());
	                           for(BusinessContextConciseInfoDO bcDO : conciseList)
	                           {
	                               if(bcID.equals(bcDO.getId()))
	                               {
	                                   bcName = bcDO.getName();
	                                   break;
	                               }
	                           }
	                       }
	                       catch( RemoteException re )
	                       {
	                           StringBuffer errMess = new StringBuffer();
	                           errMess.append( "RemoteException retrieving business context name in FlowBeanStateHelper#getActiveFlowStateInfoDOList: " );
	                           errMess.append( re.getMessage() );
	                           errMess.append( " Continuing." );
	                           log.warn( errMess );
	                       }
	                   }
	                   flowStateInfoDO.setBusinessContextName( bcName );

	                   
	                } else {
	                	log.warn("No FlowBeanState in state map for StateID " + flowStateID.toString() + " even though it is in the map keyset.  Continuing.");
	                }
	                // Every listed entry is reported as master and as not an orphan lock.
	                flowStateInfoDO.setIsMaster ( true );
	                
	                flowStateInfoDO.setIsOrphanLock( Boolean.FALSE );
	                                
	                if( activeFlowStateDOList == null )
	                {
	                    activeFlowStateDOList = new ArrayList<FlowStateInfoDO> ();
	                }
	                activeFlowStateDOList.add( flowStateInfoDO );
	                
	            }
	            else
	            {
	                // A state without a CIFlow is logged as an error and left out of the result.
	                StringBuffer errMess = new StringBuffer();
	                errMess.append( "FlowStateMap in MAConfigBean contains a FlowBeanState with no CIFlow.  Recomment a midtier restart.  Continuing." );
	                log.error( errMess );
	            }
	        
	        }
        }
        return activeFlowStateDOList;
    }
    
    /**
     * Returns the IDs of in-memory flows
     * @return {@link List} of {@link FlowStateID}s of in-memory flows 
     */
    
    public static List getActiveFlowIDs()
    {
    	// A snapshot copy: later cache changes do not affect it, and changes to it do not touch
    	// the cache.
    	return new ArrayList(flowBeanStateMap.keySet()); // copy for safety
    }
    
    /**
     * Helper method to remove all {@link FlowStateID}s for a given session from the cache
     * @param sid if null, nothing is released
     */
    public static void releaseAllFlowsForSession( final SID sid, Log log )
    {
    	// Matching IDs are collected first and then removed through the collection overload of
    	// releaseFlowBeanState.
    	final List zapList = new ArrayList();
        if( log.isDebugEnabled() )
        {
            final StringBuffer stb = new StringBuffer();

            stb.append( "Releasing all Flows associated with session " );
            if (sid != null)
              stb.append(sid.toString());
            log.debug( stb );
        }

        /* Collect the matching IDs first, then release them all at once */
        if( sid != null )
        {
        	for( Map.Entry<FlowStateID, FlowBeanState> e : flowBeanStateMap.entrySet() )
	        {
	        	final FlowStateID flowStateID = e.getKey();
	            // Sessions are compared by their string form. Entries with no session ID never
	            // match.
	            if( (flowStateID.getSid() != null) && (sid.asString().equals( flowStateID.getSid().asString() )) )
	            {
	            	zapList.add( flowStateID );
	            }
	        }
        }
        // With a null sid the list is empty and nothing is removed, though the debug message is
        // still logged.
        FlowBeanStateHelper.releaseFlowBeanState( zapList, log );
        
    }

    /**
     * Remove the given {@link FlowStateID}s from the cache
     * @param flowStateIds
     */
	public static void releaseFlowBeanState( Collection flowStateIds, Log log )
    {
		if( log.isDebugEnabled() )
        {
			StringBuffer stb = new StringBuffer();
            stb.append( "Releasing FlowBeanState for List of FlowStateIDs: " );
            if (flowStateIds != null) {
            	for(Iterator iter = flowStateIds.iterator(); iter.hasNext();){
            		FlowStateID flowStateID = (FlowStateID)iter.next();
            		if( flowStateID.getFolder() != null )
            		{
            			stb.append(flowStateID.getFolder());
            		}
            		stb.append(flowStateID.getName());
            		if(iter.hasNext()){
            			stb.append(", ");
            		}
            	}
            }
            log.debug(stb);
        }
		if (flowStateIds == null)
			return;
		for(Iterator<FlowStateID> iter = flowStateIds.iterator(); iter.hasNext();){
			// Unlike the single-ID overload, this one does not call nullState on removed states. A
			// null element throws from ConcurrentHashMap.remove.
			flowBeanStateMap.remove(iter.next());
		}
    }
    
    /** Remove all entries in the cache */
    public static void releaseAllFlowBeanState () { flowBeanStateMap.clear(); }

    /**
     * Return true iff the cache contains an entry for the specified {@code flowStateID}
     */
    public static boolean isFlowBeanStateValid( FlowStateID flowStateID )
    {
        // A null ID returns false here, where ConcurrentHashMap.get would throw.
        return (flowStateID != null) &&
        	flowBeanStateMap != null &&
            (null != flowBeanStateMap.get(flowStateID));
    }
}
