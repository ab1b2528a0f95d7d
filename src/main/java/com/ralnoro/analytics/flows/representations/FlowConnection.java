package com.ralnoro.analytics.flows.representations;

import lombok.Data;
import java.util.List;
import java.util.ArrayList;
import com.ralnoro.commons.rest.representations.Link;

/** A connection between two nodes of a flow. */
@Data
public class FlowConnection {
    private String fromNodeUri;
    private String toNodeUri;
    private List<Link> links = new ArrayList<>();
}
