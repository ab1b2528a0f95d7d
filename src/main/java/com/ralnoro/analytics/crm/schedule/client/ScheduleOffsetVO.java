package com.ralnoro.analytics.crm.schedule.client;

import com.ralnoro.analytics.crm.client.BaseVO;

/**
 * The offset of an execution from its schedule (see ScheduleOffsetDO), as the client shows it.
 */
public class ScheduleOffsetVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public int offset;

    /** One of ScheduleOffsetDO's OFFSET_ units. */
    public String units;
}
