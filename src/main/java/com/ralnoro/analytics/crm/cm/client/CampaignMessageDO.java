package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.framework.commons.holders.LocaleHolder;

import java.util.Date;
import java.util.UUID;

/**
 * A processing message of a campaign: its title, the user it is for, when it was made, and the
 * problems it reports. Each message has a key of its own by which it is removed.
 */
public class CampaignMessageDO extends BaseDO {

    private static final long serialVersionUID = 1L;

    private String _key = UUID.randomUUID().toString();
    private String _title;
    private String _user;
    private Date _date = new Date();
    private ProblemReport _pr;

    public CampaignMessageDO() {
    }

    public CampaignMessageDO(String title, String user) {
        _title = title;
        _user = user;
    }

    public String getKey() {
        return _key;
    }

    public void setKey(String key) {
        _key = key;
    }

    public String getTitle() {
        return _title;
    }

    public void setTitle(String title) {
        _title = title;
    }

    public String getUser() {
        return _user;
    }

    public void setUser(String user) {
        _user = user;
    }

    public Date getDate() {
        return _date;
    }

    public void setDate(Date date) {
        _date = date;
    }

    /** The problems the message reports, or null. */
    public ProblemReport getPr() {
        return _pr;
    }

    public void setPr(ProblemReport pr) {
        _pr = pr;
    }

    /**
     * The message for the client. The title is a key of the resource bundle where the bundle has
     * it, else the text itself.
     */
    public CampaignMessageVO toVO(ResourceHelper resource) {
        CampaignMessageVO vo = new CampaignMessageVO();
        vo.key = _key;
        vo.title = resource != null && _title != null && resource.keyExists(_title) ? resource.getResource(_title) : _title;
        vo.user = _user;
        vo.date = _date;
        if (_pr != null) {
            vo.problemReport = _pr.toProblemReportVO(LocaleHolder.getLocale(), vo.title);
        }
        return vo;
    }
}
