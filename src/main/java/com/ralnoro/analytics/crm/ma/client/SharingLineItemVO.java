package com.ralnoro.analytics.crm.ma.client;

import com.ralnoro.analytics.crm.client.BaseVO;

import java.util.Date;

/**
 * One business context a definition is shared in: the context's display code and name, who shared
 * the definition there and when.
 */
public class SharingLineItemVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public String businessContextCode;

    public String businessContextName;

    public String sharedBy;

    public Date dateShared;
}
