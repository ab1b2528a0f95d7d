/*
 * Touches the trusted and user platform sessions of every open midtier session at regular
 * intervals, but only when the product configuration allows service keep-alives. A daemon timer
 * runs check at a fixed period set by the constructor's minutes argument, and destroy cancels the
 * timer.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.session;

import com.ralnoro.analytics.forecasting.midtier.impl.MidtierContext;

import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

public class SessionKeepAliveManager {
	private static final Logger logger = Logger.getLogger(SessionKeepAliveManager.class);
	private Timer timer = null;
	
	public SessionKeepAliveManager(long pingDelayMins) {
		Properties p = MidtierContext.midtier.platformBridge.getProductConfiguration("SAS Application Infrastructure");
		// parseBoolean gives false for a missing property, so keep-alives stay off unless the
		// policy value is true.
		if (Boolean.parseBoolean(p.getProperty("Policy.AllowServiceKeepAlives"))) {
			// Converts minutes to milliseconds, e.g. 5 gives 300000, and that value is used both
			// as the first delay and as the period.
			long pingDelayMillis = pingDelayMins * 60000l;
			
			// The timer runs on a daemon thread, so it never keeps the JVM alive on its own.
			timer = new Timer("Forecast Server Keep-Alive Monitor", true);
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					check();
				}
			}, pingDelayMillis, pingDelayMillis);
			
			if (logger.isInfoEnabled())
				logger.info("Session keep-alive thread started with polling period " + pingDelayMillis + " ms");
		}
		else
			logger.warn("Session keep-alive thread will not be started -- deployment policy forbids keep-alives");
	}
	
	private void check() {
		logger.info("Keep-alive action triggered");
		for (MidtierSessionContext session : MidtierContext.midtier.sessionMap.values()) {
			//We make both a trusted and a user-context call on each session.
			
			try {
				// Each touch has its own guard, so a failure on one context neither skips the
				// other context nor ends the loop over sessions.
				session.trustedJPSContext.touch();
			}
			catch (Throwable t) {
				logger.warn("Exception caught during trusted-session keep-alive call", t);
			}
			
			try {
				session.userJPSContext.touch();
			}
			catch (Throwable t) {
				logger.warn("Exception caught during user-session keep-alive call", t);
			}
		}
	}
	
	public void destroy() {
		// The timer is null when keep-alives were disabled, and then there is nothing to cancel.
		if (timer != null)
			timer.cancel();
	}
}
