package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseVO;

import java.util.Date;

/**
 * A step of a campaign's check list as the client shows it: the page it stands for (its id), its
 * name, its type ("page" for a page of the definition), its status and follow-up flag, and who
 * changed it last and when.
 */
public class CheckListStepVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public String type;
    public String status;
    public String followupFlag;
    public String modifiedUser;
    public Date dateModified;
}
