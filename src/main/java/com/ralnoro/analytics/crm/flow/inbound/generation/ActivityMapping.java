/*
 * Pairs one process-variable name with one activity method parameter and adds that pairing to an
 * activity method call node, as the caller and the callee. The pairing goes into the node's input
 * or output mapping list, chosen by the direction.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation;

import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodCallNodeType;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.ProcessVariableToActivityMethodVariableMapType;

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
    
    /**
     * Each call appends a new mapping object, so mapping the same pair twice on one node leaves
     * two entries. INPUT goes to the input list, and OUTPUT, the only other value, to the output
     * list.
     */
    public void map(ActivityMethodCallNodeType node, MappingDirection direction, ObjectFactory factory) {
        ProcessVariableToActivityMethodVariableMapType mapping = factory.createProcessVariableToActivityMethodVariableMapType();
        mapping.setCaller(this.processVariableName);
        mapping.setCallee(this.activityParameter);
        if (direction.equals(MappingDirection.INPUT)) {
            node.getInputParameterMappings().add(mapping);
        } else {
            node.getOutputParameterMappings().add(mapping);
        }
    }

}
