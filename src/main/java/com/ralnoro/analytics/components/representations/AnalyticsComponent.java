/*
 * Holds one pipeline component's data as a Lombok @Data bean, whose generated equals, hashCode and
 * toString also cover the fields of RevisionTrackingResource.
 */
package com.ralnoro.analytics.components.representations;

import lombok.Data;
import java.util.Map;
import java.util.HashMap;

/** A component (node) of an analytics pipeline. */
import com.ralnoro.analytics.commons.representations.RevisionTrackingResource;

import com.ralnoro.analytics.validation.representations.ValidationModel;

@Data
@lombok.EqualsAndHashCode(callSuper = true)
@lombok.ToString(callSuper = true)
public class AnalyticsComponent extends RevisionTrackingResource {
    private String classification;
    private String code;
    private String group;
    private String imageUri;
    private String iconCode;
    private ComponentState status;
    /**
     * The three maps start empty, so a new instance returns null for them only after a setter is
     * given null.
     */
    private Map<String, Object> componentProperties = new HashMap<>();
    private Map<String, Object> systemAttributes = new HashMap<>();
    private Map<String, Object> properties = new HashMap<>();
    private ValidationModel validationModel;
}
