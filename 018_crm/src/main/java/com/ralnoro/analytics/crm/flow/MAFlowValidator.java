/*
 * Prepares a flow for use by checking and repairing it in place. It also records each repair in a
 * ProblemReport that is returned to the caller. validateAndRepair first clears the executing and
 * frozen flags and validates calculated items. It then makes two passes over the depth-sorted
 * nodes: the first repairs variable info IDs, and the second resets node states, checks member
 * tables and collects split controllers and report-link static tables. A third pass reattaches
 * nodes that lost their input, and two table checks then mark the owners of missing tables dirty.
 * The superclass validation runs last, and the flow is flagged as modified whenever any problem
 * was recorded.
 */
package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.cm.client.ReportExportConciseInfoDO;
import com.ralnoro.analytics.crm.custdata.ejb.VerifyTablesStoredProcessData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.ma.client.MAConst;
import com.ralnoro.analytics.crm.util.ListStringUtils;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.client.UppercaseTreeMap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * This class is responsible
 * for General housekeeping that MA needs to perform on
 * flows before it can allow anyone to work with them
 *   (ex. resetting node states, repairing lost
 * connections, checking for missing tables etc.).
 *
 */
final public class MAFlowValidator
    extends FlowValidator
{
    /**
     * Creates the validator.
     * @param log the log to report to
     */
    public MAFlowValidator(Log log)
    {
        // The log passed here is the one that getLog() returns for every warning and error written
        // during validation.
        super(log);
    }

    /**
     * Each repair adds an MAProblem through ProblemReport.addProblem, and the returned report is
     * assigned back to problemReport, so the caller must use the returned value rather than the
     * argument it passed in.
     */
    @Override
    public ProblemReport validateAndRepair(FlowDO flowData, CIFlow ciFlow, ProblemReport problemReport)
        throws ApplicationException
    {
        // Later steps cast the flow to MAFlow and call MA-only methods, so any other flow type is
        // logged and rejected with an ApplicationException before any state is changed.
        if (!(ciFlow instanceof MAFlow))
        {
            StringBuffer errMess = new StringBuffer();
            errMess.append("MAFlowValidator called to validate a Flow that isn't ");
            errMess.append("an MAFlow: ");
            errMess.append(ciFlow.getName());

            getLog().error(errMess);

            throw new ApplicationException(errMess.toString());
        }
        final MAFlow maFlow = (MAFlow)ciFlow;
        // The flow data and flow must be stored before any call to getFlowData() or getCIFlow(),
        // because all later steps read them through those getters.
        setFlowData(flowData);
        setCIFlow(maFlow);

        //clear the executing flag
        getFlowData().setExecuting(false);

        // A frozen flag left over from an earlier session is cleared so the flow can be edited
        // again.
        if(getFlowData().isFrozen())
        {
            getFlowData().setFrozen(false);
        }

        //If the flow is previous to 4.3, or the control register flag
        //CHECK_FOR_MISSING_MEMBER_TABLES_FLAG is set, check the member tables.
        _checkTablesExist = isFlagSet(CHECK_FOR_MISSING_MEMBER_TABLES_FLAG) || flowData.isPreviousTo("4.3");

        // Calculated items are validated before the node passes, and any problems found there
        // start the report.
        problemReport = ((MAFlow)getCIFlow()).validateCalculatedItems(problemReport);

        // Maps a qualified static table name such as MASTATIC.SALES to the IDs of every
        // report-link node whose result set is that table, so one lookup covers several nodes
        // sharing a table.
        Map<String, List<String>> mastaticTablesToNodes = new HashMap<String, List<String>>();

        // Nodes are walked in depth-sorted order, and any null entries in the list are skipped by
        // every loop below.
        final List nodeList = getCIFlow().getDepthSortedNodeReferences();
        // Holds the IDs of nodes that drive a split; the connectivity pass later exempts these
        // nodes from input repair.
        final Set hiddenSelectNodes = new TreeSet();

        if(nodeList != null)
        {
            // ids of nodes whose variable info was repaired
            Set<String> nodesToMark = new HashSet<String>();
            // This pass must finish for every node before the next loop starts, because the next
            // loop reads nodesToMark and the set must be complete by then. Hidden nodes are
            // skipped here, but they are still processed in the later passes.
            for(Iterator iter = nodeList.iterator(); iter.hasNext();)
            {
                MANode maNode = (MANode)iter.next();
                if (maNode == null || maNode.isHiddenNode())
                {
                    continue;
                }
                problemReport = maNode.repairInvalidVarInfoIDs(problemReport, nodesToMark);
            }
            for(Iterator iter = nodeList.iterator(); iter.hasNext();)
            {
                MANode maNode = (MANode)iter.next();
                if (maNode == null)
                {
                    continue;
                }

                NodeDO nodeDO = maNode.getNodeDO();
                com.ralnoro.analytics.crm.flow.client.NodeDataDO nodeDataDO = maNode.getNodeDataDO();

                //can't have any running nodes.
                if( nodeDO.getNodeState() == 5 ||
                    nodeDO.getNodeState() == 1 )
                {
                    // A node found in state 5 or 1 is moved to state 2, reported with
                    // REPAIR_NODE_LOCKED_OR_RUNNING, and marked dirty so the change is saved.
                    reportProblem("Changing state of node " + maNode.getNodeName() + " to NOT READY");
                    Serializable[] args = { maNode.getNodeName() };
                    problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.REPAIR_NODE_LOCKED_OR_RUNNING,
                                                                           maNode.getNodeID(), maNode.getNodeName(), args),
                                                             problemReport);

                    maNode.setNodeState(2);

                    //node state changed, need to mark it dirty
                    maNode.markDirty();
                }

                // A node that is ready but whose count has not been set was never
                // actually computed, set the state to dirty.
                if( nodeDO.getNodeState() == 3 && nodeDO.getCount() == -1L)
                {
                    // This reset to state 0 is neither reported nor followed by markDirty, unlike
                    // the similar check on the node data below.
                    maNode.setNodeState(0);
                }

                // Nodes without node data skip both the total count check and the member table
                // check.
                if(nodeDataDO != null)
                {
                    Serializable[] args = { maNode.getNodeName() };

                    //can't have any node in both thre ready state and the
                    //total count not being populated
                    if( nodeDataDO.getNodeState() == 3 &&
                        nodeDataDO.getTotalCount() == -1L )
                    {
                        reportProblem("Changing state of node " + maNode.getNodeName() + " to dirty");
                        problemReport = ProblemReport.addProblem(new MAProblem("userException",
                                                                               ErrorCode.REPAIR_NODE_INVALID_STATE,
                                                                               maNode.getNodeID(), maNode.getNodeName(), args),
                                                                         problemReport);

                        // This check reads the node data's own state and total count, which are
                        // separate from the NodeDO values checked above.
                        maNode.setNodeState(0);

                        //node state changed, need to mark it dirty
                        maNode.markDirty();
                    }

                    // If requested (or the flow is prior to 4.3), check the tables for missing
                    // member tables.
                    if(_checkTablesExist && nodeDataDO.getMemberTable() != null
                        && !maNode.assertTableExists(nodeDataDO.getMemberTable()))
                    {
                        // Because of short-circuit evaluation, assertTableExists is only called
                        // when checking is enabled and a member table is set. When the table is
                        // missing, the node's member table reference is dropped and the node is
                        // marked dirty.
                        reportProblem("Table " + maNode.getMemberTableName() + " does not exist, reset node to dirty");
                        problemReport = ProblemReport.addProblem(new MAProblem("userException",
                                                                               ErrorCode.REPAIR_NODE_INVALID_STATE,
                                                                               maNode.getNodeID(), maNode.getNodeName(), args),
                                                                 problemReport);

                        maNode.setMemberTableDO(null);

                        //node state changed, need to mark it dirty
                        maNode.markDirty();
                    }
                }

                // sanityCheck runs on every non-null node, hidden ones included, after the state
                // repairs above.
                problemReport = maNode.sanityCheck(problemReport);

                if(maNode instanceof MASplitNode)
                {
                    final com.ralnoro.analytics.crm.flow.client.SplitNodeDataDO splitData =
                        (com.ralnoro.analytics.crm.flow.client.SplitNodeDataDO)maNode.getNodeDataDO();
                    if(splitData != null)
                    {
                        // Only splits of type "previousNode" or "dataItem" record a controlling
                        // node, and only when that node ID resolves to a node in this flow.
                        final String splitType = splitData.getSplitType();
                        // Remember the node this split is driven by
                        if( splitType != null
                            && (splitType.equals("previousNode")
                                || splitType.equals("dataItem")) )
                        {
                                String idOfNodeControllingTheSplit = splitData.getSplitOnNodeID();
                                if(idOfNodeControllingTheSplit != null
                                   && getCIFlow().getNodeReference(idOfNodeControllingTheSplit) != null)
                                {
                                    hiddenSelectNodes.add(idOfNodeControllingTheSplit);
                                }
                        }
                    }
                } else if (maNode instanceof MAReportLinkNode) {
                    final MAReportLinkNode rln = (MAReportLinkNode) maNode;
                    try {
                        // A failed fetch is logged only as a warning, so one unreadable report
                        // link does not stop validation of the rest of the flow.
                        final ReportExportConciseInfoDO concise = rln.fetchCachedConcise();
                        if ((null != concise) &&
                            (concise.getQueryType() == 1)) {
                            // Only query type 1 contributes a static table. For example, a result
                            // set named SALES is keyed as MASTATIC.SALES, because enum name()
                            // returns the constant's identifier.
                            String tableName = concise.getResultSet();
                            if (null != tableName) {
                                tableName = (MAConst.LibRef.MASTATIC.name() + "." + tableName); 
                                List<String> targetList = mastaticTablesToNodes.get(tableName);
                                if (null == targetList) {
                                    targetList = new ArrayList<String>();
                                    mastaticTablesToNodes.put(tableName, targetList);
                                }
                                targetList.add(maNode.getNodeID());
                            }
                        }
                    } catch (ApplicationException e) {
                        getLog().warn("Unable to fetch concise for " + maNode.getNodeName() + ":" , e);
                    }
                }

                // Nodes flagged by the first pass get a recomputed state and are marked dirty
                // last, after the other state resets for this node.
                if(nodesToMark.contains(maNode.getNodeID())) {
                    //node state changed, need to mark it dirty
                    maNode.setNodeState( maNode.updateNodeState() );
                    maNode.markDirty();
                }
            }

            final String rootNodeId = getCIFlow().getHeadNodeID();

            //check connectivity of all nodes.
            final Set rootsChildren = new TreeSet(getCIFlow().getHeadNode().getOutputNodeIDList());
            // rootsChildren is a snapshot of the root's outputs taken before this loop. Nodes
            // attached to the root during the loop are therefore not in it, and the else branch
            // below tests against this earlier list.
            for(Iterator iter = nodeList.iterator(); iter.hasNext();)
            {
                final MANode maNode = (MANode)iter.next();
                if(maNode == null)
                    continue;

                // Missing neighbours are checked in both directions for every node, including the
                // root and split controllers, before those two kinds of node are skipped below.
                problemReport = ProblemReport.addProblem(checkForMissingNeighbors(maNode, true), problemReport);
                problemReport = ProblemReport.addProblem(checkForMissingNeighbors(maNode, false), problemReport);

                // The root needs no input node, and split controllers are deliberately left
                // unconnected, so neither is reattached or pruned.
                if(rootNodeId.equals(maNode.getNodeID()) || hiddenSelectNodes.contains(maNode.getNodeID()))
                {
                    continue;
                }

                final List inputNodes = maNode.getInputNodeIDList();
                // A null or empty input list counts as disconnected. For example, a node whose
                // only parent was deleted gets the root as its input, and the root also gets that
                // node as an output.
                if(inputNodes == null || inputNodes.size() == 0)
                {
                    //node isn't connected to anyone at all
                    reportProblem(maNode.getNodeName() + " no longer has an input node, assigning to root.");

                    // Select and code nodes are still reattached and still logged by
                    // reportProblem; only the MAProblem entry is left out for them.
                    if(!(maNode instanceof MASelectNode) && !(maNode instanceof MACodeNode))
                    {
                        //Select and code node repairs are not reported.
                        Serializable[] args = { maNode.getNodeName() };
                        problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.REPAIR_NODE_INPUT_NODE_NOT_FOUND,
                                                                               maNode.getNodeID(), maNode.getNodeName(), args),
                                                                 problemReport);
                    }

                    maNode.addInputNode(rootNodeId);
                    // This check keeps the root from listing the same output twice when the node
                    // was already among its outputs.
                    if(!ListStringUtils.listContainsString(getCIFlow().getHeadNode().getOutputNodeIDList(), maNode.getNodeID()))
                        getCIFlow().getHeadNode().addOutputNode(maNode.getNodeID());
                }
                else
                if(null != maNode.getInputNodeIDList() &&
                   maNode.getInputNodeIDList().size() == 1 &&
                   rootNodeId.equals(maNode.getInputNodeIDList().get(0)) &&
                   !rootsChildren.contains(maNode.getNodeID()))
                {
                    //the only input is the root, but the root doesn't list
                    //this node as an output, so we remove this input.
                    Serializable[] args = { maNode.getNodeName() };
                    try
                    {
                        maNode.removeInputNode(rootNodeId);
                        problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.REPAIR_NODE_MISSING_NODE,
                                                                               maNode.getNodeID(), maNode.getNodeName(), args),
                                                                 problemReport);
                    }
                    catch(Exception e)
                    {
                        getLog().error("Unable to fix hidden node: " + maNode.getNodeName(), e);

                        //removing the input failed, report it
                        problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.REPAIR_NODE_MISSING_FAILED,
                                                                               maNode.getNodeID(), maNode.getNodeName(), args),
                                                                 problemReport);
                    }
                }
            }
        }

		// markedNodes is shared by both table checks and passed into markDirty. Any node ID
		// already in the set is not processed a second time.
		Set markedNodes = new TreeSet();
        // The names of missing tables are collected only when error logging is enabled, because
        // they are used only in the logged message.
        final List<String> badTables = new ArrayList<String>();

        //first we check the static tables used by report link nodes.
        if (!mastaticTablesToNodes.isEmpty()) {
            //now we check this flow's tables for staticTables
            boolean markGoodTables = true;
            try {
                final List<String> tableNames =
                    new ArrayList<String>(mastaticTablesToNodes.keySet());
                if ((null != tableNames) && (!tableNames.isEmpty())) {
                    // The names returned as missing are looked up in the map by exact key, so they
                    // are expected in the same MASTATIC-qualified form used to build it.
                    final List<String> badStaticTables =
                        VerifyTablesStoredProcessData.getMissingTableNames(
                            ciFlow.getSessionId(), tableNames,
                            MAConst.LibRef.MASTATIC);

                    if ((null != badStaticTables) && (!badStaticTables.isEmpty())) {
                        if (getLog().isErrorEnabled()) {
                            badTables.addAll(badStaticTables);
                        }
                        for (final Iterator<String> iter = badStaticTables.iterator();
                             iter.hasNext();) {
                            final String tableName = iter.next();
                            final List<String> nodeIdList =
                                mastaticTablesToNodes.get(tableName);
                            // Each missing table's entry is removed, so after this loop the map
                            // holds only tables that were not reported missing.
                            mastaticTablesToNodes.remove(tableName);
                            for (final String nodeId : nodeIdList) {
                                if (null == nodeId) {
                                    getLog().error("null nodeId");
                                } else if (!markedNodes.contains(nodeId)) {
                                    final MANode node = maFlow.getMANodeReference(nodeId);
                                    if (null != node) {
                                        boolean markNodeDirty = true;
                                        // A report-link node is flagged as lacking its static
                                        // table and is still marked dirty. A code node with no
                                        // outputs only has its TS cleared and is not marked dirty.
                                        if (node instanceof MAReportLinkNode) {
                                            ((MAReportLinkNode)node).setStaticTableExists(false, null);
                                        } else if (node instanceof MACodeNode) {
                                            final boolean hasOutputs =
                                                ((node.getOutputNodeIDList() != null) &&
                                                 (!node.getOutputNodeIDList().isEmpty()));
                                            if (!hasOutputs) {
                                                node.setTS(null);
                                                markNodeDirty = false;
                                            }
                                        }
                                        if (markNodeDirty) {
                                            node.markDirty(true, false, markedNodes);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (final Exception e) {
                getLog().error("Unable to Verify MAStatic Tables:", e);
                markGoodTables = false;
            }

            //Report nodes as OK
            if (markGoodTables) {
                // Every node left in the map belongs to a table that was not reported missing, so
                // report-link nodes among them are flagged as having their static table.
                final Collection<List<String>> values = mastaticTablesToNodes.values();
                if (null != values) {
                    for (final List<String> goodNodeIDs : values) {
                        if (null != goodNodeIDs) {
                            for (final String nodeID : goodNodeIDs) {
                                final MANode node = maFlow.getMANodeReference(nodeID);
                                if (node instanceof MAReportLinkNode) {
                                    ((MAReportLinkNode)node).setStaticTableExists(true, null);
                                }
                            }
                        }
                    }
                }
            }
        }

        //Now check other tables in the flow
        try
        {
            // getNodeTableList fills this map with table name to node ID entries, and each missing
            // table is traced back to its owning node through it.
            final Map tablesToNodeIds = new UppercaseTreeMap();
            final List tableNames = getCIFlow().getTableFactory().getNodeTableList(tablesToNodeIds);

            if ((null != tableNames) && (!tableNames.isEmpty())) {
                final List tableList = new ArrayList(tablesToNodeIds.keySet());
                final List<String> badMATables =
                    VerifyTablesStoredProcessData.getMissingTableNames(ciFlow.getSessionId(), tableNames);

                if ((null != badMATables) && (!badMATables.isEmpty())) {
                    if (getLog().isErrorEnabled()) {
                        badTables.addAll(badMATables);
                    }

                    for (final Iterator<String> iter = badMATables.iterator(); iter.hasNext();) {
                        final String tableName = iter.next();
                        if (null != tableName) {
                            final String nodeId = (String) tablesToNodeIds.get(tableName);
                            if (null == nodeId) {
                                getLog().error("Retrieved null nodeId for missing table " + tableName);
                            } else if (!markedNodes.contains(nodeId)) {
								// Handling matches the static table pass, except that there is no
								// report-link case: a code node without outputs only clears its
								// TS, and any other node is marked dirty.
								MANode node = ((MAFlow)ciFlow).getMANodeReference(nodeId);
								if (null != node) {
									boolean markNodeDirty = true;
									if (node instanceof MACodeNode) {
										final boolean hasOutputs =
											((node.getOutputNodeIDList() != null) &&
											 (!node.getOutputNodeIDList().isEmpty()));
										if (!hasOutputs) {
											node.setTS(null);
											markNodeDirty = false;
										}
									}
									if (markNodeDirty) {
										node.markDirty(true, false, markedNodes);
									}
								}
							}
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            // A failed check is logged and validation continues, so a verification error never
            // stops the repair of the flow.
            getLog().error("Unable to Verify MATables:", e);
        }

        // The summary problem is added only when some node was actually marked. Missing tables
        // owned only by code nodes without outputs therefore add nothing.
        if (!markedNodes.isEmpty())
        {
            if (getLog().isErrorEnabled())
            {
                final StringBuffer missingTables = new StringBuffer(1024);
                missingTables.append('\n');
                // The missing table names are laid out four to a row below the heading line.
                MAUtil.addListInColumns(missingTables, badTables, 4);
                String tableString = missingTables.toString();
                reportProblem("The following tables were missing and their owning nodes were marked dirty:" + tableString);
            }
            problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.REPAIR_NODE_MISSING_TABLES, "", ""), problemReport);
        }

        // The base validation runs after all the MA-specific repairs and adds its findings to the
        // same report.
        problemReport = super.validateAndRepair(flowData, ciFlow, problemReport);

        // if we've found problems, mark it modified
        if(ProblemReport.hasProblems(problemReport))
        {
            // Marking the flow modified when any problem was recorded means the repairs made above
            // are treated as unsaved changes.
            ciFlow.setFlowModified(true);
        }

        return problemReport;
    }

    /*
     * Internal Members *
     ********************/
    private boolean _checkTablesExist = CHECK_FOR_MISSING_MEMBER_TABLES_FLAG == 1;

    /**
     * The value is passed to isFlagSet at the start of each validation, and member tables are
     * checked when that returns true or the flow predates 4.3. Being public, static and non-final,
     * the value is shared by every validator instance.
     */
    public static int CHECK_FOR_MISSING_MEMBER_TABLES_FLAG = 0;

     
}
