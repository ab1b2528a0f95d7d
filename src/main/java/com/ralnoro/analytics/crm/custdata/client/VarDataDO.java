package com.ralnoro.analytics.crm.custdata.client;

import com.ralnoro.analytics.crm.client.BaseDO;

/**
 * The data of a variable: its values and counts, as a discrete or an interval variable holds them.
 */
public abstract class VarDataDO extends BaseDO {

	private static final long serialVersionUID = 1L;
}
