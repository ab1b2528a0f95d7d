package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseVO;

import java.util.List;

/**
 * 
 * Transfer object between client and server that contains summary
 * data of offer / package / channel / segment / campaign hierarchy.
 * 
 */
public class ChannelSummaryNodeVO extends BaseVO
{
	private static final long serialVersionUID = 1L;
	public String uid;
	public String name;
	public String nodeType;
	public String iconName;
	public String code;
	public long packageCount;
	public long finalPackageCount;
	public double percentageDropped;
	public long holdoutCount;
	public long optimizationDroppedCount;
	/**
	 * parent and children point both ways, so code that walks both links will loop; walk in one
	 * direction only.
	 */
	public ChannelSummaryNodeVO parent;
	public List<ChannelSummaryNodeVO> children;
	public String campaignName;
	public String campaignDescription;

	public String iconHtmlName;
}
