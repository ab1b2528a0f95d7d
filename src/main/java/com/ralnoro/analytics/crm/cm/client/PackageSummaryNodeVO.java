package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseVO;

import java.util.List;

/**
 * Tree node whose parent and children fields are public and independent. Setting one side does not
 * update the other, so callers must keep both in step.
 */
public class PackageSummaryNodeVO
    extends BaseVO
{
    private static final long serialVersionUID = 1L;

    /**
     * Leaves all fields at defaults: strings, lists and parent null, counts 0, percentageDropped
     * 0, isCampaignOptimized false.
     */
    public PackageSummaryNodeVO() { }

    // Unique identifier
    public String uid;

    // Node name (ex: CAMPAIGNNAME)
    public String name;

    // Node type (ex: CAMPAIGN)
    public String nodeType;
    
    // Node icon name
    public String iconName;
    
    // Node code
    public String code;

    // Node description
    public String description;

    // A list of offer channels that apply at the current node level
    public List<ChannelDefinitionVO> channels;

    // Current package level channel
    public ChannelDefinitionVO packageChannel;

    // Current package level code
    public String packageCode;

    // Current package level count
    public long packageCount;

    // Final package count
    public long finalPackageCount;

    // Percentage dropped
    public double percentageDropped;

    // Holdout count
    public long holdoutCount;

    // OptimizationDroppedCount
    public long optimizationDroppedCount;

    // Node's parent node
    public PackageSummaryNodeVO parent;

    // Node's children
    public List<PackageSummaryNodeVO> children;

    // Flag to determine if this campaign is optimized or not
    public boolean isCampaignOptimized;

    // Id of the campaign, communication, treatment or cell of the node
    public String core_uid;
    public String iconHtmlName;
    // Optimization priority of a cell (-1: none)
    public int optimizationPriority;
}
