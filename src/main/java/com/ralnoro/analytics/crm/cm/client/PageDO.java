package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.ResourceHelper;

/**
 * A page of a campaign definition's editor, viewer or approver: its id, its label, whether it is
 * hidden at first, and its follow-up flag and status in the check list.
 */
public class PageDO extends BaseDO {

    private static final long serialVersionUID = 1L;

    private String _pageId;
    private String _pageLabel;
    private boolean _hiddenDefault;
    private String _followupFlag;
    private String _pageStatus;

    public PageDO() {
    }

    public PageDO(String pageId, String pageLabel, boolean hiddenDefault) {
        _pageId = pageId;
        _pageLabel = pageLabel;
        _hiddenDefault = hiddenDefault;
    }

    public String getPageId() {
        return _pageId;
    }

    public void setPageId(String pageId) {
        _pageId = pageId;
    }

    public String getPageLabel() {
        return _pageLabel;
    }

    public void setPageLabel(String pageLabel) {
        _pageLabel = pageLabel;
    }

    public boolean isHiddenDefault() {
        return _hiddenDefault;
    }

    public void setHiddenDefault(boolean hiddenDefault) {
        _hiddenDefault = hiddenDefault;
    }

    public String getFollowupFlag() {
        return _followupFlag;
    }

    public void setFollowupFlag(String followupFlag) {
        _followupFlag = followupFlag;
    }

    public String getPageStatus() {
        return _pageStatus;
    }

    public void setPageStatus(String pageStatus) {
        _pageStatus = pageStatus;
    }

    /** The label of a standard page in the bundle ("CampaignDefinition.pageLabel." + id + ".txt"), or null. */
    public static String getStandardPageLabel(ResourceHelper resource, String pageId) {
        String key = "CampaignDefinition.pageLabel." + pageId + ".txt";
        return resource != null && pageId != null && resource.keyExists(key) ? resource.getResource(key) : null;
    }

    public PageVO toVO(ResourceHelper resource) {
        return toVO(resource, new PageVO());
    }

    /**
     * Fills the VO with the page's fields. A standard page takes its label from the bundle; any
     * other page keeps its own label.
     */
    public PageVO toVO(ResourceHelper resource, PageVO vo) {
        vo.pageId = _pageId;
        String label = getStandardPageLabel(resource, _pageId);
        vo.pageLabel = label != null ? label : _pageLabel;
        vo.hiddenDefault = _hiddenDefault;
        vo.followupFlag = _followupFlag;
        vo.pageStatus = _pageStatus;
        return vo;
    }

    /** Takes the page's fields from the VO. */
    public void updateFromVO(PageVO vo) {
        _pageId = vo.pageId;
        _pageLabel = vo.pageLabel;
        _hiddenDefault = vo.hiddenDefault;
        _followupFlag = vo.followupFlag;
        _pageStatus = vo.pageStatus;
    }
}
