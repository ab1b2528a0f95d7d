package com.ralnoro.analytics.crm.flow;
import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.cm.client.AudienceControlGroupDO;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationVO;
import com.ralnoro.analytics.crm.cm.client.ControlGroupConfigDO;
import com.ralnoro.analytics.crm.cm.client.OptimizationResultDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeDO;
import com.ralnoro.analytics.crm.cm.client.OptimizedCellDO;
import com.ralnoro.analytics.crm.cm.client.PackageDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.ejb.ExportProxyHelper;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataVO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.prompts.PromptValuesInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MACommunicationNode extends MAExportBaseNode implements AudienceDOSurrogateKeys, MANodeCopyPaste,
        PastePostReconnectionUpdate, MarketingOutputNode {

    @Override
    public ProblemReport pastePostReconnectionUpdate(CINodeClipboardEntry nodeEntry,
            List<CINodeClipboardEntry> nodeEntryList, int xOffset, int yOffset,
            Map<CINodeID, CINodeID> old2NewNodeIDMap, String campDefID) throws ApplicationException {

        // The report starts null. Each step returns the report it was given or an extended one, so
        // every result must be reassigned to pr or problems are lost.
        ProblemReport pr = null;
        CommunicationDO copyCommunicationDO = (CommunicationDO) nodeEntry.getNodeDataDO();
        CommunicationDO pasteCommunicationDO = getCommunicationDO();

        // Filter the response list of the paste node...
        pr = filterResponseList(copyCommunicationDO, nodeEntryList, xOffset, yOffset, old2NewNodeIDMap, pr);

        // Update Refinement List
        pasteCommunicationDO.setRefinementNodeList(updateRefinementListAfterPaste(copyCommunicationDO.getRefinementNodeList(),
                old2NewNodeIDMap));

        // Filter the audience list of the paste node...
        // NOTE: The communication node can be connected to multiple audiences, so each copied audienceDO is
        // matched to its pasted counterpart. A problem is added if the pasted input cell is missing.
        pr = filterAudience(copyCommunicationDO, old2NewNodeIDMap, pr);

        // Filter ExportDefs
        pr = filterExportDefsAfterPaste(campDefID, pr);

        // Run through the export list and check paths
        if (getExportDOList() != null) {
            ProblemReport xpProblemReport = null;
            xpProblemReport = validateExportPaths(getExportDOList(), xpProblemReport);
            // Only when an export path problem is found is the node marked dirty and its state
            // set. A clean validation leaves both unchanged.
            if (ProblemReport.hasProblems(xpProblemReport)) {
                markDirty();
                setNodeState(2);
                pr = ProblemReport.addAll(xpProblemReport, pr);
            }
        }

        // Retain the package codes of the copied node
        updatePackageCodes(pasteCommunicationDO, copyCommunicationDO, old2NewNodeIDMap);

        return pr;
    }

    private ProblemReport filterResponseList(CommunicationDO copyCommunicationDO,
            List<CINodeClipboardEntry> nodeEntryList, int xOffset, int yOffset, Map<CINodeID, CINodeID> old2NewNodeIDMap,
            ProblemReport pr) throws ApplicationException {
        
        List<ResponseListItemDO> oldResponseList = copyCommunicationDO.getResponseList();
        if (oldResponseList == null)
            return pr;
        
        List<ResponseListItemDO> newResponseList = this.getCommunicationDO().getResponseList();
        if (newResponseList == null)
            return pr;

        for (ResponseListItemDO oldResponseListItemDO : oldResponseList) {
            // Only process responses that were selected on the original node and are still in the list
            if (oldResponseListItemDO.isSelected()) {
                String oldResponseID = oldResponseListItemDO.getResponseID();
                for (ResponseListItemDO newResponseListItemDO : newResponseList) {
                    // Response IDs of selected items must not be null. Only the first matching
                    // item in the pasted list is updated, and the break below ends the inner
                    // search.
                    if (oldResponseID.equals(newResponseListItemDO.getResponseID())) {
                        
                        // The pasted item is updated and selected before createResponseNode is
                        // called, so the response node is built from the copied settings.
                        newResponseListItemDO.updateFromOldResponseListItemDO(oldResponseListItemDO);
                        newResponseListItemDO.setSelected(true);

                        // Create associated response node and add it to the communication node
                        String newResponseNodeID = createResponseNode(newResponseListItemDO);
                        CINode newResponseNode = this.getNodeReference(newResponseNodeID);
                        if (newResponseNode == null) {
                            // Unable to access newly created response node, report a problem
                            String[] args = {oldResponseListItemDO.getCode(), getNodeName()};
                            pr = ProblemReport.addProblem(new MAProblem("appException",
                                    ErrorCode.PASTE_CREATE_RESPONSE, this.getNodeID(), this.getNodeName(), args), pr);
                            // On failure only this response is skipped. The outer loop goes on
                            // with the remaining selected responses.
                            break;
                        }

                        // Find the corresponding response node in the old response list, if not found then the
                        // node entry will be null
                        CINodeClipboardEntry oldResponseNodeDescriptor = MAResponseNode
                                .findResponseNodeClipboardEntryByCode(nodeEntryList, newResponseListItemDO.getCode(),
                                        this.getNodeID(), old2NewNodeIDMap);
                        // The clipboard entry may be null when the copied response node was not
                        // part of the selection. It is still passed on, so the new response node
                        // is always given the update call.
                        pr = newResponseNode.updateFromOldNodeDescriptor(oldResponseNodeDescriptor, xOffset, yOffset,
                                old2NewNodeIDMap, pr);
                        break;
                    }
                }
            }
        }
        return pr;
    }

    /*
     * Go through the audienceDOs of the copied node and update the matching audienceDO of the pasted node,
     * matched by the mapped input cell node ID.
     */
    public ProblemReport filterAudience(CommunicationDO copyCommunicationDO, Map<CINodeID, CINodeID> old2NewNodeIDMap,
            ProblemReport pr) throws ApplicationException {

        CommunicationDO pasteCommunicationDO = this.getCommunicationDO();
        // If either node has no audience list, nothing is copied and no problem is added.
        if ((pasteCommunicationDO.getAudienceList() == null) || (copyCommunicationDO.getAudienceList() == null))
            return pr;

        // We will keep all the AudienceDOs from the new node and update Treatments based on the old node
        Map<CINodeID, AudienceDO> pasteAudienceIDMap = new HashMap<CINodeID, AudienceDO>(getCommunicationDO()
                .getAudienceList().size());

        // Index the audiences of the new node by their input node IDs
        for (AudienceDO newAudienceDO : getCommunicationDO().getAudienceList()) {
            CINodeID marketingNodeID = new CINodeID(newAudienceDO.getNodeID());
            pasteAudienceIDMap.put(marketingNodeID, newAudienceDO);
        }

        for (AudienceDO copyAudienceDO : copyCommunicationDO.getAudienceList()) {
            // Mapping between the copy InputCINodeIDs and the paste InputCINodeIDs (Nodes may have been copied so
            // their IDs may differ)
            String copyInputNodeID = copyAudienceDO.getNodeID();
            // The key is rebuilt from the string ID, so a match is found only if CINodeID compares
            // equal by that ID.
            CINodeID pasteInputCINodeID = old2NewNodeIDMap.get(new CINodeID(copyInputNodeID));

            // If there isn't a mapping, then the original InputNode node wasn't selected to be copied
            if (pasteInputCINodeID == null)
                continue;

            AudienceDO pasteAudienceDO = pasteAudienceIDMap.get(pasteInputCINodeID);
            // The copied input cell is not an audience of the pasted node: report it and go on
            if (pasteAudienceDO == null) {
                String[] args = { this.getNodeName(), copyAudienceDO.getNodeName() };
                pr = ProblemReport.addProblem(new MAProblem("appException",
                        ErrorCode.PASTE_MISSING_AUDIENCE_INPUT_CELL, this.getNodeID(), this.getNodeName(), args), pr);
                // A missing pasted audience is reported for this audience only, and the other
                // copied audiences are still processed.
                continue;
            }

            pr = updateAudienceDOFromOldAudienceDO(copyAudienceDO, pasteAudienceDO, pr);
        }

        return pr;
    }

    /**
     * Update AudienceDO from Old AudienceDO
     * 
     * @param copyAudienceDO
     * @param pasteAudienceDO
     * @param pr
     * @return
     */
    private ProblemReport updateAudienceDOFromOldAudienceDO(AudienceDO copyAudienceDO, AudienceDO pasteAudienceDO,
            ProblemReport pr) throws ApplicationException {
        // copy treatment details from copyAudienceDO

        pr = updatePastedControlGroupData(copyAudienceDO, pasteAudienceDO, pr);

        // The A/B test settings are copied before the treatment checks below, so they carry over
        // even when the copied audience has no treatments or the campaign has no treatment
        // universe.
        pasteAudienceDO.setAbTestEnabled(copyAudienceDO.isAbTestEnabled());

        pasteAudienceDO.setTestSplitNodeDataDO(copyAudienceDO.getTestSplitNodeDataDO());

        if (copyAudienceDO.getTreatmentList() == null)
            return pr;

        List<TreatmentDO> pasteUniverseList = getCampaignDO().getTreatmentUniverse();
        if (pasteUniverseList == null)
            return pr;

        // Index the PasteTreatmentUniverse DO
        Map<String, TreatmentDO> pasteTreatmentUniverseMap = new HashMap<String, TreatmentDO>(pasteUniverseList.size());
        for (TreatmentDO treatmentDO : pasteUniverseList) {
            // Treatments are matched by name, not ID. If two universe entries share a name, the
            // later one wins.
            pasteTreatmentUniverseMap.put(treatmentDO.getName(), treatmentDO);
        }

        // Place the treatment from PasteTreatmnetUniverse into pasteAudienceDO if
        // a matching treatment was found in the CopyTreatment List
        for (TreatmentDO copyTreatmentDO : copyAudienceDO.getTreatmentList()) {

            TreatmentDO pasteTreatmentDO = null;
            try {
                String name = copyTreatmentDO.getName();
                TreatmentDO pasteTreatmentDOFromMap = pasteTreatmentUniverseMap.get(name);
                if (pasteTreatmentDOFromMap != null)
                    pasteTreatmentDO = (TreatmentDO) pasteTreatmentDOFromMap.clone();
            } catch (CloneNotSupportedException e) {
                throw new ApplicationException("Unable to clone TreatmentDO when copying node" + this.getNodeName(), e);
            }

            // Copied treatments whose name is not in this campaign's universe are dropped without
            // a problem being reported.
            if (pasteTreatmentDO == null)
                continue; // If not found then ignore the copyTreatment

            // Copy the CopyNumber and PromptValues of the copied treatment
            pasteTreatmentDO.setCopyNumber(copyTreatmentDO.getCopyNumber());

            pasteAudienceDO.addTreatment(pasteTreatmentDO);

            // This runs after addTreatment on purpose, because the added treatment is the same
            // object, so setting its prompt values here still reaches the audience. The prompt
            // values are cloned so the two nodes do not share them.
            if (copyTreatmentDO.getPromptValues() != null) {
                PromptValuesInterface pv = copyTreatmentDO.getPromptValues();
                pasteTreatmentDO.setPromptValues(PromptHelper.clonePromptValues(pv));
            }
        }

        return pr;
    }

    /**
     * update paste control group data
     * 
     * @param copyAudienceDO the AudienceDO to copy
     * @param pasteAudienceDO the AudienceDO to paste into
     * @param pr the ProblemReport for the paste
     * @return the ProblemReport after control groups have been cloned
     */
    private ProblemReport updatePastedControlGroupData(AudienceDO copyAudienceDO, AudienceDO pasteAudienceDO,
            ProblemReport pr) throws ApplicationException {
        if (copyAudienceDO == null)
            return pr;

        // Clone the control group configuration of the copied audience
        ControlGroupConfigDO copyAudCgConfigDO = copyAudienceDO.getControlGroupConfigDO();
        if (copyAudCgConfigDO != null) {
            ControlGroupConfigDO pasteAudCgConfigDO = (ControlGroupConfigDO) copyAudCgConfigDO.clone();
            pasteAudienceDO.setControlGroupConfigDO(pasteAudCgConfigDO);
            // The configuration is cloned so the two audiences do not share it, but the actual
            // count is reset to -1 rather than copied, so the copied audience's count is not shown
            // for the pasted one.
            pasteAudienceDO.setControlGroupActualCount(-1L);
        } else {
            pasteAudienceDO.setControlGroupConfigDO(null);
        }

        // clear the control group code when the pasted audience has no cell code
        AudienceControlGroupDO pasteCgDO = pasteAudienceDO.getAudienceControlGroupDO();
        if (pasteCgDO != null) {
            // A pasted audience without a cell code keeps its control group but loses the control
            // group code.
            if (pasteAudienceDO.getCellCode() == null) {
                pasteCgDO.setCode(null);
            }
        }

        return pr;
    }

    @Override
    public List<MarketingCellNode> getMarketingCellNodeList() throws ApplicationException {
        return MarketingCellNodeCoreHelper.getMarketingCellNodeList(this, getLog());
    }

    /**
     * @param pasteCommunicationDO
     * @param copyCommunicationDO
     * @param old2NewNodeIDMap
     * @throws ApplicationException
     */
    private void updatePackageCodes(CommunicationDO pasteCommunicationDO,
            CommunicationDO copyCommunicationDO, Map<CINodeID, CINodeID> old2NewNodeIDMap)
                    throws ApplicationException {
        if ((pasteCommunicationDO == null) || (pasteCommunicationDO.getAudienceList() == null))
            return;

        // If we are Not retaining codes during paste, then don't update package codes either
        if (!isRetainCodesDuringPaste())
            return;

        List<AudienceDO> oldAudienceDOList = copyCommunicationDO.getAudienceList();
        if (oldAudienceDOList == null)
            return;

        for (AudienceDO oldAudienceDO : oldAudienceDOList) {
            // Mapping between the copy oldInputCINodeIDs and the paste oldInputCINodeIDs (Nodes may have been copied so
            // their IDs may differ)
            String oldMarketingCellNodeID = oldAudienceDO.getNodeID();
            CINodeID newMarketingCellNodeCID = old2NewNodeIDMap.get(new CINodeID(oldMarketingCellNodeID));

            if (newMarketingCellNodeCID == null)
                continue;
            // Any node an audience points to is assumed to be a MarketingCellNode, and the cast
            // fails otherwise.
            MarketingCellNode newMarketingCellNode = (MarketingCellNode) getNodeReference(newMarketingCellNodeCID
                    .getUuid());

            if (newMarketingCellNode == null)
                continue;

            // The pasted node must hold an audience whose cell code equals the new cell node's
            // code, because the lookup result is used without a null check.
            PackageDO newPackageDO = pasteCommunicationDO.getAudienceDOByCellCode(newMarketingCellNode.getNodeCode())
                    .getPackageDO();
            PackageDO oldPackageDO = oldAudienceDO.getPackageDO();
            // The package code is copied only when both audiences have a package. Otherwise the
            // pasted package keeps its own code.
            if (newPackageDO != null && oldPackageDO != null) {
                newPackageDO.setPackageCode(oldPackageDO.getPackageCode());
            }
        }
    }

    //------------------------------------------------------------------------------------------------------------------
    // Contact History Support
    //------------------------------------------------------------------------------------------------------------------

    /**
     * @param memberTableDO The contactHistoryTabledo to set.
     */
    private void setContactHistoryTableDO(MemberTableDO memberTableDO) throws ApplicationException {
        CommunicationDO commDO = this.getCommunicationDO();
        if (commDO != null) {
            commDO.setContactHistoryTableDO(memberTableDO);
        }
    }

    /**
     * @return Returns the contactHistoryTabledo.
     */
    private MemberTableDO getContactHistoryTableDO() throws ApplicationException {
        CommunicationDO commDO = this.getCommunicationDO();
        if (commDO != null) {
            return commDO.getContactHistoryTableDO();
        }
        return null;
    }

    /**
     * @return Returns the table name of the contactHistoryTabledo.
     */
    public String getContactHistoryTableName() throws ApplicationException {
        CommunicationDO commDO = this.getCommunicationDO();
        if (commDO != null) {
            if (commDO.getContactHistoryTableDO() != null) {
                return commDO.getContactHistoryTableDO().getTableName();
            }
        }
        return null;
    }

    protected boolean isUpdateContactHistory() throws ApplicationException {
        // Without communication data, contact history is never updated.
        if (this.getCommunicationDO() == null) {
            return false;
        }
        return this.getCommunicationDO().isExecuteContactHistory();
    }

    /**
     * Return true if export is configured for at least one customer level export.
     *
     * @return
     * @throws ApplicationException
     */
    private boolean isAtLeastOneExportCustomerLevel() throws ApplicationException {
        if (this.getExportDOList() == null) {
            return false;
        }
        for (ExportDO exportDO : this.getExportDOList()) {
            // Returns at the first customer-level export, and an absent export list counts as
            // none.
            if (exportDO.isCustomerLevelExport()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Migrates a communicationDO of a migrated campaign: initializes the campaign control group defaults, the
     * communication control groups and the communication exports.
     * 
     * @param communicationDO The communicationDO to migrate
     * @param problemReport The problemReport
     */
    private ProblemReport migrate5_xCommunicationDOto6_1(CommunicationDO communicationDO, ProblemReport problemReport)
            throws ApplicationException {
        // Initialize the campaign control group defaults
        if (this.getCampaignDO() != null) {
            problemReport = ControlGroupHelper.initializeCampaignControlGroupDefaultsForMigratedCampaign(this.getCIFlow()
                    .getBusinessContextDO(), this.getCampaignDO(), problemReport);
        }

        // initialize the communication control groups
        problemReport = ControlGroupHelper.initializeCommunicationControlGroupsForMigratedCampaign(this.getCIFlow()
                .getBusinessContextDO(), this.getCampaignDO(), communicationDO, this.getCIFlow(), this.getSID(),
                problemReport);

        // initialize exports
        problemReport = ControlGroupHelper.initializeCommunicationExports(communicationDO, problemReport);

        return problemReport;
    }

    /**
     * Updates the Cell Control Group Type for a specified node.
     * 
     * @param cellNodeID
     * @param controlGroupType The control group type for the cell specified by the cellID
     * @param inPostLoadMigration if true, there is no need to markDirty as nothing has changed really
     */
    @Override
    public void updateCellControlGroupType(String cellNodeID, String controlGroupType, boolean inPostLoadMigration)
            throws ApplicationException {
        // A null argument, or a cell with no audience below, is logged and then thrown as an
        // ApplicationException, so no partial update happens.
        if (cellNodeID == null) {
            StringBuilder stb = new StringBuilder(80);
            stb.append("MACommunicationNode#updateCellControlGroupType called with null cellID in communication node ");
            stb.append(this.getNodeName());
            stb.append(", Campaign ");
            stb.append(this.getCampaignName());
            getLog().error(stb);
            throw new ApplicationException(stb);
        }

        if (controlGroupType == null) {
            StringBuilder stb = new StringBuilder(80);
            stb.append("MACommunicationNode#updateCellControlGroupType called with null controlGroupType in communication node ");
            stb.append(this.getNodeName());
            stb.append(", Campaign ");
            stb.append(this.getCampaignName());
            getLog().error(stb);
            throw new ApplicationException(stb);
        }

        AudienceDO audienceDO = this.getAudienceDO(cellNodeID);
        if (audienceDO == null) {
            StringBuilder stb = new StringBuilder(80);
            stb.append("Unable to find Marketing Cell with UUID ");
            stb.append(cellNodeID);
            stb.append("in MACommunicationNode#updateCellControlGroupType for communication node ");
            stb.append(this.getNodeName());
            stb.append(", Campaign ");
            stb.append(this.getCampaignName());
            getLog().error(stb);
            throw new ApplicationException(stb);
        }

        // Setting the type it already has changes nothing and does not mark the node dirty. The
        // parent-provided refresh below still runs every time.
        if (!controlGroupType.equals(audienceDO.getControlGroupType())) {
            audienceDO.setControlGroupType(controlGroupType);
            // These three types rebuild the audience control group from the campaign and
            // communication. Any other type removes it.
            if ("nonVisual".equals(controlGroupType)
                    || "parentProvided".equals(controlGroupType)
                    || "oldStyle".equals(controlGroupType)) {
                ControlGroupHelper.initializeAudienceControlGroup(this.getBusinessContextDO(), this.getCampaignDO(),
                        (CommunicationDO) this.getNodeDataDO(), audienceDO, this.getCIFlow(), this.getSID());
            } else {
                audienceDO.setAudienceControlGroupDO(null);
            }

            // A post-load migration only reconciles stored data, so the node is not marked dirty.
            if (!inPostLoadMigration) {
                markDirty();
            }
        }
        if ("parentProvided".equals(controlGroupType)) {
            // The cell ID must name a MarketingCellNode in this flow, or the cast or the next call
            // fails.
            MarketingCellNode mkCellNode = (MarketingCellNode) this.getCIFlow().getNodeReference(cellNodeID);
            MarketingCellNodeDataDO mkNDDO = mkCellNode.getMarketingCellNodeDataDO();
            ControlGroupHelper.updateExternalAudienceControlGroup(mkNDDO, audienceDO, this.getCIFlow(), this.getSID(), null);
        }
    }

    /**
     * Removes table foreign keys, setting them all to null
     * 
     * @param commDO The communications node to be modified
     * @param nullifyControlGroups true iff we should remove the control group table info from the audiences
     */
    private static void nullifyTableReferences(CommunicationDO commDO, boolean nullifyControlGroups)
            throws ApplicationException {
        if (commDO != null) {
            commDO.setMemberTableDO(null);
            commDO.setContactHistoryTableDO(null);
            // Control group tables and actual counts are cleared only when asked. The member and
            // contact history tables are always cleared.
            if (nullifyControlGroups) {
                ControlGroupHelper.nullifyControlGroupTables(commDO);
                ControlGroupHelper.clearControlGroupActualCounts(commDO.getAudienceList());
            }
        }
    }

    /**
     * Returns the names of the tables held by this communication node.
     */
    @Override
    public List<String> getPersistentTableNames() throws ApplicationException {
        // Never returns null, and with no communication data the list is empty.
        List<String> tableList = new ArrayList<String>();
        CommunicationDO commDO = getCommunicationDO();
        if (commDO == null) {
            return tableList;
        }
        // get the temp member table name
        if (commDO.getMemberTable() != null) {
            tableList.add(commDO.getMemberTable());
        }
        // get the contact history tables
        if (commDO.getContactHistoryTableDO() != null) {
            if (commDO.getContactHistoryTableDO().getTableName() != null) {
                tableList.add(commDO.getContactHistoryTableDO().getTableName());
            }
            // get the control group tables from the audiences
            if (getAudienceList() != null) {
                for (AudienceDO audienceDO : getAudienceList()) {
                    if (audienceDO.getControlGroupTableDO() != null) {
                        tableList.add(audienceDO.getControlGroupTableDO().getTableName());
                    }
                }
            }
        }
        // get the population optimized tables
        OptimizeDO opData = commDO.getOptimizeData();
        if (opData == null) {
            return tableList;
        }
        OptimizationResultDO opResult = opData.getOptimizedResults();
        if (opResult != null) {
            List<OptimizedCellDO> cellList = opResult.getCellList();
            if (cellList != null) {
                for (OptimizedCellDO cell : cellList) {
                    // check each cell for tablename
                    if (cell.getMemberTable() != null) {
                        String tableName = cell.getMemberTable().getTableName();
                        if (tableName != null) {
                            tableList.add(tableName);
                        }
                    }
                    // check the A/B test cells as well
                    List<OptimizedCellDO> abCells = cell.getAbTestOptimizedCellList();
                    if (abCells != null && !abCells.isEmpty()) {
                        for (OptimizedCellDO abCell : abCells) {
                            if (abCell.getMemberTable() != null && abCell.getMemberTable().getTableName() != null) {
                                tableList.add(abCell.getMemberTable().getTableName());
                            }
                        }
                    }
                }
            }
        }
        return tableList;
    }

    /**
     * Sets/Resets the communication target population size
     * 
     * @param memberTableSize Long containing the population size, may be null
     */

    public void setPopulationSize(Long memberTableSize) throws ApplicationException {
        if (getCommunicationDO() != null) {
            getCommunicationDO().setPopulationSize(memberTableSize);
        }
    }

    // ---[ Control Group Implementation ]--------------------------------------------------------------------------

    /**
     * Figure out the audience count that have been dropped due to the optimization or control groups.
     * 
     * @return long containing the number of dropped customers
     */
    @Override
    public long calculateDroppedCount() throws ApplicationException {
        CommunicationDO commDO = (CommunicationDO) this.getNodeDataDOForUI();
        boolean isOptimized = isOptimizedData();

        return calculateDroppedCount(commDO, isOptimized);

    }

    /**
     * Calculates the dropped count for the given communicationDO and optimized status
     * 
     * @param commDO
     * @param isOptimized
     * @return the number of dropped customers, or -1 if unknown
     * @throws ApplicationException
     */
    public static long calculateDroppedCount(CommunicationDO commDO, boolean isOptimized) throws ApplicationException {
        // if optimized, then just count the difference in count
        // from the commPreOptimizedCount
        if (isOptimized) {
            OptimizeDO optDO = commDO.getOptimizeData();
            OptimizationResultDO optResultDO = optDO.getOptimizedResults();
            // Callers must pass isOptimized only when the optimize data and its results are both
            // present, since neither is checked here. This branch ignores control groups and never
            // returns -1. For example, 1000 pre-optimized and 800 kept gives 200, and a zero or
            // negative difference is returned as is.
            return optResultDO.getCommPreOptimizedCount() - optResultDO.getCount();
        }

        // if there aren't any audiences, then we're not sure how much is dropped, so return -1.
        List<AudienceDO> audDOs = commDO.getAudienceList();
        if (audDOs == null || audDOs.size() < 1) {
            return -1;
        }

        long dropCnt = 0;
        // sum up the control group counts of all the control groups defined
        for (AudienceDO audDO : audDOs) {
            // don't worry about audiences without control groups
            if (!audDO.isControlGroupEnabled()) {
                continue;
            }
            // for oldstyle control groups, report all the audience's customers as dropped.
            if ("oldStyle".equals(audDO.getControlGroupType())) {
                // An old-style control group holds back the whole cell, so its full total count is
                // counted as dropped, not a separate actual count.
                dropCnt += audDO.getTotalCount();
            } else if ("notSupported".equals(audDO.getControlGroupType())) {
                // do nothing, dropped count is unknown for unsupported types
            } else {
                dropCnt += audDO.getControlGroupActualCount();
            }
        }

        // A total of zero is reported as -1, the same as having no audiences. For example, control
        // group counts of 50 and 30 give 80, but audiences that are all "notSupported" or not
        // enabled give -1, not 0.
        return dropCnt > 0 ? dropCnt : -1;
    }

    /**
     * Update node data DO with updated values from a node data VO.
     * 
     * @param sid
     * @param nodeDataVO NodeDataVO containing updates for a node data DO
     * @return modified node data DO
     */
    @Override
    public NodeDataDO updateNodeDataDO(SID sid, NodeDataVO nodeDataVO) throws ApplicationException {
        CommunicationDO commDO = (CommunicationDO) super.updateNodeDataDO(sid, nodeDataVO);
        CommunicationVO commVO = (CommunicationVO) nodeDataVO;

        // Check communication definition (if there is one defined) to see if it is different than we have.
        // If so we have to refetch it.
        String voDefinitionId = commVO.definitionId;
        // A null definition ID clears the definition and empties the exports. A definition is
        // reloaded only when none is held or the VO flags it as changed, and otherwise the one
        // held is kept.
        if (voDefinitionId == null) {
            commDO.setCommunicationDefinition(null);
            // This shared list is immutable, so code that later adds to exportList must replace it
            // first.
            commVO.exportList = Collections.EMPTY_LIST;
        } else if (commDO.getCommunicationDefinition() == null) {
            commDO.setCommunicationDefinition(WebAppContext.getMAConfigBean().loadCommunicationDefinition(sid,
                    voDefinitionId, true));
        } else if (commVO.definitionUpdated) {
            commDO.setCommunicationDefinition(WebAppContext.getMAConfigBean().loadCommunicationDefinition(sid,
                    voDefinitionId, true));
        }

        // if exports are defined for target communication then we have to
        // include the exports into the communication definition.
        CommunicationDefinitionDO definition = commDO.getCommunicationDefinition();
        if (definition != null) {
            // retrieve the ExportProxyHelper for this communication
            Locale locale = this.getCIFlow().getMASession().getLocale();
            ExportProxyHelper helper = getExportHelper(commDO, sid, locale, true, false, true);
            // update the definitions with the current export data
            if (!getSubjectID().equals("sAsSubjectNotDefined")) {
                definition.setExportData(getExportDOList(sid, definition, null, commVO.exportList, helper));

                // validate the seed lists of the exports
                ProblemReport pr = this.validateSeedLists(sid, commDO, null);
                if (ProblemReport.hasProblems(pr)) {
                    // Throwing here leaves the changes already made to commDO and the definition
                    // in place.
                    throw new UserException(pr);
                }

            }

            definition.updateThresholdValues(commVO.threshold);

            // update threshold information if response list is defined
            // both on the node and in the VO
            List<ResponseListItemDO> responses = definition.getResponseList();
            if ((null != responses) && (!responses.isEmpty())) {
                if ((null != commVO.responseList) && (!commVO.responseList.isEmpty())) {
                    // index communication definition response DO's
                    Map<String, ResponseListItemDO> responseMap = new HashMap<String, ResponseListItemDO>(
                            2 * responses.size());
                    for (ResponseListItemDO rliDO : responses) {
                        responseMap.put(rliDO.getID(), rliDO);
                    }
                    // update from VO information
                    for (ResponseListItemVO rliVO : commVO.responseList) {
                        // VO items whose ID is not in the definition are ignored.
                        ResponseListItemDO rliDO = responseMap.get(rliVO.id);
                        if (null != rliDO) {
                            rliDO.updateResponseListItemDO(rliVO);
                        }
                    }
                }
            }
        }

        // validate the CI360 exports
        ProblemReport pr = validateCI360Exports(commDO, null);
        // Only error-type problems stop the update. Warnings are kept in pr and passed into the
        // A/B test step.
        if (pr != null && ProblemReport.containsAnErrorType(pr)) {
            throw new UserException(pr);
        }

        // Validate the updated VO data
        pr = updateABTestOptimizationNodeData(commDO, commVO, pr);

        if (pr != null && ProblemReport.containsAnErrorType(pr)) {
            throw new UserException(pr);
        }
        return commDO;
    }
}
