package com.ralnoro.analytics.crm.task.client;

import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.error.client.ProblemReportVO;

/**
 * What an asynchronous call sends back to the client when it ends: the token of the call, its
 * result, or the problems it met.
 */
public class AsyncProxyEventPayloadVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public AsyncProxyTokenVO token;

    public Object result;

    public ProblemReportVO problem;
}
