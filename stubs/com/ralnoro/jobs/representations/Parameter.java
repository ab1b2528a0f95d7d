/* Stand-in for the platform's com.ralnoro.jobs.representations (outside code, not available): called members only. */
package com.ralnoro.jobs.representations;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/** A parameter of a job definition. */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class Parameter {
    public enum ParameterType { CHARACTER, NUMERIC, TABLE }

    private String name;
    private String type;
    private String defaultValue;
    private String label;
}
