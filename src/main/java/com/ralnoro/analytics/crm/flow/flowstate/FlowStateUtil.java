package com.ralnoro.analytics.crm.flow.flowstate;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.FlowStateID;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.security.client.MAUser;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * Utility class for releasing open flowstates in the FlowBeanCache.
 */
public class FlowStateUtil {

	/**
	 * Release all active flows.
	 * @param maUser
	 * @throws ApplicationException
	 */
	public static void releaseAllActiveFlows(MAUser maUser) throws ApplicationException{
		
		try {
			MAConfigInterface maConfig = getMAConfig(maUser);
			
			//Get the open flow IDs	
			List flowIDSet = maConfig.getActiveFlowIDs();
			
			System.out.println("got list of flowstates");
			// The list is released exactly as returned. Flows that become active after the lookup
			// above are not covered by this call.
			maConfig.releaseFlowBeanState(flowIDSet);	
			
		} catch (RemoteException re) {
			// Only the remote message text is carried into the ApplicationException. The
			// RemoteException itself is not attached as a cause.
			throw new ApplicationException("Remote exception releasing all Flows: " + re.getMessage()); 
		}

	}

	/**
	 * Release a list of FlowStateIDs
	 * @param maUser
	 * @param flowList
	 * @throws ApplicationException
	 */
	public static void releaseFlowList(MAUser maUser, List<FlowStateID> flowList) throws ApplicationException{
		
		try {
			MAConfigInterface maConfig = getMAConfig(maUser);
			
			maConfig.releaseFlowBeanState(flowList);			
		} catch (RemoteException re) {
			throw new ApplicationException("Remote exception retrieving list of open Flows: " + re.getMessage()); 
		}

	}	

	/**
	 * Null user or null ID makes this a silent no-op. Otherwise the ID is wrapped in a one-element
	 * list so it gets the same release call and error handling as releaseFlowList.
	 */
	public static void releaseFlow(MAUser maUser, FlowStateID flowStateID) throws ApplicationException{

		if (maUser == null || flowStateID == null) {
			return;
		}
		
		List<FlowStateID> releaseList = new ArrayList<FlowStateID>(1);
		releaseList.add(flowStateID);
		
		releaseFlowList(maUser, releaseList);
	
	}
	
	

	/**
	 *	Get a list of FlowStateID's of open Flow States.
	 * @param maUser
	 * @return List<FlowStateID> of flowStateIDs
	 * @throws ApplicationException
	 */
	public static List<FlowStateID> getActiveStateIDList(MAUser maUser) throws ApplicationException{

		
		List<FlowStateID> flowStateIDList = null;
		
		try {
			MAConfigInterface maConfig = getMAConfig(maUser);

			flowStateIDList = maConfig.getActiveFlowIDs();
			
		} catch (RemoteException re) {
			throw new ApplicationException("Remote exception retrieving list of IDs of open Flows: " + re.getMessage()); 
		}

		// Returns whatever getActiveFlowIDs returned, with no copy or null check here.
		return flowStateIDList;
	}
	
	/**
	 * Return an implementation of MAConfigInterface
	 * @param maUser
	 * @return MAConfigInterface
	 * @throws ApplicationException
	 */
	private static MAConfigInterface getMAConfig(MAUser maUser) throws ApplicationException{
		
		try {

			// A new lookup is made on every call. Each public method resolves the interface for
			// the given user itself.
			return MAConfigFactory.getInstance().getBusinessInterfaceImpl(maUser);
			
		} catch (RemoteException re) {
			throw new ApplicationException("Remote exception trying to acquire MAConfig: " + re.getMessage()); 
		}

		
	}
}
