package com.ralnoro.analytics.crm.flow;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.custdata.client.DataPatternFilterInterface;
import com.ralnoro.analytics.crm.custdata.client.MADataPatternBaseInterface;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.flow.client.ExportNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.InputNodeDescriptorDO;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDOHelper;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.RefinementNodeDO;
import com.ralnoro.analytics.crm.flow.ejb.FlowBean;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.sql.ExecMarkTablesSelectIn;
import com.ralnoro.analytics.crm.sql.ExecSetTableSubject;
import com.ralnoro.analytics.crm.sql.SQLExpressionDOCore;
import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;
import com.ralnoro.analytics.crm.sql.client.SQLExpressionDO;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.util.MAUtil;

import edu.umd.cs.findbugs.annotations.NonNull;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <p/>
 * Base class for export nodes of all types
 */
public abstract class MAExportBaseNode extends MANonSQLNode {

    /**
     * Collects the data patterns and precedence of the selected refinement nodes for one input
     * node of this export or communication. Null is returned when the node has no refinement list,
     * when no descriptor matches inputNodeID, or when nothing selected can be resolved. The IDs of
     * the selected refinement nodes are added to refinementNodeIDs as a side effect. A null nddo
     * or inputNodeID, or a data object other than CommunicationDO or ExportNodeDataDO, raises a
     * CodingException.
     */
    public QueryInterfaceAndPrecedenceList getSelectedRefinementComponentsForInputNode(
            NodeDataDO nddo,
            String userID,
            boolean async,
            TaskSequence maTasks,
            String inputNodeID,
            boolean forceExecution,
            boolean produceExports,
            NodeRunContext runContext,
            @NonNull Set<String> refinementNodeIDs)
            throws ApplicationException {

        if (nddo == null) {
            String errMess = "getRefinementComponentsForInputNode called with null NodeDataDO";
            this.getLog().error(errMess);
            throw new CodingException(errMess);
        }
        if (inputNodeID == null) {
            String errMess = "getRefinementComponentsForInputNode called with null inputNodeID";
            this.getLog().error(errMess);
            throw new CodingException(errMess);
        }

        List inputNodeDescriptorDOList = null;
        // Only these two data object types carry a refinement node list.
        if (nddo instanceof CommunicationDO) {
            inputNodeDescriptorDOList = ((CommunicationDO) nddo).getRefinementNodeList();
        } else if (nddo instanceof ExportNodeDataDO) {
            inputNodeDescriptorDOList = ((ExportNodeDataDO) nddo).getRefinementNodeList();
        } else {
            StringBuffer stb = new StringBuffer(80);
            stb.append("getRefinementComponents called with NodeDataDO of type: ");
            stb.append(nddo.getClass().getName());
            stb.append(" Only CommunicationDO and ExportNodeDataDO types are supported.");
            this.getLog().error(stb);
            throw new CodingException(stb.toString());
        }
        // If there is no refinements selection, return null
        if (inputNodeDescriptorDOList == null) {
            return null;
        }

        StringBuffer nodeList = null;
        // nodeList is built only with debug logging on. Every later append is guarded by the same
        // check.
        if (this.getLog().isDebugEnabled()) {
            nodeList = new StringBuffer();
            nodeList.append("Returning list of selected refinement nodes for input node ");
            nodeList.append(this.getMAFlow().getMANodeReference(inputNodeID).getNodeName());
            nodeList.append(": ");
        }

        QueryInterfaceAndPrecedenceList refinementDataPatternBaseAndPrecedenceList = null;
        // Go through list of input node descriptors and find the one for this id and is added
        // to the refinement interfaceList
        Iterator iter = inputNodeDescriptorDOList.iterator();
        while (iter.hasNext()) {
            InputNodeDescriptorDO inputNodeDescriptorDO = (InputNodeDescriptorDO) iter.next();
            // We only care about the input nodes for this node
            if (!inputNodeID.equals(inputNodeDescriptorDO.getNodeID())) {
                continue;
            }
            List completeRefinementNodeList = inputNodeDescriptorDO.getRefinementNodeList();
            if (completeRefinementNodeList != null) {
                Iterator completeRefinmentNodeIterator = completeRefinementNodeList.iterator();
                RefinementNodeDO refNodeDO = null;
                // For each selected refinement node, add its data pattern to list
                while (completeRefinmentNodeIterator.hasNext()) {
                    refNodeDO = (RefinementNodeDO) completeRefinmentNodeIterator.next();
                    if (refNodeDO.isSelected()) {
                        // The ID goes into the caller's set before the node is looked up, so a
                        // selected refinement node missing from the flow is still recorded here
                        // even though it adds no data pattern.
                        refinementNodeIDs.add(refNodeDO.getNodeID());
                        MANode selectedRefinementNode = this.getMAFlow().getMANodeReference(refNodeDO.getNodeID());
                        if (selectedRefinementNode != null) {
                            try {
                                DataPatternBaseAndPrecedence dpbap = this.getInputDPForTS(
                                        selectedRefinementNode,
                                        userID,
                                        async,
                                        maTasks,
                                        forceExecution,
                                        produceExports,
                                        runContext);
                                if (refinementDataPatternBaseAndPrecedenceList == null) {
                                    refinementDataPatternBaseAndPrecedenceList = new QueryInterfaceAndPrecedenceList();
                                }
                                refinementDataPatternBaseAndPrecedenceList.add(dpbap);
                                if (this.getLog().isDebugEnabled()) {
                                    nodeList.append(selectedRefinementNode.getNodeName());
                                    nodeList.append(",");
                                }
                            } catch (ApplicationException ae) {
                                if (this.getLog().isErrorEnabled()) {
                                    StringBuffer errorMessage = new StringBuffer();
                                    errorMessage.append("Error processing refinement for node: ");
                                    errorMessage.append(refNodeDO.getNodeName());
                                    errorMessage.append(", node id: ");
                                    errorMessage.append(refNodeDO.getNodeID());
                                    errorMessage.append(", reason: ");
                                    errorMessage.append(ae.getMessage());
                                    this.getLog().error(errorMessage, ae);
                                }
                                // Before the failure is rethrown, the refinement node is reset as
                                // runnable. The original ApplicationException reaches only the
                                // error log and is replaced by a generic export input error.
                                selectedRefinementNode.resetNodesRunnable(true);
                                throw new UserException(ErrorCode.EXPORT_ERROR_PROCESSING_INPUTS);
                            }
                        } else {
                            StringBuffer errMess = new StringBuffer();
                            errMess.append("Unable to locate refinement node ");
                            errMess.append(refNodeDO.getNodeName());
                            errMess.append(", it will not participate in refinement.");
                            this.getLog().error(errMess);
                        }
                    }
                }
            }
            // Only the first descriptor matching inputNodeID is used, whether or not it has a
            // refinement list. Later descriptors with the same node ID are ignored.
            break; //Only one chance to add the same input node.
        }

        if (this.getLog().isDebugEnabled()) {
            this.getLog().debug(nodeList);
        }

        return refinementDataPatternBaseAndPrecedenceList;
    }

    /**
     * Unlike the per-input variant above, this walks every input node descriptor and drops
     * selected refinement nodes the flow cannot locate. The same ID can appear more than once if
     * it is selected under several inputs. Null means there is no refinement list or nothing was
     * selected.
     */
    @Override
    public List<String> getSelectedRefinementNodeIDList() throws ApplicationException {

        List<InputNodeDescriptorDO> inputNodeDescriptorDOList = this.getRefinementNodeList();
        if (inputNodeDescriptorDOList == null) {
            return null;
        }

        StringBuffer nodeList = null;
        if (this.getLog().isDebugEnabled()) {
            nodeList = new StringBuffer();
            nodeList.append("Returning list of selected refinement nodes for node ");
            nodeList.append(this.getNodeName());
            nodeList.append(": ");
        }

        List<String> refinementNodeIDList = null;
        // Go through all input node descriptors and collect the IDs of the selected
        // refinement nodes
        Iterator<InputNodeDescriptorDO> iter = inputNodeDescriptorDOList.iterator();
        while (iter.hasNext()) {
            InputNodeDescriptorDO inputNodeDescriptorDO = iter.next();
            List<RefinementNodeDO> completeRefinementNodeList = inputNodeDescriptorDO.getRefinementNodeList();
            if (completeRefinementNodeList != null) {
                RefinementNodeDO refNodeDO = null;
                Iterator<RefinementNodeDO> completeRefinmentNodeIterator = completeRefinementNodeList.iterator();
                // For each selected refinement node, add its node ID to list
                while (completeRefinmentNodeIterator.hasNext()) {
                    refNodeDO = (RefinementNodeDO) completeRefinmentNodeIterator.next();
                    if (refNodeDO.isSelected()) {
                        MANode selectedRefinementNode = this.getMAFlow().getMANodeReference(refNodeDO.getNodeID());
                        if (selectedRefinementNode != null) {
                            if (refinementNodeIDList == null) {
                                refinementNodeIDList = new ArrayList<String>();
                            }
                            refinementNodeIDList.add(refNodeDO.getNodeID());
                            if (this.getLog().isDebugEnabled()) {
                                nodeList.append(refNodeDO.getNodeName());
                                nodeList.append(",");
                            }
                        } else {
                            StringBuffer errMess = new StringBuffer();
                            errMess.append("Unable to locate refinement node: ");
                            errMess.append(refNodeDO.getNodeName());
                            errMess.append(", dropping it from the refinement set.");
                            this.getLog().error(errMess);
                        }
                    }
                }
            }
        }

        if (this.getLog().isDebugEnabled()) {
            this.getLog().debug(nodeList);
        }

        return refinementNodeIDList;
    }

    /**
     * Builds one CellExportInfo per input node, in input order. A query writing a new member table
     * is built only when there is an export definition and either non-subject variables are
     * exported or refinements apply. Otherwise the input node's own member table is used. The list
     * is null when there are no input nodes, and it is also kept for getOutputDescriptorList.
     */
    protected List buildInputTableQueries(
            String userID,
            boolean async,
            TaskSequence taskSequence,
            ExportDO exportDO,
            String executionType,
            boolean doNotBotherParents,
            boolean forceExecution,
            boolean produceExports,
            NodeRunContext runContext)
            throws ApplicationException {

        // Appended to the query names to keep them unique within this export
        int sequenceNbr = 0;
        List outputDescriptorList = null;
        DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
        // For each node, retrieve predecessor dp to get member table descriptor
        // and table name and inputInterface of that predecessor, create query
        // this node filtering predecessor dp and output only the member and requested
        // variables
        Iterator nodeIterator = this.getInputNodeIDList().iterator();
        while (nodeIterator.hasNext()) {
            MemberTableDO cellTableDO = null;
            MemberTableDescriptor memberTableDescriptor = null;
            MarketingCellNodeDataDO cellDO = null;

            String nodeID = (String) nodeIterator.next();
            MANode inputNode = this.getMAFlow().getMANodeReference(nodeID);
            // Keep the marketing cell DO when the input node is a marketing cell
            if (inputNode instanceof MarketingCellNode) {
                cellDO = (MarketingCellNodeDataDO) inputNode.getNodeDataDO();
            }

            MADataPatternBaseInterface inputInterface = null;
            DataPatternBaseAndPrecedence dpBaseAndPrecedence = null;
            // When parents are not to be disturbed, the input data pattern is not requested, so
            // inputInterface and dpBaseAndPrecedence stay null.
            if (!doNotBotherParents) {
                dpBaseAndPrecedence = getInputDPForTS(inputNode, userID, async, taskSequence, forceExecution, produceExports, runContext);
                if (dpBaseAndPrecedence != null) {
                    inputInterface = dpBaseAndPrecedence.getDataPatternBaseInterface();
                }
            }
            // A communication node may only sit directly below a marketing cell or a node of type
            // 12.
            if (this instanceof MACommunicationNode) {
                // 12 is the response node type
                if (!MarketingCellNodeDataDOHelper.isMarketingCell(inputNode.getNodeType()) &&
                        (inputNode.getNodeType() != 12)) {
                    throw new ApplicationException("Node other than Marketing Cell or response node is immediate ancestor of a communication node");
                }
            }
            // Fetched again for each input node, from this node's own data. An empty result is
            // turned into null so that null alone means no refinement in the checks below.
            QueryInterfaceAndPrecedenceList refinementQueryComponents =
                    getRefinementComponents(getNodeDataDO(), userID, async, taskSequence, forceExecution, produceExports, runContext);
            if (refinementQueryComponents != null) {
                if (refinementQueryComponents.size() == 0) {
                    refinementQueryComponents = null;
                }
            }

            List refinementQueryInterfaces = null;
            if (refinementQueryComponents != null) {
                refinementQueryInterfaces = refinementQueryComponents.getInterfaceList();
            }

            MAQueryInterface maQuery = null;

            // Only build a query when an export definition is present
            if ((exportDO != null) && (exportDO.getExportDefinitionDO() != null)) {
                List exportDefinitionVariableList = FlowExportUtilities.extractExportVarIDList(exportDO, this.getNodeID(), this.getSID(),
                        ((null == cellDO) ? null : ((NodeDataDO) cellDO).getNodeId()));
                List subjectVarList = getSubjectVars();
                // Exporting only subject variables with no refinement needs no query. In that case
                // the input node's member table is reused further down.
                if (FlowExportUtilities.isExportNonSubjectVars(subjectVarList, exportDefinitionVariableList) ||
                        (refinementQueryComponents != null)) {
                    maQuery = dpml.createMAQuery(this.getSID());
                    maQuery.setExport(true);
                    maQuery.setPreserveRows(true);

                    // Subject table refinement filters, only set when filtered table export is used
                    Map subjectTableRefinements = null;
                    // When filtered table export is on, all filtering goes through subject table
                    // refinements instead of a combined filter interface.
                    if (MAUtil.useFilteredTableExport(this.getSID())) {
                        // Input data pattern first, then the refinements
                        QueryInterfaceAndPrecedenceList allPrecedence = new QueryInterfaceAndPrecedenceList();
                        // The input data pattern is placed first, ahead of the refinements, when
                        // the subject table refinements are built.
                        allPrecedence.add(dpBaseAndPrecedence);
                        if (null != refinementQueryComponents) {
                            allPrecedence.addAll(refinementQueryComponents);
                        }
                        subjectTableRefinements = createSubjectTableRefinements(
                                this.getSubjectID(),
                                allPrecedence,
                                dpml, taskSequence,
                                0,
                                false);

                        maQuery.setSubjectRefinementFilters(subjectTableRefinements);
                        // Replaced so that the precedence loop and the replacement item tables
                        // below also see the input data pattern, not only the refinements. In this
                        // branch no base interface is set on the query; the input reaches it
                        // through the subject table refinements.
                        refinementQueryComponents = allPrecedence;
                        refinementQueryInterfaces = allPrecedence.getInterfaceList();
                    } else {
                        maQuery.setInterface(inputInterface);
                        // Filter the input interface by the refinement interfaces
                        if (refinementQueryComponents != null) {
                            ExecSetTableSubject tableSubjectSetter = new ExecSetTableSubject(this.getSubjectID());
                            Object baseInterface = maQuery.getInterface();
                            // Sized for every refinement plus the base interface added next.
                            List fullQueryInterfaceList = new ArrayList(refinementQueryInterfaces.size()+1);
                            fullQueryInterfaceList.add(baseInterface);
                            if (MAUtil.useStoredProcessTextRefinement(this.getSID())) {
                                // The base interface joins the refinement interfaces so the single
                                // intersect covers the input together with every refinement.
                                refinementQueryInterfaces.add(baseInterface);
                                SQLExpressionDO sqlExpression = SQLExpressionDOCore.buildLogicalExpression(this.getNodeDataDO(), "intersect", refinementQueryInterfaces);
                                sqlExpression.executeOnNodes(tableSubjectSetter);
                                DataPatternFilterInterface dpf = dpml.createDataPatternFilter(this.getSID(), sqlExpression);
                                maQuery.setInterface(dpf);
                            } else {
                                // split the refinement list into joined tables and other filters
                                List<AbstractNodeDO> joinedTables = new ArrayList<AbstractNodeDO>(refinementQueryInterfaces.size());
                                List<AbstractNodeDO> otherFilters = new ArrayList<AbstractNodeDO>(refinementQueryInterfaces.size());
                                // The split receives refinementClone rather than
                                // refinementQueryInterfaces itself.
                                List refinementClone = reflectCloneList(refinementQueryInterfaces);
                                SQLExpressionDOCore.splitRefinementCriteria(this.getSID(), this.getNodeDataDO(), this.getSubjectID(), refinementClone, joinedTables, otherFilters);
                                // Joined tables must go into the base AND so their columns are
                                // available to the base query. The remaining filters are applied
                                // separately as the refinement filter.
                                fullQueryInterfaceList.addAll(joinedTables); // adds the joined tables from the refinement list to the AND list, which is used in the base query

                                // base query is the AND of the base interface and the joined tables
                                SQLExpressionDO sqlExpr = SQLExpressionDOCore.buildLogicalExpression(this.getNodeDataDO(), "and", fullQueryInterfaceList);
                                sqlExpr.executeOnNodes(tableSubjectSetter);
                                DataPatternFilterInterface dpf = dpml.createDataPatternFilter(this.getSID(), sqlExpr);
                                maQuery.setInterface(dpf);

                                // the other filters become the refinement filter of the query
                                SQLExpressionDO refinementExpr = SQLExpressionDOCore.buildLogicalExpression(this.getNodeDataDO(), "and", otherFilters);
                                refinementExpr.executeOnNodes(tableSubjectSetter);
                                // Only the refinement filter's tables are marked for select-in;
                                // the base expression above is not.
                                refinementExpr.executeOnNodes(ExecMarkTablesSelectIn.getInstance());
                                DataPatternFilterInterface refinementInterface = dpml.createDataPatternFilter(this.getSID(), refinementExpr);
                                maQuery.setRefinementFilter(refinementInterface);
                            }
                        }
                    }

                    maQuery.setSubjectId(this.getInputSubjectID());
                    // Making sure name is unique
                    StringBuffer queryName = new StringBuffer(32);
                    queryName.append(this.getUniqueTaskName());
                    if (executionType != null) {
                        if (executionType.equals("ExecByCB")) {
                            queryName.append("_C");
                        } else {
                            queryName.append("_W");
                        }
                    } else {
                        queryName.append("_W");
                    }
                    // The number is post-incremented, so two queries from task name T run by a
                    // workflow become T_W0 and T_W1. The value passed to
                    // buildDataItemReplacementTables below is therefore already the next number, 1
                    // for the first query.
                    queryName.append(sequenceNbr++);
                    maQuery.setName(queryName.toString());
                    maQuery.setCountStar(false);
                    this.setQueryProperties(maQuery);
                    // Create the member table the query writes to
                    cellTableDO = this.getMAFlow().getNewMemberTableDO();

                    // Output the subject variables and the export variables
                    List exportVariableList = new ArrayList();
                    // Subject variables come first, then each export definition variable resolved
                    // from its ID to a variable info object.
                    exportVariableList.addAll(subjectVarList);
                    Iterator exportVarIDIterator = exportDefinitionVariableList.iterator();
                    while (exportVarIDIterator.hasNext()) {
                        String vid = (String) exportVarIDIterator.next();
                        exportVariableList.add(FlowBean.getVarInfoDO(this.getSID(), vid));
                    }
                    maQuery.setOutputVarsList(exportVariableList);
                    maQuery.setMember(cellTableDO.getTableName());
                    List tablesToDelete = new ArrayList(1);
                    tablesToDelete.add(cellTableDO.getTableName());
                    // The new member table is registered as created by this task, so it is
                    // associated with the query that writes it.
                    maQuery.setTablesCreatedByTask(tablesToDelete);
                    // The query's precedence starts with the input's tasks. Each refinement's task
                    // list is then appended, skipping null lists.
                    List precedenceTaskList = new ArrayList(dpBaseAndPrecedence.getPrecedentTaskList());
                    // Add precedence from refinement lists
                    if (refinementQueryComponents != null) {
                        List listOfLists = refinementQueryComponents.getPrecedenceList();
                        if (listOfLists != null) {
                            Iterator refinementComponentPrecedenceListIterator = listOfLists.iterator();
                            while (refinementComponentPrecedenceListIterator.hasNext()) {
                                List refinementComponentPrecedenceList = (List) refinementComponentPrecedenceListIterator.next();
                                if (refinementComponentPrecedenceList != null) {
                                    precedenceTaskList.addAll(refinementComponentPrecedenceList);
                                }
                            }
                        }
                    }

                    maQuery.setReplacementItemTables(buildDataItemReplacementTables(this.getSubjectID(), subjectTableRefinements, exportVariableList, dpml, taskSequence, precedenceTaskList, sequenceNbr));

                    // The execution rule is derived after all refinement precedence has been
                    // added, so it reflects the full list.
                    maQuery.setExeRule(FlowUtility.getExecutionRule(precedenceTaskList));
                    // The descriptor lists this query's name as its precedent task, so users of
                    // the member table follow the query.
                    List ptList = new ArrayList(1);
                    ptList.add(maQuery.getName());
                    memberTableDescriptor = new MemberTableDescriptor(cellTableDO, ptList, true);
                    taskSequence.add(maQuery);
                }
            }

            // No query was built, use the member table of the input node
            if (cellTableDO == null) {
                memberTableDescriptor = inputNode.getMemberTableDescriptor(userID, null, async, taskSequence, forceExecution, produceExports, runContext);
                if (memberTableDescriptor == null) {
                    StringBuffer errMess = new StringBuffer(120);
                    errMess.append("Null MemberTableDescriptor returned from input node ");
                    errMess.append(inputNode.getNodeName());
                    this.getLog().error(errMess);
                    throw new ApplicationException(errMess.toString());
                }
            }

            // Create a CellExportInfo to keep together a member table descriptor and,
            // if the input node is a marketing cell, the marketing cell DO, return
            // this to the export node in order to perform export related processing
            String refWhereClause = null;
            // A refinement where clause exists only when a query was built for this input.
            if (maQuery != null) {
                refWhereClause = maQuery.getWhereClauseForRefinementFilter();
            }
            CellExportInfo cellDescriptor = new CellExportInfo(memberTableDescriptor,
                    cellDO,
                    refWhereClause);
            if (outputDescriptorList == null) {
                outputDescriptorList = new ArrayList();
            }
            outputDescriptorList.add(cellDescriptor);
        }
        // Each call replaces the stored list, including with null.
        this._outputDescriptorList = outputDescriptorList;
        return outputDescriptorList;
    }

    private List _outputDescriptorList = null;

    /**
     * Returns the list from the most recent buildInputTableQueries call, or null before the first
     * one.
     */
    public List getOutputDescriptorList() {
        return this._outputDescriptorList;
    }
}
