package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.ejb.client.Flow;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.SID;

import java.rmi.RemoteException;
import java.util.List;

/**
 * FlowManagerDelegate -- Performs additional functionality on the FlowManager when creating a Flow
 */
public class FlowManagerDelegate implements FlowManagerInterface 
{
	private static final long serialVersionUID = 2L;
		/**
		 * Null after the no-arg constructor until setFlowManager is called. The delete and get
		 * methods below then fail with NullPointerException. createFlow and loadFlow never use it.
		 */
		private FlowManagerInterface _flowMan;
		
		public FlowManagerDelegate(FlowManagerInterface flowMan)
		{
			setFlowManager(flowMan);
		}
		
		public FlowManagerDelegate()
		{
		}
		
		public void setFlowManager(FlowManagerInterface flowMan)
		{
			_flowMan = flowMan;
		}
		
		/**
		 * Creates a new Flow with the specified definition
		 * @param sid The SID object
		 * @param targetType type of flow to be created
		 * @return instance of FlowInterface
		 */
		public FlowInterface createFlow(SID sid, String targetType) 
						throws java.rmi.RemoteException, ApplicationException
		{
			// Does not go through _flowMan. Each call gets its own Flow from FlowFactory, asking
			// with a null user, and initialises a new diagram of the given type.
			Flow flow = FlowFactory.getInstance().getBusinessInterfaceImpl(null);
			FlowStateID flowSessionID = flow.initDiagram(sid, targetType);
		
			return createFlowDelegate(flow, flowSessionID);
		}

		/**
		 * createFlow is a convenience method that creates a flow of type "maFlow"
		 * @param sid The SID object
		 * @return instance of FlowInterface
		 * @throws RemoteException
		 * @throws ApplicationException
		 */
		public FlowInterface createFlow(SID sid) throws java.rmi.RemoteException, ApplicationException
		{
			Flow flow = FlowFactory.getInstance().getBusinessInterfaceImpl(null);
			// Same as createFlow(sid, "maFlow").
			FlowStateID flowSessionID = flow.initDiagram(sid, "maFlow");
		
			return createFlowDelegate(flow, flowSessionID);
		}
	    
	    /**
	     *  Deletes a persisted flow from the repository.
	     *   @param sid
	     * @param id The flow ID
	     * @param folder The folder object
	     *  @param deleteTables If true, associated tables will also be deleted
	     */
	    public void deleteFlow(SID sid, String id, FolderDO folder, boolean deleteTables)
	    						throws java.rmi.RemoteException, ApplicationException 
        {
	    	// The delete and query methods below only forward to the wrapped manager and add no
	    	// checks of their own.
	    	_flowMan.deleteFlow(sid, id, folder, deleteTables);	
        }
	    
	    /**
	     * Method deleteFlow.
	     * @param sid
	     * @param id The flow ID
	     * @param folder The folder object
	     */
	    public void deleteFlow(SID sid, String id, FolderDO folder) 
	    						throws java.rmi.RemoteException, ApplicationException 
        {
	    	_flowMan.deleteFlow(sid, id, folder);	
        }
	    
	    /**
	     * Retrieves a list of the flows that match on the specified criteria.
	     *  @param sid
	     * @param folder The folder object
	     * @param filterCriteria The filter criteria
	     */
	    public List getFlowsConciseInfo(SID sid, FolderDO folder, String filterCriteria) 
	    							throws java.rmi.RemoteException, ApplicationException 
        {
	    	return _flowMan.getFlowsConciseInfo(sid, folder, filterCriteria);
        }
	    /**
	     * Retrieves a list of the flows that match on the specified criteria.
	     *  @param sid
	     * @param businessContext The business context
	     */
	    public List getFlowsConciseInfo(SID sid, BusinessContextDO businessContext) 
	    								throws java.rmi.RemoteException, ApplicationException 
        {
	    	return _flowMan.getFlowsConciseInfo(sid, businessContext);
        }
	    
	    /**
	     * Retrieves a list of the flows that belong to Business Context Folder specified.
	     * @param sid
	     * @param businessContextId The businesscontextID
	     * @param rootFolder The root business context folder
	     * @return List of flowDOs -- concise information populated
	     */
	    public List getFlowsConciseInfo(SID sid, String businessContextId, FolderDO rootFolder) 
	    								throws java.rmi.RemoteException, ApplicationException 
        {
	    	return _flowMan.getFlowsConciseInfo(sid, businessContextId, rootFolder);
        }
	    
	    /**
	     * getFlowsConciseInfoForMigration retrieves a list of the flows for Migration purpose.
	     * @param sid
	     * @return List of FlowDO containing concise info
	     */
	    public List getFlowsConciseInfoForMigration(SID sid)
	    						throws java.rmi.RemoteException, ApplicationException  
	    {
	    	return _flowMan.getFlowsConciseInfoForMigration(sid);
	    }
	    
	    /**
	     * @param sid
	     * @param folder to search in for Flow that has a Node of one of the nodeTypes
	     * @param nodeTypes to look for in Flow
	     */
	    public List getNodesConciseInfo(SID sid, FolderDO folder, List nodeTypes) 
	    					throws java.rmi.RemoteException, ApplicationException
	    {
	    	return _flowMan.getNodesConciseInfo(sid, folder, nodeTypes);
	    }
	   
	    /**
	     * get folder corresponding to given flowID
	     * @param sid
	     * @param flowID
	     * @return folderDO
	     */
	    public FolderDO getOwningFolderFromId(SID sid, String flowID) 
	    								throws ApplicationException, RemoteException 
	    {
	    	return _flowMan.getOwningFolderFromId(sid, flowID);
	    }

	    /**
		 * Load an existing Flow from the repository
		 * @param sid The SID object
		 * @param flowId The flow ID for the flow to be loaded
		 * @param folder The folderDO
		 * @param readOnly  true = load the Flow read-only
		 * @return instance of FlowInterface
		 */
		public FlowInterface loadFlow(SID sid, String flowId, FolderDO folder, boolean readOnly) 
							throws java.rmi.RemoteException, ApplicationException
		{
				// Like createFlow, this gets its own Flow from FlowFactory rather than using
				// _flowMan.
				Flow flow = FlowFactory.getInstance().getBusinessInterfaceImpl(null);
				// readOnly is boxed for the call. The final Boolean.TRUE is passed unchanged on
				// every load.
				FlowStateID flowStateID = flow.initDiagram(sid, flowId, folder, 
					  Boolean.valueOf(readOnly), Boolean.TRUE);
				
				return createFlowDelegate(flow, flowStateID);	
		}
		
		/**
		 * Binds the delegate to the state ID that initDiagram returned for this Flow, so later
		 * calls through the delegate refer to that diagram.
		 */
		private FlowDelegate createFlowDelegate(Flow flow, FlowStateID flowSessionStateID)
						 throws ApplicationException, RemoteException
		{
			FlowDelegate flowDelegate = new FlowDelegate(flow); 
			flowDelegate.setFlowSessionStateID(flowSessionStateID);
			return flowDelegate;
		}
}
