/*
 * Looks up audience cells by node id in a list given at construction and derives per-cell
 * treatment data from them: codes, surrogate keys, names, descriptions, asset links and package
 * code. It also gathers the variable definitions a cell needs as inputs. These come from
 * variable-backed treatment scores, eligibility, prompt-based UDF values and target delivery
 * times, and from arbitration process, self learner and arbitration group inputs. Another method
 * writes a code node into the runtime flow that turns each character-array UDF variable into a
 * separator-joined string process variable. Node-id lookups return null when there is no list or
 * no matching audience, while the id "standardReplyContext" reads treatments from the flow's
 * standard reply instead.
 */
package com.ralnoro.analytics.crm.flow.inbound;

import com.google.common.base.Strings;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.LinkDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentEligibilityDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentScoreDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentTargetDeliveryTimeDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoBriefDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.RunTimeHelper;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationGroupDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.analytics.crm.variables.VarHelper;
import com.ralnoro.models.SimpleAnnotatedValue;
import com.ralnoro.prompts.PromptUtil;
import com.ralnoro.prompts.PromptValueNotFoundException;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.rtdm.designserver.jaxb.CodeNodeType;
import com.ralnoro.rtdm.designserver.jaxb.FlowDefinition;
import com.ralnoro.rtdm.designserver.jaxb.ObjectFactory;
import com.ralnoro.rtdm.designserver.jaxb.TransitionType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBException;

/**
 * Only the node-id lookups depend on the audience list; methods that take a treatment list work
 * the same on an instance built with the no-argument constructor.
 */
public class TreatmentCellHelper {

  /**
   * Each inbound cell has a rule that can be associated a treatment. If a treatment is associated,
   * it can have UDFs. When the flow executes, it produces variables to hold values for the UDFs.
   * This class is responsible for providing the definition for these variables.
   *
   */

  private List audienceList = null;

  public TreatmentCellHelper(List audienceList) {
    this.audienceList = audienceList;
  }

  public TreatmentCellHelper() {
  }

  /**
   * Linear scan that returns the first audience whose node id matches ignoring case, so "Node_7"
   * finds an audience stored as "node_7". Each audience must have a non-null node id, because
   * equalsIgnoreCase is called on it.
   */
  private AudienceDO findAudienceForNodeId(String nodeId) {
    if ((audienceList == null) || (nodeId == null)) {
      return null;
    }

    Iterator it = audienceList.iterator();
    while (it.hasNext()) {
      AudienceDO audience = (AudienceDO) it.next();

      if (audience.getNodeID().equalsIgnoreCase(nodeId)) {
        return audience;
      }
    }
    return null;
  }

  /**
   * Null means no matching audience, which callers treat differently from an audience whose
   * treatment list is empty.
   */
  private List findTreatmentsForNodeId(String nodeId) {
    AudienceDO audience = findAudienceForNodeId(nodeId);

    if (audience == null) {
      return null;
    }

    return audience.getTreatmentList();
  }

  /**
   * Produces one code per treatment in list order; the list and its elements must be non-null.
   */
  public List treatmentCodeFromList(List treatments) {
    List rval = new ArrayList();
    Iterator it = treatments.iterator();
    while (it.hasNext()) {
      TreatmentDO treatment = (TreatmentDO) it.next();
      rval.add(treatment.getCode());
    }
    return rval;
  }

  /**
   * Yields null rather than an empty list when the node id matches no audience.
   */
  public List treatmentSKListForCell(String nodeId) throws ApplicationException {
    List treatments = findTreatmentsForNodeId(nodeId);
    if (treatments == null) {
      return null;
    }
    return treatmentSKFromList(treatments);
  }

  /**
   * Each treatment must have a surrogate key, which is turned into text, so a key of 1042 becomes
   * "1042".
   */
  public List treatmentSKFromList(List treatments) {
    List rval = new ArrayList();
    Iterator it = treatments.iterator();
    while (it.hasNext()) {
      TreatmentDO treatment = (TreatmentDO) it.next();
      rval.add(treatment.getSurrogateKeyNbr().toString());
    }
    return rval;
  }

  /**
   * The "standardReplyContext" id bypasses the audience list and uses the standard reply's
   * treatments; any other id goes through the audience lookup.
   */
  public List treatmentUDFIBVariableValueDOsForCell(String nodeId, IBFlow ibFlow)
      throws ApplicationException {
    List treatments;
    if (nodeId.equals("standardReplyContext")) {
      treatments = ibFlow.getStandardReply().getTreatmentList();
    } else {
      treatments = findTreatmentsForNodeId(nodeId);
    }
    if (treatments == null) {
      return null;
    }
    return getTreatmentUDFIBVariableValueDOs(treatments, ibFlow, nodeId);
  }

  /**
   * For each non-null treatment that has prompt values, walks the prompt definitions in visual
   * order and skips descriptive text. A prompt only yields a variable when its value is an
   * annotated value carrying a "varInfoId" annotation. That id is resolved through ibFlow in the
   * context of nodeId. Results follow treatment order, then prompt order, and duplicates are kept.
   */
  public List getTreatmentUDFIBVariableValueDOs(List treatments, IBFlow ibFlow, String nodeId)
      throws ApplicationException {
    List rval = new ArrayList();
    Iterator it = treatments.iterator();
    while (it.hasNext()) {
      TreatmentDO treatment = (TreatmentDO) it.next();

      if (treatment == null) {
        continue;
      }
      PromptValuesInterface pvi = treatment.getPromptValues();
      if (pvi != null) {

        List promptDefs = PromptUtil.getVisualOrderOfDefinitions(pvi, true);

        Iterator promptIterator = promptDefs.iterator();
        while (promptIterator.hasNext()) {
          PromptDefinitionInterface promptDef =
              (PromptDefinitionInterface) promptIterator.next();
          // exclude descriptive text.
          if (PromptHelper.isDescriptiveText(promptDef)) {
            continue;
          }
          try {

            // Prompts holding plain values rather than SimpleAnnotatedValue contribute nothing, so
            // literal UDFs need no input variable.
            Object value = pvi.getPossiblyAnnotatedPromptValue(promptDef);

            if (value instanceof SimpleAnnotatedValue) {
              SimpleAnnotatedValue aValue = (SimpleAnnotatedValue) value;
              if (aValue.isAnnotationValueAvailable("varInfoId")) {
                String varInfoId = (String) aValue.getAnnotationValue("varInfoId");
                VarInfoDO vido = ibFlow.getVarInfo(varInfoId, nodeId);
                IBVariableValueDO varValueDO = new IBVariableValueDO(vido);
                rval.add(varValueDO);
              }
            }
          }
          catch (PromptValueNotFoundException e) {
            // prompts without a value are skipped
          }
        }
      }
    }
    return rval;
  }

  /**
   * Get list of input variables (i.e. VarInfoDOs) for an audience cell
   *
   * @param audience the audience cell
   * @param cellNodeId the node id of the cell
   * @return the input variables of the cell
   * @throws ApplicationException
   */
  public List getInputVariablesForCell(SID sid, IBFlow ibFlow, AudienceDO audience,
      String cellNodeId, boolean includeTreatmentSetInputs)
      throws ApplicationException {
    // Collects inputs in a fixed order: maximum treatments, per-treatment score and eligibility,
    // arbitration process inputs, self learner inputs, arbitration group inputs, UDF variables,
    // then target delivery times. The raw list mixes VarInfoDO, IBVariableDO and IBVariableValueDO
    // entries and is not de-duplicated. A null audience gives an empty list, not null.
    List inputVariables = new ArrayList();

    if (audience == null) {
      return inputVariables;
    }

    // 0. add audience maximum treatment, if defined
    IBVariableValueDO maximumValue = audience.getMaximumTreatmentsValue();
    // A constant maximum needs no runtime input, so only a variable-backed maximum becomes an
    // input variable.
    if ((maximumValue != null) && !maximumValue.isConstant()) {
      VarInfoDO varValue = VarHelper.createVarInfoDOFromIBVariableValueDO(maximumValue);
      inputVariables.add(varValue);
    }

    // 1. Cell Treatment variables
    // If there is a treatment, it might need some UDF values.
    if (audience.getTreatmentList() != null) {
      // Within each treatment the score variable is added before the eligibility variable, and
      // only when the treatment reports having one.
      for (TreatmentDO treatment : audience.getTreatmentList()) {
        // Score
        if (treatment.hasScore()) {
          TreatmentScoreDO score = treatment.getScore();
          VarInfoBriefDO brief = (VarInfoBriefDO) score.getValue();
          if (brief != null) {
            String varInfoId = brief.getId();
            // A brief with a null or empty id is skipped rather than resolved.
            if (!Strings.isNullOrEmpty(varInfoId)) {
              VarInfoDO vido = ibFlow.getVarInfo(sid, varInfoId, cellNodeId);
              inputVariables.add(vido);
            }
          }
        }

        // Eligibility
        if (treatment.hasEligibility()) {
          TreatmentEligibilityDO eligibility = treatment.getEligibility();
          VarInfoBriefDO brief = (VarInfoBriefDO) eligibility.getValue();
          if (brief != null) {
            String varInfoId = brief.getId();
            if (!Strings.isNullOrEmpty(varInfoId)) {
              VarInfoDO vido = ibFlow.getVarInfo(sid, varInfoId, cellNodeId);
              inputVariables.add(vido);
            }
          }
        }
      }
    }

    // 2. Cell Arbitration Method variables
    boolean shouldIncludeArbitrationPVs =
        audience.getArbitrationMethod() == ArbitrationDO.Method.PROCESS;
    // Process inputs count only when arbitration uses the PROCESS method; other methods add
    // nothing here.
    if (shouldIncludeArbitrationPVs) {
      ProcessDO process = audience.getArbitrationProcess();
      if (process != null) {
        List arbitrationProcessVariables = process.getInputVariableList();
        // With five process inputs only indices 3 and 4 are added; a process with three or fewer
        // inputs contributes none.
        for (int index = 0; index < arbitrationProcessVariables.size(); ++index) {
          // Skip the first three parameters.
          if (index >= 3) {
            IBVariableDO variable = (IBVariableDO) arbitrationProcessVariables.get(index);
            inputVariables.add(variable);
          }
        }
      }
    }
    // 3. Cell self learner variables
    final ProcessDO selfLearnerProcess = audience.getSelfLearnerProcess();
    if (selfLearnerProcess != null) {
      List selfLearnerProcessVariables = selfLearnerProcess.getInputVariableList();
      if (selfLearnerProcessVariables != null) {
        inputVariables.addAll(selfLearnerProcessVariables);
      }
    }

    // 4. Arbitration group variables
    if (includeTreatmentSetInputs && audience.isArbitrationGroupSelected()) {
      // When a group is reported as selected, getArbitrationGroup is expected to return a non-null
      // group.
      ArbitrationGroupDO arbitrationGroup = audience.getArbitrationGroup();
      if (arbitrationGroup.getInputVariables() != null) {
        inputVariables.addAll(arbitrationGroup.getInputVariables());
      }
    }

    // 5. Treatment User Defined Fields
    if (audience.getTreatmentList() != null) {
      // A helper without an audience list is enough here, because both calls take the treatment
      // list directly.
      TreatmentCellHelper helper = new TreatmentCellHelper();
      inputVariables.addAll(helper.getTreatmentUDFIBVariableValueDOs(audience.getTreatmentList(),
          ibFlow, cellNodeId));

      // 6. Target Delivery Times
      inputVariables.addAll(helper.getTreatmentTargetVarInfoDOs(audience.getTreatmentList(), ibFlow,
          cellNodeId));
    }

    return inputVariables;
  }

  /**
   * Gathers the cell's UDF variables that are character arrays, adds a "_TOSTRING" string process
   * variable to rtFlow for each, and builds a code node that fills them. Returns null and changes
   * nothing in rtFlow when no variable qualifies.
   */
  public CodeNodeType createCodeNodeForStringListProcessVars(SID sid, IBFlow ibFlow,
      IBNode ibNode, String cellNodeId, String codeNodeName, String outputNodeName,
      String outputNodeDisplayName, ObjectFactory factory, FlowDefinition rtFlow)
      throws ApplicationException, JAXBException {

    // A second helper over the same audience list resolves the cell's UDF variables, including the
    // standard reply case.
    TreatmentCellHelper tcHelper = new TreatmentCellHelper(audienceList);
    List ibVarValueDOs = tcHelper.treatmentUDFIBVariableValueDOsForCell(cellNodeId, ibFlow);

    List stringListIBVarValueDOs = new ArrayList();
    if (ibVarValueDOs != null) {
      Iterator iterator = ibVarValueDOs.iterator();
      while (iterator.hasNext()) {
        IBVariableValueDO ibVarValueDO = (IBVariableValueDO) iterator.next();
        // Only values with type code 11 whose variable type is "Char" and that are arrays qualify.
        if (ibVarValueDO.getType() == 11) {
          if (ibVarValueDO.getVarInfoType().equals("Char") && ibVarValueDO.isVarInfoArray()) {
            stringListIBVarValueDOs.add(ibVarValueDO);
          }
        }
      }
    }

    if (stringListIBVarValueDOs.size() == 0) {
      return null;
    }

    // add a code node to store stringified string lists
    CodeNodeType stringListCodeNode = factory.createCodeNodeType();
    stringListCodeNode.setName(codeNodeName);
    stringListCodeNode.setDescription(ibNode.getDescription());
    stringListCodeNode.setDisplayName(ibNode.getName());

    // The generated code is one DO block declaring ndx. For a variable PV_A holding a and b it
    // sets PV_A_TOSTRING to empty, then, if PV_A is not missing, appends a, then
    // _SAS_CAMPAIGN_LIST_SEPARATOR, then b.
    StringBuffer codeString = new StringBuffer("DO; INT ndx; ");
    List<String> pvNameList = new ArrayList<String>();
    RunTimeHelper helper = new RunTimeHelper();

    for (Iterator iterator = stringListIBVarValueDOs.iterator(); iterator.hasNext();) {
      IBVariableValueDO ibVarValueDO = (IBVariableValueDO) iterator.next();
      // The expression name from RunTimeHelper serves both as the array reference in the generated
      // code and as the base for the string variable name.
      String pvName =
          helper.expressionFromIBVariableValue(ibVarValueDO,
              ReplyNode.flowTypeForVarInfoType(ibVarValueDO.getVarInfoType(),
                  ibVarValueDO.getVarInfoSubtype()), ibVarValueDO.isArray(), ibFlow);

      // Two treatments that point at the same variable produce the same name, so only one string
      // variable and one loop are emitted for it.
      if (pvNameList.contains(pvName)) {
        continue;
      }

      pvNameList.add(pvName);

      String strPVName = pvName + "_TOSTRING";
      // The string process variable is added to rtFlow here even when the code node itself is not
      // registered below.
      ibNode.getNodeHelper().createAndAddPVToFlow(
          strPVName, "Stringified String List Process Variable", 1, false,
          "Stringified String List Process Variable", rtFlow, factory);

      codeString.append(strPVName + "='';");
      codeString.append("IF " + pvName + " NE . THEN\n");
      codeString.append("DO ndx = 1 TO DIM(" + pvName + "); ");
      codeString.append("IF ndx NE 1 THEN ");
      codeString.append(strPVName + " = " + strPVName + " || " + "_SAS_CAMPAIGN_LIST_SEPARATOR"
          + ";");
      codeString.append(strPVName + " = " + strPVName + " || " + pvName + "[ndx]; ");
      codeString.append("END;");

    }
    // Closes the outer DO opened by the initial "DO; INT ndx; " text.
    codeString.append(" END;");

    stringListCodeNode.setExpression(codeString.toString());

    // Exactly one transition with rule "true" is added, so the code node always continues to
    // outputNodeName.
    List<TransitionType> transitions = stringListCodeNode.getTransitions();
    TransitionType transition = factory.createTransitionType();
    transition.setName(ibNode.getNodeHelper().getTransitionName(outputNodeDisplayName));
    transition.setRule("true");
    transition.setDestinationNodeName(outputNodeName);
    transitions.add(transition);

    // With an empty codeNodeName the node is still built and returned but not added to rtFlow's
    // code nodes, leaving placement to the caller.
    if (!codeNodeName.equals("")) {
      rtFlow.getCodeNodes().add(stringListCodeNode);
    }

    return stringListCodeNode;
  }

  // Target Delivery Times

  public List getTreatmentTargetVarInfoDOsForCell(String nodeId, IBFlow ibFlow)
      throws ApplicationException {
    // Mirrors the UDF lookup: "standardReplyContext" reads the standard reply's treatments, other
    // ids use the audience list, and null means no matching audience.
    List treatments;
    if (nodeId.equals("standardReplyContext")) {
      treatments = ibFlow.getStandardReply().getTreatmentList();
    } else {
      treatments = findTreatmentsForNodeId(nodeId);
    }
    if (treatments == null) {
      return null;
    }
    return getTreatmentTargetVarInfoDOs(treatments, ibFlow, nodeId);
  }

  /**
   * For each non-null treatment, checks the start time before the end time. Only times whose value
   * is a VarInfoBriefDO produce an entry, so a treatment with both times variable-backed adds two
   * entries, start first. Variables are resolved with the flow's own SID and wrapped as
   * IBVariableValueDO.
   */
  public List getTreatmentTargetVarInfoDOs(List treatments, IBFlow ibFlow, String nodeId)
      throws ApplicationException {
    List rval = new ArrayList();
    Iterator it = treatments.iterator();
    while (it.hasNext()) {
      TreatmentDO treatment = (TreatmentDO) it.next();

      if (treatment == null) {
        continue;
      }
      TreatmentTargetDeliveryTimeDO start = treatment.getTargetDeliveryStartTime();
      TreatmentTargetDeliveryTimeDO end = treatment.getTargetDeliveryEndTime();

      if (start != null) {
        Object value = start.getValue();
        if (value instanceof VarInfoBriefDO) {
          String varInfoId = ((VarInfoBriefDO) value).getId();
          VarInfoDO vido = ibFlow.getVarInfo(ibFlow.getSID(), varInfoId, nodeId);
          IBVariableValueDO varValueDO = new IBVariableValueDO(vido);
          rval.add(varValueDO);
        }
      }

      if (end != null) {
        Object value = end.getValue();
        if (value instanceof VarInfoBriefDO) {
          String varInfoId = ((VarInfoBriefDO) value).getId();
          VarInfoDO vido = ibFlow.getVarInfo(ibFlow.getSID(), varInfoId, nodeId);
          IBVariableValueDO varValueDO = new IBVariableValueDO(vido);
          rval.add(varValueDO);
        }
      }
    }

    return rval;
  }

  /**
   * Null when the node id matches no audience, otherwise the audience's package code, which may
   * itself be null.
   */
  public String packageCodeForCell(String nodeId) throws ApplicationException {

    String rval = null;

    AudienceDO audience = findAudienceForNodeId(nodeId);
    if (audience != null) {
      if (audience instanceof AudienceDO) {
        rval = audience.getPackageCode();
      }
    }
    return rval;
  }

  public List treatmentNameListForCell(String nodeId) throws ApplicationException {
    List treatments = findTreatmentsForNodeId(nodeId);
    if (treatments == null) {
      return null;
    }
    return treatmentNamesFromList(treatments);
  }

  /**
   * Names come back in treatment order, so index i matches index i of the code, key and
   * description lists.
   */
  public List treatmentNamesFromList(List treatments) {
    List rval = new ArrayList();
    Iterator it = treatments.iterator();
    while (it.hasNext()) {
      TreatmentDO treatment = (TreatmentDO) it.next();
      rval.add(treatment.getName());
    }
    return rval;
  }

  public List treatmentDescriptonListForCell(String nodeId) throws ApplicationException {
    List treatments = findTreatmentsForNodeId(nodeId);
    if (treatments == null) {
      return null;
    }
    return treatmentDescriptionsFromList(treatments);
  }

  public List treatmentAssetListForCell(String nodeId) throws ApplicationException {
    List treatments = findTreatmentsForNodeId(nodeId);
    if (treatments == null) {
      return null;
    }
    return treatmentAssetsFromList(treatments);
  }

  /**
   * Descriptions come back in the same positions as the names and codes for the same treatment
   * list.
   */
  public List treatmentDescriptionsFromList(List treatments) {
    List rval = new ArrayList();
    Iterator it = treatments.iterator();
    while (it.hasNext()) {
      TreatmentDO treatment = (TreatmentDO) it.next();
      rval.add(treatment.getDescription());
    }
    return rval;
  }

  /**
   * A treatment without an asset link gets an empty string, so the list keeps one entry per
   * treatment in order.
   */
  public List treatmentAssetsFromList(List treatments) {
    List rval = new ArrayList();
    Iterator it = treatments.iterator();
    while (it.hasNext()) {
      TreatmentDO treatment = (TreatmentDO) it.next();
      LinkDO assetLink = treatment.getAssetLink();
      if (assetLink != null) {
        rval.add(assetLink.getLink());
      } else {
        rval.add("");
      }
    }
    return rval;
  }

  /**
   * Maps each variable to null; variables that are equal under VarInfoDO's equals and hashCode
   * collapse into one key.
   */
  private Map populateMapWithEmptyValues(List packageVariables) {
    Map rval = new HashMap();
    Iterator vars = packageVariables.iterator();
    while (vars.hasNext()) {
      VarInfoDO var = (VarInfoDO) vars.next();
      rval.put(var, null);
    }

    return rval;
  }

  /**
   * Case-sensitive match on exactly two source names; a null source name counts as not a tag.
   */
  public static boolean variableIsTag(VarInfoDO variable) {
    if (variable.getSourceName() == null) {
      return false;
    }
    if (variable.getSourceName().equals("customDetailsLinkTags")) {
      return true;
    }
    if (variable.getSourceName().equals("packageTags")) {
      return true;
    }
    return false;
  }

  /**
   * Test if the treatments have dynamic UDFs (i.e. Variable based UDFs)
   * 
   * For example the following code should return true.<br>
   * MyTreatment SKNBR TAG1='SomeValue1', TAG2=['ListItem1','ListItem2'], <br>
   * UDF1= ['Foo','Bar'],UDF2=MasterCustomer3,UDF3=MasterCustomer2,UDF4='Dynamic string value',
   * UDF5=1234567,UDF6=987.05,UDF7='2012-02-01'd,UDF8=3;
   */
  public static boolean hasDynamicUDFs(List treatmentList) {
    // Returns true at the first non-static UDF found. A null list, null treatments, treatments
    // without prompt values and null UDF entries are all skipped, so only a non-static field makes
    // the result true.
    if (treatmentList != null) {
      Iterator treatmentIter = treatmentList.iterator();
      while (treatmentIter.hasNext()) {
        TreatmentDO treatmentDO = (TreatmentDO) treatmentIter.next();
        if (treatmentDO == null) {
          continue;
        }
        List udfList = null;
        if (treatmentDO.getPromptValues() != null) {
          udfList = PromptHelper.getPromptBasedUserDefinedFields(treatmentDO.getPromptValues(),
              null);
        }
        if (udfList == null) {
          continue;
        }
        Iterator udfIter = udfList.iterator();
        while (udfIter.hasNext()) {
          FieldInfoDO udf = (FieldInfoDO) udfIter.next();
          if (udf != null && !udf.isStaticField()) {
            return true;
          }
        }
      }
    }
    return false;
  }

}
