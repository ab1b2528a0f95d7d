/*
 * Builds the error fault path of a generated runtime flow, so that any exception reaches a code
 * node that assigns error values and then a reply node named "errorReply". doMainRunTimeCalls does
 * this only when the start node asks for error values or the campaign type is
 * "decisionTreatmentCampaign". It reuses the start node's first fault path or creates one, and
 * maps "AnyException" to it. Treatment campaigns reply with fixed treatment tables; other flows
 * reply with the event's reply variables set to their error values.
 */
package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.generation.CodeGenerator;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.TreatmentCustomTableVariables;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.TreatmentTableVariable;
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

public class ErrorReply extends IBNode implements RunTimeGenerationInterface
{

  public ErrorReply (IBFlow ibFlow) throws ApplicationException
  {
    super (0, ibFlow, null);
  }

  /**
   * Returns the event's reply variables, but only for campaigns that are not treatment campaigns
   * and have an event. In every other case it returns an empty list rather than null.
   */
  public List getReferencedVariablesInNode() throws ApplicationException
  {
    List rval = new ArrayList();
    List variables = null;
    if (!getIBFlow().getDecisionCampaignType().equals("decisionTreatmentCampaign") && getIBFlow().getEvent() != null)
    {
      variables = getIBFlow().getEvent().getReplyVars();
    }
    if (variables != null)
      rval.addAll(variables);
    return rval;
  }

  /**
   * The same literal is set as the fault path's start node name in doMainRunTimeCalls.
   */
  public String getNodeID()
  {
    return "errorAssignments";
  }

  protected void refreshDataPatternsOnNode() throws ApplicationException
  {
  }

  /**
   * Returns null, and leaves rtFlow untouched, when no fault path is needed. Otherwise it returns
   * the new code node after adding it to the fault path.
   */
  public FlowNodeType doMainRunTimeCalls(FlowDefinition rtFlow, ObjectFactory factory) throws ApplicationException, JAXBException
  {
    boolean isCampaignTreatmentType = getIBFlow().getDecisionCampaignType().equals("decisionTreatmentCampaign");
    boolean needFaultPath = getIBFlow().getStartNode().getStartNodeDataDO().getProvideErrorValues() || isCampaignTreatmentType;
    if (!needFaultPath) return null;

    ForwardingNodeType startNode = rtFlow.getStartNode();
    FaultPathDefinitionType faultPath = findFaultPath(factory, startNode);

    ED2FPMapType errorDefinition = factory.createED2FPMapType();
    errorDefinition.setErrorName("AnyException");
    errorDefinition.setFaultPathName(faultPath.getName());
    // Overwrites the start node name even on a reused fault path.
    faultPath.setStartNodeName("errorAssignments");

    ReplyNodeType errorReply = factory.createReplyNodeType();
    errorReply.setName("errorReply");
    errorReply.setDisplayName("errorReply");

    List<EventVariableToProcessVariableMapType> replyMappings = errorReply.getReplyMappings();
    CodeNodeType codeNode = factory.createCodeNodeType();
    codeNode.setName( getNextAvailableRunTimeNodeName());
    codeNode.setDisplayName("Error Fault Path");
    StringBuilder code = new StringBuilder();

    // These assignments are written into the code text before the treatment or reply-variable
    // code, so they run first in the generated node.
    List additionalAssignments = additionalRequiredAssignments(rtFlow, factory);
    for (Object o : additionalAssignments)
    {
      if (!(o instanceof AssignmentNodeEntryType))
        continue;
      AssignmentNodeEntryType assign = (AssignmentNodeEntryType) o;
      
      createCodeAssignment(assign, code);
    }
    
    if (isCampaignTreatmentType )
    {
      List<ProcessVariable> treatmentVariables = new ArrayList<ProcessVariable>();
      // Both generators append their code to the same builder and return the process variables
      // that code uses; each is registered on rtFlow so the variables exist at runtime.
      CodeGenerator tableVariableCode = new TreatmentTableVariable(null, null, null, null);
      treatmentVariables.addAll(tableVariableCode.createCode(code));
      CodeGenerator customTableVariableCode = new TreatmentCustomTableVariables(null, null);
      treatmentVariables.addAll(customTableVariableCode.createCode(code));
      
      for (ProcessVariable pv : treatmentVariables) 
        pv.register(rtFlow, factory);
      
      // The three reply fields are fixed names, each mapped to a process variable that the
      // treatment table code fills.
      EventVariableToProcessVariableMapType mapping = null;
      mapping = factory.createEventVariableToProcessVariableMapType();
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
    }
    else
    {

      // This branch assumes the event is non-null. getReferencedVariablesInNode checks for a null
      // event, but this branch does not.
      List<IBVariableDO> replyVars = this.getIBFlow().getEvent().getReplyVars();

      for (Iterator<IBVariableDO> it = replyVars.iterator(); it.hasNext();)
      {
        IBVariableDO var = (IBVariableDO) it.next();
        EventVariableToProcessVariableMapType process2reply = factory.createEventVariableToProcessVariableMapType();
        String processVarName = getNodeHelper().getPVForIBVar(2,
            var, null);
        // Stores the resolved process variable name back on the IB variable, so later readers of
        // the variable see this name.
        var.setProcessVariableName(processVarName);

        // setup the caller and the callee of the map
        process2reply.setCallee(processVarName);

        process2reply.setCaller(var.getPhysicalName());
        replyMappings.add(process2reply);
        AssignmentNodeEntryType assign = factory.createAssignmentNodeEntryType();
        assign.setProcessVariableName(processVarName);
        String errorString = null;
        // Type 10 always gets the expression "." instead of a computed error value.
        if (var.getType() == 10)
          errorString = ".";
        else
          errorString = getNodeHelper().expressionFromIBVariable(var, var.getErrorValue(),
              getIBFlow());
        assign.setExpr(errorString);
        createCodeAssignment(assign,code);
      }
    }
    codeNode.setExpression(code.toString());
    faultPath.getReplyNodes().add(errorReply);
    faultPath.getCodeNodes().add(codeNode);
    TransitionType trans = factory.createTransitionType();
    trans.setName(getNodeHelper().getTransitionName(errorReply.getName()));
    // A rule of "true" makes the code node always continue to the error reply.
    trans.setRule("true");
    trans.setDestinationNodeName(errorReply.getName());
    codeNode.getTransitions().add(trans);
    // A fault path that came from the start node's list is already there, so only a newly created
    // one is added. This keeps the start node at one fault path.
    if (startNode.getFaultPaths().isEmpty())
    {
      startNode.getFaultPaths().add(faultPath);
    }
    startNode.getErrorToFaultPathMappings().add(errorDefinition);

    return codeNode;
  }

  /**
   * Returns the first existing fault path. When there is none it returns a new one named
   * "faultPath", which the caller attaches later.
   */
  private FaultPathDefinitionType findFaultPath(ObjectFactory factory, ForwardingNodeType startNode)
  {
    FaultPathDefinitionType faultPath;
    if (startNode.getFaultPaths().isEmpty())
    {
      faultPath = factory.createFaultPathDefinitionType();
      faultPath.setName("faultPath");
    }
    else
    {
      faultPath = (FaultPathDefinitionType) startNode.getFaultPaths().get(0);
    }
    return faultPath;
  }

  /**
   * Appends one statement per call. For example, a variable X with expression 0 gives "X = 0;\n".
   */
  private void createCodeAssignment(AssignmentNodeEntryType assign, StringBuilder code)
  {
    code.append(assign.getProcessVariableName()).append( " = ").append(assign.getExpr()).append(";\n");
  }
  /**
   * Adds no problems and returns the report it was given.
   */
  public ProblemReport sanityCheck(ProblemReport problemReport) throws ApplicationException
  {
    return problemReport;
  }

}
