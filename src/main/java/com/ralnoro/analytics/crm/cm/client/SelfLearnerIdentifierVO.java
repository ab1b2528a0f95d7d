package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseVO;

/**
 * An identifier that a self-learning process uses.
 */
public class SelfLearnerIdentifierVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public String name;

    public String description;

    public int type;
}
