/* Stand-in for the platform's com.ralnoro.modelmanager.client.reps (outside code, not available): called members only. */
package com.ralnoro.modelmanager.client.reps;

import lombok.Data;

/** An event level of a model target. */
@Data
public class EventLevelRep {
    private String variableName;
    private String eventValue;

    // ---- members used by the forecasting parts
    public <T> T getEventValue() { return null; }
    public <T> T getVariableName() { return null; }
    public <T> T setEventValue(java.lang.String a0) { return null; }
    public <T> T setVariableName(java.lang.String a0) { return null; }
}
