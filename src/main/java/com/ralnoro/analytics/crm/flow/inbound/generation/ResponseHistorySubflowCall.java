/*
 * Builds a two-node piece of a runtime flow that records a response history. A code node assigns
 * the _RH_ process variables from literals, subject details and the node's configured variables.
 * It leads unconditionally into a subflow call node, which maps those variables onto the response
 * history event's parameters. addNodesToFlow must run first because it creates both nodes; the
 * transition, rename and accessor methods all act on the nodes it stores in fields.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDetailsDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.ContactHistoryHelper;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.RunTimeHelper;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.RuntimeNodeNamer;
import com.ralnoro.analytics.crm.flow.inbound.assets.event.DSResponseHistoryEvent;
import com.ralnoro.analytics.crm.flow.inbound.client.CHandRHNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.ph.common.jaxb.CodeNodeType;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.FlowNodeType;
import com.ralnoro.analytics.ph.common.jaxb.ForwardingNodeType;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.SubFlowCallNodeType;
import com.ralnoro.analytics.ph.common.jaxb.TransitionType;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class ResponseHistorySubflowCall {
   private final String reportingLibRef;
   private final String schema;
   /**
    * Null until addNodesToFlow runs; it is the head node that incoming transitions target.
    */
   private CodeNodeType codeNode;
   /**
    * Null until addNodesToFlow runs; it is the last node, from which outgoing transitions leave.
    */
   private SubFlowCallNodeType subflowNode;
   private final IBFlow inboundFlow;
   private final CHandRHNodeDataDO nodeData;
   private final RunTimeHelper helper = new RunTimeHelper();

   /**
    * nodeData supplies both the subject and the list of configured variables read by every
    * assignment below.
    */
   public ResponseHistorySubflowCall(CHandRHNodeDataDO nodeData, String reportingLibRef, String schema, String subjectTableName, IBFlow inboundFlow) {
      this.nodeData = nodeData;
      this.inboundFlow = inboundFlow;
      this.schema = schema;
      this.reportingLibRef = reportingLibRef;
   }

   /**
    * Always returns true once it completes; failures surface only as exceptions. The namer is
    * called twice, so the code node gets the first name and the subflow node the second.
    */
   public boolean addNodesToFlow(FlowDefinition runtimeFlow, RuntimeNodeNamer nodeNamer, String displayName) throws ApplicationException {
      ObjectFactory factory = new ObjectFactory();
      List<ProcessVariable> processVariables = new ArrayList();
      List<SubflowEventMapping> parameters = new ArrayList();
      this.codeNode = factory.createCodeNodeType();
      this.codeNode.setName(nodeNamer.nextAvailableRunTimeNodeName());
      this.codeNode.setDisplayName(displayName);
      this.subflowNode = factory.createSubFlowCallNodeType();
      this.subflowNode.setName(nodeNamer.nextAvailableRunTimeNodeName());
      this.subflowNode.setDisplayName(displayName);
      StringBuilder code = new StringBuilder();
      // Subject details come from the flow's SID plus the node's subject, and supply the responses
      // table name used below.
      SubjectDetailsDO subjectDetail = ContactHistoryHelper.subjectToSubjectDetails(this.inboundFlow.getSID(), this.nodeData.getSubject());
      // Each _RH_ name appears three times: in the code assignment, as a registered process
      // variable and in the event mapping, so a rename must change all three. Literal values go
      // through fmt, while variable-based values further down use the expression returned by the
      // helper as it stands.
      code.append(new AssignmentEntry("_RH_REPORTING_LIBREF", this.fmt(this.reportingLibRef)));
      processVariables.add(new ProcessVariable("_RH_REPORTING_LIBREF", "", 1));
      parameters.add(new SubflowEventMapping("_RH_REPORTING_LIBREF", "REPORTING_LIBREF"));
      code.append(new AssignmentEntry("_RH_SCHEMA_NAME", this.fmt(this.schema)));
      processVariables.add(new ProcessVariable("_RH_SCHEMA_NAME", "", 1));
      parameters.add(new SubflowEventMapping("_RH_SCHEMA_NAME", "SCHEMA_NAME"));
      // Only the bare table name is passed on, with its schema prefix removed; the schema travels
      // separately in _RH_SCHEMA_NAME.
      code.append(new AssignmentEntry("_RH_SUBJECT_TABLE_NAME", this.fmt(ContactHistoryHelper.stripSchemaFromTableName(subjectDetail.getResponsesTable()))));
      processVariables.add(new ProcessVariable("_RH_SUBJECT_TABLE_NAME", "", 1));
      parameters.add(new SubflowEventMapping("_RH_SUBJECT_TABLE_NAME", "SUBJECT_TABLE_NAME"));
      // The sign is dropped and the result is padded to at least two digits without grouping, so
      // code -7 gives "07" and 12345 gives "12345". Locale.ROOT keeps the digits the same on every
      // host.
      int subjectCode = Math.abs(this.nodeData.getSubject().getCode());
      NumberFormat f = NumberFormat.getInstance(Locale.ROOT);
      f.setGroupingUsed(false);
      f.setMinimumIntegerDigits(2);
      code.append(new AssignmentEntry("_RH_SUBJECT_ID_CODE", this.fmt(f.format(subjectCode))));
      processVariables.add(new ProcessVariable("_RH_SUBJECT_ID_CODE", "", 1));
      parameters.add(new SubflowEventMapping("_RH_SUBJECT_ID_CODE", "SUBJECT_ID_CODE"));
      // The lookup yields null when no configured variable carries this process variable name;
      // that result is passed to the helper unchecked.
      IBVariableDO trackingCode = this.getVariableForProcessVariableName("_RH_RESP_TRACKING_CODE", this.nodeData.getVariables());
      String trackingExpression = this.helper.expressionFromIBVariable(trackingCode, this.inboundFlow);
      code.append(new AssignmentEntry("_RH_RESP_TRACKING_CODE", trackingExpression));
      processVariables.add(new ProcessVariable("_RH_RESP_TRACKING_CODE", "", 1));
      parameters.add(new SubflowEventMapping("_RH_RESP_TRACKING_CODE", "RESPONSE_TRACKING_CODE"));
      // The subject table assignment is built by the helper from the subject details and the
      // leading subject-id variables; getSubjectIds may pass null here.
      code.append(ContactHistoryHelper.subjectTableCode("_RH_SUBJECT_ID_TABLE", subjectDetail, this.inboundFlow, this.getSubjectIds()));
      processVariables.add(new ProcessVariable("_RH_SUBJECT_ID_TABLE", "Subject Table for RH Call", 10));
      parameters.add(new SubflowEventMapping("_RH_SUBJECT_ID_TABLE", "SUBJECT_TABLE"));
      IBVariableDO treatmentTrackingCodes = this.getVariableForProcessVariableName("_RH_TREATMENT_TRACKING_CODES", this.nodeData.getVariables());
      String treatmentExpression = this.helper.expressionFromIBVariable(treatmentTrackingCodes, this.inboundFlow);
      code.append(new AssignmentEntry("_RH_TREATMENT_TRACKING_CODES", treatmentExpression));
      processVariables.add(new ProcessVariable("_RH_TREATMENT_TRACKING_CODES", "", 6));
      parameters.add(new SubflowEventMapping("_RH_TREATMENT_TRACKING_CODES", "TREATMENT_TRACKING_CODE_LIST"));
      IBVariableDO responseChannelResponseCode = this.getVariableForProcessVariableName("_RH_RESPONSE_CODE", this.nodeData.getVariables());
      String responseExpression = this.helper.expressionFromIBVariable(responseChannelResponseCode, this.inboundFlow);
      code.append(new AssignmentEntry("_RH_RESPONSE_CODE", responseExpression));
      processVariables.add(new ProcessVariable("_RH_RESPONSE_CODE", "", 6));
      parameters.add(new SubflowEventMapping("_RH_RESPONSE_CODE", "RESPONSE_CODE_LIST"));
      IBVariableDO inferredResponse = this.getVariableForProcessVariableName("_RH_INFERRED_RESPONSE", this.nodeData.getVariables());
      String inferredExpression = this.helper.expressionFromIBVariable(inferredResponse, this.inboundFlow);
      // The boolean-like value is turned into a flag by a 1-based choice: 0 becomes index 1 and so
      // 'N', while 1 becomes index 2 and so 'Y'.
      inferredExpression = "choosec(int(" + inferredExpression + ")+1,'N', 'Y')";
      code.append(new AssignmentEntry("_RH_INFERRED_RESPONSE", inferredExpression));
      processVariables.add(new ProcessVariable("_RH_INFERRED_RESPONSE", "", 1));
      parameters.add(new SubflowEventMapping("_RH_INFERRED_RESPONSE", "INFERRED_RESPONSE_FLAG"));
      IBVariableDO responseChannelCode = this.getVariableForProcessVariableName("_RH_RESPONSE_CHANNEL_CODE", this.nodeData.getVariables());
      String responseChannelExpression = this.helper.expressionFromIBVariable(responseChannelCode, this.inboundFlow);
      code.append(new AssignmentEntry("_RH_RESPONSE_CHANNEL_CODE", responseChannelExpression));
      processVariables.add(new ProcessVariable("_RH_RESPONSE_CHANNEL_CODE", "", 1));
      parameters.add(new SubflowEventMapping("_RH_RESPONSE_CHANNEL_CODE", "RESPONSE_CHANNEL_CODE"));
      IBVariableDO additionalVal1 = this.getVariableForProcessVariableName("_RH_ADDITIONAL_VAL1", this.nodeData.getVariables());
      String additionalVal1Expr = this.helper.expressionFromIBVariable(additionalVal1, this.inboundFlow);
      code.append(new AssignmentEntry("_RH_ADDITIONAL_VAL1", additionalVal1Expr));
      processVariables.add(new ProcessVariable("_RH_ADDITIONAL_VAL1", "", 1));
      parameters.add(new SubflowEventMapping("_RH_ADDITIONAL_VAL1", "EXTERNAL_INFO_ID1"));
      IBVariableDO additionalVal2 = this.getVariableForProcessVariableName("_RH_ADDITIONAL_VAL2", this.nodeData.getVariables());
      String additionalVal2Expr = this.helper.expressionFromIBVariable(additionalVal2, this.inboundFlow);
      code.append(new AssignmentEntry("_RH_ADDITIONAL_VAL2", additionalVal2Expr));
      processVariables.add(new ProcessVariable("_RH_ADDITIONAL_VAL2", "", 1));
      parameters.add(new SubflowEventMapping("_RH_ADDITIONAL_VAL2", "EXTERNAL_INFO_ID2"));
      // The expression is set only after every assignment has been appended, and the code node is
      // added to the flow before it is wired to the subflow node.
      this.codeNode.setExpression(code.toString());
      runtimeFlow.getCodeNodes().add(this.codeNode);
      UnconditionalNodeTransitions.from(this.codeNode).to(this.subflowNode);
      Iterator variableIterator = processVariables.iterator();

      // Each collected variable registers itself on the runtime flow, in the same order its
      // assignment was appended.
      while(variableIterator.hasNext()) {
         ProcessVariable variable = (ProcessVariable)variableIterator.next();
         variable.register(runtimeFlow, factory);
      }

      // The event consumes all the mappings collected above to fill in the subflow node, and only
      // then is the node added to the flow.
      DSResponseHistoryEvent event = new DSResponseHistoryEvent();
      event.setupEventOnSubflow(this.subflowNode, parameters);
      runtimeFlow.getSubFlowCallNodes().add(this.subflowNode);
      return true;
   }

   /**
    * Adds an incoming unconditional edge from the given node to the code node, so it needs
    * addNodesToFlow to have run first.
    */
   public void transitionFrom(ForwardingNodeType node) {
      UnconditionalNodeTransitions.from(node).to(this.codeNode);
   }

   /**
    * Adds an outgoing unconditional edge from the subflow node to the given node.
    */
   public void transitionTo(FlowNodeType node) {
      UnconditionalNodeTransitions.from(this.subflowNode).to(node);
   }

   /**
    * Changes only the code node's name. Transitions that already point at the old name are not
    * updated, so call this before wiring incoming edges.
    */
   public void renameHeadNode(String name) {
      this.codeNode.setName(name);
   }

   public ForwardingNodeType headNode() {
      return this.codeNode;
   }

   public ForwardingNodeType lastNode() {
      return this.subflowNode;
   }

   /**
    * Formats a literal through the shared helper, always passing true and a null third argument.
    */
   private String fmt(Object value) {
      return this.helper.formatValueToString(value, true, null);
   }

   /**
    * Linear scan that stops at the first match, so with duplicate names the earliest variable
    * wins. It returns null when nothing matches or the list is empty.
    */
   protected IBVariableDO getVariableForProcessVariableName(String name, List variables) throws ApplicationException {
      Iterator vars = variables.iterator();

      IBVariableDO rval = null;
      while(vars.hasNext() && rval == null) {
         IBVariableDO candidate = (IBVariableDO)vars.next();
         if (BaseDO.compareStrings(name, candidate.getProcessVariableName()) == 0) {
            rval = candidate;
         }
      }

      return rval;
   }

   // The node's leading variables hold the subject ids, one per subject variable.
   protected List getSubjectIds() throws ApplicationException {
      // Placeholder id used when the node has no subject, so the lookup below still gets a
      // non-null id.
      String subjectId = "sAsSubjectNotDefined";
      SubjectDO subjectDO = this.nodeData.getSubject();
      if (subjectDO != null) {
         subjectId = subjectDO.getId();
      }

      List vars = FlowUtility.getSubjectVars(subjectId, this.inboundFlow.getSID());
      int size = vars.size();
      // Returns null rather than an empty list when the subject has no subject variables.
      if (size == 0) {
         return null;
      } else {
         // A view of the node's variable list, not a copy. If the node holds fewer variables than
         // the subject defines, subList throws IndexOutOfBoundsException.
         List rval = this.nodeData.getVariables().subList(0, size);
         return rval;
      }
   }

   /**
    * Appends an always-true transition to a node given only by name. It does not remove any
    * transition already on the subflow node.
    */
   public void transitionToName(String name) {
      ObjectFactory factory = new ObjectFactory();
      List<TransitionType> transitions = this.subflowNode.getTransitions();
      TransitionType transition = factory.createTransitionType();
      transition.setName(this.helper.getTransitionName(this.subflowNode.getName()));
      transition.setRule("true");
      transition.setDestinationNodeName(name);
      transitions.add(transition);
   }
}
