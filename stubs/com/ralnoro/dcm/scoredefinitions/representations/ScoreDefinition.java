/* Stand-in for the platform's com.ralnoro.dcm.scoredefinitions.representations (outside code, not available): called members only. */
package com.ralnoro.dcm.scoredefinitions.representations;

import lombok.Data;
import java.util.List;
import java.util.ArrayList;
import com.ralnoro.commons.rest.representations.foundation.TrackedResource;

/** A score definition. */
@Data
@lombok.EqualsAndHashCode(callSuper = true)
@lombok.ToString(callSuper = true)
public class ScoreDefinition extends TrackedResource {
    private ObjectDescriptor objectDescriptor;
    private CASTableInputData inputData;
    private List<TermMapping> mappings = new ArrayList<>();
}
