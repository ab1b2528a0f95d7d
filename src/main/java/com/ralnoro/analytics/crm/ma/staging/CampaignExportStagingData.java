package com.ralnoro.analytics.crm.ma.staging;

import java.util.List;

/**
 * What staging needs of a campaign's run: the campaign, the communications it exported, the code
 * of its business context, whether the run went well, its reporting library and the salt that
 * hashes the subject ids.
 */
public class CampaignExportStagingData {

    private final String _campaignId;
    private final String _campaignName;
    private final List<CommunicationExportStagingData> _commStagingDataList;
    private final String _bcCode;
    private final boolean _executedOk;
    private String _reportingLib;
    private String _hashingSalt;

    public CampaignExportStagingData(String campaignId, String campaignName,
            List<CommunicationExportStagingData> commStagingDataList, String bcCode, boolean executedOk) {
        _campaignId = campaignId;
        _campaignName = campaignName;
        _commStagingDataList = commStagingDataList;
        _bcCode = bcCode;
        _executedOk = executedOk;
    }

    public String getCampaignId() {
        return _campaignId;
    }

    public String getCampaignName() {
        return _campaignName;
    }

    public List<CommunicationExportStagingData> getCommStagingDataList() {
        return _commStagingDataList;
    }

    public String getBcCode() {
        return _bcCode;
    }

    public boolean isExecutedOk() {
        return _executedOk;
    }

    public String getReportingLib() {
        return _reportingLib;
    }

    public void setReportingLib(String reportingLib) {
        _reportingLib = reportingLib;
    }

    public String getHashingSalt() {
        return _hashingSalt;
    }

    public void setHashingSalt(String hashingSalt) {
        _hashingSalt = hashingSalt;
    }
}
