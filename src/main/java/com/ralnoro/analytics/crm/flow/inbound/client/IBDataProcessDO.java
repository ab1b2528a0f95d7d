package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.client.BaseDO;

/**
 * The data process that supplies the value of an inbound variable value (IBVariableValueDO's
 * process); it carries no fields of its own that the callers read.
 */
public class IBDataProcessDO extends BaseDO {

    private static final long serialVersionUID = 1L;
}
