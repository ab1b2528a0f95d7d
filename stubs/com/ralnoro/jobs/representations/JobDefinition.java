/* Stand-in for the platform's com.ralnoro.jobs.representations (outside code, not available): called members only. */
package com.ralnoro.jobs.representations;

import lombok.Data;
import java.util.List;
import java.util.ArrayList;
import com.ralnoro.commons.rest.representations.foundation.TrackedResource;

/** A job definition. */
import com.ralnoro.commons.rest.representations.ResourceProperties;

@Data
@lombok.EqualsAndHashCode(callSuper = true)
@lombok.ToString(callSuper = true)
public class JobDefinition extends TrackedResource {
    private String type;
    private String code;
    private List<Parameter> parameters = new ArrayList<>();
    private List<ResourceProperties.ResourceProperty> properties = new ArrayList<>();
}
