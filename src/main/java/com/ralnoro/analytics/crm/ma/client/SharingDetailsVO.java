package com.ralnoro.analytics.crm.ma.client;

import com.ralnoro.analytics.crm.client.BaseVO;

import java.util.List;

/**
 * Where a shared definition is used besides the current business context: how many other business
 * contexts share it and one line for each.
 */
public class SharingDetailsVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public int sharedCount;

    public List<SharingLineItemVO> lineItems;
}
