package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.FlowEvent;
import com.ralnoro.analytics.crm.flow.FlowEventListener;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeList;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.CHandRHNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.variables.VarHelper;
import com.ralnoro.rtdm.designserver.jaxb.ActivityMethodCallNodeType;
import com.ralnoro.rtdm.designserver.jaxb.AssignmentNodeEntryType;
import com.ralnoro.rtdm.designserver.jaxb.AssignmentNodeType;
import com.ralnoro.rtdm.designserver.jaxb.FlowDefinition;
import com.ralnoro.rtdm.designserver.jaxb.FlowNodeType;
import com.ralnoro.rtdm.designserver.jaxb.ObjectFactory;
import com.ralnoro.rtdm.designserver.jaxb.PV2AVMapType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBException;

/**
 * Node creation for Trickling Stand Alone Response History Update Node
 * and Trickling Stand Alone Confirm Treatment Update Node
 */
public class CHandRHNode extends IBNode implements RunTimeGenerationInterface, FlowEventListener {

  // Response History
  public static final String CIRESPONSE_HISTORY_ACTIVITY = "CIResponseHistory";
  public static final String CIRESPONSE_HISTORY_ACTIVITY_METHOD="{rh.webservices.ccs.crm.analytics.ralnoro.com}RHUpdateService/RHUpdate/doRHTricklingInsert";

  /**
   * Each request parameter path is this prefix plus one element name. For example,
   * RH_USERNAME_PARAM is this text followed by "userName". The namespace must stay the same as the
   * one in braces in CIRESPONSE_HISTORY_ACTIVITY_METHOD.
   */
  public static final String RH_BASE = "declare namespace ns1='rh.webservices.ccs.crm.analytics.ralnoro.com'; ns1:doRHTricklingInsert/ns1:";
  /**
   * The return value is read from the response element, not the request element, so it uses a
   * separate prefix.
   */
  public static final String RH_RESPONSE_BASE = "declare namespace ns1='rh.webservices.ccs.crm.analytics.ralnoro.com'; ns1:doRHTricklingInsertResponse/ns1:";
  public static final String RH_RETURN_PARAM = RH_RESPONSE_BASE+"doRHTricklingInsertReturn";
  public static final String RH_INFERRED_RESPONSE_PARAM = RH_BASE+"inferredResponseFlag";
  public static final String RH_ADDITIONAL_VAL2_PARAM = RH_BASE+"externalResponseInfoID2";
  public static final String RH_ADDITIONAL_VAL1_PARAM = RH_BASE+"externalResponseInfoID1";
  public static final String RH_TREATMENT_TRACKING_CODES_PARAM = RH_BASE+"treatments";
  public static final String RH_RESPONSE_DATETIME_PARAM = RH_BASE+"responseDateTime";
  public static final String RH_RESPONSE_CODE_PARAM = RH_BASE+"responseCodes";
  public static final String RH_RESPONSE_CHANNEL_CODE_PARAM = RH_BASE+"responseChannelCode";
  public static final String RH_RESP_TRACKING_CODE_PARAM = RH_BASE+"responseTrackingCode";
  public static final String RH_SUBJECT_IDS_PARAM = RH_BASE+"subjectids";
  public static final String RH_PASSWORD_PARAM = RH_BASE+"password";
  public static final String RH_USERNAME_PARAM = RH_BASE+"userName";

  /**
   * Process variable names are fixed strings, identical for every node of this type.
   */
  public static final String RH_RETURN_VAR            = "_RH_RETURN";
  public static final String RH_ADDITIONAL_VAL2_VAR   = "_RH_ADDITIONAL_VAL2";
  public static final String RH_ADDITIONAL_VAL1_VAR   = "_RH_ADDITIONAL_VAL1";
  public static final String RH_INFERRED_RESPONSE_VAR = "_RH_INFERRED_RESPONSE";
  public static final String RH_TREATMENT_TRACKING_CODES_VAR = "_RH_TREATMENT_TRACKING_CODES";
  public static final String RH_RESPONSE_DATETIME_VAR = "_RH_RESPONSE_DATETIME";
  public static final String RH_RESPONSE_CODE_VAR = "_RH_RESPONSE_CODE";
  public static final String RH_RESPONSE_CHANNEL_CODE_VAR = "_RH_RESPONSE_CHANNEL_CODE";
  public static final String RH_RESP_TRACKING_CODE_VAR = "_RH_RESP_TRACKING_CODE";
  public static final String RH_SUBJECT_IDS_VAR = "_RH_SUBJECT_IDS";
  public static final String RH_PASSWORD_VAR = "_RH_PASSWORD";
  public static final String RH_USERNAME_VAR = "_RH_USERNAME";

  // Confirm Treatment
  public static final String CICONFIRM_TREATMENT_ACTIVITY = "CIConfirmTreatment";
  public static final String CICONFIRM_TREATMENT_ACTIVITY_METHOD="{pt.webservices.ccs.crm.analytics.ralnoro.com}PTUpdateService/PTUpdate/doPTTricklingInsert";

  /**
   * Confirm treatment process variables use their own _CT_ prefix, separate from the _RH_ names.
   */
  public static final String CT_RETURN_VAR="_CT_RETURN";
  public static final String CT_ADDITIONAL_VAL1_VAR="_CT_ADDITIONAL_VAL1";
  public static final String CT_ADDITIONAL_VAL2_VAR="_CT_ADDITIONAL_VAL2";
  public static final String CT_TREATMENTS_VAR="_CT_TREATMENTS";
  public static final String CT_DATETIME_VAR="_CT_DATETIME";
  public static final String CT_RESP_TRACKING_CD_VAR="_CT_RESP_TRACKING_CD";
  public static final String CT_SUBJECT_ID_VAR="_CT_SUBJECT_ID";
  public static final String CT_PASSWORD_VAR="_CT_PASSWORD";
  public static final String CT_USERNAME_VAR="_CT_USERNAME";

  /**
   * Same layout as RH_BASE, but for the confirm treatment service. The namespace here must match
   * the one in braces in CICONFIRM_TREATMENT_ACTIVITY_METHOD.
   */
  public static final String CT_BASE="declare namespace ns1='pt.webservices.ccs.crm.analytics.ralnoro.com'; ns1:doPTTricklingInsert/ns1:";
  public static final String CT_RESPONSE_BASE="declare namespace ns1='pt.webservices.ccs.crm.analytics.ralnoro.com'; ns1:doPTTricklingInsertResponse/ns1:";

  public static final String CT_RETURN_PARAM=CT_RESPONSE_BASE+"doPTTricklingInsertReturn";
  public static final String CT_ADDITIONAL_VAL1_PARAM=CT_BASE+"externalPresentedInfoId1";
  public static final String CT_ADDITIONAL_VAL2_PARAM=CT_BASE+"externalPresentedInfoId2";
  public static final String CT_TREATMENTS_PARAM=CT_BASE+"treatments";
  public static final String CT_DATE_TIME_PARAM=CT_BASE+"presentedDateTime";
  public static final String CT_RESP_TRACKING_PARAM=CT_BASE+"responseTrackingCode";
  public static final String CT_SUBJECT_ID_PARAM=CT_BASE+"subjectids";
  public static final String CT_PASSWORD_PARAM=CT_BASE+"password";
  public static final String CT_USERNAME_PARAM=CT_BASE+"userName";

  // Resource keys for the variable names
  private static final String ADDITIONAL_VAL1_TXT = "TransactionID.Name.txt";
  private static final String ADDITIONAL_VAL2_TXT = "SourceCode.Name.txt";
  private static final String INFERRED_RESPONSE_NAME_TXT = "InferredResponse.Name.txt";
  private static final String TREATMENT_TRACKING_CODE_NAME_TXT = "TreatmentTrackingCode.Name.txt";
  private static final String RESPONSE_CODE_NAME_TXT = "ResponseCode.Name.txt";
  private static final String RESPONSE_CHANNEL_CODE_NAME_TXT = "ResponseChannelId.Name.txt";
  private static final String CELL_PACKAGE_NAME_TXT = "CellPackage.Name.txt";

  /**
   * Constructs a CHandRHNode node on an IBFlow with the given nodeID and nodeType.
   *
   * @param ibFlow  the InboundFlow the node is on
   * @param nodeID  the ID of the node
   * @param nodeType  the node type of the given IBNode
   */

  public CHandRHNode(IBFlow ibFlow, String nodeID, int nodeType) throws ApplicationException {

    super(nodeType, ibFlow, nodeID);

    CHandRHNodeDataDO nodeData = new CHandRHNodeDataDO(getNodeID(), getNodeName());
    List vars = new ArrayList();

    // node type 61 is the response history update node
    if (getNodeType() == 61) {
      // Response history variables come first here. Unlike refreshNodeData, no subject variables
      // are added at construction time.
      List responseHistoryVars = getResponseHistoryVars();
      vars.addAll(responseHistoryVars);
    }

    // The additional values are optional on both node types.
    IBVariableDO additionalVal1 = new IBVariableDO(FlowResources.getResource(ADDITIONAL_VAL1_TXT),
                                           FlowResources.getResource("TransactionID.Description.txt"),
                                           1);
    additionalVal1.setRequired(false);
    IBVariableDO additionalVal2 = new IBVariableDO(FlowResources.getResource(ADDITIONAL_VAL2_TXT),
                                               FlowResources.getResource("SourceCode.Description.txt"),
                                               1);
    additionalVal2.setRequired(false);

    IBVariableDO cellPackage = new IBVariableDO(FlowResources.getResource(CELL_PACKAGE_NAME_TXT),
                                            FlowResources.getResource("CellPackage.Description.txt"),
                                            1);
    // Cell package and treatment tracking codes are required on both node types, while the two
    // additional values stay optional.
    cellPackage.setRequired(true);

    IBVariableDO treatmentCodes = new IBVariableDO(FlowResources.getResource(TREATMENT_TRACKING_CODE_NAME_TXT),
                                               FlowResources.getResource("TreatmentTrackingCode.Description.txt"),
                                               6);
    treatmentCodes.setRequired(true);

    vars.add(cellPackage);
    vars.add(treatmentCodes);
    vars.add(additionalVal1);
    vars.add(additionalVal2);
    nodeData.setVariables(vars);
    setNodeDataDO(nodeData);

    // register for flow changed events
    getCIFlow().register(this);
  }

  /**
   * Validates the node.
   * @return ProblemReport
   */
  public ProblemReport validateNodeIsExecutable(NodeDataDO nodeData, boolean async, boolean logExceptions, ProblemReport problemReport) throws ApplicationException{

    String[] args = new String[1];
    args[0] = getNodeName();

    List<IBVariableDO> variables = ((CHandRHNodeDataDO)nodeData).getVariables();
    // Problems are accumulated rather than returned early. A missing required value, invalid
    // variable values and the superclass checks can all be reported together.
    if (!VarHelper.isRequiredVariablesHaveValues(variables, getLog())) {
      problemReport = ProblemReport.addProblem(new MAProblem("userException",ErrorCode.REQUIRED_VARIABLE_NO_VALUE,getNodeID(),getNodeName(),args), problemReport);
    }
    // The validation runs over the referenced variables, which is a copy of the node's variable
    // list.
    ProblemReport validationProblems = VarHelper.validateVariables(new DataPatternContextDO(getNodeDataDO()), getReferencedVariablesInNode(),
                                                            getIBFlow(), getLog(), true, true, ErrorCode.INPUT_VAR_VALUES_NOT_VALID);
    problemReport = ProblemReport.addAll(validationProblems, problemReport);

    problemReport = super.validateNodeIsExecutable(nodeData ,async, logExceptions, problemReport);
    return problemReport;
  }

  /**
   * Called to re-initialize a node's data.
   */
  public NodeDataDO refreshNodeData(NodeDataDO nodeData) throws ApplicationException {

    CHandRHNodeDataDO CHRHNodeData = (CHandRHNodeDataDO)nodeData;

    // When no subject is set, a fixed placeholder id is passed instead of null.
    String subjectId = "sAsSubjectNotDefined";
    SubjectDO subjectDO = CHRHNodeData.getSubject();
    if(subjectDO != null){
      subjectId = subjectDO.getId();
    }

    // The subject variables are added first, and getSubjectIds depends on that position.
    // Everything after them is found by name, so its order does not matter.
    List vars = FlowUtility.getSubjectVars(subjectId, getSID());

    // update subject variable required flags
    Iterator it = vars.iterator();
    while( it.hasNext()){
      IBVariableDO var = (IBVariableDO)it.next();
      // Every subject variable is marked required, whatever flag getSubjectVars returned.
      var.setRequired(true);
    }

    IBVariableDO cellPackage = new IBVariableDO(FlowResources.getResource(CELL_PACKAGE_NAME_TXT),
                                            FlowResources.getResource("CellPackage.Description.txt"),
                                            1);
    cellPackage.setRequired(true);

    IBVariableDO treatmentCodes = new IBVariableDO(FlowResources.getResource(TREATMENT_TRACKING_CODE_NAME_TXT),
                                               FlowResources.getResource("TreatmentTrackingCode.Description.txt"),
                                               6);
    treatmentCodes.setRequired(true);

    vars.add(cellPackage);
    vars.add(treatmentCodes);

    CHandRHNodeDataDO ndo = (CHandRHNodeDataDO)nodeData;

    if (this.getNodeType() == 61) {
      List responseHistoryVars = getResponseHistoryVars();
      vars.addAll(responseHistoryVars);
    }

    IBVariableDO additionalVal1 = new IBVariableDO(FlowResources.getResource(ADDITIONAL_VAL1_TXT),
                                           FlowResources.getResource("TransactionID.Description.txt"),
                                           1);
    additionalVal1.setRequired(false);
    IBVariableDO additionalVal2 = new IBVariableDO(FlowResources.getResource(ADDITIONAL_VAL2_TXT),
                                               FlowResources.getResource("SourceCode.Description.txt"),
                                               1);
    additionalVal2.setRequired(false);

    vars.add(additionalVal1);
    vars.add(additionalVal2);
    // The variable list is replaced with freshly built objects. This method copies nothing from
    // the previous list.
    ndo.setVariables(vars);

    return super.refreshNodeData(nodeData, getCIFlow().getUserName(), false);
  }

  /**
   * Return the response history variables
   * @return - list of new IBVariableDO declarations
   */
  private List getResponseHistoryVars() throws ApplicationException {
    List responseHistoryVars = new ArrayList();
    IBVariableDO responseCodes = new IBVariableDO(FlowResources.getResource(RESPONSE_CODE_NAME_TXT),
                                              FlowResources.getResource("ResponseCode.Description.txt"),
                                              6);
    responseCodes.setRequired(true);
    IBVariableDO responseChannelId = new IBVariableDO(FlowResources.getResource(RESPONSE_CHANNEL_CODE_NAME_TXT),
                                                  FlowResources.getResource("ResponseChannelId.Description.txt"),
                                                  1);
    responseChannelId.setRequired(true);
    IBVariableDO inferredResponse = new IBVariableDO(FlowResources.getResource(INFERRED_RESPONSE_NAME_TXT),
                                                 FlowResources.getResource("InferredResponse.Description.txt"),
                                                 2);
    inferredResponse.setRequired(true);

    responseHistoryVars.add(responseCodes);
    responseHistoryVars.add(responseChannelId);
    responseHistoryVars.add(inferredResponse);
    return responseHistoryVars;
  }

  /**
   * Returns the node specific attributes as list of NodeAttributeBean
   * objects which will be displayed in the Properties pane
   *
   * @return List  the list of NodeAttributeBean type objects
   */
  public List getNodeAttributeList()throws ApplicationException {
    NodeAttributeList nodeAttrs = new NodeAttributeList();
    CHandRHNodeDataDO CHRHNodeData = (CHandRHNodeDataDO)getNodeDataDO();
    String subjectName = null;

    SubjectDO subjectDO = CHRHNodeData.getSubject();
    if(subjectDO != null){
      subjectName = subjectDO.getName();
    }

    // A missing or whitespace-only subject name counts as uninitialized. In that case only the
    // not-initialized entry is shown.
    if(subjectName == null || subjectName.trim().length() == 0){ // if node not initialized
      nodeAttrs.add(FlowResources.getResource("IBNode.NodeNotInitialized.txt"), "");
    }else{
      // Replaces the empty list with the superclass attributes before the node-specific entries
      // are appended.
      nodeAttrs = (NodeAttributeList)super.getNodeAttributeList();
      nodeAttrs.add(FlowResources.getResource("IBNode.Subject.txt"), subjectName);
      // Add the node's input variables
      List inputVariables = (List) CHRHNodeData.getVariables();
      if (inputVariables != null) {
        nodeAttrs.add(FlowResources.getResource("IBProcessNode.InputVariables.txt"), "");
        Iterator i = inputVariables.iterator();
        while (i.hasNext()) {
          IBVariableDO variable = (IBVariableDO) i.next();
          nodeAttrs = addVariableAttributes(nodeAttrs, variable);
          nodeAttrs.add(FlowResources.getResource("IBVariable.Value.txt"), variable.getValue(), 2);
          nodeAttrs.add(FlowResources.getResource("IBVariable.Required.txt"), variable.isRequired(), 2);
        }
      }
    }

    return nodeAttrs;
  }

  /**
   * Returns a copy of the list of input variables in the node data.
   *
   * @return List   - the input variables in nodeData
   */
  public List getReferencedVariablesInNode() throws ApplicationException {
    CHandRHNodeDataDO nodeData = (CHandRHNodeDataDO) getNodeDataDO();
    List inputVariables = (List) nodeData.getVariables();
    // Returns a new list, so callers can add or remove entries without touching the node data. The
    // elements are still the node's own variable objects.
    List rval = new ArrayList();
    if (inputVariables != null) {
      rval.addAll(inputVariables);
    }
    return rval;
  }

  public List getNodeVariables() throws ApplicationException {
    List rval = new ArrayList();
    CHandRHNodeDataDO nodeData = (CHandRHNodeDataDO)getNodeDataDO();
    // Unlike getReferencedVariablesInNode, this expects the node data to hold a non-null variable
    // list.
    rval.addAll(nodeData.getVariables());
    return rval;
  }

  /**
   * Do main runtime processing.
   *
   * Creates an assignment node followed by an activity method call node.
   * The assignment node is returned from this method.
   *
   * @param pRtFlow      the run-time model Flow
   * @param factory      factory for creating objects
   * @return FlowNodeType  Node in run-time model
   */
  public FlowNodeType doMainRunTimeCalls(FlowDefinition pRtFlow, ObjectFactory factory)
    throws ApplicationException, JAXBException {

    CHandRHNodeDataDO nodeData = (CHandRHNodeDataDO)getNodeDataDO();
    // Any node type other than 61 builds the confirm treatment call.
    boolean isUpdateResponseHistoryNode = this.getNodeType() == 61;

    AssignmentNodeType assignmentNode = factory.createAssignmentNodeType();
    assignmentNode.setName(getNextAvailableRunTimeNodeName());
    assignmentNode.setDescription(getDescription());
    assignmentNode.setDisplayName(getNodeName());
    List assignments = assignmentNode.getAssignments();

    // Assignments from additionalRequiredAssignments come before this node's own service
    // assignments in the list.
    assignments.addAll(additionalRequiredAssignments(pRtFlow, factory));

    ActivityMethodCallNodeType activityNode = factory.createActivityMethodCallNodeType();
    activityNode.setDisplayName(getNodeName());
    activityNode.setDescription(getDescription());
    activityNode.setName(getNextAvailableRunTimeNodeName());
    List inputMappings = activityNode.getInputParameterMappings();

    // The user name and password start as empty strings and are formatted once. Whichever branch
    // runs then uses the same formatted values.
    String username = "";
    username = getNodeHelper().formatValueToString(username, true ,null);
    String password = "";
    password = getNodeHelper().formatValueToString(password, true ,null);

    if (isUpdateResponseHistoryNode) {
      activityNode.setActivityName(CIRESPONSE_HISTORY_ACTIVITY);
      activityNode.setActivityMethodName(CIRESPONSE_HISTORY_ACTIVITY_METHOD);

      // Fill in username
      addMappingsAndAssignments(RH_USERNAME_VAR, RH_USERNAME_PARAM, username, assignments, inputMappings, factory);
      // Fill in username process variable
      getNodeHelper().createAndAddPVToFlow(RH_USERNAME_VAR, 1, false, "", pRtFlow , factory);

      // Fill in password
      addMappingsAndAssignments(RH_PASSWORD_VAR, RH_PASSWORD_PARAM, password, assignments, inputMappings, factory);
      // Fill in password process variable
      getNodeHelper().createAndAddPVToFlow(RH_PASSWORD_VAR, 1, false, "", pRtFlow , factory);

      // Fill in subjects
      List subjectIds = getSubjectIds(nodeData);
      String subjectExpr = setupSubjectAssignments(pRtFlow, factory, assignments, subjectIds);

      addMappingsAndAssignments(RH_SUBJECT_IDS_VAR, RH_SUBJECT_IDS_PARAM,
                                subjectExpr.toString(), assignments, inputMappings, factory);
      // Fill in subjects process variable
      getNodeHelper().createAndAddPVToFlow(RH_SUBJECT_IDS_VAR, 1, true, "", pRtFlow , factory);

      // Fill in cell package
      IBVariableDO trackingCode =
        getVariableForName(FlowResources.getResource(CELL_PACKAGE_NAME_TXT), nodeData.getVariables());
      // getVariableForName returns null when no variable carries the name. Every name looked up in
      // these branches must therefore exist in the node data.
      String trackingExpression = getNodeHelper().expressionFromIBVariable(trackingCode, getIBFlow());

      addMappingsAndAssignments(RH_RESP_TRACKING_CODE_VAR, RH_RESP_TRACKING_CODE_PARAM,
                                trackingExpression, assignments, inputMappings, factory);
      // Fill in cell package process variable
      getNodeHelper().createAndAddPVToFlow(trackingCode, RH_RESP_TRACKING_CODE_VAR, pRtFlow, factory);
      // Stores the generated process variable name back on the node's variable object.
      trackingCode.setProcessVariableName(RH_RESP_TRACKING_CODE_VAR);

      // Fill in response codes
      IBVariableDO responseCode = getVariableForName(FlowResources.getResource(RESPONSE_CODE_NAME_TXT),
                                                   nodeData.getVariables());
      String responseExpression = getNodeHelper().expressionFromIBVariable(responseCode, getIBFlow());
      addMappingsAndAssignments(RH_RESPONSE_CODE_VAR, RH_RESPONSE_CODE_PARAM,
                                responseExpression, assignments, inputMappings, factory);
      // Fill in response codes process variable
      getNodeHelper().createAndAddPVToFlow(responseCode, RH_RESPONSE_CODE_VAR, pRtFlow, factory);
      responseCode.setProcessVariableName(RH_RESPONSE_CODE_VAR);

      // Fill in response channel code
      IBVariableDO responseChannelCode =
        getVariableForName(FlowResources.getResource(RESPONSE_CHANNEL_CODE_NAME_TXT), nodeData.getVariables());
      String responseChannelExpression =
        getNodeHelper().expressionFromIBVariable(responseChannelCode, getIBFlow());

      addMappingsAndAssignments(RH_RESPONSE_CHANNEL_CODE_VAR, RH_RESPONSE_CHANNEL_CODE_PARAM,
                                responseChannelExpression, assignments, inputMappings, factory);
      // Fill in response channel code process variable
      getNodeHelper().createAndAddPVToFlow(responseChannelCode, RH_RESPONSE_CHANNEL_CODE_VAR, pRtFlow, factory);
      responseChannelCode.setProcessVariableName(RH_RESPONSE_CHANNEL_CODE_VAR);

      // Fill in response datetime
      addMappingsAndAssignments(RH_RESPONSE_DATETIME_VAR, RH_RESPONSE_DATETIME_PARAM,
                                "DATETIME()", assignments, inputMappings, factory);
      // Fill in response datetime process variable
      getNodeHelper().createAndAddPVToFlow(RH_RESPONSE_DATETIME_VAR, 4, false, "", pRtFlow , factory);

      // Fill in treatment tracking codes
      IBVariableDO treatmentTrackingCodes =
        getVariableForName(FlowResources.getResource(TREATMENT_TRACKING_CODE_NAME_TXT), nodeData.getVariables());
      String treatmentExpression = getNodeHelper().expressionFromIBVariable(treatmentTrackingCodes, getIBFlow());

      addMappingsAndAssignments(RH_TREATMENT_TRACKING_CODES_VAR, RH_TREATMENT_TRACKING_CODES_PARAM,
                                treatmentExpression, assignments, inputMappings, factory);
      // Fill in treatment tracking codes process variable
      getNodeHelper().createAndAddPVToFlow(treatmentTrackingCodes, RH_TREATMENT_TRACKING_CODES_VAR, pRtFlow, factory);
      treatmentTrackingCodes.setProcessVariableName(RH_TREATMENT_TRACKING_CODES_VAR);

      // Fill in inferred response
      IBVariableDO inferredResponse = getVariableForName(
        FlowResources.getResource(INFERRED_RESPONSE_NAME_TXT), nodeData.getVariables());
      String inferredExpression =  getNodeHelper().expressionFromIBVariable(inferredResponse, getIBFlow());

      // convert 1 (true) to Y and 0(false) to N
      inferredExpression = "choosec(int("+inferredExpression+")+1,'N', 'Y')";

      // choosec picks by 1-based position, so the flag is shifted up by one. A value of 0 becomes
      // choosec(1,'N','Y') = 'N', and 1 becomes choosec(2,'N','Y') = 'Y'.
      addMappingsAndAssignments(RH_INFERRED_RESPONSE_VAR, RH_INFERRED_RESPONSE_PARAM, inferredExpression,
                                assignments, inputMappings, factory);
      // Fill in inferred response process variable
      getNodeHelper().createAndAddPVToFlow(RH_INFERRED_RESPONSE_VAR, 1, false,
        "Response history inferred response", pRtFlow , factory);
      inferredResponse.setProcessVariableName(RH_INFERRED_RESPONSE_VAR);

      // Fill in transaction id
      IBVariableDO additionalVal1 =
        getVariableForName(FlowResources.getResource(ADDITIONAL_VAL1_TXT), nodeData.getVariables());
      String additionalVal1Expr = getNodeHelper().expressionFromIBVariable(additionalVal1, getIBFlow());

      addMappingsAndAssignments(RH_ADDITIONAL_VAL1_VAR, RH_ADDITIONAL_VAL1_PARAM,
                                additionalVal1Expr, assignments, inputMappings, factory);
      // Fill in transaction id process variable
      getNodeHelper().createAndAddPVToFlow(additionalVal1, RH_ADDITIONAL_VAL1_VAR, pRtFlow, factory);
      additionalVal1.setProcessVariableName(RH_ADDITIONAL_VAL1_VAR);

      // Fill in source code
      IBVariableDO additionalVal2 =
        getVariableForName(FlowResources.getResource(ADDITIONAL_VAL2_TXT), nodeData.getVariables());
      String additionalVal2Expr = getNodeHelper().expressionFromIBVariable(additionalVal2, getIBFlow());

      addMappingsAndAssignments(RH_ADDITIONAL_VAL2_VAR, RH_ADDITIONAL_VAL2_PARAM,
                                additionalVal2Expr, assignments, inputMappings, factory);
      // Fill in source code process variable
      getNodeHelper().createAndAddPVToFlow(additionalVal2, RH_ADDITIONAL_VAL2_VAR, pRtFlow, factory);
      additionalVal2.setProcessVariableName(RH_ADDITIONAL_VAL2_VAR);

      // Results are placed in these variables
      PV2AVMapType returnVariable =
        getNodeHelper().createActivityVariableMap(RH_RETURN_VAR, RH_RETURN_PARAM, factory);
      activityNode.getOutputParameterMappings().add(returnVariable);
      getNodeHelper().createAndAddPVToFlow(RH_RETURN_VAR, 1, false, "", pRtFlow, factory);

    } else {
      activityNode.setActivityName(CICONFIRM_TREATMENT_ACTIVITY);
      activityNode.setActivityMethodName(CICONFIRM_TREATMENT_ACTIVITY_METHOD);

      // Fill in username
      addMappingsAndAssignments(CT_USERNAME_VAR, CT_USERNAME_PARAM, username, assignments, inputMappings, factory);
      // Fill in username process variable
      getNodeHelper().createAndAddPVToFlow(CT_USERNAME_VAR, 1, false, "", pRtFlow , factory);

      // Fill in password
      addMappingsAndAssignments(CT_PASSWORD_VAR, CT_PASSWORD_PARAM, password, assignments, inputMappings, factory);
      // Fill in password process variable
      getNodeHelper().createAndAddPVToFlow(CT_PASSWORD_VAR, 1, false, "", pRtFlow , factory);

      // Fill in subject ids
      List subjectIds = getSubjectIds(nodeData);
      String subjectExpr = setupSubjectAssignments(pRtFlow, factory, assignments, subjectIds);
      addMappingsAndAssignments(CT_SUBJECT_ID_VAR, CT_SUBJECT_ID_PARAM,
                                subjectExpr.toString(), assignments, inputMappings, factory);
      // Fill in subject ids process variable
      getNodeHelper().createAndAddPVToFlow(CT_SUBJECT_ID_VAR, 1, true, "", pRtFlow , factory);

      // Fill in cell package
      IBVariableDO trackingCode =
        getVariableForName(FlowResources.getResource(CELL_PACKAGE_NAME_TXT), nodeData.getVariables());
      String trackingExpression = getNodeHelper().expressionFromIBVariable(trackingCode, getIBFlow());
      addMappingsAndAssignments(CT_RESP_TRACKING_CD_VAR, CT_RESP_TRACKING_PARAM,
                                trackingExpression, assignments, inputMappings, factory);
      // Fill in cell package process variable
      getNodeHelper().createAndAddPVToFlow(trackingCode, CT_RESP_TRACKING_CD_VAR, pRtFlow, factory);
      trackingCode.setProcessVariableName(CT_RESP_TRACKING_CD_VAR);

      // Fill in datetime
      addMappingsAndAssignments(CT_DATETIME_VAR, CT_DATE_TIME_PARAM, "DATETIME()", assignments, inputMappings, factory);
      // Fill in datetime process variable
      getNodeHelper().createAndAddPVToFlow(CT_DATETIME_VAR, 4, false, "", pRtFlow , factory);

      // Fill in treatment tracking codes
      IBVariableDO treatmentCodes =
        getVariableForName(FlowResources.getResource(TREATMENT_TRACKING_CODE_NAME_TXT), nodeData.getVariables());
      String treatmentExpression = getNodeHelper().expressionFromIBVariable(treatmentCodes, getIBFlow());
      addMappingsAndAssignments(CT_TREATMENTS_VAR, CT_TREATMENTS_PARAM, treatmentExpression, assignments,
                                inputMappings, factory);
      // Fill in treatment tracking codes process variable
      getNodeHelper().createAndAddPVToFlow(treatmentCodes, CT_TREATMENTS_VAR, pRtFlow, factory);
      treatmentCodes.setProcessVariableName(CT_TREATMENTS_VAR);

      // Fill in transaction id
      IBVariableDO additionalVal1 =
        getVariableForName(FlowResources.getResource(ADDITIONAL_VAL1_TXT), nodeData.getVariables());
      String additionalVal1Expr = getNodeHelper().expressionFromIBVariable(additionalVal1, getIBFlow());

      addMappingsAndAssignments(CT_ADDITIONAL_VAL1_VAR, CT_ADDITIONAL_VAL1_PARAM,
                                additionalVal1Expr, assignments, inputMappings, factory);
      // Fill in transaction id process variable
      getNodeHelper().createAndAddPVToFlow(additionalVal1, CT_ADDITIONAL_VAL1_VAR, pRtFlow, factory);
      additionalVal1.setProcessVariableName(CT_ADDITIONAL_VAL1_VAR);

      // Fill in source code
      IBVariableDO additionalVal2 =
        getVariableForName(FlowResources.getResource(ADDITIONAL_VAL2_TXT), nodeData.getVariables());
      String additionalVal2Expr = getNodeHelper().expressionFromIBVariable(additionalVal2, getIBFlow());

      addMappingsAndAssignments(CT_ADDITIONAL_VAL2_VAR, CT_ADDITIONAL_VAL2_PARAM,
                                additionalVal2Expr, assignments, inputMappings, factory);
      // Fill in source code process variable
      getNodeHelper().createAndAddPVToFlow(additionalVal2, CT_ADDITIONAL_VAL2_VAR, pRtFlow, factory);
      additionalVal2.setProcessVariableName(CT_ADDITIONAL_VAL2_VAR);

      // Results are placed in these variables
      PV2AVMapType returnVariable =
        getNodeHelper().createActivityVariableMap(CT_RETURN_VAR, CT_RETURN_PARAM, factory);
      activityNode.getOutputParameterMappings().add(returnVariable);
      getNodeHelper().createAndAddPVToFlow(CT_RETURN_VAR, 1, false, "", pRtFlow, factory);
    }

    // Set up the transitions
    getNodeHelper().createTransition(assignmentNode, factory, "true", activityNode.getName());

    // Add nodes to the flow
    pRtFlow.getActivityMethodCallNodes().add(activityNode);
    pRtFlow.getAssignmentNodes().add(assignmentNode);

    // Each successor gets an unconditional transition from the activity node. With no successors,
    // the activity node ends this branch.
    List outputNodes = getOutputNodes();
    // A null or empty successor list adds no transitions.
    if (null != outputNodes && outputNodes.size() > 0) {
      // For each successor node to this node, add a transition
      Iterator nodes = outputNodes.iterator();
      while (nodes.hasNext()) {
        NodeDO node = (NodeDO) nodes.next();
        getNodeHelper().createTransition(activityNode, factory, "true", node.getId());
      }
    }
    // The assignment node is returned as this node's entry point, and callers transition into it
    // rather than into the activity node.
    return assignmentNode;
  }

  /**
   * Add the assignments for the subject ids
   * @param pRtFlow - the RTDM flow
   * @param factory - the Factory used to create RTDM elements
   * @param assignments - the List of assignments to which the extra ones for subject id will be added
   * @param subjectIds - the List of subject ids contained on some IBVariableDO
   * @return - the RTDM expression for the assignment
   */
  private String setupSubjectAssignments(
    FlowDefinition pRtFlow, ObjectFactory factory,
    List assignments, List subjectIds) throws ApplicationException, JAXBException {
    // Construct the subject ids argument
    StringBuffer subjectExpr = new StringBuffer();
    // Builds a brace-wrapped, comma-separated list of process variable names. For two subject
    // variables, pvA of type 0 and pvB of type 1, the result is "{ TOSTRING(pvA), pvB }". An empty
    // list gives "{  }".
    subjectExpr.append("{ ");
    Iterator vars = subjectIds.iterator();
    while (vars.hasNext()) {
      IBVariableDO variable = (IBVariableDO)vars.next();
      String value = getNodeHelper().expressionFromIBVariable(variable, variable.getValue(), getIBFlow());
      String processVariable = getNodeHelper().getPVForIBVar(18, variable, getNodeID());
      getNodeHelper().createAndAddPVToFlow(processVariable, variable.getType(), false, "", pRtFlow , factory);
      // Each subject variable gets its own assignment, which places it in the assignment node
      // ahead of the entry that uses the combined list expression.
      AssignmentNodeEntryType entry = factory.createAssignmentNodeEntryType();
      entry.setProcessVariableName(processVariable);
      entry.setExpr(value);
      assignments.add(entry);
      // Records the generated process variable name on the node's own variable object, so the
      // change persists in the node data.
      variable.setProcessVariableName(processVariable);

      // types 0 and 3 are converted to strings, all others are used as they are
      if (variable.getType() != 0 && variable.getType() != 3) {
        subjectExpr.append(processVariable);
      } else {  // stringify it
        subjectExpr.append("TOSTRING(").append(processVariable).append(")");
      }

      if (vars.hasNext()) {
        subjectExpr.append(", ");
      }
    }
    // Closes the list. The separator is appended only while more variables remain, so there is no
    // trailing comma.
    subjectExpr.append(" }");
    return subjectExpr.toString();
  }

  /**
   * Adds an assignment for the given process variable and a variable mapping from the given activity call method path with accompanying value
   * @param pvName - the name of the PV
   * @param methodPath - the full method activity call path for this data item
   * @param value - the value for assignment
   * @param assignments - the List of assignments
   * @param mappings - the List of variable mappings
   * @param factory - the RTDM factory
   * @throws ApplicationException error building the data
   * @throws JAXBException error putting objects into the flow
   */
  private void addMappingsAndAssignments(String pvName, String methodPath, String value,
                                         List assignments, List mappings, ObjectFactory factory)
    throws ApplicationException, JAXBException {

    // Each value is assigned to the named process variable and also mapped from that variable to
    // the service parameter. The two always share the same process variable name.
    AssignmentNodeEntryType assign = getNodeHelper().createAssignmentEntry(pvName, value, factory);
    assignments.add(assign);

    PV2AVMapType mapVariable = getNodeHelper().createActivityVariableMap(pvName, methodPath, factory);
    mappings.add(mapVariable);
  }

  /**
   * Return the IBVariable associated with the given name
   * @param name - name of the variable to find
   * @param variables - the variables on this node
   * @return - the IBVariable with the given name, null if not found
   */
  private IBVariableDO getVariableForName(String name, List variables) throws ApplicationException {
    Iterator vars = variables.iterator();
    IBVariableDO rval = null;
    // Stops at the first variable whose name matches; later duplicates are never returned.
    while (vars.hasNext() && rval == null) {
      IBVariableDO var = (IBVariableDO)vars.next();
      if (0 == BaseDO.compareStrings(name, var.getName())) {
        rval =var;
      }
    }
    return rval;
  }

  /*
  * Retrieve the Subject ids from the node data
  * @param nodeData - the CHandRHNodeDataDO node data
  * @return - the list of all the IBVariableDOs that represent the subject ids, empty if there are none
  * @exception ApplicationException - if problems retrieving the id's
  */
  private List getSubjectIds(CHandRHNodeDataDO nodeData) throws ApplicationException {
    // Same placeholder id as refreshNodeData, so both ask getSubjectVars for the same list size.
    String subjectId = "sAsSubjectNotDefined";
    SubjectDO subjectDO = nodeData.getSubject();
    if(subjectDO != null){
      subjectId = subjectDO.getId();
    }

    List vars = FlowUtility.getSubjectVars(subjectId, getSID());
    int size = vars.size();
    // A subject that yields no variables returns an empty list.
    if (size == 0) { // If there are no subjects, just return
      return new ArrayList();
    }
    // Takes the first size entries of the node's variable list as the subject variables. This
    // holds only while the subject variables sit at the front of the list, as refreshNodeData
    // arranges. Any variable inserted ahead of them would shift every subject id in the generated
    // call.
    List rval = nodeData.getVariables().subList(0,size);
    return rval;
  }

  /**
   * Handle Flow events
   *
   * event changed
   *
   * node changed
   *
   * process changed
   *
   * calculated variables change
   *
   * @param event the FlowEvent that has occurred
   */
  public void handleEvent(FlowEvent event) throws ApplicationException {

    // Ignores events raised by this node itself; only changes elsewhere in the flow can alter its
    // variables.
    if(event.getNodeId()!=null && event.getNodeId().equals(getNodeID()))
      return;

    CHandRHNodeDataDO nodeData = (CHandRHNodeDataDO)getNodeDataDO();

    if (event.getAction().equals("event changed")) {
      getNodeHelper().handleEventChange(event, nodeData.getVariables());

      // The node state is recomputed only after an event change; the other event kinds update
      // variables without touching the state.
      setNodeState(updateNodeState());

    } else if (event.getAction().equals("node changed")) {
      getNodeHelper().handleNodeChangeEvent(event, nodeData.getVariables());

    } else if (event.getAction().equals("process changed")) {
      getNodeHelper().handleProcessChangeEvent(event, nodeData.getVariables());

    } else if (event.getAction().equals("calculated variable changed")) {
      // If the calculated variable references any of the variables from the event, update the variables
      getNodeHelper().handleCalculatedVariableChangeEvent(event, nodeData.getVariables());
    }
  }

  /*
   * Update the source node id's of the variables referenced in this node.
   * @param nodeIdMap the node id map of old node id's to current node id's
   */
  public void updateUniqueCrossNodeValues(Map nodeIdMap) throws ApplicationException {
    // The list is a fresh copy, but its elements are the node's variable objects, so updates to
    // them reach the node data.
    updateVarInfoSourceNodeId(getReferencedVariablesInNode(), nodeIdMap);
  }

  /**
   * Replace all reference to old Item ID with new ID in the node
   * @param itemIDs - map of old id to new IDs
   * @throws ApplicationException bad stuff
   */
  public void updateReferencedItemIDs(Map<String, String> itemIDs) throws ApplicationException {
    super.updateReferencedItemIDs(itemIDs);
    // The superclass replacement runs first, then the same id map is applied to this node's
    // variables.
    updateVarInfoItemId(getReferencedVariablesInNode(), itemIDs);
  }

  /**
   * These texts are read once when the class loads. The rename matches only stored names that
   * equal the resource text at that time.
   */
  static private final String TREATMENTCODE_NAME_STRING = FlowResources.getResource("TreatmentCode.Name.txt");
  static private final String TREATMENTCODE_DESCRIPTION_STRING = FlowResources.getResource("TreatmentCode.Description.txt");
  static private final String TREATMENTTRACKINGCODE_NAME_STRING = FlowResources.getResource("TreatmentTrackingCode.Name.txt");
  static private final String TREATMENTTRACKINGCODE_DESCRIPTION_STRING = FlowResources.getResource("TreatmentTrackingCode.Description.txt");

  /**
   * Reloads the setup and, for node data of version 5.1 or 5.2, renames the TreatmentCode variable.
   * @param problemReport - This method may add problems to the ProblemReport object that is returned.
   * @throws ApplicationException bad stuff
   */
  public ProblemReport reloadSetup(ProblemReport problemReport) throws ApplicationException {
    problemReport = super.reloadSetup(problemReport);
    CHandRHNodeDataDO nodeData = (CHandRHNodeDataDO)getNodeDataDO();
    // Only node data saved at versions "5.1" or "5.2" is migrated; other versions are left as
    // loaded.
    if (nodeData.getVersionNumber().equals("5.1") || nodeData.getVersionNumber().equals("5.2")) {
      // Just need to rename the TreatmentCode Variable
      List vars = nodeData.getVariables();
      Iterator iter = vars.iterator();
      while (iter.hasNext()) {
        IBVariableDO variable = (IBVariableDO)iter.next();
        String name = variable.getName();
        // The name and description are checked separately, so a variable whose name was already
        // changed can still have its description renamed.
        if (name != null && name.equals(TREATMENTCODE_NAME_STRING)) {
          variable.setName(TREATMENTTRACKINGCODE_NAME_STRING);
        }
        String description = variable.getDescription();
        if (description != null && description.equals(TREATMENTCODE_DESCRIPTION_STRING)) {
          variable.setDescription(TREATMENTTRACKINGCODE_DESCRIPTION_STRING);
        }
      }
    }
    return problemReport;
  }

  /**
   * Do a sanity check on a node
   * @param problemReport - This method may add problems to the ProblemReport object that is returned.
   * @throws ApplicationException bad stuff
   */
  public ProblemReport sanityCheck(ProblemReport problemReport) throws ApplicationException {
    // This node adds no checks of its own and returns the report unchanged.
    return problemReport;
  }
}
