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
    private String jobDefinitionUri;
    private Map<String, String> arguments = new HashMap<>();

    // ---- members used by the forecasting parts
    public <T> T getArguments() { return null; }
    public <T> T getId() { return null; }
    public <T> T getName() { return null; }
    public <T> T setArguments(java.util.Map a0) { return null; }
    public <T> T setJobDefinition(com.ralnoro.jobs.representations.JobDefinition a0) { return null; }
    public <T> T setName(java.lang.String a0) { return null; }
}
