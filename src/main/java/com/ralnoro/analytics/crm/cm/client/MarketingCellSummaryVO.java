package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseVO;

import java.util.Date;
import java.util.List;

/**
 * One marketing cell of a campaign group's cell summary: the campaign, the cell and its count,
 * its channels and communications, and the link and report link nodes that feed it.
 */
public class MarketingCellSummaryVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public String campaignName;

    public String campaignCode;

    public String cellName;

    public String cellCode;

    public String cellDescription;

    public long cellCount;

    public String subjectId;

    public Date lastRunOn;

    public List<ChannelDefinitionVO> channels;

    public List<NameAndCodeVO> communications;

    public List<LinkSummaryVO> links;

    public List<ReportLinkSummaryVO> reportLinks;
}
