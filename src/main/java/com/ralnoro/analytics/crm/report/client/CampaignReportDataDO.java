package com.ralnoro.analytics.crm.report.client;

import com.ralnoro.analytics.crm.client.BaseDO;

import java.util.List;

/**
 * A campaign, for the input variables report: its name, id, folder path and the nodes of its flow
 * that use variables.
 */
public class CampaignReportDataDO extends BaseDO {

    private static final long serialVersionUID = 1L;

    private String _campaignName;

    private String _campaignId;

    private String _campaignPath;

    private List<NodeReportDataDO> _nodes;

    public CampaignReportDataDO(String campaignName, String campaignId, String campaignPath) {
        _campaignName = campaignName;
        _campaignId = campaignId;
        _campaignPath = campaignPath;
    }

    public String getCampaignName() {
        return _campaignName;
    }

    public String getCampaignId() {
        return _campaignId;
    }

    public String getCampaignPath() {
        return _campaignPath;
    }

    public List<NodeReportDataDO> getNodes() {
        return _nodes;
    }

    public void setNodes(List<NodeReportDataDO> nodes) {
        _nodes = nodes;
    }
}
