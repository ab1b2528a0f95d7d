/*
 * Adds one subflow call node that raises the dynamic treatment event, mapping the reporting, reply
 * pack, response tracking, treatments and separator flow variables onto the event's fields. It
 * assigns nothing in a code node, so the subflow node is both the node appended to the transition
 * chain and the head node. After placing the node, it registers the response tracking and
 * treatment process variables.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.RunTimeHelper;
import com.ralnoro.analytics.crm.flow.inbound.RuntimeNodeNamer;
import com.ralnoro.analytics.crm.flow.inbound.assets.event.DSDynamicTreatmentEvent;
import com.ralnoro.analytics.crm.flow.inbound.generation.variables.ResponseTrackingCodeVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.variables.TreatmentsCustomListVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.variables.TreatmentsCustomVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.variables.TreatmentsVariable;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.rtdm.designserver.jaxb.FlowDefinition;
import com.ralnoro.rtdm.designserver.jaxb.ForwardingNodeType;
import com.ralnoro.rtdm.designserver.jaxb.ObjectFactory;
import com.ralnoro.rtdm.designserver.jaxb.SubFlowCallNodeType;

import java.util.ArrayList;
import java.util.List;

public final class DynamicTreatmentSubflow  
{
    /**
     * This is created on each addNodesToFlow call. It is null before the first call, and headNode
     * then returns null.
     */
    private SubFlowCallNodeType subflowNode;
    private final RunTimeHelper helper = new RunTimeHelper();
    
    /**
     * Extends the given chain with the subflow node, or starts a new chain at it when transitions
     * is null, and returns the chain for the next generator. The node takes the next available
     * name from nodeNamer.
     */
    public UnconditionalNodeTransitions addNodesToFlow(
    		FlowDefinition runtimeFlow,
            RuntimeNodeNamer nodeNamer,
            String displayName,
            UnconditionalNodeTransitions transitions,
            SID sid) throws ApplicationException {
        ObjectFactory factory = new ObjectFactory();
        
        subflowNode = factory.createSubFlowCallNodeType();
        subflowNode.setName(nodeNamer.nextAvailableRunTimeNodeName());
        subflowNode.setDisplayName(displayName);
     
        List<ProcessVariable> processVariables = new ArrayList<ProcessVariable>();
        List<SubflowEventMapping> parameters = new ArrayList<SubflowEventMapping>();
        
        // Each mapping pairs a flow variable, first, with the event field it fills, second. None
        // of these variables is assigned by this generator.
        parameters.add(new SubflowEventMapping("_SAS_REPORTING_LIBREF", "REPORTING_LIBREF"));
        parameters.add(new SubflowEventMapping("_SAS_REPORTING_SCHEMA", "SCHEMA_NAME"));
        
        // Reply pack code
        parameters.add(new SubflowEventMapping("_REPLY_PACK_CODE", "PACKAGE_SURROGATE_KEY"));
        
        // Tracking code
        parameters.add(new SubflowEventMapping("_RESPONSE_TRACKING_CODE", "RESPONSE_TRACKING_CODE"));
        
        parameters.add(new SubflowEventMapping("_TREATMENTS", "TREATMENTS_TABLE"));
        parameters.add(new SubflowEventMapping("_TREATMENTS_CUSTOM_UDFS", "TREATMENTS_CUSTOM_TABLE"));
        parameters.add(new SubflowEventMapping("_TREATMENTS_CUSTOM_UDF_LISTS", "TREATMENTS_CUSTOM_LIST_TABLE"));
        parameters.add(new SubflowEventMapping("_SAS_CCS_VALUE_SEPARATOR", "TREATMENT_EXPORT_DELIMITER"));
        parameters.add(new SubflowEventMapping("_SAS_CAMPAIGN_LIST_SEPARATOR", "LIST_EXPORT_DELIMITER"));
                
        if (transitions == null) {
            transitions = UnconditionalNodeTransitions.from(subflowNode);
        } else {
            transitions.to(subflowNode);
        }

        DSDynamicTreatmentEvent event = new DSDynamicTreatmentEvent();
        
        // Every mapping is collected before the event attaches them to the node.
        event.setupEventOnSubflow(subflowNode, parameters);
        runtimeFlow.getSubFlowCallNodes().add(subflowNode);
        
        // Only the response tracking and treatment variables are declared and registered here. The
        // reporting, reply pack and separator variables mapped above are not.
        addAddtionalTreatmentProcessVariables(processVariables);
        
        for(ProcessVariable variable : processVariables) {
            variable.register(runtimeFlow, factory);
        }
        
        return transitions;
    }

    public ForwardingNodeType headNode() {
        return subflowNode;
    }
    
    private void addAddtionalTreatmentProcessVariables(List<ProcessVariable> processVariables)
    {
    	processVariables.add(ResponseTrackingCodeVariable.instance());
    	processVariables.add(TreatmentsVariable.instance());
    	processVariables.add(TreatmentsCustomVariable.instance());
    	processVariables.add(TreatmentsCustomListVariable.instance());
    }
    
    private String fmt(Object value) {
        return helper.formatValueToString(value, true, null);
    }
}
