package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.schedule.client.OccurenceDO;

import java.util.Date;
import java.util.List;

/**
 * One execution of a campaign: its record, date, status and client, whether it partly succeeded
 * and used optimized data, and which communications succeeded and failed.
 */
public class CampaignExecutionHistoryDO extends BaseDO {

    private static final long serialVersionUID = 1L;

    private OccurenceDO _executionRecord;

    private Date _exportDate;

    private String _statusId;

    private int _clientType;

    private boolean _atLeastPartialSuccess;

    private boolean _usedOptimizationData;

    private List<CommOccurDO> _successfulCommunicationOccurrences;

    private List<String> _unsuccessfulCommSet;

    public OccurenceDO getExecutionRecord() {
        return _executionRecord;
    }

    public void setExecutionRecord(OccurenceDO executionRecord) {
        _executionRecord = executionRecord;
    }

    public Date getExportDate() {
        return _exportDate;
    }

    public String getStatusId() {
        return _statusId;
    }

    public int getClientType() {
        return _clientType;
    }

    public void setAtLeastPartialSuccess(boolean atLeastPartialSuccess) {
        _atLeastPartialSuccess = atLeastPartialSuccess;
    }

    public boolean isUsedOptimizationData() {
        return _usedOptimizationData;
    }

    public void setUsedOptimizationData(boolean usedOptimizationData) {
        _usedOptimizationData = usedOptimizationData;
    }

    public List<CommOccurDO> getSuccessfulCommunicationOccurrences() {
        return _successfulCommunicationOccurrences;
    }

    public void setSuccessfulCommunicationOccurrences(List<CommOccurDO> successfulCommunicationOccurrences) {
        _successfulCommunicationOccurrences = successfulCommunicationOccurrences;
    }

    public void setUnsuccessfulCommSet(List<String> unsuccessfulCommSet) {
        _unsuccessfulCommSet = unsuccessfulCommSet;
    }

    // the user who deleted the execution's occurrences, null while they stand
    private String _deletedBy;

    /** Marks the execution's occurrences deleted by the user. */
    public void markExecutionDeleted(String userName) {
        _deletedBy = userName;
    }

    public String getDeletedBy() {
        return _deletedBy;
    }
}
