/* Stand-in for the platform's com.ralnoro.jobexecution.representations (outside code, not available): called members only. */
package com.ralnoro.jobexecution.representations;

import lombok.Data;
import java.util.Map;
import java.util.HashMap;
import com.ralnoro.commons.rest.representations.foundation.TrackedResource;

/** A request to run a job. */
import com.ralnoro.jobs.representations.JobDefinition;

@Data
@lombok.EqualsAndHashCode(callSuper = true)
@lombok.ToString(callSuper = true)
public class JobRequest extends TrackedResource {
    private JobDefinition jobDefinition;
    private Map<String, String> arguments = new HashMap<>();
}
