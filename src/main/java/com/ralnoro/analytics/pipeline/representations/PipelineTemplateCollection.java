package com.ralnoro.analytics.pipeline.representations;

import com.ralnoro.commons.rest.representations.ResourceCollection;

/** A collection of pipeline templates. */
public class PipelineTemplateCollection extends ResourceCollection<PipelineTemplate> {
}
