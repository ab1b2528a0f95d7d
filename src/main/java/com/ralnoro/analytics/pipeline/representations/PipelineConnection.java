package com.ralnoro.analytics.pipeline.representations;

import lombok.Data;

/** A connection between two components of a pipeline. */
@Data
public class PipelineConnection {
    private String id;
    private String from;
    private String to;
}
