/*
 * Extends the smart-object contract with calls for campaigns and flow diagrams: tests of what kind
 * of object this is, lists of the ids and data objects it links to, its member tables, and updates
 * to its parent group and flow id. Each method declares RemoteException except
 * getLinkedSeedListIds, and most also declare ApplicationException.
 */
package com.ralnoro.analytics.crm.persistence.metadata;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.FlowConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.persistence.objects.PersistenceDO;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.List;

public interface MAFlowIOInterface extends MASmartObjectIOInterface {

    /**
     * Returns the attribute untyped, so callers must cast it. It declares ServiceException as well
     * as ApplicationException.
     */
    public Object getCampaignOrFlowAttribute(String name) throws ServiceException, RemoteException, ApplicationException;

    public boolean isCampaign() throws RemoteException;

    public boolean isInboundDiagram() throws RemoteException;

    public boolean isOutboundDiagram() throws RemoteException;

    public boolean isDiagram() throws RemoteException;

    public List<String> getLinkedCampaignIds() throws ApplicationException, RemoteException;

    public List<String> getLinkedDiagramIds() throws ApplicationException, RemoteException;

    public List<String> getLinkedCampaignAndDiagramIds() throws ApplicationException, RemoteException;

    public List<String> getLinkedTreatmentCampaignSetIds() throws ApplicationException, RemoteException;

    /**
     * Does not declare RemoteException, so callers need to catch only ApplicationException here.
     */
    public List<String> getLinkedSeedListIds() throws ApplicationException;

    public List<EventDataDO> getLinkedEvents() throws ApplicationException, RemoteException;

    public List<ProcessDO> getLinkedProcesses() throws ApplicationException, RemoteException;

    public List<String> getLinkedImplicitProcesses() throws ApplicationException, RemoteException;

    public List<String> getLinkedGlobalVariables() throws ApplicationException, RemoteException;

    public List<String> getLinkedIdentifiers() throws ApplicationException, RemoteException;

    /**
     * Declares only RemoteException, so it never reports an ApplicationException.
     */
    public List<MemberTableDO> getMemberTables() throws RemoteException;

    /**
     * Takes the parent's id and name together with the root FolderDO.
     */
    public void updateParentGroupInfo(String parentId, String parentName, FolderDO rootFolder) throws ApplicationException, RemoteException;

    public PersistenceDO getPersistenceDO() throws ApplicationException, RemoteException;

    public FlowConciseInfoDO getFlowConcise() throws ApplicationException, RemoteException;

    public void updateFlowId(String newFlowId) throws ApplicationException, RemoteException;
}
