/*
 * Builds the runtime error-handling branch of an inbound flow. doMainRunTimeCalls does this when
 * the start node asks for error values or the campaign type is "decisionTreatmentCampaign". It
 * attaches to the runtime start node a fault path that catches "AnyException", runs one code node
 * of assignments, then moves to a reply node named "errorReply". For treatment campaigns the reply
 * carries three treatment tables made by the treatment code generators; otherwise each reply
 * variable of the flow's event is set to its error value. The start node's first fault path is
 * reused when one already exists.
 */
package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.generation.CodeGenerator;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.TreatmentCustomTableVariables;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.TreatmentTableVariable;
import com.ralnoro.rtdm.designserver.jaxb.AssignmentNodeEntryType;
import com.ralnoro.rtdm.designserver.jaxb.CodeNodeType;
import com.ralnoro.rtdm.designserver.jaxb.ED2FPMapType;
import com.ralnoro.rtdm.designserver.jaxb.EV2PVMapType;
import com.ralnoro.rtdm.designserver.jaxb.FaultPathDefinitionType;
import com.ralnoro.rtdm.designserver.jaxb.FlowDefinition;
import com.ralnoro.rtdm.designserver.jaxb.FlowNodeType;
import com.ralnoro.rtdm.designserver.jaxb.ForwardingNodeType;
import com.ralnoro.rtdm.designserver.jaxb.ObjectFactory;
import com.ralnoro.rtdm.designserver.jaxb.ReplyNodeType;
import com.ralnoro.rtdm.designserver.jaxb.TransitionType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.JAXBException;

/**
 * An IBNode whose checks and data-pattern refresh do nothing; its work is done by the runtime
 * generation interface.
 */
public class ErrorReply extends IBNode implements RunTimeGenerationInterface
{

    /**
     * Every instance passes the same fixed first and third arguments to the super constructor;
     * only the flow differs.
     */
    public ErrorReply(IBFlow ibFlow) throws ApplicationException
    {
        super(0, ibFlow, null);
    }
    
    /**
     * Returns a new list holding the same IBVariableDO objects as the event's reply variables, so
     * adding to it leaves the event's list alone. It is empty for treatment campaigns or when the
     * flow has no event. The campaign type must not be null, since equals is called on it.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public List getReferencedVariablesInNode() throws ApplicationException
    {
        List rval = new ArrayList();
        List<IBVariableDO> variables = null;
        if (!getIBFlow().getDecisionCampaignType().equals(
                        "decisionTreatmentCampaign")
                        && getIBFlow().getEvent() != null)
        {
            variables = getIBFlow().getEvent().getReplyVars();
        }
        if (variables != null)
        {
            rval.addAll(variables);
        }

        return rval;
    }

    /**
     * "errorAssignments" is the same literal that doMainRunTimeCalls sets as the fault path's
     * start node name.
     */
    @Override
    public String getNodeID()
    {
        return "errorAssignments";
    }

    /**
     * Left empty, so a data-pattern refresh leaves this node unchanged.
     */
    @Override
    protected void refreshDataPatternsOnNode() throws ApplicationException
    {
    }

    /**
     * Returns null and leaves rtFlow untouched when no fault path is needed, so callers must
     * accept null. Otherwise it returns the new code node after wiring it, the reply node and the
     * error mapping into the start node.
     */
    public FlowNodeType doMainRunTimeCalls(FlowDefinition rtFlow,
                                   ObjectFactory factory)
                    throws ApplicationException, JAXBException
    {
        boolean isCampaignTreatmentType = getIBFlow().getDecisionCampaignType()
                        .equals("decisionTreatmentCampaign");
        // Either flag alone is enough to build the fault path.
        boolean needFaultPath = getIBFlow().getStartNode().getStartNodeDataDO()
                        .getProvideErrorValues()
                        || isCampaignTreatmentType;

        if (!needFaultPath)
        {
            return null;
        }

        ForwardingNodeType startNode = rtFlow.getStartNode();
        // Either the start node's first fault path or a new one named "faultPath" that is not yet
        // attached.
        FaultPathDefinitionType faultPath = findFaultPath(factory, startNode);

        // add code node and reply node to fault path
        ED2FPMapType errorDefinition = factory.createED2FPMapType();
        // Routes the error name "AnyException" to the fault path; this mapping is added to the
        // start node on every call, including when the fault path is reused.
        errorDefinition.setErrorName("AnyException");
        errorDefinition.setFaultPathName(faultPath.getName());

        faultPath.setStartNodeName("errorAssignments");
        ReplyNodeType errorReply = factory.createReplyNodeType();
        errorReply.setName("errorReply");
        // Mappings are added to this list below so that they end up on the reply node.
        List<EV2PVMapType> replyMappings = errorReply.getReplyMappings();
        CodeNodeType codeNode = factory.createCodeNodeType();
        codeNode.setName(getNextAvailableRunTimeNodeName());

        StringBuilder code = new StringBuilder();

        // The additional assignments are written first in the code text; entries that are not
        // AssignmentNodeEntryType are skipped.
        List<?> additionalAssignments = additionalRequiredAssignments(rtFlow,
                        factory);
        for (Object o : additionalAssignments)
        {
            if (!(o instanceof AssignmentNodeEntryType))
            {
                continue;
            }
            AssignmentNodeEntryType assign = (AssignmentNodeEntryType) o;
            createCodeAssignment(assign, code);
        }

        // Both generators append their statements to the same builder, after the additional
        // assignments, and return the process variables their code uses. Each one is registered in
        // rtFlow.
        if (isCampaignTreatmentType)
        {
            List<ProcessVariable> treatmentVariables = new ArrayList<ProcessVariable>();

            CodeGenerator tableVariableCode = new TreatmentTableVariable(null,
                            null);
            treatmentVariables.addAll(tableVariableCode.createCode(code));

            CodeGenerator customTableVariableCode = new TreatmentCustomTableVariables(
                            null, null);
            treatmentVariables.addAll(customTableVariableCode.createCode(code));

            for (ProcessVariable pv : treatmentVariables)
            {
                pv.register(rtFlow, factory);
            }

            // The caller names Treatments, CustomUDFs and CustomUDFLists are the physical names
            // from ArbitrationEvent.getArbitrationReplyTreatmentVariables; each is fed from the
            // matching underscore-prefixed process variable.
            EV2PVMapType mapping = factory.createEV2PVMapType();
            mapping.setCaller("Treatments");
            mapping.setCallee("_TREATMENTS");
            replyMappings.add(mapping);

            mapping = factory.createEV2PVMapType();
            mapping.setCaller("CustomUDFs");
            mapping.setCallee("_TREATMENTS_CUSTOM_UDFS");
            replyMappings.add(mapping);

            mapping = factory.createEV2PVMapType();
            mapping.setCaller("CustomUDFLists");
            mapping.setCallee("_TREATMENTS_CUSTOM_UDF_LISTS");
            replyMappings.add(mapping);
        } else
        {
            // The event must be present here, because getEvent() is dereferenced without a check.
            List <IBVariableDO>replyVars = getIBFlow().getEvent().getReplyVars();
            Iterator<IBVariableDO> it = replyVars.iterator();
            while (it.hasNext())
            {
              IBVariableDO var = it.next();

                // link the reply and process var
                EV2PVMapType process2reply = factory.createEV2PVMapType();
                // The resolved process variable name is written back onto the IBVariableDO at the
                // next step, which changes the object the event holds.
                String processVarName = getNodeHelper().getPVForIBVar(
                                2, var, null);

                var.setProcessVariableName(processVarName);
                process2reply.setCallee(processVarName);
                process2reply.setCaller(var.getPhysicalName());

                replyMappings.add(process2reply);
                
                AssignmentNodeEntryType assign = factory.createAssignmentNodeEntryType();
                assign.setProcessVariableName(processVarName);
                // For a variable mapped to "_P1" whose error expression is "-1", the code gains
                // "_P1 = -1;".
                String errorString = getNodeHelper().expressionFromIBVariable(var, var.getErrorValue(), getIBFlow());
                assign.setExpr(errorString);
                createCodeAssignment(assign, code);
            }
        }

        // create the code block
        codeNode.setExpression(code.toString());

        // Add fault path, code node, and reply node to the flow
        faultPath.getReplyNodes().add(errorReply);
        // The reply and code nodes are added whether the fault path is new or reused.
        faultPath.getCodeNodes().add(codeNode);

        // The rule "true" makes the code node always move on to the reply node.
        TransitionType trans = factory.createTransitionType();
        trans.setName(getNodeHelper().getTransitionName(errorReply.getName()));
        trans.setRule("true");
        trans.setDestinationNodeName(errorReply.getName());
        codeNode.getTransitions().add(trans);

        // Only a newly created fault path is attached. A reused one is already the start node's
        // first path, and adding it again would list it twice.
        if (startNode.getFaultPaths().isEmpty())
        {
            startNode.getFaultPaths().add(faultPath);
        }
        startNode.getErrorToFaultPathMappings().add(errorDefinition);
        return codeNode;
    }

    /**
     * With no fault paths, a new one named "faultPath" is returned without being attached. With
     * paths [A, B], A is returned and B is ignored.
     */
    private FaultPathDefinitionType findFaultPath(ObjectFactory factory,
                                                  ForwardingNodeType startNode)
    {
        FaultPathDefinitionType faultPath;
        if (startNode.getFaultPaths().isEmpty())
        {
            faultPath = factory
                            .createFaultPathDefinitionType();
            faultPath.setName("faultPath");
        } else
        {
            // reuse any existing one
            faultPath = (FaultPathDefinitionType) startNode.getFaultPaths().get(0);
        }
        return faultPath;
    }

    /**
     * Appends one statement per assignment; process variable "_X" with expression "0" gives "_X =
     * 0;\n". A null name or expression is written as "null".
     */
    private void createCodeAssignment(AssignmentNodeEntryType assign,
                                      StringBuilder code)
    {
        code.append(assign.getProcessVariableName()).append(" = ")
                        .append(assign.getExpr()).append(";\n");
    }

    /**
     * Performs no checks and returns the given report unchanged.
     */
    @Override
    public ProblemReport sanityCheck(ProblemReport problemReport)
                    throws ApplicationException
    {
        return problemReport;
    }
}
