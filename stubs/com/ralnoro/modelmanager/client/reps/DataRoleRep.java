/* Stand-in for the platform's com.ralnoro.modelmanager.client.reps (outside code, not available): called members only. */
package com.ralnoro.modelmanager.client.reps;

import lombok.Data;

/** The role of a data table of a model. */
@Data
public class DataRoleRep {
    public enum DataRole { train, validate, test }

    private String dataRole;
    private String value;
}
