package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseVO;

import java.util.Date;
import java.util.List;

/**
 * A node of a campaign group's cell summary tree (campaign, communication or cell) as the client
 * shows it, with its count.
 */
public class MarketingCellSummaryNodeVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public String nodeType;

    public String name;

    public String code;

    public double count;

    public String cellDescription;

    public String subjectId;

    public Date lastRunOn;

    public String iconName;

    public String iconHtmlName;

    public ChannelDefinitionVO packageChannel;

    public List<ChannelDefinitionVO> channels;

    public MarketingCellSummaryNodeVO parent;

    public List<MarketingCellSummaryNodeVO> children;
}
