package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.CINode;
import com.ralnoro.analytics.crm.flow.CINodeClipboardEntry;
import com.ralnoro.analytics.crm.flow.CellGenerator;
import com.ralnoro.analytics.crm.flow.FlowEvent;
import com.ralnoro.analytics.crm.flow.FlowEventListener;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.NodeCopyDescription;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.MultiSelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeList;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataVO;
import com.ralnoro.analytics.crm.flow.client.SelectCriteriaVO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataVO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.sql.MigrateCalcVarReferences;
import com.ralnoro.analytics.crm.sql.SQLExpressionDOCore;
import com.ralnoro.analytics.crm.sql.UpdateCalcItems;
import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;
import com.ralnoro.analytics.crm.sql.client.FilterNodeDO;
import com.ralnoro.analytics.crm.sql.client.LogicNodeDO;
import com.ralnoro.analytics.crm.sql.client.SQLExpressionDO;
import com.ralnoro.analytics.crm.util.ListStringUtils;
import com.ralnoro.analytics.ph.common.jaxb.AssignmentNodeEntryType;
import com.ralnoro.analytics.ph.common.jaxb.AssignmentNodeType;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.FlowNodeType;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.TransitionType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBException;

/**
 * Inbound process node of type Multi Filter.
 */
public class IBMultiFilterNode extends IBNode implements RunTimeGenerationInterface, FlowEventListener, IBNodeCopyPaste, CellGenerator {

    /**
     * Constructor
     * 
     * @param ibFlow parent flow instance
     * @param nodeID ID of this node
     * @throws ApplicationException
     */
    public IBMultiFilterNode(IBFlow ibFlow, String nodeID) throws ApplicationException {
        super(57, ibFlow, nodeID);
        setNodeDataDO(new MultiSelectNodeDataDO(getNodeID(), getNodeName()));

        // Listen for events in the flow that will affect this (us).
        getCIFlow().register(this);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.analytics.crm.flow.IBNode#getNodeAttributeList()
     */
    public NodeAttributeList getNodeAttributeList(boolean forDiagram) throws ApplicationException {
        // Get a list of attributes and their values for the node.
        NodeAttributeList nodeAttrs = super.getNodeAttributeList(forDiagram);
        // Count and filter attributes are shown only once a query can be built. Otherwise a single
        // placeholder row with an empty value is added.
        if (FlowUtility.isReadyToBuildQuery(getNodeDataDO(), getCIFlow().getFlowType())) {
            // Count attributes
            nodeAttrs = super.addLiveAndDroppedCountsAttributes(nodeAttrs, forDiagram);
            // Filter attributes
            nodeAttrs = getNodeHelper().addFilterAttributes(nodeAttrs, forDiagram);
        }
        else {
            nodeAttrs.add(FlowResources.getResource("NodeDocReport.NotInitialized.txt"), "");
        }

        return nodeAttrs;
    }

    /**
     * Return a list of help text.
     * 
     * @return List of help text
     * @throws ApplicationException
     */
    public List getNodeGroupDescriptions() throws ApplicationException {
        return getNodeHelper().getNodeGroupDescriptions();
    }

    /**
     * A missing expression and a faulty expression are reported as different problems. The
     * variable check runs only on an expression that passed the sanity check. The base class
     * checks always run last and add to the same report.
     */
    public ProblemReport validateNodeIsExecutable(NodeDataDO nodeData, boolean async, boolean logExceptions, ProblemReport problemReport, String flowName)
            throws ApplicationException {

        String[] args = { getNodeName() };

        MultiSelectNodeDataDO msnddo = (MultiSelectNodeDataDO) getNodeDataDO();

        SQLExpressionDO sqlExpressionDO = msnddo.getSQLExpression();
        if (sqlExpressionDO == null) {
            if (logExceptions) {
                getLog().error("The multifilter node expression is empty", getNodeName(), getNodeID());
            }
            problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.FILTER_NO_VAR, getNodeID(), getNodeName(), args, flowName),
                    problemReport);
        }
        else {
            // Step 1 - does it have any values or just an op
            ProblemReport tmpProblems = SQLExpressionDOCore.isExpressionSane(getSID(), getCampaignDO(), sqlExpressionDO, getNodeID(), getNodeName());
            if (ProblemReport.hasProblems(tmpProblems)) {
                problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.MULTIFILTER_VALUES_NOT_SPECIFIED, getNodeID(),
                        getNodeName(), args, flowName), problemReport);
            }
            // Step 2 - We have a legit expression, but does it reference vars that are no
            // longer valid because of changes in the process flow.
            else if (!validateSQLExpressionDO(true)) {
                getLog().debug("Multifilter node references variables that are no longer valid", new Object[] { getName(), getNodeID() });
                problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.MULTIFILTER_VARS_NOT_VALID, getNodeID(), getNodeName(),
                        args, flowName), problemReport);
            }
        }

        problemReport = super.validateNodeIsExecutable(nodeData, async, logExceptions, problemReport, flowName);

        return problemReport;
    }

    /**
     * A missing expression counts as valid. Only an expression that references variables which are
     * no longer available returns false.
     */
    public boolean validateSQLExpressionDO(boolean logExceptions) throws ApplicationException {
        MultiSelectNodeDataDO msnddo = (MultiSelectNodeDataDO) getNodeDataDO();
        SQLExpressionDO sqlExpressionDO = msnddo.getSQLExpression();
        if (sqlExpressionDO != null) {
            AbstractNodeDO abstractNodeDO = sqlExpressionDO.getRootNode();
            if (!getNodeHelper().validateLogicalDO(abstractNodeDO, logExceptions)) {
                if (logExceptions) {
                    getLog().error("Node Name:" + getNodeName() + ", Node ID:" + getNodeID() + " - The multifilter node contains variables that are no longer available.");
                }
                return false;
            }
        }
        return true;
    }

    /*
     * A helper method for getReferencedVariablesInNode
     */
    private void getAllVarInfosUsedInFilter(List varInfos, AbstractNodeDO root) throws ApplicationException {
        if (root == null)
            return;

        if (root instanceof FilterNodeDO) {
            FilterNodeDO filterDO = (FilterNodeDO) root;
            VarRefDO varRef = filterDO.getVarRef();
            String varInfoId = varRef.getVarInfoId();

            IBFlow ibFlow = getIBFlow();
            VarInfoDO vido = ibFlow.getVarInfo(getSID(), varInfoId, getNodeID());
            varInfos.add(vido);
        }
        else if (root instanceof LogicNodeDO) {
            for (int i = 0; i < root.getChildCount(); i++) {
                getAllVarInfosUsedInFilter(varInfos, (AbstractNodeDO) root.getChildAt(i));
            }
        }
    }

    /**
     * Creates a collection of VarInfoDO's that each represent an input variable in this node.
     * 
     * return a list of VarInfoDO objects which represent all input variables for this node.
     */
    public List getReferencedVariablesInNode() throws ApplicationException {
        List varInfos = new ArrayList();

        MultiSelectNodeDataDO msNodeDataDO = (MultiSelectNodeDataDO) getNodeDataDO();
        SQLExpressionDO sqlExpressionDO = msNodeDataDO.getSQLExpression();
        if (sqlExpressionDO != null) {
            AbstractNodeDO rootNode = sqlExpressionDO.getRootNode();
            getAllVarInfosUsedInFilter(varInfos, rootNode);
        }

        return varInfos;
    }

    /**
     * This method gets all of the variables used by this node for adding to the Flow Definition.
     * 
     * @return a list of Variable Type DO's
     * @throws ApplicationException
     */
    public List getNodeVariables() throws ApplicationException {
        List rval = new ArrayList();

        MultiSelectNodeDataDO msNodeDataDO = (MultiSelectNodeDataDO) getNodeDataDO();
        SQLExpressionDO sqlExpressionDO = msNodeDataDO.getSQLExpression();
        if (sqlExpressionDO != null) {
            AbstractNodeDO rootNode = sqlExpressionDO.getRootNode();
            recursivelyAddNodeVariables(rval, rootNode);
        }

        return rval;
    }

    /**
     * Walks the tree in the same order as getAllVarInfosUsedInFilter. Each variable gets the
     * process variable name for its own filter operator.
     */
    private void recursivelyAddNodeVariables(List variables, AbstractNodeDO node) throws ApplicationException {
        if (node == null)
            return;

        if (node instanceof FilterNodeDO) {
            FilterNodeDO filter = (FilterNodeDO) node;
            VarRefDO varRef = filter.getVarRef();
            String varInfoId = varRef.getVarInfoId();

            IBFlow ibFlow = getIBFlow();
            VarInfoDO vido = ibFlow.getVarInfo(getSID(), varInfoId, getNodeID());
            String operator = filter.getOperator();
            String processVariable = getNodeHelper().getPVForVarInfo(vido, operator);

            IBVariableDO var = new IBVariableDO(vido);
            var.setProcessVariableName(processVariable);
            variables.add(var);
        }
        else if (node instanceof LogicNodeDO) {
            for (int i = 0; i < node.getChildCount(); i++) {
                recursivelyAddNodeVariables(variables, (AbstractNodeDO) node.getChildAt(i));
            }
        }
    }

    /**
     * Creates the date and time assignments for this node.
     * 
     * @param assignments the list the assignments are added to
     * @param flow the flow definition object
     * @param factory the flow definition object factory
     * @throws ApplicationException
     * @throws JAXBException
     */
    protected void addDateTimeAssignments(List assignments, FlowDefinition flow, ObjectFactory factory) throws ApplicationException, JAXBException {
        // Get all the variables and their data types from the nodeDataDO
        MultiSelectNodeDataDO msNodeDataDO = (MultiSelectNodeDataDO) getNodeDataDO();
        SQLExpressionDO sqlExpressionDO = msNodeDataDO.getSQLExpression();
        if (sqlExpressionDO != null) {
            AbstractNodeDO rootNode = sqlExpressionDO.getRootNode();
            // Add the assignments to the flow in the filter_node
            recursivelyAddDateTimeAssignments(assignments, flow, factory, rootNode);
        }
    }

    /**
     * Adds an assignment for each Date filter whose operator derives a new process variable. A
     * null node matches neither instanceof check and so adds nothing.
     */
    private void recursivelyAddDateTimeAssignments(List assignments, FlowDefinition flow, ObjectFactory factory, AbstractNodeDO node) throws ApplicationException,
            JAXBException {
        if (node instanceof FilterNodeDO) {
            FilterNodeDO filterDO = (FilterNodeDO) node;
            String varInfoId = filterDO.getVarRef().getVarInfoId();
            VarInfoDO vido = getIBFlow().getVarInfo(varInfoId, new DataPatternContextDO(getNodeID()));
            if (!vido.getType().equals("Date")) {
                return;
            }

            String filterOp = filterDO.getOperator();
            // With a null operator the helper gives the plain process variable. With the filter
            // operator it gives the name used in the rule. If the two names differ, that marks a
            // date operation to compute.
            String processValue = getNodeHelper().getPVForVarInfo(vido, null);
            String processVariable = getNodeHelper().getPVForVarInfo(vido, filterOp);

            // If the process value and process variable are the same, then there are
            // no date or time operations so no assignment is needed.
            if (processValue.equals(processVariable)) {
                return;
            }

            String expression = getNodeHelper().dateFunctionForVarInfo(vido, filterOp, processValue);

            // Create the new process variable
            getNodeHelper().createAndAddPVToFlow(processVariable, filterOp, getPVTypeForDateOperator(filterOp), false, "Date Operator", flow, factory);

            // Add that variable to the assignments list
            AssignmentNodeEntryType assignment = factory.createAssignmentNodeEntryType();
            assignment.setProcessVariableName(processVariable);
            assignment.setExpr(expression);
            assignments.add(assignment);
        }
        else if (node instanceof LogicNodeDO) {
            for (int i = 0; i < node.getChildCount(); i++) {
                recursivelyAddDateTimeAssignments(assignments, flow, factory, (AbstractNodeDO) node.getChildAt(i));
            }
        }
    }

    /**
     * Creates an AssignmentNodeType for this node and adds it to the flow definition.
     * 
     * @param rtFlow the flow definition object
     * @param factory the flow definition object factory
     * @throws ApplicationException
     * @throws JAXBException
     */
    public FlowNodeType doMainRunTimeCalls(FlowDefinition rtFlow, ObjectFactory factory) throws ApplicationException, JAXBException {
        AssignmentNodeType filter = factory.createAssignmentNodeType();

        // Method will automatically make sure name is unique
        filter.setName(getNextAvailableRunTimeNodeName());
        filter.setDisplayName(getNodeName());
        filter.setDescription(getDescription());
        // The date and time assignments come from additionalRequiredAssignments. They are placed
        // on the node before any transition is built.
        filter.getAssignments().addAll(additionalRequiredAssignments(rtFlow, factory));

        List<TransitionType> transitions = filter.getTransitions();
        List<NodeDO> outputNodes = getOutputNodes();
        // One rule is built from the whole expression tree. Every non-remainder output cell gets
        // this same rule.
        String rule = convertMultiFilterRuleToRDMRule();
        TransitionType remainderTransition = null;

        // grab the remainder cell if it exists and set to default transition
        if (outputNodes != null && outputNodes.size() > 0) {
            Iterator<NodeDO> iter = outputNodes.iterator();
            while (iter.hasNext()) {
                NodeDO node = iter.next();
                // make sure this is not the remainder cell
                if (node.getId().equals(getRemainderCellID())) {
                    // make default transition for remainder cell
                    remainderTransition = factory.createTransitionType();
                    remainderTransition.setName(getNodeHelper().getTransitionName(node.getNodeName()));
                    remainderTransition.setRule("true");
                    remainderTransition.setDestinationNodeName(node.getId());
                }
                else {
                    TransitionType transition = factory.createTransitionType();
                    transition.setName(getNodeHelper().getTransitionName(node.getNodeName()));
                    transition.setRule(rule);
                    transition.setDestinationNodeName(node.getId());
                    transitions.add(transition);
                }
            }
        }

        // if we have a remainder cell we have created a default transition
        // but if we don't then make it go to the standard reply context.
        if (hasRemainderCell()) {
            transitions.add(remainderTransition);
        }
        else {
            TransitionType transition = factory.createTransitionType();
            transition = factory.createTransitionType();
            transition.setName(getNodeHelper().getTransitionName("standardReplyContext"));
            transition.setRule("true");
            transition.setDestinationNodeName("standardReplyContext");
            transitions.add(transition);
        }

        rtFlow.getAssignmentNodes().add(filter);
        return filter;
    }

    private String convertMultiFilterRuleToRDMRule() throws ApplicationException {
        StringBuffer rule = new StringBuffer();

        MultiSelectNodeDataDO msNodeDataDO = (MultiSelectNodeDataDO) getNodeDataDO();
        SQLExpressionDO sqlExpressionDO = msNodeDataDO.getSQLExpression();
        if (sqlExpressionDO != null) {
            AbstractNodeDO rootNode = sqlExpressionDO.getRootNode();
            // Build the rule from the expression tree
            createAndAppendRDMRule(rule, rootNode);
        }

        return rule.toString();
    }

    /**
     * Appends this subtree to the rule as text. A filter leaf becomes one comparison on its
     * process variable. A "not" node wraps its children in NOT ( ). An "and" or "or" node joins
     * its children with the operator inside one pair of parentheses. A null node appends nothing.
     */
    private void createAndAppendRDMRule(StringBuffer rule, AbstractNodeDO node) throws ApplicationException {
        if (node == null)
            return;

        if (node instanceof FilterNodeDO) {
            boolean usesPattern = false;
            FilterNodeDO filterDO = (FilterNodeDO) node;
            String varInfoId = filterDO.getVarRef().getVarInfoId();
            VarInfoDO varInfo = getIBFlow().getVarInfo(varInfoId, new DataPatternContextDO(getNodeID()));

            String filterOp = filterDO.getOperator();
            String processVariableName = getNodeHelper().getPVForVarInfo(varInfo, filterOp);

            // The operator is padded with spaces because it sits between the variable and the
            // value. The pattern operators are left unpadded because they are written as a
            // function call, for example LIKE(x, v).
            String rdmOp = "";
            if (filterOp.equals("equals")) {
                rdmOp = " EQ ";
            }
            else if (filterOp.equals("notEquals")) {
                rdmOp = " NE ";
            }
            else if (filterOp.equals("isMissing")) {
                rdmOp = " EQ ";
            }
            else if (filterOp.equals("isNotMissing")) {
                rdmOp = " NE ";
            }
            else if (filterOp.equals("greaterThan")) {
                rdmOp = " GT ";
            }
            else if (filterOp.equals("lessThan")) {
                rdmOp = " LT ";
            }
            else if (filterOp.equals("greaterThanEquals")) {
                rdmOp = " GE ";
            }
            else if (filterOp.equals("lessThanEquals")) {
                rdmOp = " LE ";
            }
            else if (filterOp.equals("like")) {
                rdmOp = "LIKE";
                usesPattern = true;
            }
            else if (filterOp.equals("notLike")) {
                rdmOp = "NOT LIKE";
                usesPattern = true;
            }

            List filterValues = filterDO.getValues();
            // For the missing checks the operand is a literal ".", so the rule reads, for example,
            // "x EQ ." or "x NE .". Any stored values are ignored.
            if (filterOp.equals("isMissing") || filterOp.equals("isNotMissing")) {
                rule.append(processVariableName).append(rdmOp).append(".");
            }
            else if (filterOp.equals("inList") || filterOp.equals("notInList")) {

                // With values a and b on variable x, this gives "(x EQ a OR x EQ b)". notInList
                // gives the same text prefixed with "NOT ".
                if (filterOp.equals("notInList")) {
                    rule.append("NOT ");
                }

                rule.append("(");
                Iterator it = filterValues.iterator();
                while (it.hasNext()) {
                    String value = getNodeHelper().formatValueToString(it.next(), true, filterOp);
                    rule.append(processVariableName).append(" EQ ").append(value);
                    if (it.hasNext()) {
                        rule.append(" OR ");
                    }
                }
                rule.append(")");
            }
            else if (filterOp.equals("inRange") || filterOp.equals("notInRange") || filterOp.equals("monthOfYear")
                    || filterOp.equals("dayOfMonth") || filterOp.equals("year") || filterOp.equals("todayDays")) {

                if (filterOp.equals("notInRange")) {
                    rule.append("NOT ");
                }
                rule.append("(");

                // One value gives "(x EQ v)". Two values give an inclusive range, "(x GE lo AND x
                // LE hi)". Any other count leaves just "()".
                if (filterValues.size() == 1) {
                    String value = getNodeHelper().formatValueToString(filterValues.get(0), true, filterOp);
                    rule.append(processVariableName).append(" EQ ").append(value);
                }
                else if (filterValues.size() == 2) {
                    String lowerBound = getNodeHelper().formatValueToString(filterValues.get(0), true, filterOp);
                    String upperBound = getNodeHelper().formatValueToString(filterValues.get(1), true, filterOp);
                    rule.append(processVariableName).append(" GE ").append(lowerBound);
                    rule.append(" AND ").append(processVariableName).append(" LE ").append(upperBound);
                }
                rule.append(")");
            }
            else {
                // Replace the variable name with the appropriate date or time function
                if ("time".equals(filterDO.getDateType())) {
                    processVariableName = "TIMEPART(" + processVariableName + ")";
                }
                else if ("day".equals(filterDO.getDateType())) {
                    processVariableName = "DAY(" + processVariableName + ")";
                }
                else if ("month".equals(filterDO.getDateType())) {
                    processVariableName = "MONTH(" + processVariableName + ")";
                }
                else if ("year".equals(filterDO.getDateType())) {
                    processVariableName = "YEAR(" + processVariableName + ")";
                }
                else if ("today".equals(filterDO.getDateType())) {
                    processVariableName = "DATDIF(getEventSimulationDate()," + processVariableName + ")";
                }

                Object value;
                // Several values are combined with OR, for example "(x EQ a OR x EQ b)". A single
                // value is written without parentheses. An empty value list fails at get(0).
                if (filterValues.size() > 1) {
                    value = filterValues;
                }
                else {
                    value = filterValues.get(0);
                }

                List values = null;
                if (value instanceof List) {
                    values = (List) value;
                }
                else {
                    values = new ArrayList();
                    values.add(value);
                }

                if (values.size() > 1) {
                    rule.append("(");
                }

                Iterator it = values.iterator();
                while (it.hasNext()) {
                    String formattedValue = getNodeHelper().formatValueToString(it.next(), true, filterDO.getDateType());
                    // User wildcards are rewritten for the rule language: '?' becomes '_' and '*'
                    // becomes '%'. For example, A*? becomes LIKE(x, A%_).
                    if (usesPattern) {
                        // change '?' to '_' so correct formatting will be used
                        formattedValue = formattedValue.replaceAll("\\?", "_");
                        // change '*' to '%' so correct formatting will be used
                        formattedValue = formattedValue.replaceAll("\\*", "%");
                        rule.append(rdmOp).append("(").append(processVariableName).append(", ").append(formattedValue).append(")");
                    }
                    else {
                        rule.append(processVariableName).append(rdmOp).append(formattedValue);
                    }
                    if (it.hasNext()) {
                        rule.append(" OR ");
                    }
                }

                if (values.size() > 1) {
                    rule.append(")");
                }

            }

        }
        else if (node instanceof LogicNodeDO) {
            LogicNodeDO logicNode = (LogicNodeDO) node;
            String type = logicNode.getType();
            // The children of a "not" node are appended one after another with no operator between
            // them.
            if (type.equals("not")) {
                rule.append("NOT (");

                for (int i = 0; i < node.getChildCount(); i++) {
                    createAndAppendRDMRule(rule, (AbstractNodeDO) node.getChildAt(i));
                }

                rule.append(")");
            }
            else if (type.equals("and") || type.equals("or")) {

                String operator = type.equals("and") ? " AND " : " OR ";
                // The first child opens the parenthesis and every later child is preceded by the
                // operator. A node with no children therefore appends nothing at all, not even
                // "()".
                boolean first = true;
                for (int i = 0; i < node.getChildCount(); i++) {
                    if (i == 0) {
                        first = false;
                        rule.append("(");
                    }
                    else {
                        rule.append(operator);
                    }

                    createAndAppendRDMRule(rule, (AbstractNodeDO) node.getChildAt(i));
                }

                if (!first) {
                    rule.append(")");
                }
            }
        }
    }

    /**
     * Events raised by this node itself are ignored, so its own changes do not loop back into it.
     */
    public void handleEvent(FlowEvent event) throws ApplicationException {
        // Return if this event originated from the current node
        if (event.getNodeId() != null && event.getNodeId().equals(getNodeID())) {
            return;
        }

        MultiSelectNodeDataDO nodeData = (MultiSelectNodeDataDO) getNodeDataDO();

        SQLExpressionDO sqlExpressionDO = nodeData.getSQLExpression();
        if (null != sqlExpressionDO) {
            // All five recognised actions apply the same update to the expression tree. Any other
            // action leaves the tree unchanged.
            if (event.getAction().equals("event changed")) {
                getNodeHelper().updateSQLExpressionDO(event, sqlExpressionDO.getRootNode());
            }
            else if (event.getAction().equals("node changed")) {
                getNodeHelper().updateSQLExpressionDO(event, sqlExpressionDO.getRootNode());
            }
            else if (event.getAction().equals("process changed")) {
                getNodeHelper().updateSQLExpressionDO(event, sqlExpressionDO.getRootNode());
            }
            else if (event.getAction().equals("output variable changed")) {
                getNodeHelper().updateSQLExpressionDO(event, sqlExpressionDO.getRootNode());
            }
            else if (event.getAction().equals("campaign definition changed")) {
                getNodeHelper().updateSQLExpressionDO(event, sqlExpressionDO.getRootNode());
            }

            // The node state is recomputed for every action except "campaign definition changed"
            // and "process changed". This includes actions that did not update the tree. It only
            // happens when an expression exists.
            if (!event.getAction().equals("campaign definition changed") && !event.getAction().equals("process changed")) {
                setNodeState(updateNodeState());
            }
        }
    }

    /**
     * Description: Generate new cell ids and update cells
     * 
     * @param : Map - nodeIdMap
     */
    public void updateUniqueCrossNodeValues(Map nodeIdMap) throws ApplicationException {

        MultiSelectNodeDataDO msNodeDataDO = (MultiSelectNodeDataDO) getNodeDataDO();
        SQLExpressionDO sqlExpressionDO = msNodeDataDO.getSQLExpression();
        if (sqlExpressionDO != null) {
            AbstractNodeDO rootNode = sqlExpressionDO.getRootNode();
            /* deal with cross references on the node data object::: */
            // dive recursively through the tree, node by node
            updateVarInfoSourceNodeId(rootNode, nodeIdMap);
        }

        // also update the flow-connection references between this node
        // data dal object and the node object
        String oldID = msNodeDataDO.getRemainderOutputCellID();
        if (oldID != null) {
            String newID = (String) nodeIdMap.get(oldID);
            msNodeDataDO.setRemainderOutputCellID(newID);
            NodeDO nodeDO = getNodeDO();
            if (nodeDO != null) {
                // The NodeDO keeps its own copy of the remainder cell ID, so it is updated
                // together with the node data.
                nodeDO.setRemainderOutputCellID(newID);
            }
        }
    }

    /**
     * The node passed in must not be null. Filter children are remapped directly and all other
     * children are recursed into.
     */
    private void updateVarInfoSourceNodeId(AbstractNodeDO abstractNodeDO, Map nodeIdMap) throws ApplicationException {
        if (abstractNodeDO.isFilterNode()) {
            updateFilterNodeDOSource(abstractNodeDO, nodeIdMap);
        }

        List children = abstractNodeDO.getChildren();
        for (int i = 0; i < children.size(); i++) {
            AbstractNodeDO child = (AbstractNodeDO) children.get(i);
            if (child.isFilterNode()) {
                updateFilterNodeDOSource(child, nodeIdMap);
            }
            else {
                updateVarInfoSourceNodeId(child, nodeIdMap);
            }
        }
    }

    private void updateFilterNodeDOSource(AbstractNodeDO filterNode, Map nodeIdMap) throws ApplicationException {
        FilterNodeDO fndo = (FilterNodeDO) filterNode;
        // get the var and test for its source,
        VarRefDO varRefDO = fndo.getVarRef();
        VarInfoDO varInfoDO = getCIFlow().getVarInfo(getSID(), varRefDO.getVarInfoId(), getNodeID());

        // Only variables whose source is "Node" hold a node ID to remap. Variables from any other
        // source are left as they are.
        if (varInfoDO != null && varInfoDO.getSource().equals("Node")) {
            // Here is where we update the newID for node-source vars.
            String oldID = varInfoDO.getSourceNodeId();
            String newID = (String) nodeIdMap.get(oldID);
            varInfoDO.setSourceNodeId(newID);
        }
    }

    /**
     * Returns the given problem report unchanged.
     * 
     * @param ProblemReport object
     * @return ProblemReport
     */
    public ProblemReport sanityCheck(ProblemReport problemReport) throws ApplicationException {
        return problemReport;
    }

    /**
     * The result is true if the base class or the calculated-item visitor changed any reference.
     */
    public boolean updateReferencedItemIDs(Map<CINodeID, CINodeID> old2NewNodeIDMap, Map<String, String> old2NewVarInfoIdMap) throws ApplicationException {
        boolean ret = super.updateReferencedItemIDs(old2NewNodeIDMap, old2NewVarInfoIdMap);

        MultiSelectNodeDataDO msNodeDataDO = (MultiSelectNodeDataDO) getNodeDataDO();

        if ((null != msNodeDataDO) && (null != msNodeDataDO.getSQLExpression())) {
            // A visitor to update the calculated data item
            // references on the node conditions.
            UpdateCalcItems updateCalcItems = new UpdateCalcItems(old2NewVarInfoIdMap, getSID(), getIBFlow(), getNodeID());
            msNodeDataDO.getSQLExpression().executeOnNodes(updateCalcItems);
            ret |= updateCalcItems.hadUpdates();
        }

        return ret;
    }

    /**
     * A method to detect whether a given CI is used by this node.
     * 
     * @param varInfoID
     * @return
     */
    protected boolean isCalculatedDataItemInUse(String varInfoID) throws ApplicationException {
        // getReferencedVariablesInNode can hold nulls when a variable is not found. The scan skips
        // such entries and checks the remaining ones.
        boolean used = false;

        // Get the variables used by this node. We need to see whether
        // the CI is used by this node.
        List vars = getReferencedVariablesInNode();

        if (null != vars) {
            // Stops at the first match and skips any item that is not a VarInfoDO
            for (Iterator it = vars.iterator(); it.hasNext() && !used;) {
                Object item = it.next();

                if (item instanceof VarInfoDO) {
                    if (varInfoID.equals(((VarInfoDO) item).getId())) {
                        used = true;
                    }
                }
                else {
                    continue;
                }
            }
        }

        return used;
    }

    /**
     * The superclass copies the basic node. This method then gives the pasted node its own copies
     * of both expressions and maps the remainder cell to its new ID.
     */
    public ProblemReport updateFromOldNodeDescriptor(CINodeClipboardEntry nodeDescriptor, int xOffset, int yOffset, Map<CINodeID, CINodeID> old2NewNodeIDMap,
                                                     Map<String, String> old2NewVarInfoIdMap, ProblemReport pr) throws ApplicationException {
        // Call the superclass method and then modify what it has done.
        ProblemReport pr2 = super.updateFromOldNodeDescriptor(nodeDescriptor, xOffset, yOffset, old2NewNodeIDMap, old2NewVarInfoIdMap, pr);

        MultiSelectNodeDataDO destinationNodeDDO = (MultiSelectNodeDataDO) getNodeDataDO();
        MultiSelectNodeDataDO sourceNodeDDO = (MultiSelectNodeDataDO) nodeDescriptor.getNodeDataDO();

        // Now we really must clone the SQL expression objects from the original
        // node descriptor.
        try {
            // The expressions are cloned so the pasted node and the source node do not share one
            // expression tree.
            if (sourceNodeDDO.getSQLExpression() != null) {
                destinationNodeDDO.setSQLExpression((SQLExpressionDO) sourceNodeDDO.getSQLExpression().clone());
            }
            if (sourceNodeDDO.getAggregateSQLExpression() != null) {
                destinationNodeDDO.setAggregateSQLExpression((SQLExpressionDO) sourceNodeDDO.getAggregateSQLExpression().clone());
            }
        }
        catch (CloneNotSupportedException e) {
            throw new ApplicationException("Clone not supported exception cloning SQLExpressionDO in node" + getNodeName(), e);
        }

        // Copy the remainder cell.
        destinationNodeDDO.setCreateRemainderOutputCell(sourceNodeDDO.getCreateRemainderOutputCell());

        String oldCellNodeID = sourceNodeDDO.getRemainderOutputCellID();
        String newCellNodeID = null;
        if (oldCellNodeID != null) {
            // Now update the node data object with the new node ID, and add it to the cloned
            // NodeDO output list if not present.
            CINodeID grumbleGrumble = new CINodeID(oldCellNodeID);
            CINodeID newGrumbleGrumble = (CINodeID) old2NewNodeIDMap.get(grumbleGrumble);
            // The remainder cell is copied together with the node. Its new ID must already be in
            // the map, or the paste fails.
            if (newGrumbleGrumble == null) {
                throw new ApplicationException("Unable to find generated node ID in old to new copy/paste map for multifilter node " + getNodeName());
            }
            newCellNodeID = newGrumbleGrumble.toString();
            destinationNodeDDO.setRemainderOutputCellID(newCellNodeID);
            if (destinationNodeDDO.getOutputNodes() == null) {
                destinationNodeDDO.setOutputNodes(new ArrayList());
            }

            // Update the nodeDataDO and the nodeDO.
            destinationNodeDDO.getOutputNodes().add(newCellNodeID);
            if (getNodeDO().getOutputNodes() == null) {
                getNodeDO().setOutputNodes(new ArrayList());
            }
            getNodeDO().getOutputNodes().add(newCellNodeID);

            // And update the node itself.
            if (this.getOutputNodeIDList() == null) {
                this.setOutputNodes(new ArrayList());
            }
            if (!ListStringUtils.listContainsString(this.getOutputNodeIDList(), newCellNodeID)) {
                this.getOutputNodeIDList().add(newCellNodeID);
            }

        }

        // Update our state, in case we now have an unused remainder cell.
        int newNodeState = updateNodeState();
        setNodeState(newNodeState);

        // NodeDO has to have the remainder output cell information too.
        NodeDO nodeDO = getNodeDO();
        if (nodeDO != null) {
            nodeDO.setRemainderOutputCellID(destinationNodeDDO.getRemainderOutputCellID());
        }

        return pr2;

    }

    /**
     * Returns the node's entry first, followed by the entries for its generated cells. If the node
     * cannot be copied, the list holds one empty entry and no cell entries.
     */
    public List<CINodeClipboardEntry> createCopyPasteDescriptor(List<CINodeID> copySetNodes, List<CINodeClipboardEntry> currentClipboard)
            throws ApplicationException {

        // This node type generates a cell node that it owns, so descriptors are generated for both the filter node
        // and its autogenerated cells.

        CINodeClipboardEntry nodeClipboardEntry = null;
        List<CINodeClipboardEntry> generatedNodeCopyDescriptionList = null;

        // Are we allowed to be copied? We don't need to copy any output nodes, that's for later.
        NodeCopyDescription nodeCopyDescription = validateCopyable(copySetNodes);

        if (nodeCopyDescription.isCopyable()) {

            // Use the base class method to get us a basic node descriptor.
            nodeClipboardEntry = super.createSingleCopyPasteDescriptor(copySetNodes, currentClipboard);

            if (ProblemReport.hasProblems(nodeCopyDescription.getProblemReport())) {
                nodeClipboardEntry.setProblemReport(ProblemReport.addAll(nodeCopyDescription.getProblemReport(), nodeClipboardEntry.getProblemReport()));
            }

            // and we must also remove and add our remainder cells to any descriptor list that we make
            generatedNodeCopyDescriptionList = removeAndAddAutogeneratedCellsToBuffer(copySetNodes, currentClipboard);
        }
        else {
            // Not copyable: return an empty entry.
            nodeClipboardEntry = new CINodeClipboardEntry();
        }

        // Return the node's entry followed by the entries of its generated cells.
        List<CINodeClipboardEntry> fullClipboardEntryList = new ArrayList<CINodeClipboardEntry>();
        fullClipboardEntryList.add(nodeClipboardEntry);
        if (generatedNodeCopyDescriptionList != null && generatedNodeCopyDescriptionList.size() > 0) {
            fullClipboardEntryList.addAll(generatedNodeCopyDescriptionList);
        }

        return fullClipboardEntryList;
    }

    /**
     * Create a clone of the internal NodeDataDO as a NodeDataVO for use in a subnodeDO.
     * 
     * @param nodeDataDO internal NodeDataDO to copy
     * @return new clone NodeDataVO of NodeDataDO
     */
    public NodeDataVO toNodeDataVO(SID sid, NodeDataDO nodeDataDO) throws ApplicationException {
        SelectNodeDataVO result = new SelectNodeDataVO();
        nodeDataDO.updateNodeDataVO(result);

        MultiSelectNodeDataDO inputDO = (MultiSelectNodeDataDO) nodeDataDO;
        result.criteria = SQLExpressionDOCore.getSelectCriteria(this, inputDO.getSQLExpression());
        // The rule is always "Any" for this node type.
        result.rule = "Any";
        result.createRemainderOutputCell = inputDO.getCreateRemainderOutputCell();
        result.remainderOutputCellID = inputDO.getRemainderOutputCellID();

        return result;
    }

    /**
     * Create a copy of the user selected data as a NodeDataDO. The name, label and description get copied.
     * <p>
     * Note: new fields need to be added to this method so changes are propagated.
     * 
     * @param nodeDataVO data returned from user selection
     * @return a copy of the data in a NodeDataDO object
     */
    public NodeDataDO updateNodeDataDO(SID sid, NodeDataVO nodeDataVO) throws ApplicationException {
        MultiSelectNodeDataDO nodeDataDO;
        try {
            nodeDataDO = (MultiSelectNodeDataDO) getNodeDataDO().clone();
        }
        catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
        SelectNodeDataVO newVO = (SelectNodeDataVO) nodeDataVO;
        // Criteria metadata is mapped before the data object is updated from the VO.
        newVO.criteria = mapSelectedCriteriaMetadata(newVO.criteria);

        nodeDataDO.updateDataDO(nodeDataVO, sid);
        SQLExpressionDO sqlExpression = nodeDataDO.getSQLExpression();
        // A node with no expression yet gets an empty one, so the criteria always have something
        // to be written into.
        if (sqlExpression == null) {
            sqlExpression = new SQLExpressionDO();
            nodeDataDO.setSQLExpression(sqlExpression);
        }
        SQLExpressionDOCore.updateSQLExpression(this, newVO.rule, newVO.criteria, sqlExpression);

        nodeDataDO.setCreateRemainderOutputCell(newVO.createRemainderOutputCell);
        nodeDataDO.setRemainderOutputCellID(newVO.remainderOutputCellID);

        return nodeDataDO;
    }

    /*
     * Update the internal state of the node as a result of loading a campaign. (non-Javadoc)
     * 
     * @see com.ralnoro.analytics.crm.flow.inbound.IBNode#reloadSetup()
     */
    public ProblemReport reloadSetup(ProblemReport problemReport) throws ApplicationException {

        // The base class reload runs first. After it, the calculated-variable references in the
        // expression are migrated.
        problemReport = super.reloadSetup(problemReport);

        MultiSelectNodeDataDO msNodeDataDO = (MultiSelectNodeDataDO) getNodeDataDO();

        if ((null != msNodeDataDO) && (null != msNodeDataDO.getSQLExpression())) {
            MigrateCalcVarReferences migrateCalcVarRefs = new MigrateCalcVarReferences();
            msNodeDataDO.getSQLExpression().executeOnNodes(migrateCalcVarRefs);
        }

        return problemReport;
    }

    /**
     * Process select criteria as when the flow is saved. Add SelectCriterionVO fields that are not saved for performance reasons.
     * 
     * @param criteria the select criteria submitted by the web page
     * @return the updated select criteria
     */
    public SelectCriteriaVO getSelectCriteriaMetadata(SelectCriteriaVO criteria) throws ApplicationException {
        return SQLExpressionDOCore.getSelectCriteriaMetadata(this, criteria);
    }

    /**
     * Create a new top level select expression clause for a variable.
     * 
     * @param dataItemId a Variable ID
     * @return a select criteria configured for the variable
     */
    public SelectCriteriaVO createSelectCriteria(String dataItemId, String subjectId) throws ApplicationException {
        return SQLExpressionDOCore.createSelectCriteria(this, dataItemId, subjectId);
    }

    /**
     * Updates the node data, adding or removing the remainder cell as needed.
     */
    public void updateNodeDataDO(String userID, NodeDataDO nodeData) throws ApplicationException {
        // The remainder cell is added or removed by comparing the new data with the current data.
        // This happens before the base class update is applied.
        MultiSelectNodeDataDO newDataDO = (MultiSelectNodeDataDO) nodeData;
        MultiSelectNodeDataDO oldDataDO = (MultiSelectNodeDataDO) getNodeDataDO();

        // This method adds or deletes the remainder cell depending on the change the user
        // is making to the node.
        getNodeHelper().updateCellExistence(newDataDO, oldDataDO);

        // Update the NodeDO with the new remainder cell data
        NodeDO nodeDO = getNodeDO();
        if (nodeDO != null) {
            nodeDO.setRemainderOutputCellID(newDataDO.getRemainderOutputCellID());
        }

        super.updateNodeDataDO(userID, nodeData);
    }

    /**
     * Returns true if the node has a remainder cell
     */
    public boolean hasRemainderCell() throws ApplicationException {
        MultiSelectNodeDataDO nodeData = (MultiSelectNodeDataDO) getNodeDataDO();
        return nodeData.getCreateRemainderOutputCell();
    }

    /**
     * returns the remainder cell node
     */
    public IBCellNode getRemainderCell() throws ApplicationException {
        // loop through output nodes and find remainder cell
        if (hasRemainderCell()) {
            // get an iterator of the output nodes and search for the remainder cell
            Iterator<String> iter = getOutputNodeIDList().iterator();
            while (iter.hasNext()) {
                String id = iter.next();
                CINode downstreamNode = getCIFlow().getNodeReference(id);
                if (downstreamNode instanceof IBCellNode) {
                    IBCellNode cellNode = (IBCellNode) downstreamNode;
                    if (cellNode.isRemainderCell()) {
                        return cellNode;
                    }
                }

            }
        }
        return null;

    }

    /**
     * The remainder cell is detached from the outputs and removed before this node is removed.
     */
    public void killMe() throws ApplicationException {

        // remove the remainder cell and notify the cell
        CINode cellNode = getNodeReference(getRemainderCellID());
        if (cellNode != null) {
            removeOutputNode(cellNode.getNodeID());
            cellNode.killMe();
        }

        // now remove the multi filter node
        super.killMe();
    }

    private String getRemainderCellID() throws ApplicationException {
        MultiSelectNodeDataDO nodeData = (MultiSelectNodeDataDO) getNodeDataDO();
        return nodeData.getRemainderOutputCellID();
    }

    /**
     * The IBMultiFilterNode can only be migrated from a filter node.
     */
    public void migrateFromOtherNodeDataDO(CINode node, Map<String, String> migrationProperties) throws ApplicationException {

        if ((null != simpleGetNodeDataDO()) && (node instanceof IBFilterNode)) {
            // and then migrate myself as necessary.
            super.migrateFromOtherNodeDataDO(node, migrationProperties);

            MultiSelectNodeDataDO nodeData = (MultiSelectNodeDataDO) simpleGetNodeDataDO();
            nodeData.setSQLExpression(SQLExpressionDOCore.migrateNodeDataDO(this, (SelectNodeDataDO) node.getNodeDataDO()));
        }
        else {
            throw new IllegalStateException();
        }
    }

    /**
     * Calculates the number of dropped registrants for this filter. The number of dropped is the difference between the number of incoming and the sum of
     * outgoing.
     * 
     * @throws ApplicationException
     */
    public void calculateDroppedCount() throws ApplicationException {
        NodeDO nodeDO = getNodeDO();
        if (nodeDO != null) {
            long droppedCount = -1;
            long totalCount = getTotalCountPlusDroppedCount(nodeDO);
            if (getOutputNodeIDList() != null) {
                if (totalCount != -1) {
                    if (!hasRemainderCell()) {
                        // calculate dropped count. Take total incoming count, subtract out total outgoing count(should include dropped).
                        long outputNodesTotalCount = 0;

                        List<String> outputNodeIDList = getOutputNodeIDList();
                        for (String outputNodeID : outputNodeIDList) {
                            CINode ciNode = getCIFlow().getNodeReference(outputNodeID);
                            if (null != ciNode) {
                                NodeDO outputNodeDO = ciNode.getNodeDO();
                                // Outputs whose count is -1 are skipped. Their records are
                                // therefore counted as dropped here.
                                if (outputNodeDO.getCount() != -1) {
                                    outputNodesTotalCount += getTotalCountPlusDroppedCount(outputNodeDO);
                                }
                            }
                        }

                        // Worked example: incoming 100 (count 100 + dropped 0), outputs 60 and 30.
                        // That gives dropped 10 and a count of 90. The count becomes the sum of
                        // the outputs.
                        droppedCount = totalCount - outputNodesTotalCount;

                        totalCount -= droppedCount;

                        // Update the NodeDO and the NodeDataDO.
                        nodeDO.setDroppedCount(droppedCount);
                        nodeDO.setCount(totalCount);
                        NodeDataDO nodeDataDO = getNodeDataDO();
                        nodeDataDO.setDroppedCount(droppedCount);
                        nodeDataDO.setTotalCount(totalCount);
                    }
                    else {
                        nodeDO.setDroppedCount(-1L);
                        NodeDataDO nodeDataDO = getNodeDataDO();
                        nodeDataDO.setDroppedCount(-1L);
                    }
                }
            }
        }
    }

    /**
     * Sums count and dropped count, treating -1 values as zero.
     * 
     * @param node
     * @return
     */
    private long getTotalCountPlusDroppedCount(NodeDO node) {
        long retVal = 0;

        if (node.getCount() != -1) {
            retVal = node.getCount();
        }

        if (node.getDroppedCount() != -1) {
            retVal += node.getDroppedCount();
        }

        return retVal;
    }

    private long getLiveTotalCountPlusDroppedCount(NodeDO node) {
        long retVal = 0;

        if (node.getLiveCount() != -1) {
            retVal = node.getLiveCount();
        }

        if (node.getLiveDroppedCount() != -1) {
            retVal += node.getLiveDroppedCount();
        }

        return retVal;
    }

    private long getLiveSinceLastClearTotalCountPlusDroppedCount(NodeDO node) {
        long retVal = 0;

        if (node.getLiveSinceLastClearCount() != -1) {
            retVal = node.getLiveSinceLastClearCount();
        }

        if (node.getLiveSinceLastClearDroppedCount() != -1) {
            retVal += node.getLiveSinceLastClearDroppedCount();
        }

        return retVal;
    }

    /**
     * Calculates the number of dropped registrants for this filter. The number of dropped is the difference between the number of incoming and the sum of
     * outgoing.
     * 
     * @throws ApplicationException
     */
    public void calculateLiveDroppedCount() throws ApplicationException {
        NodeDO nodeDO = getNodeDO();
        if (nodeDO != null) {
            long droppedCount = -1;
            long totalCount = getLiveTotalCountPlusDroppedCount(nodeDO);
            if (getOutputNodeIDList() != null) {
                if (totalCount != -1) {
                    // calculate dropped count. Take total incoming count, subtract out total outgoing count(should include dropped).
                    long outputNodesTotalCount = 0;

                    List<String> outputNodeIDList = getOutputNodeIDList();
                    for (String outputNodeID : outputNodeIDList) {
                        CINode ciNode = getCIFlow().getNodeReference(outputNodeID);
                        if (null != ciNode) {
                            NodeDO outputNodeDO = ciNode.getNodeDO();
                            if (outputNodeDO.getLiveCount() != -1) {
                                outputNodesTotalCount += getLiveTotalCountPlusDroppedCount(outputNodeDO);
                            }
                        }
                    }

                    droppedCount = totalCount - outputNodesTotalCount;

                    totalCount -= droppedCount;

                    nodeDO.setLiveCount(totalCount);
                    nodeDO.setLiveDroppedCount(droppedCount);
                }
            }
        }
    }

    /**
     * Calculates the number of dropped registrants for this filter. The number of dropped is the difference between the number of incoming and the sum of
     * outgoing.
     * 
     * @throws ApplicationException
     */
    public void calculateLiveSinceLastClearDroppedCount() throws ApplicationException {
        NodeDO nodeDO = getNodeDO();
        if (nodeDO != null) {
            long droppedCount = -1;
            long totalCount = getLiveSinceLastClearTotalCountPlusDroppedCount(nodeDO);
            if (getOutputNodeIDList() != null) {
                if (totalCount != -1) {
                    // calculate dropped count. Take total incoming count, subtract out total outgoing count(should include dropped).
                    long outputNodesTotalCount = 0;

                    List<String> outputNodeIDList = getOutputNodeIDList();
                    for (String outputNodeID : outputNodeIDList) {
                        CINode ciNode = getCIFlow().getNodeReference(outputNodeID);
                        if (null != ciNode) {
                            NodeDO outputNodeDO = ciNode.getNodeDO();
                            if (outputNodeDO.getLiveSinceLastClearCount() != -1) {
                                outputNodesTotalCount += getLiveSinceLastClearTotalCountPlusDroppedCount(outputNodeDO);
                            }
                        }
                    }

                    droppedCount = totalCount - outputNodesTotalCount;

                    totalCount -= droppedCount;

                    nodeDO.setLiveSinceLastClearCount(totalCount);
                    nodeDO.setLiveSinceLastClearDroppedCount(droppedCount);
                }
            }
        }
    }
}
