package com.ralnoro.analytics.flows.representations;

import lombok.Data;
import java.util.List;
import java.util.ArrayList;
import com.ralnoro.commons.rest.representations.foundation.TrackedResource;

/** A flow: the runnable form of a pipeline. */
@Data
@lombok.EqualsAndHashCode(callSuper = true)
@lombok.ToString(callSuper = true)
public class Flow extends TrackedResource {
    private List<FlowConnection> nodes = new ArrayList<>();
}
