/* Stand-in for the platform's com.ralnoro.dcm.scoreexecution.representations (outside code, not available): called members only. */
package com.ralnoro.dcm.scoreexecution.representations;

import lombok.Data;

/** A request to run a score execution. */
@Data
public class ScoreExecutionRequest {
}
