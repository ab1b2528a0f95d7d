package com.ralnoro.analytics.components.representations;

import com.ralnoro.commons.rest.representations.ResourceCollection;

/** A collection of component templates. */
public class ComponentTemplateCollection extends ResourceCollection<ComponentTemplate> {
}
