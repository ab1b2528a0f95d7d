/* Stand-in for the platform's com.ralnoro.modelmanager.client.reps (outside code, not available): called members only. */
package com.ralnoro.modelmanager.client.reps;

import lombok.Data;

/** A variable of a data transformation of a model. */
@Data
public class TransformationVariableRep {
    public enum variableType { string, numeric }

    public enum inputVariableRole { input, target, partition, offset, id, filter }

    public enum outputVariableRole { classification, prediction }

    private String name;
    private String description;
    private String label;
    private String type;
    private String role;
    private String level;
    private Integer length;

    @com.fasterxml.jackson.annotation.JsonSetter
    public void setLength(Integer length) {
        this.length = length;
    }

    /** A length measured as a double, such as a variable's metadata gives, is kept whole. */
    public void setLength(Double length) {
        this.length = length == null ? null : length.intValue();
    }
}
