package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.cm.Campaign;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.OptimizationResponseMap;
import com.ralnoro.analytics.crm.cm.client.StatisticalCalculatorDO;
import com.ralnoro.analytics.crm.cm.client.StatisticalCalculatorResultsDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.VarDataDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.CopySet;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowDelegate;
import com.ralnoro.analytics.crm.flow.client.FlowStateID;
import com.ralnoro.analytics.crm.flow.client.LinkNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.LinkedNodeDO;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.client.NodeConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeGroupDO;
import com.ralnoro.analytics.crm.flow.client.NoteDO;
import com.ralnoro.analytics.crm.flow.client.PasteResults;
import com.ralnoro.analytics.crm.flow.client.ReportOptionsDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.ejb.FlowLocal;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ExternalTestCasesDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.report.client.MAReportDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Delegate to FlowLocal
 */
public class FlowLocalDelegate extends FlowDelegate implements FlowLocalInterface{
	/** for serialization */
	private static final long serialVersionUID = 3L;

	/**
	 * EJB instance
	 */
	private FlowLocal _flow;

	/**
	 * Flow state id passed on every call to the EJB
	 */
	private FlowStateID _flowStateID;

    /**
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#getCommunicationExportIssues(java.lang.String)
     */
    public ProblemReport getCommunicationExportIssues(String commID) throws ApplicationException {
        // Like nearly every method below, this forwards to the EJB and appends the delegate's
        // current _flowStateID as the last argument. The call therefore acts on whichever flow
        // state was last set through setFlowSessionStateID, and passes null if none has been set
        // yet.
        return getFlowLocal().getCommunicationExportIssues(commID, _flowStateID);
    }

    /**
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#validateNodeExecutable(java.lang.String)
     */
    public ProblemReport validateNodeExecutable(String nodeID)throws ApplicationException{
        return getFlowLocal().validateNodeExecutable(nodeID, _flowStateID);
    }
	/**
     * Get EJB instance
	 * @return Returns the _flow.
	 */
	public FlowLocal getFlowLocal() {
		// Every forwarding method gets the EJB through this getter instead of reading _flow
		// directly. It returns null when the no-argument constructor was used and setFlowLocal was
		// never called. In that case each forwarding call fails with a NullPointerException.
		return _flow;
	}
	/**
	 * Set EJB instance
	 * @param flowLocal - the _flow to set.
	 * @throws ApplicationException
	 */
	public void setFlowLocal(FlowLocal flowLocal) throws ApplicationException{
		// Replacing the EJB instance leaves _flowStateID as it is, so later calls send the old
		// state id to the new instance.
		_flow = flowLocal;
	}

	/**
	 * Constructor for FlowLocalDelegate.
	 */
	public FlowLocalDelegate() {
		// Both fields stay null here. Call setFlowLocal and setFlowSessionStateID before using any
		// forwarding method.
		super();
	};

	/**
	 * Constructor for FlowLocalDelegate.
	 * @param flowLocal - EJB instance.
	 */
	public FlowLocalDelegate(FlowLocal flowLocal) {
		// Only the EJB is set. _flowStateID stays null until setFlowSessionStateID is called,
		// usually with the id returned by one of the init methods.
		_flow = flowLocal;
	};

	/**
	 * Get flow state id.
	 * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#getFlowSessionStateID()
	 * @return Returns the _flowStateID.
	 * @throws ApplicationException, RemoteException
	 */
    public FlowStateID getFlowSessionStateID() throws ApplicationException, RemoteException{
        // Returns the id held by this delegate without calling the EJB. getFlowStateID instead
        // asks the EJB, so the two can differ once the delegate is pointed at another state.
        return _flowStateID;
    }
	/**
	 * Set flow state id.
	 * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#setFlowSessionStateID(com.ralnoro.analytics.crm.flow.client.FlowStateID)
	 * @param flowSessionStateID The _flowStateID to set.
	 * @throws ApplicationException
	 */
    public void setFlowSessionStateID(FlowStateID flowSessionStateID) throws ApplicationException{
        // The id is not checked against the EJB here. It is appended as-is to every later
        // forwarding call.
        _flowStateID = flowSessionStateID;
    }

    /**
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#addNodeLink(java.lang.String, java.lang.String)
     */
    public void addNodeLink(String fromNodeId, String toNodeId) throws ApplicationException{
        getFlowLocal().addNodeLink(fromNodeId, toNodeId, _flowStateID);
    }

    /**
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#attemptFlowResurrection()
     */
    public void attemptFlowResurrection()throws ApplicationException{
        getFlowLocal().attemptFlowResurrection(_flowStateID);
    }

    /**
     * @param maTasks
     * @param exportDOList
     * @param cccInfo
     * @param exportCccIdMap
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#buildCampaignInputQueries(com.ralnoro.analytics.crm.task.ejb.TaskSequence, java.util.List, com.ralnoro.analytics.crm.flow.ExportCccInfo, java.util.List)
     */
    public void buildCampaignInputQueries(TaskSequence maTasks, List exportDOList,
                    ExportCccInfo cccInfo, List exportCccIdMap)
                    throws ApplicationException {
        getFlowLocal().buildCampaignInputQueries(maTasks, exportDOList, cccInfo,
                        exportCccIdMap, _flowStateID);

    }


    /**
     * @param statistic
     * @return StatisticalCalculatorResultsDO
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#calculateStatistics(com.ralnoro.analytics.crm.cm.client.StatisticalCalculatorDO)
     */
    public StatisticalCalculatorResultsDO calculateStatistics(StatisticalCalculatorDO statistic) throws ApplicationException {
        return getFlowLocal().calculateStatistics(statistic, _flowStateID);
    }

    /**
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#closeCampaign()
     */
    public void closeCampaign() throws ApplicationException {
        getFlowLocal().closeCampaign(_flowStateID);
    }

    /**
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#closeFlow()
     */
    public void closeFlow() throws ApplicationException {
        getFlowLocal().closeFlow(_flowStateID);
    }

    /**
     * @param nodeData
     * @return new node DO
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#copyAndAddNode(com.ralnoro.analytics.crm.flow.client.NodeDataDO)
     */
    public NodeDO copyAndAddNode(NodeDataDO nodeData) throws ApplicationException {
        return getFlowLocal().copyAndAddNode(nodeData, _flowStateID);
    }

    /**
     * @param nodeDefinitionId
     * @return new node
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#createAndAddNode(java.lang.String)
     */
    public NodeDO createAndAddNode(String nodeDefinitionId) throws ApplicationException {
        return getFlowLocal().createAndAddNode(nodeDefinitionId, _flowStateID);
    }

    /**
     * @param calculatedItemDO
     * @return generated varinfo (added to inputs of diagram)
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#createCalculatedDataItem(com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO)
     */
    public VarInfoDO createCalculatedDataItem(CalculatedItemDO calculatedItemDO) throws ApplicationException {
        return getFlowLocal().createCalculatedDataItem(calculatedItemDO, _flowStateID);
    }

    /**
     * @param nodeIds
     * @return NodeGroup
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#createNodeGroup(java.util.List)
     */
    public NodeGroupDO createNodeGroup(List nodeIds) throws ApplicationException {
        return getFlowLocal().createNodeGroup(nodeIds, _flowStateID);
    }

    /**
     * @param x
     * @param y
     * @return new note added to diagram
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#createNote(java.lang.Integer, java.lang.Integer)
     */
    public NoteDO createNote(Integer x, Integer y) throws ApplicationException {
        return getFlowLocal().createNote(x, y, _flowStateID);
    }

    /**
     * @param reportSettings
     * @return resulting report
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#createReport(com.ralnoro.analytics.crm.flow.client.ReportOptionsDO)
     */
    public MAReportDO createReport(ReportOptionsDO reportSettings) throws ApplicationException {
        return getFlowLocal().createReport(reportSettings, _flowStateID);
    }

    /**
     * @return new standard reply test case
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#createTestCase()
     */
    public TestCaseDO createTestCase() throws ApplicationException {
        return getFlowLocal().createTestCase(_flowStateID);
    }

    /**
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#deleteAllTables()
     */
    public void deleteAllTables() throws ApplicationException {
        getFlowLocal().deleteAllTables(_flowStateID);
    }

    /**
     * @param calculatedItemId
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#deleteCalculatedDataItem(java.lang.String)
     */
    public void deleteCalculatedDataItem(String calculatedItemId) throws ApplicationException {
        getFlowLocal().deleteCalculatedDataItem(calculatedItemId, _flowStateID);
    }

    /**
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#deployFlow()
     */
    public void deployFlow() throws ApplicationException {
        getFlowLocal().deployFlow(_flowStateID);
    }

    /**
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#doAutomaticSave()
     */
    public void doAutomaticSave() throws ApplicationException {
        getFlowLocal().doAutomaticSave(_flowStateID);
    }

    /**
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#executeCampaign()
     */
    public void executeCampaign() throws ApplicationException {
        getFlowLocal().executeCampaign(_flowStateID);
    }

    /**
     * @param nodeId
     * @param async
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#executeCommunication(java.lang.String, java.lang.Boolean)
     */
    public void executeCommunication(String nodeId, Boolean async) throws ApplicationException {
        getFlowLocal().executeCommunication(nodeId, async, _flowStateID);
    }

    /**
     * @param nodeId
     * @param occurSeqNumWillBeDeployed
     * @param async
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#executeCommunication(java.lang.String, java.lang.Integer, java.lang.Boolean)
     */
    public void executeCommunication(String nodeId, Integer occurSeqNumWillBeDeployed, Boolean async) throws ApplicationException {
        getFlowLocal().executeCommunication(nodeId, occurSeqNumWillBeDeployed, async, _flowStateID);
    }

    /**
     * @param idList
     * @param runUpstreamNodes
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#executeCommunicationList(java.util.List, java.lang.Boolean)
     */
    public void executeCommunicationList(List idList, Boolean runUpstreamNodes) throws ApplicationException {
        getFlowLocal().executeCommunicationList(idList, runUpstreamNodes, _flowStateID);
    }

    /**
     * @param maTasks
     * @param exportDOList
     * @param cccInfo
     * @param exportCccIdMap
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#exportCampaign(com.ralnoro.analytics.crm.task.ejb.TaskSequence, java.util.List, com.ralnoro.analytics.crm.flow.ExportCccInfo, java.util.List)
     */
    public void exportCampaign(TaskSequence maTasks,List exportDOList, ExportCccInfo cccInfo, List exportCccIdMap) throws ApplicationException {
        getFlowLocal().exportCampaign(maTasks, exportDOList, cccInfo, exportCccIdMap, _flowStateID);
    }

    /**
     * @param handle
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#finishTesting(com.ralnoro.analytics.crm.security.client.SID)
     */
    public void finishTesting(SID handle) throws ApplicationException {
        getFlowLocal().finishTesting(handle, _flowStateID);
    }

    /**
     * @return allCommunications
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#getAllCommunications()
     */
    public List getAllCommunications() throws ApplicationException {
        return getFlowLocal().getAllCommunications(_flowStateID);
    }

    /**
     * @return all notes
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#getAllNotes()
     */
    public List getAllNotes() throws ApplicationException {
        return getFlowLocal().getAllNotes(_flowStateID);
    }

    /**
     * @param handle
     * @param varInfo
     * @return calculatedItemDO
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#getCalculatedItemDO(com.ralnoro.analytics.crm.security.client.SID, com.ralnoro.analytics.crm.custdata.client.VarInfoDO)
     */
    public CalculatedItemDO getCalculatedItemDO(SID handle, VarInfoDO varInfo) throws ApplicationException {
        return getFlowLocal().getCalculatedItemDO(handle, varInfo, _flowStateID);
    }

    /**
     * @return campaign
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#getCamp()
     */
    public Campaign getCamp() throws ApplicationException {
        return getFlowLocal().getCamp(_flowStateID);
    }

    /**
     * @return campaignCount
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#getCampaignCount()
     */
    public long getCampaignCount() throws ApplicationException {
        return getFlowLocal().getCampaignCount(_flowStateID);
    }

    /**
     * @return problem report if any
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#getCampaignExportIssues()
     */
    public ProblemReport getCampaignExportIssues() throws ApplicationException {
        return getFlowLocal().getCampaignExportIssues(_flowStateID);
    }

    /**
     * @return campaign name
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#getCampaignName()
     */
    public String getCampaignName() throws ApplicationException {
        return getFlowLocal().getCampaignName(_flowStateID);
    }

    /**
     * @return campaign status
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#getCampaignStatus()
     */
    public String getCampaignStatus() throws ApplicationException {
        return getFlowLocal().getCampaignStatus(_flowStateID);
    }

    /**
     * @return campaignDO
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#getCampRefData()
     */
    public CampaignDO getCampRefData() throws ApplicationException {
        return getFlowLocal().getCampRefData(_flowStateID);
    }

    /**
     * @return campaign id, from the campaign reference data
     * @throws ApplicationException
     */
    public String getCampaignId() throws ApplicationException {
        CampaignDO campaign = getCampRefData();
        return campaign == null ? null : campaign.getId();
    }

    /**
     * @param nodeId
     * @return commDO
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#getCommunication(java.lang.String)
     */
    public CommunicationDO getCommunication(String nodeId) throws ApplicationException {
        return getFlowLocal().getCommunication(nodeId, _flowStateID);
    }

    /**
     * @return subject id
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#getCommunicationSubjectID()
     */
    public String getCommunicationSubjectID() throws ApplicationException {
        return getFlowLocal().getCommunicationSubjectID(_flowStateID);
    }

    /**
     * @param handle
     * @param context
     * @return dataPatterns
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#getDataPatterns(com.ralnoro.analytics.crm.security.client.SID, com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO)
     */
    public List getDataPatterns(SID handle, DataPatternContextDO context) throws ApplicationException {
        return getFlowLocal().getDataPatterns(handle, context, _flowStateID);
    }

    /**
     * @return deploymentStatus
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#getDeploymentStatus()
     */
    public String getDeploymentStatus() throws ApplicationException {
        return getFlowLocal().getDeploymentStatus(_flowStateID);
    }

    /**
     * @return displayInPortal
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#getDisplayInPortal()
     */
    public Boolean getDisplayInPortal() throws ApplicationException {
        return getFlowLocal().getDisplayInPortal(_flowStateID);
    }

    /**
     * @return event
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#getEvent()
     */
    public EventDataDO getEvent() throws ApplicationException {
        return getFlowLocal().getEvent(_flowStateID);
    }

    /**
     * @param treeNodeTypeId
     * @param occurSeqNum
     * @return flagValue
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#getFlagValue(int, int)
     */
    public boolean getFlagValue(int treeNodeTypeId, int occurSeqNum) throws ApplicationException {
        // The int overloads box their arguments and unbox the EJB's Boolean result with
        // booleanValue(). A null result from the EJB therefore surfaces here as a
        // NullPointerException. The Integer overloads below return the Boolean unchanged, null
        // included.
        return getFlowLocal().getFlagValue(Integer.valueOf(treeNodeTypeId), Integer.valueOf(occurSeqNum), _flowStateID).booleanValue();
    }

    /**
     * @param treeNodeTypeId
     * @param channelDefId
     * @param occurSeqNum
     * @return flagValue
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#getFlagValue(int, java.lang.String, int)
     */
    public boolean getFlagValue(int treeNodeTypeId, String channelDefId, int occurSeqNum) throws ApplicationException {
        // Same boxing and unboxing as the two-int overload, so a null result throws
        // NullPointerException.
        return getFlowLocal().getFlagValue(Integer.valueOf(treeNodeTypeId), channelDefId, Integer.valueOf(occurSeqNum), _flowStateID).booleanValue();
    }

    /**
     * @param treeNodeTypeId
     * @param channelDefID
     * @return flagValue
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#getFlagValue(int, java.lang.String)
     */
    public boolean getFlagValue(int treeNodeTypeId, String channelDefID) throws ApplicationException {
        // Same boxing and unboxing as the other int overloads, so a null result throws
        // NullPointerException.
        return getFlowLocal().getFlagValue(Integer.valueOf(treeNodeTypeId), channelDefID, _flowStateID).booleanValue();
    }

    /**
     * @param treeNodeTypeId
     * @return flagValue
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#getFlagValue(int)
     */
    public boolean getFlagValue(int treeNodeTypeId) throws ApplicationException {
        // Same boxing and unboxing as the other int overloads, so a null result throws
        // NullPointerException.
        return getFlowLocal().getFlagValue(Integer.valueOf(treeNodeTypeId), _flowStateID).booleanValue();
    }

    /**
     * @param treeNodeTypeId
     * @param occurSeqNum
     * @return flagValue
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#getFlagValue(java.lang.Integer, java.lang.Integer)
     */
    public Boolean getFlagValue(Integer treeNodeTypeId, Integer occurSeqNum) throws ApplicationException {
        // The Integer arguments pass through unchanged. Null ids reach the EJB, and a null result
        // reaches the caller.
        return getFlowLocal().getFlagValue(treeNodeTypeId, occurSeqNum, _flowStateID);
    }

    /**
     * @param treeNodeTypeId
     * @param channelDefId
     * @param occurSeqNum
     * @return flagValue
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#getFlagValue(java.lang.Integer, java.lang.String, java.lang.Integer)
     */
    public Boolean getFlagValue(Integer treeNodeTypeId, String channelDefId, Integer occurSeqNum) throws ApplicationException {
        return getFlowLocal().getFlagValue(treeNodeTypeId, channelDefId, occurSeqNum, _flowStateID);
    }

    /**
     * @param treeNodeTypeId
     * @param channelDefID
     * @return flagValue
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#getFlagValue(java.lang.Integer, java.lang.String)
     */
    public Boolean getFlagValue(Integer treeNodeTypeId, String channelDefID) throws ApplicationException {
        return getFlowLocal().getFlagValue(treeNodeTypeId, channelDefID, _flowStateID);
    }

    /**
     * @param treeNodeTypeId
     * @return flagValue
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#getFlagValue(java.lang.Integer)
     */
    public Boolean getFlagValue(Integer treeNodeTypeId) throws ApplicationException {
        return getFlowLocal().getFlagValue(treeNodeTypeId, _flowStateID);
    }

    /**
     * @param attributeNameIDs
     * @param occurSeqNo
     * @return flagValues
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#getFlagValues(java.lang.Integer[], java.lang.Integer)
     */
    public Boolean[] getFlagValues(Integer[] attributeNameIDs, Integer occurSeqNo) throws ApplicationException {
        return getFlowLocal().getFlagValues(attributeNameIDs, occurSeqNo, _flowStateID);
    }

    /**
     * @param attributeNameIDs
     * @param channelDefID
     * @param occurSeqNo
     * @return flagValues
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#getFlagValues(java.lang.Integer[], java.lang.String, java.lang.Integer)
     */
    public Boolean[] getFlagValues(Integer[] attributeNameIDs, String channelDefID, Integer occurSeqNo) throws ApplicationException {
        return getFlowLocal().getFlagValues(attributeNameIDs, channelDefID, occurSeqNo, _flowStateID);
    }

    /**
     * @param attributeNameIDs
     * @param channelDefId
     * @return flagValues
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#getFlagValues(java.lang.Integer[], java.lang.String)
     */
    public Boolean[] getFlagValues(Integer[] attributeNameIDs, String channelDefId) throws ApplicationException {
        return getFlowLocal().getFlagValues(attributeNameIDs, channelDefId, _flowStateID);
    }

    /**
     * @param attributeNameIDs
     * @return flagValues
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#getFlagValues(java.lang.Integer[])
     */
    public Boolean[] getFlagValues(Integer[] attributeNameIDs) throws ApplicationException {
        return getFlowLocal().getFlagValues(attributeNameIDs, _flowStateID);
    }

    /**
     * @return flowDO
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#getFlowDO()
     */
    public FlowDO getFlowDO() throws ApplicationException {
        return getFlowLocal().getFlowDO(_flowStateID);
    }

    /**
     * @return flowDO_Brief
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#getFlowDOBrief()
     */
    public FlowDO getFlowDOBrief() throws ApplicationException {
        return getFlowLocal().getFlowDOBrief(_flowStateID);
    }

    /**
     * @return flow name
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#getFlowName()
     */
    public String getFlowName() throws ApplicationException {
        return getFlowLocal().getFlowName(_flowStateID);
    }

    /**
     * @return flow state id
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#getFlowStateID()
     */
    public FlowStateID getFlowStateID() throws ApplicationException {
        // This differs from getFlowSessionStateID. It passes no state id and returns what the EJB
        // reports, while getFlowSessionStateID returns the field held in this delegate.
        return getFlowLocal().getFlowStateID();
    }

    /**
     * @return flowType
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#getFlowType()
     */
    public String getFlowType() throws ApplicationException {
        return getFlowLocal().getFlowType(_flowStateID);
    }

    /**
     * @return id
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#getId()
     */
    public String getId() throws ApplicationException {
        return getFlowLocal().getId(_flowStateID);
    }

    /**
     * @param nodeId
     * @return nodeTablePrimaryKeyCount
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#getInputNodeCount(java.lang.String)
     */
    public long getInputNodeCount(String nodeId) throws ApplicationException {
        return getFlowLocal().getInputNodeCount(nodeId, _flowStateID);
    }

    /**
     * @param cellNodeID
     * @param forceCount
     * @return linkedCellCount
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#getLinkedCellCount(java.lang.String, java.lang.Boolean)
     */
    public long getLinkedCellCount(String cellNodeID, Boolean forceCount) throws ApplicationException {
        return getFlowLocal().getLinkedCellCount(cellNodeID, forceCount, _flowStateID);
    }

    /**
     * @return flowDOList
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#getLinkedFlows()
     */
    public List getLinkedFlows() throws ApplicationException {
        return getFlowLocal().getLinkedFlows(_flowStateID);
    }

    /**
     * @param nodeId
     * @return linkedNodeDO
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#getLinkedNode(java.lang.String)
     */
    public LinkedNodeDO getLinkedNode(String nodeId) throws ApplicationException {
        return getFlowLocal().getLinkedNode(nodeId, _flowStateID);
    }

    /**
     * @return maFlow
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#getMAFlow()
     */
    public MAFlow getMAFlow() throws ApplicationException {
        return getFlowLocal().getMAFlow(_flowStateID);
    }

    /**
     * @param nodeId
     * @return maNode
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#getMANodeReference(java.lang.String)
     */
    public MANode getMANodeReference(String nodeId) throws ApplicationException {
        return getFlowLocal().getMANodeReference(nodeId, _flowStateID);
    }

    /**
     * @return MASession
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#getMASession()
     */
    public MASessionInterface getMASession() throws ApplicationException {
        return getFlowLocal().getMASession(_flowStateID);
    }

    /**
     * @return MAUser
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#getMAUser()
     */
    public MAUser getMAUser() throws ApplicationException {
        return getFlowLocal().getMAUser(_flowStateID);
    }

    /**
     * @return newFlow
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#getNewFlow()
     */
    public Boolean getNewFlow() throws ApplicationException {
        return getFlowLocal().getNewFlow(_flowStateID);
    }

    /**
     * @param nodeId
     * @return node
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#getNode(java.lang.String)
     */
    public NodeDO getNode(String nodeId) throws ApplicationException {
        return getFlowLocal().getNode(nodeId, _flowStateID);
    }

    /**
     * @param nodeId
     * @return nodeAttributeList
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#getNodeAttributeList(java.lang.String)
     */
    public List getNodeAttributeList(String nodeId) throws ApplicationException {
        return getFlowLocal().getNodeAttributeList(nodeId, _flowStateID);
    }

    /**
     * @param nodeId
     * @return nodeData
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#getNodeData(java.lang.String)
     */
    public NodeDataDO getNodeData(String nodeId) throws ApplicationException {
        return getFlowLocal().getNodeData(nodeId, _flowStateID);
    }

    /**
     * @param nodeId
     * @return attributeList
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#getNodeExecutionAttributeList(java.lang.String)
     */
    public List getNodeExecutionAttributeList(String nodeId) throws ApplicationException {
        return getFlowLocal().getNodeExecutionAttributeList(nodeId, _flowStateID);
    }

    /**
     * @param groupId
     * @return NodeGroup
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#getNodeGroup(java.lang.String)
     */
    public NodeGroupDO getNodeGroup(String groupId) throws ApplicationException {
        return getFlowLocal().getNodeGroup(groupId, _flowStateID);
    }

    /**
     * @return NodeGroup list
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#getNodeGroups()
     */
    public List getNodeGroups() throws ApplicationException {
        return getFlowLocal().getNodeGroups(_flowStateID);
    }

    /**
     * @param nodeType
     * @return nodeList
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#getNodeList(java.lang.Integer)
     */
    public List getNodeList(Integer nodeType) throws ApplicationException {
        return getFlowLocal().getNodeList(nodeType, _flowStateID);
    }

    /**
     * @param nodeId
     * @return nodeTable
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#getNodeTable(java.lang.String)
     */
    public MemberTableDO getNodeTable(String nodeId) throws ApplicationException {
        return getFlowLocal().getNodeTable(nodeId, _flowStateID);
    }

    /**
     * @param userID
     * @param nodeID
     * @param async
     * @param maTasks
     * @return nodeTableDescriptor
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#getNodeTableDescriptor(java.lang.String, java.lang.String, java.lang.Boolean, com.ralnoro.analytics.crm.task.ejb.TaskSequence)
     */
    public MemberTableDescriptor getNodeTableDescriptor(String userID, String nodeID, Boolean async, TaskSequence maTasks) throws ApplicationException {
        return getFlowLocal().getNodeTableDescriptor(userID, nodeID, async, maTasks, _flowStateID);
    }

    /**
     * @return nodeTableDOList
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#getNodeTableList()
     */
    public List getNodeTableList() throws ApplicationException {
        return getFlowLocal().getNodeTableList(_flowStateID);
    }

    /**
     * @return orphanedTables
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#getOrphanedTables()
     */
    public List getOrphanedTables() throws ApplicationException {
        return getFlowLocal().getOrphanedTables(_flowStateID);
    }

    /**
     * @return rootNode
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#getRootNode()
     */
    public LinkedNodeDO getRootNode() throws ApplicationException {
        return getFlowLocal().getRootNode(_flowStateID);
    }

    /**
     * @return standardReply
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#getStandardReply()
     */
    public StandardReplyDO getStandardReply() throws ApplicationException {
        return getFlowLocal().getStandardReply(_flowStateID);
    }

    /**
     * @return testCases
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#getTestCases()
     */
    public List getTestCases() throws ApplicationException {
        return getFlowLocal().getTestCases(_flowStateID);
    }

    /**
     * @param nodeId
     * @return userDefinedFields
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#getUserDefinedFields(java.lang.String)
     */
    public Map getUserDefinedFields(String nodeId) throws ApplicationException {
        return getFlowLocal().getUserDefinedFields(nodeId, _flowStateID);
    }

    /**
     * @return userRoles
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#getUserRoles()
     */
    public List getUserRoles() throws ApplicationException {
        return getFlowLocal().getUserRoles(_flowStateID);
    }

    /**
     * @param handle
     * @param varInfoId
     * @param subjectId
     * @param primaryFilterID
     * @return varData
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#getVarData(com.ralnoro.analytics.crm.security.client.SID, java.lang.String, java.lang.String, java.lang.String)
     */
    public VarDataDO getVarData(SID handle, String varInfoId, String subjectId, String primaryFilterID) throws ApplicationException {
        return getFlowLocal().getVarData(handle, varInfoId, subjectId, primaryFilterID, _flowStateID);
    }

    /**
     * @param handle
     * @param varInfoId
     * @param primaryFilterID
     * @return varInfo
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#getVarInfo(com.ralnoro.analytics.crm.security.client.SID, java.lang.String, java.lang.String)
     */
    public VarInfoDO getVarInfo(SID handle, String varInfoId, String primaryFilterID) throws ApplicationException {
        return getFlowLocal().getVarInfo(handle, varInfoId, primaryFilterID, _flowStateID);
    }

    /**
     * @param handle
     * @param campaignDefinition
     * @return flow state id
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#initCampaign(com.ralnoro.analytics.crm.security.client.SID, com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO)
     */
    public FlowStateID initCampaign(SID handle, CampaignDefinitionDO campaignDefinition) throws ApplicationException {
        // The init methods start a flow state on the EJB and do not take _flowStateID. The
        // returned id is not stored in this delegate. Pass it to setFlowSessionStateID, or later
        // calls will still carry the previous id, or null.
        return getFlowLocal().initCampaign(handle, campaignDefinition);
    }

    /**
     * @param handle
     * @param campaignId
     * @param campaignFolder
     * @param readOnly
     * @param loadDiagram
     * @param cleanupTablesOnExit
     * @param executing
     * @param updateMRU
     * @return flow state id
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#initCampaign(com.ralnoro.analytics.crm.security.client.SID, java.lang.String, com.ralnoro.analytics.crm.ma.client.FolderDO, java.lang.Boolean, java.lang.Boolean, java.lang.Boolean, java.lang.Boolean, java.lang.Boolean)
     */
    public FlowStateID initCampaign(SID handle, String campaignId, FolderDO campaignFolder, Boolean readOnly, Boolean loadDiagram, Boolean cleanupTablesOnExit, Boolean executing, Boolean updateMRU) throws ApplicationException {
        // As with the other init methods, the returned id is not kept here. Set it with
        // setFlowSessionStateID before making forwarding calls that should act on this campaign.
        return getFlowLocal().initCampaign(handle, campaignId, campaignFolder, readOnly, loadDiagram, cleanupTablesOnExit, executing, updateMRU);
    }

    /**
     * @param handle
     * @param campaignId
     * @param campaignFolder
     * @param readOnly
     * @param loadDiagram
     * @param cleanupTablesOnExit
     * @param updateMRU
     * @return flow state id
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#initCampaign(com.ralnoro.analytics.crm.security.client.SID, java.lang.String, com.ralnoro.analytics.crm.ma.client.FolderDO, java.lang.Boolean, java.lang.Boolean, java.lang.Boolean, java.lang.Boolean)
     */
    public FlowStateID initCampaign(SID handle, String campaignId, FolderDO campaignFolder, Boolean readOnly, Boolean loadDiagram, Boolean cleanupTablesOnExit, Boolean updateMRU) throws ApplicationException {
        // The returned id is not kept here. Set it with setFlowSessionStateID before using it.
        return getFlowLocal().initCampaign(handle, campaignId, campaignFolder, readOnly, loadDiagram, cleanupTablesOnExit, updateMRU);
    }

    /**
     * @param handle
     * @param campaignId
     * @param campaignFolder
     * @param readOnly
     * @param loadDiagram
     * @param updateMRU
     * @return flow state id
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#initCampaign(com.ralnoro.analytics.crm.security.client.SID, java.lang.String, com.ralnoro.analytics.crm.ma.client.FolderDO, java.lang.Boolean, java.lang.Boolean, java.lang.Boolean)
     */
    public FlowStateID initCampaign(SID handle, String campaignId, FolderDO campaignFolder, Boolean readOnly, Boolean loadDiagram, Boolean updateMRU) throws ApplicationException {
        // The returned id is not kept here. Set it with setFlowSessionStateID before using it.
        return getFlowLocal().initCampaign(handle, campaignId, campaignFolder, readOnly, loadDiagram, updateMRU);
    }

    /**
     * @param handle
     * @param flowId
     * @param flowFolder
     * @param readOnly
     * @param updateMRU
     * @return flow state id
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#initDiagram(com.ralnoro.analytics.crm.security.client.SID, java.lang.String, com.ralnoro.analytics.crm.ma.client.FolderDO, java.lang.Boolean, java.lang.Boolean)
     */
    public FlowStateID initDiagram(SID handle, String flowId, FolderDO flowFolder, Boolean readOnly, Boolean updateMRU) throws ApplicationException, UserException {
        // This is the only method in the class that also declares UserException, so callers of
        // this overload must handle it. As with the other init methods, the returned id is not
        // stored.
        return getFlowLocal().initDiagram(handle, flowId, flowFolder, readOnly, updateMRU);
    }

    /**
     * @param handle
     * @param flowType
     * @return flow state id
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#initDiagram(com.ralnoro.analytics.crm.security.client.SID, java.lang.String)
     */
    public FlowStateID initDiagram(SID handle, String flowType) throws ApplicationException {
        // The returned id is not kept here. Set it with setFlowSessionStateID before using it.
        return getFlowLocal().initDiagram(handle, flowType);
    }

    /**
     * @param handle
     * @return flow state id
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#initDiagram(com.ralnoro.analytics.crm.security.client.SID)
     */
    public FlowStateID initDiagram(SID handle) throws ApplicationException {
        // The returned id is not kept here. Set it with setFlowSessionStateID before using it.
        return getFlowLocal().initDiagram(handle);
    }

    /**
     * @param flowStateId  to be restored
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#initFlowState(com.ralnoro.analytics.crm.flow.client.FlowStateID)
     */
    public void initFlowState(FlowStateID flowStateId) throws ApplicationException {
        // Uses the given id, not _flowStateID, and does not store it. If later calls should act on
        // the restored state, also call setFlowSessionStateID with the same id.
        getFlowLocal().initFlowState(flowStateId);
    }

    /**
     * @param clearVersions
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#initVersionHistory(java.lang.Boolean)
     */
    public void initVersionHistory(Boolean clearVersions) throws ApplicationException {
        getFlowLocal().initVersionHistory(clearVersions, _flowStateID);
    }

    /**
     * @param calculatedItemId
     * @return flag
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#isCalculatedDataItemInUse(java.lang.String)
     */
    public Boolean isCalculatedDataItemInUse(String calculatedItemId) throws ApplicationException {
        return getFlowLocal().isCalculatedDataItemInUse(calculatedItemId, _flowStateID);
    }

    /**
     * @return flag
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#isCampaignExecutable()
     */
    public Boolean isCampaignExecutable() throws ApplicationException {
        return getFlowLocal().isCampaignExecutable(_flowStateID);
    }

    /**
     * @return flag
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#isCampaignModified()
     */
    public Boolean isCampaignModified() throws ApplicationException {
        return getFlowLocal().isCampaignModified(_flowStateID);
    }

    /**
     * @return flag
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#isCellsDynamicWhenRefdByLink()
     */
    public Boolean isCellsDynamicWhenRefdByLink() throws ApplicationException {
        return getFlowLocal().isCellsDynamicWhenRefdByLink(_flowStateID);
    }

    /**
     * @return flag
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#isCommDynamicForExecuteComm()
     */
    public Boolean isCommDynamicForExecuteComm() throws ApplicationException {
        return getFlowLocal().isCommDynamicForExecuteComm(_flowStateID);
    }

    /**
     * @return flag
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#isDiagramEmpty()
     */
    public Boolean isDiagramEmpty() throws ApplicationException {
        return getFlowLocal().isDiagramEmpty(_flowStateID);
    }

    /**
     * @return flag
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#isExecutable()
     */
    public Boolean isExecutable() throws ApplicationException {
        return getFlowLocal().isExecutable(_flowStateID);
    }

    /**
     * @return flag
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#isFlowModified()
     */
    public Boolean isFlowModified() throws ApplicationException {
        return getFlowLocal().isFlowModified(_flowStateID);
    }

    /**
     * @param nodeId
     * @return flag
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#isNodeDirty(java.lang.String)
     */
    public Boolean isNodeDirty(String nodeId) throws ApplicationException {
        return getFlowLocal().isNodeDirty(nodeId, _flowStateID);
    }

    /**
     * @param name
     * @param nodeId
     * @return flag
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#isNodeNameUnique(java.lang.String, java.lang.String)
     */
    public Boolean isNodeNameUnique(String name, String nodeId) throws ApplicationException {
        return getFlowLocal().isNodeNameUnique(name, nodeId, _flowStateID);
    }

    /**
     * @return flag
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#isPublishAvailable()
     */
    public Boolean isPublishAvailable() throws ApplicationException {
        return getFlowLocal().isPublishAvailable(_flowStateID);
    }

    /**
     * @return flag
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#markNodesWithoutTablesAsDirty()
     */
    public Boolean markNodesWithoutTablesAsDirty() throws ApplicationException {
        return getFlowLocal().markNodesWithoutTablesAsDirty(_flowStateID);
    }

    /**
     * @param handle
     * @return message
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#markReadyToDeploy(com.ralnoro.analytics.crm.security.client.SID)
     */
    public ProblemReport markReadyToDeploy(SID handle) throws ApplicationException {
        return getFlowLocal().markReadyToDeploy(handle, _flowStateID);
    }

    /**
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#notifyCampaignBriefChanged()
     */
    public void notifyCampaignBriefChanged() throws ApplicationException {
        getFlowLocal().notifyCampaignBriefChanged(_flowStateID);
    }

    /**
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#publish()
     */
    public void publish() throws ApplicationException {
        getFlowLocal().publish(_flowStateID);
    }

    /**
     * @param incremental
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#publish(java.lang.Boolean)
     */
    public void publish(Boolean incremental) throws ApplicationException {
        getFlowLocal().publish(incremental, _flowStateID);
    }

    /**
     * @param occurrences
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#publishForExecution(java.util.List)
     */
    public void publishForExecution(List occurrences) throws ApplicationException {
        getFlowLocal().publishForExecution(occurrences, _flowStateID);
    }

    /**
     * @param nodeData
     * @param calcTableCount
     * @return nodeData
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#refreshNodeData(com.ralnoro.analytics.crm.flow.client.NodeDataDO, java.lang.Boolean)
     */
    public NodeDataDO refreshNodeData(NodeDataDO nodeData, Boolean calcTableCount) throws ApplicationException {
        return getFlowLocal().refreshNodeData(nodeData, calcTableCount, _flowStateID);
    }

    /**
     * @param nodeData
     * @return refreshedData
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#refreshNodeData(com.ralnoro.analytics.crm.flow.client.NodeDataDO)
     */
    public NodeDataDO refreshNodeData(NodeDataDO nodeData) throws ApplicationException {
        return getFlowLocal().refreshNodeData(nodeData, _flowStateID);
    }

    /**
     * @param standardReply
     * @return refreshedStandardReply
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#refreshStandardReply(com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO)
     */
    public StandardReplyDO refreshStandardReply(StandardReplyDO standardReply) throws ApplicationException {
        return getFlowLocal().refreshStandardReply(standardReply, _flowStateID);
    }

    /**
     * @param nodeId
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#removeNode(java.lang.String)
     */
    public void removeNode(String nodeId) throws ApplicationException {
        getFlowLocal().removeNode(nodeId, _flowStateID);
    }

    /**
     * @param groupId
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#removeNodeGroup(java.lang.String)
     */
    public void removeNodeGroup(String groupId) throws ApplicationException {
        getFlowLocal().removeNodeGroup(groupId, _flowStateID);
    }

    /**
     * @param fromNodeId
     * @param toNodeId
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#removeNodeLink(java.lang.String, java.lang.String)
     */
    public void removeNodeLink(String fromNodeId, String toNodeId) throws ApplicationException {
        getFlowLocal().removeNodeLink(fromNodeId, toNodeId, _flowStateID);
    }

    /**
     * @param noteId
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#removeNote(java.lang.String)
     */
    public void removeNote(String noteId) throws ApplicationException {
        getFlowLocal().removeNote(noteId, _flowStateID);
    }

    /**
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#resetCampaign()
     */
    public void resetCampaign() throws ApplicationException {
        getFlowLocal().resetCampaign(_flowStateID);
    }

    /**
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#resetDiagram()
     */
    public void resetDiagram() throws ApplicationException {
        getFlowLocal().resetDiagram(_flowStateID);
    }

    /**
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#runFlowSync()
     */
    public void runFlowSync() throws ApplicationException {
        getFlowLocal().runFlowSync(_flowStateID);
    }

    /**
     * @param nodeId
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#runNode(java.lang.String)
     */
    public void runNode(String nodeId) throws ApplicationException {
        getFlowLocal().runNode(nodeId, _flowStateID);
    }

    /**
     * @param nodeIds
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#runNodes(java.util.List)
     */
    public void runNodes(List nodeIds) throws ApplicationException {
        getFlowLocal().runNodes(nodeIds, _flowStateID);
    }

    /**
     * @param nodeIds
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#runNodesSync(java.util.List)
     */
    public void runNodesSync(List nodeIds) throws ApplicationException {
        getFlowLocal().runNodesSync(nodeIds, _flowStateID);
    }

    /**
     * @param nodeId
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#runNodeSync(java.lang.String)
     */
    public void runNodeSync(String nodeId) throws ApplicationException {
        getFlowLocal().runNodeSync(nodeId, _flowStateID);
    }

    /**
     * @param testCase
     * @return testCase
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#runTestCase(com.ralnoro.analytics.crm.flow.inbound.client.TestCaseDO)
     */
    public TestCaseDO runTestCase(TestCaseDO testCase) throws ApplicationException {
        return getFlowLocal().runTestCase(testCase, _flowStateID);
    }

    /**
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#saveCampaign()
     */
    public void saveCampaign() throws ApplicationException {
        getFlowLocal().saveCampaign(_flowStateID);
    }

    /**
     * @param saveAsFlowId
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#saveCampaign(java.lang.String)
     */
    public void saveCampaign(String saveAsFlowId) throws ApplicationException {
        getFlowLocal().saveCampaign(saveAsFlowId, _flowStateID);
    }

    /**
     * @param campaignName
     * @param campaignFolder
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#saveCampaignAs(java.lang.String, com.ralnoro.analytics.crm.ma.client.FolderDO)
     */
    public void saveCampaignAs(String campaignName, FolderDO campaignFolder) throws ApplicationException {
        getFlowLocal().saveCampaignAs(campaignName, campaignFolder, _flowStateID);
    }

    /**
     * @param saveAsFlowId
     * @param campaignName
     * @param campaignFolder
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#saveCampaignAs(java.lang.String, java.lang.String, com.ralnoro.analytics.crm.ma.client.FolderDO)
     */
    public void saveCampaignAs(String saveAsFlowId, String campaignName, FolderDO campaignFolder) throws ApplicationException {
        getFlowLocal().saveCampaignAs(saveAsFlowId, campaignName, campaignFolder, _flowStateID);
    }

    /**
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#saveFlow()
     */
    public List saveFlow() throws ApplicationException {
        return getFlowLocal().saveFlow(_flowStateID);
    }

    /**
     * @param saveAsFlowId
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#saveFlow(java.lang.String)
     */
    public void saveFlow(String saveAsFlowId) throws ApplicationException {
        getFlowLocal().saveFlow(saveAsFlowId, _flowStateID);
    }

    /**
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#saveFlowAs()
     */
    public void saveFlowAs() throws ApplicationException {
        getFlowLocal().saveFlowAs(_flowStateID);
    }

    /**
     * @param saveAsFlowId
     * @param flowName
     * @param flowFolder
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#saveFlowAs(java.lang.String, java.lang.String, com.ralnoro.analytics.crm.ma.client.FolderDO)
     */
    public void saveFlowAs(String saveAsFlowId, String flowName, FolderDO flowFolder) throws ApplicationException {
        getFlowLocal().saveFlowAs(saveAsFlowId, flowName, flowFolder, _flowStateID);
    }

    /**
     * @param saveFlowId
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#saveFlowAs(java.lang.String)
     */
    public void saveFlowAs(String saveFlowId) throws ApplicationException {
        getFlowLocal().saveFlowAs(saveFlowId, _flowStateID);
    }

    /**
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#scheduleFlow()
     */
    public void scheduleFlow() throws ApplicationException {
        getFlowLocal().scheduleFlow(_flowStateID);
    }

    /**
     * @param campaignName
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#setCampaignName(java.lang.String)
     */
    public void setCampaignName(String campaignName) throws ApplicationException {
        getFlowLocal().setCampaignName(campaignName, _flowStateID);
    }

    /**
     * @param campaignStatus
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#setCampaignStatus(java.lang.String)
     */
    public void setCampaignStatus(String campaignStatus) throws ApplicationException {
        getFlowLocal().setCampaignStatus(campaignStatus, _flowStateID);
    }

    /**
     * @param flag
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#setCellsDynamicWhenRefdByLink(java.lang.Boolean)
     */
    public void setCellsDynamicWhenRefdByLink(Boolean flag) throws ApplicationException {
        getFlowLocal().setCellsDynamicWhenRefdByLink(flag, _flowStateID);
    }

    /**
     * @param nodeId
     * @param channelDef
     * @return channelDO
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#setCommDef(java.lang.String, com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO)
     */
    public CommunicationDO setCommDef(String nodeId, CommunicationDefinitionDO channelDef) throws ApplicationException {
        return getFlowLocal().setCommDef(nodeId, channelDef, _flowStateID);
    }

    /**
     * @param flag
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#setCommDynamicForExecuteComm(java.lang.Boolean)
     */
    public void setCommDynamicForExecuteComm(Boolean flag) throws ApplicationException {
        getFlowLocal().setCommDynamicForExecuteComm(flag, _flowStateID);
    }

    /**
     * @param displayInPortal
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#setDisplayInPortal(java.lang.Boolean)
     */
    public void setDisplayInPortal(Boolean displayInPortal) throws ApplicationException {
        getFlowLocal().setDisplayInPortal(displayInPortal, _flowStateID);
    }

    /**
     * @param nodeId
     * @param varInfoId
     * @param subjectId
     * @return filterDO
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#setFilterNodeVar(java.lang.String, java.lang.String, java.lang.String)
     */
    public SelectNodeDataDO setFilterNodeVar(String nodeId, String varInfoId, String subjectId) throws ApplicationException {
        return getFlowLocal().setFilterNodeVar(nodeId, varInfoId, subjectId, _flowStateID);
    }

    /**
     * @param flowDO
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#setFlowDO(com.ralnoro.analytics.crm.flow.client.FlowDO)
     */
    public void setFlowDO(FlowDO flowDO) throws ApplicationException {
        getFlowLocal().setFlowDO(flowDO, _flowStateID);
    }

    /**
     * @param nodeId
     * @param cellNode
     * @return linkNodeData
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#setLinkNodeCell(java.lang.String, com.ralnoro.analytics.crm.flow.client.NodeConciseInfoDO)
     */
    public LinkNodeDataDO setLinkNodeCell(String nodeId, NodeConciseInfoDO cellNode) throws ApplicationException {
        return getFlowLocal().setLinkNodeCell(nodeId, cellNode, _flowStateID);
    }

    /**
     * @param nodeId
     * @param xPos
     * @param yPos
     * @return updatedNode
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#setNodeLocation(java.lang.String, java.lang.Integer, java.lang.Integer)
     */
    public NodeDO setNodeLocation(String nodeId, Integer xPos, Integer yPos) throws ApplicationException {
        return getFlowLocal().setNodeLocation(nodeId, xPos, yPos, _flowStateID);
    }

    /**
     * @param reply
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#setStandardReply(com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO)
     */
    public void setStandardReply(StandardReplyDO reply) throws ApplicationException {
        getFlowLocal().setStandardReply(reply, _flowStateID);
    }

    /**
     * @param roles
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#setUserRoles(java.util.List)
     */
    public void setUserRoles(List roles) throws ApplicationException {
        getFlowLocal().setUserRoles(roles, _flowStateID);
    }

    /**
     * @param ids
     * @return sortedNodeIDs
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#sortNodeIDsForExecution(java.util.List)
     */
    public List sortNodeIDsForExecution(List ids) throws ApplicationException {
        return getFlowLocal().sortNodeIDsForExecution(ids, _flowStateID);
    }

    /**
     * @param handle
     * @return problemReport
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#startTesting(com.ralnoro.analytics.crm.security.client.SID)
     */
    public ProblemReport startTesting(SID handle) throws ApplicationException {
        return getFlowLocal().startTesting(handle, _flowStateID);
    }

    /**
     * @param campaignDO
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#updateCampRefData(com.ralnoro.analytics.crm.cm.client.CampaignDO)
     */
    public void updateCampRefData(CampaignDO campaignDO) throws ApplicationException {
        getFlowLocal().updateCampRefData(campaignDO, _flowStateID);
    }

    /**
     * @param checklistItemId
     * @param statusCode
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#updateCheckListItemStatus(java.lang.String, java.lang.String)
     */
    public void updateCheckListItemStatus(String checklistItemId, String statusCode) throws ApplicationException {
        getFlowLocal().updateCheckListItemStatus(checklistItemId, statusCode, _flowStateID);
    }

    /**
     * @param commDOList
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#updateCommunications(java.util.List)
     */
    public void updateCommunications(List commDOList) throws ApplicationException {
        getFlowLocal().updateCommunications(commDOList, _flowStateID);
    }

    /**
     * @param nodeId
     * @param schedule
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#updateCommunicationSchedule(java.lang.String, com.ralnoro.analytics.crm.schedule.client.ScheduleDO)
     */
    public void updateCommunicationSchedule(String nodeId, ScheduleDO schedule) throws ApplicationException {
        getFlowLocal().updateCommunicationSchedule(nodeId, schedule, _flowStateID);
    }

    /**
     * @param commId
     * @param occurrences
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#updateCommunicationStatus(java.lang.String, java.util.List)
     */
    public void updateCommunicationStatus(String commId, List occurrences) throws ApplicationException {
        getFlowLocal().updateCommunicationStatus(commId, occurrences, _flowStateID);
    }

    /**
     * @param nodeId
     * @param occurrences
     * @param updateStatusOnly
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#updateContactHistory(java.lang.String, java.util.List, java.lang.Boolean)
     */
    public void updateContactHistory(String nodeId, List occurrences, Boolean updateStatusOnly) throws ApplicationException {
        getFlowLocal().updateContactHistory(nodeId, occurrences, updateStatusOnly, _flowStateID);
    }

    /**
     * @param nodeData
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#updateNode(com.ralnoro.analytics.crm.flow.client.NodeDataDO)
     */
    public void updateNode(NodeDataDO nodeData) throws ApplicationException {
        getFlowLocal().updateNode(nodeData, _flowStateID);
    }

    /**
     * @param group
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#updateNodeGroup(com.ralnoro.analytics.crm.flow.client.NodeGroupDO)
     */
    public void updateNodeGroup(NodeGroupDO group) throws ApplicationException {
        getFlowLocal().updateNodeGroup(group, _flowStateID);
    }

    /**
     * @param note
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#updateNote(com.ralnoro.analytics.crm.flow.client.NoteDO)
     */
    public void updateNote(NoteDO note) throws ApplicationException {
        getFlowLocal().updateNote(note, _flowStateID);
    }

    /**
     * @param nodeId
     * @param updateInfo
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#updateOccurrenceStatus(java.lang.String, java.util.List)
     */
    public void updateOccurrenceStatus(String nodeId, List updateInfo) throws ApplicationException {
        getFlowLocal().updateOccurrenceStatus(nodeId, updateInfo, _flowStateID);
    }

    /**
     * @param handle
     * @param resultMap
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#updateOptimizationData(com.ralnoro.analytics.crm.security.client.SID, com.ralnoro.analytics.crm.cm.client.OptimizationResponseMap)
     */
    public void updateOptimizationData(SID handle, OptimizationResponseMap resultMap) throws ApplicationException {
        getFlowLocal().updateOptimizationData(handle, resultMap, _flowStateID);
    }

    /**
     * @param reportSettings
     * @param report
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#updateReport(com.ralnoro.analytics.crm.flow.client.ReportOptionsDO, com.ralnoro.analytics.crm.report.client.MAReportDO)
     */
    public MAReportDO updateReport(ReportOptionsDO reportSettings, MAReportDO report) throws ApplicationException {
        return getFlowLocal().updateReport(reportSettings, report, _flowStateID);
    }

    /**
     * @param testCases To be processed
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#updateTestCases(java.util.List)
     */
    public void updateTestCases(List testCases) throws ApplicationException {
        getFlowLocal().updateTestCases(testCases, _flowStateID);
    }

    /**
     * @param handle
     * @return problemReport
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#validate(com.ralnoro.analytics.crm.security.client.SID)
     */
    public ProblemReport validate(SID handle) throws ApplicationException {
        return getFlowLocal().validate(handle, _flowStateID);
    }

    /**
     * @param handle
     * @param calculatedItemDO
     * @return problemReport
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#validateExpression(com.ralnoro.analytics.crm.security.client.SID, com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO)
     */
    public ProblemReport validateExpression(SID handle, CalculatedItemDO calculatedItemDO) throws ApplicationException {
        return getFlowLocal().validateExpression(handle, calculatedItemDO, _flowStateID);
    }

    /**
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#validateReadyToOptimize()
     */
    public void validateReadyToOptimize() throws ApplicationException {
        getFlowLocal().validateReadyToOptimize(_flowStateID);
    }

    /**
     * @return CIFlow
     * @throws ApplicationException
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#getCIFlow()
     */
    public CIFlow getCIFlow() throws ApplicationException {
        return getFlowLocal().getCIFlow(_flowStateID);
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#prepareForDeletion(com.ralnoro.analytics.crm.security.client.SID, java.lang.Boolean)
     */
    public void prepareForDeletion(SID sid, Boolean deleteTables) throws ApplicationException {
        getFlowLocal().prepareForDeletion(sid, deleteTables, _flowStateID);
    }

    public void deleteTables(List<String> tables) throws ApplicationException {
        getCIFlow().deleteTables(tables);
    }

    public void updateTables(List<String> tables) throws ApplicationException {
        getCIFlow().updateTables(tables);
    }

    public List fixupSelectedTestCases(List selectedCases) throws ApplicationException {
        return getCIFlow().fixupSelectedTestCases(selectedCases);
    }

    public List getExternalTestCases(String dbName, String libName, FolderDO folderDO) throws ApplicationException {
        return getCIFlow().getExternalTestCases(dbName, libName, folderDO);
    }

    public ExternalTestCasesDO getExternalTestCasesFromTable(String dbName, String libName, String tableName) throws ApplicationException {
        return getCIFlow().getExternalTestCasesFromTable(dbName, libName, tableName);
    }

    public int getLiveCountsState(SID sid) throws ApplicationException {
        return getCIFlow().getLiveCountsState(sid);
    }

    public StandardReplyDO getStandardReplyCopy(String name, String description, FolderDO folderDO) throws ApplicationException {
        return getCIFlow().getStandardReplyCopy(name, description, folderDO);
    }

    public List getTestBatchJobs() throws ApplicationException {
        return getCIFlow().getTestBatchJobs();
    }

    public void updateBatchJobsList(List batchJobs) throws ApplicationException {
        getIBFlow().updateTestBatchJobs(batchJobs);
    }

    public List<CalculatedItemDO> importCalculatedVariables(String dir, List<CalculatedItemDO> nodes) throws ApplicationException {
        return getCIFlow().importCalculatedVariables(dir, nodes);
    }

    public Map refreshLiveCounts(SID sid, Date asOfDate) throws ApplicationException {
        return getCIFlow().refreshLiveCounts(sid, asOfDate);
    }

    public Map refreshRemoteCounts(SID sid, String protocol, String id, String port, String authDomain, String login,
            String password, boolean useInternalURLs) throws ApplicationException {
        return getCIFlow().refreshRemoteCounts(sid, protocol, id, port, authDomain, login, password, useInternalURLs);
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#copySelectionList(com.ralnoro.analytics.crm.flow.client.CopySet)
     */
    public int copySelectionList(CopySet copyData) throws RemoteException, ApplicationException {
        return getFlowLocal().copySelectionList(copyData, _flowStateID);
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#pasteCopyClipboard(int, int)
     */
    public PasteResults pasteCopyClipboard(int originalMouseXCoord, int originalMouseYCoord) throws RemoteException, ApplicationException {
        return getFlowLocal().pasteCopyClipboard(originalMouseXCoord, originalMouseYCoord, _flowStateID);
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#getIBFlow()
     */
    public IBFlow getIBFlow() throws ApplicationException {
        return getFlowLocal().getIBFlow(_flowStateID);
    }


    /**
     * Forwards with the current state id. This delegate returns the EJB's list without copying it.
     */
    public List getCalculatedItemDefinitionList() throws ApplicationException {
        return getFlowLocal().getCalculatedItemDefinitionList(_flowStateID);
    }
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#validatePotentialScheduleConflicts(ProblemReport)
     */
    public ProblemReport validatePotentialScheduleConflicts(ProblemReport pReport)
            throws ApplicationException, RemoteException {
        // The EJB method takes the state id first and the report second, the reverse of every
        // other call in this class. Keep that order when editing this line.
        return getFlowLocal().validatePotentialScheduleConflicts(_flowStateID, pReport);
    }

/**
 * @see com.ralnoro.analytics.crm.flow.FlowLocalInterface#checkDeployAvailable(com.ralnoro.analytics.crm.security.client.SID)
 */
public ProblemReport checkDeployAvailable(SID handle)
                throws ApplicationException {
    
    return getFlowLocal().checkDeployAvailable(handle, _flowStateID ); 
}


}
