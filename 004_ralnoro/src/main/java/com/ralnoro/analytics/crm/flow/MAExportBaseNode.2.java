package com.ralnoro.analytics.crm.flow;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CheckListItemDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.custdata.client.DataPatternFilterInterface;
import com.ralnoro.analytics.crm.custdata.client.MADataPatternBaseInterface;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.MATableSetInterface;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.ejb.MAResultData;
import com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.flow.client.ExportNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.InputNodeDescriptorDO;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.RefinementNodeDO;
import com.ralnoro.analytics.crm.flow.ejb.FlowContext;
import com.ralnoro.analytics.crm.sql.ExecSetTableSubject;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.text.SASFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class MAExportBaseNode extends MANonSQLNode {

    /**
     * Creates the export User Defined Fields Map.
     * @return
     * @throws com.ralnoro.analytics.crm.error.client.ApplicationException
     */
    public Map getUserDefinedFields()
            throws ApplicationException {

        // The map always gets "expdate" when the format is available; the campaign, communication
        // and step entries are added only when a campaign is present.
        Map udfMap = new HashMap();

        // Get the current date for tokens.
        String format = "DATETIME20.";
        SASFormat sasFormat = SASFormat.getInstance(format);
        StringBuffer sb = new StringBuffer();

        if (sasFormat != null) {
            // Formats the current time with the SAS DATETIME20. format into the "expdate" token;
            // if the format lookup returns null the key is left out entirely.
            String dateTime = sasFormat.format(new Date(), sb, null).toString();
            udfMap.put("expdate", dateTime);
        }

        if (getCampaignDO() != null) {
            // When a campaign is present, any node type other than 101 or 15 is rejected with a
            // CodingException before any campaign data is read.
            int nodeType = getNodeType();
            // 101 = channel (communication) node, 15 = export node
            if ((nodeType != 101) && (nodeType != 15)) {
                throw new CodingException("Only Channel and Export nodes supported");
            }

            if (nodeType == 101) {
                CommunicationDO comm = (CommunicationDO) getNodeDataDO();
                udfMap.put("commname", comm.getName());
                udfMap.put("commcode", comm.getCode());

                CommunicationDefinitionDO definition = comm.getCommunicationDefinition();
                // The communication definition is dereferenced without a null check, so a channel
                // node must have one.
                udfMap.put("commFields", definition.getUserDefinedFields());
            }

            // Add step definition field info (and all others) to the ma exp fields.
            List stepNames = new ArrayList();
            udfMap.put("campname", getMAFlow().getCampaignName());
            udfMap.put("campcode", getMAFlow().getCampaignCode());
            List steps = getMAFlow().getCampaignDefinition().getCheckListItems();
            Map stepMap = new HashMap();
            for( Iterator it = steps.iterator(); it.hasNext(); ) {
                Object obj = it.next();
                if( obj instanceof CheckListItemDO ) {
                    CheckListItemDO checklist = (CheckListItemDO) obj;
                    String stepName = checklist.getLabel();
                    // Step labels key the map, so two steps with the same label keep only the
                    // later step's fields in stepMap, while stepNames lists the label twice.
                    stepMap.put(stepName, checklist.getUserDefinedFields());
                    stepNames.add(stepName);
                }
            }
            // Build a map of Steps to UserDefinedFields.
            udfMap.put("stepMap", stepMap);
            udfMap.put("campBrief", getMAFlow().getCampaignDefinition().getBriefData().getUserDefinedFields());
            udfMap.put("stepNames", stepNames);
        }

        return udfMap;
    }

    /** A chance for the MANode's that are configuring their MAQuerys to have some input after
     *  one of their stored processes runs. The MAQuery implementations can
     *  always register after execution listeners if they need to be notified of an event on an
     *  execution, but it is often easier to handle this in the flowchart.
     */
    @Override
    public long postSyncExecutionUpdate(MAQueryInterface maQuery, NodeDataDO nddo)
            throws ApplicationException {

        // -1 is returned when the query has no stored process, so callers can tell "not run" from
        // a real count of zero.
        long count = -1;
        StoredProcessInterface maSP = maQuery.getStoredProcess();
        if (maSP != null) {
            // Run the shared post execution handling and then handle the
            // control group specific aspects.

            StoredProcessData spd = (StoredProcessData) maSP.getData();
            MAResultData maResultData = spd.getResultInstance();
            maResultData.setName(maQuery.getName());
            maResultData.setProperties(maQuery.getProperties());

            // The shared update acts only on the export, contact_history and dynamic_treatment
            // types and may throw on failed results. The control group types pass through it
            // unchanged, so the results check in each branch below is their only one.
            sharedPostExecutionUpdate(maResultData, nddo);

            Map propMap = maResultData.getProperties();
            String queryType = (String) propMap.get("query_type");
            if ("control_group".equals(queryType)) {
                if (!maResultData.getResultsOK()) {
                    markDirty();
                    throw FlowUtility.getStoredProcessException(maResultData, getLog());
                }

                String cellNodeID = (String) propMap.get("mktCellID");

                // Control group results are only valid for communication nodes; the cast fails if
                // nddo is not a CommunicationDO.
                AudienceDO ado = ((CommunicationDO) nddo).getAudienceDOByCellID(cellNodeID);

                if (ado == null) {
                    StringBuilder errMess = new StringBuilder();
                    errMess.append("Unable to find AudienceDO processing results for node ");
                    errMess.append(getNodeName());

                    throw new ApplicationException(errMess);
                }
                // For a node-owned control group, the count produced by this stored process
                // becomes the audience's actual control group count.
                ado.setControlGroupActualCount(maResultData.getCount());

            } else if ("parent_provided_control_group"
                                                                .equals(queryType)) {
                // Parent-provided control groups come only from communication nodes; anything else
                // is treated as a coding error.
                if (!(this instanceof MACommunicationNode)) {
                    throw new CodingException("Got a PARENT_PROVIDED task from a non communication!");
                }
                if (!maResultData.getResultsOK()) {
                    markDirty();
                    throw FlowUtility.getStoredProcessException(maResultData, getLog());
                }
                String cellNodeID = (String) propMap.get("mktCellID");
                MANode node = getNodeReference(cellNodeID);
                // instanceof is false for null, so a missing node also lands here and is reported
                // as "null".
                if(false == (node instanceof MarketingCellNode))
                    throw new CodingException("not a MarketingCellNode: "+
                            (null==node ? "null":node.getClass().getName()));
                MarketingCellNode mkNode = (MarketingCellNode) node;
                MarketingCellNodeDataDO mkNodeDDO = mkNode.getMarketingCellNodeDataDO();
                if(null==mkNodeDDO)
                    throw new CodingException("unexpected null MarketingCellNodeDataDO");
                if(null==mkNodeDDO.getHoldOutControlGroupDO())
                    throw new CodingException("unexpected null HoldOutControlGroupDO");
                AudienceDO ado = ((CommunicationDO) nddo).getAudienceDOByCellID(cellNodeID);

                if (ado == null) {
                    StringBuilder errMess = new StringBuilder();
                    errMess.append("Unable to find AudienceDO processing results for node ");
                    errMess.append(getNodeName());

                    throw new ApplicationException(errMess);
                }
                //use the actual count of the PARENT_PROVIDED' control group:
                // not the maResultData.getCount() of this communication node
                ado.setControlGroupActualCount(mkNodeDDO.getHoldOutControlGroupDO().getActualCount());
            }
            // The result count is returned for every query type that had a stored process,
            // including types neither branch recognises.
            count = maResultData.getCount();
        }
        return count;
    }

    /**
     * Share the post execution methods amongst the different export type nodes.
     *
     * @param maResultData
     * @param nddo     with info that we want to update the MAResultData with.
     * @throws com.ralnoro.analytics.crm.error.client.ApplicationException
     */
    private void sharedPostExecutionUpdate(MAResultData maResultData, NodeDataDO nddo)
            throws ApplicationException {

        Map propMap = maResultData.getProperties();
        String queryType = (String) propMap.get("query_type");

        // A result with no query_type is left untouched: no state change, counts or error check.
        if (queryType != null) {
            if (queryType.equals("export")) {
                if (getLog().isDebugEnabled()) {
                    StringBuffer stb = new StringBuffer();
                    stb.append("Starting comm/export shared post-async execution for node ");
                    stb.append(this.getNodeName());
                    this.getLog().debug(stb);
                }

                // MDRM
                if (!this.isRefreshUpdateCounts()) {
                    // This runs before the results-OK check, so it also sees failed results, and
                    // only when counts are not being refreshed.
                    super.updateAfterAsynchExecution(maResultData);
                }

                // Let the client of this maQueryInterface know that there was an
                // error performing work.
                if (!maResultData.getResultsOK()) {
                    markDirty(); // so the node can be rerun

                    throw FlowUtility.getStoredProcessException(maResultData, this.getLog());
                }

                Boolean skipUC = (Boolean) propMap.get("skipUpdateCounts");

                // The null test must come first: comparing a null Boolean with false would unbox
                // it and throw a NullPointerException. Counts are updated unless skipUpdateCounts
                // is explicitly true.
                if ((skipUC == null) || (skipUC == false)) {
                    // In refresh mode the counts go into the supplied nddo, with the dropped count
                    // recomputed. Otherwise only the node's own total count is set.
                    if (this.isRefreshUpdateCounts()) {
                        nddo.setTotalCount(maResultData.getCount());
                        long drpCnt = this.getDroppedCount();

                        if (this instanceof MACommunicationNode) {
                            boolean isOptimized = false;

                            drpCnt = MACommunicationNode.calculateDroppedCount((CommunicationDO) nddo,
                                    isOptimized);
                        } else {
                            drpCnt = this.calculateDroppedCount();
                        }

                        nddo.setDroppedCount(drpCnt);
                    } else {
                        this.setTotalCount(maResultData.getCount());
                    }
                }

                nddo.setLastRunOn(this.getDateLastRun());

                // In refresh mode the node is not marked clean, so it keeps whatever dirty state
                // it had before this update.
                if (!this.isRefreshUpdateCounts()) {
                    markClean();
                }

                if (isRunRequested()) {
                    // A run was requested so don't reset the node state.
                    // Reset the state to waiting for node executions because
                    // the node still needs to generate the export code, that is
                    // why we did an asynchronous execution and the count is advisory
                    // only at this point.
                    if (this instanceof MACommunicationNode) {
                        // MDRM is a communication: wait for all
                        setNodeState(4);
                    } else {
                        // Normal export node: waiting
                        setNodeState(3); // we still need to perform the actual export tasks
                    }

                    signalNodeTextChanged();
                } else {
                    // OK, now we need to correctly set our node state back to ready.
                    // Reset the attributes correctly to incorporate this execution.
                    setNodeState(0);
                }

                // Now tell the NDDO about what we just did.
                String exportIndex = (String) propMap.get("export_index");

                if (this instanceof MACommunicationNode) {
                    // Communication::
                    // With MDRM flow, associate the export count to the executionNbr
                    // in the communication node data keyed by the execution number
                    // that generated the SDM table.
                    CommunicationDO commDO = (CommunicationDO) this.getNodeDataDO();

                    ExportDO exportDO = null;

                    CommunicationDefinitionDO commDefDO = commDO.getCommunicationDefinition();

                    if (commDefDO != null) {
                        List exportData = commDefDO.getExportData();

                        if ((exportData != null) && (exportIndex != null)) {
                            // A non-numeric export_index makes parseInt throw
                            // NumberFormatException.
                            int index = Integer.parseInt(exportIndex);
                            if (index <= exportData.size()) {
                                // export_index is one-based: an index of 1 selects element 0, and
                                // an index equal to the list size selects the last export.
                                exportDO = (ExportDO) exportData.get(index - 1);
                            }
                        }

                        Boolean countOnly = (Boolean) propMap.get("count_only");
                        // The execution bookkeeping below runs only when count_only is present and
                        // explicitly false; a missing flag skips it like a count-only run.
                        if (countOnly != null && countOnly.booleanValue() == false) {
                            Boolean previewExport = (Boolean) propMap.get("preview_export");
                            String sdmDataset = (String) propMap.get("export_sdm_dataset");

                            // Only call SDM to execute broadcasts if new dataset is present and the 
                            // total count > 0.
                            if (exportDO != null && sdmDataset != null &&
                                    (previewExport == null || previewExport.booleanValue() == false)) {
                                if (nddo.getTotalCount() < 1) {
                                    if (getLog().isDebugEnabled()) {
                                        getLog().debug("Empty input table...skip calling SDM to execute broadcasts");
                                    }
                                }
                            }

                            // Executions are recorded only for real runs: not when preview export
                            // tables are being generated, and not for a preview export.
                            if (!FlowContext.isGenPreviewExportTables() &&
                                    (previewExport == null || previewExport.booleanValue() == false)) {
                                // Get the execution number.
                                Integer executionNbr =
                                        (Integer) propMap.get("execution_id");

                                if (executionNbr == null) {
                                    throw new ApplicationException(
                                            "Execution ID not in properties map passed through async execution");
                                }
                                Set failedComms = (Set) propMap.get("commNodeIDFailedList");

                                // An execution already marked failed for this node is only logged;
                                // it is neither marked exported nor given a count.
                                if (failedComms != null && failedComms.contains(this.getNodeID())) {
                                    getLog().warn("Exection number " + executionNbr +
                                            " in node " + this.getNodeName() + " is already marked failed.");
                                } else {
                                    getLog().debug("Mark exection number " + executionNbr +
                                            " in communication " + this.getNodeName() + " exported.");
                                    
                                    ((MACommunicationNode) this).markExecutionExported(executionNbr);
                                    // The per-execution count follows the same skipUpdateCounts
                                    // rule as the node totals above.
                                    if ((skipUC == null) ||
                                            (skipUC == false)) {
                                        ((MACommunicationNode) this).setExecutionCount(executionNbr,
                                                new Long(maResultData.getCount()));
                                    }
                                }
                            }
                        } // End if (countOnly != null && countOnly.booleanValue() == false)                
                    } // End if (commDefDO != null)
                } // End if (this instanceof MACommunicationNode)
            } // End export query type

            else if (queryType.equals("contact_history")) {
                if (!maResultData.getResultsOK()) {
                    markDirty(); // so the node can be rerun

                    throw FlowUtility.getStoredProcessException(maResultData, this.getLog());
                }

                if (this.getLog().isDebugEnabled()) {
                    StringBuffer stb = new StringBuffer(120);
                    stb.append(
                            "Contact History update stored process completed successfully for node ");
                    stb.append(this.getNodeName());

                    this.getLog().debug(stb);
                }
            } else if (queryType.equals("dynamic_treatment")) {
                if (!maResultData.getResultsOK()) {
                    markDirty(); // so the node can be rerun

                    throw FlowUtility.getStoredProcessException(maResultData, this.getLog());
                }

                if (this.getLog().isDebugEnabled()) {
                    StringBuffer stb = new StringBuffer(120);
                    stb.append(
                            "Dynamic Treatment Custom Detail update stored process completed successfully for node ");
                    stb.append(this.getNodeName());

                    this.getLog().debug(stb);
                }
            }
        } // End if (queryType != null)
    }

    /**
     * Return a list of the node IDs of the selected refinement nodes in the
     * input node selection list (or null if none selected).
     *
     * This subclass respects the fact that a RefinementNodeDO can have a selected
     * boolean on it.
     *
     * @param inputNodeList - A list of InputNodeDescriptorDO or RefinementNodeDO
     *
     * @return List of the selected refinement node IDs
     */
    protected List buildSelectedRefinementNodeList(List inputNodeList)
            throws ApplicationException {
        // Null or empty input yields null, never an empty list, and callers test for null.
        if ((inputNodeList == null) || (inputNodeList.size() == 0)) {
            return null;
        }

        // We have a list of RefinemenetNodeDOs or InputNodeDescriptorDOs - use the first object
        // in the list to determine which object it is - treat the list as an object list
        // because there is no way to know for sure which it is (Object o = inputNodeList.get(0))

        Object obj = inputNodeList.get(0);
        // The first element decides how the whole list is read, so the list must be all
        // RefinementNodeDO or all InputNodeDescriptorDO; a mixed list fails with
        // ClassCastException.
        if (obj instanceof RefinementNodeDO) {
            // build the selected list from the refinement nodes ONLY - since the 
            // refinement node objects are wrapped in InputNodeDescriptors within
            // the input node list, there is no need to search further for refinement nodes
            return buildSelectedNodeListFromRefNodesOnly(inputNodeList);
        }

        // If not a RefinementNodeDO, then treat the members of the inputNodeList
        // as input node descriptor objects
        UniqueStringList selNodeList = null;
        Iterator inputNodeIterator = inputNodeList.iterator();

        while (inputNodeIterator.hasNext()) {
            InputNodeDescriptorDO inputNodeDescriptorDO =
                    (InputNodeDescriptorDO) inputNodeIterator.next();

            // get refinement node list associated with the input node and build
            // a unique list of all selected refinement nodes
            List refinementNodeList = inputNodeDescriptorDO.getRefinementNodeList();

            if (refinementNodeList != null) {
                List branchRefNodeList = buildSelectedNodeListFromRefNodesOnly(refinementNodeList);

                // A descriptor with no selected refinement nodes adds nothing, so the result stays
                // null unless some branch selects at least one node.
                if (branchRefNodeList != null) {
                    if (selNodeList == null) {
                        // Create a unique range for the selected refinement nodes.
                        selNodeList = new UniqueStringList();
                    }

                    // If there are any duplicatse in the branch list of this particular
                    // refinement node, they will be removed when added ot the selNodeList
                    selNodeList.addAll(branchRefNodeList);
                }
            }
        }

        return selNodeList;
    }

    // Builds the list of selected node IDs from the given refinement nodes only,
    // without descending any further.
    private List buildSelectedNodeListFromRefNodesOnly(List refinementNodeList)
            throws ApplicationException {
        // Stays null until a selected node is found, so a list with no selections returns null
        // rather than an empty list.
        List selNodeList = null;

        if (refinementNodeList == null) {
            return selNodeList;
        }

        Iterator refinementNodeIterator = refinementNodeList.iterator();

        while (refinementNodeIterator.hasNext()) {
            RefinementNodeDO refNodeDO = (RefinementNodeDO) refinementNodeIterator.next();

            if (refNodeDO.isSelected()) {
                if (selNodeList == null) {
                    selNodeList = new ArrayList();
                }

                // Validate that the refinement node has a valid NodeID, otherwise the 
                // defect will not be detected until later when the NodeID is used to search the 
                // flow container for a node with a null value
                if (refNodeDO.getNodeID() == null) {
                    StringBuffer errMess = new StringBuffer(120);
                    errMess.append("Refinement Node with a Null nodeID: ");
                    errMess.append(refNodeDO.toString());

                    getLog().error(errMess);
                    throw new ApplicationException(errMess.toString());
                }

                selNodeList.add(refNodeDO.getNodeID());
            }
        }

        return selNodeList;
    }

    /**
     * Searches the refinement nodes of each input node descriptor in the list to see if
     * one of them is the node specified by the selectedNodeID and returns the node if found,
     * or null if not found.
     *
     * @param selectedNodeID - ID of node with refined data pattern to establish dependencies in generated code.
     * @param refinementNodeList - A list of InputNodeDescriptorDO
     *
     * @return refinementNodeDO if found
     */
    protected RefinementNodeDO findNodeInRefinementList(String selectedNodeID,
                                                        List refinementNodeList) {
        if ((refinementNodeList == null) || (selectedNodeID == null)) {
            return null;
        }

        Iterator inputNodeIterator = refinementNodeList.iterator();

        while (inputNodeIterator.hasNext()) {
            InputNodeDescriptorDO inputNodeDescriptorDO =
                    (InputNodeDescriptorDO) inputNodeIterator.next();

            // get refinement node list associated with the input node and search it
            List subRefinementNodeList = inputNodeDescriptorDO.getRefinementNodeList();

            if (subRefinementNodeList != null) {
                Iterator subRefinementNodeIterator = subRefinementNodeList.iterator();

                while (subRefinementNodeIterator.hasNext()) {
                    RefinementNodeDO refNodeDO = (RefinementNodeDO) subRefinementNodeIterator.next();

                    // Every refinement node scanned must have a non-null node ID, because the
                    // comparison is made from the candidate's side. The first match across all
                    // descriptors wins.
                    if (refNodeDO.getNodeID().equals(selectedNodeID)) {
                        return refNodeDO;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Compare two input node lists to see if their selected refinement nodes have the
     * same nodeIDs - the two lists must select the same number of nodes, each with
     * the same nodeID, to be considered the same. If neither list selects any node,
     * they are considered the same.
     *
     * @param oldRefNodeList - first input desriptor list for comparison
     * @param newRefNodeList - second input desriptor list for comparison
     *
     * @throws com.ralnoro.analytics.crm.error.client.ApplicationException
     *
     * @return boolean value indicating if the lists are the same
     */
    protected boolean isRefNodeListSame(List oldRefNodeList, List newRefNodeList)
            throws ApplicationException {
        // Both sides are reduced to selected node IDs first, so unselected refinement nodes never
        // affect the comparison.
        List oldSelectedNodeList = buildSelectedRefinementNodeList(oldRefNodeList);
        List newSelectedNodeList = buildSelectedRefinementNodeList(newRefNodeList);

        // First, handle the case where either one of the descriptors does not exist
        if (oldSelectedNodeList == null) {
            if (newSelectedNodeList == null) {
                return true;
            } else {
                return false;
            }
        } else if (newSelectedNodeList == null) {
            return false;
        }

        // Next, the selcted node list for each input descriptor should be the same
        // and contain the same node IDs
        if (oldSelectedNodeList.size() != newSelectedNodeList.size()) {
            return false;
        }

        Iterator oldSelectedNodeIterator = oldSelectedNodeList.iterator();

        while (oldSelectedNodeIterator.hasNext()) {
            String oldSelectedNodeID = (String) oldSelectedNodeIterator.next();
            boolean match = false;

            Iterator newSelectedNodeIterator = newSelectedNodeList.iterator();

            // Linear search per old ID, so the comparison costs old size times new size.
            while (newSelectedNodeIterator.hasNext()) {
                String newSelectedNodeID = (String) newSelectedNodeIterator.next();

                // Break out of search for the selected node if a match is found.
                if (oldSelectedNodeID.equals(newSelectedNodeID)) {
                    match = true;
                    break;
                }
            }

            // If no matching node ID was found then the two input descriptors are not the same
            if (!match) {
                return false;
            }
        }

        return true;
    }

    /**
     * Get a list of components that represent the selected refinement nodes that this node depends on.
     * It will return null if no refinement node is selected.
     *
     * @param nddo NodeDataDO specific to this subclass
     * @param userID - user running flows
     * @param async - used to determine if process is a background thread (true) or user created action (false)
     * @param maTasks - A TaskSequence with all of the MATasks needed to execute all tables.
     * @param forceExecution - force the execution of all prior tables
     * @param produceExports - used to determine if exports generate code pieces
     * @param runContext - provide the inputs used for running this node
     * @return A list of the input data patterns with their precedence for the selected refinement nodes.
     * @throws ApplicationException
     * @throws CodingException
     */

    public QueryInterfaceAndPrecedenceList getRefinementComponents(NodeDataDO nddo, String userID, boolean async, TaskSequence maTasks, boolean forceExecution, boolean produceExports, NodeRunContext runContext)
            throws ApplicationException {

        // A null nddo is a programming error, not a user error, so it raises CodingException.
        if (nddo == null) {
            String errMess = "getRefinementComponents called with null NodeDataDO";
            getLog().error(errMess);
            throw new CodingException(errMess);
        }

        QueryInterfaceAndPrecedenceList refinementDPFList = null;

        // get the refinement node list for the particular node DO that was passed in
        // based on whether the node is a communication or export
        List inputNodesList = null;
        if (nddo instanceof CommunicationDO) {
            inputNodesList = ((CommunicationDO) nddo).getRefinementNodeList();
        } else if (nddo instanceof ExportNodeDataDO) {
            inputNodesList = ((ExportNodeDataDO) nddo).getRefinementNodeList();
        } else {
            StringBuffer stb = new StringBuffer(80);
            stb.append("getRefinementComponents called with NodeDataDO of type: ");
            stb.append(nddo.getClass().getName());
            stb.append(" Only CommunicationDO and ExportNodeDataDO types are supported.");

            getLog().error(stb);
            throw new CodingException(stb.toString());
        }

        // No refinement list means no refinement components, and null is returned.
        if (inputNodesList == null) {
            return refinementDPFList;
        }

        // The input node list may include nodes that no longer exist in the flow - in this
        // situation, those nodes are dropped from the input node list
        List newRefinementList = new ArrayList();
        boolean foundNodeID = false;

        Iterator iter = inputNodesList.iterator();

        while (iter.hasNext()) {
            InputNodeDescriptorDO inputNodeDescriptorDO = (InputNodeDescriptorDO) iter.next();
            String selNodeId = inputNodeDescriptorDO.getNodeID();

            // Descriptors whose node no longer exists in the flow are dropped here without error.
            MANode selNode = getMAFlow().getMANodeReference(selNodeId);

            if (selNode != null) {
                foundNodeID = true;
                newRefinementList.add(inputNodeDescriptorDO);
            }
        }

        // The pruned list is written back only if at least one descriptor survived. If none did,
        // nddo keeps its old list, but the empty pruned list is still used below, so the result is
        // null.
        if (foundNodeID) {
            if (nddo instanceof CommunicationDO) {
                ((CommunicationDO) nddo).setRefinementNodeList(newRefinementList);
            } else if (nddo instanceof ExportNodeDataDO) {
                ((ExportNodeDataDO) nddo).setRefinementNodeList(newRefinementList);
            }
        }

        // Only the pruned descriptors are searched, so selections under removed nodes are ignored
        // rather than reported.
        List selectedNodeList = buildSelectedRefinementNodeList(newRefinementList);

        if (selectedNodeList != null) {
            // Loop through all of the selected node IDs and build the data pattern filter if found
            // in the current flow container.
            Iterator selNodeIter = selectedNodeList.iterator();

            while (selNodeIter.hasNext()) {
                String selNodeId = (String) selNodeIter.next();
                MANode selNode = getMAFlow().getMANodeReference(selNodeId);

                // Unlike a missing descriptor node, a selected refinement node that cannot be
                // found stops the run with an ApplicationException.
                if (selNode == null) {
                    StringBuffer stb = new StringBuffer(80);
                    stb.append("Unable to find node ");
                    stb.append(selNodeId);
                    getLog().error(stb);
                    throw new ApplicationException(stb.toString());
                }

                // The input data pattern is fetched and configured before the NodeDO check below.
                // A node without a NodeDO therefore fails only after this call has run.
                DataPatternBaseAndPrecedence dpbap = getInputDPForTS(selNode, userID, async, maTasks,
                        forceExecution, produceExports, runContext);

                MADataPatternBaseInterface inputInterface = dpbap.getInterface();

                // Input table sets and SQL expressions are pointed at this node's subject so their
                // queries resolve columns against the table this node will create.
                if (inputInterface instanceof MATableSetInterface) {
                    ((MATableSetInterface) inputInterface).setSubjectIdForQuery(getSubjectID());
                } else if (inputInterface instanceof DataPatternFilterInterface) {
                    DataPatternFilterInterface dpfIf = (DataPatternFilterInterface) inputInterface;

                    if (dpfIf.isSQLExpression()) {
                        // Here is the name of the subject table that is representative of the table that is going to be created to execute
                        // this expression. We need to pass this down to the import expression so it can find its columns correctly.
                        ExecSetTableSubject exprExec = new ExecSetTableSubject(getSubjectID());
                        dpfIf.getSQLExpression().executeOnNodes(exprExec);
                    }
                }

                NodeDO selNodeDO = selNode.getNodeDO();
                if (selNodeDO == null) {
                    StringBuffer stb = new StringBuffer(80);
                    stb.append("Unable to find NodeDO of node ");
                    stb.append(selNodeId);
                    getLog().error(stb);
                    throw new ApplicationException(stb.toString());
                }

                if (refinementDPFList == null) {
                    // Created on first use and sized to the number of selected IDs, so the method
                    // returns null when nothing is selected.
                    refinementDPFList = new QueryInterfaceAndPrecedenceList(selectedNodeList.size());
                }

                refinementDPFList.add(dpbap);
            }
        }

        return refinementDPFList;
    }

}
