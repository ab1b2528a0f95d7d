package com.ralnoro.ci.services.common.bctx;

import com.ralnoro.analytics.crm.client.BaseVO;

import java.util.List;

/**
 * A kind of notification of a business context (its type and label) with its events.
 */
public class CINotificationVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public String label;
    public String type;
    public List<CINotificationEventVO> children;
}
