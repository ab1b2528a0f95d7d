package com.ralnoro.analytics.crm.cm.client;

import java.io.Serializable;

/**
 * One campaign's dependency on another through a link node: the campaign whose flow holds the link
 * node (or an ancestor of it that takes it in), the campaign that holds the link node, and the
 * campaign whose cell node the link reads. Two dependencies are equal when they name the same three
 * campaigns.
 */
public class CampaignDependency implements Serializable {

    private static final long serialVersionUID = 1L;

    private final CampaignConciseInfoDO _parentWithLinkNode;
    private final CampaignConciseInfoDO _campaignWithLinkNode;
    private final CampaignConciseInfoDO _campaignWithCellNode;

    public CampaignDependency(CampaignConciseInfoDO parentWithLinkNode, CampaignConciseInfoDO campaignWithLinkNode,
            CampaignConciseInfoDO campaignWithCellNode) {
        _parentWithLinkNode = parentWithLinkNode;
        _campaignWithLinkNode = campaignWithLinkNode;
        _campaignWithCellNode = campaignWithCellNode;
    }

    /** The campaign the dependency is reported for: the one with the link node, or an ancestor of it. */
    public CampaignConciseInfoDO getParentWithLinkNode() {
        return _parentWithLinkNode;
    }

    public CampaignConciseInfoDO getCampaignWithLinkNode() {
        return _campaignWithLinkNode;
    }

    public CampaignConciseInfoDO getCampaignWithCellNode() {
        return _campaignWithCellNode;
    }

    /** True when the parent itself holds the link node (not an ancestor of it). */
    public boolean isDirectDependency() {
        return same(_parentWithLinkNode, _campaignWithLinkNode);
    }

    private static String id(CampaignConciseInfoDO campaign) {
        return campaign == null ? null : campaign.getId();
    }

    private static boolean same(CampaignConciseInfoDO a, CampaignConciseInfoDO b) {
        String idA = id(a);
        String idB = id(b);
        return idA == null ? idB == null : idA.equals(idB);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CampaignDependency)) {
            return false;
        }
        CampaignDependency other = (CampaignDependency) obj;
        return same(_parentWithLinkNode, other._parentWithLinkNode)
                && same(_campaignWithLinkNode, other._campaignWithLinkNode)
                && same(_campaignWithCellNode, other._campaignWithCellNode);
    }

    @Override
    public int hashCode() {
        int h = 17;
        h = 31 * h + (id(_parentWithLinkNode) == null ? 0 : id(_parentWithLinkNode).hashCode());
        h = 31 * h + (id(_campaignWithLinkNode) == null ? 0 : id(_campaignWithLinkNode).hashCode());
        h = 31 * h + (id(_campaignWithCellNode) == null ? 0 : id(_campaignWithCellNode).hashCode());
        return h;
    }

    @Override
    public String toString() {
        return "CampaignDependency[" + id(_parentWithLinkNode) + ", " + id(_campaignWithLinkNode) + ", "
                + id(_campaignWithCellNode) + "]";
    }
}
