/* Stand-in for the platform's com.ralnoro.modelmanager.publish.reps (outside code, not available): called members only. */
package com.ralnoro.modelmanager.publish.reps;

import lombok.Data;
import com.ralnoro.commons.rest.representations.foundation.TrackedResource;

/** A published model. */
@Data
@lombok.EqualsAndHashCode(callSuper = true)
@lombok.ToString(callSuper = true)
public class PublishRep extends TrackedResource {
    private String principalId;
}
