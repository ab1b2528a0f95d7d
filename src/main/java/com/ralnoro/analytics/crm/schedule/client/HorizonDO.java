package com.ralnoro.analytics.crm.schedule.client;

import com.ralnoro.analytics.crm.client.BaseDO;

/**
 * An optimization horizon: its length in days.
 */
public class HorizonDO extends BaseDO {

	private static final long serialVersionUID = 1L;

	private int _days;

	public HorizonDO(int days) {
		_days = days;
	}

	public int getDays() {
		return _days;
	}
}
