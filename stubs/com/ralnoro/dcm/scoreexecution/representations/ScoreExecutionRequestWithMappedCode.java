/* Stand-in for the platform's com.ralnoro.dcm.scoreexecution.representations (outside code, not available): called members only. */
package com.ralnoro.dcm.scoreexecution.representations;

import lombok.Data;
import java.util.Map;
import java.util.HashMap;

/** A score execution request that carries mapped code. */
import com.ralnoro.jobs.representations.JobDefinition;

@Data
@lombok.EqualsAndHashCode(callSuper = true)
public class ScoreExecutionRequestWithMappedCode extends ScoreExecutionRequest {
    private String name;
    private String mappedCode;
    private JobDefinition jobDefinition;
    private OutputTable outputTable;
    private Map<String, String> hints = new HashMap<>();
}
