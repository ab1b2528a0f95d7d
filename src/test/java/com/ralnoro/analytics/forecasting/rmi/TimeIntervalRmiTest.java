package com.ralnoro.analytics.forecasting.rmi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * An interval name with the "DT" prefix is a datetime interval, also when its base interval is
 * not intraday.
 */
public class TimeIntervalRmiTest {

	@Test
	public void datetimePrefixOnDailyIntervalGivesDatetime() throws Exception {
		TimeIntervalRmi interval = new TimeIntervalRmi();
		interval.setInterval("DTDAY");
		assertEquals("DAY", interval.getBaseIntervalName());
		assertTrue(interval.isDateTime());
	}
}
