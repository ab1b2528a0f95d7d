package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.TableVariable;
import com.ralnoro.analytics.ph.common.jaxb.AssignmentNodeEntryType;
import com.ralnoro.analytics.ph.common.jaxb.CodeNodeType;
import com.ralnoro.analytics.ph.common.jaxb.ED2FPMapType;
import com.ralnoro.analytics.ph.common.jaxb.EventVariableToProcessVariableMapType;
import com.ralnoro.analytics.ph.common.jaxb.FaultPathDefinitionType;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.FlowNodeType;
import com.ralnoro.analytics.ph.common.jaxb.ForwardingNodeType;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.ReplyNodeType;
import com.ralnoro.analytics.ph.common.jaxb.TransitionType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.JAXBException;

/**
 * Fault path generation node. Constructs a fault path that replies with error values when any exception occurs.
 *
 */
public class ErrorReply extends IBNode implements RunTimeGenerationInterface {

    /**
     * Constructor
     *
     * @param ibFlow
     *            the flow to pass to the base class.
     * @throws ApplicationException
     *             if a problem occurs.
     */
    public ErrorReply(final IBFlow ibFlow) throws ApplicationException {
        // The base class receives 0 and a null third argument; this node has no user configuration
        // of its own.
        super(0, ibFlow, null);

    }

    /**
     * Complete implementation of RunTimeGenerationInterface.
     * {@inheritDoc}
     */
    @Override
    public List getReferencedVariablesInNode() throws ApplicationException {
        final List rval = new ArrayList();

        List<IBVariableDO> variables = null;
        // Treatment campaigns report no referenced variables here because their fault path replies
        // with the default tables, not the event's reply variables.
        if (!getIBFlow().getDecisionCampaignType().equals("decisionTreatmentCampaign")) {
            if (getIBFlow().getEvent() != null) {
                variables = getIBFlow().getEvent().getReplyVars();
            }
        }
        if (variables != null) {
            rval.addAll(variables);
        }
        return rval;
    }

    /**
     * Generate a unique identification for this node. Needs to be unchanged for any user config here. In this case, user can
     * not set anything on this node.
     * @return the unique node name
     */
    @Override
    public String getNodeID() {
        // The ID is a constant because the user cannot configure this node. The same literal is
        // set as the fault path's start node name in doMainRunTimeCalls.
        return "errorAssignments";
    }

    /**
     * Dummy implementation.
     * {@inheritDoc}
     */
    @Override
    protected void refreshDataPatternsOnNode() throws ApplicationException {
       // Nothing to do
    }

    /**
     * Construct the fault path. For treatment campaigns the error reply returns the default tables; otherwise
     * each reply variable of the event is assigned its error value.
     *
     * @param rtFlow
     *            the runtime definition of the flow being generated.
     * @param factory
     *            the object factory to use for creating the definition node.
     * @return the generated node, if required, null if not.
     * @throws ApplicationException
     *             if a problem occurs.
     * @throws JAXBException
     *             if a problem occurs.
     */
    @Override
    public FlowNodeType doMainRunTimeCalls(final FlowDefinition rtFlow, final ObjectFactory factory) throws ApplicationException,
            JAXBException {

        CodeNodeType codeNode = null;
        final boolean isCampaignTreatmentType = getIBFlow().getDecisionCampaignType().equals("decisionTreatmentCampaign");
        // the fault path returns return values if its a treatment campaign or
        // if the desired configuration is flagged on the start node.
        final boolean needFaultPath = getIBFlow().getStartNode().getStartNodeDataDO().getProvideErrorValues() || isCampaignTreatmentType;

        // Without error values or a treatment campaign, nothing is generated, the runtime flow is
        // left untouched and null is returned.
        if (needFaultPath) {
            // Find the IB faultpath
            final ForwardingNodeType startNode = rtFlow.getStartNode();
            // This reuses the first fault path already on the start node, or creates a new one
            // that is not yet attached.
            final FaultPathDefinitionType faultPath = findFaultPath(factory, startNode);

            final ED2FPMapType errorDefinition = new ED2FPMapType();
            // "AnyException" routes every error raised under the start node to this fault path.
            errorDefinition.setErrorName("AnyException");
            errorDefinition.setFaultPathName(faultPath.getName());

            // Set the fault path start node
            faultPath.setStartNodeName("errorAssignments");

            /*
             * [Code node] [Reply node]
             */
            // Reply nodes for all return variables
            final ReplyNodeType errorReply = factory.createReplyNodeType();
            errorReply.setName("errorReply");
            errorReply.setDisplayName("errorReply");
            final List<EventVariableToProcessVariableMapType> replyMappings = errorReply.getReplyMappings();

            // Code node
            codeNode = factory.createCodeNodeType();
            codeNode.setName(getNextAvailableRunTimeNodeName());
            codeNode.setDisplayName(FlowResources.getResource("ErrorFaultPath.Name.txt"));
            final StringBuilder code = new StringBuilder();

            // There may be
            // additional assignments required beyond those needed to set up table objects.
            // Keep the additional assignments in the code node, before the table assignments.
            final List additionalAssignments = additionalRequiredAssignments(rtFlow, factory);
            final Iterator additionalIt = additionalAssignments.iterator();
            while (additionalIt.hasNext()) {
                final Object o = additionalIt.next();
                if (!(o instanceof AssignmentNodeEntryType)) {
                    continue;
                }
                final AssignmentNodeEntryType assign = (AssignmentNodeEntryType) o;
                createCodeAssignment(assign, code);
            }

            if (isCampaignTreatmentType) {
                // Code for the default tables goes in this code node.
                final List<ProcessVariable> treatmentVariables = new ArrayList<ProcessVariable>();
                // createDefaultTables appends its code to the builder and returns the table
                // variables. Each one is registered on the runtime flow so the reply mappings
                // below can name it.
                treatmentVariables.addAll(TableVariable.createDefaultTables(code));
                for (final ProcessVariable pv : treatmentVariables) {
                    pv.register(rtFlow, factory);
                }
                // Add reply mappings for required tables.
                EventVariableToProcessVariableMapType mapping = factory.createEventVariableToProcessVariableMapType();

                // Caller is the name on the reply side and callee is the process variable that
                // supplies it.
                mapping.setCaller("Treatments");
                mapping.setCallee("_TREATMENTS");
                replyMappings.add(mapping);

                mapping = factory.createEventVariableToProcessVariableMapType();
                mapping.setCaller("CustomUDFs");
                mapping.setCallee("_TREATMENTS_CUSTOM_UDFS");
                replyMappings.add(mapping);

                mapping = factory.createEventVariableToProcessVariableMapType();
                mapping.setCaller("CustomUDFLists");
                mapping.setCallee("_TREATMENTS_CUSTOM_UDF_LISTS");
                replyMappings.add(mapping);
            } else {
                // Deal with single fields.
                final List<IBVariableDO> replyVars = getIBFlow().getEvent().getReplyVars();
                final Iterator<IBVariableDO> it = replyVars.iterator();
                while (it.hasNext()) {
                    final IBVariableDO var = it.next();

                    final EventVariableToProcessVariableMapType process2reply = factory.createEventVariableToProcessVariableMapType();
                    final String processVarName = getNodeHelper().getPVForIBVar(
                            2, var, null);
                    // The resolved process variable name is stored back on the event variable, so
                    // it is changed as a side effect of generation.
                    var.setProcessVariableName(processVarName);
                    process2reply.setCallee(processVarName);
                    process2reply.setCaller(var.getPhysicalName());
                    replyMappings.add(process2reply);
                    final AssignmentNodeEntryType assign = factory.createAssignmentNodeEntryType();
                    assign.setProcessVariableName(processVarName);
                    String errorString = null;

                    // Type 10 variables are assigned "." and never use their configured error
                    // value.
                    if (var.getType() == 10) {
                        errorString = ".";
                    } else {
                        errorString = getNodeHelper().expressionFromIBVariable(
                                var,
                                var.getErrorValue(),
                                getIBFlow());
                    }

                    assign.setExpr(errorString);
                    createCodeAssignment(assign, code);
                }
            }

            // The code has the form "name = expr;\n" for each line: additional assignments first,
            // then either the default tables or the per-field error values.
            codeNode.setExpression(code.toString());

            // Add the code and reply nodes to the fault path.
            faultPath.getReplyNodes().add(errorReply);
            faultPath.getCodeNodes().add(codeNode);

            // Update the trans in the code node
            final TransitionType trans = factory.createTransitionType();
            trans.setName(getNodeHelper().getTransitionName(errorReply.getName()));
            // Rule "true" makes the code node always continue to the reply node.
            trans.setRule("true");
            trans.setDestinationNodeName(errorReply.getName());
            codeNode.getTransitions().add(trans);

            // Register the fault path on the start node if it was newly created.
            if (startNode.getFaultPaths().isEmpty()) {
                startNode.getFaultPaths().add(faultPath);
            }

            // The AnyException mapping is added on every call, even when the fault path was
            // reused.
            startNode.getErrorToFaultPathMappings().add(errorDefinition);
        }
        return codeNode;
    }

    /**
     * Find the fault path to add assignments to. Will generate one if required.
     *
     * @param factory
     *            the object factory to use to generate the fault path.
     * @param startNode
     *            the node on the flow in which to search for the fault path.
     * @return a fault path definition object referencing an IB faultpath in the runtime flow.
     */
    private FaultPathDefinitionType findFaultPath(final ObjectFactory factory, final ForwardingNodeType startNode) {
        FaultPathDefinitionType faultPath = null;
        if (startNode.getFaultPaths().isEmpty()) {
            faultPath = factory.createFaultPathDefinitionType();
            faultPath.setName("faultPath");
        } else {
            // Reuse the first existing fault path.
            faultPath = startNode.getFaultPaths().get(0);
        }
        return faultPath;
    }

    /**
     * Appends the assignment to a string builder.
     *
     * @param assign
     *            the assignment definition object to write out.
     * @param code
     *            the builder to write the code to.
     */
    private void createCodeAssignment(final AssignmentNodeEntryType assign, final StringBuilder code) {
        // An assignment with process variable "_X" and expression "0" appends "_X = 0;\n".
        code
                .append(assign.getProcessVariableName())
                .append(" = ").append(assign.getExpr()).append(";\n");
    }

    /**
     * No direct implementation, always returns clean.
     * {@inheritDoc}
     */
    @Override
    public ProblemReport sanityCheck(final ProblemReport problemReport) throws ApplicationException {
        // Nothing to do.
        return problemReport;
    }

}
