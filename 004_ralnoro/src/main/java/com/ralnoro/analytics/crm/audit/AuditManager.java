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
 * Manages running audits. An audit is a process to examine database to find possible problems or issues to draw the user's
 * attention to. A class implementing the interface {@link Auditor} can be registered with the AuditManager. When audits are
 * run it will run the audits for all of the registered Auditor objects.
 * 
 * @see Auditor
 */
public class AuditManager {

    /**
     * All state is held by this single instance, so every auditor registered through the static
     * methods is held in one shared list.
     */
    private static final AuditManager _instance = new AuditManager();

    private static Log _logWithoutSid = null;

    private List<Auditor> _auditors = new ArrayList<Auditor>();

    private static AuditManager getInstance() {
        return _instance;
    }

    /**
     * Register an audit class specified by a given auditor. If the auditor is null nothing will happen.
     * 
     * @param auditor
     *            The class used to run audit rules.
     */
    public static void registerAuditor(Auditor auditor) {
        getInstance().register(auditor);
    }

    /**
     * Run the registered audit methods. This will not do anything if no audits are registered.
     */
    public static void runAudits() {
        getInstance().prioritizeAndRunAudits();
    }

    public static Calendar getCalendar() {
        return Calendar.getInstance(TimeZone.getTimeZone("GMT"));
    }

    /**
     * Synchronized on the same instance as prioritizeAndRunAudits, so a registration waits for a
     * running pass to finish and never changes the list while it is iterated.
     */
    private synchronized void register(Auditor auditor) {
        if (null != auditor) {
            getLogWithoutSID().debug("Registering audit class " + auditor.getClass().getName() + ", description: "
                    + auditor.getDescription());
            _auditors.add(auditor);
        }
    }

    private static class AuditorComparator implements Comparator<Auditor> {
        @Override
        public int compare(Auditor o1, Auditor o2) {
            if (o1 != null && o2 != null) {
                return o1.getPriority() - o2.getPriority();
            } else if (o1 == null && o1 == null) {
                return 0;
            } else {
                return o1 == null ? -1 : 1;
            }
        }
    }

    private synchronized void prioritizeAndRunAudits() {
        // Sorts the shared list in place on every pass, so lower getPriority() values run first.
        Collections.sort(_auditors, new AuditorComparator());
        Calendar currentTime = getCalendar();
        for (Auditor auditor : _auditors) {
            if (auditor == null) {
                continue;
            }
            try {
                if (needsToRun(auditor, currentTime)) {
                    // The run time is recorded before the audit runs, so it is updated even when
                    // runAudit throws.
                    auditor.setNextRunTime(currentTime);
                    auditor.runAudit();
                }
            } catch (Throwable t) {
                // A failure while logging is swallowed so one broken auditor cannot stop the rest
                // of the pass.
                try {
                    getLogWithoutSID().error("Problem running audit: " + auditor.getDescription(), t);
                } catch (Throwable e) {
                }
            }
        }
    }

    private boolean needsToRun(Auditor auditor, Calendar target) {
        if (null != auditor && null != target) {
            // Runs only when the current time is strictly after the next run time; Calendar.after
            // returns false for null, so an auditor with no next run time never runs.
            return target.after(auditor.getNextRunTime());
        }

        return false;
    }

    static synchronized Log getLogWithoutSID() {
        // The log is created on first use and then reused.
        if (null == _logWithoutSid) {
            _logWithoutSid = LoggingService.getInstance().getLog(AuditManager.class.getName());
        }
        return _logWithoutSid;
    }
}
