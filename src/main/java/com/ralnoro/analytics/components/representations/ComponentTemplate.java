/*
 * A Lombok bean holding a classification, a group and a prototype component; equals, hashCode and
 * toString include RevisionTrackingResource's fields.
 */
package com.ralnoro.analytics.components.representations;

import lombok.Data;

/** A template from which pipeline components are made. */
import com.ralnoro.analytics.commons.representations.RevisionTrackingResource;

@Data
@lombok.EqualsAndHashCode(callSuper = true)
@lombok.ToString(callSuper = true)
public class ComponentTemplate extends RevisionTrackingResource {
    private String classification;
    private String group;
    private AnalyticsComponent prototype;
}
