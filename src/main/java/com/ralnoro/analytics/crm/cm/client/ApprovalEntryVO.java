package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseVO;

import java.util.Date;

/**
 * An entry of an approval step's history as the client lists it: its index, the status it set, the
 * user, the description and when the status changed.
 */
public class ApprovalEntryVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public int entryIndex;
    public String status;
    public String approverUserId;
    public String description;
    public Date dateStatusChanged;
}
