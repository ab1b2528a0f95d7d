package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseVO;

/**
 * A custom detail tag that a self-learning process uses.
 */
public class SelfLearnerCustomDetailTagInfoVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public String id;

    public String name;

    public String description;

    public int dataType;

    public String level;
}
