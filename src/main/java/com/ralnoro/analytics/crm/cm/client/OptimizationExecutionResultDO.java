package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseDO;

/**
 * The outcome of the optimization run of a campaign group execution.
 */
public class OptimizationExecutionResultDO extends BaseDO {

    private static final long serialVersionUID = 1L;

    private ExecutionStatusDO _status;

    public ExecutionStatusDO getStatus() { return _status; }

    public void setStatus(ExecutionStatusDO status) { _status = status; }
}
