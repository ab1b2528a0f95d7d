package com.ralnoro.analytics.crm.flow.inbound.generation.cell;

import com.ralnoro.analytics.crm.cm.client.SelfLearnerCustomDetailTagInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.RunTimeHelper;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.generation.CodeGenerator;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.templates.TemplateLoader;
import com.ralnoro.analytics.crm.rdm.RDMDesignTimeHelper;
import com.ralnoro.analytics.crm.rdm.RDMTestHelper;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodCallNodeType;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.ProcessVariableToActivityMethodVariableMapType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class can generate the DS2 code of a process cell that calls the RTDM self learning process, and
 * the activity method call node for the blueprint.
 *
 * The DS2 code assigns the process variables for the inputs of the self learning process and fills
 * the self learner treatment tables from a template.
 */
public class ProcessSelfLearner implements CodeGenerator {

    /**
     * The process variable mapped to the first self learner input, the treatments table.
     */
    public static final String SELF_LEARNER_TREATMENTS_VARIABLE = "_SELF_LEARNER_TREATMENTS";

    /**
     * The process variable mapped to the second self learner input, the custom treatments table.
     */
    public static final String SELF_LEARNER_TREATMENTS_CUSTOM_VARIABLE = "_SELF_LEARNER_TREATMENTS_CUSTOM";

    /**
     * The process variable receiving the first output of the self learner process.
     */
    public static final String SELF_LEARNER_OUTPUT_VARIABLE = "_SELF_LEARNER_OUTPUT";

    private static final String TEMPLATE = "self_learner";

    // the factory used to create the jaxb types for the xml blueprint
    private final ObjectFactory factory = new ObjectFactory();

    // the current flow to allow the creation of references to outside nodes
    private final IBFlow flow;
    // the process object used when building the blueprint xml object.
    private final ProcessDO process;

    private final String nodeName;

    private final String nodeId;

    private final SID sid;

    /**
     * Input lookups use this process. Activity names, outputs and tags come from process.
     */
    private ProcessDO tempProcess;

    /**
     * Null until createCode meets an input that has an identifier. Never cleared, so repeated
     * createCode calls keep adding to it.
     */
    private List<ProcessVariable> additionalProcessVariables;

    /**
     * Creates a code generator for the supplied self learner process to generate
     * references in the supplied cell.
     *
     * @param process
     * @param flow -- IBFlow
     * @param nodeId -- String
     * @param nodeName -- String
     * @param sid
     */
    public ProcessSelfLearner(IBFlow flow, ProcessDO process, String nodeName, String nodeId,  SID sid)
                    throws ApplicationException {
        this.flow = flow;
        this.process = process;
        this.nodeName = nodeName;
        this.nodeId = nodeId;
        this.sid = sid;
        // Resolved once here, so a failure surfaces when the generator is built, before any code
        // is written.
        this.tempProcess = RDMDesignTimeHelper.getSelfLearnerProcessForActivityMethod(process);

    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.flow.inbound.generation.CodeGenerator#createCode(java.lang.StringBuilder)
     */
    @Override
    public List<ProcessVariable> createCode(StringBuilder code) throws ApplicationException {
        RunTimeHelper helper = new RunTimeHelper();
        List<ProcessVariable> processVariables = new ArrayList<ProcessVariable>();
        List<String> names = new ArrayList<String>();

        Map<IdentifierDO, String> identifierMap = IdentifierTableVariables.getIdentifierMap(flow, nodeId, sid);
        // amend the cell code for the self learner inputs
        for (IBVariableDO variable : additionalInputVariables()) {

            try {
                // Same arguments as in addTreatmentTableMappings, so the assignment and the input
                // mapping name the same variable.
                String processVariableName = helper.getPVForIBVar(4, variable, nodeId);
                String expressionValue = null;
                // an input named after a hashed identifier takes the identifier process variable.
                for (IdentifierDO key : identifierMap.keySet()) {
                    if (IdentifierTableVariables.isValidType(key)) {
                        String identifierName = RDMTestHelper.hashIdentifierName(key.getName());
                        String identifierProcessVariableName = identifierMap.get(key);
                        if (variable.getName().equals(identifierName)) {
                            expressionValue = identifierProcessVariableName;
                        }
                    }
                }
                // Only inputs with no identifier match fall back to the flow expression.
                if (expressionValue == null) {
                    expressionValue = helper.expressionFromIBVariable(variable, flow);
                }

                code.append(processVariableName).append(" = ").append(expressionValue).append(";\n");
                ProcessVariable processVariable = new ProcessVariable(variable, processVariableName);
                processVariables.add(processVariable);
                names.add(variable.getPhysicalName());

                //add the identifiers mapped to the inputs, too
                if (variable.getIdentifier() != null) {
                    String identifierVariableName = helper.getPVForIBVar(10, variable, null);
                    ProcessVariable pvid = new ProcessVariable(variable, identifierVariableName);
                    if (additionalProcessVariables == null) {
                        additionalProcessVariables = new ArrayList<ProcessVariable>();
                    }
                    additionalProcessVariables.add(pvid);
                }

            }
            catch (ApplicationException e) {
                // A failing input stops the generation, since the blueprint still maps its
                // process variable.
                throw e;
            }
        }


        List<String> tagNames = new ArrayList<String>();
        // getSelfLearnerDefinition must be non-null. A null tag list just gives no tag names.
        List<SelfLearnerCustomDetailTagInfoDO> tags = process.getSelfLearnerDefinition().getSelfLearnerCustomDetailTags();
        if (tags != null) {
            for (SelfLearnerCustomDetailTagInfoDO tag : tags) {
                // Single quotes are doubled before formatting, so x'y becomes x''y inside the
                // generated literal.
                tagNames.add(helper.formatValueToString(tag.getCustomDetailTagName().replaceAll("'", "''"), true, null));
            }
        }

        // add tags for self learner custom tags
        Map<String,Object> properties = new HashMap<String,Object>();
        // The template fills the two self learner tables from these treatment variables. Those
        // tables are the first two inputs mapped in addTreatmentTableMappings.
        properties.put("treatmentsVariable" , "_TREATMENTS");
        properties.put("treatmentCustomVariables", "_TREATMENTS_CUSTOM_UDFS");
        properties.put("tagNames", tagNames);
        properties.put("selfLearnerTreatmentsCustom", SELF_LEARNER_TREATMENTS_CUSTOM_VARIABLE);
        properties.put("selfLearnerTreatments", SELF_LEARNER_TREATMENTS_VARIABLE);

        properties.put("treatment_id", "TREATMENT_ID");
        properties.put("treatment_sk", "TREATMENT_SK");
        properties.put("treatment_score", "TREATMENT_SCORE");

        code.append(TemplateLoader.createCode(TEMPLATE,properties));

        // Identifier variables are excluded; callers get them from getAdditionalProcessVariables.
        return processVariables;
    }

    /**
     * Creates the activityMethodCallNode used to generate the blueprint.
     */
    public ActivityMethodCallNodeType createActivityMethodCallNode(String inputTable) {
        ActivityMethodCallNodeType activityNode = factory.createActivityMethodCallNodeType();
        activityNode.setActivityName(activityName());
        activityNode.setActivityMethodName(activityMethodName());
        activityNode.setDisplayName(nodeName);
        // add inputs for the treatment table, custom variable
        addTreatmentTableMappings(activityNode.getInputParameterMappings());
        // we only have one output for the self-learner
        IBVariableDO treatmentsOutput = process.getOutputVariableList().get(0);
        // The output list must hold at least one entry, or get(0) throws.
        ProcessVariableToActivityMethodVariableMapType mapVariable = factory.createProcessVariableToActivityMethodVariableMapType();
        mapVariable.setCaller(SELF_LEARNER_OUTPUT_VARIABLE);
        mapVariable.setCallee(treatmentsOutput.getPhysicalName());

        activityNode.getOutputParameterMappings().add(mapVariable);
        return activityNode;
    }

    private void addTreatmentTableMappings(List<ProcessVariableToActivityMethodVariableMapType> inputMappings) {
        // Map the _TREATMENTS variable into the correct spot in the mapping.
        RunTimeHelper helper = new RunTimeHelper();
        // The two tables are taken by position, so tempProcess must list them as inputs 0 and 1.
        IBVariableDO treatmentsInput = tempProcess.getInputVariableList().get(0);
        ProcessVariableToActivityMethodVariableMapType mapVariable = factory.createProcessVariableToActivityMethodVariableMapType();
        mapVariable.setCaller(SELF_LEARNER_TREATMENTS_VARIABLE);
        mapVariable.setCallee(treatmentsInput.getPhysicalName());

        inputMappings.add(mapVariable);

        IBVariableDO tagsTable = tempProcess.getInputVariableList().get(1);
        mapVariable = factory.createProcessVariableToActivityMethodVariableMapType();
        mapVariable.setCaller(SELF_LEARNER_TREATMENTS_CUSTOM_VARIABLE);
        mapVariable.setCallee(tagsTable.getPhysicalName());

        inputMappings.add(mapVariable);

        // loop through the remaining inputs to map the variables.
        List<IBVariableDO> variables = tempProcess.getInputVariableList();
        // Inputs from index 2 on are mapped. This matches additionalInputVariables only while the
        // inputs named treatments and treatmentsCustom sit at positions 0 and 1.
        for (int i = 2; i < variables.size(); i++) {
            IBVariableDO variable = variables.get(i);
            variable.setPhysicalName(variable.getPhysicalName());
            String processVariable = helper.getPVForIBVar(4, variable, nodeId);
            mapVariable = factory.createProcessVariableToActivityMethodVariableMapType();
            mapVariable.setCaller(processVariable);
            mapVariable.setCallee(variable.getPhysicalName());

            inputMappings.add(mapVariable);
        }

    }

    private String activityName() {
        return process.getPhysicalActivityName();
    }

    private String activityMethodName() {
        return (process.getPhysicalActivityMethodName() != null && process.getPhysicalActivityMethodName().trim().length() != 0) ? process.getPhysicalActivityMethodName()
                                                                                                                                 : process.getPhysicalName();
    }

    private List<IBVariableDO> additionalInputVariables() {

        List<IBVariableDO> inputVariables = tempProcess.getInputVariableList();
        List<IBVariableDO> additionalInputVariables = new ArrayList<IBVariableDO>();

        for (IBVariableDO input : inputVariables) {
            // The names are matched exactly and case-sensitively; physical names must be non-null.
            if (!input.getPhysicalName().equals("treatments") && !input.getPhysicalName().equals("treatmentsCustom")) {
                additionalInputVariables.add(input);
            }

        }
        return additionalInputVariables;
    }

    /**
     * May return null when no input had an identifier.
     */
    public List<ProcessVariable> getAdditionalProcessVariables() {
        return additionalProcessVariables;
    }

}
