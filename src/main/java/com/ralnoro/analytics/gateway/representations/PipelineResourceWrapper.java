package com.ralnoro.analytics.gateway.representations;

import lombok.Data;

/** A pipeline, its folder and one of its components. */
import com.ralnoro.analytics.components.representations.AnalyticsComponent;
import com.ralnoro.analytics.pipeline.representations.Pipeline;
import com.ralnoro.folders.representations.Folder;

@Data
public class PipelineResourceWrapper {
    private Pipeline pipelineResource;
    private Folder pipelineFolder;
    private AnalyticsComponent analyticsComponent;
}
