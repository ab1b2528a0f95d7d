package com.ralnoro.analytics.crm.flow.inbound.generation;

import com.ralnoro.rtdm.designserver.jaxb.ActivityMethodCallNodeType;
import com.ralnoro.rtdm.designserver.jaxb.ObjectFactory;
import com.ralnoro.rtdm.designserver.jaxb.PV2AVMapType;

/**
 * One binding between a process variable (the caller) and an activity parameter (the callee).
 */
public class ActivityMapping {
    private final String processVariableName;
    private final String activityParameter;

    public enum MappingDirection {
        INPUT, OUTPUT;
    }
    
    public ActivityMapping(String processVariableName, String activityParameter) {
        this.processVariableName = processVariableName;
        this.activityParameter = activityParameter;
    }
    
    public void map(ActivityMethodCallNodeType node, MappingDirection direction, ObjectFactory factory) {
        PV2AVMapType mapping = factory.createPV2AVMapType();
        mapping.setCaller(this.processVariableName);
        mapping.setCallee(this.activityParameter);
        // INPUT goes to the input mappings; anything else goes to the output mappings. Each call
        // appends a new entry, so repeated calls add duplicates.
        if (direction.equals(MappingDirection.INPUT)) {
            node.getInputParameterMappings().add(mapping);
        } else {
            node.getOutputParameterMappings().add(mapping);
        }
    }

}
