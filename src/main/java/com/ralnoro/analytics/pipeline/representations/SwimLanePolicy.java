package com.ralnoro.analytics.pipeline.representations;

import lombok.Data;

/** The rules of a swim lane of a pipeline policy. */
@Data
public class SwimLanePolicy {
    private int[] targetLaneIndices;
}
