package com.ralnoro.analytics.crm.flow;
import com.ralnoro.analytics.crm.cm.CommunicationDOCoreHelper;
import com.ralnoro.analytics.crm.cm.client.AudienceControlGroupDO;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationVO;
import com.ralnoro.analytics.crm.cm.client.OptimizeDO;
import com.ralnoro.analytics.crm.cm.client.PackageDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.FlowConst;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.TestSplitNodeLineItemDO;
import com.ralnoro.analytics.crm.ma.client.SequenceCache;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Flow node for a communication. Its node data is a CommunicationDO, its response map ties
 * response IDs to response node IDs, and its audience surrogate key work is handed to an
 * AudienceDoSkHelper.
 */
public class MACommunicationNode extends MAExportBaseNode implements AudienceDOSurrogateKeys, MANodeCopyPaste, PastePostReconnectionUpdate, MarketingOutputNode {
    /**
     * One SK helper per node; the surrogate key interface methods below all delegate to it.
     */
    private final AudienceDoSkHelper audienceDOSKHelper = new AudienceDoSkHelper();

    /**
     * sets the communication's communication definition on a clone of the
     * current communication data object. Updates the communication code and,
     * when the definition has a channel, loads the channel icon and label.
     *
     * @param newCommDefinition CommunicationDefinitionDO input by the user on
     * the node properties dialog.
     *
     * @return the updated clone of the communication data object
     *
     * @throws ApplicationException if there is an error setting commdef
     */
    protected CommunicationDO setCommDef(CommunicationDefinitionDO newCommDefinition) throws ApplicationException {
        CommunicationDO newCommunicationDO = null;
        getCurrentCommunicationDefinitionDO();
        try {
            // Edits go to a clone, so the node's current data stays as it is until the caller
            // stores the returned object; a failed clone is logged and rethrown as
            // ApplicationException.
            newCommunicationDO = (CommunicationDO)getNodeDataDO().clone();
        } catch (CloneNotSupportedException ce) {
            StringBuffer errMess = new StringBuffer();
            errMess.append("Clone not supported for CommunicationDO, comm node ");
            errMess.append(getNodeName());
            getLog().error(errMess);
            throw new ApplicationException(errMess.toString(), ce);
        }
        // update the commdef then set the new comm code
        newCommunicationDO.setCommunicationDefinition(newCommDefinition);
        // The returned object replaces the local reference, so the icons and label below are set
        // on whatever updateCommCode returns.
        newCommunicationDO = updateCommCode(newCommunicationDO, false);
        // apply the channel icons and label
        if ((newCommDefinition.getChannelCd() != null) && (newCommDefinition.getChannelCd().length() > 0)) {
            MAConfigBean maConfig = WebAppContext.getMAConfigBean();
            ChannelDefinitionDO channelDef = maConfig.getChannelDefinitionByCode(_ciFlow.getMASession().getSessionId(), newCommDefinition.getChannelCd());
            // A channel code that matches no definition is an error here, whereas
            // updateFromChannelDefinition only warns and falls back to placeholder icons and an
            // "Unknown" label.
            if (channelDef == null) {
                StringBuilder errMess = new StringBuilder();
                errMess.append("Unable to load channel definition for comm definition ");
                errMess.append(newCommDefinition.getName());
                errMess.append(", Channel Definition code is ");
                errMess.append(newCommDefinition.getChannelCd());
                getLog().error(errMess);
                throw new ApplicationException(errMess);
            }
            newCommunicationDO.setIconPath(channelDef.getIconPath());
            newCommunicationDO.setExcludeIconPath(channelDef.getExcludeIconPath());
            newCommunicationDO.setIconHtmlPath(channelDef.getIconHtmlPath());
            newCommunicationDO.setLabel(channelDef.getLabel());
            newCommunicationDO.setNodeType(101);
        }
        return newCommunicationDO;
    }

    /**
     * sets the communication's communication definition - a version of the
     * same method that works on the given CommunicationDO instead of a clone
     * of the current one.
     *
     * @param newCommDefinition CommunicationDefinitionDO input by the user on
     * the node properties dialog.
     * @param communicationDO CommunicationDO the designer did the editing on &
     * passed to the backend for updating
     *
     * @return the updated communication as a value object
     *
     * @throws ApplicationException if there is an error setting commdef
     */
    protected CommunicationVO setCommDef(CommunicationDefinitionDO newCommDefinition, CommunicationDO communicationDO) throws ApplicationException {
        // update the commdef then set the new comm code
        communicationDO.setCommunicationDefinition(newCommDefinition);
        communicationDO = updateCommCode(communicationDO, false);
        // apply the channel icons and label
        if ((newCommDefinition.getChannelCd() != null) && (newCommDefinition.getChannelCd().length() > 0)) {
            MAConfigBean maConfig = WebAppContext.getMAConfigBean();
            ChannelDefinitionDO channelDef = maConfig.getChannelDefinitionByCode(_ciFlow.getMASession().getSessionId(), newCommDefinition.getChannelCd());
            // As in the clone-based version, a channel code with no definition throws instead of
            // falling back.
            if (channelDef == null) {
                StringBuilder errMess = new StringBuilder();
                errMess.append("Unable to load channel definition for comm definition ");
                errMess.append(newCommDefinition.getName());
                errMess.append(", Channel Definition code is ");
                errMess.append(newCommDefinition.getChannelCd());
                getLog().error(errMess);
                throw new ApplicationException(errMess);
            }
            communicationDO.setIconPath(channelDef.getIconPath());
            communicationDO.setExcludeIconPath(channelDef.getExcludeIconPath());
            communicationDO.setIconHtmlPath(channelDef.getIconHtmlPath());
            communicationDO.setLabel(channelDef.getLabel());
            communicationDO.setNodeType(101);
        }
        // Unlike the other setCommDef, the passed object is changed in place, and the caller gets
        // it back converted to a value object for the current SID.
        CommunicationVO communicationVO = (CommunicationVO)toNodeDataVO(getSID(), communicationDO);
        return communicationVO;
    }

    /**
     * Remove the response node with the given responseID. Delete it from the
     * map and the output list, release it and fire a signal to the UI.
     *
     * @param oldResponseID ID of the response the user is removing from the
     * communication node.
     *
     * @throws ApplicationException if the responseID is null
     */
    private void deleteLinkToResponseNode(String oldResponseID) throws ApplicationException {
        // A null responseID throws; an ID absent from the map, or one mapping to a node no longer
        // in the flow, does not.
        if (oldResponseID != null) {
            String oldResponseNodeID = (String)getResponseMap().get(oldResponseID);
            if (oldResponseNodeID != null) {
                MANode oldResponseNode = getMAFlow().getMANodeReference(oldResponseNodeID);
                if (oldResponseNode != null) {
                    // The response node is taken off this node's output list before it is
                    // released.
                    removeOutputNode(oldResponseNodeID);
                    oldResponseNode.killMe();
                }
            }
            // The map entry is removed and the UI signalled even when no node was found, so
            // entries pointing nowhere are cleared too.
            getResponseMap().remove(oldResponseID);
            signalUI(102);
        } else {
            StringBuffer errMess = new StringBuffer();
            errMess.append("Asked to remove null ResponseID from response map, communication node ");
            errMess.append(getNodeName());
            getLog().error(errMess);
            throw new ApplicationException(errMess.toString());
        }
    }

    /**
     * Release the output table, unless the node has been optimized; in that
     * case the table is kept.
     *
     * @throws ApplicationException if error occurs accessing the
     * CommunicationDO.
     */
    @Override
    protected void releaseOutputTable() throws ApplicationException {
        if (!isOptimizedData()) {
            super.releaseOutputTable();
        }
    }

    /**
     * kill self - release any responses and remove them from the
     * response map; release node in the normal way.
     */
    @Override
    public void killMe() throws ApplicationException {
        CommunicationDO commDO = (CommunicationDO)getNodeDataDO();
        // put the node data obj into the deleted list
        getMAFlow().addNodeToDeletedNodeDataDOList(commDO);
        String scheduleFlowId = commDO.getScheduleFlowId();
        // Only a non-empty schedule flow ID is queued for deletion on the campaign.
        if ((scheduleFlowId != null) && (scheduleFlowId.length() > 0)) {
            getCampaign().addScheduleFlowForDeletion(scheduleFlowId);
        }
        if (getResponseMap() != null) {
            Collection<String> respNodes = getResponseMap().values();
            // copy the IDs so killing the nodes doesn't disturb the iteration
            List<String> respIDList = new ArrayList<>(respNodes.size());
            for (String nodeID : respNodes) {
                respIDList.add(nodeID);
            }
            for (String nodeID : respIDList) {
                MANode maNode = getMAFlow().getMANodeReference(nodeID);
                if (maNode != null) {
                    maNode.killMe();
                }
            }
            // After the responses are killed the map is dropped; getResponseNodeByRespID treats a
            // null map as having no responses.
            setResponseMap(null);
        }
        // The base release runs last, after every response node has been killed.
        super.killMe();
    }

    /**
     * user is trying to save this node, so update it's executability flags.
     */
    public void updateExecutability() throws ApplicationException {
        CommunicationDO cdo = (CommunicationDO)getNodeDataDO();
        CommunicationDefinitionDO commDef = cdo.getCommunicationDefinition();
        // Both flags come from the same node state and definition but are validated separately, so
        // either can be set while the other is clear.
        setExecutable(cdo, commDef);
        setExecutableExceptForApproval(cdo, commDef);
    }

    /**
     * given a communication node, set the executable flag. The node must be in
     * a runnable state, have a commdef and be exportable.
     *
     * @return the executable flag as set on the communication
     * @throws ApplicationException
     */
    private boolean setExecutable(CommunicationDO commDO, CommunicationDefinitionDO commDef) throws ApplicationException {
        int nodeState = getNodeDO().getNodeState();
        // Only node states 0, 3 and 4 count as runnable, and a node without a communication
        // definition is never runnable.
        boolean runnable = (nodeState == 4)
                || (nodeState == 3)
                || (nodeState == 0);
        runnable = (runnable && (commDef != null));
        ProblemReport pr = validateNodeIsExportable(commDO, false, false);
        // Only error-type problems block export; a report with warnings alone leaves the node
        // exportable.
        boolean exportable = !ProblemReport.containsAnErrorType(pr);
        commDO.setExecutable(runnable && exportable);
        return commDO.isExecutable();
    }

    /**
     * sets the executable except for approval flag: the node must be in a
     * runnable state, have a commdef and pass validation apart from approval.
     */
    private void setExecutableExceptForApproval(CommunicationDO commDO, CommunicationDefinitionDO commDef) throws ApplicationException {
        int nodeState = getNodeDO().getNodeState();
        boolean runnable = (nodeState == 4)
                || (nodeState == 3)
                || (nodeState == 0);
        runnable = (runnable && (commDef != null));
        commDO.setExecutableExceptForApproval(
                runnable && (validateNodeIsExecutableExceptForApproval(commDO, false, false) == null));
    }

    /**
     * mark the output nodes of this one as dirty; response nodes are only
     * marked when they aren't dirty already.
     */
    @Override
    public void polluteDownstream() throws ApplicationException {
        List<String> outputNodes = getOutputNodeIDList();
        for (String outputNodeID : outputNodes) {
            MANode node = getMAFlow().getMANodeReference(outputNodeID);
            if (node != null) {
                if (node instanceof MAResponseNode) {
                    // A response node is marked only when it is clean, while any other output node
                    // is marked every time; IDs with no live node are skipped.
                    if (!node.isDirty()) {
                        node.markDirty();
                    }
                } else {
                    node.markDirty();
                }
            }
        }
    }

    /**
     * find the response matching the name and update it's expected count,
     * expected response rate, and user response type.
     *
     * @param responseName name of the response, see valid values in
     * ResponseListItemDO
     * @param expectedCount expected number of respondents
     * @param expectedResponseRate expected response rate %
     * @param responseType user response type
     *
     * @throws ApplicationException
     */
    protected void updateResponseListItemDO(String responseName, long expectedCount, int expectedResponseRate, String responseType) throws ApplicationException {
        ResponseListItemDO rlido = getResponseType(responseName);
        if (rlido != null) {
            rlido.setExpectedCount(expectedCount);
            rlido.setExpectedResponseRate(expectedResponseRate);
            rlido.setUserResponseType(responseType);
        } else {
            if (getLog().isWarnEnabled()) {
                StringBuffer errMess = new StringBuffer(120);
                errMess.append("Unable to find response of type ");
                errMess.append(responseName);
                errMess.append(" in node ");
                errMess.append(getNodeName());
                getLog().warn(errMess);
            }
        }
    }

    /**
     * Returns the node data as a CommunicationDO, or null when there is none.
     */
    public CommunicationDO getCommunicationDO() throws ApplicationException {
        // Null node data passes this check and yields null; node data of any other type throws.
        if (getNodeDataDO() != null && (!(getNodeDataDO() instanceof CommunicationDO))) {
            StringBuffer errMess = new StringBuffer();
            errMess.append("Communication node has a NodeDataDO that isn't a communicationDO - it's a ");
            errMess.append(getNodeDataDO().getClass().getName());
            errMess.append(" in Flow ");
            errMess.append(getFlowName());
            getLog().error(errMess);
            throw new ApplicationException(errMess);
        }
        return (CommunicationDO)getNodeDataDO();
    }

    /**
     * update the audienceDO associated with the given cellnodeID
     *
     * @param cellNodeID (node ID of the cell feeding this communication)
     * @param cellCode the new cell code
     */
    public void updateCellCode(String cellNodeID, String cellCode) throws ApplicationException {
        getNodeHelper().updateCellCode(cellNodeID, cellCode);
        // The UI is signalled only after the helper has applied the new cell code.
        signalUI(100);
    }

    /**
     * get the audienceDO for the given cellnodeID
     *
     * @param cellNodeID
     *
     * @return AudienceDO matching the ID
     */
    public AudienceDO getAudienceDO(String cellNodeID) throws ApplicationException {
        return getNodeHelper().getAudienceDO(cellNodeID);
    }

    /**
     * return the current communication data object
     *
     * @return
     *
     * @throws ApplicationException if there is an error accessing the node data
     */
    private CommunicationDO getCurrentCommunicationDO() throws ApplicationException {
        return (CommunicationDO)getNodeDataDO();
    }

    /**
     * return the current communication definition
     *
     * @return the definition, or null if there is no node data
     *
     * @throws ApplicationException if there is an error accessing the node data
     */
    private CommunicationDefinitionDO getCurrentCommunicationDefinitionDO() throws ApplicationException {
        if (getNodeDataDO() != null) {
            return getCurrentCommunicationDO().getCommunicationDefinition();
        } else {
            return null;
        }
    }

    /**
     * get the next communication code for the given communication
     *
     * @return a communication code string
     *
     * @throws ApplicationException
     */
    private String getNextCommunicationCode(CommunicationDO commDO) throws ApplicationException {
        return WebAppContext.getMAConfigBean().getNextCommunicationCode(getSID(), commDO.getSurrogateKeyNbr());
    }

    /**
     * get the next communication surrogate key
     *
     * @return a communication sk
     *
     * @throws ApplicationException
     */
    private Long getNextCommunicationSK() throws ApplicationException {
        return new Long(WebAppContext.getMAConfigBean().getNextCommunicationNumber(getSID()));
    }

    /**
     * update the node's icons and label from the channel definition
     *
     * @param channel New channel code for this node.
     *
     * @throws ApplicationException
     */
    private void updateFromChannelDefinition(String channel) throws ApplicationException {
        // A null channel changes nothing on the node, not even its node type.
        if (channel != null) {
            // This version writes the channel details to the NodeDO, not to the communication data
            // object.
            NodeDO nodeDO = getNodeDO();
            if (getLog().isDebugEnabled()) {
                StringBuffer stb = new StringBuffer(90);
                stb.append("updating node icon, tooltip, label for node ");
                stb.append(getNodeName());
                stb.append(", new code is ");
                stb.append(channel);
                getLog().debug(stb);
            }
            MAConfigBean maConfig = WebAppContext.getMAConfigBean();
            ChannelDefinitionDO channelDef = maConfig.getChannelDefinitionByCode(_ciFlow.getMASession().getSessionId(), channel);
            if (channelDef != null) {
                nodeDO.setIconPath(channelDef.getIconPath());
                nodeDO.setExcludeIconPath(channelDef.getExcludeIconPath());
                nodeDO.setIconHtmlPath(channelDef.getIconHtmlPath());
                nodeDO.setLabel(channelDef.getLabel());
            } else {
                StringBuffer stb = new StringBuffer(90);
                stb.append("Unable to find channel icon, tooltip, label for node ");
                stb.append(getNodeName());
                stb.append(", Channel ");
                stb.append(channel);
                getLog().warn(stb);
                nodeDO.setIconPath(" "); // space is considered more palatable than null 
                nodeDO.setExcludeIconPath(" "); // space is considered more palatable than null 
                nodeDO.setIconHtmlPath(" "); // space is considered more palatable than null
                nodeDO.setLabel("Unknown");
            }
            // The node type is set whether or not the channel definition was found.
            nodeDO.setNodeType(101);
        }
    }

    /**
     * return the audience SK for the given nodeID - delegates to the helper
     *
     * @param audienceDOList
     *
     * @return
     */
    @Override
    public Long getAudienceSK(List<AudienceDO> audienceDOList, String nodeID, SID sid) throws ApplicationException {
        return audienceDOSKHelper.getAudienceSK(audienceDOList, nodeID, sid);
    }

    /**
     * return the package SK for the given nodeID in the audienceDOList
     *
     * @param audienceDOList
     * @param nodeID
     *
     * @return
     */
    @Override
    public Long getPackageSK(List<AudienceDO> audienceDOList, String nodeID, String packageCode, SID sid) throws ApplicationException {
        return audienceDOSKHelper.getPackageSK(audienceDOList, nodeID, packageCode, sid);
    }

    /**
     * update the surrogate keys of the new audience list from the old one -
     * delegates to the helper
     *
     * @param newAudienceDOList
     * @param oldAudienceDOList
     *
     * @return
     *
     * @throws ApplicationException
     */
    @Override
    public boolean updateAudienceListSKs(List<AudienceDO> newAudienceDOList, List<AudienceDO> oldAudienceDOList, SID sid) throws ApplicationException {
        return audienceDOSKHelper.updateAudienceListSKs(newAudienceDOList, oldAudienceDOList, sid);
    }

    /**
     * update the package occurrence SKs of the audiences for the given
     * occurrence - delegates to the helper
     */
    @Override
    public void updatePackageOccurrenceSKs(SID sid, int occurrenceID, List<AudienceDO> auList) throws ApplicationException {
        audienceDOSKHelper.updatePackageOccurrenceSKs(sid, occurrenceID, auList);
    }

    /**
     * generate the package code for this audienceDO if it is set to be
     * autogenerated - delegates to the communication helper.
     *
     * @param ado
     * @param maConfig
     *
     * @throws ApplicationException
     */
    public void generatePgkCodeIfAutogen(AudienceDO ado, MAConfigBean maConfig) throws ApplicationException {
        ((CommunicationHelper)getNodeHelper()).generatePkgCodeIfAutogen(ado, maConfig);
    }

    /**
     * return the package code for the given cell/ado
     *
     * @param cellNodeID
     *
     * @return
     *
     * @throws ApplicationException
     */
    public String getPackageCode(String cellNodeID) throws ApplicationException {
        return getNodeHelper().getPackageCode(cellNodeID);
    }

    /**
     * return the treatment code list for this cellNode
     */
    public List<String> getTreatmentCodeList(String cellNodeID) throws ApplicationException {
        return getNodeHelper().getTreatmentCodeList(cellNodeID);
    }

    /**
     * generate and return the tracking code for the given cell and occurrence
     * ID's
     *
     * @param cellNodeID
     * @param occurID
     *
     * @return
     *
     * @throws ApplicationException
     */
    public String getTrackingCode(String cellNodeID, int occurID) throws ApplicationException {
        if (getLog().isDebugEnabled()) {
            StringBuffer stb = new StringBuffer(200);
            stb.append("--TrackingCode Components: ");
            stb.append("#CellNodeID#");
            stb.append(cellNodeID);
            stb.append("#occurrenceID#");
            stb.append(occurID);
            // The audience is looked up here only for the debug message; the tracking code itself
            // comes from the node helper.
            AudienceDO ado = getAudienceDO(cellNodeID);
            if (ado == null) {
                stb.append("ADO is null, no tracking code");
            } else {
                stb.append("#BusinessContextID#");
                stb.append(ado.getEncodedBusinessContextID());
                stb.append("#SubjectID#");
                stb.append(ado.getSubjectID());
                stb.append("#SurrogateKeyNbr#");
                stb.append(ado.getPackageSurrogateKeyNbr(occurID));
            }
            getLog().debug(stb);
        }
        return getNodeHelper().getTrackingCode(cellNodeID, occurID);
    }

    /**
     * return the control group tracking code for the given cell and
     * occurrence ID's
     *
     * @param cellNodeID
     * @param occurID
     *
     * @return the tracking code, or null if there is no audience for the cell
     *
     * @throws ApplicationException
     */
    public String getControlGroupTrackingCode(String cellNodeID, int occurID) throws ApplicationException {
        AudienceDO ado = getAudienceDO(cellNodeID);
        if (getLog().isDebugEnabled()) {
            StringBuffer stb = new StringBuffer(200);
            stb.append("--ControlGroupTrackingCode Components: ");
            stb.append("#CellNodeID#");
            stb.append(cellNodeID);
            stb.append("#occurrenceID#");
            stb.append(occurID);
            if (ado == null) {
                stb.append("ADO is null, no tracking code");
            } else {
                stb.append("#BusinessContextID#");
                stb.append(ado.getEncodedBusinessContextID());
                stb.append("#SubjectID#");
                stb.append(ado.getSubjectID());
                stb.append("#SurrogateKeyNbr#");
                // The debug line shows the control group's base package SK, while the tracking
                // code returned below is the one for the given occurrence.
                stb.append(ado.getControlGroupPackageSurrogateKeyNbr());
            }
            getLog().debug(stb);
        }
        // A cell with no audience gives null rather than an error.
        if (ado == null) {
            return null;
        }
        return ado.getControlGroupTrackingCode(occurID);
    }

    /**
     * Returns the control group package SK for the given cell and occurrence, or null when the
     * cell has no audience.
     */
    public Long getControlGroupPackageSK(String cellNodeID, int occurID) throws ApplicationException {
        AudienceDO ado = getAudienceDO(cellNodeID);
        if (getLog().isDebugEnabled()) {
            StringBuffer stb = new StringBuffer(200);
            stb.append("--ControlGroupPackageSK Components: ");
            stb.append("#CellNodeID#");
            stb.append(cellNodeID);
            stb.append("#occurrenceID#");
            stb.append(occurID);
            if (ado == null) {
                stb.append("ADO is null, no control group package SK");
            } else {
                stb.append("#Base SurrogateKeyNbr#");
                // The base SK is logged, but the value returned below is the one for the given
                // occurrence.
                stb.append(ado.getControlGroupPackageSurrogateKeyNbr());
            }
            getLog().debug(stb);
        }
        if (ado == null) {
            return null;
        }
        return ado.getControlGroupPackageSurrogateKeyNbr(occurID);
    }

    /**
     * return the packageHashValue for the given cell/ado
     *
     * @param cellNodeID
     *
     * @return
     *
     * @throws ApplicationException
     */
    public String getPackageHashValue(String cellNodeID) throws ApplicationException {
        return getNodeHelper().getPackageHashValue(cellNodeID);
    }

    /**
     * return the cellPackageSK for the given cell
     *
     * @param cellNodeID
     * @param occurID
     *
     * @return
     *
     * @throws ApplicationException
     */
    public Long getCellPackageSk(String cellNodeID, int occurID) throws ApplicationException {
        return getNodeHelper().getCellPackageSk(cellNodeID, occurID);
    }

    /**
     * return the response node matching the given responseID
     *
     * @param responseID
     *
     * @return MAResponseNode matching the given response ID, or null.
     *
     * @throws ApplicationException if the mapped node is not a response node
     */
    private MAResponseNode getResponseNodeByRespID(String responseID) throws ApplicationException {
        // A null responseID, a missing response map or an unmapped ID all return null.
        if ((responseID != null) && (getResponseMap() != null)) {
            String nodeID = (String)getResponseMap().get(responseID);
            if (nodeID != null) {
                CINode ciNode = getCIFlow().getNodeReference(nodeID);
                // A mapped node of any other type means the response map is inconsistent, and that
                // throws.
                if (ciNode instanceof MAResponseNode) {
                    return (MAResponseNode)ciNode;
                } else {
                    StringBuffer errMess = new StringBuffer(80);
                    errMess.append("Response map in communication node ");
                    errMess.append(getNodeName());
                    errMess.append(" contains a reference to a node that is not a response node.  ResponseID ");
                    errMess.append(responseID);
                    errMess.append(" matches node ");
                    errMess.append(ciNode.getNodeName());
                    errMess.append(" which is node type ");
                    errMess.append(ciNode.getClass().getName());
                    getLog().error(errMess);
                    throw new ApplicationException(errMess);
                }
            }
        }
        return null;
    }

    /**
     * This operation clears whatever optimized values that may exist on the
     * node.
     */
    private void unOptimize() throws ApplicationException {
        // Does nothing when there is no communication data or no optimize data; getCommunicationDO
        // throws if the node data is of another type.
        if ((getCommunicationDO() != null) && (getCommunicationDO().getOptimizeData() != null)) {
            OptimizeDO optData = getCommunicationDO().getOptimizeData();
            optData.setOptimizedResults(null);
           
            // Clear the AB optimization counts from the AB test child cells 
            if (getCommunicationDO().getAudienceList() != null) {
               // Loop through cells
               for (AudienceDO audienceDO : getCommunicationDO().getAudienceList()) {
                   // Only cells with AB testing enabled have their test split counts reset; the
                   // total count and every line item count go back to -1.
                   if (audienceDO.isAbTestEnabled()) {
                      getLog().info("*** unOptimize - Clearing AB optimization counts for AB test children cells of input cell:"+audienceDO.getNodeName());
                      // Clear the total count
                      audienceDO.getTestSplitNodeDataDO().setTotalCount(-1L);
                       // Clear the lineitem counts
                       for (TestSplitNodeLineItemDO lineItem : audienceDO.getTestSplitNodeDataDO().getLineItemList()) {
                           lineItem.setActualCount(-1L);
                       }
                   }
               }
           }
        }
    }

    /**
     * generate new surrogate keys for this node - new SKs for the
     * communication (saved on node) and for the packages and control groups
     * (saved on audienceDO).
     *
     * @throws ApplicationException if there is an error accessing the db.
     */
    @Override
    protected void generateNewSurrogateKeys() throws ApplicationException {
        MAConfigBean maConfig = WebAppContext.getMAConfigBean();
        CommunicationDO commDO = (CommunicationDO)getNodeDataDO();
        List<AudienceDO> audienceList = commDO.getAudienceList();
        SequenceCache sc = getCIFlow().getSequenceCache();
        Long oldSK = commDO.getSurrogateKeyNbr();
        // The communication SK is replaced first, then its future occurrence SKs are regenerated
        // from the same sequence cache; every call draws fresh numbers, so running this twice
        // gives different keys.
        commDO.setSurrogateKeyNbr(sc.getNextNumber(FlowConst.SKCOMMUNICATION));
        if (getLog().isDebugEnabled()) {
            StringBuffer stb = new StringBuffer(120);
            stb.append("generated new surrogate key for campaign ");
            stb.append(getCampaignName());
            stb.append(", communication ");
            stb.append(commDO.getName());
            stb.append(", old SK was ");
            stb.append(oldSK);
            stb.append(", new SK is ");
            stb.append(commDO.getSurrogateKeyNbr());
            getLog().debug(stb);
        }
        CommunicationDOCoreHelper.updateFutureOccurrenceSKs(sc, commDO);
        if (audienceList != null) {
            for (AudienceDO audienceDO : audienceList) {
                Long sk = new Long(sc.getNextNumber(FlowConst.SKPACKAGE));
                // oldSK is reused from here on to hold the audience's previous package SK, not the
                // communication's, and the debug line below reports it as the old SKBase.
                oldSK = audienceDO.getPackageSurrogateKeyNbr();
                audienceDO.setPackageSurrogateKeyNbr(sk);
                // The package occurrence SKs are regenerated only after the package SK has been
                // replaced.
                AudienceDoSkHelper.updatePackageOccurrenceSKs(sc, audienceDO.getPackageDO());
                // control groups of these types need their own SKs and package
                if ("parentProvided".equals(audienceDO.getControlGroupType()) || "nonVisual".equals(audienceDO.getControlGroupType())) {
                    Long cgSk = new Long(sc.getNextNumber(FlowConst.SKCELL));
                    audienceDO.setControlGroupSurrogateKeyNbr(cgSk);
                    AudienceControlGroupDO controlGroup = audienceDO.getAudienceControlGroupDO();
                    if (controlGroup != null) {
                        PackageDO thePackage = controlGroup.getPackageDO();
                        // A missing control group package is created here so it can receive its
                        // own package SK, occurrence SKs and package code.
                        if (thePackage == null) {
                            thePackage = new PackageDO();
                            controlGroup.setPackageDO(thePackage);
                        }
                        Long packageSk = new Long(sc.getNextNumber(FlowConst.SKPACKAGE));
                        thePackage.setSurrogateKeyNbr(packageSk);
                        AudienceDoSkHelper.updatePackageOccurrenceSKs(sc, thePackage);
                        // The package code comes from the next "PackageNbr" sequence value, a
                        // different sequence from the package SK drawn above.
                        String packageCode = maConfig.getPackageCode(getSID(), sc.getNextNumber("PackageNbr"));
                        thePackage.setPackageCode(packageCode);
                    }
                }
                if (getLog().isDebugEnabled()) {
                    StringBuffer stb = new StringBuffer(120);
                    stb.append("generated new surrogate key for campaign ");
                    stb.append(commDO.getName());
                    stb.append(", communication ");
                    stb.append(commDO.getName());
                    stb.append(", audienceDO for node ");
                    stb.append(audienceDO.getNodeName());
                    stb.append(", old SKBase was ");
                    stb.append(oldSK);
                    stb.append(", new SKBase is ");
                    stb.append(audienceDO.getPackageSurrogateKeyNbr());
                    if ("nonVisual".equals(audienceDO.getControlGroupType())) {
                        stb.append(", Audience Control Group SK is ");
                        stb.append(audienceDO.getControlGroupSurrogateKeyNbr());
                    }
                    getLog().debug(stb);
                }
            }
            // if the campaign's saved SK differs from its current SK, drop the
            // future published package SKs
            if (getCampaignDO() != null && getCampaignDO().getSurrogateKeyNbrSaved() != null && !getCampaignDO().getSurrogateKeyNbrSaved().equals(getCampaignDO().getSurrogateKeyNbr())) {
                commDO.removeFuturePublishedPackageSKs();
            }
        }
    }
}
