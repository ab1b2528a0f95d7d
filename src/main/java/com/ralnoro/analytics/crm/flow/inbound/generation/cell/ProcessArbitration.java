package com.ralnoro.analytics.crm.flow.inbound.generation.cell;

import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.RunTimeHelper;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.RunTimeConst;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.generation.CodeGenerator;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.templates.TemplateLoader;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodCallNodeType;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.ProcessVariableToActivityMethodVariableMapType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * This class can generate the DS2 code of a process cell that calls the RTDM arbitration process, and
 * the activity method call node for the blueprint.
 * 
 * The DS2 code assigns the process variables for the additional inputs of the arbitration process and
 * the maximum number of treatments. The activity method call node maps the treatment tables, the
 * maximum treatments and the additional inputs to the process inputs, and its first output to
 * _TREATMENTS_ORDER.
 */
public class ProcessArbitration implements CodeGenerator {

    /**
     * The process variable receiving the treatment order returned by arbitration.
     */
    public static final String TREATMENTS_ORDER_VARIABLE = "_TREATMENTS_ORDER";
    
    /**
     * The process variable holding the maximum number of treatments passed
     * to arbitration.
     */
    public static final String MAXIMUM_TREATMENTS_VARIABLE = "_MAXIMUM_TREATMENTS";

    /**
     * Passed first to RunTimeHelper.getPVForIBVar when naming arbitration input process variables.
     * createCode and createActivityMethodCallNode both use it, so a change here renames the
     * variables on both sides together.
     */
    public static final int REQUIRED_TREATMENT_VAR_COUNT = 4;

    /**
     * The system property prefix for RTDM Arbitration related properties.
     * 
     * Use com.ralnoro.analytics.crm.rtdm.arbitration.disableAutoNarrowOfTreatmentTables
     * to switch off the automatic narrowing of the treatment and custom treatment
     * tables to the columns referenced by the arbitration process code. 
     */
    public static final String OPTION_PREFIX = "com.ralnoro.analytics.crm.rtdm.arbitration";
    
    /*
     * Logging
     */
    private static final Logger log = Logger.getLogger(ProcessArbitration.class);

    /**
     * the processVariable holding the treatment order returned by arbitration.
     */
    private static ProcessVariable treatmentOrderVariable =
        new ProcessVariable(TREATMENTS_ORDER_VARIABLE,
                            FlowResources.getResource("TreatmentOrderVariable.Name.txt"),
                            FlowResources.getResource("TreatmentOrderVariable.Description.txt"),
                            5);

    /*
     * the factory used to create the jaxb types for the xml blueprint
     */
    private final ObjectFactory factory = new ObjectFactory();

    /*
     * the process object used when building the blueprint xml object.
     */
    private final ProcessDO process;
    /*
     * the current flow to allow the creation of references to outside nodes
     */
    private final IBFlow flow;
    /*
     * the cell to use when mapping the input variables
     */
    private final String nodeId;
    /*
     * the maximum number of treatments which can be arbitrated,
     * or AudienceDO.NO_MAXIMUM_TREATMENTS_ASSIGNED for "no maximum"
     */
    private final IBVariableValueDO maximumCount;
    /*
     * the display name to use when giving the node a name.
     */
    private final String nodeName;

    /**
     * Creates a code generator for the supplied arbitration process to generate
     * arbitration input references in the supplied cell.
     * 
     * @param process -- ProcessDO
     * @param maximumCount -- IBVariableValueDO
     * @param flow -- IBFLow
     * @param nodeId -- String
     * @param nodeName -- String
     */
    public ProcessArbitration(ProcessDO process, IBVariableValueDO maximumCount, IBFlow flow, 
                              String nodeId, String nodeName) {
        // No argument is checked here. A null process or flow only fails later, in createCode or
        // createActivityMethodCallNode.
        this.process = process;
        this.flow = flow;
        this.nodeId = nodeId;
        this.maximumCount = maximumCount;
        this.nodeName = nodeName;
    }

    @Override
    public List<ProcessVariable> createCode(StringBuilder code) throws ApplicationException {
        RunTimeHelper helper = new RunTimeHelper();
        List<ProcessVariable> processVariables = new ArrayList<ProcessVariable>();
        // amend the cell code for the arbitraton inputs
        for (IBVariableDO variable : additionalInputVariables()) {
            String processVariableName = null;
            try {
                // This is the same call, with the same arguments, as in
                // createActivityMethodCallNode. That keeps the variable assigned here and the
                // variable mapped to the arbitration input the same.
                processVariableName = helper.getPVForIBVar(REQUIRED_TREATMENT_VAR_COUNT, variable, nodeId);
                String expressionValue = helper.expressionFromIBVariable(variable, flow);
                code.append(processVariableName).append(" = ").append(expressionValue).append(";\n");
                ProcessVariable processVariable = new ProcessVariable(variable, processVariableName);
                processVariables.add(processVariable);
            } catch (ApplicationException e) {
                throw e;
            }
        }
        // declare the variables for maximum treatments
        ProcessVariable maximumTreatments =
                new ProcessVariable(MAXIMUM_TREATMENTS_VARIABLE,
                                    FlowResources.getResource("MaximumTreatmentsVariable.Name.txt"),
                                    FlowResources.getResource("MaximumTreatmentsVariable.Description.txt"),
                                    0);
        // The maximum treatments variable is always declared, even when no maximum is assigned.
        processVariables.add(maximumTreatments);
        // assign the value of the maximum treatments
        try {
            // The no-maximum marker is compared by reference. It becomes the DS2 missing value "."
            // instead of an expression.
            String maximumCountValue = 
                maximumCount == AudienceDO.NO_MAXIMUM_TREATMENTS_ASSIGNED ? "."
                                                                          : helper.expressionFromIBVariableValue(maximumCount,
                                                                                                                 0,
                                                                                                                 false,
                                                                                                                 flow) +
                                                                            "";
            // The assignment is appended only when the expression was built. A failure is passed
            // on to the caller.
            code.append(maximumTreatments).append(" = ").append(maximumCountValue).append(";\n");
        } catch (ApplicationException e) {
            throw e;
        }
        // treatmentOrderVariable is a singular instance
        processVariables.add(getTreatmentOrderVariable());
        return processVariables;
    }
    
    /**
     * Returns the shared process variable holding the treatment order
     * returned by arbitration.
     * 
     * @return processVariable -- the treatment order process variable
     */
    public static ProcessVariable getTreatmentOrderVariable() {
        // Always the single static instance created when the class loads.
        return treatmentOrderVariable;

    }

    /**
     * Appends the code which reduces the treatment tables to the treatment
     * columns and user defined columns referenced by the persisted process.
     * Nothing is appended when the process cannot be loaded.
     * 
     * @param sid
     * @param process
     * @param code -- the string builder to gather the generated code.
     * 
     * @throws ApplicationException
     */
    public static void trimArbitrationTables(SID sid, ProcessDO process,StringBuilder code) throws ApplicationException {
        
        // process must be non-null. Its activity name is read only when debug logging is on.
        if (log.isDebugEnabled()) {
            log.debug("Process: " + process.getPhysicalActivityName());
        }
        
        // The supplied process is used only for its id. The DS2 code is read from the loaded copy.
        ProcessDO persistedProcess = 
            WebAppContext.getInboundAssets().loadProcessAllVars(sid, process.getId(), true);
        
        // A process that cannot be loaded appends nothing and throws nothing.
        if (persistedProcess == null) {
            return;
        }
        
        reduceArbitrationTables(persistedProcess,code);
        
    }
    
    /*
     * gathers the columns referenced by the process ds2 code and creates code to reduce
     * the treatment tables to them, unless switched off by the system property.
     * 
     * uses a template to generate the code
     */
    private static void reduceArbitrationTables(ProcessDO process, StringBuilder code){
        // The full property name is
        // com.ralnoro.analytics.crm.rtdm.arbitration.disableAutoNarrowOfTreatmentTables.
        String DISABLE_AUTO_NARROW =        
            OPTION_PREFIX + ".disableAutoNarrowOfTreatmentTables";
        // Boolean.getBoolean is true only when the system property equals "true", ignoring case.
        // Unset or any other value keeps narrowing on.
        if (Boolean.getBoolean(DISABLE_AUTO_NARROW)) {
            return;
        }
        
        // find the ds2 for the process
        String ds2Code = process.getDs2Code();
        
        // The column lists come only from the persisted DS2 code. Columns used elsewhere are not
        // kept.
        List<String> treatmentColumnsReferenced = 
            TreatmentTableVariable.getReferencedColumns(ds2Code);
        
        List<String> customUDFColumnsReferenced = 
            TreatmentCustomTableVariables.getReferencedColumns(ds2Code);
        
        List<String> listColumnsReferenced = 
            TreatmentCustomTableVariables.getReferencedListColumns(ds2Code);
        
        Map<String,Object> properties = new HashMap<>();
        properties.put("StringUtils", StringUtils.class);
        // selection type 1: dynamic udfs only, 2: tagged udfs only
        properties.put("dynamic_only", process.getArbitrationUDFSelectionType() == 1);
        // With tag selection, TAG is added once so the narrowed custom table keeps the column the
        // tags are matched against.
        if(process.getArbitrationUDFSelectionType() == 2){
            properties.put("tags", process.getArbitrationUDFSelectionTags());
            if(!customUDFColumnsReferenced.contains("TAG")){
                customUDFColumnsReferenced.add("TAG");
            }
        }
        // These skinny table names are also matched in addTreatmentTableMappings. Keep them in
        // step, or the narrowed tables are no longer mapped to the arbitration inputs.
        properties.put("skinny_treatments", "_ARBITRATED_TREATMENTS_SKINNY");
        properties.put("treatment_cols", treatmentColumnsReferenced);
        properties.put("skinny_udfs", "_ARBITRATED_TREATMENTS_CUSTOM_UDFS_SKINNY");
        properties.put("udf_cols", customUDFColumnsReferenced);
        properties.put("skinny_list", "_ARBITRATED_TREATMENTS_CUSTOM_UDF_LISTS_SKINNY");
        properties.put("list_cols", listColumnsReferenced);
        
        // The template name and every property key above must match what the
        // reduce_treatment_tables template reads.
        code.append(TemplateLoader.createCode("reduce_treatment_tables", properties));
        
    }


    /**
     * Returns a list of the process input IBVariableDOs whose
     * physical name is not found in the RunTimeConst.ARBITRATION_VARIABLES.
     * 
     * @return
     * @see RunTimeConst
     */
    private List<IBVariableDO> additionalInputVariables() {

        // Input order is kept. Only inputs whose physical name exactly matches a standard
        // arbitration variable are dropped.
        List<IBVariableDO> inputVariables = process.getInputVariableList();
        List<IBVariableDO> additionalInputVariables = new ArrayList<IBVariableDO>();

        // skip the standard arbitration inputs, matched by physical name.
        for (IBVariableDO input : inputVariables) {
            if (!RunTimeConst.ARBITRATION_VARIABLES.contains(input.getPhysicalName())) {
                additionalInputVariables.add(input);
            }

        }
        return additionalInputVariables;
    }
    
    /*
     * mappings need to be set for treatmentCustom, treatments, and outputs.
     */
    public ActivityMethodCallNodeType createActivityMethodCallNode(String treatmentTableName,
                                                                   String customUDFTableName,
                                                                   String listUDFTableName,
                                                                   List<String> arbitrationInputVariableMappings) {
        // Mappings are added in this order: tables and maximum count first, then the additional
        // inputs.
        ActivityMethodCallNodeType activityNode = 
            factory.createActivityMethodCallNodeType();
        activityNode.setActivityName(activityName());
        activityNode.setActivityMethodName(activityMethodName());
        activityNode.setDisplayName(nodeName);
        RunTimeHelper helper = new RunTimeHelper();
        // add inputs for the treatment table, custom variable, and custom
        // variable list.
        addTreatmentTableMappings(activityNode.getInputParameterMappings(), 
                                  treatmentTableName, customUDFTableName,
                                  listUDFTableName, arbitrationInputVariableMappings);
        // add inputs for the additional arbitration values.
        for (IBVariableDO variable : additionalInputVariables()) {
            // Must stay identical to the call in createCode, so each input reads the variable
            // assigned in the cell code.
            String processVariable = helper.getPVForIBVar(REQUIRED_TREATMENT_VAR_COUNT, variable, nodeId);
            ProcessVariableToActivityMethodVariableMapType mapVariable = factory.createProcessVariableToActivityMethodVariableMapType();
            mapVariable.setCaller(processVariable);
            mapVariable.setCallee(variable.getPhysicalName());
            activityNode.getInputParameterMappings().add(mapVariable);
        }
        // the first output receives the treatment order
        IBVariableDO treatmentsOutput = process.getOutputVariableList().get(0);
        ProcessVariableToActivityMethodVariableMapType mapVariable = factory.createProcessVariableToActivityMethodVariableMapType();
        mapVariable.setCaller(TREATMENTS_ORDER_VARIABLE);
        mapVariable.setCallee(treatmentsOutput.getPhysicalName());

        activityNode.getOutputParameterMappings().add(mapVariable);
        return activityNode;
    }

    /*
     * Maps the treatment tables and the maximum treatments to the arbitration
     * inputs found in the supplied mappings.
     */
    private void addTreatmentTableMappings(List<ProcessVariableToActivityMethodVariableMapType> inputMappings,
                                           String treatmentTableName,
                                           String customUDFTableName,
                                           String listUDFTableName,
                                           List<String> arbitrationInputVariableMappings) {

        // The first mapping object is simply discarded when the treatments branch is skipped.
        // Every later branch creates its own, so no mapping object is shared.
        ProcessVariableToActivityMethodVariableMapType mapVariable = factory.createProcessVariableToActivityMethodVariableMapType();
        
        // A table is mapped when the mappings name either the standard input or its narrowed
        // skinny table.
        if(arbitrationInputVariableMappings.contains("Treatments") || 
           arbitrationInputVariableMappings.contains("_ARBITRATED_TREATMENTS_SKINNY")){
            mapVariable.setCaller(treatmentTableName);
            mapVariable.setCallee("Treatments");
            inputMappings.add(mapVariable);
        }
        
        if(arbitrationInputVariableMappings.contains("Treatments_Custom") || 
           arbitrationInputVariableMappings.contains("_ARBITRATED_TREATMENTS_CUSTOM_UDFS_SKINNY")){
            mapVariable = factory.createProcessVariableToActivityMethodVariableMapType();
            mapVariable.setCaller(customUDFTableName);
            mapVariable.setCallee("Treatments_Custom");
            inputMappings.add(mapVariable);
        }
        
        if(arbitrationInputVariableMappings.contains("Treatments_Custom_List") || 
           arbitrationInputVariableMappings.contains("_ARBITRATED_TREATMENTS_CUSTOM_UDF_LISTS_SKINNY")){
            mapVariable = factory.createProcessVariableToActivityMethodVariableMapType();
            mapVariable.setCaller(listUDFTableName);
            mapVariable.setCallee("Treatments_Custom_List");
            inputMappings.add(mapVariable);
        }
        
        // The caller is the variable assigned in createCode. The mapping is added only when
        // Arbitration_Count is among the listed inputs.
        if(arbitrationInputVariableMappings.contains("Arbitration_Count")){
            mapVariable = factory.createProcessVariableToActivityMethodVariableMapType();
            mapVariable.setCaller(MAXIMUM_TREATMENTS_VARIABLE);
            mapVariable.setCallee("Arbitration_Count");
            inputMappings.add(mapVariable);
        }
    }


    private String activityName() {
        return process.getPhysicalActivityName();
    }

    /**
     * A null or whitespace-only method name falls back to the process physical name.
     */
    private String activityMethodName() {
        return (process.getPhysicalActivityMethodName() != null && process.getPhysicalActivityMethodName().trim().length() != 0) ? process.getPhysicalActivityMethodName()
                                                                                                                                 : process.getPhysicalName();
    }

}
