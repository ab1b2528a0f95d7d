/*
 * Carries an inbound definition's physical name, type code and modified-date text beside the
 * lockable fields.
 */
package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.client.LockableVO;

public abstract class InboundVO extends LockableVO {

    private static final long serialVersionUID = 1L;

    public String physicalName;
    public int type;

    public String rdmModifiedDate;
}
