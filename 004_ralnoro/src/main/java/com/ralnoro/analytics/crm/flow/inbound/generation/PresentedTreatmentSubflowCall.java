/*
 * Appends two linked runtime nodes for a presented-treatment step. A code node assigns the step's
 * process variables, and a subflow call node passes them to the DSPresentedTreatmentEvent subflow.
 * Each value goes through the same three steps: an assignment in the code text, a ProcessVariable
 * with a type code, and a mapping from that variable to a subflow parameter name. addNodesToFlow
 * creates both nodes. headNode and lastNode only return them after that call; before it they
 * return null. The code node always transitions unconditionally into the subflow node.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDetailsDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.ContactHistoryHelper;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.RunTimeHelper;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.RuntimeNodeNamer;
import com.ralnoro.analytics.crm.flow.inbound.assets.event.DSPresentedTreatmentEvent;
import com.ralnoro.analytics.crm.flow.inbound.client.CHandRHNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.rtdm.designserver.jaxb.CodeNodeType;
import com.ralnoro.rtdm.designserver.jaxb.FlowDefinition;
import com.ralnoro.rtdm.designserver.jaxb.ForwardingNodeType;
import com.ralnoro.rtdm.designserver.jaxb.ObjectFactory;
import com.ralnoro.rtdm.designserver.jaxb.SubFlowCallNodeType;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class PresentedTreatmentSubflowCall {

  private static final String CT_SUBJECT_TABLE_NAME_VAR = "_CT_SUBJECT_TABLE_NAME";
  private CodeNodeType codeNode;
  private SubFlowCallNodeType subflowNode;
  private final IBFlow inboundFlow;
  private final CHandRHNodeDataDO nodeData;
  private final RunTimeHelper helper = new RunTimeHelper();

  public PresentedTreatmentSubflowCall(final CHandRHNodeDataDO nodeData, final String subjectTableName,
      final IBFlow inboundFlow) {
    super();
    this.nodeData = nodeData;
    this.inboundFlow = inboundFlow;

  }

  /**
   * Draws two consecutive names from nodeNamer, code node first and subflow node second, and gives
   * both nodes the same display name. It always returns true; failures surface as
   * ApplicationException.
   */
  public boolean addNodesToFlow(final FlowDefinition runtimeFlow, final RuntimeNodeNamer nodeNamer,
      final String displayName) throws ApplicationException {
    final ObjectFactory factory = new ObjectFactory();
    final List<ProcessVariable> processVariables = new ArrayList<ProcessVariable>();
    final List<SubflowEventMapping> parameters = new ArrayList<SubflowEventMapping>();
    this.codeNode = factory.createCodeNodeType();
    this.codeNode.setName(nodeNamer.nextAvailableRunTimeNodeName());
    this.codeNode.setDisplayName(displayName);
    this.subflowNode = factory.createSubFlowCallNodeType();
    this.subflowNode.setName(nodeNamer.nextAvailableRunTimeNodeName());
    this.subflowNode.setDisplayName(displayName);
    final StringBuilder code = new StringBuilder();

    final SubjectDetailsDO subjectDetail = ContactHistoryHelper.subjectToSubjectDetails(inboundFlow.getSID(), nodeData
        .getSubject());

    // The reporting libref and schema are only mapped to subflow parameters here. The generated
    // code assigns neither of them.
    parameters.add(new SubflowEventMapping("_SAS_REPORTING_LIBREF", "REPORTING_LIBREF"));
    parameters.add(new SubflowEventMapping("_SAS_REPORTING_SCHEMA", "SCHEMA_NAME"));

    code.append(new AssignmentEntry(CT_SUBJECT_TABLE_NAME_VAR, fmt(ContactHistoryHelper
        .stripSchemaFromTableName(subjectDetail.getPresentedTreatmentsTable()))));
    // Type 1 registers as a scalar STRING in ProcessVariable. The subject ID table below uses type
    // 10, which registers as TABLE.
    processVariables.add(new ProcessVariable(CT_SUBJECT_TABLE_NAME_VAR, FlowResources
        .getResource("PresentedTreatmentSubjectTableName.Name.txt"), FlowResources
        .getResource("PresentedTreatmentSubjectTableName.Description.txt"), 1));
    parameters.add(new SubflowEventMapping(CT_SUBJECT_TABLE_NAME_VAR, "SUBJECT_TABLE_NAME"));

    // getSubjectIds supplies the node variables that hold the subject's ID values. It returns null
    // when the subject has no ID variables.
    code.append(ContactHistoryHelper.subjectTableCode("_CT_SUBJECT_ID_TABLE", subjectDetail, this.inboundFlow,
        getSubjectIds()));
    processVariables.add(new ProcessVariable("_CT_SUBJECT_ID_TABLE", FlowResources
        .getResource("PresentedTreatmentSubjectTable.Name.txt"), FlowResources
        .getResource("PresentedTreatmentSubjectTable.Description.txt"), 10));
    parameters.add(new SubflowEventMapping("_CT_SUBJECT_ID_TABLE", "SUBJECT_TABLE"));

    // The absolute value is taken so that a negative subject code still formats as digits only,
    // for example -7 gives "07".
    final int subjectCode = Math.abs(this.nodeData.getSubject().getCode());
    final NumberFormat f = NumberFormat.getInstance(Locale.ROOT);
    f.setGroupingUsed(false);
    // The format pads to at least two digits: 7 becomes "07" and 123 stays "123". It uses the
    // root locale without grouping, so 1234 stays "1234".
    f.setMinimumIntegerDigits(2);
    code.append(new AssignmentEntry("_CT_SUBJECT_ID_CODE", fmt(f.format(subjectCode))));
    processVariables.add(new ProcessVariable("_CT_SUBJECT_ID_CODE", FlowResources
        .getResource("PresentedTreatmentSubjectIdCode.Name.txt"), FlowResources
        .getResource("PresentedTreatmentSubjectIdCode.Description.txt"), 1));
    parameters.add(new SubflowEventMapping("_CT_SUBJECT_ID_CODE", "SUBJECT_ID_CODE"));

    // The lookup returns null when no node variable carries this process variable name, and that
    // null is passed on as it is.
    IBVariableDO var = getVariableForProcessVariableName("_CT_RESP_TRACKING_CD", nodeData.getVariables());
    String expressionStr = this.helper.expressionFromIBVariable(var, this.inboundFlow);
    code.append(new AssignmentEntry("_CT_RESP_TRACKING_CD", expressionStr));
    processVariables.add(new ProcessVariable("_CT_RESP_TRACKING_CD", FlowResources
        .getResource("PresentedTreatmentResponseTrackingCode.Name.txt"), FlowResources
        .getResource("PresentedTreatmentResponseTrackingCode.Description.txt"), 1));
    parameters.add(new SubflowEventMapping("_CT_RESP_TRACKING_CD", "RESPONSE_TRACKING_CODE"));

    var = getVariableForProcessVariableName("_CT_TREATMENT_TRACKING_CODES", this.nodeData.getVariables());
    expressionStr = this.helper.expressionFromIBVariable(var, this.inboundFlow);
    code.append(new AssignmentEntry("_CT_TREATMENT_TRACKING_CODES", expressionStr));
    // Type 6 registers as a STRING array, because the tracking codes form a list.
    processVariables.add(new ProcessVariable("_CT_TREATMENT_TRACKING_CODES", FlowResources
        .getResource("PresentedTreatmentTrackingCodes.Name.txt"), FlowResources
        .getResource("PresentedTreatmentTrackingCodes.Description.txt"), 6));
    parameters.add(new SubflowEventMapping("_CT_TREATMENT_TRACKING_CODES", "TREATMENT_TRACKING_CODE_LIST"));

    var = getVariableForProcessVariableName("_CT_ADDITIONAL_VAL1", this.nodeData.getVariables());
    expressionStr = this.helper.expressionFromIBVariable(var, this.inboundFlow);
    code.append(new AssignmentEntry("_CT_ADDITIONAL_VAL1", expressionStr));
    processVariables.add(new ProcessVariable("_CT_ADDITIONAL_VAL1", FlowResources
        .getResource("PresentedTreatmentAdditionalValue1.Name.txt"), FlowResources
        .getResource("PresentedTreatmentAdditionalValue1.Description.txt"), 1));
    parameters.add(new SubflowEventMapping("_CT_ADDITIONAL_VAL1", "EXTERNAL_INFO_ID1"));

    var = getVariableForProcessVariableName("_CT_ADDITIONAL_VAL2", this.nodeData.getVariables());
    expressionStr = this.helper.expressionFromIBVariable(var, this.inboundFlow);
    code.append(new AssignmentEntry("_CT_ADDITIONAL_VAL2", expressionStr));
    processVariables.add(new ProcessVariable("_CT_ADDITIONAL_VAL2", FlowResources
        .getResource("PresentedTreatmentAdditionalValue2.Name.txt"), FlowResources
        .getResource("PresentedTreamtentAdditionalValue2.Description.txt"), 1));
    parameters.add(new SubflowEventMapping("_CT_ADDITIONAL_VAL2", "EXTERNAL_INFO_ID2"));

    // The expression is set only after every assignment has been appended. The code node is added
    // to the flow before it is linked to the subflow node.
    this.codeNode.setExpression(code.toString());
    runtimeFlow.getCodeNodes().add(this.codeNode);
    UnconditionalNodeTransitions.from(this.codeNode).to(this.subflowNode);

    // register skips names that already exist in the flow, so repeated presented-treatment steps
    // share one definition per variable.
    for (final ProcessVariable variable : processVariables) {
      variable.register(runtimeFlow, factory);
    }

    // The collected parameter mappings are bound to the subflow node before that node is added to
    // the flow.
    final DSPresentedTreatmentEvent event = new DSPresentedTreatmentEvent();
    event.setupEventOnSubflow(this.subflowNode, parameters);
    runtimeFlow.getSubFlowCallNodes().add(this.subflowNode);

    return true;

  }

  /**
   * @return the codeNode
   */
  public ForwardingNodeType headNode() {
    return this.codeNode;
  }

  /**
   * @return the subflowNode
   */
  public ForwardingNodeType lastNode() {
    return this.subflowNode;
  }

  private String fmt(final Object value) {
    return this.helper.formatValueToString(value, true, null);
  }

  /**
   * A linear scan that returns the first variable whose process variable name matches, or null if
   * none does.
   */
  protected IBVariableDO getVariableForProcessVariableName(final String name, final List variables)
      throws ApplicationException {
    final Iterator vars = variables.iterator();
    IBVariableDO rval = null;
    while (vars.hasNext() && rval == null) {
      final IBVariableDO var = (IBVariableDO) vars.next();
      if (BaseDO.compareStrings(name, var.getProcessVariableName()) == 0) {
        rval = var;
      }
    }

    return rval;
  }

  /**
   * Without a subject, the lookup uses the fixed ID "sAsSubjectNotDefined". When there are subject
   * ID variables, the first size entries of the node's variables are taken as their values. This
   * relies on the subject ID variables leading the list, and on the list having at least size
   * entries; otherwise subList throws.
   */
  protected List getSubjectIds() throws ApplicationException {
    String subjectId = "sAsSubjectNotDefined";
    final SubjectDO subjectDO = this.nodeData.getSubject();
    if (subjectDO != null) {
      subjectId = subjectDO.getId();
    }
    final List vars = FlowUtility.getSubjectVars(subjectId, this.inboundFlow.getSID());
    final int size = vars.size();
    if (size == 0) {
      return null;
    }
    final List rval = this.nodeData.getVariables().subList(0, size);
    return rval;
  }

}
