package com.ralnoro.analytics.crm.audit;

import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TimeZone;

/**
 * The AuditManager is a singleton object designed to manage the operation of
 * audit classes. The use case is small audits that may need to run periodically
 * or just on server startup. Each audit will need to derive from the Auditor
 * interface directly or via the AuditorBase class. Each audit will then be
 * responsible for registering itself with this manager. Upon server startup,
 * against each Auditor subclass will be called once of its runAudit() routine
 * one time. After that it should run at the times that the Auditor defines by
 * way of the AuditorBase class or directly via the Auditor interface. Failures
 * cause log entries but should not lead to any other damage being done. See the
 * AuditorBase class for a favorably pattern on which to model audits.
 * AuditManager thread safe.
 * 
 */
public class AuditManager {

    // The singleton instance
    private static final AuditManager _instance = new AuditManager();

    // Used as default log help for pre-sid use
    private static Log _logWithoutSid = null;

    // The audit routines that need to run at startup on a regular basis
    private List<Auditor> _auditors = new ArrayList<Auditor>();

    // Helper method to get instance
    private static AuditManager getInstance() {
        // Created eagerly when the class loads, so getInstance needs no locking.
        return _instance;
    }

    /**
     * Routine to register the audit
     */
    public static void registerAuditor(Auditor a) {
        getInstance().register(a);
    }

    /**
     * Routine for running the audits for first time or after initialization is
     * complete
     */
    public static void runAudits() {
        getInstance().prioritizeAndRunAudits();
    }

    /**
     * Creates a calendar in GMT time zone
     * 
     */
    public static Calendar getCalendar() {
        // All schedule times are built in GMT, so comparisons between run times do not depend on
        // the server's time zone.
        return Calendar.getInstance(TimeZone.getTimeZone("GMT"));
    }

    /**
     * Method to actually register the Auditor.
     * 
     */
    private synchronized void register(Auditor a) {
        // A null auditor is ignored, so registration never adds nulls; the comparator and run loop
        // still tolerate them.
        if (null != a) {
            getLogWithoutSID().debug(
                    "Registering audit class " + a.getClass().getName()
                        + ", description: " + a.getDescription());
            _auditors.add(a);
        }
    }

    /**
     * Sort by auditor by priority. Auditors with equivalent priorities will
     * have equivalent sort order. Null auditors always are first.
     * 
     */
    private static class AuditorComparator implements Comparator<Auditor> {
        public int compare(Auditor o1, Auditor o2) {
            if (o1 != null && o2 != null) {
                // A lower number sorts first, so priority 1 runs before the default of 500.
                // Collections.sort is stable, so equal priorities keep registration order.
                return o1.getPriority() - o2.getPriority();
            }

            // If both objects are null then return 0
            if (o1 == null && o2 == null) {
                return 0;
            }

            // Null always first then.
            return o1 == null ? -1 : 1;
        }
    }

    /**
     * Actually runs the audits based on their priority.
     */
    private synchronized void prioritizeAndRunAudits() {

        // Sorting and running hold the same lock as register, so the list cannot change while it
        // is iterated.
        Collections.sort(_auditors, new AuditorComparator());

        // Get the current time
        Calendar currentTime = getCalendar();

        for (Auditor a : _auditors) {
            if (a == null) {
                continue;
            }
            // Each audit is guarded on its own, so one throwing audit neither stops the rest nor
            // escapes to the caller.
            try {
                // The next run is set before runAudit, so an audit that throws still moves forward
                // and is not retried on every pass. The same currentTime object goes to every
                // auditor, so setNextRunTime must not modify it.
                if (needsToRun(a, currentTime)) {

                    // set the time for the next run
                    a.setNextRunTime(currentTime);

                    // finally run it.
                    a.runAudit();
                }
            }
            catch (Throwable t) {
                try {
                    getLogWithoutSID().error(
                                             "Problem running audit: "
                                                 + a.getDescription(), t);
                }
                catch (Throwable t2) {
                    // If we can't log for some reason...do nothing. Better to
                    // complete processing than to throw another exception
                }
            }
        }
    }

    /**
     * Helper method to see if an audit needs to run.
     * 
     * @return true if the audit needs to run
     */
    private boolean needsToRun(Auditor a, Calendar target) {
        if (null == a || null == target) {
            return false;
        }

        // Strictly after: an audit due exactly now waits for the next pass. Calendar.after returns
        // false for null, so an auditor with no next run time never runs.
        return target.after(a.getNextRunTime());
    }

    /**
     * Method to help get a log object for this class when a sid is not readily
     * available. This log WILL NOT BE SID LOG AWARE! But it is better than
     * nothing especially with all of these services running around to startup.
     * 
     */
    static synchronized Log getLogWithoutSID() {
        // Created lazily under the class lock, so concurrent first calls share a single Log.
        if (null == _logWithoutSid) {
            _logWithoutSid =
                    LoggingService.getInstance().getLog(
                            AuditManager.class.getName());
        }
        return _logWithoutSid;
    }
}
