/*
 * Describes one process variable and registers it into a FlowDefinition. The integer type code is
 * mapped to a DataTypes value plus an array flag. Codes 0–4 are scalars, 5–9 are their array
 * variants, and 10 is a table. register adds the definition only when no process variable with the
 * same name exists, and reports whether it added one. The IBVariableDO constructor also writes the
 * chosen name back onto the source variable.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation;

import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.rtdm.designserver.jaxb.DataTypes;
import com.ralnoro.rtdm.designserver.jaxb.FlowDefinition;
import com.ralnoro.rtdm.designserver.jaxb.ObjectFactory;
import com.ralnoro.rtdm.designserver.jaxb.PropertyType;
import com.ralnoro.rtdm.designserver.jaxb.VariableDefinitionType;

import java.util.List;
import java.util.Map;

public class ProcessVariable {

    private final String name;
    private final String displayName;
    private Map<String, String> properties;
    private final String description;
    private final int type;
    private final boolean isArray;

    /**
     * Uses an empty display name.
     */
    public ProcessVariable(final String name, final String description, final int type) {
        this(name, "", description, type);
    }

    public ProcessVariable(final String name, final String displayName, final String description, final int type) {
        this.name = name;
        this.description = description;
        this.type = type;
        // The array flag is worked out once here. An unknown type code is not rejected until
        // register calls mapFlowTypeToRDMType, which then throws IllegalArgumentException.
        this.isArray = this.isTypeArray(type);
        this.displayName = displayName;
    }

    public ProcessVariable(final IBVariableDO variable, final String name) {
        this(name, variable.getName(), variable.getDescription(), variable.getType());
        // Writing the name back lets later lookups find this variable by its process variable
        // name.
        variable.setProcessVariableName(name);
    }

    /**
     * Optional. When properties is null, register adds no properties.
     */
    public void setProperties(Map<String, String> properties) {
        this.properties = properties;
    }

    /**
     * The definition is always built, but it is added only if the name is new. It returns false
     * for a duplicate, and the first registration wins.
     */
    public boolean register(final FlowDefinition flow, final ObjectFactory factory) {
        final VariableDefinitionType variable = factory.createVariableDefinitionType();
        variable.setName(this.name);
        variable.setDisplayName(this.displayName);
        variable.setType(this.mapFlowTypeToRDMType(this.type));
        variable.setArray(this.isArray);
        if(this.properties != null) {
            for(Map.Entry<String, String> property: this.properties.entrySet()){
                PropertyType p = factory.createPropertyType();
                p.setName(property.getKey());
                p.setValue(property.getValue());
                variable.getProperties().add(p);
            }
        }
        final boolean found = this.isPVDefinedInFlow(this.name, flow);
        if (!found) {
            flow.getProcessVariables().add(variable);
        }

        return !found;
    }

    private boolean isPVDefinedInFlow(final String processVariableName, final FlowDefinition flow) {
        final List<VariableDefinitionType> variables = flow.getProcessVariables();

        for (final VariableDefinitionType existingVariable : variables) {
            // The match is exact and case-sensitive on the name.
            if (existingVariable.getName().equals(processVariableName)) {
                return true;
            }
        }

        return false;
    }

    // Scalar types and their array variants map to the same RDM type
    private DataTypes mapFlowTypeToRDMType(final int flowType) {
        DataTypes type;
        // For example, 1 and 6 both give STRING, and the array difference is carried only by
        // isArray. Code 10 has no array variant.
        switch (flowType) {
        case 0:
        case 5:
            type = DataTypes.INT;
            break;

        case 1:
        case 6:
            type = DataTypes.STRING;
            break;

        case 2:
        case 9:
            type = DataTypes.BOOLEAN;
            break;

        case 3:
        case 7:
            type = DataTypes.FLOAT;
            break;

        case 4:
        case 8:
            type = DataTypes.DATETIME;
            break;

        case 10:
            type = DataTypes.TABLE;
            break;

        default:
            throw new IllegalArgumentException("Illegal type.");
        }

        return type;
    }

    /**
     * Only codes 5 to 9 are arrays. For example, 9 gives a BOOLEAN array, while 10 (table) is not
     * an array.
     */
    private boolean isTypeArray(final int flowType) {
        boolean isArray = false;
        switch (flowType) {
        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
            isArray = true;
        }

        return isArray;
    }

    @Override
    public String toString() {
        return this.name;
    }

}
