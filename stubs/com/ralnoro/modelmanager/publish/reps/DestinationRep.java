/* Stand-in for the platform's com.ralnoro.modelmanager.publish.reps (outside code, not available): called members only. */
package com.ralnoro.modelmanager.publish.reps;

import lombok.Data;

/** A publishing destination. */
@Data
public class DestinationRep {
    private String name;
    private String destinationType;
}
