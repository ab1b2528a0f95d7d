/*
 * Runs periodic performance sampling for the application when the sample period property is
 * positive. start creates the single instance. Its constructor registers the scheduled monitors
 * with LOGON first and LOGOUT last, and registers event monitors that outside code reaches through
 * getEventMonitor. It then aligns the first sample and report times to multiples of their periods
 * and schedules one task on a single-thread executor. Each run logs in once, runs the remaining
 * monitors with that user and logs out; at report time it also appends and resets every monitor's
 * report.
 */
package com.ralnoro.analytics.crm.performance.monitoring;

import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SecurityManagerFactory;
import com.ralnoro.analytics.crm.security.client.SecurityManagerInterface;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.analytics.crm.util.client.ControlProperties;
import com.ralnoro.ci.services.common.util.ThreadUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class SystemPerformanceManager {

	public static String nl = System.getProperty("line.separator");

	private static Log _logWithoutSid = null;
	public static final String EVT_MONITOR_JMS_TRANSIT = "JMS Transit";
	public static final String EVT_MONITOR_JMS_BROKER = "JMS Broker";
	public static final String EVT_MONITOR_JMS_REDELIVERY_COUNT = "JMS Redelivery Count";

	/**
	 * Order matters: each run credits the login time to index 0 and the logout time to the last
	 * index.
	 */
	private static List<PerformanceMonitor> _perfMonitors = new ArrayList<PerformanceMonitor>();
	private static List<EventPerformanceMonitor> _eventMonitors = new ArrayList<EventPerformanceMonitor>();
	/**
	 * After construction it is read and advanced only by the scheduled task, which runs on a
	 * single thread.
	 */
	private static Calendar _nextReportTime;
	private static int _samplePeriodInMins;
	private static int _reportPeriodInMins;

	private static SystemPerformanceManager _instance = null;


	public static SystemPerformanceManager getInstance() {
		return _instance;
	}


	/**
	 * Synchronized so that concurrent callers create at most one instance and register the
	 * monitors once; later calls do nothing.
	 */
	public static synchronized void start() {
		if (_instance == null) {
			_instance = new SystemPerformanceManager();
		}
	}


	/**
	 * Registers the scheduled resource monitors.
	 */
	private void setupMonitors() {
		_perfMonitors.add(new DAVPerformanceMonitor("DAV", "SAS Content Server - get environmental data"));
		_perfMonitors.add(new OMRPerformanceMonitor("OMR", "SAS Metadata Server - get environment OMR object"));
		_perfMonitors.add(new STPPerformanceMonitor("STP", "STP Server performance - get license object"));
	}


	/**
	 * Registers the event monitors. These monitors receive their performance data from outside
	 * and are not scheduled or otherwise executed within this class.
	 */
	private void setupEventMonitors() {
		// Collect statistics for JMS end-to-end response time
		_eventMonitors.add(new EventPerformanceMonitor(EVT_MONITOR_JMS_TRANSIT, "JMS message end-to-end time - for Launcher messages"));
		// Collect statistics for time spent inside JMS broker
		_eventMonitors.add(new EventPerformanceMonitor(EVT_MONITOR_JMS_BROKER, "Time spent inside JMS Broker - for Launcher messages"));
		// Collect statistics for JMS redelivery counts
		_eventMonitors.add(new EventPerformanceMonitor(EVT_MONITOR_JMS_REDELIVERY_COUNT, "JMS Redelivery counts - for Launcher messages"));
	}


	private SystemPerformanceManager() { // singleton pattern
		// The sample period defaults to 0, which leaves monitoring off; the report period defaults
		// to 60.
		_samplePeriodInMins = ControlProperties.getIntegerProperty("sas.ci.performance.monitoring.samplePeriodInMinutes", 0);
		_reportPeriodInMins = ControlProperties.getIntegerProperty("sas.ci.performance.monitoring.reportPeriodInMinutes", 60);
		if (_samplePeriodInMins <= 0) {
			getLogWithoutSid().info("Performance monitoring is not enabled." +
					" Use sas.ci.performance.monitoring.samplePeriodInMinutes to enable it.");
			// Returns before any monitor is registered or the scheduler is started; start still
			// assigns the constructed object afterwards.
			_instance = null;
			return;
		} else {
			getLogWithoutSid().info("Performance monitoring is enabled with sampling period=" + _samplePeriodInMins +
					" mins; reporting period=" + _reportPeriodInMins + " mins in object: " + toString());
		}

    	// Added before and after setupMonitors so that LOGON sits at index 0 and LOGOUT at the
    	// last index, as the scheduled run requires.
    	_perfMonitors.add(new LogonPerformanceMonitor("LOGON", "SAS Logon Server - logon"));
		setupMonitors();
    	_perfMonitors.add(new LogoutPerformanceMonitor("LOGOUT", "SAS Logon Server - logout"));
    	getLogWithoutSid().info("Constructed with " + _perfMonitors.size() + " performance monitors");

    	setupEventMonitors();

    	Calendar samplingCal = Calendar.getInstance();
    	_nextReportTime = Calendar.getInstance();
		{
	    	// Rounds the current minute up to the next multiple of the period. At minute 37 with
	    	// period 60, (37/60+1)*60=60, so 23 minutes are added and the report falls on the
	    	// hour. A minute already on a multiple still moves a full period ahead.
	    	int reportingMinute = (_nextReportTime.get(Calendar.MINUTE) / _reportPeriodInMins + 1) * _reportPeriodInMins;
	    	int reportingAdditionalMinutes = reportingMinute - _nextReportTime.get(Calendar.MINUTE);
	    	_nextReportTime.add(Calendar.MINUTE, reportingAdditionalMinutes);
			_nextReportTime.set(Calendar.SECOND, 0);
			getLogWithoutSid().info("Reporting start time: " + _nextReportTime.getTime());

    	    // Same rounding for sampling: at minute 37 with period 15, (37/15+1)*15=45, so 8
    	    // minutes are added.
    	    int samplingStartMinute = (samplingCal.get(Calendar.MINUTE) / _samplePeriodInMins + 1) * _samplePeriodInMins;
			int samplingAdditionalMinutes = samplingStartMinute - samplingCal.get(Calendar.MINUTE);
			samplingCal.add(Calendar.MINUTE, samplingAdditionalMinutes);
			samplingCal.set(Calendar.SECOND, 0);
			getLogWithoutSid().info("Sampling start time: " + samplingCal.getTime());
		}

		// Run the scheduler
		long initialDelayInMins = (samplingCal.getTimeInMillis() - System.currentTimeMillis())/(60 * 1000);
		// The delay computed above is truncated to whole minutes. From 10:37:30 to 10:45:00 is 7.5
		// minutes, giving 7, so the first run can come up to a minute before the aligned time.
		getLogWithoutSid().info("initialDelayInMins: " + initialDelayInMins);
		// A single thread means runs never overlap; a run that outlasts the period delays the next
		// one.
		ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
     	startPerformanceMonitoring(_perfMonitors, initialDelayInMins, _samplePeriodInMins, executor);
	}


    /**
     * Treats the given text as a prefix of each event monitor's description and returns the first
     * match in registration order, or null if none matches.
     */
    public EventPerformanceMonitor getEventMonitor(String name) {

    	for (EventPerformanceMonitor evtMonitor : _eventMonitors) {
    		if (evtMonitor.getMonitorDescription().startsWith(name)) return evtMonitor;
    	}

    	return null; // TODO: throw some unhandled exception or return default monitor
    }

	/**
	 * Schedules the periodic sampling of all performance monitors, logging in before and out after each run,
	 * and logs a report when the reporting period has elapsed.
	 */
    private ScheduledFuture<?> startPerformanceMonitoring(final List<PerformanceMonitor> _perfMonitors, long initialDelayInMins, long pollIntervalMinutes, ScheduledExecutorService executor) {

     	// The run body catches Throwable, because an exception escaping a fixed-rate task would
     	// cancel all later runs.
     	ScheduledFuture<?> future = executor.scheduleAtFixedRate(new Runnable(){
			@Override
			public void run() {
				// Here this refers to the anonymous Runnable, not to the manager.
				getLogWithoutSid().info("scheduleAtFixedRate#run(): Starting to run a performance sampling on instance:" + this.toString());

				StopWatch timer = new StopWatch();
				boolean needToReportMonitoredData = false;
				// Advances the report time by one period per report, so reports stay on the
				// aligned times. The 5-second slack in isTimeToReport lets a run that starts
				// slightly early still report.
				if (isTimeToReport(_nextReportTime)) {
					needToReportMonitoredData = true;
					_nextReportTime.add(Calendar.MINUTE, _reportPeriodInMins);
				}

				MAUser maUser = null;
				boolean loginAttempted = false;
				StringBuffer reportBuf = new StringBuffer();
				reportBuf.append(nl + nl + nl
						+ "##########################################" + nl
						+ "########### PERFORMANCE REPORT ###########" + nl
						+ "##########################################" + nl
						+ "# Response Times are in milliseconds" + nl
						+ "# Sampling period: " + _samplePeriodInMins + " mins" + nl
						+ "# Reporting period: " + _reportPeriodInMins + " mins" + nl
						+ "# Current: current reporting period" + nl
						+ "# Prev-24: previous 24 reporting periods not including the current period" + nl
						+ "# Lifetime: since the last server restart" + nl);
				try {
					for (PerformanceMonitor monitor : _perfMonitors) {
						if (needToReportMonitoredData) {
							// Report and reset happen before the monitor runs, so the new sample
							// belongs to the next period. This also happens for monitors that are
							// skipped after a failed login.
							reportBuf.append(monitor.getReport());
							monitor.resetHourlyData();
						}
						// The first iteration, for the LOGON monitor, performs the login and
						// records its time instead of running that monitor.
						if (!loginAttempted) {
							loginAttempted = true;
							// the first monitor records the logon time
							timer.start();
							maUser = login();
							timer.stop();
							long respTimeMs = timer.getElapsedTime();
							_perfMonitors.get(0).addResponseTime(respTimeMs);
							getLogWithoutSid().debug("PerformanceMonitoring runMonitor: Logon took: " + timer.toString());
							continue;
						}
						// If login returned null, every later monitor is skipped for this run.
						if (maUser == null) {
							continue;
						}
						monitor.runMonitor(maUser);
					}
					// Event monitors are only reported and reset here, never run, and the report
					// buffer is logged only at report time.
					if (needToReportMonitoredData) {
						for (PerformanceMonitor monitor : _eventMonitors) {
							reportBuf.append(monitor.getReport());
							monitor.resetHourlyData();
						}
						getLogWithoutSid().info(reportBuf.toString());
					}
				} catch (Throwable t) {
					getLogWithoutSid().warn("Exception occurred during monitoring:", t);
				} finally {
					// the last monitor records the logout time
					timer.start();
					// Runs even when login failed; logout ignores a null user, so a near-zero time
					// is then credited to the last monitor.
					logout(maUser);
					timer.stop();
					long respTimeMs = timer.getElapsedTime();
					_perfMonitors.get(_perfMonitors.size()-1).addResponseTime(respTimeMs);
					getLogWithoutSid().debug("PerformanceMonitoring runMonitor: Logout took: " + timer.toString());
				}
			}}, initialDelayInMins, pollIntervalMinutes, TimeUnit.MINUTES);

		return future;
	}


	/**
	 * Returns true when the next report time is at most 5 seconds away or already past.
	 */
	private boolean isTimeToReport(Calendar nextReportTime) {
		boolean isTime;
		Date now = new Date();
		// Whole seconds: a time 5.9 seconds away gives 5, which already counts as due, and a past
		// time gives a negative value, which is also due.
		long secsToNextReportTime = (nextReportTime.getTimeInMillis()-now.getTime())/1000;
		if (secsToNextReportTime > 5) {
			isTime = false;
		} else {
			isTime = true;
		}
		return isTime;
	}


	/**
	 * Logs in the configured server user, retrying on failure.
	 */
	protected static MAUser login() {
		MAUser serverUser = null;
		String loginUser = null;
		int count = 0;
		long startTime = System.currentTimeMillis();
		boolean done = false;
		// Loops until a login succeeds, the settings or user name are missing (both return null),
		// or the retries run out.
		while (!done) {
			try {
				Properties envProps = WebAppContext.getConfigurationService().getSettings("Customer Intelligence Core 6.6");
				if (null != envProps) {
					String adminUser = envProps.getProperty("services.username"); // only need user id
					SecurityManagerInterface smi = SecurityManagerFactory.getInstance().getSecurityManager();
					loginUser = " (" + adminUser + ")";
					if (adminUser != null) {
						getLogWithoutSid().debug("Login server user " + loginUser + " with generated credential");
						serverUser = smi.login(adminUser + "@saspw", 15);  // login by user id with '@saspw'
						getLogWithoutSid().debug("PerformanceMonitoring: Completed login of server user " + serverUser.getUserDisplayName());
					} else {
						getLogWithoutSid().warn("Server user property not found: " + envProps);
					}
				} else {
					getLogWithoutSid().warn("Environment properties not found.");
				}
				done = true;
			} catch (Exception e) {
				// With 60-second pauses the 5-minute limit is reached first. After the fifth
				// failure and its pause about 300000 ms have passed, so about five attempts are
				// made, and the scheduled run is blocked meanwhile.
				pauseThread(60000);
				count++;
				long currTime = System.currentTimeMillis();
				done = ((count >= 10) || (currTime - startTime >= 300000));  // give up after 10 attempts or 5 minutes
				if (done) {
					getLogWithoutSid().error("Could not login server user " + loginUser, e);
				} else {
					getLogWithoutSid().warn("Could not login server user " + loginUser + " - will retry");
				}
				// A thread dump is logged after every failed attempt, including the last one.
				ThreadUtil.logThreadDump(null);
			}
		}
		return serverUser;
	}


	/**
	 * A null user means there is nothing to do; failures are logged and not rethrown, so the
	 * caller's timing always completes.
	 */
	protected static void logout(MAUser serverUser) {
		try {
			if (null != serverUser) {
				getLogWithoutSid().debug("Logout server user " + serverUser.getUserDisplayName());
				// Logout:
				SecurityManagerInterface smi = SecurityManagerFactory.getInstance().getSecurityManager();
				smi.logout(serverUser.getSessionId());
				getLogWithoutSid().debug("PerformanceMonitoring: Completed logout of server user " + serverUser.getUserDisplayName());
			}
		} catch (Exception e) {
			getLogWithoutSid().error("Could not logout server user: " + ((serverUser == null) ? null : serverUser.getUserDisplayName()), e);
		}
	}


	/**
	 * An interrupt ends the pause early and is not passed on.
	 */
	private static void pauseThread(long interval) {
		try {
			Thread.sleep(interval);
		} catch (InterruptedException e) {
		}
	}


	/**
	 * Created on first use and reused afterwards.
	 */
	protected static Log getLogWithoutSid() {
		if (_logWithoutSid == null) {
			_logWithoutSid = LoggingService.getInstance().getLog(SystemPerformanceManager.class.getName());
		}
		return _logWithoutSid;
	}


	public String getDescription() {
		return "System performance monitoring";
	}

}
