/*
 * Holds the settings of one process variable and writes them into a flow definition as a variable
 * definition. An integer type code decides both the data type and whether the variable is an
 * array, and register adds the definition unless the flow already declares that name.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation;

import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.ph.common.jaxb.DataTypes;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.PropertyType;
import com.ralnoro.analytics.ph.common.jaxb.VariableDefinitionType;

import java.util.List;
import java.util.Map;

/**
 * Model process variable
 */
public class ProcessVariable {
    private final String name;
    private final String displayName;
    private final String description;
    private final int type;
    private final boolean isArray;
    /**
     * This field is optional; when it is null, register adds no properties.
     */
    private Map<String, String> properties;
    
 
    /**
     * The display name defaults to an empty string.
     */
    public ProcessVariable(String name, String description, int type) {
        this(name, "", description, type);
    }
    
    public ProcessVariable(String name, String displayName, String description, int type) {
        this.name = name;
        this.description = description;
        this.type = type;
        this.isArray = isTypeArray(type);
        this.displayName = displayName;
    }
    
    
    /**
     * Takes the display name, description and type from varDO, and writes pvName back onto it so
     * the data object records which process variable it became.
     */
    public ProcessVariable(final IBVariableDO varDO, final String pvName) {
        this(pvName, varDO.getName(), varDO.getDescription(), varDO.getType());
        // back reference back to the VariableDO
        varDO.setProcessVariableName(pvName);
    }
    
    public void setProperties(Map<String, String> properties) {
        this.properties = properties;
    }
    
    public boolean register(FlowDefinition flow, ObjectFactory factory) {
        VariableDefinitionType var = factory.createVariableDefinitionType();
        var.setName(name);
        var.setDisplayName(displayName);
        var.setDescription(description);
        // An unknown type code throws IllegalArgumentException here, before anything is added to
        // the flow.
        var.setType(mapFlowTypeToRDMType(type));
        var.setArray(isArray);
        
        if (properties != null) {
            for (Map.Entry<String, String> kv : properties.entrySet()) {
                PropertyType p = factory.createPropertyType();
                p.setName(kv.getKey());
                p.setValue(kv.getValue());
                var.getProperties().add(p);
            }
        }
        
        // Check that the Flow does not already contain this PV;
        // if it does, do not add it again.
        boolean pvDefinedInFlow = isPVDefinedInFlow(name, flow);
        
        if (!pvDefinedInFlow) {
        	flow.getProcessVariables().add(var);
        }
        
        // Returns true only when the definition was added; on a duplicate, the existing definition
        // is kept and this one's settings are dropped.
        return !pvDefinedInFlow;
    }
    
    
    private boolean isPVDefinedInFlow(final String pvName, final FlowDefinition flow) {
	    List<VariableDefinitionType> flowPV = flow.getProcessVariables();
		boolean isPVInFlow = false;
	    for (VariableDefinitionType existingVariable  : flowPV) {
	    	// The match is exact and case-sensitive.
	    	if (existingVariable.getName().equals(pvName)) {
	    		isPVInFlow = true;
	    		break;
	    	}
	    }
	    
	    return isPVInFlow;
    }
    
    
    /**
     * The codes pair up as the single and array forms of one type: 1 and 6 are string, 0 and 5
     * int, 3 and 7 float, 2 and 9 boolean, 4 and 8 datetime; 10 is a table and has no array form.
     */
    private DataTypes mapFlowTypeToRDMType(int flowType) {
        switch(flowType) {
        case 1:
        case 6:
            return DataTypes.STRING;
        case 4:
        case 8:
        	return DataTypes.DATETIME;
        case 0:   
        case 5:
        	return DataTypes.INT;
        case 3:
        case 7:
        	return DataTypes.FLOAT;
        case 2:
        case 9:
        	return DataTypes.BOOLEAN;
        case 10:
        	return DataTypes.TABLE;
        default:
            throw new IllegalArgumentException("Illegal type.");
        }
    }
    
    
    /**
     * This must agree with the mapping above: for example, code 6 registers as a string array,
     * while code 1 registers as a single string.
     */
    private boolean isTypeArray(int flowType) {
        switch (flowType) {
        case 6:
        case 8:
        case 7:
        case 5:
        case 9:
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return name;
    }

}
