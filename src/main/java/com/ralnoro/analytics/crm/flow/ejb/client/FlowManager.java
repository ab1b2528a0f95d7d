package com.ralnoro.analytics.crm.flow.ejb.client;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.FlowManagerInterface;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.SID;

import java.rmi.RemoteException;
import java.util.List;

import javax.ejb.EJBObject;

/**
 * Remote interface for Enterprise Bean: FlowManager
 */
public interface FlowManager extends EJBObject, FlowManagerInterface {

   /**
    * Creates a Flow Object.
    * 
    * @param caller 
    *           The SID of the identity for the user who is requesting the object.
    * @return FlowInterface Implementation - A Flow object.
    * @see com.ralnoro.analytics.crm.flow.client.FlowInterface
    */
   public FlowInterface createFlow(SID caller) throws ApplicationException, RemoteException;

   /**
    * Loads an existing flow analysis by its name.
    * 
    * @param caller 
    *           The SID of the identity for the user who is requesting the object.
    * @param flowAnalysisName - The flow analysis name
    * @param folderDO - The folder of the flow analysis
    * @param getAttributesWithFlow - Whether attributes are loaded with the flow
    */
   public FlowInterface loadFlow(SID caller, String flowAnalysisName, FolderDO folderDO, boolean getAttributesWithFlow) throws ApplicationException, RemoteException;

	/**
	 * This method retrieves a list of concise flow info objects.
	 * 
	 * @param        caller The SID of the identity for the user who is requesting
	 *               the flows.
	 * @param includeFolder
	 *               The folder to include.
	 * @param excludeFolder
	 *               The folder to exclude.
	 * @throws ApplicationException
	 */
	public List getFlowsConciseInfo(SID caller, FolderDO includeFolder, String excludeFolder) throws ApplicationException, RemoteException;

	/**
	 * This method retrieves a list of concise flow info objects.
	 * 
	 * @param        caller The SID of the identity for the user who is requesting
	 *               the flows.
	 * @param includeFolder
	 *               The folder to include.
	 * @param excludeFolder
	 *               The folder to exclude.
	 * @throws ApplicationException
	 */
	public List getFlowsConciseInfo(SID caller, String includeFolder, FolderDO excludeFolder) throws ApplicationException, RemoteException;

	/**
	 * This method retrieves a list of concise flow info objects for a business context.
	 * 
	 * @param        caller The SID of the identity for the user who is requesting
	 *               the flows.
	 * @param businessContext
	 *               If this argument is not null, only Flow in the specified business context is returned.
	 * @throws ApplicationException
	 */
	public List getFlowsConciseInfo(SID caller, BusinessContextDO businessContext) throws ApplicationException, RemoteException;

	/**
	 * This method retrieves all the flow analyses without a physical name and return
	 * a list of their concise info.
	 * 
	 * @param        caller The SID of the identity for the user who is requesting
	 *               to retrieve FlowConciseInfo for Flows with no physical names
	 * @throws ApplicationException
	 */
	public List getFlowsConciseInfoForMigration(SID caller) throws ApplicationException, RemoteException;
}
