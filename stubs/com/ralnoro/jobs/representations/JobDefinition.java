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

    // ---- members used by the forecasting parts
    public <T> T setCode(java.lang.String a0) { return null; }
    public <T> T setParameters(java.util.List a0) { return null; }
    public <T> T setProperties(java.util.List a0) { return null; }
    public <T> T setType(java.lang.String a0) { return null; }
}
