package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.flow.inbound.client.ProcessVO;

/**
 * A custom node of an inbound (decision) diagram as the diagram tools edit it: the process it runs.
 */
public class CustomIBNodeDefinitionVO extends NodeDefinitionVO {

    private static final long serialVersionUID = 1L;

    public ProcessVO process;
}
