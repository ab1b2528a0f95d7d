/* Stand-in for the platform's com.ralnoro.modelmanager.publish.reps (outside code, not available): called members only. */
package com.ralnoro.modelmanager.publish.reps;

import lombok.Data;
import java.util.List;
import java.util.ArrayList;

/** A request to publish models. */
@Data
public class PublishRequest {
    private String name;
    private String note;
    private String destinationName;
    private List<PublishContentRep> modelContents = new ArrayList<>();

    // ---- members used by the forecasting parts
    public <T> T setDestinationName(java.lang.String a0) { return null; }
    public <T> T setModelContents(java.util.List a0) { return null; }
    public <T> T setName(java.lang.String a0) { return null; }
    public <T> T setNote(java.lang.String a0) { return null; }
}
