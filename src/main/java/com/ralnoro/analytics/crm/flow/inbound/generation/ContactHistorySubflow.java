/*
 * Adds a contact-history subflow call to a runtime FlowDefinition. It creates a code node that
 * assigns parameter values to process variables, followed by a subflow call node whose event maps
 * those variables onto subflow inputs. addNodesToFlow builds three things side by side: the code
 * text, the process variables to register, and the variable-to-input mappings. It then wires the
 * two nodes into the transition chain and adds both nodes and every variable to the flow. The
 * codeNode and subflowNode fields are set only by addNodesToFlow, so transitionFrom, transitionTo,
 * renameHeadNode and headNode act on null until it has run.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation;

import com.ralnoro.analytics.crm.custdata.client.SubjectDetailsDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.ContactHistoryHelper;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.RunTimeHelper;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.RuntimeNodeNamer;
import com.ralnoro.analytics.crm.flow.inbound.assets.event.DSContactHistoryEvent;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.DynamicReportingCellCode;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.client.VariableUtil;
import com.ralnoro.analytics.ph.common.jaxb.CodeNodeType;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.FlowNodeType;
import com.ralnoro.analytics.ph.common.jaxb.ForwardingNodeType;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.SubFlowCallNodeType;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class ContactHistorySubflow {

   /**
    * Names of process variables that the code node assigns. Each one is also mapped to a subflow
    * input in addNodesToFlow.
    */
   private static final String CH_SCHEMA_NAME_VAR = "_CH_SCHEMA_NAME";
   private static final String CH_REPORTING_LIBREF_VAR = "_CH_REPORTING_LIBREF";
   private static final String CH_SUBJECT_CODE_VAR = "_CH_SUBJECT_CODE"; 
   private static final String CH_SUBJECT_TABLE_NAME_VAR = "_CH_SUBJECT_TABLE_NAME";
   private static final String CH_SUBJECT_TABLE =  "_CH_SUBJECT_TABLE";
   

   private static final String UDF_SEPARATOR = "_UDF_SEPARATOR";
   private static final String LIST_UDF_SEPARATOR = "_LIST_UDF_SEPARATOR";  
    
   private static final String CH_STATUS_VAR = "_CH_STATUS";
   
   
   private final SubjectDetailsDO subjectDetail;
   private final List<IBVariableDO> subjectVariables;   
   private final List<IBVariableDO> contactHistoryVariables;   
   private final String reportingLibRef;
   private final String schemaName;
   private final IBFlow inboundFlow;
   /**
    * Replaced on every addNodesToFlow call. The public node accessors read whichever pair was
    * built last.
    */
   private CodeNodeType codeNode;
   private SubFlowCallNodeType subflowNode;

   /**
    * Shared helper behind fmt and exp.
    */
   private final RunTimeHelper h = new RunTimeHelper();
   
    public ContactHistorySubflow(List<IBVariableDO> subjectVariables,
                                 List<IBVariableDO> contactHistoryVariables,
                                 String reportingLibRef,
                                 String schemaName,
                                 SubjectDetailsDO subjectDetail,
                                 IBFlow inboundFlow)  {
        // The lists are kept as given, so changes the caller makes before addNodesToFlow runs are
        // seen by it.
        this.subjectVariables = subjectVariables;
        this.contactHistoryVariables = contactHistoryVariables;       
        this.reportingLibRef = reportingLibRef;
        this.schemaName = schemaName;
        this.inboundFlow = inboundFlow;
        this.subjectDetail = subjectDetail;
    }
    /**
     * Add a subflow call node, a code node to initialize the parameters, and appropriate process variables.
     * Control flows from the given transitions (or from the new code node if there are none) through the
     * code node to the subflow call node.
     */
    public UnconditionalNodeTransitions addNodesToFlow(FlowDefinition runtimeFlow,
                                                       RuntimeNodeNamer nodeNamer,
                                                       String displayName, 
                                                       UnconditionalNodeTransitions transitions,
                                                       SID sid) throws ApplicationException {
        // This factory creates both nodes and is later passed to each ProcessVariable.register.
        ObjectFactory factory = new ObjectFactory();
        
        codeNode = factory.createCodeNodeType();
        // Two names are drawn from nodeNamer in turn, so the code node gets the earlier name and
        // the subflow node the next.
        codeNode.setName(nodeNamer.nextAvailableRunTimeNodeName());
        codeNode.setDisplayName(displayName);

        subflowNode = factory.createSubFlowCallNodeType();
        subflowNode.setName(nodeNamer.nextAvailableRunTimeNodeName());
        subflowNode.setDisplayName(displayName);

        
        // Each block below adds to these three collections together: an assignment to the code, a
        // variable to register, and a mapping from that variable to a subflow input.
        StringBuilder code = new StringBuilder();
        List<ProcessVariable> processVariables = new ArrayList<ProcessVariable>();                
        List<SubflowEventMapping> parameters = new ArrayList<SubflowEventMapping>();
        
        // Minimum of two integer digits, so a subject code of 3 is written as "03" and 12 stays
        // "12". The root locale is used without grouping, so 1234 stays "1234".
        NumberFormat f = NumberFormat.getInstance(Locale.ROOT); 
        f.setGroupingUsed(false);
        f.setMinimumIntegerDigits(2);
        
        // The subject code is formatted with f first, for example 3 becomes "03", and only then
        // passed through fmt.
        code.append(new AssignmentEntry(CH_SUBJECT_CODE_VAR, fmt(f.format(subjectDetail.getCode()))));
        processVariables.add(new ProcessVariable(CH_SUBJECT_CODE_VAR,"",1));
        parameters.add(new SubflowEventMapping(CH_SUBJECT_CODE_VAR,"SUBJECT_ID_CODE"));
        
        // The subject's contact history table name is passed with its schema prefix removed by
        // ContactHistoryHelper.
        code.append(new AssignmentEntry(CH_SUBJECT_TABLE_NAME_VAR, fmt(ContactHistoryHelper.stripSchemaFromTableName(subjectDetail.getContactHistoryTable()))));
        processVariables.add(new ProcessVariable(CH_SUBJECT_TABLE_NAME_VAR,"",1));
        parameters.add(new SubflowEventMapping(CH_SUBJECT_TABLE_NAME_VAR,"SUBJECT_TABLE_NAME"));        
        
        // subjectTableCode writes the code that fills _CH_SUBJECT_TABLE itself, rather than going
        // through a single AssignmentEntry.
        code.append(ContactHistoryHelper.subjectTableCode(CH_SUBJECT_TABLE, subjectDetail, inboundFlow, subjectVariables));
        processVariables.add(new ProcessVariable(CH_SUBJECT_TABLE,"",10));        
        parameters.add(new SubflowEventMapping(CH_SUBJECT_TABLE,"SUBJECT_TABLE"));        
        
        
        // add the code to assign values to process variables that are passed to the sub flow.
        code.append(new AssignmentEntry(CH_REPORTING_LIBREF_VAR, fmt(reportingLibRef)));
        processVariables.add(new ProcessVariable(CH_REPORTING_LIBREF_VAR,"",1));
        //
        //  Define the subflowNode and build the code.
        //        
        parameters.add(new SubflowEventMapping(CH_REPORTING_LIBREF_VAR,"REPORTING_LIBREF"));        
        code.append(new AssignmentEntry(CH_SCHEMA_NAME_VAR, fmt(schemaName)));
        processVariables.add(new ProcessVariable(CH_SCHEMA_NAME_VAR,"",1));
        parameters.add(new SubflowEventMapping(CH_SCHEMA_NAME_VAR,"SCHEMA_NAME"));  
        // _REPLY_PACK_CODE is mapped to PACKAGE_SURROGATE_KEY, but this code node does not assign
        // it and no process variable is added for it here.
        parameters.add(new SubflowEventMapping("_REPLY_PACK_CODE","PACKAGE_SURROGATE_KEY"));
        
        //vars exposed to runtime
        parameters.add(new SubflowEventMapping("_RESPONSE_TRACKING_CODE","RESPONSE_TRACKING_CODE"));
        // These treatment variables are mapped but not assigned here.
        // addAddtionalTreatmentProcessVariables adds them to processVariables later.
        parameters.add(new SubflowEventMapping("_TREATMENTS","TREATMENTS_TABLE"));
        parameters.add(new SubflowEventMapping("_TREATMENTS_CUSTOM_UDFS","TREATMENTS_CUSTOM_TABLE"));
        parameters.add(new SubflowEventMapping("_TREATMENTS_CUSTOM_UDF_LISTS","TREATMENTS_CUSTOM_LIST_TABLE"));
        
        // Dynamic Reporting UDF Separator
        code.append(new AssignmentEntry(UDF_SEPARATOR, fmt(DynamicReportingCellCode.getRuntimeUdfSeparator())));
        processVariables.add(new ProcessVariable(UDF_SEPARATOR, "Separator used to transcode udfs to the webservice from the flow.", 1));
        parameters.add(new SubflowEventMapping(UDF_SEPARATOR,"TREATMENT_EXPORT_DELIMITER"));
        
        // List udf data delimiter
        code.append(new AssignmentEntry(LIST_UDF_SEPARATOR, fmt(FlowUtility.getListExportDelimiterValue(sid))));
        processVariables.add(new ProcessVariable(LIST_UDF_SEPARATOR, "Separator used to concatenate list udf values.", 1));
        parameters.add(new SubflowEventMapping(LIST_UDF_SEPARATOR,"LIST_EXPORT_DELIMITER"));
 
        //Addtional Value 1 
        code.append(new AssignmentEntry("_CH_ADDITIONAL_VAL1", exp(VariableUtil.getContactHistoryVariableAdditionalValue1(contactHistoryVariables))));
        processVariables.add(new ProcessVariable("_CH_ADDITIONAL_VAL1","",1));
        parameters.add(new SubflowEventMapping("_CH_ADDITIONAL_VAL1","EXTERNAL_INFO_ID1"));
        
        
        //Addtional Value 2
        code.append(new AssignmentEntry("_CH_ADDITIONAL_VAL2", exp(VariableUtil.getContactHistoryVariableAdditionalValue2(contactHistoryVariables))));
        processVariables.add(new ProcessVariable("_CH_ADDITIONAL_VAL2","",1));
        parameters.add(new SubflowEventMapping("_CH_ADDITIONAL_VAL2","EXTERNAL_INFO_ID2"));
        
        //Status Code
        code.append(new AssignmentEntry(CH_STATUS_VAR, fmt("_11")));
        processVariables.add(new ProcessVariable(CH_STATUS_VAR,"",1));
        parameters.add(new SubflowEventMapping(CH_STATUS_VAR,"STATUS_CODE"));          
        
        
        // With no incoming chain, the new code node starts one. Otherwise the code node is
        // appended to it. Either way the subflow node follows, giving earlier nodes → code node →
        // subflow node, and the same chain object is returned for the caller to extend.
        if (transitions == null)
            transitions = UnconditionalNodeTransitions.from(codeNode);
        else
            transitions.to(codeNode);
                
        transitions.to(subflowNode);
        
        DSContactHistoryEvent event = new DSContactHistoryEvent();
        // This must run after the last mapping is added, because the event is set up from the
        // parameters list as it stands here.
        event.setupEventOnSubflow(subflowNode,parameters);
        
        runtimeFlow.getSubFlowCallNodes().add(subflowNode);        
        // The treatment variables are added after the mappings are built but before registration,
        // so they are registered with the rest.
        addAddtionalTreatmentProcessVariables(processVariables);
        //
        // Add our code and process variable to the runtime flow.
        //
        codeNode.setExpression(code.toString());    
        runtimeFlow.getCodeNodes().add(codeNode);

        for (ProcessVariable variable : processVariables){
             variable.register(runtimeFlow, factory);
         }
        return transitions;
    }

    public void transitionFrom(ForwardingNodeType node) {
        // Connects an outside node to the code node, so control enters through the assignments
        // before the subflow call.
        UnconditionalNodeTransitions.from(node).to(codeNode);
    }

    public void transitionTo(FlowNodeType node) {
        // Continues control from the subflow node to the given node.
        UnconditionalNodeTransitions.from(subflowNode).to(node);
    }

    public void renameHeadNode(String name) {
        // Only the code node is renamed; the subflow node keeps its generated name.
        codeNode.setName(name);
    }

    public ForwardingNodeType headNode() {
        // The code node is the entry point of the pair.
        return codeNode;
    }

    private void addAddtionalTreatmentProcessVariables(List<ProcessVariable> processVariables) {
       // Registers the four treatment variables that addNodesToFlow maps but never assigns. The
       // third argument is 10 for the three table variables and 1 for the tracking code.
       processVariables.add(new ProcessVariable("_RESPONSE_TRACKING_CODE","Response Tracking Code",1));
       processVariables.add(new ProcessVariable("_TREATMENTS","Table of Treatments",10));
       processVariables.add(new ProcessVariable("_TREATMENTS_CUSTOM_UDFS","",10));
       processVariables.add(new ProcessVariable("_TREATMENTS_CUSTOM_UDF_LISTS","",10));          

    }    
    
    private String fmt(Object value){
        // Delegates to RunTimeHelper.formatValueToString with a fixed true flag and a null last
        // argument.
        return h.formatValueToString(value, true, null);
    }
    private String exp(IBVariableDO value) throws ApplicationException{
        // Builds a runtime expression for the variable in the context of inboundFlow; an
        // ApplicationException from the helper passes through.
        return h.expressionFromIBVariable(value, inboundFlow);
    }    
}
