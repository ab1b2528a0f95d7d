package com.ralnoro.analytics.components.representations;

import com.ralnoro.commons.rest.representations.ResourceCollection;

/** A collection of pipeline components. */
public class AnalyticsComponentCollection extends ResourceCollection<AnalyticsComponent> {
}
