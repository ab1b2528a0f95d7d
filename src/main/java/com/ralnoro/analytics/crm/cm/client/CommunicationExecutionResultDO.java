package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseDO;

/**
 * The outcome of executing one communication of a campaign group: its id and name, its status and
 * the count it produced.
 */
public class CommunicationExecutionResultDO extends BaseDO {

    private static final long serialVersionUID = 1L;

    private String _commId;
    private String _commName;
    private ExecutionStatusDO _status;
    private Long _count;

    public CommunicationExecutionResultDO(String commId, String commName, ExecutionStatusDO status, Long count) {
        _commId = commId;
        _commName = commName;
        _status = status;
        _count = count;
    }

    public String getCommId() { return _commId; }

    public String getCommName() { return _commName; }

    public ExecutionStatusDO getStatus() { return _status; }

    public void setStatus(ExecutionStatusDO status) { _status = status; }

    public Long getCount() { return _count; }

    public void setCount(Long count) { _count = count; }
}
