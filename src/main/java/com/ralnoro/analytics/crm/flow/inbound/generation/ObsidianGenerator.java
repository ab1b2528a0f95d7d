package com.ralnoro.analytics.crm.flow.inbound.generation;

import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.custdata.client.DataPatternDO;
import com.ralnoro.analytics.crm.custdata.client.ObsidianVarInfoDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.CINode;
import com.ralnoro.analytics.crm.flow.RunTimeHelper;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.NodeVariables;
import com.ralnoro.analytics.crm.flow.inbound.NodeVariablesInterface;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.rdm.RDMDesignTime;
import com.ralnoro.analytics.crm.rdm.RDMDesignTimeFactory;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodCallNodeType;
import com.ralnoro.analytics.ph.common.jaxb.AssignmentNodeEntryType;
import com.ralnoro.analytics.ph.common.jaxb.AssignmentNodeType;
import com.ralnoro.analytics.ph.common.jaxb.CodeNodeType;
import com.ralnoro.analytics.ph.common.jaxb.DataTypes;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ForwardingNodeType;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.ProcessVariableToActivityMethodVariableMapType;
import com.ralnoro.analytics.ph.common.jaxb.TransitionType;
import com.ralnoro.analytics.ph.common.jaxb.VariableDefinitionType;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import javax.xml.bind.JAXBException;

/**
 * Adds Obsidian data picker activity calls, with the assignments and code nodes that feed them and
 * read their results, to a runtime flow built from an inbound flow.
 */
public class ObsidianGenerator {

    private static Log logger = null;

    private static final String OBSIDIAN_VISITOR_INPUT_VAR_NAME = "VID"; //$NON-NLS-1$
    private static final String OBSIDIAN_SESSION_INPUT_VAR_NAME = "SID"; //$NON-NLS-1$
    private static final String OBSIDIAN_CUSTOMER_INPUT_VAR_NAME = "CID"; //$NON-NLS-1$

    /**
     * Inbound flow associated with this node.
     */
    private IBFlow inboundFlow;
    private ObjectFactory factory = new ObjectFactory();
    private RunTimeHelper runtimeHelper = new RunTimeHelper();
    private ResourceHelper resource;

    /**
     * The resource bundle is read with the thread's locale at construction. Identifier names
     * resolve in that locale.
     */
    public ObsidianGenerator(IBFlow inboundFlow) {
        this.inboundFlow = inboundFlow;

        // Read resource strings for obsidian variable information.
        Locale locale = LocaleHolder.get();
        this.resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", locale); //$NON-NLS-1$
    }

    /**
     * Splices Obsidian nodes between the default assignments node and its original destination.
     * With two non-grid variables and one grid variable G the chain is: default assignments,
     * obsidian-assignments, obsidian-preactivity-code, call, obsidian-postactivity-code,
     * obsidian-preactivity-code-G, call, obsidian-postactivity-code-G, then the original
     * destination.
     */
    public void contributeToFlow(FlowDefinition runtimeFlow) throws ApplicationException, JAXBException {

        // First collect all obsidian variables referenced by the flow's nodes.
        Set<VarInfoDO> obsidianVariables = new HashSet<VarInfoDO>();
        // The set collapses variables referenced by several nodes, by VarInfoDO equality, so each
        // produces one table row and one process variable.
        List<CINode> nodes = this.inboundFlow.getNodeReferenceList();
        for (CINode node : nodes) {
            if (node instanceof NodeVariablesInterface) {
                NodeVariablesInterface referencingNode = (NodeVariablesInterface) node;
                NodeVariables nodeVariables = new NodeVariables(referencingNode, node.getNodeID(), this.inboundFlow, this.inboundFlow.getMASession().getSessionId());
                obsidianVariables.addAll(nodeVariables.obsidianVariables());
            }
        }

        // No referenced variables means the flow is left completely unchanged, and no Obsidian
        // node or process variable is added.
        if (obsidianVariables.isEmpty()) {
            return;
        }

        // Find the default assignments node and save the starting point.
        RunTimeHelper helper = new RunTimeHelper();
        ForwardingNodeType defaultAssignmentsNode = helper.defaultAssignmentsNodeFromFlow(runtimeFlow, this.factory);

        // Get the default activity method for obsidian variables.
        String activityName = System.getProperty("sas.ci.obsidian.datapicker.activity.name"); //$NON-NLS-1$
        // Only a missing property triggers the fallback. Any set value, even one naming no
        // activity, is used as given.
        if (null == activityName) {
            // Fall back to the default activity.
            activityName = "RealtimeMarketingQuery"; //$NON-NLS-1$
        }

        // Retrieve the Obsidian data picker.
        RDMDesignTime rdmDesignTime = RDMDesignTimeFactory.getInstance();
        // The activity method is always looked up as "execute".
        ProcessDO process = rdmDesignTime.getActivityMethod(this.inboundFlow.getMASession().getSessionId(), activityName, "execute"); //$NON-NLS-1$

        // Create assignments to feed Obsidian input variables.
        AssignmentNodeType inputAssignments = createInputAssignments(runtimeFlow, process);
        runtimeFlow.getAssignmentNodes().add(inputAssignments);
        // Tracks the tail of the chain, so the next segment and the final transition attach after
        // the last added node.
        ForwardingNodeType curNode = inputAssignments;

        // All non-grid variables share one activity call. Its table holds one row per variable. If
        // only grid variables exist, this block is skipped and the chain starts with the first
        // grid segment.
        if (containsNonGridVariable(obsidianVariables)) {
            // Create pre-activity code node.
            CodeNodeType preCode = createPreCode(runtimeFlow, process, obsidianVariables);

            // Create activity node.
            ActivityMethodCallNodeType activityCall = createActivityCall(runtimeFlow, process);

            // Create post-activity code node.
            CodeNodeType postCode = createPostCode(runtimeFlow, process, obsidianVariables);

            // Chain the assignments, pre-activity, activity and post-activity. Add
            // the code and activity nodes to the flow definition.
            UnconditionalNodeTransitions.from(curNode).to(preCode).to(activityCall).to(postCode);
            // Nodes are registered with the flow only after they are chained, so the flow never
            // holds them without transitions.
            runtimeFlow.getCodeNodes().addAll(Arrays.asList(preCode, postCode));
            runtimeFlow.getActivityMethodCallNodes().add(activityCall);
            curNode = postCode;
        }

        // Each grid variable gets its own pre/call/post segment appended to the chain. Segment
        // order follows HashSet iteration order, which the code does not fix.
        for (VarInfoDO var : obsidianVariables) {
            // getType() must be non-null for every collected variable. Otherwise this comparison
            // and the ones in the builders throw.
            if (var.getType().equals("Data Grid")) {
                // There will be a table process variable here.
                IBVariableDO ibvar = new IBVariableDO(var);
                String pvn = this.runtimeHelper.getPVForIBVar(12, ibvar, var.getSourceName());
                // The grid's process variable is created here. Its name is passed to
                // createPostCodeForGrid as the assignment target.
                VariableDefinitionType processVar = createProcessVariable(pvn, this.runtimeHelper.createDataType(ibvar.getType()), ibvar.isArray());
                runtimeFlow.getProcessVariables().add(processVar);

                // Create pre-activity code node.
                CodeNodeType preCode = createPreCodeForGrid(runtimeFlow, process, var);

                // Create activity node.
                ActivityMethodCallNodeType activityCall = createActivityCall(runtimeFlow, process);

                // Create post-activity code node.
                CodeNodeType postCode = createPostCodeForGrid(runtimeFlow, process, var, pvn);

                // Chain the assignments, pre-activity, activity and post-activity. Add
                // the code and activity nodes to the flow definition.
                UnconditionalNodeTransitions.from(curNode).to(preCode).to(activityCall).to(postCode);
                runtimeFlow.getCodeNodes().addAll(Arrays.asList(preCode, postCode));
                runtimeFlow.getActivityMethodCallNodes().add(activityCall);
                curNode = postCode;
            }
        }

        // The current default assignments node ends with a transition to next end node.  Set the end node
        // name for later re-use.
        String currentDefaultAssignmentsDestination = defaultAssignmentsNode.getTransitions().get(0).getDestinationNodeName();

        // Re-point default assignment destination to Obsidian input assignments.
        (defaultAssignmentsNode.getTransitions().get(0)).setDestinationNodeName(inputAssignments.getName());

        // Add the destination to the last node of the obsidian activity chain.
        TransitionType transition = this.factory.createTransitionType();
        // Unconditional hop from the chain's tail back to where the default assignments used to
        // go.
        transition.setName(helper.getTransitionName(curNode.getName()));
        transition.setRule("true"); //$NON-NLS-1$
        transition.setDestinationNodeName(currentDefaultAssignmentsDestination);
        curNode.getTransitions().add(transition);
    }

    /**
     * Helper method to create an assignments node that assigns data to obsidian activity method input variables. For example:
     *
     *        <assignments-node name="obsidian-assignments">
     *          <assignment process-variable-name="VID220" expr="visid" />
     *          <assignment process-variable-name="SID120" expr="sessid"/>
     *        </assignments-node>
     */
    private AssignmentNodeType createInputAssignments(FlowDefinition runtimeFlow, ProcessDO process) throws ApplicationException {

        // Create assignment node.
        AssignmentNodeType inputAssignments = this.factory.createAssignmentNodeType();
        inputAssignments.setName("obsidian-assignments"); //$NON-NLS-1$

        // Add a new assignment for each Obsidian process variable.
        for (IBVariableDO var : process.getInputVariableList()) {
            // Create process variable name.
            String processVarName = this.runtimeHelper.getPVForIBVar(11, var, process.getName());
            // set process variable name in IBVariableDO instance.
            var.setProcessVariableName(processVarName);

            // Matching ignores case. The identifier is set before expressionFromIBVariable reads
            // this variable below. Other input variables keep whatever identifier they already
            // have.
            if (OBSIDIAN_VISITOR_INPUT_VAR_NAME.equalsIgnoreCase(var.getName())) {
                // VID Variable
                IdentifierDO identifier = this.getIdentifier(this.resource.getResource("obsidian.datapicker.vid.identifier.notrans.txt")); //$NON-NLS-1$
                var.setIdentifier(identifier);
            } else if (OBSIDIAN_SESSION_INPUT_VAR_NAME.equalsIgnoreCase(var.getName())) {
                // SID variable.
                IdentifierDO identifier = this.getIdentifier(this.resource.getResource("obsidian.datapicker.sid.identifier.notrans.txt")); //$NON-NLS-1$
                var.setIdentifier(identifier);
            } else if (OBSIDIAN_CUSTOMER_INPUT_VAR_NAME.equalsIgnoreCase(var.getName())) {
                // CID variable.
                IdentifierDO identifier = this.getIdentifier(this.resource.getResource("obsidian.datapicker.cid.identifier.notrans.txt")); //$NON-NLS-1$
                var.setIdentifier(identifier);
            }

            // Create assignment and set process variable name.
            AssignmentNodeEntryType assign = this.factory.createAssignmentNodeEntryType();
            assign.setProcessVariableName(processVarName);

            // Create assignment expression for Obsidian variable.
            String expressionValue = this.runtimeHelper.expressionFromIBVariable(var, this.inboundFlow);
            assign.setExpr(expressionValue);

            // Add assignment.
            inputAssignments.getAssignments().add(assign);

            // Create Obsidian process variable.
            VariableDefinitionType processVar = createProcessVariable(processVarName, this.runtimeHelper.createDataType(var.getType()), var.isArray());
            // Input variables are added without a duplicate check, unlike outputs in
            // createActivityCall. The method runs once per contributeToFlow.
            runtimeFlow.getProcessVariables().add(processVar);
        }

        return inputAssignments;

    }

    /**
     * Helper method to create preactivity code node. For example,
     *
     *   <code-node name="obsidian-preactivity-code">
     *     <expression>
     *       <![CDATA[
     *         DO;
     *         PRINT('DEBUG', 'Setup obsidian activity call.');
     *         Table t;
     *         t = TableNew();
     *         TableColumnsAdd(t, { {'event', 'STRING'}, {'property', 'STRING'}, {'domain', 'STRING'}, {'type', 'STRING'}, {'qb', 'STRING'}, {'qd', 'BOOLEAN'}, {'pvn', 'STRING'}, {'metadata', 'STRING'} });
     *         TableRowsAdd(t, { {'web.pageview', 'Web.URL', '', 'STRING', 'customer', false, 'O1WebURL', ''} });
     *         O1FullDayPageViews = t;
     *         END;
     *       ]]>
     *     </expression>
     *   </code-node>
     */
    private CodeNodeType createPreCode(FlowDefinition runtimeFlow, ProcessDO process, Set<VarInfoDO> obsidianVariables) throws ApplicationException {

        // Create code node.
        CodeNodeType code = this.factory.createCodeNodeType();
        code.setName("obsidian-preactivity-code"); //$NON-NLS-1$

        // First portion of the eexpression.
        StringBuilder sb = new StringBuilder();
        sb.append("DO;\n"); //$NON-NLS-1$
        sb.append("PRINT('DEBUG', 'Setup obsidian activity call.');\n"); //$NON-NLS-1$
        sb.append("Table t;\n"); //$NON-NLS-1$
        sb.append("t = TableNew();\n"); //$NON-NLS-1$
        sb.append("TableColumnsAdd(t, { {'event', 'STRING'}, {'property', 'STRING'}, {'domain', 'STRING'}, {'type', 'STRING'}, {'qb', 'STRING'}, {'qd', 'BOOLEAN'}, {'pvn', 'STRING'}, {'metadata', 'STRING'} });\n"); //$NON-NLS-1$

        for (VarInfoDO var : obsidianVariables) {

            // Grid variables are dealt with elsewhere.
            if (!var.getType().equals("Data Grid")) {

                // All variables should have a data pattern.
                DataPatternDO dp = var.getDataPattern();

                String event = dp.getName();
                String property = var.getName();
                IBVariableDO ibvar = new IBVariableDO(var);
                // The type column carries the DataTypes value's string form.
                String type = this.runtimeHelper.createDataType(ibvar.getType()).toString();
                String qb = "customer"; //$NON-NLS-1$
                boolean qd = false;
                String metadata = ""; //$NON-NLS-1$
                String domain = ""; //$NON-NLS-1$

                // Not all VarInfoDO variables have ObsidianVarInfoDO information.
                if ((Object) var instanceof ObsidianVarInfoDO) {
                    ObsidianVarInfoDO obsidianvar = (ObsidianVarInfoDO) (Object) var;
                    qb = obsidianvar.getQueryBasis();
                    qd = obsidianvar.getDetailQuery();
                    property = obsidianvar.getPropertyName();
                    metadata = obsidianvar.getMetadata();
                    domain = obsidianvar.getDomainName();
                }
                String sourceName = var.getSourceName();
                // This name goes into the row's pvn column, and createPostCode reads the result
                // column by the same name. Both sides call getPVForIBVar(12, ibvar, sourceName),
                // so they must stay identical or the value is never found.
                String pvn = this.runtimeHelper.getPVForIBVar(12, ibvar, sourceName);

                // Set the process variable information.
                VariableDefinitionType processVar = createProcessVariable(pvn, this.runtimeHelper.createDataType(ibvar.getType()), ibvar.isArray());
                runtimeFlow.getProcessVariables().add(processVar);

                // TableRowsAdd(t, { {'web.pageview', 'Web.URL', '', 'STRING', 'customer', false, 'O1WebURL', ''} });
                sb.append("TableRowsAdd(t, { {'").append(event).append("', '").append(property).append("', '").append(domain) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                        .append("', '").append(type).append("', '").append(qb).append("', ").append(qd).append(", '").append(pvn) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
                        .append("', '").append(metadata).append("'} });\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            }
        }

        String processVarName = null;
        for (IBVariableDO var : process.getInputVariableList()) {
            // there's only one input table variable for obsidian.
            if (var.getType() == 10) {
                // Create process variable name.
                processVarName = this.runtimeHelper.getPVForIBVar(11, var, process.getName());
                break;
            }
        }

        // With no input variable of type 10, the table is built but never handed to any process
        // variable, so the activity gets no request rows.
        if (null != processVarName) {
            //O1FullDayPageViews=t;
            sb.append(processVarName + " = t;\n"); //$NON-NLS-1$
        }

        // End the expression.
        sb.append("END;\n"); //$NON-NLS-1$

        code.setExpression(sb.toString());
        return code;
    }

    /**
     * Helper method to create preactivity grid code node. For example,
     *
     *   <code-node name="obsidian-preactivity-code-WebVisitorGrid">
     *     <expression>
     *       <![CDATA[
     *         DO;
     *         PRINT('DEBUG', 'Setup obsidian activity call for grid variable.');
     *         Table t;
     *         t = TableNew();
     *         TableColumnsAdd(t, { {'event', 'STRING'}, {'property', 'STRING'}, {'domain', 'STRING'}, {'type', 'STRING'}, {'qb', 'STRING'}, {'qd', 'BOOLEAN'}, {'pvn', 'STRING'}, {'metadata', 'STRING'} });
     *         TableRowsAdd(t, { {'web.pageview', 'Web.URL', '', 'TABLE', 'customer', false, '', ''} });
     *         O1FullDayPageViews = t;
     *         END;
     *       ]]>
     *     </expression>
     *   </code-node>
     */
    private CodeNodeType createPreCodeForGrid(FlowDefinition runtimeFlow, ProcessDO process, VarInfoDO var) throws ApplicationException {

        // Create code node.
        CodeNodeType code = this.factory.createCodeNodeType();
        // The node name includes the grid variable's name, so each grid segment has its own
        // pre-activity node.
        code.setName("obsidian-preactivity-code-" + var.getName()); //$NON-NLS-1$

        // First portion of the eexpression.
        StringBuilder sb = new StringBuilder();
        sb.append("DO;\n"); //$NON-NLS-1$
        sb.append("PRINT('DEBUG', 'Setup obsidian activity call for grid variable.');\n"); //$NON-NLS-1$
        sb.append("Table t;\n"); //$NON-NLS-1$
        sb.append("t = TableNew();\n"); //$NON-NLS-1$
        sb.append("TableColumnsAdd(t, { {'event', 'STRING'}, {'property', 'STRING'}, {'domain', 'STRING'}, {'type', 'STRING'}, {'qb', 'STRING'}, {'qd', 'BOOLEAN'}, {'pvn', 'STRING'}, {'metadata', 'STRING'} });\n"); //$NON-NLS-1$

        // All variables should have a data pattern.
        DataPatternDO dp = var.getDataPattern();

        String event = dp.getName();
        String property = var.getName();
        IBVariableDO ibvar = new IBVariableDO(var);
        String type = this.runtimeHelper.createDataType(ibvar.getType()).toString();
        String qb = "customer"; //$NON-NLS-1$
        boolean qd = false;
        // A grid row sends an empty pvn. The grid's result is taken as the whole output table in
        // createPostCodeForGrid, not by column name.
        String pvn = ""; //$NON-NLS-1$
        String metadata = ""; //$NON-NLS-1$
        String domain = ""; //$NON-NLS-1$

        // Not all VarInfoDO variables have ObsidianVarInfoDO information.
        if ((Object) var instanceof ObsidianVarInfoDO) {
            ObsidianVarInfoDO obsidianvar = (ObsidianVarInfoDO) (Object) var;
            qb = obsidianvar.getQueryBasis();
            qd = obsidianvar.getDetailQuery();
            property = obsidianvar.getPropertyName();
            metadata = obsidianvar.getMetadata();
            domain = obsidianvar.getDomainName();
        }

        // TableRowsAdd(t, { {'web.pageview', 'Web.URL', '', 'TABLE', 'customer', false, '', ''} });
        sb.append("TableRowsAdd(t, { {'").append(event).append("', '").append(property).append("', '").append(domain) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                .append("', '").append(type).append("', '").append(qb).append("', ").append(qd).append(", '").append(pvn) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
                .append("', '").append(metadata).append("'} });\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

        String processVarName = null;
        for (IBVariableDO v : process.getInputVariableList()) {
            // there's only one input table variable for obsidian.
            if (v.getType() == 10) {
                // Create process variable name.
                processVarName = this.runtimeHelper.getPVForIBVar(11, v, process.getName());
                break;
            }
        }

        if (null != processVarName) {
            //O1FullDayPageViews=t;
            sb.append(processVarName + " = t;\n"); //$NON-NLS-1$
        }

        // End the expression.
        sb.append("END;\n"); //$NON-NLS-1$

        code.setExpression(sb.toString());
        return code;
    }

    /**
     * Helper method to create activity call node. For example,
     *
     *   <activity-method-call-node name="obsidian-call-activity-4962c29c-9f22-47a3-a96e-0fa230df2036">
     *     <input-parameter-mapping caller="O1FullDayPageViews" callee="Data" />
     *     <output-parameter-mapping caller="O1ClicksPerPageTable" callee="clickspp" />
     *     <activity-name>RealtimeMarketingQuery</activity-name>
     *     <activity-method-name>execute</activity-method-name>
     *   </activity-method-call-node>
     */
    private ActivityMethodCallNodeType createActivityCall(FlowDefinition runtimeFlow, ProcessDO process) throws ApplicationException {

        ActivityMethodCallNodeType activity = this.factory.createActivityMethodCallNodeType();
        // A random suffix keeps node names unique, because this is called once for all non-grid
        // variables and once per grid variable. For example, two non-grid variables plus one grid
        // variable give two activity call nodes.
        activity.setName("obsidian-call-activity-" + UUID.randomUUID().toString()); //$NON-NLS-1$
        activity.setActivityName(process.getPhysicalName());
        activity.setActivityMethodName(process.getPhysicalActivityMethodName());

        // Create input mapping variables.
        for (IBVariableDO var : process.getInputVariableList()) {
            // Create process variable name.
            String processVarName = this.runtimeHelper.getPVForIBVar(11, var, process.getName());
            // Create input variable mapping.
            ProcessVariableToActivityMethodVariableMapType mapVar = this.factory.createProcessVariableToActivityMethodVariableMapType();
            // Set caller information.
            mapVar.setCaller(processVarName);
            // Set callee information.
            mapVar.setCallee(var.getPhysicalName());
            // Add mapping to input parameter mappings.
            activity.getInputParameterMappings().add(mapVar);
        }

        // Create output mapping variables.
        for (IBVariableDO var : process.getOutputVariableList()) {
            // Create process variable name.
            String processVarName = this.runtimeHelper.getPVForIBVar(12, var, process.getName());
            // set process variable name in IBVariableDO instance.
            var.setProcessVariableName(processVarName);
            // Create output mapping.
            ProcessVariableToActivityMethodVariableMapType mapVar = this.factory.createProcessVariableToActivityMethodVariableMapType();
            // Set caller information.
            mapVar.setCaller(processVarName);
            // Set callee information.
            mapVar.setCallee(var.getPhysicalName());
            // Add mapping to output parameter mappings.
            activity.getOutputParameterMappings().add(mapVar);

            // Create process variable. If the process variable has already been created, don't create it
            // again.
            boolean needsAdd = true;
            // Output variables of the one activity are shared by every call node built here, so
            // each name is added only once per flow. A linear scan is used.
            for (VariableDefinitionType processVar : runtimeFlow.getProcessVariables()) {
                if (processVar.getName().equals(processVarName)) {
                    needsAdd = false;
                    break;
                }
            }
            if (needsAdd) {
                VariableDefinitionType processVar = createProcessVariable(processVarName, this.runtimeHelper.createDataType(var.getType()), var.isArray());
                runtimeFlow.getProcessVariables().add(processVar);
            }
        }

        return activity;
    }

    /**
     * Helper method to create post-activity code node. For example,
     *
     *   <code-node name="obsidian-postactivity-code">
     *     <expression>
     *       <![CDATA[
     *         DO;
     *         PRINT('DEBUG', 'Oobsidian post activity call.');
     *         Table t;
     *         Boolean rowFound;
     *         t = O1ClicksPerPageTable;
     *         rowFound = TableRowFirst(t);
     *         IF (rowFound) THEN DO;
     *           O1Clicks = TableRowColumnGet(t, 'O1Clicks');
     *           O1Pages = TableColumnDataGet(t, 'O1Pages');
     *         END;
     *         END;
     *       ]]>
     *     </expression>
     *   </code-node>
     */
    private CodeNodeType createPostCode(FlowDefinition runtimeFlow, ProcessDO process, Set<VarInfoDO> obsidianVariables) {

        // Create code node.
        CodeNodeType code = this.factory.createCodeNodeType();
        code.setName("obsidian-postactivity-code"); //$NON-NLS-1$

        StringBuilder sb = new StringBuilder();
        sb.append("DO;\n"); //$NON-NLS-1$
        sb.append("PRINT('DEBUG', 'Oobsidian post activity call.');\n"); //$NON-NLS-1$

        String processVarName = null;

        for (IBVariableDO var : process.getOutputVariableList()) {
            // there's only one output table variable for obsidian.
            if (var.getType() == 10) {
                // Create process variable name.
                processVarName = this.runtimeHelper.getPVForIBVar(12, var, process.getName());
                break;
            }
        }

        // When the activity has no output variable of type 10, the node only logs, and no non-grid
        // variable receives a value.
        if (null != processVarName) {
            sb.append("Table t;\n"); //$NON-NLS-1$
            sb.append("Boolean rowFound;\n"); //$NON-NLS-1$
            // t = O1ClicksPerPageTable;
            sb.append("t = ").append(processVarName).append(";\n"); //$NON-NLS-1$ //$NON-NLS-2$
            sb.append("rowFound = TableRowFirst(t);\n"); //$NON-NLS-1$
            // An empty result table leaves every non-grid variable unassigned rather than cleared.
            sb.append("IF (rowFound) THEN DO;\n"); //$NON-NLS-1$

            for (VarInfoDO var : obsidianVariables) {
                if (!var.getType().equals("Data Grid")) {
                    boolean qd = false;
                    if ((Object) var instanceof ObsidianVarInfoDO) {
                        ObsidianVarInfoDO obsidianvar = (ObsidianVarInfoDO) (Object) var;
                        qd = obsidianvar.getDetailQuery();
                    }
                    String sourceName = var.getSourceName();
                    IBVariableDO ibvar = new IBVariableDO(var);
                    String pvn = this.runtimeHelper.getPVForIBVar(12, ibvar, sourceName);

                    // A detail query copies the whole column into the variable. Otherwise only the
                    // first row's value in that column is used.
                    if (qd) {
                        // O1Pages = TableColumnDataGet(t, 'O1Pages');
                        sb.append(pvn).append(" = ").append("TableColumnDataGet(t, '").append(pvn).append("');\n");
                    } else {
                        // O1Clicks = TableRowColumnGet(t, 'O1Clicks');
                        sb.append(pvn).append(" = ").append("TableRowColumnGet(t, '").append(pvn).append("');\n");
                    }
                }
            }
            sb.append("END;\n"); //$NON-NLS-1$
        }
        sb.append("END;\n"); //$NON-NLS-1$

        code.setExpression(sb.toString());
        return code;
    }

    /**
     * Helper method to create post-activity grid code node. For example,
     *
     *   <code-node name="obsidian-postactivity-code-WebVisitorGrid">
     *     <expression>
     *       <![CDATA[
     *         DO;
     *         PRINT('DEBUG', 'Oobsidian post activity call for grid variable.');
     *         O1WebVisitorGrid = O1ClicksPerPageTable;
     *         END;
     *       ]]>
     *     </expression>
     *   </code-node>
     */
    private CodeNodeType createPostCodeForGrid(FlowDefinition runtimeFlow, ProcessDO process, VarInfoDO var, String pvn) {

        // Create code node.
        CodeNodeType code = this.factory.createCodeNodeType();
        // Named per grid variable, like its pre-activity node.
        code.setName("obsidian-postactivity-code-" + var.getName()); //$NON-NLS-1$

        StringBuilder sb = new StringBuilder();
        sb.append("DO;\n"); //$NON-NLS-1$
        sb.append("PRINT('DEBUG', 'Oobsidian post activity call for grid variable.');\n"); //$NON-NLS-1$

        String processVarName = null;

        for (IBVariableDO ibvar : process.getOutputVariableList()) {
            // there's only one output table variable for obsidian.
            if (ibvar.getType() == 10) {
                // Create process variable name.
                processVarName = this.runtimeHelper.getPVForIBVar(12, ibvar, process.getName());
                break;
            }
        }

        if (null != processVarName) {
            // O1WebVisitorGrid = O1ClicksPerPageTable;
            sb.append(pvn).append(" = ").append(processVarName).append(";\n");
        }
        sb.append("END;\n"); //$NON-NLS-1$

        code.setExpression(sb.toString());
        return code;
    }

    private VariableDefinitionType createProcessVariable(String name, DataTypes type, boolean isArray) {
        VariableDefinitionType var = this.factory.createVariableDefinitionType();
        var.setName(name);
        var.setType(type);
        var.setArray(isArray);
        return var;
    }

    /**
     * All three Obsidian identifiers get the same type value.
     */
    private IdentifierDO getIdentifier(String name) {
        IdentifierDO identifier = new IdentifierDO();
        identifier.setName(name);
        identifier.setType(1);
        return identifier;
    }

    /**
     * The logger is static and created on the first call with that call's sid. Later calls return
     * the same logger whatever sid they pass, across all instances.
     */
    private Log getLog(SID sid) throws ApplicationException {
        if (null == logger) {
            LoggingService ls = LoggingService.getInstance();
            logger = ls.getLog(sid, this.getClass().getName());
        }
        return logger;
    }

    /**
     * Returns false for an empty set.
     */
    private boolean containsNonGridVariable(Set<VarInfoDO> vars) {
        boolean containsNonGridVar = false;
        for (VarInfoDO var : vars) {
            if (!var.getType().equals("Data Grid")) {
                containsNonGridVar = true;
                break;
            }
        }
        return containsNonGridVar;
    }
}
