/* Stand-in for the platform's com.ralnoro.dcm.scoredefinitions.representations (outside code, not available): called members only. */
package com.ralnoro.dcm.scoredefinitions.representations;

import lombok.Data;

/** The mapping of a model variable to a table column. */
@Data
public class TermMapping {
    private String variableName;
    private String mappingType;
    private String mappingValue;
}
