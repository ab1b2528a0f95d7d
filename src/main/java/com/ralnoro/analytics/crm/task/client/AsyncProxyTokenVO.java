package com.ralnoro.analytics.crm.task.client;

import com.ralnoro.analytics.crm.client.BaseVO;

/**
 * Value object that a proxy hands back at once for an activity it runs in the background: the id of
 * that activity, by which the client later finds its result (the task manager's event payload carries
 * the same token).
 */
public class AsyncProxyTokenVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    /** The id of the activity (the result handler's unique id, or the id of the event content). */
    public String id;
}
