package com.ralnoro.analytics.pipeline.representations;

import lombok.Data;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;
import java.util.HashMap;
import com.ralnoro.commons.rest.representations.Link;

/** A swim lane of a pipeline: its components by id and its connections. */
import com.ralnoro.analytics.components.representations.AnalyticsComponent;

import java.util.LinkedHashMap;
@Data
public class PipelineSwimLane {
    private String name;
    private Map<String, AnalyticsComponent> components = new LinkedHashMap<>();
    private List<PipelineConnection> connections = new ArrayList<>();

    public void addComponent(AnalyticsComponent component) {
        components.put(component.getId(), component);
    }
}
