/*
 * A background daemon that calls the user service's heartbeat right away, then once after every
 * interval, until it is interrupted.
 */
package com.ralnoro.analytics.mo;

import com.ralnoro.analytics.mo.services.ServicesManager;
import com.ralnoro.analytics.mo.util.NumberUtil;

public class HeartbeatThread extends Thread {
	
	private static final String HEART_BEAT_INTERVAL_IN_MINUTES_PROPERTY_KEY = "heartbeat.interval.in.minutes";
	
	private static final int HEART_BEAT_INTERVAL_IN_MINUTES = 5;
	
	private int heartBeatIntervalInMinutes;

	public HeartbeatThread() {
		// As a daemon, it never keeps the JVM running on its own.
		this.setDaemon(true);
		// The value is in minutes; when the property is absent or fails
		// NumberUtil.isValidPositiveInteger, the interval falls back to 5.
		String heartbeatIntervalProperty = System.getProperty(HEART_BEAT_INTERVAL_IN_MINUTES_PROPERTY_KEY, String.valueOf(HEART_BEAT_INTERVAL_IN_MINUTES));
		if (NumberUtil.isValidPositiveInteger(heartbeatIntervalProperty)) {
			heartBeatIntervalInMinutes = Integer.parseInt(heartbeatIntervalProperty);
		} else {
			heartBeatIntervalInMinutes = HEART_BEAT_INTERVAL_IN_MINUTES;
		}
	}

	@Override
	public void run() {
		boolean done = false;

		while (!done) {
			ServicesManager.getInstance().getUserService().heartbeat();

			try {
				// Converts minutes to milliseconds: 5 gives 5 * 60 * 1000 = 300000. An interrupt,
				// even one that arrived during the heartbeat call, makes sleep throw and ends the
				// loop.
				sleep(heartBeatIntervalInMinutes * 60 * 1000);
			} catch (InterruptedException e) {
				done = true;
			}
		}
	}
}
