package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseVO;

/**
 * Client value object of one page of a campaign's editor or viewer (a design or a process page),
 * with its check list state.
 */
public class PageVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public String pageId;
    public String pageLabel;
    /** Whether the page is hidden unless the definition shows it. */
    public boolean hiddenDefault;
    /** The follow-up flag of the page's check list step (one of CampaignProxyConst's FOLLOWUP_FLAG_*). */
    public String followupFlag;
    /** The status of the page's check list step. */
    public String pageStatus;
}
