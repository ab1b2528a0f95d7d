package com.ralnoro.analytics.crm.export.client;

import com.ralnoro.analytics.crm.client.BaseVO;

import java.util.List;

/**
 * Value object of the seeds of an export or communication: whether seeds are added, how and where,
 * and the seed lists (their ids and path names).
 */
public class SeedsVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public boolean enabled;

    public String method;

    public String destination;

    public List<String> seedListIds;

    public List<String> seedListPathNames;
}
