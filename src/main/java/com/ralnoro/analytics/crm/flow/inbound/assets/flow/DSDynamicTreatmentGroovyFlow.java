/*
 * Builds a three-node flow (start, a Groovy activity call and a reply), subscribed to the dynamic
 * treatment event, whose activity returns a package hash code. The _RECORD_HISTORY process
 * variable is tied to the global _SAS_RECORD_HISTORY and passed to the activity together with
 * package, treatment and export settings. The activity's packageHashCode output lands in the
 * _PT_PACKAGE_HASH process variable. With no code node, the transitions go straight from start to
 * the activity and on to the reply, and setActivity has to be called before buildFlow.
 */
package com.ralnoro.analytics.crm.flow.inbound.assets.flow;

import com.ralnoro.analytics.crm.cm.client.CmResources;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.assets.activity.DecisionServicesGroovyActivity;
import com.ralnoro.analytics.crm.flow.inbound.assets.event.DSDynamicTreatmentEvent;
import com.ralnoro.analytics.crm.flow.inbound.generation.ActivityMapping;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.UnconditionalNodeTransitions;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodCallNodeType;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ForwardingNodeType;
import com.ralnoro.analytics.ph.common.jaxb.StartNodeType;
import com.ralnoro.analytics.ph.common.jaxb.GlobalVariableToProcessVariableMapType;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.ReplyNodeType;

import java.util.ArrayList;
import java.util.List;

/**
 * Flow used to handle dynamic treatment related Decision Services operations
 */
public class DSDynamicTreatmentGroovyFlow extends DSFlowAsset {

    public static final String DS_DYNAMIC_TREATMENT_FLOW_NAME = "_SAS_DYNAMIC_TREATMENT_GROOVY_FLOW";
    /**
     * The method called on the Groovy activity; the contact rules flows call a method of the same
     * name.
     */
    private static final String HASH_METHOD_NAME = "execute";
    /**
     * Process variable that receives the activity's packageHashCode output.
     */
    private static final String PT_PACKAGE_HASH = "_PT_PACKAGE_HASH";
    
    /**
     * The Groovy-based activity that can reference the intended Decision Service class.
     */
    private DecisionServicesGroovyActivity activity = null;
    
    
    /**
     * Must be set before buildFlow; a null activity makes activity.getPhysicalName() throw a
     * NullPointerException.
     */
    public void setActivity(DecisionServicesGroovyActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public String getPhysicalName() {
        return DS_DYNAMIC_TREATMENT_FLOW_NAME;
    }


    /**
     * Builds the flow that calls the Groovy activity to calculate the package
     * hash code and then replies.
     */
    @Override
    protected FlowDefinition buildFlow() throws ApplicationException {
        ObjectFactory factory = new ObjectFactory();
        FlowDefinition flow = factory.createFlowDefinition(); 
        
        flow.setName(DS_DYNAMIC_TREATMENT_FLOW_NAME);
        flow.setDescription(CmResources.getResource("dynamictreatment.flowgroovy.description.txt"));
        
        //subscribe to event message
        DSDynamicTreatmentEvent event = new DSDynamicTreatmentEvent();
        event.setupEventOnFlow(flow);
        
        //setup start node
        StartNodeType startNode = factory.createStartNodeType();
        startNode.setName("start");
        flow.setStartNode(startNode);
        
        List<ProcessVariable> processVariables = new ArrayList<ProcessVariable>();
        // Unlike the contact rules variables, this one takes a literal description instead of a
        // FlowResources lookup.
        ProcessVariable recordHistory = new ProcessVariable("_RECORD_HISTORY",  
                "Indicates whether history should be updated, or only validated.", 2); 
        
        // Links the global variable _SAS_RECORD_HISTORY (caller) to the process variable
        // _RECORD_HISTORY (callee), which is later passed to the activity as recordHistory.
        GlobalVariableToProcessVariableMapType mapping = factory.createGlobalVariableToProcessVariableMapType();
        mapping.setCallee("_RECORD_HISTORY");
        mapping.setCaller("_SAS_RECORD_HISTORY");
        flow.getGlobalVariableToProcessVariableMappings().add(mapping);
        
        processVariables.add(recordHistory);
        
        //Setup Activity - returns hash code based on package and values
        
        ActivityMethodCallNodeType hashActivityNode = factory.createActivityMethodCallNodeType();
        
        hashActivityNode = factory.createActivityMethodCallNodeType();
        hashActivityNode.setName("hashActivityCall");
        // Reads the field set by setActivity.
        hashActivityNode.setActivityName(activity.getPhysicalName());
        hashActivityNode.setActivityMethodName(HASH_METHOD_NAME);

        // Left names are flow-side sources and right names are the activity's camelCase
        // parameters; TREATMENTS_TABLE is passed as is, with no copy step like the one in the
        // contact rules flows.
        List<ActivityMapping> inputMappings = new ArrayList<ActivityMapping>();
        
        inputMappings.add(new ActivityMapping("REPORTING_LIBREF", 
                "reportingLibref"));
        inputMappings.add(new ActivityMapping("SCHEMA_NAME",      
                "schemaName"));     
        inputMappings.add(new ActivityMapping("PACKAGE_SURROGATE_KEY",
                "packageSurrogateKey"));
        inputMappings.add(new ActivityMapping("RESPONSE_TRACKING_CODE",
                "responseTrackingCode"));
        inputMappings.add(new ActivityMapping("TREATMENTS_TABLE",
                "treatmentsTable"));
        inputMappings.add(new ActivityMapping("TREATMENTS_CUSTOM_TABLE",
                "treatmentsCustomTable"));
        inputMappings.add(new ActivityMapping("TREATMENTS_CUSTOM_LIST_TABLE",
                "treatmentsCustomListTable"));
        inputMappings.add(new ActivityMapping("LIST_EXPORT_DELIMITER",
                "listExportDelimiter"));
        inputMappings.add(new ActivityMapping("_RECORD_HISTORY",
                "recordHistory"));
        
        for (ActivityMapping actMapping : inputMappings) {
            actMapping.map(hashActivityNode, ActivityMapping.MappingDirection.INPUT, factory);
        }
        
        ActivityMapping packageHashcodeMapping = new ActivityMapping(PT_PACKAGE_HASH, "packageHashCode");
        // The only output: the activity's packageHashCode is written to _PT_PACKAGE_HASH.
        packageHashcodeMapping.map(hashActivityNode, ActivityMapping.MappingDirection.OUTPUT, factory);
        // Registered with an empty description, and like _RECORD_HISTORY only after the nodes are
        // built.
        processVariables.add(new ProcessVariable(PT_PACKAGE_HASH, "", 1));
        
        flow.getActivityMethodCallNodes().add(hashActivityNode);

        ReplyNodeType replyNode = factory.createReplyNodeType();
        replyNode.setName("reply");
        flow.getReplyNodes().add(replyNode);
        
        // Links the whole chain in one call after both nodes are on the flow: start to
        // hashActivityCall, then to reply.
        UnconditionalNodeTransitions.from(startNode).to(hashActivityNode).to(replyNode);
        // Registers _RECORD_HISTORY and then _PT_PACKAGE_HASH, in the order they were added.
        for (ProcessVariable v : processVariables){
            v.register(flow, factory);
        }
        return flow;
    }

}
