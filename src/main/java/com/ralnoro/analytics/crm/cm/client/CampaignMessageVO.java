package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.error.client.ProblemReportVO;

import java.util.Date;

/**
 * A processing message of a campaign as the client shows it.
 */
public class CampaignMessageVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public String key;
    public String title;
    public String user;
    public Date date;
    public ProblemReportVO problemReport;
}
