package com.ralnoro.analytics.pipeline.representations;

import com.ralnoro.commons.rest.representations.ResourceCollection;

/** A collection of pipeline policies. */
public class PipelinePolicyCollection extends ResourceCollection<PipelinePolicy> {
}
