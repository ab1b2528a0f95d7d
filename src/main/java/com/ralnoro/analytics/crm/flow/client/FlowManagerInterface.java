package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.SID;

import java.rmi.RemoteException;
import java.util.List;

/**
 * The client-interface to methods for manipulating Flow Diagrams.
 * <p>
 */
public interface FlowManagerInterface
{
    /**
     * Creates a new flow.
     *
     * @param sid the authenticated user's SID.
     * @param flowType the type of flow being created.
     * @return An interface to the flow that performs RMI calls.
     * @exception RemoteException if a remote method call fails.
     * @exception ApplicationException If an application-level error occurs.
     */
    FlowInterface createFlow( final SID sid, final String flowType ) throws RemoteException, ApplicationException;
    
    /**
     * Creates a new flow.
     *
     * @param sid the authenticated user's SID.
     * @return An interface to the flow that performs RMI calls.
     * @exception RemoteException if a remote method call fails.
     * @exception ApplicationException If an application-level error occurs.
     */
    FlowInterface createFlow( final SID sid ) throws RemoteException, ApplicationException;
    
    /**
     * Loads an existing flow and returns a flow ID assigned to that flow.
     *
     * @param sid the authenticated user's SID.
     * @param flowId The identifier of the flow to be loaded.
     * @param folder The folder that the flow is located in.
     * @param readOnly If the flow should be opened up read only (applies only if flow is being controlled by the VF Server).
     * @return a flow-id for the flow.
     * @exception RemoteException if a remote method call fails.
     * @exception ApplicationException If an application-level error occurs.
     */
    FlowInterface loadFlow( final SID sid, final String flowId, final FolderDO folder, final boolean readOnly ) throws RemoteException, ApplicationException;
    
    /**
     * Permanently removes a Flow-Diagram from both Persistant Store and FlowMan Meta-Data.
     *
     * @param sid the authenticated user's SID.
     * @param flowId The identifier of the flow to be deleted.
     * @param folder The folder that the flow is located in.
     * @exception ApplicationException If an application-level error occurs.
     * @exception RemoteException if a remote method call fails.
     */
    void deleteFlow( final SID sid, final String flowId, final FolderDO folder ) throws RemoteException, ApplicationException;
    
    /**
     * Permanently removes a Flow-Diagram from both Persistant Store and FlowMan Meta-Data.
     *
     * @param sid the authenticated user's SID.
     * @param flowId The identifier of the flow to be deleted.
     * @param folder The folder that the flow is located in.
     * @param deleteTables If true, the output tables for the nodes will be deleted. If false, they will not be deleted but
     * the nodes will be marked as dirty.
     * @exception ApplicationException If an application-level error occurs.
     * @exception RemoteException if a remote method call fails.
     */
    void deleteFlow( final SID sid, final String flowId, final FolderDO folder, final boolean deleteTables ) throws RemoteException, ApplicationException;

    /**
     * Returns a list of concise information for all flows in a folder.
     *
     * @param sid the authenticated user's SID.
     * @param folder The folder containing the flows of interest.
     * @param filterCriteria String containing filtering criteria.
     * @return A list of FlowDO objects containing concise information about each flow in the specified folder.
     *         This will include a 'pseudo flow' info object for any flow that contains errors.
     * @exception RemoteException if a remote method call fails.
     * @exception ApplicationException If an application-level error occurs.
     */
    List getFlowsConciseInfo( final SID sid, final FolderDO folder, final String filterCriteria ) throws RemoteException, ApplicationException;

    /**
     * Returns a list of concise information of all flows that are run under a context.
     *
     * @param sid the authenticated user's SID.
     * @param businessContextId If not null, return only the flows with given business context id.
     * @param rootDataFolder a user's data root folder (needed to get the memberTable table).
     * @return A list of FlowDO objects containing concise information about each flow in the specified context.
     *         This will include a 'pseudo flow' info object for any flow that contains errors.
     * @exception RemoteException if a remote method call fails.
     * @exception ApplicationException If an application-level error occurs.
     */
    List getFlowsConciseInfo( final SID sid, final String businessContextId, final FolderDO rootDataFolder )
                                                                          throws RemoteException, ApplicationException;

    /**
     * Returns a list of concise information of the flows of a business context.
     *
     * @param sid the authenticated user's SID.
     * @param businessContext the business context.
     * @return A list of FlowDO objects containing concise information about each flow of the context.
     * @exception RemoteException if a remote method call fails.
     * @exception ApplicationException If an application-level error occurs.
     */
    List getFlowsConciseInfo( final SID sid, final BusinessContextDO businessContext ) throws RemoteException, ApplicationException;

    /**
     * Returns a list of concise information of all flows, for migration.
     *
     * @param sid the authenticated user's SID.
     * @return A list of FlowDO objects containing concise information.
     * @exception RemoteException if a remote method call fails.
     * @exception ApplicationException If an application-level error occurs.
     */
    List getFlowsConciseInfoForMigration( final SID sid ) throws RemoteException, ApplicationException;

    /**
     * Returns a list of NodeConciseInfoDO concise node info for every input/output node in a folder.
     *
     * @param sid the authenticated user's SID.
     * @param folder The folder containing the nodes of interest.
     * @param nodeTypes A list of node types that will appear in the result list - strings.  If this param is
     *                  null, then it has no effect and the list is not filtered by a certain node types.
     * @return A list of NodeConciseInfoDO objects containing concise information about each node that is in the folder and has any of the
     * specified nodeTypes. Note: No exception will be thrown if this method cannot locate the flow from its id.
     * @exception RemoteException if a remote method call fails.
     * @exception ApplicationException if an application-level error occurs.
     */
    List getNodesConciseInfo( final SID sid, final FolderDO folder, final List nodeTypes ) throws RemoteException, ApplicationException;
    
    /**
     * Return The FolderDO of the folder that contains a sub-folder or cell.
     *
     * @param sid the authenticated user's SID.
     * @param id the id of the folder/cell.
     * @return The FolderDO for the folder containing the subfolder/cell, or null if the parent folder cannot be located.
     */
    FolderDO getOwningFolderFromId( final SID sid, final String id ) throws ApplicationException, RemoteException;
}
