package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.schedule.client.OccurenceDO;

import java.util.ArrayList;
import java.util.List;

/**
 * The execution history of a communication: its execution records (occurrences), the highest
 * occurrence number used and the number of the most recent execution.
 */
public class ExecutionHistoryDO extends BaseDO {

    private static final long serialVersionUID = 1L;

    private List<OccurenceDO> _executionRecordList = new ArrayList<OccurenceDO>();

    private int _highestUsedOccurrenceNumber;

    private Integer _mostRecentExecutionNumber;

    public List<OccurenceDO> getExecutionRecordList() {
        return _executionRecordList;
    }

    public void setExecutionRecordList(List<OccurenceDO> executionRecordList) {
        _executionRecordList = executionRecordList;
    }

    public int getHighestUsedOccurrenceNumber() {
        return _highestUsedOccurrenceNumber;
    }

    public void setHighestUsedOccurrenceNumber(int highestUsedOccurrenceNumber) {
        _highestUsedOccurrenceNumber = highestUsedOccurrenceNumber;
    }

    public Integer getMostRecentExecutionNumber() {
        return _mostRecentExecutionNumber;
    }

    public void setMostRecentExecutionNumber(Integer mostRecentExecutionNumber) {
        _mostRecentExecutionNumber = mostRecentExecutionNumber;
    }

    /** A copy saved under a new name starts without history. */
    public void resetForSaveAs() {
        _executionRecordList = new ArrayList<OccurenceDO>();
        _highestUsedOccurrenceNumber = 0;
        _mostRecentExecutionNumber = null;
    }

    /**
     * Adds a row for each execution record (its occurrence number, and its execution date one
     * level down) to the node's report attributes, and returns the list.
     */
    public NodeAttributeList addExecutionHistoryAttributes(NodeAttributeList nodeAttrs) {
        for (OccurenceDO occurrence : _executionRecordList) {
            nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.Occurrence.txt"), occurrence.getSequenceNumber());
            if (occurrence.getExecutionDate() != null) {
                nodeAttrs.add(FlowResources.getResource("ExportBaseNodeDocReport.ExecutionDate.txt"),
                        TextFormatter.formatDateTime(occurrence.getExecutionDate()), 1);
            }
        }
        return nodeAttrs;
    }
}
