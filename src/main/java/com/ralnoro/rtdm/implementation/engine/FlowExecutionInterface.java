package com.ralnoro.rtdm.implementation.engine;

import com.ralnoro.analytics.ph.common.jaxb.EventDefinition;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;

/**
 * A flow that the engine runs for the event that starts it: its name, its metadata and the
 * metadata of its event.
 */
public interface FlowExecutionInterface
{
    String getName();

    FlowDefinition getFlowMetadata();

    EventDefinition getEventMetadata();

    String getEventName();

    boolean isDS2Flow();

    void execute(FlowExecutionContext context);
}
