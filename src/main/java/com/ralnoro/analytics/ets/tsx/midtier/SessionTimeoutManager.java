/*
 * Runs a daemon Timer that checks every session at a fixed period, starting one period after
 * construction. Each session idle for at least the timeout is handed to SessionReaper, which
 * closes it on its own thread so the check itself does not block.
 */
package com.ralnoro.analytics.ets.tsx.midtier;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

public class SessionTimeoutManager {
	private final static Logger logger = Logger.getLogger(SessionTimeoutManager.class);
	
	private Timer timer;
	private long	timeoutSecs;
	
	/**
	 * Example: timeoutMins 30 gives 1800 seconds, and pollDelayMins 5 gives 300000 ms. A poll
	 * delay of zero makes Timer.schedule throw IllegalArgumentException.
	 */
	public SessionTimeoutManager(long timeoutMins, long pollDelayMins) {
		this.timeoutSecs = timeoutMins * 60;
		long pollDelayMS = pollDelayMins * 60 * 1000;
		timer = new Timer("Time Series Studio Mid-Tier Timeout Monitor",true);
		timer.schedule(new TimerTask() {
			public void run() {
				check();
			}
		}, pollDelayMS, pollDelayMS);
	}

	private void check() {
		if (logger.isDebugEnabled()) {
			logger.debug("Timeout check initiated");
		}
		for (MidtierSessionContext session : MidtierContext.midtier.sessionMap.values()) {
			if (session.getIdleTime()>=timeoutSecs) {
				if (logger.isInfoEnabled()) {
					logger.info("Reaping timed-out session "+session.key);
				}
				SessionReaper.killSession(session);
			}
		}
	}
	
	/**
	 * Stops any future checks; a check that is already running is allowed to finish.
	 */
	public void destroy() {
		timer.cancel();
	}

}
