/* Stand-in for the platform's com.ralnoro.modelmanager.client.reps (outside code, not available): called members only. */
package com.ralnoro.modelmanager.client.reps;

import lombok.Data;

/** An event level of a model target. */
@Data
public class EventLevelRep {
    private String variableName;
    private String eventValue;
}
