package com.ralnoro.analytics.crm.audit;

import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

/**
 * This class manages auditors and organizes them by priority to get ready
 * to run them.
 */
public class AuditManager {

	/**
	 * Created eagerly; every static entry point goes through this single instance, so registration
	 * and runs share one synchronized auditor list.
	 */
	private static final AuditManager _instance = new AuditManager();
	/**
	 * Filled lazily by getLogWithoutSID, which is synchronized on the class, so only one log is
	 * ever created.
	 */
	private static Log _logWithoutSid = null;
	
	/**
	 * The list of all tasks registered to run as audits.
	 */
	private List<Auditor> _auditors = new ArrayList<Auditor>();
	
	private static AuditManager getInstance() {
		return _instance;
	}
	
	public static void registerAuditor(Auditor auditor) {
		getInstance().register(auditor);
	}
	
	public static void runAudits() {
		getInstance().prioritizeAndRunAudits();
	}
	
	public static Calendar getCalendar() {
		// All run times are computed in GMT, so daylight-saving changes in local time never shift
		// a schedule.
		return Calendar.getInstance(TimeZone.getTimeZone("GMT"));
	}
	
	private synchronized void register(Auditor auditor) {
		if (null != auditor) {
			getLogWithoutSID().debug("Registering audit class " + auditor.getClass().getName() 
				+ ", description: " + auditor.getDescription());
			_auditors.add(auditor);
		}
	}

	/**
	 * This comparator sorts auditors by priority.
	 */
	private static class AuditorComparator implements Comparator<Auditor> {
		public int compare(Auditor o1, Auditor o2) {
			if (o1 != null && o2 != null) {
				// A lower priority value sorts first and runs earlier; AuditorBase defaults to
				// 500.
				return o1.getPriority() - o2.getPriority();
			} else if (o1 == null && o2 == null) {
				return 0;
			} else {
				// Nulls sort before any auditor, and the run loop below skips them.
				return o1 == null ? -1 : 1;
			}
		}
	}
	
	/**
	 * Sort the auditors by their priority (lowest value first), then run 
	 * each of them that is due.
	 */
	private synchronized void prioritizeAndRunAudits() {
					
		//Sort the audits
		Collections.sort(_auditors, new AuditorComparator());
		
		//Get ready to run the audits
		Calendar currentTime = getCalendar();
			
		//If this auditor needs to run, then run it
		Iterator<Auditor> iter = _auditors.iterator();
		while (iter.hasNext()) {
			Auditor auditor = iter.next();
			if (auditor == null) {
				continue;
			}
			try {
			
				//Only run audits that are due
				if (needsToRun(auditor, currentTime)) {
					// The next run time is set before runAudit, so an audit that throws is still
					// moved to its next slot and is not retried on every pass.
					auditor.setNextRunTime(currentTime);
					auditor.runAudit();
				}
			} catch (Throwable t) {
				// A failure while logging is swallowed so that the remaining auditors still run.
				try {
					getLogWithoutSID().error("Problem running audit: " + auditor.getDescription(), t);
				} catch (Throwable t2) {}
			}
		}
	}
	
	/**
	 * Returns true if the target time is after the auditor's next run time.
	 * @param auditor the auditor to check
	 * @param target the time to compare against
	 * @return true if the auditor is due to run
	 */
	private boolean needsToRun(Auditor auditor, Calendar target) {
		boolean isReady = false;
		if (null != auditor && null != target) {
			// Strictly after: a next run time equal to target waits for a later pass.
			// Calendar.after returns false for a null argument.
			isReady = target.after(auditor.getNextRunTime());
		}	
		return isReady;
	}

	static synchronized Log getLogWithoutSID() {
		if (null == _logWithoutSid) {
			_logWithoutSid = LoggingService.getInstance().getLog(AuditManager.class.getName());
		}
		return _logWithoutSid;
	}
}
