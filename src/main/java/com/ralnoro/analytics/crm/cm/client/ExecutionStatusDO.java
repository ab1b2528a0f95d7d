package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseDO;

/**
 * The status of an execution, such as "success" or "failed".
 */
public class ExecutionStatusDO extends BaseDO {

    private static final long serialVersionUID = 1L;

    private String _status;

    public ExecutionStatusDO(String status) {
        _status = status;
    }

    public String getStatus() {
        return _status;
    }
}
