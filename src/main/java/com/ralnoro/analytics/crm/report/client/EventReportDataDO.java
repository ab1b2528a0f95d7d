/*
 * Holds one event's name, fixed at construction, and the campaigns for the report, which are
 * collected through addCampaign.
 */
package com.ralnoro.analytics.crm.report.client;

import com.ralnoro.analytics.crm.client.BaseDO;

import java.util.ArrayList;
import java.util.List;

/**
 * An event, for the input variables report: its name and the campaigns whose flows it starts.
 */
public class EventReportDataDO extends BaseDO {

    private static final long serialVersionUID = 1L;

    private String _eventName;

    private List<CampaignReportDataDO> _campaigns;

    public EventReportDataDO(String eventName) {
        _eventName = eventName;
    }

    public String getEventName() {
        return _eventName;
    }

    /**
     * Returns null until addCampaign is first called, and otherwise the held list itself.
     */
    public List<CampaignReportDataDO> getCampaigns() {
        return _campaigns;
    }

    public void addCampaign(CampaignReportDataDO campaign) {
        // The list is created on the first add, and duplicates and nulls are kept as given.
        if (_campaigns == null) {
            _campaigns = new ArrayList<CampaignReportDataDO>();
        }
        _campaigns.add(campaign);
    }
}
