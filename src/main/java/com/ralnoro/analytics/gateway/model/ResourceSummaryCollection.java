/*
 * Typed collection of ResourceSummary items, giving lists of generic resource summaries one
 * concrete class to bind to.
 */
package com.ralnoro.analytics.gateway.model;

import com.ralnoro.commons.rest.representations.ResourceCollection;

/** A collection of resource summaries. */
import com.ralnoro.commons.rest.representations.ResourceSummary;

public class ResourceSummaryCollection extends ResourceCollection<ResourceSummary> {
}
