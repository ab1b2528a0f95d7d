package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.client.BaseVO;

/**
 * Transfer form of ActivityMethodDO: an activity method of a web service resource, its name and
 * display name.
 */
public class ActivityMethodVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public String name;

    public String displayName;
}
