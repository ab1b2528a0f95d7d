/*
 * A Lombok bean that adds a state to TrackedResource; equals, hashCode and toString include the
 * superclass fields.
 */
package com.ralnoro.analytics.components.representations;

import lombok.Data;
import com.ralnoro.commons.rest.representations.foundation.TrackedResource;

/** The summary of a pipeline component. */
@Data
@lombok.EqualsAndHashCode(callSuper = true)
@lombok.ToString(callSuper = true)
public class AnalyticsComponentSummary extends TrackedResource {
    private ComponentState state;
}
