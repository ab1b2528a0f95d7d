package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.client.BaseVO;

/**
 * A resource (such as a web service) that a decision process calls, as the client lists it.
 */
public class ResourceVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public String name;

    public String physicalName;

    public String resourceType;
}
