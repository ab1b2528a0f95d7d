/*
 * Adds a dynamic treatment subflow call to a runtime FlowDefinition: a code node assigns parameter
 * values, and a subflow call node maps them onto the subflow's inputs through a
 * DSDynamicTreatmentEvent. addNodesToFlow builds the code text, the process variables and the
 * mappings side by side. It then wires code node then subflow node into the transition chain, adds
 * both nodes and registers the variables. Unlike the contact-history variant, the schema name is
 * looked up from the reporting libref rather than passed in. The node fields are set only by
 * addNodesToFlow, so the transition and head-node methods need it to have run first.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.ContactHistoryHelper;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.RunTimeHelper;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.RuntimeNodeNamer;
import com.ralnoro.analytics.crm.flow.inbound.assets.event.DSDynamicTreatmentEvent;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.DynamicReportingCellCode;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.ph.common.jaxb.CodeNodeType;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.FlowNodeType;
import com.ralnoro.analytics.ph.common.jaxb.ForwardingNodeType;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.SubFlowCallNodeType;

import java.util.ArrayList;
import java.util.List;

public final class DynamicTreatmentSubflow {
    /**
     * Names of the process variables that this code node assigns; each is also mapped to a subflow
     * input.
     */
    private static final String CH_SCHEMA_NAME_VAR = "_CH_SCHEMA_NAME";
    private static final String CH_REPORTING_LIBREF_VAR = "_CH_REPORTING_LIBREF";
    private static final String UDF_SEPARATOR = "_UDF_SEPARATOR";
    private static final String LIST_UDF_SEPARATOR = "_LIST_UDF_SEPARATOR";    
    private final String reportingLibRef;
    private final IBFlow inboundFlow;
    /**
     * Replaced on every addNodesToFlow call and null before the first.
     */
    private CodeNodeType codeNode;
    private SubFlowCallNodeType subflowNode;
    /**
     * Used only through fmt.
     */
    private final RunTimeHelper h = new RunTimeHelper();
    
    /**
     * Construct an object that adds the dynamic treatment subflow call to a runtime flow.
     *
     * @param reportingLibRef the reporting library reference passed to the subflow.
     * @param inboundFlow the inbound flow being translated
     */
    public DynamicTreatmentSubflow(String reportingLibRef,            
                                 IBFlow inboundFlow)  {
        this.reportingLibRef = reportingLibRef;
        this.inboundFlow = inboundFlow;
        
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
        // The same factory creates both nodes and is passed to every ProcessVariable.register.
        ObjectFactory factory = new ObjectFactory();
        
        codeNode = factory.createCodeNodeType();
        // Names come from nodeNamer in order: the code node takes the first, the subflow node the
        // second.
        codeNode.setName(nodeNamer.nextAvailableRunTimeNodeName());
        codeNode.setDisplayName(displayName);

        subflowNode = factory.createSubFlowCallNodeType();
        subflowNode.setName(nodeNamer.nextAvailableRunTimeNodeName());
        subflowNode.setDisplayName(displayName);

        
        // Each block below adds to all three collections together: the assignment code, the
        // variable to register, and its subflow input mapping.
        StringBuilder code = new StringBuilder();
        List<ProcessVariable> processVariables = new ArrayList<ProcessVariable>();                
        List<SubflowEventMapping> parameters = new ArrayList<SubflowEventMapping>();
        
        // add the code to assign values to process variables that are passed to the sub flow.
        code.append(new AssignmentEntry(CH_REPORTING_LIBREF_VAR, fmt(reportingLibRef)));
        processVariables.add(new ProcessVariable(CH_REPORTING_LIBREF_VAR,"",1));
        
        //
        //  Define the subflowNode and build the code.
        //        
        parameters.add(new SubflowEventMapping(CH_REPORTING_LIBREF_VAR,"REPORTING_LIBREF"));        
        // The schema is looked up with the inbound flow's SID, while the list delimiter below uses
        // the sid argument.
        String schema = ContactHistoryHelper.schemaNameForLibRefName(inboundFlow.getSID(), reportingLibRef);
        code.append(new AssignmentEntry(CH_SCHEMA_NAME_VAR, fmt(schema)));
        processVariables.add(new ProcessVariable(CH_SCHEMA_NAME_VAR,"",1));
        parameters.add(new SubflowEventMapping(CH_SCHEMA_NAME_VAR,"SCHEMA_NAME"));  
        // _REPLY_PACK_CODE is mapped but is neither assigned in this code node nor added to
        // processVariables here.
        parameters.add(new SubflowEventMapping("_REPLY_PACK_CODE","PACKAGE_SURROGATE_KEY"));
        
        //vars exposed to runtime
        parameters.add(new SubflowEventMapping("_RESPONSE_TRACKING_CODE","RESPONSE_TRACKING_CODE"));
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
         
        // A null chain is started at the code node; otherwise the code node is appended. The
        // subflow node always follows, and the chain object is returned so the caller can extend
        // it.
        if (transitions == null)
            transitions = UnconditionalNodeTransitions.from(codeNode);
        else
            transitions.to(codeNode);
                
        transitions.to(subflowNode);
                
        DSDynamicTreatmentEvent event = new DSDynamicTreatmentEvent();
        // Runs after the last mapping is added, since the event is set up from the parameters list
        // as it stands.
        event.setupEventOnSubflow(subflowNode,parameters);
        
        runtimeFlow.getSubFlowCallNodes().add(subflowNode);        
        // The treatment variables are added before the registration loop, so they are registered
        // along with the rest.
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
        // Routes control from the given node into the code node, ahead of the subflow call.
        UnconditionalNodeTransitions.from(node).to(codeNode);
    }

    public void transitionTo(FlowNodeType node) {
        // Routes control from the subflow node to the given node.
        UnconditionalNodeTransitions.from(subflowNode).to(node);
    }

    public void renameHeadNode(String name) {
        // Only the code node is renamed; the subflow node keeps its generated name.
        codeNode.setName(name);
    }

    public ForwardingNodeType headNode() {
        // Returns the code node as the entry point of the pair.
        return codeNode;
    }

    private void addAddtionalTreatmentProcessVariables(List<ProcessVariable> processVariables) {
       // The tracking code is given 1 as its third argument and the three table variables are
       // given 10.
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
    

}
