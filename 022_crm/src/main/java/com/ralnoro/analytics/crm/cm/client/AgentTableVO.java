package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseVO;

/**
 * An agent table that an optimization group can include (Call Planner only).
 */
public class AgentTableVO extends BaseVO {

    private static final long serialVersionUID = 1L;
}
