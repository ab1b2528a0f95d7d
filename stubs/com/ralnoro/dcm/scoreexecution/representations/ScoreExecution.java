/* Stand-in for the platform's com.ralnoro.dcm.scoreexecution.representations (outside code, not available): called members only. */
package com.ralnoro.dcm.scoreexecution.representations;

import lombok.Data;
import com.ralnoro.commons.rest.representations.foundation.TrackedResource;

/** A score execution. */
@Data
@lombok.EqualsAndHashCode(callSuper = true)
public class ScoreExecution extends TrackedResource {
}
