package com.ralnoro.analytics.crm.ma.staging;

import com.ralnoro.analytics.crm.cm.client.CommunicationDO;

import java.util.List;

/**
 * What staging needs of one communication that a campaign's run exported: the id of its node, the
 * table its export wrote and that table's columns, and (once the run is over) the communication.
 */
public class CommunicationExportStagingData {

    private final String _commNodeId;
    private final String _exportTableName;
    private final List<String> _exportColumnNames;
    private CommunicationDO _communicationDO;

    public CommunicationExportStagingData(String commNodeId, String exportTableName, List<String> exportColumnNames) {
        _commNodeId = commNodeId;
        _exportTableName = exportTableName;
        _exportColumnNames = exportColumnNames;
    }

    public String getCommNodeId() {
        return _commNodeId;
    }

    public String getExportTableName() {
        return _exportTableName;
    }

    public List<String> getExportColumnNames() {
        return _exportColumnNames;
    }

    public CommunicationDO getCommunicationDO() {
        return _communicationDO;
    }

    public void setCommunicationDO(CommunicationDO communicationDO) {
        _communicationDO = communicationDO;
    }

    @Override
    public String toString() {
        return "CommunicationExportStagingData[" + _commNodeId + ", " + _exportTableName + "]";
    }
}
