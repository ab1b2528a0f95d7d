package com.ralnoro.analytics.crm.client;

/**
 * The id of a campaign (its uuid); MACampaignID marks the marketing automation campaigns.
 */
public class CICampaignID extends CIID {

    private static final long serialVersionUID = 1L;

    public CICampaignID(String uuid) {
        super(uuid);
    }
}
