/*
 * Runs one launch through the Launcher from LauncherFactory and turns its status messages into log
 * output and a process exit code. The command-line arguments and a string copy of the JVM system
 * properties go to launcher.main, and the returned handle is then polled with getStatus until a
 * LaunchComplete arrives. Each message is written to the shared Log, and a LogLocationMessage
 * first adds a secondary log file for the time its text is written. CookieCutter.init and
 * initRoutingCookie run before any launcher call, and any uncaught throwable ends the JVM with
 * exit code 1.
 */
package com.ralnoro.analytics.crm.ma.launcher;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.launcher.client.LaunchComplete;
import com.ralnoro.analytics.crm.ma.launcher.client.LaunchMessage;
import com.ralnoro.analytics.crm.ma.launcher.client.LaunchReturn;
import com.ralnoro.analytics.crm.ma.launcher.client.Launcher;
import com.ralnoro.analytics.crm.ma.launcher.client.LauncherFactory;
import com.ralnoro.analytics.crm.ma.launcher.log.Log;
import com.ralnoro.analytics.crm.ma.launcher.wrapper.client.LogLocationMessage;
import com.ralnoro.ci.services.common.remoting.CookieCutter;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Level;

public final class MALauncher {
	protected static final Log LOG = Log.getInstance();

	public static void main(String[] args) {
		try {
			CookieCutter.init();
			Launcher launcher = LauncherFactory.getInstance().getBusinessInterfaceImpl(null);
			launcher.initRoutingCookie();

			Properties p = System.getProperties();
			Map<String, String> props = new HashMap<String, String>();
			// Keys and values become strings through toString, and entries whose key is null are
			// left out.
			for (Map.Entry<Object, Object> e : p.entrySet()) {
				String key = stringValue(e.getKey());
				if (null != key) {
					props.put(key, stringValue(e.getValue()));
				}
			}
			LaunchReturn lr = launcher.main(args, props);
			List<LaunchMessage> messages = nonNullList(launcher.getStatus(lr,0));
			int rv = -1;
			boolean done = false;
			long sleepValue = 1000L;
			// Poll interval in milliseconds; when sas.ma.launcher.sleeptime is missing or not a
			// number, for example "abc", it stays at 1000.
			try {
				String possibleLong = System.getProperty("sas.ma.launcher.sleeptime");
				if (null != possibleLong) {
					sleepValue = Long.parseLong(possibleLong);
				}
			}
			catch(Throwable e) {
				// don't care - use default
			}
			do {
				// The loop sleeps only after an empty poll, so after a batch with messages the
				// next poll happens at once.
				if (messages.isEmpty()) {
					Thread.sleep(sleepValue);
				}
				else {
					for (LaunchMessage lm : messages) {
						if (null == lm) {
							continue;
						}
						// The finally block closes the secondary log even when opening it or
						// logging throws ApplicationException; other exceptions reach the outer
						// catch and exit with 1.
						try {
							controlLogOpen(lm);
							String message = lm.getMessage();
							if (null != message) {
								if (lm.getLogLevel().equals(Level.ERROR)) {
									LOG.error(message);
								}
								else {
									LOG.info(message);
								}
							}
						}
						catch(ApplicationException e) {
							LOG.error(e.getLocalizedMessage(), e);
						}
						finally {
							controlLogClose(lm);
						}
						// Messages after a LaunchComplete in the same batch are still logged; done
						// only stops further polling.
						if (lm instanceof LaunchComplete) {
							LaunchComplete lc = (LaunchComplete) lm;
							rv = lc.getReturnCode();
							done = true;
						}
					}
				}
				if (!done) {
					messages = nonNullList(launcher.getStatus(lr,0));
				}
			} while(!done);
			System.exit(rv);
		}
		catch(Throwable t) {
			LOG.error(t.getLocalizedMessage(), t);
			System.exit(1);
		}
	}
	/**
	 * FILE names go to addSecondaryLogFile, which adds ".log" and resolves the name against the
	 * log directory; PATH names are used as given.
	 */
	private static void controlLogOpen(LaunchMessage lm) throws Exception {
		if (lm instanceof LogLocationMessage) {
			LogLocationMessage locControl = (LogLocationMessage) lm;
			switch(locControl.getType()) {
			case FILE:
				LOG.addSecondaryLogFile(locControl.getFilename(), locControl.getAppend());
				break;
			case PATH:
				LOG.addSecondaryLogPath(locControl.getFilename(), locControl.getAppend());
				break;
			}
		}
	}
	private static void controlLogClose(LaunchMessage lm) throws Exception {
		if (lm instanceof LogLocationMessage) {
			LogLocationMessage locControl = (LogLocationMessage) lm;
			LOG.closeSecondaryFile(locControl.getFilename());
		}
	}
	private static String stringValue(Object o) {
		return null == o ? null : o.toString();
	}
	/**
	 * Returns the given list or a new empty one, so the polling loop can call isEmpty without a
	 * null check.
	 */
	@NonNull
	public static <T> List<T> nonNullList(List<T> list) {
		if (null == list) {
			return new ArrayList<T>();
		}
		return list;
	}
}
