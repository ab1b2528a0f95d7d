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
}
